/**
 * The part of the position that a move changes and an undo restores; wh_bl keeps one a ply.
 */
public class typeDYNAMIC {
public long
		HASH;
public long
		PAWN_HASH;
public int
		material;
/**
 * MakeMove copies it for each new record, so its adds never reach the parent's score.
 */
public SCORE
		STATIC;
/**
 * cp is the piece taken by the move that led here; oo the castling rights, K=1, Q=2, k=4, q=8;
 * ep the en-passant target square, 0 for none; reversible the half-move clock.
 */
public int
		cp;
public int
		oo;
public int
		ep;
public int
		reversible;
/**
 * The squares that white and black attack, as move_gen.Mobility found them.
 */
public long
		wAtt;
public long
		bAtt;
}
