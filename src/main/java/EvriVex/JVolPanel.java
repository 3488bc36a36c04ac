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
 * One voltage sensor of the sensors tab: its name, a meter and its reading. Sensors20 keeps the
 * sensor number and the conversion factors here and converts the raw readings itself.
 */
public class JVolPanel extends JPanel {

	int SensorNumber;
	int M;
	int B;
	int RExp;
	int BExp;

	/** The meter; m_ShowString is the reading text it shows ("N/A" without a reading). */
	VolMeter volMeter = new VolMeter();

	SensorHistoryGraph history = new SensorHistoryGraph();

	private JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel valueLabel = new JLabel(" ", SwingConstants.CENTER);

	public JVolPanel(int sensorNumber, int m, int b, int rExp, int bExp) {
		SensorNumber = sensorNumber;
		M = m;
		B = b;
		RExp = rExp;
		BExp = bExp;
		setLayout(new BorderLayout());
		volMeter.setPreferredSize(new Dimension(135, 31));
		history.setPreferredSize(new Dimension(135, 31));
		add(nameLabel, BorderLayout.NORTH);
		add(volMeter, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.SOUTH);
	}

	/**
	 * Sets the name, the raw reading, upper and lower limit, and the texts of reading, upper and
	 * lower limit.
	 */
	public void init(String name, byte reading, byte maximum, byte minimum, String value,
			String maximumValue, String minimumValue) {
		nameLabel.setText(name);
		setToolTipText(minimumValue + " - " + maximumValue);
		volMeter.maximum = maximum;
		volMeter.minimum = minimum;
		history.high = maximum & 0xFF;
		history.low = minimum & 0xFF;
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		volMeter.reading = reading;
		volMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(volMeter.m_ShowString);
		volMeter.repaint();
		history.add(reading, volMeter.m_ShowString);
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		remove(volMeter);
		add(history, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		remove(history);
		add(volMeter, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	static class VolMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte maximum;
		byte minimum;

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
			if (!"N/A".equals(m_ShowString) && !m_ShowString.isEmpty()) {
				int x = 4 + Math.max(0, Math.min(span, (reading & 0xFF) - from)) * w / span;
				g.setColor(Color.black);
				g.fillPolygon(new int[] { x - 4, x + 4, x }, new int[] { y - 6, y - 6, y + 4 }, 3);
			}
		}
	}
}
