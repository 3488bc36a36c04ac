package EvriVex;

import java.awt.BorderLayout;
import java.awt.Dimension;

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
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		fanMeter.reading = reading;
		fanMeter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(fanMeter.m_ShowString);
		fanMeter.repaint();
	}

	/** Starts the turning fan picture. */
	public void animation() {
		// GAP: sensors
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		// GAP: sensors
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		// GAP: sensors
	}

	static class FanMeter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte minimum;
		// GAP: sensors (the meter drawing)
	}
}
