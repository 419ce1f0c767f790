/*
 * Drives the board through GUI's static entry points as the window would: hand-built mouse
 * presses, timer ticks through DoOnTimer, and paints onto an offscreen image. The game w, flip and
 * ss's search settings are shared static state that carries from test to test. fresh starts a new
 * game before each test and records whether the engine has already moved, which means the player
 * has black and the board is drawn flipped. Squares are found from their names by x and y, and the
 * status text is found by matching pixels, not read from GUI.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The board's jobs through GUI as chess joins it, painted on a 1000x600 image as in chess's
 * window: squares of 60 pixels from (200, 60), buttons from (740, 60) a square apart.
 */
public class GUITest {
	static wh_bl w = new wh_bl(new typePOS());
	/**
	 * True when the player has black; x and y then put rank 1 at the top and the h-file on the
	 * left.
	 */
	static boolean flip;

	@BeforeClass
	public static void start() throws Exception {
		util.NewGame(w);
		GUI.setpos(w);
		// A missing font file fails the whole class here, where chess only prints an error.
		GUI.FontinStream = new FileInputStream("/usr/share/pychess/pieces/ttf/merida.ttf");
	}

	@Before
	public void fresh() {
		// A depth cap of 2 keeps each engine reply short.
		ss.SEARCH_CYCLIC = true;
		ss.SEARCH_DEPTH = 2;
		paint();
		// Button 0 starts a new game; newGameChangesColours shows that each new game swaps the
		// player's colour.
		assertTrue(button(0));
		// the engine opens when it has white
		flip = GUI.DoOnTimer();
	}

	static BufferedImage paint() {
		BufferedImage img = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// The clip covers the whole image, so this is the full picture that
		// partOfTheWindowRepainted compares against.
		g.setClip(0, 0, 1000, 600);
		GUI.DrawItAll(g);
		return img;
	}

	static String status() {
		BufferedImage img = paint();
		return status(img, img.getGraphics().getFont(), 60, 200);
	}

	/**
	 * The status that a board painted with squares of sq from x0 shows, found by drawing each one
	 * as DrawStatus does, in base's font at half a square.
	 */
	static String status(BufferedImage img, Font base, int sq, int x0) {
		// With sq 60 and x0 200, the status box starts at x1 740 and y1 360.
		int x1 = x0 + 9 * sq, y1 = 6 * sq;
		// Each candidate is drawn black on white over an 8 by 2 square box; the first whose pixels
		// all match the painted band from x1 to the right edge is returned, else "?".
		for (String s : "Thinking,Your move,check+,Checkmate!1-0,Checkmate!0-1,1/2-1/2".split(",")) {
			BufferedImage e = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = e.getGraphics();
			g.setFont(base.deriveFont((float) (sq / 2)));
			g.setColor(Color.WHITE);
			g.fillRect(x1, y1, 8 * sq, 2 * sq);
			g.setColor(Color.BLACK);
			g.drawString(s, x1 + 5, y1 + sq / 2);
			boolean same = true;
			for (int x = x1; x < img.getWidth(); x++) for (int y = y1; y < y1 + 2 * sq; y++) same &= e.getRGB(x, y) == img.getRGB(x, y);
			if (same) return s;
		}
		return "?";
	}

	static boolean click(int x, int y) {
		// A press at (x, y) with a new GUI as its source; the result is what chess uses to decide
		// on a repaint.
		return GUI.ChessBoardMousePressed(new MouseEvent(new GUI(), MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	/**
	 * Button k is 20 pixels into row k of the column from 740: k 2 gives (760, 200).
	 */
	static boolean button(int k) {return click(760, 80 + 60 * k);}
	/**
	 * Left edge of the square's column: the e-file is 440 unflipped and 260 flipped.
	 */
	static int x(String sq) {return 200 + 60 * (flip ? 7 - d.FILE(d.SqByAt(sq)) : d.FILE(d.SqByAt(sq)));}
	/**
	 * Top edge of its row: rank 8 is at 60 unflipped, rank 1 at 60 flipped.
	 */
	static int y(String sq) {return 60 + 60 * (flip ? d.RANK(d.SqByAt(sq)) : 7 - d.RANK(d.SqByAt(sq)));}
	static boolean click(String sq) {return click(x(sq) + 30, y(sq) + 30);}

	static void play(String moves) {
		for (String m : moves.split(" ")) {
			// Only the second click, on the target square, must be accepted; a failure names the
			// move.
			click(m.substring(0, 2));
			assertTrue(m, click(m.substring(2, 4)));
		}
	}

	// the knight's move of the player's colour
	static String knight() {return flip ? "g8f6" : "g1f3";}

	@Test
	public void movesByMouse() {
		String fen = util.EmitFen(w.POSITION);
		// The other side's knight cannot be selected.
		assertFalse(click(flip ? "g1" : "g8"));
		assertTrue(click(knight().substring(0, 2)));
		assertEquals(Color.RED.getRGB(), paint().getRGB(x(knight()), y(knight()) + 10));
		// A square the knight cannot reach is refused, yet the selection survives, since the later
		// click on to completes the move.
		assertFalse(click(flip ? "g5" : "g4"));
		assertEquals(fen, util.EmitFen(w.POSITION));
		String to = knight().substring(2);
		assertTrue(click(to));
		// Code 2 is a white knight, 10 a black one.
		assertEquals(flip ? 10 : 2, w.POSITION.sq[d.SqByAt(to)]);
		assertEquals(Color.GREEN.getRGB(), paint().getRGB(x(to), y(to) + 10));
		// The position below has white to move, so the player must have white.
		if (flip) fresh();
		util.ReadFEN(w, "k7/4P3/8/8/8/8/8/K7 w - - 0 1");
		GUI.setpos(w);
		play("e7e8");
		// Square 60 is e8 and 7 a white queen: a pawn moved to the last rank by mouse becomes a
		// queen.
		assertEquals(7, w.POSITION.sq[60]);
	}

	@Test
	public void partOfTheWindowRepainted() {
		BufferedImage all = paint(), img = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// Only a 300 by 200 region is repainted, and it must match the same pixels of the full
		// paint.
		g.setClip(300, 200, 300, 200);
		GUI p = new GUI();
		p.setSize(1000, 600);
		p.paintComponent(g);
		for (int x = 300; x < 600; x++) for (int y = 200; y < 400; y++) assertEquals(all.getRGB(x, y), img.getRGB(x, y));
		assertTrue(click(knight().substring(0, 2)));
	}

	@Test
	public void engineReplies() {
		assertEquals("Your move", status());
		// On the player's turn a timer tick does nothing and asks for no repaint.
		assertFalse(GUI.DoOnTimer());
		play(knight());
		assertEquals("Thinking", status());
		// the engine's pieces are not the player's, even on its turn
		assertFalse(click(flip ? "e2" : "e7"));
		int height = w.POSITION.height;
		assertTrue(GUI.DoOnTimer());
		// The engine's reply adds exactly one height.
		assertEquals(height + 1, w.POSITION.height);
		// Characters 2 and 3 of bm name the target square; the piece there has the engine's
		// colour, white when flip is set.
		assertEquals(flip, d.PIECE_WHITE(w.POSITION.sq[d.SqByAt(GUI.bm.substring(2, 4))]));
		assertEquals("Your move", status());
	}

	@Test
	public void newGameChangesColours() {
		boolean was = flip;
		fresh();
		assertEquals(!was, flip);
		// With the player on black the engine has already moved once, so height is 1 and black is
		// to move.
		assertEquals(flip ? 1 : 0, w.POSITION.height);
		assertEquals(flip, !w.wtm);
	}

	@Test
	public void undoTakesBackTwoMoves() {
		String fen = util.EmitFen(w.POSITION);
		play(knight());
		assertTrue(GUI.DoOnTimer());
		// Button 1 takes back both the engine's reply and the player's move.
		assertTrue(button(1));
		assertEquals(fen, util.EmitFen(w.POSITION));
	}

	@Test
	public void depthAndTimeButtonsCycle() {
		ss.SEARCH_CYCLIC = false;
		ss.SEARCH_DEPTH = 15;
		ss.SEARCH_SEC_TIMEOUT = 29;
		// From depth 15 with cycling off, button 2 gives 16 and turns cycling on; the next press
		// goes from 16 to 2.
		assertTrue(button(2));
		assertEquals(16, ss.SEARCH_DEPTH);
		assertTrue(ss.SEARCH_CYCLIC);
		button(2);
		assertEquals(2, ss.SEARCH_DEPTH);
		// Button 3 takes 29 seconds to 30, and the next press goes from 30 to 6.
		assertTrue(button(3));
		assertEquals(30, ss.SEARCH_SEC_TIMEOUT);
		button(3);
		assertEquals(6, ss.SEARCH_SEC_TIMEOUT);
	}

	/**
	 * Collects what r prints to standard output and restores the stream even when r throws, as a
	 * failed assertion inside does.
	 */
	static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return b.toString();
	}

	@Test
	public void gameEndsWithMateOrStalemate() {
		// the player on white walks into the engine's mate
		if (flip) fresh();
		play("f2f3");
		assertTrue(GUI.DoOnTimer());
		play("g2g4");
		assertTrue(GUI.DoOnTimer());
		// The first status paint after mate prints the game's PGN, ending with the mating move and
		// the result.
		assertTrue(printed(() -> assertEquals("Checkmate!0-1", status())).endsWith("2. g2-g4 Qd8-h4# 0:1" + System.lineSeparator()));
		// A second paint prints nothing, so the PGN appears once.
		assertEquals("", printed(GUITest::status));
		// After mate, clicks are refused and timer ticks do nothing.
		assertFalse(click("e2"));
		assertFalse(GUI.DoOnTimer());
		fresh();
		// Two new games bring the player back to white whichever colour the first one gave.
		if (flip) fresh();
		util.ReadFEN(w, "k7/8/8/8/8/8/P7/K6r w - - 0 1");
		assertEquals("check+", status());
		// White is in check, and the a2 pawn cannot answer it, so it cannot be selected.
		assertFalse(click("a2"));
		util.ReadFEN(w, "k7/2Q5/1K6/8/8/8/8/8 b - - 0 1");
		// Black is not in check but has no move; it is the engine's turn, so the status reads
		// Thinking.
		assertEquals("Thinking", status());
		assertTrue(GUI.DoOnTimer());
		// The stalemate status prints only a line separator.
		assertEquals(System.lineSeparator(), printed(() -> assertEquals("1/2-1/2", status())));
	}
}
