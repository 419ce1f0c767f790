import java.util.Arrays;
import java.util.Random;

/**
 * Tables: one-square masks, hash keys, piece-square values, and the search's history and
 * positional gain, both indexed by piece code and destination square.
 */
public class a {
	public static long[] SqSet = new long[64];
	public static long[][] ZOBRIST = new long[16][64];
	public static SCORE[][] PST = new SCORE[16][64];
	public static int[][] HISTORY = new int[16][64];
	public static int[][] GAIN = new int[16][64];

	static {
		// A fixed seed gives the same hash keys on every run.
		Random r = new Random(64);
		for (int s = 0; s < 64; s++) {
			SqSet[s] = 1L << s;
			// rank k and nearness to the centre cen, 0..6
			int f = s & 7, k = s >> 3, cen = 7 - Math.max(Math.abs(2 * f - 7), Math.abs(2 * k - 7));
			// Example: a pawn on e4 (f 4, k 3) scores 3*6 + 3*4 = 30 in the opening, and the king
			// loses 12 a rank.
			int[] op = {0, k * 6 + (f == 3 || f == 4 ? k * 4 : 0), cen * 5, -k * 12, cen * 4, cen * 4, k == 6 ? 20 : 0, cen * 2};
			int[] en = {0, k * 12, cen * 5, cen * 8, cen * 4, cen * 4, 0, cen * 3};
			// black's codes take the white value of the mirrored square, negated
			for (int p = 0; p < 8; p++) {PST[p][s] = new SCORE(op[p], en[p]); PST[p + 8][s ^ 56] = new SCORE(-op[p], -en[p]);}
			for (int p = 0; p < 16; p++) ZOBRIST[p][s] = r.nextLong();
		}
	}

	public static void ResetHistory() {for (int[] h : HISTORY) Arrays.fill(h, 0);}
	public static void ResetPositionalGain() {for (int[] g : GAIN) Arrays.fill(g, 0);}
}
