package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.HierarchyEvent;

/**
 * One fan sensor of the sensors tab (see SensorMeterPanel), with the sensor's linearization.
 */
public class JFanPanel extends SensorMeterPanel<JFanPanel.FanMeter> {

	int Linearization;

	FanMeter fanMeter = meter;

	/** Turns the fan picture while the panel is on screen. */
	private javax.swing.Timer turning;

	private CSession session;

	public JFanPanel(int sensorNumber, int m, int b, int rExp, int bExp, int linearization, CSession session) {
		super(sensorNumber, m, b, rExp, bExp, new FanMeter(), 72, 72);
		Linearization = linearization;
		this.session = session;
	}

	/**
	 * Sets the name, the raw reading and lower limit, and their texts.
	 */
	public void init(String name, byte reading, byte minimum, String value, String minimumValue) {
		fanMeter.minimum = minimum;
		history.low = minimum & 0xFF;
		init(name, minimumValue, reading, value);
	}

	/** Starts the turning fan picture. */
	public void animation() {
		if (turning != null)
			return;
		// a turn step every 100 ms while the panel is displayable; it starts again when shown anew
		turning = new javax.swing.Timer(100, e -> {
			if (!isDisplayable()) {
				turning.stop();
				return;
			}
			fanMeter.turn();
		});
		addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && isDisplayable())
				turning.start();
		});
		if (isDisplayable())
			turning.start();
	}

	static class FanMeter extends Meter {
		/** The blades' angle in degrees. */
		int angle;

		/** Moves the blades on by an angle that grows with the reading; a fan without a reading stands. */
		void turn() {
			if (hasReading()) {
				angle = (angle + 5 + (reading & 0xFF) / 8) % 360;
				repaint();
			}
		}

		/**
		 * A fan of four blades in a ring: blue while the reading is above the lower limit, red at
		 * or below it, grey without a reading.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			int d = Math.min(getWidth(), getHeight()) - 4, x = (getWidth() - d) / 2, y = (getHeight() - d) / 2;
			Color c = !hasReading() ? Color.lightGray : (reading & 0xFF) <= (minimum & 0xFF) ? Color.red : new Color(40, 90, 200);
			g.setColor(Color.darkGray);
			g.drawOval(x, y, d, d);
			g.setColor(c);
			for (int i = 0; i < 4; i++)
				g.fillArc(x + 3, y + 3, d - 6, d - 6, angle + i * 90, 40);
			g.setColor(Color.darkGray);
			g.fillOval(x + d / 2 - d / 8, y + d / 2 - d / 8, d / 4, d / 4);
		}
	}
}
