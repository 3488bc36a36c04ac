/*
 * Emails an alert for each trap while the feature is enabled. The settings fields are edited by
 * showSettingsDialog and read by sendToQueue. sendToQueue builds the subject and body on the
 * caller's thread and hands the SMTP work to a single daemon thread, so the caller never waits for
 * the mail server. Each send's outcome is written to the frame's email bar back on the event
 * thread.
 */
package EvriVex.trap;

import EvriVex.L;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.awt.GridLayout;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Sends an alert email for received traps. showSettingsDialog lets the user set it up; sendToQueue queues
 * a trap for sending. The mails leave one at a time from a background thread, through the SMTP
 * server set in the dialog; the frame's email bar tells how the last one went.
 */
public class TrapEmail {

	TrapViewFrame trapViewFrame;

	/**
	 * Stays false until the user ticks the box in the dialog; while it is false, sendToQueue drops
	 * every trap.
	 */
	boolean enabled = false;
	String smtpServer = "";
	String smtpPort = "25";
	String sender = "";
	String recipients = "";

	/**
	 * With one worker thread, mails leave in the order they were queued. Being a daemon thread, it
	 * does not keep the JVM running at exit.
	 */
	ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Trap Email");
		t.setDaemon(true);
		return t;
	});

	public TrapEmail(TrapViewFrame trapViewFrame) {
		this.trapViewFrame = trapViewFrame;
	}

	public void showSettingsDialog() {
		JCheckBox enableBox = new JCheckBox(L.t("trap.frame.Email_when_receiving_trap"), enabled);
		JTextField serverField = new JTextField(smtpServer, 20);
		JTextField portField = new JTextField(smtpPort, 20);
		JTextField senderField = new JTextField(sender, 20);
		JTextField recipientsField = new JTextField(recipients, 20);
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.add(new JLabel("SMTP Server"));
		panel.add(serverField);
		panel.add(new JLabel("Port"));
		panel.add(portField);
		panel.add(new JLabel("From"));
		panel.add(senderField);
		panel.add(new JLabel("To (separated by commas)"));
		panel.add(recipientsField);
		// If the user cancels or closes the dialog, every setting stays as it was; the fields are
		// copied only on OK.
		if (JOptionPane.showConfirmDialog(trapViewFrame, new Object[] { enableBox, panel }, L.t("trap.frame.Email"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		enabled = enableBox.isSelected();
		smtpServer = serverField.getText().trim();
		smtpPort = portField.getText().trim();
		sender = senderField.getText().trim();
		recipients = recipientsField.getText().trim();
		// The bar lists the recipients while sending is on and is cleared when it is off.
		trapViewFrame.jEmailBar.setText(enabled ? "Email: " + recipients : "");
	}

	public void sendToQueue(BaseTrap trap) {
		if (!enabled)
			return;
		String text, from;
		// Type 0 is cast to SNMPv1Trap and any other type to SNMPv3Trap. The v1 body includes the
		// community and time; the v3 body includes the sensor type and name.
		if (trap.getTrapType() == 0) {
			SNMPv1Trap v1trap = (SNMPv1Trap) trap;
			from = v1trap.getIp();
			text = L.t("trap.control.Sender") + ": " + from + "\n" + L.t("trap.control.Community") + ": "
					+ v1trap.getCommunity() + "\n" + L.t("trap.control.Sensor") + ": " + v1trap.getSensor() + "\n"
					+ L.t("trap.control.Description") + ": " + v1trap.getDescription() + "\n"
					+ L.t("trap.control.LocalTimeStamp") + ": " + v1trap.getTime() + "\n";
		} else {
			SNMPv3Trap v3trap = (SNMPv3Trap) trap;
			from = v3trap.getTrapSourceIP();
			text = L.t("trap.control.Sender") + ": " + from + "\n" + L.t("trap.control.SensorType")
					+ ": " + v3trap.getSelSensorType() + "\n" + L.t("trap.control.SensorName") + ": "
					+ v3trap.getSelSensorName() + "\n" + L.t("trap.control.Description") + ": "
					+ v3trap.getSelDescription() + "\n";
		}
		String subject = L.t("trap.control.a_trap_received") + ": " + from;
		// The properties are built per mail from the current settings. The 10000 ms connect and
		// read timeouts bound how long one unreachable server holds up the queue.
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpServer);
		props.put("mail.smtp.port", smtpPort);
		props.put("mail.smtp.connectiontimeout", "10000");
		props.put("mail.smtp.timeout", "10000");
		// The settings are copied now, so editing them after queuing does not change a mail that
		// is still waiting.
		String mailFrom = sender, to = recipients;
		queue.execute(() -> {
			String result;
			try {
				MimeMessage message = new MimeMessage(Session.getInstance(props));
				message.setFrom(new InternetAddress(mailFrom));
				// The recipient string is parsed as a comma-separated list; a malformed address
				// throws a MessagingException, which ends in the failure text below.
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
				message.setSubject(subject);
				message.setSentDate(new Date());
				message.setText(text);
				Transport.send(message);
				result = "Email sent to " + to;
			} catch (MessagingException e) {
				result = "Email failed: " + e.getMessage();
			}
			String shown = result;
			// Swing is updated only on the event thread; shown is an effectively final copy that
			// the lambda can capture.
			SwingUtilities.invokeLater(() -> trapViewFrame.jEmailBar.setText(shown));
		});
	}
}
