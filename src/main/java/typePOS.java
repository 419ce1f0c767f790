/**
 * Mutable board state: a 64-square piece array, 16 bitboards, occupancy, side to move, king
 * squares, dynamic data and x-ray tables.
 */
public class typePOS{
public int[]
		sq=new int[64];
public long[]
		bitboard=new long[16];
public long
		OccupiedBW;
public boolean
		wtm;
public int
		wKsq;
public int
		bKsq;
public int
		height=0;
public typeDYNAMIC
		DYN;
public typeDYNAMIC
		DYN_1;
public int[]
		XRAYw=new int[64];
public int[]
		XRAYb=new int[64];
}
