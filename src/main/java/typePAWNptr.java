/**
 * Plain data holder with three 64-bit masks, seven eight-entry int tables for shelter, storm and
 * diagonal values, and two ints.
 */
public class typePAWNptr {
public long
		EDGE;
public long
		MIDDLE;
public long
		CENTER;
public int[]
		ShelterEdge=new int[8];
public int[]
		ShelterMiddle=new int[8];
public int[]
		ShelterCenter=new int[8];
public int[]
		StormEdge=new int[8];
public int[]
		StormMiddle=new int[8];
public int[]
		StormCenter=new int[8];
public int[]
		ShelterDiag=new int[8];
public int
		ZERO;
public int
		VALU_ZERO;
}
