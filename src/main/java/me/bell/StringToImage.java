package me.bell;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws a tray icon's short text, a part of the price, on a transparent square.
 */
public class StringToImage {

	private static final int SIZE = 24;

	/**
	 * @param color 1 up (red), -1 down (green), 0 unchanged (grey), as TrayUpdate.getColor gives
	 */
	public Image StrToImg(String text, int color) {
		// ARGB images start fully transparent, so only the text shows in the tray.
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (color == 1) {
			g.setColor(Color.red);
		} else if (color == -1) {
			g.setColor(Color.green);
		} else {
			g.setColor(Color.gray);
		}
		// the largest font up to 16 that fits the text into the width
		FontMetrics fm;
		int size = 16;
		// Tries 16 downward; the smallest is 7, and text still too wide is clipped.
		do {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
			fm = g.getFontMetrics();
		} while (fm.stringWidth(text) > SIZE && size > 6);
		// Centres the line: text 18 wide starts at x = (24 - 18) / 2 = 3.
		g.drawString(text, (SIZE - fm.stringWidth(text)) / 2, (SIZE - fm.getHeight()) / 2 + fm.getAscent());
		g.dispose();
		return img;
	}
}
