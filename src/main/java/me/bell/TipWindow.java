package me.bell;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JDialog;

/**
 * The price alert window. It is not modal, so showing it doesn't block the polling thread.
 */
public class TipWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	public TipWindow(int width, int height) {
		// Size first: run places the window from its width and height, so a later resize needs run
		// again.
		this.setSize(width, height);
		// placed before it is shown too, as a display without a window manager keeps the first place
		this.run();
	}

	/**
	 * Places the window in the bottom-right corner of the screen's usable area, by the tray.
	 */
	public void run() {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		this.setLocation(screen.x + screen.width - getWidth(), screen.y + screen.height - getHeight());
	}

	public void close() {
		this.dispose();
	}
}
