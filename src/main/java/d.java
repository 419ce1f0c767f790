/**
 * Squares, moves and the position's rights. A move holds from in bits 6..11, to in bits 0..5 and
 * a flag in bits 12..14: 1 castling, 2 en passant, 3 double pawn step, 4..7 promotion to n, b, r, q.
 */
public class d {
	public static int FILE(int sq) {return sq & 7;}
	public static int RANK(int sq) {return sq >> 3;}
	public static int FROM(int move) {return (move >> 6) & 63;}
	public static int TO(int move) {return move & 63;}
	/**
	 * Flags 4..7 are exactly the ones with bit 14 set.
	 */
	public static boolean MoveIsProm(int move) {return (move & 0x4000) != 0;}
	/**
	 * A lowercase file then a rank digit, unchecked: "e4" gives 4 + 3*8 = 28.
	 */
	public static int SqByAt(String s) {return s.charAt(0) - 'a' + ((s.charAt(1) - '1') << 3);}
	public static long BitSet(int sq, long bb) {return bb | a.SqSet[sq];}
	public static boolean PIECE_WHITE(int pc) {return pc > 0 && pc < 8;}
	public static int BSF(long bb) {return bits.LSB_bsf(bb);}
	public static boolean WhiteOO(typePOS P) {return (P.DYN.oo & 1) != 0;}
	public static boolean WhiteOOO(typePOS P) {return (P.DYN.oo & 2) != 0;}
	public static boolean BlackOO(typePOS P) {return (P.DYN.oo & 4) != 0;}
	public static boolean BlackOOO(typePOS P) {return (P.DYN.oo & 8) != 0;}
	/**
	 * Whether the king of that colour stands on a square the other side attacks, read from Mobility's maps.
	 */
	public static boolean KingHit(typePOS P, boolean white) {
		// The maps are current only after move_gen.Mobility ran for this position; codes 3 and 11
		// are the kings.
		return (white ? P.DYN.bAtt & P.bitboard[3] : P.DYN.wAtt & P.bitboard[11]) != 0;
	}
	public static boolean IN_CHECK(typePOS P) {return KingHit(P, P.wtm);}
}
