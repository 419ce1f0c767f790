/**
 * Attack maps and move generation.
 */
public class move_gen {
	// steps by file and rank: 0..3 diagonal (0, 1 white pawn captures, 2, 3 black), 4..7 straight, 8..15 knight
	static final int[] DF={1,-1,1,-1,1,0,-1,0,1,2,2,1,-1,-2,-2,-1};
	static final int[] DR={1,1,-1,-1,0,1,0,-1,2,1,-1,-2,-2,-1,1,2};

	/**
	 * The squares that piece pc on s attacks; a slider stops at the first piece of occ.
	 */
	static long att(long occ,int s,int pc){
		// Pawns use their colour's two capture steps, while king and queen use all eight.
		int t=pc&7,lo=t==1?pc>>2:t==2?8:t==6?4:0,hi=t==1?lo+2:t==2?16:t==4||t==5?4:8;
		long b=0;
		for (int k=lo;k<hi;k++) for (int f=s&7,r=s>>3;;) {
			f+=DF[k];r+=DR[k];
			if (f<0||f>7||r<0||r>7) break;
			b|=a.SqSet[r*8+f];
			// Non-sliders step once, and a ray stops on the first occupied square and includes it.
			if (t<4||(occ&a.SqSet[r*8+f])!=0) break;
		}
		return b;
	}

	static long side(typePOS P,long b){
		long m=0;
		for (;b!=0;b&=b-1) {int s=d.BSF(b);m|=att(P.OccupiedBW,s,P.sq[s]);}
		return m;
	}

	public static void Mobility(wh_bl w){
		typePOS P=w.POSITION;
		P.DYN.wAtt=side(P,P.bitboard[0]);
		P.DYN.bAtt=side(P,P.bitboard[8]);
	}

	/**
	 * Fills mv with the side to move's moves, some of which may leave its king attacked; castling
	 * reads Mobility's map of the other side. Returns the count.
	 */
	static int Gen(typePOS P,int[] mv){
		// k is a1 for white and a8 for black.
		int n=0,c=P.wtm?0:8,dir=c==0?8:-8,k=c*7;
		long own=P.bitboard[c],en=c==0?P.DYN.bAtt:P.DYN.wAtt;
		for (long b=own;b!=0;b&=b-1) {
			int s=d.BSF(b),pc=P.sq[s];
			long t=att(P.OccupiedBW,s,pc)&~own;
			if ((pc&7)==1) {
				t&=P.bitboard[8-c]|(P.DYN.ep!=0?a.SqSet[P.DYN.ep]:0);
				if (P.sq[s+dir]==0) {
					t|=a.SqSet[s+dir];
					if ((s>>3)==(c==0?1:6)&&P.sq[s+2*dir]==0) t|=a.SqSet[s+2*dir];
				}
			}
			for (;t!=0;t&=t-1) {
				int to=d.BSF(t),m=s<<6|to;
				// A pawn reaching the last rank yields four moves, with flags 7 down to 4.
				if ((pc&7)!=1) mv[n++]=m;
				else if (to<8||to>55) for (int f=7;f>=4;f--) mv[n++]=m|f<<12;
				else mv[n++]=m|(to==P.DYN.ep?2<<12:Math.abs(to-s)==16?3<<12:0);
			}
		}
		// the king's square and those it crosses must not be attacked
		int r=P.DYN.oo>>(c>>2);
		// r has the mover's rights in bits 0 and 1; codes are never negative, so a zero sum means
		// the squares are empty.
		if ((r&1)!=0&&P.sq[k+5]+P.sq[k+6]==0&&(en&7L<<k+4)==0) mv[n++]=1<<12|(k+4)<<6|k+6;
		if ((r&2)!=0&&P.sq[k+1]+P.sq[k+2]+P.sq[k+3]==0&&(en&7L<<k+2)==0) mv[n++]=1<<12|(k+4)<<6|k+2;
		return n;
	}

	/**
	 * Makes m and tells whether the mover's king is safe after it; the caller takes m back.
	 */
	static boolean Play(wh_bl w,int m){
		// Mobility writes only the new record, so the undo leaves the parent's maps valid.
		mo.MakeMove(w,m);
		Mobility(w);
		return !d.KingHit(w.POSITION,!w.POSITION.wtm);
	}

	static boolean Any(wh_bl w){
		int[] mv=new int[256];
		boolean r=false;
		for (int i=Gen(w.POSITION,mv)-1;i>=0&&!r;i--) {r=Play(w,mv[i]);mo.UndoMove(w,mv[i]);}
		return r;
	}

	public static void GenMoves(wh_bl w,typeMoveList L){
		int[] mv=new int[256];
		L.cnt=0;
		for (int i=0,n=Gen(w.POSITION,mv);i<n;i++) {
			if (Play(w,mv[i])) {
				typeMOVE m=L.moves[L.cnt++]=new typeMOVE();
				m.move=mv[i];
				m.movestr=util.MoveStr(mv[i]);
				m.checkmate=d.IN_CHECK(w.POSITION)&&!Any(w);
			}
			mo.UndoMove(w,mv[i]);
		}
	}
}
