package EvriVex;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Session tab of one device: the login form (UserID, Password, jSaveAccount, jUseSMCRakp) and,
 * after login, the device's panes in jTabbedPane1. The panes share Session and udpSocket. Pane
 * fields whose own class the program does not hold take the class whose members their callers
 * use (BMCPane the SNMP alert settings, UsersPane the user accounts view, SOLPane20 and TCRPane
 * the text console, kvmPanel and kvmAMIPanel the KVM panel).
 */
public class IPMISession extends JPanel
{
	public CSession Session;

	public UDPSocket udpSocket;

	public JTextField UserID = new JTextField();

	public JPasswordField Password = new JPasswordField();

	public JCheckBox jSaveAccount = new JCheckBox(L.t("login.save_ID_and_Password"));

	public JCheckBox jUseSMCRakp = new JCheckBox("SMC RAKP");

	public JTabbedPane jTabbedPane1 = new JTabbedPane();

	// panes of the session
	public Sensors20 SensorsPane;
	public Sensors20 SensorsPane20;
	public SELDevice20 SELPane;
	public SELDevice20 SELPane20;
	public Notifications_SNMP BMCPane;
	public IPMDevice20 IPMDevicePane;
	public UsersAccountView UsersPane;
	public UsersAccountView UsersPane20;
	public TCR SOLPane20 = new TCR();
	public TCR TCRPane = new TCR();
	public VirtualMediaAten virtualMedia;
	public KVMATENPanel kvmATENPanel;
	public KVMATENPanel kvmAMIPanel;
	public KVMATENPanel kvmPanel;

	String hostName;

	String description;

	JLabel xMessage;

	DeviceFile deviceFile;

	public IPMISession(String hostName, String ip, String description, JLabel xMessage,
			DeviceFile deviceFile)
	{
		this.hostName = hostName;
		this.description = description;
		this.xMessage = xMessage;
		this.deviceFile = deviceFile;

		Session = new CSession();
		Session.SIP = ip;
		Session.ipmiSession = this;

		EvriVex_2 main = EvriVex_2.getInstance();
		if (main != null)
			udpSocket = new UDPSocket(main.socketTimeout, main.retryTime);
		else
			udpSocket = new UDPSocket(5, 2);

		// GAP: session (the login form's layout and, after login, the panes in jTabbedPane1)
	}

	/**
	 * Makes the login button the default button of the window.
	 */
	public void setDefaultButton()
	{
		// GAP: session
	}

	/**
	 * Logs in with the account filled into the form.
	 */
	public void autoLogin()
	{
		// GAP: session
	}

	public void jLoginActionPerformed(ActionEvent e)
	{
		// GAP: session
	}

	/**
	 * Stops the session's timers.
	 */
	public void stopTimer()
	{
		// GAP: session
	}

	/**
	 * Closes the session on the device.
	 */
	public void DropSession(boolean doLogger)
	{
		// GAP: session
	}
}
