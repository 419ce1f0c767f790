/**
 * The engine: iterative-deepening alpha-beta with a quiescence search of captures and promotions.
 * It leaves util.MoveStr of its move in GUI.bm, "" when there is none.
 */
public class ss {
	public static int SEARCH_DEPTH=6;
	public static int SEARCH_SEC_TIMEOUT=6;
	/**
	 * Set once the player chose a depth: from then on the search stops at SEARCH_DEPTH too.
	 */
	public static boolean SEARCH_CYCLIC=false;
	static final int INF=32000,MATE=30000,MAXPLY=100;
	static int[][] M=new int[MAXPLY][256],S=new int[MAXPLY][256];
	static int best;
	static long end,nodes;
	static boolean stop;

	public static void Search(wh_bl w){
		int done=0;
		best=0;stop=false;
		end=System.currentTimeMillis()+SEARCH_SEC_TIMEOUT*1000L;
		// a stop inside an iteration keeps the best move of the last whole one
		for (int dp=1;dp<=(SEARCH_CYCLIC?SEARCH_DEPTH:64)&&!stop;dp++) {
			AB(w,-INF,INF,dp,0);
			if (!stop) done=best;
		}
		// If no whole iteration finished, the best move of the partial one is used.
		GUI.bm=util.MoveStr(done!=0?done:best);
	}

	/**
	 * DYN.STATIC blended from its opening to its ending value by the pieces left.
	 */
	static int Blend(typePOS P){
		int ph=0;
		// Knight and bishop count 1, rook 2 and queen 4, so the start sums to 24 and bare kings to
		// 0.
		for (int k=2;k<8;k++) if (k!=3) ph+=bits.countBits(P.bitboard[k]|P.bitboard[k+8])*(k==6?2:k==7?4:1);
		// Promoted extras are capped so the ending weight stays non-negative.
		ph=Math.min(ph,24);
		return (P.DYN.STATIC.open*ph+P.DYN.STATIC.end*(24-ph))/24;
	}

	static int Eval(typePOS P){
		typeDYNAMIC D=P.DYN;
		int e=D.material*UCI.MATERIAL_WEIGHTING/1024+Blend(P)*UCI.STATIC_WEIGHTING/1024
			+(bits.countBits(D.wAtt)-bits.countBits(D.bAtt))*UCI.MOBILITY_WEIGHTING/1024;
		if (P.bitboard[4]!=0&&P.bitboard[5]!=0) e+=UCI.White_Bishops_Scale;
		if (P.bitboard[12]!=0&&P.bitboard[13]!=0) e-=UCI.Black_Bishops_Scale;
		return P.wtm?e:-e;
	}

	static boolean Quiet(typePOS P,int m){
		int fl=m>>12;
		return P.sq[d.TO(m)]==0&&fl!=2&&fl<4;
	}

	// the best of the moves left goes to place i
	static int Pick(int ply,int i,int n){
		int[] m=M[ply],s=S[ply];
		int b=i,t;
		for (int j=i+1;j<n;j++) if (s[j]>s[b]) b=j;
		t=m[i];m[i]=m[b];m[b]=t;t=s[i];s[i]=s[b];s[b]=t;
		return m[i];
	}

	/**
	 * Depth 0 and below is the quiescence search. Moves go in order: at the root the last
	 * iteration's best, then captures and promotions by the value taken, then quiet moves by history.
	 */
	static int AB(wh_bl w,int alpha,int beta,int depth,int ply){
		typePOS P=w.POSITION;
		// nodes is never reset; the clock is read whenever its low ten bits are zero.
		if ((++nodes&1023)==0&&System.currentTimeMillis()>end) stop=true;
		int ev=Eval(P);
		if (stop||ply>=MAXPLY-1) return ev;
		boolean q=depth<=0,chk=d.IN_CHECK(P);
		// Stand pat: the mover may decline every capture.
		if (q&&ev>alpha) {if (ev>=beta) return ev;alpha=ev;}
		int n=move_gen.Gen(P,M[ply]),legal=0,skip=0;
		for (int i=0;i<n;i++) {
			int m=M[ply][i];
			// Quiet history is capped at 1<<27 so it always sorts below captures; an en passant
			// target is empty, which gives 1<<28 plus 2.
			S[ply][i]=ply==0&&m==best?1<<30:!Quiet(P,m)?(1<<28)+Math.abs(c.MATERIAL_VALUE[P.sq[d.TO(m)]])*8+(m>>12)
				:Math.min(a.HISTORY[P.sq[d.FROM(m)]][d.TO(m)],1<<27);
		}
		for (int i=0;i<n;i++) {
			int m=Pick(ply,i,n),to=d.TO(m),pc=P.sq[d.FROM(m)];
			boolean quiet=Quiet(P,m);
			if (q&&quiet) continue;
			// at the last ply a quiet move that cannot reach alpha with the largest gain seen is skipped
			if (depth==1&&!chk&&quiet&&ev+a.GAIN[pc][to]<=alpha) {skip++;continue;}
			int st=quiet?Blend(P):0;
			boolean ok=move_gen.Play(w,m);
			if (ok&&quiet) {
				// Blend is white's view and wtm has already flipped, so a black mover's change is
				// negated.
				int g=(Blend(P)-st)*(P.wtm?-1:1);
				if (g>a.GAIN[pc][to]) a.GAIN[pc][to]=g;
			}
			int v=ok?-AB(w,-beta,-alpha,depth-1,ply+1):0;
			mo.UndoMove(w,m);
			if (!ok) continue;
			legal++;
			if (stop) return alpha;
			if (v>alpha) {
				alpha=v;
				if (ply==0) best=m;
				if (v>=beta) {
					// A cutoff at depth 3 adds 9.
					if (quiet) a.HISTORY[pc][to]+=depth*depth;
					return v;
				}
			}
		}
		// mate is scored by its distance; a node whose moves were all skipped is neither mate nor stalemate
		return q||legal>0||skip>0?alpha:chk?ply-MATE:0;
	}
}
