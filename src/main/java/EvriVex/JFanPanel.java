package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One fan sensor of the sensors tab: its name, a meter and its reading. Sensors20 keeps the
 * sensor number and the conversion factors here and converts the raw readings itself.
 */
public class JFanPanel extends JPanel {

	int SensorNumber;
	int M;
	int B;
	int RExp;
	int BExp;
	int Linearization;

	/** The meter; m_ShowString is the reading text it shows ("N/A" without a reading). */
	FanMeter fanMeter = new FanMeter();

	SensorHistoryGraph history = new SensorHistoryGraph();

	/** Turns the fan picture while the panel is on screen. */
	private javax.swing.Timer turning;

	private CSession session;
	private JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel valueLabel = new JLabel(" ", SwingConstants.CENTER);

	public JFanPanel(int sensorNumber, int m, int b, int rExp, int bExp, int linearization, CSession session) {
		SensorNumber = sensorNumber;
		M = m;
		B = b;
		RExp = rExp;
		BExp = bExp;
		Linearization = linearization;
		this.session = session;
		setLayout(new BorderLayout());
		fanMeter.setPreferredSize(new Dimension(72, 72));
		history.setPreferredSize(new Dimension(72, 72));
		add(nameLabel, BorderLayout.NORTH);
		add(fanMeter, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.SOUTH);
	}

	/**
	 * Sets the name, the raw reading and lower limit, and their texts.
	 */
	public void init(String name, byte reading, byte minimum, String value, String minimumValue) {
		nameLabel.setText(name);
		setToolTipText(minimumValue);
		fanMeter.minimum = minimum;
		history.low = minimum & 0xFF;
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		fanMeter.reading = reading;
		fanMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(fanMeter.m_ShowString);
		fanMeter.repaint();
		history.add(reading, fanMeter.m_ShowString);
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

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		remove(fanMeter);
		add(history, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		remove(history);
		add(fanMeter, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	static class FanMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte minimum;
		/** The blades' angle in degrees. */
		int angle;

		/** Moves the blades on by an angle that grows with the reading; a fan without a reading stands. */
		void turn() {
			if (hasReading()) {
				angle = (angle + 5 + (reading & 0xFF) / 8) % 360;
				repaint();
			}
		}

		boolean hasReading() {
			return !"N/A".equals(m_ShowString) && !m_ShowString.isEmpty();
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
