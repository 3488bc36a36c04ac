package EvriVex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu). The chosen image is served by the Remote Flash TFTP service (tftpd, on
 * its tftpd.address and tftpd.port) while the device, told over an IPMI session, fetches and
 * flashes it; the device is then reset and its new firmware version shown. The dialogs of the
 * other older board families extend this one with their board name and image file suffix.
 */
public class FlashFirmware extends JDialog implements IPMIDCMOEMCommand.Progress {

	/** Seconds the restarting device has to answer again. */
	static final int RESTART_WAIT = 60;

	private String deviceIP;

	/** The suffix of the image files the chooser offers, or null for any file. */
	String imageSuffix;

	JTextField userField = new JTextField(12);
	JPasswordField passwordField = new JPasswordField(12);
	JLabel currentVersionLabel = new JLabel(" ");
	JTextField fileField = new JTextField(25);
	JButton browseButton = new JButton("Browse");
	JButton flashButton = new JButton("Flash");
	JButton closeButton = new JButton("Close");
	JProgressBar progressBar = new JProgressBar();
	JLabel statusLabel = new JLabel("Ready");

	public FlashFirmware(String deviceIP) {
		super(EvriVex_2.getInstance(), true);
		this.deviceIP = deviceIP;
		setImageType("SIM IPMI", null);

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(form, 0, "IP:", new JLabel(deviceIP), null);
		addRow(form, 1, L.t("flash.Login_ID"), userField, null);
		addRow(form, 2, L.t("flash.Password"), passwordField, null);
		addRow(form, 3, "Current Firmware version:", currentVersionLabel, null);
		addRow(form, 4, "File:", fileField, browseButton);
		addRow(form, 5, null, progressBar, null);
		addRow(form, 6, null, statusLabel, null);
		progressBar.setStringPainted(true);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(flashButton);
		buttons.add(closeButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		browseButton.addActionListener(e -> browse());
		flashButton.addActionListener(e -> flash());
		closeButton.addActionListener(e -> dispose());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	private static void addRow(JPanel form, int row, String label, JComponent field, JComponent button) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		if (label != null)
			form.add(new JLabel(label), c);
		c.gridx = 1;
		c.gridwidth = button == null ? 2 : 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		if (label == null) {
			c.gridx = 0;
			c.gridwidth = 3;
		}
		form.add(field, c);
		if (button != null) {
			c.gridx = 2;
			c.gridwidth = 1;
			c.weightx = 0;
			form.add(button, c);
		}
	}

	/**
	 * Sets the board named in the title and the suffix of the image files the chooser offers.
	 */
	void setImageType(String board, String suffix) {
		imageSuffix = suffix;
		setTitle(L.t("main.Update_IPMI_Firmware") + " - " + board + " (" + deviceIP + ")");
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser();
		if (imageSuffix != null)
			chooser.setFileFilter(new FileNameExtensionFilter("(*." + imageSuffix + ")", imageSuffix));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			fileField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	private void flash() {
		File image = new File(fileField.getText());
		if (!image.isFile()) {
			JOptionPane.showMessageDialog(this, L.t("flash.Please_select_file"));
			return;
		}
		String user = userField.getText();
		String password = new String(passwordField.getPassword());
		setBusy(true);
		new Thread(() -> {
			String result = update(image, user, password);
			SwingUtilities.invokeLater(() -> {
				statusLabel.setText(result);
				setBusy(false);
			});
		}, "firmware update " + deviceIP).start();
	}

	/**
	 * The whole update; returns the closing message.
	 */
	String update(File image, String user, String password) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(deviceIP);
		config.setUserName(user);
		config.setPassword(password);
		config.setPrivilege((byte) 4);
		EvriVex_2 main = EvriVex_2.getInstance();
		if (main != null) {
			config.setTimeout(main.socketTimeout);
			config.setRetry(main.retryTime);
		}
		message("Login ...");
		IPMIGlobalCommand global = new IPMIGlobalCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(config, global);
		if (session == null)
			return "Login failed";
		showVersion(global.getDevice());

		tftpd service = new tftpd(main, false);
		try {
			if (service.server == null)
				return "Cannot start the TFTP service on " + tftpd.address + ":" + tftpd.port;
			service.jFolderField.setText(image.getParent());
			message("Uploading file ");
			new IPMIDCMOEMCommand(session).updateFirmwareByTFTP(serverAddress(), service.server.getLocalPort(),
					image.getName(), this);
			// the device runs the new firmware after its reset, which also ends this session
			message("Resetting BMC ...");
			global.coldReset();
		} catch (IPMIException | IOException e) {
			return e.getMessage();
		} finally {
			session.closeSession();
			service.closeService();
		}

		message("Wait for Link up ...");
		for (int i = 0; i < RESTART_WAIT && IPMIMessagingCommand.getSystemGUIDByIP(deviceIP) == null; i++)
			sleep(1000);
		session = SessionControllerFactory.createSessionController(config, global);
		if (session == null)
			return "Device connection recover failed.";
		showVersion(global.getDevice());
		session.closeSession();
		return "Firmware update completed";
	}

	/**
	 * The address the device reaches this machine at: the TFTP service's own, or when that listens
	 * on every interface, the one this machine sends to the device from.
	 */
	private InetAddress serverAddress() throws IOException {
		InetAddress bound = InetAddress.getByName(tftpd.address);
		if (!bound.isAnyLocalAddress())
			return bound;
		try (DatagramSocket probe = new DatagramSocket()) {
			probe.connect(InetAddress.getByName(deviceIP), 623);
			return probe.getLocalAddress();
		}
	}

	private void showVersion(DeviceInfo info) {
		if (info == null)
			return;
		String version = info.firmwareRevision1 + "." + ByteUtility.byteToHex(info.firmwareRevision2)
				+ (info.usingAuxiliaryFWVesion ? "." + ByteUtility.byteToHex(info.auxiliaryFirmwareRevisionInfo[0]) : "");
		SwingUtilities.invokeLater(() -> currentVersionLabel.setText(version));
	}

	private void setBusy(boolean busy) {
		userField.setEnabled(!busy);
		passwordField.setEnabled(!busy);
		fileField.setEnabled(!busy);
		browseButton.setEnabled(!busy);
		flashButton.setEnabled(!busy);
		closeButton.setEnabled(!busy);
		setDefaultCloseOperation(busy ? DO_NOTHING_ON_CLOSE : DISPOSE_ON_CLOSE);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void setValue(int value) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(value));
	}

	@Override
	public void message(String message) {
		SwingUtilities.invokeLater(() -> statusLabel.setText(message));
	}

	@Override
	public void left(long seconds) {
	}
}
