package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One temperature sensor that reports a status byte instead of degrees (SDR type 0xC0). Sensors20
 * hides it while the status is 0x07.
 */
public class JTextTempPanel extends JPanel {

	int sensorNumber;
	/** The last status byte. */
	byte reading;

	private JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
	private JLabel statusLabel = new JLabel(" ", SwingConstants.CENTER);

	public JTextTempPanel(String name, int sensorNumber) {
		this.sensorNumber = sensorNumber;
		setLayout(new BorderLayout());
		nameLabel.setText(name);
		add(nameLabel, BorderLayout.NORTH);
		add(statusLabel, BorderLayout.CENTER);
	}

	public void updateStatus(byte status) {
		reading = status;
		// GAP: sensors (the text for each status)
	}
}
