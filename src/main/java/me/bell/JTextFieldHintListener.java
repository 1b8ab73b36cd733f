package me.bell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Shows a grey hint inside an empty text field that has no focus. The hint is painted by the
 * field's border, so it never becomes the field's text.
 */
public class JTextFieldHintListener implements FocusListener {

	private final JTextField textField;

	/**
	 * The caller must still add this as a focus listener on the field.
	 */
	public JTextFieldHintListener(String hintText, JTextField textField) {
		this.textField = textField;
		// Painting and insets still come from the old border, so the field looks and lays out as
		// before.
		Border border = textField.getBorder();
		textField.setBorder(new AbstractBorder() {
			private static final long serialVersionUID = 1L;

			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				border.paintBorder(c, g, x, y, width, height);
				if (textField.getText().isEmpty() && !textField.hasFocus()) {
					Insets insets = border.getBorderInsets(c);
					g.setColor(Color.gray);
					g.drawString(hintText, x + insets.left, y + insets.top + g.getFontMetrics().getAscent());
				}
			}

			@Override
			public Insets getBorderInsets(Component c) {
				return border.getBorderInsets(c);
			}
		});
	}

	/**
	 * Focus alters the hint's condition but not the text, so the field is repainted by hand.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		textField.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		textField.repaint();
	}
}
