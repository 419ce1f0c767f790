public class typeMOVE {
/**
 * Encoded as d describes; movestr is util.MoveStr of it.
 */
public int
		move;
public String
		movestr;
/**
 * Whether the move mates.
 */
public boolean
		checkmate;
}
