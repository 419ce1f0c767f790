import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The start: a new game, the piece font from the first argument or else pychess's merida.ttf,
 * and a window with GUI's panel, fed the mouse presses and a timer for the engine's turn.
 */
public class chess {
	public static void main(String[] args) {
		wh_bl w = new wh_bl(new typePOS());
		util.NewGame(w);
		GUI.setpos(w);
		// A missing font file is only reported, and the window still opens.
		String font = args.length > 0 ? args[0] : "/usr/share/pychess/pieces/ttf/merida.ttf";
		try {
			GUI.FontinStream = new FileInputStream(font);
		} catch (IOException e) {
			err.out("No font " + font);
		}
		GUI p = new GUI();
		p.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {if (GUI.ChessBoardMousePressed(e)) p.repaint();}
		});
		JFrame f = new JFrame("chess");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(p);
		f.setSize(1000, 600);
		f.setVisible(true);
		// Swing's timer fires on the event thread, as the mouse handler does, so GUI's state is
		// touched from that one thread.
		new Timer(200, e -> {if (GUI.DoOnTimer()) p.repaint();}).start();
	}
}
