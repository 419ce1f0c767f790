/**
 * Converts chess positions and moves between the engine's board state and text. ReadFEN drives
 * setup: ParseFen fills the square array, then the side to move, castling, en passant and halfmove
 * fields are set, and InitBitboards rebuilds bitboards, hashes, material and static score from the
 * squares. After that, history tables are reset and mobility is computed. EmitFen, MoveStr and
 * FullMoveStr go the other way. ReadMoves and MovesToPGN replay coordinate moves by generating the
 * legal list each turn and matching its movestr.
 */
public class util {
	static final String ORIGINAL_POSITION = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	
	/**
	 * Sets w to the standard start position through ReadFEN, ignoring its result.
	 */
	public static void NewGame(wh_bl w){
		ReadFEN(w,ORIGINAL_POSITION);
	}
	
	/**
	 * Rebuilds all derived state from POSITION.sq alone, so sq must be filled first, and DYN must
	 * already exist because its fields are written directly.
	 */
	public static void InitBitboards(typePOS POSITION){
		long wOcc=0,bOcc=0;
		int i;
		for(i=0;i<16;i++) POSITION.bitboard[i]=0;
		POSITION.DYN.HASH=0;
		POSITION.DYN.PAWN_HASH=0;
		POSITION.DYN.material=0;
		POSITION.height=0;
		POSITION.DYN.STATIC=new SCORE(0,0);
		for(i=0;i<=63;i++){
			int pi=POSITION.sq[i];
			if (pi>0) {
				POSITION.DYN.STATIC.add(a.PST[pi][i]);
				POSITION.DYN.HASH^=a.ZOBRIST[pi][i];
				// white or black pawn
				if (pi == 1
						|| pi == 9)
					POSITION.DYN.PAWN_HASH ^= a.ZOBRIST[pi][i];
				POSITION.DYN.material+=c.MATERIAL_VALUE[pi];
				POSITION.bitboard[pi]=d.BitSet(i,POSITION.bitboard[pi]);
				if (d.PIECE_WHITE(pi))
					wOcc=d.BitSet(i,wOcc);
				else
					bOcc=d.BitSet(i,bOcc);
			}
		}
		
		// white and black king
		long wK=POSITION.bitboard[3];
		long bK=POSITION.bitboard[11];
		
		// King squares are the lowest set bit of each king bitboard.
		POSITION.wKsq=d.BSF(wK);  
		POSITION.bKsq=d.BSF(bK);
		
		POSITION.OccupiedBW=wOcc|bOcc;
		// slots 0 and 8 hold all white and all black pieces
		POSITION.bitboard[0]=wOcc;
		POSITION.bitboard[8]=bOcc;
	}
	
	/**
	 * Coordinate form such as e7e8q. Bits 12 to 14 index "0123nbrq", so promotion codes 4 to 7
	 * give n, b, r, q, and a zero move gives an empty string.
	 */
	public static String MoveStr(int move){
		String s="";
		if (move!=0){
			int fr=d.FROM(move);
			int to=d.TO(move);
			s+=(char)('a'+d.FILE(fr));
			s+=(char)('1'+d.RANK(fr));
			s+=(char)('a'+d.FILE(to));
			s+=(char)('1'+d.RANK(to));
			if (d.MoveIsProm(move)) {
				int pr=(move&0x7000)>>>12;
				s+="0123nbrq".charAt(pr);
			}
		}
		return s;
	}

	/**
	 * Meant to run after the move is made: the piece letter comes from the destination square, the
	 * capture mark from DYN.cp, and the check mark from the position now on move.
	 */
	public static String FullMoveStr(int move,wh_bl w){
		String s="";
		int pr=0;
		if (move!=0){
			int fr=d.FROM(move);
			int to=d.TO(move);
			if (d.MoveIsProm(move)) {
				pr=(move&0x7000)>>>12;
			}else s+=c.Notate_piece[w.POSITION.sq[to]];
			s+=(char)('a'+d.FILE(fr));
			s+=(char)('1'+d.RANK(fr));
			s+=w.POSITION.DYN.cp!=0?"x":"-";
			s+=(char)('a'+d.FILE(to));
			s+=(char)('1'+d.RANK(to));
			if (pr!=0) s+="="+"0123NBRQ".charAt(pr);
			if (d.IN_CHECK(w.POSITION)) {
				s+= w.CHECKMATE? "#" : "+";
			}
		}
		return s;
	}

	/**
	 * Walks ranks 7 down to 0, counting empty squares in e and flushing the count before each
	 * piece and at each rank end. The fullmove field is always written as 0.
	 */
	public static String EmitFen(typePOS POSITION){
		int r,f;
		int e=0;
		// Indexed by piece code, so both bishop codes of a colour print the same letter.
		String PIECE_CHAR="0PNKBBRQ0pnkbbrq";
		String fen="";
		for (r=7;r>=0;r--) {
			for (f=0;f<=7;f++)
				if (POSITION.sq[(r<<3)+f]==0) e++;
				else {
					if (e>0) fen+=Integer.toString(e);
					e=0;
					fen+=PIECE_CHAR.charAt(POSITION.sq[(r<<3)+f]);
				}
			if (e>0) fen+=Integer.toString(e);
			e=0;
			if (r!=0) fen+="/";
		}
		fen+=" "+(POSITION.wtm?'w':'b')+" ";
		if (d.WhiteOO(POSITION)) fen+="K";
		if (d.WhiteOOO(POSITION)) fen+="Q";
		if (d.BlackOO(POSITION)) fen+="k";
		if (d.BlackOOO(POSITION)) fen+="q";
		// oo equal to 0 means no castling rights, printed as "-".
		if (POSITION.DYN.oo==0) fen+="-";
		fen+=" ";
		if (POSITION.DYN.ep==0) fen+="-";
		else{
			// The low three bits are the file and the rest the rank, so 20 gives e3.
			fen+=(char)('a'+(POSITION.DYN.ep&7));
			fen+=(char)('1'+(POSITION.DYN.ep>>3));
		}
		fen+=" "+Integer.toString(POSITION.DYN.reversible)+" 0";
		return fen;
	}

	/**
	 * Reads 64 characters as eight-character rows, where space, dot or equals count as empty. For
	 * example, the row "r..k...." becomes "r2k4".
	 */
	public static String BStr2Fen(String Bs){
		int i,e=0;
		char ch;
		String s = "";
		for(i=1;i<=64;i++){
			ch=Bs.charAt(i-1);
			if (" .=".indexOf(ch)>=0) e++;
			else{
				if (e>0) s += Integer.toString(e);
				e=0;
				s+=ch;
			}
			if (i%8==0){
				if (e>0) s += Integer.toString(e);
				e=0;
				if (i<64) s+= "/";
			}
		}
		return s;
	}
	/**
	 * Fills only POSITION.sq, starting at rank 7 file 0. It returns true at a space or once rank 0
	 * is full, and false on an unknown character or an overflowing rank.
	 */
	public static boolean ParseFen(typePOS POSITION,String fen){
		int c1,co,tr,x,z,e,q,ch;
		// piece codes for the characters of "pnrqkPNRQK"
		int[] sqvl=new int[]{9,10,14,15,11,1,2,6,7,3};
		tr=7;co=0;c1=0;
		for(int i=0;i<=63;i++) POSITION.sq[i]=0;
		while (c1<fen.length()) {
			// co may reach 8 after a full rank; a digit pushing it past 8 is caught on the next
			// character.
			if (tr<0||co>8) return false;
			ch=fen.charAt(c1++);
			// After eight files, only "/" may follow.
			if (co==8&&ch!='/') return false;
			z=0;
			x=co+(tr<<3);
			e="0123456789".indexOf(ch);
			q="pnrqkPNRQK".indexOf(ch);
			switch(ch){
			case '/' : tr--;co=0;break;
			// bishops get a separate code depending on the square colour
			case 'B':z=(a.SqSet[co+(tr<<3)]&0xaa55aa55aa55aa55L)!=0?5:4;co+=1;break;
			case 'b':z=(a.SqSet[co+(tr<<3)]&0xaa55aa55aa55aa55L)!=0?13:12;co+=1;break;
			case ' ': return true;
			default:
				if (q>=0) {
					z=sqvl[q];co+=1;
				}else
				if (e>0) co+=e;else
					return false;
				break;
			}
			if (z!=0) {
				if (x<0||x>63) return false;
				POSITION.sq[x]=z;
			}
			// Stops once rank 0 is full, so characters after that are never read.
			if (tr==0&&co>=8) break;
		}
		return true;
	}
	
	/**
	 * Expects at least five space-separated fields; fewer raise an index exception instead of
	 * returning false.
	 */
	public static boolean ReadFEN(wh_bl w,String I){
		String[] f=I.split(" ");

		if (!ParseFen(w.POSITION,f[0])) return false;
		// Cstl[j] spells bitmask j with K=1, Q=2, k=4 and q=8, so "KQkq" is 15, and only this
		// letter order matches.
		String[] Cstl={"-","K","Q","KQ","k","Kk","Qk","KQk","q","Kq","Qq","KQq","kq","Kkq","Qkq","KQkq"};

		// DYN objects must exist before the fields below are written.
		w.DYNobjects();
		w.POSITION.wtm=f[1].equals("w");
		int j;
		for(j=15;j>=0;j--) if (f[2].equals(Cstl[j])) {
			w.POSITION.DYN.oo=j;break;
		}
		// j reaches -1 only when no entry matched.
		if (j<0) return false;
		int ep=0;
		if (!f[3].equals("-")) {
			// The square is the file plus eight times the rank, so "e3" gives 4+2*8=20.
			ep=(byte)(f[3].charAt(0)-'a'+((f[3].charAt(1)-'1')<<3));
			if (ep<0||ep>63) return false;
		}
		w.POSITION.DYN.ep=ep;
		// Byte.parseByte throws on non-numbers or values above 127.
		w.POSITION.DYN.reversible=Byte.parseByte(f[4]);

		// Derived state is rebuilt only after every DYN field is set.
		InitBitboards(w.POSITION);
		a.ResetPositionalGain();
		a.ResetHistory();
		w.refresh();
		move_gen.Mobility(w);
		return true;
	}

	/**
	 * Stops with false at the first unmatched move, leaving the earlier moves made on w.
	 */
	public static boolean ReadMoves(wh_bl w,String S){
		String I=S.trim();
		if (I.length()==0) return false;
		int i,k=0;
		String[] mlist=I.split(" ");
		while(k<mlist.length){
			// A fresh list is generated each turn because every move changes the position.
			typeMoveList L = new typeMoveList();
			move_gen.GenMoves(w, L);
			for (i=0;i<L.cnt;i++) {
				if (L.moves[i]!=null) {
					if (L.moves[i].movestr.equals(mlist[k])) {
						mo.MakeMove(w,L.moves[i].move);
						k+=1;
						move_gen.Mobility(w);
						break;
					}
				}
			}
			// i equals L.cnt only when the loop ended without a match.
			if (i>=L.cnt) {
				err.out("Move "+mlist[k]+" not valid");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Replays from the start position on a new wh_bl; an invalid move ends the text early.
	 */
	public static String MovesToPGN(String S){
		wh_bl w=new wh_bl(new typePOS());
		NewGame(w);
		int Mnr=0;
		String I=S.trim();
		String PGN="";
		int i,k=0;
		if (I.length()==0) return PGN;
		String[] mlist=I.split(" ");
		while(k<mlist.length){
			typeMoveList L = new typeMoveList();
			move_gen.GenMoves(w, L);
			for (i=0;i<L.cnt;i++) {
				if (L.moves[i]!=null) {
					if (L.moves[i].movestr.equals(mlist[k])) {
						// A move number is prefixed only while w.wtm is true.
						PGN+=w.wtm?Integer.toString(++Mnr)+". ":"";
						mo.MakeMove(w,L.moves[i].move);
						k+=1;
						move_gen.Mobility(w);
						// The generated move's checkmate flag makes FullMoveStr write "#".
						if (L.moves[i].checkmate) w.CHECKMATE=true;
						PGN+=FullMoveStr(L.moves[i].move,w)+" ";
						if (w.CHECKMATE) {
							PGN+=w.wtm?"0:1":"1:0";
						}
						break;
					}
				}
			}
			if (i>=L.cnt) {
				err.out("Move "+mlist[k]+" not valid");
				break;
			}
		}
		return PGN;
	}
}
