/*
 * Draws a rounded on/off switch and flips its state when the mouse is released over it. Only
 * clicks reach the listeners; setActivated repaints without telling them. The knob and label
 * positions are computed from the current width and height at each paint, so the switch scales to
 * whatever bounds it is given.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * On/off switch. A click on an enabled switch flips it and tells the listeners the new state;
 * setActivated changes the state without telling them.
 */
public class ToggleSwitch extends JComponent {

	/**
	 * Gets the new state after a click.
	 */
	public interface ToggleActionListener {
		public void actionPerformed(boolean activated);
	}

	private static final Color ON_COLOR = new Color(0, 150, 60);
	private static final Color OFF_COLOR = new Color(160, 160, 160);

	private boolean activated;
	private boolean fillBackground;
	private List<ToggleActionListener> listeners = new ArrayList<ToggleActionListener>();

	public ToggleSwitch() {
		setFont("default");
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The release must land inside the component, so pressing and then dragging off it
				// cancels the flip; a disabled switch ignores clicks.
				if (!isEnabled() || !contains(e.getPoint())) {
					return;
				}
				activated = !activated;
				repaint();
				// The listeners are called over a copy, so a listener that registers another
				// during the callback does not break the iteration.
				for (ToggleActionListener listener : new ArrayList<ToggleActionListener>(listeners)) {
					listener.actionPerformed(activated);
				}
			}
		});
	}

	public void addActionListenser(ToggleActionListener listener) {
		listeners.add(listener);
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
		repaint();
	}

	/**
	 * With true the area around the switch is filled with the background colour.
	 */
	public void setFillBackround(boolean fill) {
		fillBackground = fill;
		repaint();
	}

	public void setFont(String fontName) {
		setFont(new Font(fontName, Font.BOLD, 11));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight();
		// The background is filled before the size check, so even a component too small for the
		// switch gets its background.
		if (fillBackground) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, w, h);
		}
		// Below 4 pixels the knob size h - 4 would be zero or negative.
		if (w < 4 || h < 4) {
			g2.dispose();
			return;
		}
		Color track = activated ? ON_COLOR : OFF_COLOR;
		if (!isEnabled()) {
			track = track.brighter();
		}
		g2.setColor(track);
		// Arc width and height equal to h make both ends of the track fully round.
		g2.fillRoundRect(0, 0, w - 1, h - 1, h, h);

		int knob = h - 4;
		// The knob sits 2 pixels inside the track; for h = 20 it is 16 across, at x = 2 when off
		// or at w - 18 when on.
		int knobX = activated ? w - knob - 2 : 2;
		g2.setColor(Color.WHITE);
		g2.fillOval(knobX, 2, knob, knob);

		String text = activated ? "ON" : "OFF";
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		// The label is centred in the part of the track the knob leaves free: left of the knob
		// when on, right of it when off; for w = 60 and h = 20 that area is 38 pixels wide.
		int textAreaX = activated ? 2 : knob + 4;
		int textAreaW = w - knob - 6;
		int textX = textAreaX + (textAreaW - fm.stringWidth(text)) / 2;
		// The text box's top goes at (h - height) / 2 and the ascent is added to reach the
		// baseline, which centres the label vertically.
		int textY = (h - fm.getHeight()) / 2 + fm.getAscent();
		g2.drawString(text, textX, textY);
		g2.dispose();
	}
}
