package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One temperature sensor of the sensors tab: its name, a meter and its reading. Sensors20 keeps
 * the sensor number and the conversion factors here and converts the raw readings itself.
 */
public class JTempPanel extends JPanel {

	int SensorNumber;
	int M;
	int B;
	int RExp;
	int BExp;

	/** The meter; m_ShowString is the reading text it shows ("N/A" without a reading). */
	TempMeter tempMeter = new TempMeter();

	SensorHistoryGraph history = new SensorHistoryGraph();

	private JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel valueLabel = new JLabel(" ", SwingConstants.CENTER);

	public JTempPanel(int sensorNumber, int m, int b, int rExp, int bExp) {
		SensorNumber = sensorNumber;
		M = m;
		B = b;
		RExp = rExp;
		BExp = bExp;
		setLayout(new BorderLayout());
		tempMeter.setPreferredSize(new Dimension(135, 31));
		history.setPreferredSize(new Dimension(135, 31));
		add(nameLabel, BorderLayout.NORTH);
		add(tempMeter, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.SOUTH);
	}

	/**
	 * Sets the name, the raw reading and upper limit, and their texts.
	 */
	public void init(String name, byte reading, byte maximum, String value, String maximumValue) {
		nameLabel.setText(name);
		setToolTipText(maximumValue);
		tempMeter.maximum = maximum;
		history.high = maximum & 0xFF;
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		tempMeter.reading = reading;
		tempMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(tempMeter.m_ShowString);
		tempMeter.repaint();
		history.add(reading, tempMeter.m_ShowString);
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		remove(tempMeter);
		add(history, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		remove(history);
		add(tempMeter, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	static class TempMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte maximum;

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
			boolean none = "N/A".equals(m_ShowString) || m_ShowString.isEmpty();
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
