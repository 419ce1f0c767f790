/*
 * Draws a chess board, coordinate labels, four buttons and a status line on a Swing panel, and
 * turns mouse presses and timer ticks into moves on the position held in w. All state is static:
 * paintComponent stores the panel and calls DrawItAll, which works out the square size and origin
 * that sqX, sqY, getSq and the button hit test then rely on. ChessBoardMousePressed handles the
 * buttons and the human's two-click moves, DoOnTimer lets the engine move when POSITION.wtm equals
 * flip, and both return whether a repaint is needed. The moves played are kept as one
 * space-separated string, which drives undo and the printed PGN.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;

public class GUI extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Chosen at random when the class loads and toggled by each new game; the engine moves
	 * whenever POSITION.wtm equals it, and it also mirrors the drawn board.
	 */
	private static boolean flip = Math.random() >= 0.5d;
	private static wh_bl w = null;
	private static GUI panel;
	private static Rectangle Bounds;
	private static Rectangle preBounds;
	private static int sqSize;
	private static int x0;
	private static int y0;
	private static Font preFont;
	private static Font chessFont;
	private static Font labelFont;
	/**
	 * Indexed by the piece code stored in POSITION.sq to pick the glyph drawn in the chess font.
	 */
	private static String PieceS = " pnkbbrq omlvvtw";
	/**
	 * The first eight characters label ranks and the last eight label files; DrawItAll picks
	 * indices by flip so the labels follow the drawn orientation.
	 */
	private static String abc123 = "12345678ABCDEFGH";
	/**
	 * From-square the human has selected, or -1; it is outlined in red.
	 */
	private static int dragSq;
	/**
	 * Destination of the last move played, or -1; it is outlined in green.
	 */
	private static int wasSq;
	private static final int bcnt_ = 4;
	/**
	 * Button corners recorded by DrawMyButton; until the first full paint, bw and bh are 0, so
	 * MyButtKnum finds no button.
	 */
	private static int[] bx = new int[bcnt_];
	private static int[] by = new int[bcnt_];
	private static int  bw, bh;
	/**
	 * Move strings joined by single spaces; undo trims and replays it, and it is printed as PGN
	 * when the game ends.
	 */
	private static String mHist = "";
	private static boolean GameOver = false;
	private static boolean pgnprinted = false;
	public static String bm = "";
	public static InputStream FontinStream;

	public static void setpos(wh_bl pos) {
		w = pos;
		dragSq = -1;
		wasSq = -1;
	}
	
	/**
	 * Unflipped, column BH grows to the right and row BV counts from the bottom; flipped, both are
	 * mirrored. Example: sqSize 60, x0 100, y0 60 and sq 9 (BH 1, BV 1) give x 160 and, in sqY, y
	 * 60 + 6*60 = 420.
	 */
	private static int sqX(int sq){
		return x0 + (flip ? (7 - BH(sq)) : BH(sq)) * sqSize;
	}

	private static int sqY(int sq){
		return y0 + (flip ? BV(sq) : (7 - BV(sq))) * sqSize;
	}

	/**
	 * An even file-plus-rank sum is dark, so square 0 is dark.
	 */
	private static boolean isdark(int sq) {
		if ((BH(sq) + BV(sq)) % 2 == 0) return true;
		else return false;
	}

	private static int BH(int sq) {
		return (sq % 8);
	}
	
	private static int BV(int sq) {
		return (sq / 8);
	}

	/**
	 * Rejects points outside the 8x8 area first, then tests every square through sqX and sqY, so
	 * it works in both orientations; -1 means no square.
	 */
	private static int getSq(int ex, int ey) {
		int sq = -1;
		if (ex < x0 || ey < y0) return sq;
		if (ex >= x0 + 8 * sqSize || ey >= y0 + 8 * sqSize) return sq;
		for (int i = 0; i < 64; i++) {
			int sqx = sqX(i);
			int sqy = sqY(i);
			if(ex >= sqx && ex < sqx + sqSize && ey >= sqy && ey < sqy + sqSize){
				sq = i;
				break;
			}
		}
		return sq;
	}
	
	/**
	 * Button knum sits in row knum of a column one square right of the board and measures 1.5 by
	 * 0.7 squares (90 by 42 for sqSize 60); its corner is saved for MyButtKnum.
	 */
	private static void DrawMyButton(Graphics g, String label, int knum)
	{
		int x1 = x0 + sqSize * 9;
	    int y1 = y0 + sqSize * knum;
	    bw = sqSize * 3 / 2;
	    bh = sqSize * 7 / 10;
	    g.setColor(Color.LIGHT_GRAY);
	    g.fillRect(x1, y1, bw, bh);
	    g.setColor(Color.BLACK);
	    g.drawRect(x1, y1, bw, bh);
	    g.drawString(label, x1 + 5, y1 + sqSize / 2);
	    bx[knum] = x1;
	    by[knum] = y1;
	}

	private static void DrawStatus(Graphics g)
	{
		int x1 = x0 + sqSize * 9;
	    int y1 = y0 + sqSize * 5;
	    g.setColor(Color.WHITE);
	    // The status area is painted white first so the old text does not show through.
	    g.fillRect(x1, y1, sqSize * 8, sqSize * 2);
	    g.setColor(Color.BLACK);
	    String status = "";
	    if(w.POSITION.wtm == flip) status = "Thinking";
	    else if (d.IN_CHECK(w.POSITION)) status = "check+";
	    else status = "Your move";
	    // With the side to move in check this reads as mate, otherwise as a draw; pgnprinted makes
	    // the PGN print to stdout only once per game.
	    if (GameOver) {
	        if (d.IN_CHECK(w.POSITION)) status = "Checkmate!" + (w.wtm ? "0-1" : "1-0") ;
	        else status = "1/2-1/2";
	        
	        if(!pgnprinted){
	        	pgnprinted = true;
	        	System.out.println(util.MovesToPGN(mHist));
	        }
	    }
	    g.drawString(status, x1 + 5, y1 + sqSize / 2);
	}

	private static int MyButtKnum(int ex, int ey)
	{
	    int k;
	    // Scans from the last button down with strict bounds, so edges do not count; with no hit
	    // the loop ends at k = -1.
	    for(k = bx.length-1; k >= 0; k--) {
	    	if(ex > bx[k] && ex < bx[k] + bw) 
	    		if(ey > by[k] && ey < by[k] + bh)
	    			break;
	    }
	    return k;
	}//END FUNTION

	@Override
	protected void paintComponent(Graphics g) {
		panel = this;
		DrawItAll(g);
	}

	public static void DrawItAll(Graphics g) {
		if (w == null) return;
	    int sq, i;
	    preBounds = Bounds;
	    // The panel's size, as a partial repaint clips only a part of it; without a panel, the clip.
	    Bounds = panel != null ? new Rectangle(panel.getSize()) : g.getClipBounds();
	    // The whole background is cleared only on the first paint, after a size change, or after a
	    // button press has set Bounds to null.
	    if (preBounds == null || preBounds.width != Bounds.width || preBounds.height != Bounds.height) {
	        g.setColor(Color.WHITE);
	        g.fillRect(0, 0, Bounds.width, Bounds.height);
	    }
	    // Ten squares across cover the margins, board and buttons: a panel of 800x600 gives sqSize
	    // 60, x0 (800 - 600) / 2 = 100 and y0 60.
	    sqSize = Math.min(Bounds.width, Bounds.height) / 10;
	    x0 = (Bounds.width - sqSize * 10) / 2;
	    y0 = sqSize;
	    for(sq = 0; sq < 64; sq++) {
	        g.setColor(isdark(sq) ? Color.GRAY : Color.WHITE);
	        g.fillRect(sqX(sq), sqY(sq), sqSize, sqSize);
	        g.setColor(Color.BLACK);
	        g.drawRect(sqX(sq), sqY(sq), sqSize, sqSize);
	    }
	    
	    // Without a font stream only the empty squares are drawn; pieces, labels, buttons and
	    // status wait until it is set.
	    if(FontinStream == null) return;
	    
	    // The font is read from the stream only while chessFont is null; later size changes derive
	    // from the loaded font, and a load error falls back to the current font at square size.
	    if (chessFont == null || chessFont.getSize() != sqSize) {
	        preFont = g.getFont();
	        labelFont = preFont.deriveFont((float) (sqSize / 2));
	        try {
	            Font font = chessFont != null ? chessFont : Font.createFont(Font.TRUETYPE_FONT, FontinStream);
	            chessFont = font.deriveFont((float) sqSize);
	        } catch (FontFormatException | IOException e) {
	        	err.out("Bad font: " + e.getMessage());
	        	chessFont = preFont.deriveFont((float) sqSize);
	        }
	    }
	    g.setFont(chessFont);
	    for (sq = 0; sq < 64; sq++) {
	        int pc = w.POSITION.sq[sq];
	        g.drawString(""+PieceS.charAt(pc), sqX(sq), sqY(sq) + sqSize);
	    }
	    g.setFont(labelFont);
	    for (i = 0; i < 8; i++) {
	    	String label = ""+abc123.charAt(flip ? i : (7-i));
	        g.drawString(label, x0 - sqSize / 2, y0 + sqSize * (i + 1) - sqSize / 3);
	        g.drawString(label, x0 + sqSize * 8 + sqSize / 3, y0 + sqSize * (i + 1) - sqSize / 3);
	        label = ""+abc123.charAt(!flip ? (8+i) : (15 - i));
	        g.drawString(label, x0 + sqSize * i + sqSize / 3, y0 - sqSize / 3);
	        g.drawString(label, x0 + sqSize * i + sqSize / 3, y0 + sqSize * 9 - sqSize / 3);
	    }
	    DrawMyButton(g, "new", 0);
	    DrawMyButton(g, "undo", 1);
	    DrawMyButton(g,  "Dp" + Integer.toString(ss.SEARCH_DEPTH), 2);
	    DrawMyButton(g,  "T" + Integer.toString(ss.SEARCH_SEC_TIMEOUT) + "s", 3);
	    DrawStatus(g);
	    g.setFont(preFont);
	    if (dragSq >= 0) {
	        g.setColor(Color.RED);
	        g.drawRect(sqX(dragSq), sqY(dragSq), sqSize, sqSize);
	        g.setColor(Color.BLACK);
	    }
	    if (wasSq >= 0) {
	        g.setColor(Color.GREEN);
	        g.drawRect(sqX(wasSq), sqY(wasSq), sqSize, sqSize);
	        g.setColor(Color.BLACK);
	    }
	}//END DrawItAll

	/**
	 * Piece codes 1 to 7 belong to the side to move when wtm is true, 9 to 15 otherwise; 0 and 8
	 * match neither.
	 */
	private static boolean Our(int pc) {
		return w.POSITION.wtm ? (pc > 0 && pc < 8) : (pc > 8 && pc < 16);
	}

	//=======	MOUSE CLICK (MOUSE DOWN)
	public static boolean ChessBoardMousePressed(MouseEvent evt) {
	    boolean rp = false;
	    int mx = evt.getX();
	    int my = evt.getY();
	    int knum = MyButtKnum(mx, my);
	    if (knum >= 0) {
	        // Clearing Bounds makes the next paint redraw the whole background.
	        Bounds = null;
	        if (knum == 0) {
	        	util.NewGame(w);
	            // Each new game swaps the sides played by the human and the engine.
	            flip = !flip;
	            setpos(w);
	            mHist = "";
	            GameOver = false;
	            pgnprinted = false;
	            rp = true;
	        }
	        if (knum == 1 && mHist.length() > 0) {
	            // Drops the last two moves and replays the rest from a new game: "e2e4 e7e5 g1f3"
	            // becomes "e2e4", and a one-move history becomes empty.
	            for (int k = 0; k < 2; k++) {
	            	int at =  mHist.lastIndexOf(" ");
	                mHist = (at >= 0) ? mHist.substring(0, at) : "";
	            }
	        	util.NewGame(w);
	        	util.ReadMoves(w, mHist);
	            setpos(w);
	            GameOver = false;
	            pgnprinted = false;
	            rp = true;
	        }
	        if (knum == 2) {
	        	ss.SEARCH_DEPTH ++;
	            // Depth steps up by one and wraps from 17 to 2; the timeout below wraps from 31 to
	            // 6.
	            if (ss.SEARCH_DEPTH > 16) ss.SEARCH_DEPTH = 2;
	            ss.SEARCH_CYCLIC = true;
	            rp = true;
	        }
	        if (knum == 3) {
	        	ss.SEARCH_SEC_TIMEOUT ++;
	            if (ss.SEARCH_SEC_TIMEOUT > 30) ss.SEARCH_SEC_TIMEOUT = 6;
	            rp = true;
	        }
	    }
	    else {
	        int sq = getSq(mx, my);
	        // Board clicks count only on the human's turn in an unfinished game; an empty move
	        // list ends the game here.
	        if (!GameOver && sq >= 0 && w.POSITION.wtm != flip) {
	            int pc = w.POSITION.sq[sq];
	            
	            typeMoveList list = new typeMoveList();
	            move_gen.GenMoves(w, list);//general
	            GameOver = (list.cnt == 0);
	            
	            // With no selection, or on a click on one of our pieces, the square is selected
	            // only if some listed move starts there, judged by the first two characters of
	            // movestr.
	            if (dragSq < 0 || Our(pc)) {
	                //from
	                String s1 = "";
	                
	                s1 += ((char) (('a' + d.FILE(sq))));//a-h
	                s1 += ((char) (('1' + d.RANK(sq))));//1-8
	                
	                for (int i = 0; i < list.cnt; i++){
	            		if(list.moves[i] != null && list.moves[i].movestr.substring(0, 2).equals(s1)) {
	                        dragSq = sq;
	                        rp = true;
	                        break;
	                    }
	                }
	            }
	            // A click on an empty or enemy square tries the move from the selection; matching
	            // s1 + "q" makes a promotion by click take the q move. With no match the selection
	            // stays.
	            if (!rp && dragSq >= 0 && (pc == 0 || !Our(pc))) {
	                //from & to
	            	String s1 = "";
	                
	             
	                s1 += ((char) (('a' + d.FILE(dragSq))));//a-h
	                s1 += ((char) (('1' + d.RANK(dragSq))));//1-8
	                s1 += ((char) (('a' + d.FILE(sq))));//a-h
	                s1 += ((char) (('1' + d.RANK(sq))));//1-8
	                
	                for (int i = 0; i < list.cnt; i++){
	                	typeMOVE mv = list.moves[i];
	            		if(mv!=null && (mv.movestr.equals(s1) || mv.movestr.equals(s1 + "q"))) {
	                        mo.MakeMove(w, mv.move);
	                        move_gen.Mobility(w);
	                        mHist += (mHist.length() > 0 ? " " : "") + mv.movestr;
	                        dragSq = -1;
	                        rp = true;
	                        wasSq = sq;
	                        break;
	                    }
	                }
	            }
	        }
	    }
	    return rp;
	}

	public static boolean DoOnTimer(){
	    boolean rp = false;
	    // Runs only on the engine's turn; bm is read after ss.Search returns, and an empty bm ends
	    // the game.
	    if (!GameOver && w.POSITION.wtm == flip) {
	    	ss.Search(w);
	        if (bm.length() > 0) {
	            //from & to 
	            typeMoveList list = new typeMoveList();
	            move_gen.GenMoves(w, list);
	            GameOver = list.cnt == 0 ;
	           
	            for(int i = 0; i < list.cnt; i++){
	                typeMOVE mv = list.moves[i];
	                if (mv != null && mv.movestr.equals(bm)) {
	                	mo.MakeMove(w, mv.move);
	                    move_gen.Mobility(w);
	                    mHist += (mHist.length() > 0 ? " " : "") + mv.movestr;
	                    dragSq = -1;
	                    // Characters 2 and 3 of the move string name the destination to highlight.
	                    wasSq = d.SqByAt(bm.substring(2,4));
	                    //recheck mate
	                    typeMoveList list1 = new typeMoveList();
	                    // Moves are generated again after the move, so a mate or stalemate given
	                    // by the engine ends the game at once.
	                    move_gen.GenMoves(w, list1);
	                    GameOver = list1.cnt == 0;
	                    break;
	                }
	            }
	        }
	        else GameOver = true;
	        // True on every engine turn, even when bm matched no listed move.
	        rp = true;
	    }
	    return rp;
	}//EOF

}
