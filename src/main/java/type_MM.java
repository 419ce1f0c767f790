/**
 * Holds a mask, multiplier, index and shift, each starting at zero.
 */
public class type_MM{
public long
		mask=0;
public long
		mult=0;
public int
		index=0;
public int
		shift=0;
}
