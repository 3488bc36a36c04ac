package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;

/**
 * The reading history of one meter panel: the last raw readings as a line, against the panel's
 * limits (drawn as red lines). A reading the panel shows as N/A leaves a gap.
 */
class SensorHistoryGraph extends JComponent {

	static final int LENGTH = 60;

	/** Unsigned raw readings, oldest first; null for N/A. */
	final Deque<Integer> readings = new ArrayDeque<Integer>();

	/** Unsigned raw limits drawn across the graph; -1 draws none. */
	int low = -1, high = -1;

	void add(byte reading, String value) {
		readings.addLast("N/A".equals(value) ? null : reading & 0xFF);
		if (readings.size() > LENGTH)
			readings.removeFirst();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth() - 1, h = getHeight() - 1;
		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);
		int top = Math.max(Math.max(low, high), 1);
		for (Integer r : readings)
			if (r != null)
				top = Math.max(top, r);
		top += top / 10 + 1;
		g.setColor(Color.red);
		for (int limit : new int[] { low, high })
			if (limit >= 0)
				g.drawLine(0, h - limit * h / top, w, h - limit * h / top);
		g.setColor(Color.green);
		int i = 0, px = -1, py = 0;
		for (Integer r : readings) {
			int x = w - (readings.size() - 1 - i++) * w / (LENGTH - 1);
			if (r == null) {
				px = -1;
				continue;
			}
			int y = h - r * h / top;
			if (px >= 0)
				g.drawLine(px, py, x, y);
			else
				g.fillRect(x - 1, y - 1, 3, 3);
			px = x;
			py = y;
		}
	}
}
