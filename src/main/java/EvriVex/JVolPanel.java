package EvriVex;

import java.awt.BorderLayout;
import java.awt.Dimension;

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
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		volMeter.reading = reading;
		volMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(volMeter.m_ShowString);
		volMeter.repaint();
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		// GAP: sensors
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		// GAP: sensors
	}

	static class VolMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte maximum;
		byte minimum;
		// GAP: sensors (the meter drawing)
	}
}
