package EvriVex;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One temperature sensor of the sensors tab (see SensorMeterPanel).
 */
public class JTempPanel extends SensorMeterPanel<JTempPanel.TempMeter> {

	TempMeter tempMeter = meter;

	public JTempPanel(int sensorNumber, int m, int b, int rExp, int bExp) {
		super(sensorNumber, m, b, rExp, bExp, new TempMeter(), 135, 31);
	}

	/**
	 * Sets the name, the raw reading and upper limit, and their texts.
	 */
	public void init(String name, byte reading, byte maximum, String value, String maximumValue) {
		tempMeter.maximum = maximum;
		history.high = maximum & 0xFF;
		init(name, maximumValue, reading, value);
	}

	static class TempMeter extends Meter {
		/**
		 * A thermometer lying on its side: the column fills up to the reading, out of the upper
		 * limit plus a fifth, and turns red from the limit on; the limit is marked in red. Without
		 * a reading the column is empty.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			int w = getWidth(), h = getHeight();
			int bulb = h - 8, x0 = 4 + bulb, len = w - x0 - 6, y = (h - bulb / 2) / 2;
			int max = Math.max(maximum & 0xFF, 1), full = max + max / 5;
			boolean none = !hasReading();
			int r = Math.min(reading & 0xFF, full);
			g.setColor(Color.white);
			g.fillRoundRect(x0 - 2, y, len + 2, bulb / 2, bulb / 2, bulb / 2);
			Color c = none ? Color.lightGray : (reading & 0xFF) >= max ? Color.red : new Color(0, 150, 0);
			g.setColor(c);
			g.fillOval(4, 4, bulb, bulb);
			if (!none)
				g.fillRect(x0 - 2, y + 1, r * len / full, bulb / 2 - 1);
			g.setColor(Color.darkGray);
			g.drawRoundRect(x0 - 2, y, len + 2, bulb / 2, bulb / 2, bulb / 2);
			g.setColor(Color.red);
			int mx = x0 - 2 + max * len / full;
			g.drawLine(mx, y - 3, mx, y + bulb / 2 + 3);
		}
	}
}
