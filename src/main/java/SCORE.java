/**
 * Holds an open and an end integer that are always combined component by component, each operation
 * changing this instance in place; copy returns a separate instance, and dividing by a zero
 * component throws ArithmeticException.
 */
public class SCORE {
	public int open;
	public int end;
	public SCORE(int ov, int ev) {open = ov; end = ev;}
	public SCORE copy(){return new SCORE(open, end);}
	public void add(SCORE b){open += b.open; end += b.end;}
	public void add(int n){open += n; end += n;}
	public void sub(SCORE b){open -= b.open; end -= b.end;}
	public void sub(int n){open -= n; end -= n;}
	public void mul(SCORE b){open *= b.open; end *= b.end;}
	public void mul(int n){open *= n; end *= n;}
	public void div(SCORE b){open /= b.open; end /= b.end;}
	public void div(int n){open /= n; end /= n;}
	public void negative(){open = -open; end = -end;}
	public boolean equals(SCORE b){if(open == b.open && end == b.end) return true; else return false;}
	
}//EOF
