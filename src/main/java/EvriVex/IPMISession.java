package EvriVex;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Session tab of one device: the login form (UserID, Password, jSaveAccount, jUseSMCRakp), the
 * first tab of jTabbedPane1 until login, and after login the device's panes in jTabbedPane1
 * (addPanes). The panes share Session and udpSocket. Pane fields whose own class the program does
 * not hold take the class whose members their callers use (BMCPane the SNMP alert settings,
 * UsersPane the user accounts view, SOLPane20 and TCRPane the text console, kvmPanel and
 * kvmAMIPanel the KVM panel). The pane fields are filled from the start, as the main window's
 * close paths use them before login too; the console fields that it checks for null stay null
 * until their area fills them.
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

	/**
	 * Hosts of the views that take a ComboTabListener: each ComboTab is one tab of jTabbedPane1
	 * and shows its views as sub tabs. deviceTab holds the device view; settingTab is the host
	 * that the settings views (BMCPane, UsersPane, UsersPane20) are made with, added by their area.
	 */
	ComboTab deviceTab = new ComboTab();
	ComboTab settingTab = new ComboTab();

	IPMIDeviceView deviceView = new IPMIDeviceView(deviceTab);

	/** The settings views of the settings I area, sub tabs of settingTab. */
	NetworkSettingView networkView = new NetworkSettingView(settingTab, EvriVex_2.IPMI_DEFAULT_FONT);
	IPMIDateTimeView dateTimeView = new IPMIDateTimeView(settingTab);
	IPMIRAKPView rakpView = new IPMIRAKPView(settingTab);

	/** Whether settingTab has been shown since login (its first view loads then). */
	boolean settingShown;

	/** The sensor readings list of the sensors area, the sub tab of sensorTab. */
	ComboTab sensorTab = new ComboTab();
	SensorsReadingView readingView = new SensorsReadingView(sensorTab);

	/** Whether sensorTab has been shown since login (the readings are read then). */
	boolean sensorTabShown;

	/** The login form: the first tab of jTabbedPane1 until login. */
	JPanel loginPane = new JPanel(new GridBagLayout());

	JButton jLogin = new JButton(L.t("login.Login"));

	/** Sends the keep-alive request every keepAliveMillis while the session is active. */
	Timer keepAliveTimer;

	long keepAliveMillis = 30000;

	/** Session messages use the MD5 auth code, as the panes' requests do. */
	static final byte AUTH_MD5 = 0x02;

	RMCP rmcp;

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
		rmcp = RMCPFactory.getInstance().createRMCP(Session);

		EvriVex_2 main = EvriVex_2.getInstance();
		if (main != null)
			udpSocket = new UDPSocket(main.socketTimeout, main.retryTime);
		else
			udpSocket = new UDPSocket(5, 2);

		SensorsPane = new Sensors20();
		SensorsPane20 = new Sensors20();
		SELPane = new SELDevice20();
		SELPane20 = new SELDevice20();
		BMCPane = new Notifications_SNMP(settingTab);
		IPMDevicePane = new IPMDevice20();
		UsersPane = new UsersAccountView(settingTab);
		UsersPane20 = new UsersAccountView(settingTab);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		loginPane.add(new JLabel(L.t("main.Login_ID")), c);
		c.gridy = 1;
		loginPane.add(new JLabel(L.t("main.Password")), c);
		c.gridx = 1;
		c.gridy = 0;
		UserID.setColumns(16);
		loginPane.add(UserID, c);
		c.gridy = 1;
		Password.setColumns(16);
		loginPane.add(Password, c);
		c.gridy = 2;
		loginPane.add(jSaveAccount, c);
		c.gridy = 3;
		loginPane.add(jUseSMCRakp, c);
		c.gridy = 4;
		loginPane.add(jLogin, c);
		jLogin.addActionListener(this::jLoginActionPerformed);
		UserID.addActionListener(this::jLoginActionPerformed);
		Password.addActionListener(this::jLoginActionPerformed);

		setLayout(new BorderLayout());
		add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.addTab(L.t("login.Login"), loginPane);
		jTabbedPane1.addChangeListener(e -> paneShown());
		// the session's own tab in the main window is shown or hidden
		addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
				paneShown();
		});
	}

	/**
	 * Makes the login button the default button of the window.
	 */
	public void setDefaultButton()
	{
		if (getRootPane() != null)
			getRootPane().setDefaultButton(jLogin);
	}

	/**
	 * Logs in with the account filled into the form. The main window fills in the saved account
	 * after this call, so the login runs once the current event is done.
	 */
	public void autoLogin()
	{
		SwingUtilities.invokeLater(() -> {
			if (!UserID.getText().isEmpty())
				jLoginActionPerformed(null);
		});
	}

	/**
	 * Logs in on a thread of its own; the panes are shown when the session is set up, else the
	 * form stays with the message of the failure.
	 */
	public void jLoginActionPerformed(ActionEvent e)
	{
		if (Session.SessionActivated || !jLogin.isEnabled())
			return;
		if (UserID.getText().isEmpty())
		{
			loginFailed(L.t("login.Please_enter_the_login_ID"));
			return;
		}
		Session.userID = UserID.getText();
		Session.UserPassword = new String(Password.getPassword()).getBytes();
		Session.isSMCRAKP = jUseSMCRakp.isSelected();
		setFormEnabled(false);
		xMessage.setText(L.t("login.Logging_in"));
		new Thread(() -> {
			String failure = login();
			if (failure != null)
				udpSocket.closeSocket();
			SwingUtilities.invokeLater(() -> {
				if (failure == null)
				{
					loggedIn();
				}
				else
				{
					setFormEnabled(true);
					loginFailed(failure);
				}
			});
		}, "login " + hostName).start();
	}

	/**
	 * Sets up the session over the program's own transport: Get Channel Authentication
	 * Capabilities (no answer: the device does not respond), Get Session Challenge for an MD5
	 * session of the user, Activate Session at the highest privilege level the device grants the
	 * user (a wrong password gets no answer, as its auth code fails), Set Session Privilege Level
	 * to that level, then Get Device ID and Get System GUID for what the panes read from the
	 * session. Returns null when the session is active, else the message to show.
	 */
	String login()
	{
		String noResponse = L.t("login.No_response_from_the_device");
		String refused = L.t("login.Invalid_login_ID_or_password");
		synchronized (Session)
		{
			Session.lockout();
			try
			{
				Session.SessionID = new byte[4];
				Session.SessionSeq = new byte[4];
				if (!request(0x00, 0x38, new byte[] { 0x0E, 0x04 }))
					return noResponse;

				byte[] challenge = new byte[17];
				challenge[0] = AUTH_MD5;
				byte[] name = Session.userID.getBytes();
				System.arraycopy(name, 0, challenge, 1, Math.min(16, name.length));
				if (!request(0x00, 0x39, challenge))
					return noResponse;
				if (rmcp.compeletecode != 0)
					return refused;
				Session.SessionID = (byte[]) rmcp.retValue.get(0);

				byte[] activate = new byte[22];
				activate[0] = AUTH_MD5;
				System.arraycopy((byte[]) rmcp.retValue.get(1), 0, activate, 2, 16);
				// the device numbers its replies from the initial outbound number given here
				activate[18] = 0x01;
				Session.InboundSessionSeq = new byte[] { 0x01, 0x00, 0x00, 0x00 };
				for (byte level = 4;; level--)
				{
					activate[1] = level;
					if (!request(AUTH_MD5, 0x3A, activate))
						return refused;
					if (rmcp.compeletecode == 0)
						break;
					// 0x86: the level is above the user's
					if (rmcp.compeletecode != (byte) 0x86 || level == 2)
						return refused;
				}
				Session.SessionID = (byte[]) rmcp.retValue.get(1);
				Session.SessionSeq = (byte[]) rmcp.retValue.get(2);
				Session.MaxLevel[0] = ((byte[]) rmcp.retValue.get(3))[0];

				if (!sessionRequest(0x3B, new byte[] { Session.MaxLevel[0] }) || !sessionRequest(0x01, null))
					return noResponse;
				Session.IPMIVersion = (((byte[]) rmcp.retValue.get(4))[0] & 0x0F) >= 2 ? 2 : 0;
				Session.productID = (byte[]) rmcp.retValue.get(7);
				if (sessionRequest(0x37, null) && rmcp.compeletecode == 0)
					Session.guid = (byte[]) rmcp.retValue.get(0);
				byte[] g = Session.guid;
				Session.isPeppercon = IPMIMessagingCommand.isPepperconGUID(g) || IPMIMessagingCommand.isPepperconNoneKVMGUID(g);
				Session.isAMI = IPMIMessagingCommand.isAMIGUID(g);
				Session.isAMIX9 = IPMIMessagingCommand.isAMIX9GUID(g);
				Session.isAMI_ASPD = IPMIMessagingCommand.isAMIAspeedGUID(g);
				Session.isATEN = IPMIMessagingCommand.isATENGUID(g);
				Session.isATEN_ASPD = IPMIMessagingCommand.isATENAspeedGUID(g);
				Session.isCB3 = IPMIMessagingCommand.isCB3GUID(g);
				Session.SessionActivated = true;
				return null;
			}
			finally
			{
				Session.releaselock();
			}
		}
	}

	/**
	 * Sends one application request (netFn 0x06) with the session's header fields as the panes
	 * do; true when it was answered (the reply is then in rmcp).
	 */
	private boolean request(int authType, int cmd, byte[] data)
	{
		byte[] buffer = new byte[256];
		int[] length = new int[1];
		Vector parameters = new Vector();
		parameters.add(new byte[] { (byte) authType });
		parameters.add(Session.SessionSeq);
		parameters.add(Session.SessionID);
		if (data != null)
			parameters.add(data);
		rmcp.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) cmd, (byte) 0x41, parameters, Session, buffer, length);
		if (!udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, buffer, length[0], true))
			return false;
		rmcp.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
		return true;
	}

	/**
	 * An application request inside the activated session; an answered one moves the session
	 * sequence number on.
	 */
	private boolean sessionRequest(int cmd, byte[] data)
	{
		if (!request(AUTH_MD5, cmd, data))
			return false;
		Session.IncreaseSessionSeq();
		return true;
	}

	private void setFormEnabled(boolean enabled)
	{
		UserID.setEnabled(enabled);
		Password.setEnabled(enabled);
		jSaveAccount.setEnabled(enabled);
		jUseSMCRakp.setEnabled(enabled);
		jLogin.setEnabled(enabled);
	}

	private void loginFailed(String message)
	{
		xMessage.setText(message);
		JOptionPane.showMessageDialog(this, message, L.t("login.Login"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Saves (or forgets) the account for the device, shows the panes in place of the login form
	 * and keeps the session alive.
	 */
	private void loggedIn()
	{
		if (jSaveAccount.isSelected())
			DeviceNameAccount.save(hostName, Session.userID, new String(Session.UserPassword));
		else
			DeviceNameAccount.remove(hostName);
		addPanes();
		jTabbedPane1.remove(loginPane);
		keepAliveTimer = new Timer("keep-alive " + hostName, true);
		keepAliveTimer.schedule(new TimerTask()
		{
			public void run()
			{
				keepAlive();
			}
		}, keepAliveMillis, keepAliveMillis);
		xMessage.setText(L.t("login.Login_succeeded"));
	}

	/**
	 * Puts the session's panes into jTabbedPane1 after login. This is the one place where each
	 * area joins its pane: it gives the pane the session and the main window's message label as
	 * the pane's init or preset takes them, and adds its tab here in the order of the tabs (a view
	 * that takes a ComboTabListener as a sub tab of its ComboTab host, the host as the tab). What a
	 * pane does only while it is shown (polling, loading when first shown) goes into paneShown.
	 */
	private void addPanes()
	{
		// device area: the device view on IPMI 2.0 devices, the older device pane on IPMI 1.5
		// ones (preset when shown)
		if (Session.IPMIVersion == 0)
		{
			jTabbedPane1.addTab(L.t("login.IPMI_Device"), IPMDevicePane);
		}
		else
		{
			deviceView.init(Session, xMessage);
			deviceTab.addSubTab(deviceView, L.t("login.IPMI_Device"), ComboTab.BUTTON_REFRESH);
			jTabbedPane1.addTab(L.t("login.IPMI_Device"), deviceTab);
		}
		// sensors area: the meter pane (loaded when first shown, refreshed by its timer while
		// shown) and the sensor readings list (read when first shown)
		jTabbedPane1.addTab(L.t("login.Sensors"), sensorsPane());
		readingView.init(Session);
		sensorTab.addSubTab(readingView, L.t("login.Sensor_Readings"), ComboTab.BUTTON_REFRESH);
		jTabbedPane1.addTab(L.t("login.Sensor_Readings"), sensorTab);
		// event log area: the health and maintenance event log (preset when first shown)
		jTabbedPane1.addTab(L.t("login.Event_Log"), Session.IPMIVersion == 0 ? SELPane : SELPane20);
		// settings area: the network view first, as it loads when settingTab is first shown;
		// the other views load when their sub tab is chosen
		networkView.init(Session);
		dateTimeView.init(Session, xMessage);
		rakpView.init(Session, xMessage);
		settingTab.addSubTab(networkView, L.t("login.Network"), ComboTab.BUTTON_SAVE, ComboTab.BUTTON_REFRESH);
		settingTab.addSubTab(dateTimeView, L.t("login.Date_and_Time"), ComboTab.BUTTON_SAVE, ComboTab.BUTTON_REFRESH);
		settingTab.addSubTab(rakpView, L.t("login.RAKP"), ComboTab.BUTTON_REFRESH);
		// settings II: the users view (loads when settingTab is first shown) and the SNMP alerts,
		// LAN mode and fan mode view (set up then, read when its sub tab is chosen)
		usersView().init(Session, xMessage);
		settingTab.addSubTab(usersView(), L.t("login.Users"), ComboTab.BUTTON_SAVE, ComboTab.BUTTON_ADD_USER, ComboTab.BUTTON_REFRESH);
		settingTab.addSubTab(BMCPane, L.t("login.Configuration"), ComboTab.BUTTON_SAVE, ComboTab.BUTTON_REFRESH);
		jTabbedPane1.addTab(L.t("login.BMC_Setting"), settingTab);
		// console area: the text console, the KVM console panel (it reads the device's console
		// settings as it is made) and virtual media (preset when shown)
		SOLPane20.preset(udpSocket, Session, xMessage);
		jTabbedPane1.addTab(L.t("login.Text_Console"), SOLPane20);
		kvmPanel = kvmATENPanel = new KVMATENPanel(Session.userID, new String(Session.UserPassword), Session.SIP,
				Session.guid, xMessage, Session.isSMCRAKP);
		jTabbedPane1.addTab(L.t("login.Video_Console"), kvmPanel);
		virtualMedia = new VirtualMediaAten(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
		jTabbedPane1.addTab(L.t("login.Virtual_Media"), virtualMedia);
	}

	/**
	 * The users view of the session's IPMI version.
	 */
	UsersAccountView usersView()
	{
		return Session.IPMIVersion == 0 ? UsersPane : UsersPane20;
	}

	/**
	 * The sensors meter pane of the session's IPMI version.
	 */
	Sensors20 sensorsPane()
	{
		return Session.IPMIVersion == 0 ? SensorsPane : SensorsPane20;
	}

	/**
	 * Runs when another tab of jTabbedPane1 is shown, or the session's tab in the main window is
	 * shown or hidden: starts what the shown pane does while shown and stops it for the others.
	 */
	private void paneShown()
	{
		Component shown = isShowing() ? jTabbedPane1.getSelectedComponent() : null;
		// sensors area
		Sensors20 sensors = sensorsPane();
		if (shown == sensors && Session.SessionActivated && !sensors.bLoaded)
		{
			Session.Loading = jTabbedPane1.getSelectedIndex();
			sensors.preset(hostName, udpSocket, Session, xMessage, deviceFile);
			sensors.showFrame();
			sensors.GetSensors();
		}
		sensors.setRefreshFlag(shown == sensors && Session.SessionActivated);
		if (shown == sensorTab && Session.SessionActivated && !sensorTabShown)
		{
			sensorTabShown = true;
			readingView.refresh();
		}
		// device area
		if (shown == deviceTab && Session.SessionActivated)
			deviceView.startTimer();
		else
			deviceView.stopTimer();
		if (shown == IPMDevicePane && Session.SessionActivated)
		{
			Session.Loading = jTabbedPane1.getSelectedIndex();
			IPMDevicePane.preset(udpSocket, Session, xMessage, TCRPane);
		}
		IPMDevicePane.setCheckFlag(shown == IPMDevicePane);
		// console area
		if (shown == virtualMedia && virtualMedia != null && Session.SessionActivated)
		{
			Session.Loading = jTabbedPane1.getSelectedIndex();
			virtualMedia.preset(Session, xMessage);
			virtualMedia.present();
		}
		// event log area
		if ((shown == SELPane || shown == SELPane20) && Session.SessionActivated)
		{
			Session.Loading = jTabbedPane1.getSelectedIndex();
			((SELDevice20) shown).preset(udpSocket, Session, xMessage);
		}
		// settings area
		if (shown == settingTab && Session.SessionActivated && !settingShown)
		{
			settingShown = true;
			settingTab.resetDefaultTab();
			networkView.load();
			Session.Loading = jTabbedPane1.getSelectedIndex();
			BMCPane.init(udpSocket, Session, xMessage);
			usersView().load();
		}
	}

	/**
	 * Asks the device for the session's privilege level (Set Session Privilege Level, no change),
	 * which keeps the session from timing out on the device. When the device no longer answers,
	 * the session is over: the main window closes it by its no-response path.
	 */
	void keepAlive()
	{
		boolean answered;
		synchronized (Session)
		{
			if (!Session.SessionActivated)
				return;
			Session.lockout();
			answered = sessionRequest(0x3B, new byte[] { 0x00 });
			Session.releaselock();
		}
		if (!answered && !udpSocket.bClosed)
		{
			stopTimer();
			Session.SessionActivated = false;
			udpSocket.closeSocket();
			EvriVex_2.getInstance().closeActivatelySessionFromNoResponse(hostName);
		}
	}

	/**
	 * Stops the session's timers.
	 */
	public void stopTimer()
	{
		if (keepAliveTimer != null)
		{
			keepAliveTimer.cancel();
			keepAliveTimer = null;
		}
		deviceView.stopTimer();
		IPMDevicePane.setCheckFlag(false);
		IPMDevicePane.stopACPITimer();
		SensorsPane.setRefreshFlag(false);
		SensorsPane20.setRefreshFlag(false);
		dateTimeView.stopTimer();
		networkView.close();
	}

	/**
	 * Closes the session on the device (Close Session, one try: the session ends here whether or
	 * not the device answers).
	 */
	public void DropSession(boolean doLogger)
	{
		stopTimer();
		boolean closed;
		synchronized (Session)
		{
			Session.lockout();
			udpSocket.setRetry(false);
			closed = sessionRequest(0x3C, Session.SessionID) && rmcp.compeletecode == 0;
			Session.SessionActivated = false;
			Session.releaselock();
		}
		udpSocket.closeSocket();
		if (doLogger)
			Logger.writeLog("Session for " + hostName + " closed" + (closed ? "" : " (no answer from the device)"));
	}
}
