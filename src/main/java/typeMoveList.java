/**
 * GenMoves fills moves from index 0; cnt counts them.
 */
public class typeMoveList {
public typeMOVE[]
		moves=new typeMOVE[256];
public int
		cnt;
}
