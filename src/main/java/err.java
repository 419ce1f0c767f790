/**
 * Prints a message as one line on standard error.
 */
public class err {
	public static void out(String s) {System.err.println(s);}
}
