/**
 * The game: the position, the side to move (kept equal to POSITION.wtm) and whether the last move
 * mated.
 */
public class wh_bl {
	public typePOS POSITION;
	public boolean wtm;
	public boolean CHECKMATE;
	/**
	 * The DYN record of each height, deep enough for a whole game plus the search.
	 */
	public typeDYNAMIC[] DYNs = new typeDYNAMIC[2048];

	public wh_bl(typePOS pos) {POSITION = pos;}

	/**
	 * Must run before any move, since it creates every record and points DYN at the first.
	 */
	public void DYNobjects() {
		for (int i = 0; i < DYNs.length; i++) DYNs[i] = new typeDYNAMIC();
		POSITION.DYN = DYNs[0];
		POSITION.DYN_1 = null;
	}

	public void refresh() {wtm = POSITION.wtm; CHECKMATE = false;}
}
