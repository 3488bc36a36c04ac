package EvriVex;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One sensor of the sensors tab (JTempPanel, JVolPanel, JFanPanel): its name, a meter and its
 * reading, or the reading history in the meter's place. Sensors20 keeps the sensor number and the
 * conversion factors here and converts the raw readings itself.
 */
abstract class SensorMeterPanel<T extends SensorMeterPanel.Meter> extends JPanel {

	int SensorNumber;
	int M;
	int B;
	int RExp;
	int BExp;

	final T meter;

	SensorHistoryGraph history = new SensorHistoryGraph();

	private JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel valueLabel = new JLabel(" ", SwingConstants.CENTER);

	SensorMeterPanel(int sensorNumber, int m, int b, int rExp, int bExp, T meter, int width, int height) {
		SensorNumber = sensorNumber;
		M = m;
		B = b;
		RExp = rExp;
		BExp = bExp;
		this.meter = meter;
		setLayout(new BorderLayout());
		meter.setPreferredSize(new Dimension(width, height));
		history.setPreferredSize(new Dimension(width, height));
		add(nameLabel, BorderLayout.NORTH);
		add(meter, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.SOUTH);
	}

	/** Sets the name, the limits' text and the reading (the limits are set first). */
	void init(String name, String limits, byte reading, String value) {
		nameLabel.setText(name);
		setToolTipText(limits);
		updateValue(reading, value);
	}

	public void updateValue(byte reading, String value) {
		meter.reading = reading;
		meter.m_ShowString = (value == null) ? "" : value;
		valueLabel.setText(meter.m_ShowString);
		meter.repaint();
		history.add(reading, meter.m_ShowString);
	}

	/** Shows the reading history instead of the meter. */
	public void showHistory() {
		remove(meter);
		add(history, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** Shows the meter (the default view). */
	public void showMeter() {
		remove(history);
		add(meter, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** The meter; m_ShowString is the reading text it shows ("N/A" without a reading). */
	static class Meter extends JComponent {
		String m_ShowString = "";
		byte reading;
		byte maximum;
		byte minimum;

		boolean hasReading() {
			return !"N/A".equals(m_ShowString) && !m_ShowString.isEmpty();
		}
	}
}
