package EvriVex;

import java.awt.BorderLayout;
import java.awt.Dimension;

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
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		tempMeter.reading = reading;
		tempMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(tempMeter.m_ShowString);
		tempMeter.repaint();
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		// GAP: sensors
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		// GAP: sensors
	}

	static class TempMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte maximum;
		// GAP: sensors (the meter drawing)
	}
}
