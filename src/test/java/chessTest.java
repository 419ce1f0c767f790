/*
 * Starts the program through main with a short capped search and waits for its frame to show. It
 * then paints the panel onto an image on the event thread and checks the board by counting dark
 * pixels in a few boxes, the colour of the button column, and the status text. The board's
 * geometry is worked out from the panel's size: ten squares fit the shorter side, centred across
 * the width.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start, in a display of its own (CI runs the build under Xvfb).
 */
public class chessTest {
	/**
	 * Counts the pixels of the w by h box whose blue byte is below 64.
	 */
	static int dark(BufferedImage img, int x, int y, int w, int h) {
		int n = 0;
		for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) if ((img.getRGB(i, j) & 0xff) < 64) n++;
		return n;
	}

	@Test
	public void startOpensTheBoardWithPiecesLabelsButtonsAndStatus() throws Exception {
		ss.SEARCH_CYCLIC = true;
		ss.SEARCH_DEPTH = 2;
		chess.main(new String[0]);
		GUI p = null;
		// Polls up to 100 times, 50 ms apart, until a frame's first content component is showing.
		for (int i = 0; i < 100 && (p == null || !p.isShowing()); i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames()) p = (GUI) ((JFrame) f).getContentPane().getComponent(0);
		}
		assertTrue(p.isShowing());
		GUI panel = p;
		// A 1000 by 600 panel gives sq 60 and x0 200, as GUITest assumes.
		int W = p.getWidth(), H = p.getHeight(), sq = Math.min(W, H) / 10, x0 = (W - 10 * sq) / 2;
		BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		// Paints on the Swing event thread and waits for it to finish.
		SwingUtilities.invokeAndWait(() -> {
			Graphics g = img.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, W, H);
			g.setClip(0, 0, W, H);
			panel.paint(g);
		});
		// a rook in the top left corner, an empty square in the middle, a rank label beside them
		assertTrue(dark(img, x0 + 2, sq + 2, sq - 4, sq - 4) > sq);
		assertEquals(0, dark(img, x0 + 2, 4 * sq + 2, sq - 4, sq - 4));
		assertTrue(dark(img, x0 - sq / 2, sq, sq / 2, sq) > 0);
		assertEquals(Color.LIGHT_GRAY.getRGB(), img.getRGB(x0 + 9 * sq + 2, 7 * sq / 2 + 2));
		String status = GUITest.status(img, p.getFont(), sq, x0);
		assertTrue(status, status.equals("Your move") || status.equals("Thinking"));
	}
}
