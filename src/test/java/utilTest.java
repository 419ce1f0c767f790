/*
 * Checks util and the rules beneath it against known numbers. perft counts legal move paths
 * through GenMoves, MakeMove and UndoMove. A list of moves played by ReadMoves must leave the same
 * arrays and DYN record that ReadFEN builds from the resulting FEN. Other tests cover reading and
 * writing FEN, refusing bad input, and naming moves in coordinate and PGN form.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * util's position helpers and the board rules under them: move generation, making and undoing moves.
 */
public class utilTest {
	/**
	 * An unreadable FEN fails the test here.
	 */
	static wh_bl game(String fen) {
		wh_bl w = new wh_bl(new typePOS());
		assertTrue(util.ReadFEN(w, fen));
		return w;
	}

	/**
	 * Counts move paths depth plies deep; depth 1 returns the list size without playing the moves.
	 */
	static long perft(wh_bl w, int depth) {
		typeMoveList L = new typeMoveList();
		move_gen.GenMoves(w, L);
		if (depth == 1) return L.cnt;
		long n = 0;
		for (int i = 0; i < L.cnt; i++) {
			mo.MakeMove(w, L.moves[i].move);
			// GenMoves's castling test reads the attack maps of the position it starts from, so
			// they are rebuilt after each MakeMove.
			move_gen.Mobility(w);
			n += perft(w, depth - 1);
			mo.UndoMove(w, L.moves[i].move);
		}
		return n;
	}

	@Test
	public void perftMatchesThePublishedCounts() {
		// 20 and 8902 are the starting position's counts at 1 and 3 plies; the other positions
		// exercise castling, en passant, checks and promotions.
		assertEquals(20, perft(game(util.ORIGINAL_POSITION), 1));
		assertEquals(8902, perft(game(util.ORIGINAL_POSITION), 3));
		assertEquals(97862, perft(game("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1"), 3));
		assertEquals(43238, perft(game("8/2p5/3p4/KP5r/1R3p1k/8/4P1P1/8 w - - 0 1"), 4));
		assertEquals(9467, perft(game("r3k2r/Pppp1ppp/1b3nbN/nP6/BBP1P3/q4N2/Pp1P2PP/R2Q1RK1 w kq - 0 1"), 3));
		assertEquals(62379, perft(game("rnbq1k1r/pp1Pbppp/2p5/8/2B5/8/PPP1NnPP/RNBQK2R w KQ - 1 8"), 3));
	}

	@Test
	public void movesKeepWhatReadFenBuilds() {
		wh_bl w = game(util.ORIGINAL_POSITION);
		// both castlings, en passant, captures, a promotion to a bishop on a dark square, a double step
		String moves = "d2d4 g8f6 c1f4 e7e6 b1c3 f8e7 d1d2 e8g8 e1c1 b7b5 e2e4 b5b4 a2a4 b4a3 f4c7 d8c7 g1f3 a3a2 f1d3 a2a1b g2g4";
		assertTrue(util.ReadMoves(w, moves));
		assertTrue(util.MovesToPGN(moves).endsWith("5. Ke1-c1 b7-b5 6. e2-e4 b5-b4 7. a2-a4 b4xa3 8. Bf4xc7 Qd8xc7 9. Ng1-f3 a3-a2 10. Bf1-d3 a2-a1=B 11. g2-g4 "));
		String fen = util.EmitFen(w.POSITION);
		// The last move is a pawn's double step, so the halfmove clock is 0 and g3 is the en
		// passant square; the move number is written as 0.
		assertEquals("rnb2rk1/p1qpbppp/4pn2/8/3PP1P1/2NB1N2/1PPQ1P1P/b1KR3R b - g3 0 0", fen);
		typePOS p = w.POSITION, q = game(fen).POSITION;
		// Every board array and every DYN field, hashes included, must equal what reading the FEN
		// builds, so any drift in the step-by-step updates shows here.
		assertArrayEquals(q.sq, p.sq);
		assertArrayEquals(q.bitboard, p.bitboard);
		assertEquals(q.OccupiedBW, p.OccupiedBW);
		assertEquals(q.wKsq + " " + q.bKsq + " " + q.wtm, p.wKsq + " " + p.bKsq + " " + w.wtm);
		typeDYNAMIC a = p.DYN, b = q.DYN;
		assertEquals(b.HASH + " " + b.PAWN_HASH + " " + b.material + " " + b.STATIC.open + " " + b.STATIC.end
			+ " " + b.cp + " " + b.oo + " " + b.ep + " " + b.reversible + " " + b.wAtt + " " + b.bAtt,
			a.HASH + " " + a.PAWN_HASH + " " + a.material + " " + a.STATIC.open + " " + a.STATIC.end
			+ " " + a.cp + " " + a.oo + " " + a.ep + " " + a.reversible + " " + a.wAtt + " " + a.bAtt);
	}

	@Test
	public void fenIsReadAndWritten() {
		wh_bl w = new wh_bl(new typePOS());
		util.NewGame(w);
		assertEquals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 0", util.EmitFen(w.POSITION));
		// The halfmove clock, castling rights and en passant square survive, while the move number
		// is written as 0 whatever was read.
		assertEquals("r3k2r/8/8/3pP3/8/8/8/R3K2R w Kq d6 12 0", util.EmitFen(game("r3k2r/8/8/3pP3/8/8/8/R3K2R w Kq d6 12 40").POSITION));
		assertEquals("4k3/8/8/8/8/8/8/4K3 b - - 3 0", util.EmitFen(game("4k3/8/8/8/8/8/8/4K3 b - - 3 1").POSITION));
		// These castling rights and the letter X are both refused.
		assertFalse(util.ReadFEN(w, "4k3/8/8/8/8/8/8/4K3 w qk - 0 1"));
		assertFalse(util.ReadFEN(w, "4k3/8/8/8/8/8/8/4X3 w - - 0 1"));
		// BStr2Fen reads 64 characters from rank 8 down; '.', space and '=' all count as empty,
		// and a run of them becomes one digit.
		assertEquals("rnbqkbnr/2p5/8/8/8/8/PPPPPPPP/RNBQKBNR",
			util.BStr2Fen("rnbqkbnr" + "..p  ===" + "        " + "........" + "........" + "........" + "PPPPPPPP" + "RNBQKBNR"));
	}

	@Test
	public void readMovesStopsAtABadMove() {
		wh_bl w = game(util.ORIGINAL_POSITION);
		// A blank list and a list with an impossible move both return false.
		assertFalse(util.ReadMoves(w, " "));
		assertFalse(util.ReadMoves(w, "e2e4 e7e5 e1e3 g1f3"));
		// The moves before the bad one stay played.
		assertEquals("rnbqkbnr/pppp1ppp/8/4p3/4P3/8/PPPP1PPP/RNBQKBNR w KQkq e6 0 0", util.EmitFen(w.POSITION));
	}

	@Test
	public void movesAreNamed() {
		typeMoveList L = new typeMoveList();
		move_gen.GenMoves(game("3k4/4P3/8/8/8/8/8/4K3 w - - 0 1"), L);
		String s = "";
		for (int i = 0; i < L.cnt; i++) s += L.moves[i].movestr + " ";
		for (String m : "e7e8q e7e8r e7e8b e7e8n e1d2".split(" ")) assertTrue(s, s.contains(m + " "));
		// A check ends with "+", and a mate with "#" and the result.
		assertEquals("1. e2-e4 f7-f6 2. Qd1-h5+ g7-g6 3. Qh5xg6+ h7xg6 ", util.MovesToPGN("e2e4 f7f6 d1h5 g7g6 h5g6 h7g6"));
		assertEquals("1. e2-e4 e7-e5 2. Qd1-h5 Nb8-c6 3. Bf1-c4 Ng8-f6 4. Qh5xf7# 1:0",
			util.MovesToPGN("e2e4 e7e5 d1h5 b8c6 f1c4 g8f6 h5f7"));
	}
}
