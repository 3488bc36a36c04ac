package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One temperature sensor that reports a status byte instead of degrees (SDR type 0xC0): its state
 * bits 0x01 Low, 0x02 Medium, 0x04 High, 0x08 Overheat; 0x07 is the status without a reading,
 * and Sensors20 hides the panel while it is shown.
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
		String text;
		switch (status) {
		case 0x01: text = "Low"; break;
		case 0x02: text = "Medium"; break;
		case 0x04: text = "High"; break;
		case 0x08: text = "Overheat"; break;
		case 0x07: text = "N/A"; break;
		default: text = "Unknown"; break;
		}
		statusLabel.setText(text);
		statusLabel.setForeground(status == 0x04 || status == 0x08 ? Color.red : Color.blue);
	}
}
