/**
 * Plain record of a score, per-side pawn counts, passed-file and draw-weight values, king danger,
 * an open-file count and a pawn hash.
 */
public class typePawnEval {
public SCORE score;
public int
		wPfile_count;
public int
		bPfile_count;
public int
		OpenFileCount;
public int
		wPlight;
public int
		wPdark;
public int
		bPlight;
public int
		bPdark;
public int
		wPassedFiles;
public int
		bPassedFiles;
public int
		wDrawWeight;
public int
		bDrawWeight;
public int
		wKdanger;
public int
		bKdanger;
public long PAWN_HASH;
}
