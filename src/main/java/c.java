/**
 * Piece values by code from UCI's scales, black negative so that material is white minus black,
 * and the PGN letters.
 */
public class c {
	/**
	 * Codes 3 and 11 are the kings, and 0 and 8 hold no piece, so all four count 0.
	 */
	public static int[] MATERIAL_VALUE = {0, UCI.White_Pawn_Scale, UCI.White_Knight_Scale, 0,
		UCI.White_Light_Scale, UCI.White_Dark_Scale, UCI.White_Rook_Scale, UCI.White_Queen_Scale,
		0, -UCI.Black_Pawn_Scale, -UCI.Black_Knight_Scale, 0,
		-UCI.Black_Light_Scale, -UCI.Black_Dark_Scale, -UCI.Black_Rook_Scale, -UCI.Black_Queen_Scale};
	public static String[] Notate_piece = {"", "", "N", "K", "B", "B", "R", "Q", "", "", "N", "K", "B", "B", "R", "Q"};
}
