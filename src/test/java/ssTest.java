/*
 * Runs ss.Search on positions read from FEN and checks the move it leaves in GUI.bm. shallow caps
 * the depth before each test. search also checks that the DYN record, the FEN, hash, material,
 * attack maps and height are all unchanged afterwards, so every make has met its undo. The timing
 * test shows the depth cap ends a search quickly, and with cycling off the timeout ends it within
 * a second of its limit.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The engine: what ss.Search leaves in GUI.bm, when it stops, and that it leaves the position as it was.
 */
public class ssTest {
	@Before
	public void shallow() {
		ss.SEARCH_CYCLIC = true;
		ss.SEARCH_DEPTH = 3;
		ss.SEARCH_SEC_TIMEOUT = 30;
	}

	static String search(String fen) {
		wh_bl w = utilTest.game(fen);
		typeDYNAMIC D = w.POSITION.DYN;
		String before = util.EmitFen(w.POSITION) + D.HASH + D.material + D.wAtt + D.bAtt + w.POSITION.height;
		ss.Search(w);
		assertSame(D, w.POSITION.DYN);
		assertEquals(before, util.EmitFen(w.POSITION) + D.HASH + D.material + D.wAtt + D.bAtt + w.POSITION.height);
		return GUI.bm;
	}

	@Test
	public void playsMateAndTakesAHangingQueen() {
		assertEquals("a1a8", search("6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1"));
		assertEquals("d2d5", search("4k3/8/8/3q4/8/8/3R4/4K3 w - - 0 1"));
		assertEquals("g7h8q", search("7r/k5P1/8/8/8/8/8/4K3 w - - 0 1"));
	}

	@Test
	public void leavesNothingInMateOrStalemate() {
		// White is already mated here, and in the next position black is stalemated.
		assertEquals("", search("rnb1kbnr/pppp1ppp/8/4p3/6Pq/5P2/PPPPP2P/RNBQKBNR w KQkq - 1 3"));
		assertEquals("", search("k7/8/1Q6/8/8/8/8/7K b - - 0 1"));
	}

	@Test
	public void stopsAtTheDepthOrWhenTimeRunsOut() {
		ss.SEARCH_DEPTH = 2;
		long t = System.currentTimeMillis();
		search(util.ORIGINAL_POSITION);
		assertTrue(System.currentTimeMillis() - t < 1000);
		ss.SEARCH_CYCLIC = false;
		ss.SEARCH_SEC_TIMEOUT = 1;
		t = System.currentTimeMillis();
		assertFalse(search(util.ORIGINAL_POSITION).isEmpty());
		t = System.currentTimeMillis() - t;
		assertTrue(t + " ms", t >= 1000 && t < 2000);
	}
}
