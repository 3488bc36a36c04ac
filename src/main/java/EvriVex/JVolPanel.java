package EvriVex;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One voltage sensor of the sensors tab (see SensorMeterPanel).
 */
public class JVolPanel extends SensorMeterPanel<JVolPanel.VolMeter> {

	VolMeter volMeter = meter;

	public JVolPanel(int sensorNumber, int m, int b, int rExp, int bExp) {
		super(sensorNumber, m, b, rExp, bExp, new VolMeter(), 135, 31);
	}

	/**
	 * Sets the name, the raw reading, upper and lower limit, and the texts of reading, upper and
	 * lower limit.
	 */
	public void init(String name, byte reading, byte maximum, byte minimum, String value,
			String maximumValue, String minimumValue) {
		volMeter.maximum = maximum;
		volMeter.minimum = minimum;
		history.high = maximum & 0xFF;
		history.low = minimum & 0xFF;
		init(name, minimumValue + " - " + maximumValue, reading, value);
	}

	static class VolMeter extends Meter {
		/**
		 * A scale with the band between the two limits in green and half the band's width on
		 * each side in red, and a pointer at the reading (kept on the scale's ends). Without a
		 * reading there is no pointer.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			int w = getWidth() - 8, h = getHeight();
			int lo = Math.min(minimum & 0xFF, maximum & 0xFF), hi = Math.max(minimum & 0xFF, maximum & 0xFF);
			int margin = Math.max((hi - lo) / 2, 1), from = lo - margin, span = hi + margin - from;
			int y = h / 2 - 4;
			g.setColor(Color.red);
			g.fillRect(4, y, w, 8);
			g.setColor(new Color(0, 170, 0));
			g.fillRect(4 + (lo - from) * w / span, y, (hi - lo) * w / span, 8);
			g.setColor(Color.darkGray);
			g.drawRect(4, y, w, 8);
			if (hasReading()) {
				int x = 4 + Math.max(0, Math.min(span, (reading & 0xFF) - from)) * w / span;
				g.setColor(Color.black);
				g.fillPolygon(new int[] { x - 4, x + 4, x }, new int[] { y - 6, y - 6, y + 4 }, 3);
			}
		}
	}
}
