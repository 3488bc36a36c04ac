package EvriVex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel that draws a soft shadow along its right and bottom edges. The border keeps the children
 * off the shadow strip.
 */
public class DropShadowPanel extends JPanel {

	private static final int SHADOW_SIZE = 3;

	public DropShadowPanel() {
		super();
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, SHADOW_SIZE, SHADOW_SIZE));
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth() - SHADOW_SIZE;
		int h = getHeight() - SHADOW_SIZE;
		if (w > 0 && h > 0) {
			// Shadow strips get lighter towards the outside.
			for (int i = SHADOW_SIZE; i > 0; i--) {
				g.setColor(new Color(0, 0, 0, 20 * (SHADOW_SIZE - i + 1)));
				g.fillRect(i, i, w, h);
			}
			g.setColor(getBackground());
			g.fillRect(0, 0, w, h);
		}
		super.paintComponent(g);
	}
}
