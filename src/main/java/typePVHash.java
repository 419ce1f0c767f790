/**
 * Plain record of a hash key, value, move, depth and age.
 */
public class typePVHash {
public int
		hash=0;
public int
		Value;
public int
		move;
public int
		depth;
public int
		age;
}
