/**
 * Makes a move and takes it back. A move pushes the DYN record of the next height; the undo pops it.
 */
public class mo {
	/**
	 * Puts pc on s or takes it off; with D it keeps D's hash, pawn hash, material and score too.
	 */
	static void tog(typePOS P,typeDYNAMIC D,int s,int pc){
		long b=a.SqSet[s];
		// XOR both places and removes, so pc must be absent from s to be placed and present to be
		// removed.
		P.bitboard[pc]^=b;P.bitboard[pc&8]^=b;P.OccupiedBW^=b;
		int k=(P.bitboard[pc]&b)!=0?1:-1;
		P.sq[s]=k>0?pc:0;
		// Undo passes null because the popped record already holds the older hash, material and
		// score.
		if (D==null) return;
		D.HASH^=a.ZOBRIST[pc][s];
		if ((pc&7)==1) D.PAWN_HASH^=a.ZOBRIST[pc][s];
		D.material+=k*c.MATERIAL_VALUE[pc];
		if (k>0) D.STATIC.add(a.PST[pc][s]);
		else D.STATIC.sub(a.PST[pc][s]);
	}

	// castling moves the rook from the corner to the square the king passed
	static void rook(typePOS P,typeDYNAMIC D,int fr,int to,int col){
		tog(P,D,to>fr?fr+3:fr-4,col|6);
		tog(P,D,(fr+to)/2,col|6);
	}

	// the castling rights that a move from or to this square takes away
	static int lost(int s){
		return s==0?2:s==4?3:s==7?1:s==56?8:s==60?12:s==63?4:0;
	}

	static void turn(wh_bl w){
		typePOS P=w.POSITION;
		P.wtm=!P.wtm;w.wtm=P.wtm;
		P.wKsq=d.BSF(P.bitboard[3]);P.bKsq=d.BSF(P.bitboard[11]);
	}

	public static void MakeMove(wh_bl w,int move){
		typePOS P=w.POSITION;
		// The new record's wAtt and bAtt keep old values until move_gen.Mobility runs.
		typeDYNAMIC o=P.DYN,D=w.DYNs[++P.height];
		int fr=d.FROM(move),to=d.TO(move),fl=(move>>12)&7,pc=P.sq[fr],col=pc&8,cp=P.sq[to];
		P.DYN_1=o;P.DYN=D;
		D.HASH=o.HASH;D.PAWN_HASH=o.PAWN_HASH;D.material=o.material;D.STATIC=o.STATIC.copy();
		// Clearing by to as well drops a right when a rook is taken in its corner.
		D.oo=o.oo&~lost(fr)&~lost(to);
		D.ep=fl==3?(fr+to)/2:0;
		// en passant takes the pawn beside the target square
		if (fl==2) tog(P,D,to^8,cp=9-col);
		else if (cp!=0) tog(P,D,to,cp);
		D.cp=cp;
		D.reversible=cp!=0||(pc&7)==1?0:o.reversible+1;
		// Captured pieces were taken off first, so the mover lands on an empty square.
		tog(P,D,fr,pc);
		// a bishop takes the code of the square colour it lands on
		tog(P,D,to,fl<4?pc:col|(fl==4?2:fl==5?((a.SqSet[to]&0xaa55aa55aa55aa55L)!=0?5:4):fl));
		if (fl==1) rook(P,D,fr,to,col);
		turn(w);
	}

	public static void UndoMove(wh_bl w,int move){
		typePOS P=w.POSITION;
		int fr=d.FROM(move),to=d.TO(move),fl=(move>>12)&7,pc=P.sq[to],cp=P.DYN.cp;
		if (fl==1) rook(P,null,fr,to,pc&8);
		tog(P,null,to,pc);
		tog(P,null,fr,fl<4?pc:(pc&8)|1);
		if (cp!=0) tog(P,null,fl==2?to^8:to,cp);
		P.DYN=P.DYN_1;
		P.DYN_1=--P.height>0?w.DYNs[P.height-1]:null;
		turn(w);
	}
}
