package EvriVex;

import EvriVex.blade.BladeSensorPanel;
import EvriVex.blade.BladeSystemPanel;
import EvriVex.blade.SELPanel;
import EvriVex.micro.LabelMicroBladeComponent;
import EvriVex.micro.MicroBladeKVMPanel;
import EvriVex.micro.NodeStatusPanel;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMicroBladeOEMCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Session tab of a chassis management module (CMM): login, the chassis entity read from it and
 * the pages (CMMUIPanel) that show it. The login opens a session at the highest privilege level
 * the account has; the chassis is read over it at login and every refreshMillis until the
 * session is closed, and its observers (the pages) are told each time. The pages open sessions of
 * their own with the account (ipmiInterfaceConfig, or ip, loginID and loginPassword).
 * A micro-blade chassis (DeviceStatus.isMicroBladeCMMType) is read into microbladeEntity and shown
 * by the micro/ pages (node status, node KVM); any other into bladeSystemEntity and shown by the
 * blade pages.
 */
public class CMMSessionPanel extends JPanel {

	String ip;
	String loginID;
	String loginPassword;
	public IPMIInterfaceConfig ipmiInterfaceConfig;
	public MicroBladeEntity microbladeEntity;
	public BladeSystemEntity bladeSystemEntity = new BladeSystemEntity();
	CMMLoginPanel cmmLoginPanel = new CMMLoginPanel();
	CMMSessionMessageBarPanel sessionMessageBarPanel = new CMMSessionMessageBarPanel();
	/** The main window's message label. */
	JLabel xMessage;

	private String deviceName;
	private String description;
	private DeviceFile deviceFile;

	/** The login page until login, then the pages. */
	JPanel cards = new JPanel(new CardLayout());
	JTabbedPane jTabbedPane1 = new JTabbedPane();

	BladeSystemPanel bladeSystemPanel = new BladeSystemPanel();
	CMMPowerControllerPanel powerControllerPanel = new CMMPowerControllerPanel();
	BladeSensorPanel bladeSensorPanel = new BladeSensorPanel();
	SELPanel selPanel = new SELPanel();

	/** The chassis is a micro-blade chassis; its pages are made at login. */
	boolean microBlade;
	NodeStatusPanel nodeStatusPanel;
	MicroBladeKVMPanel microBladeKVMPanel;

	ReducePowerProblem reducePowerProblem = new ReducePowerProblem(this);

	/** The session the chassis is read over, from login to closeCMM. */
	ISessionController sessionController;
	IPMICMMOEMCommand cmmCommand;
	IPMIMicroBladeOEMCommand microBladeCommand;
	/** The privilege level of the login (2 user, 3 operator, 4 administrator). */
	int privilege;
	boolean loggedIn;

	Timer refreshTimer;
	long refreshMillis = 10000;

	public CMMSessionPanel(String deviceName, String ip, String description, JLabel message,
			DeviceFile deviceFile) {
		this.deviceName = deviceName;
		this.ip = ip;
		this.description = description;
		this.xMessage = message;
		this.deviceFile = deviceFile;
		EvriVex_2 main = EvriVex_2.getInstance();
		microBlade = main != null && main.deviceStatus.isMicroBladeCMMType(ip);

		setLayout(new BorderLayout());
		sessionMessageBarPanel.setVisible(false);
		add(sessionMessageBarPanel, BorderLayout.NORTH);
		cards.add(cmmLoginPanel, "login");
		cards.add(jTabbedPane1, "pages");
		add(cards, BorderLayout.CENTER);

		cmmLoginPanel.jLogin.addActionListener(this::jLoginActionPerformed);
		cmmLoginPanel.UserID.addActionListener(this::jLoginActionPerformed);
		cmmLoginPanel.Password.addActionListener(this::jLoginActionPerformed);
		jTabbedPane1.addChangeListener(e -> {
			Component shown = jTabbedPane1.getSelectedComponent();
			if (shown instanceof CMMUIPanel)
				((CMMUIPanel) shown).present();
		});
	}

	/** Makes the login button the default button of the window. */
	public void setDefaultButton() {
		if (getRootPane() != null)
			getRootPane().setDefaultButton(cmmLoginPanel.jLogin);
	}

	/**
	 * Logs in on a thread of its own; the pages are shown when the chassis has been read, else the
	 * form stays with the message of the failure.
	 */
	void jLoginActionPerformed(ActionEvent e) {
		if (loggedIn || !cmmLoginPanel.jLogin.isEnabled())
			return;
		if (cmmLoginPanel.UserID.getText().isEmpty()) {
			loginFailed(L.t("login.Please_enter_the_login_ID"));
			return;
		}
		loginID = cmmLoginPanel.UserID.getText();
		loginPassword = new String(cmmLoginPanel.Password.getPassword());
		cmmLoginPanel.setFormEnabled(false);
		xMessage.setText(L.t("login.Logging_in"));
		new Thread(() -> {
			String failure = login();
			SwingUtilities.invokeLater(() -> {
				if (failure == null) {
					loggedIn();
				} else {
					cmmLoginPanel.setFormEnabled(true);
					loginFailed(failure);
				}
			});
		}, "login " + deviceName).start();
	}

	/**
	 * Asks the CMM for its authentication capabilities (no answer: the device does not respond),
	 * opens a session at the highest privilege level the account gets (none: the account is
	 * refused) and reads the chassis. Returns null when done, else the message to show.
	 */
	String login() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(loginID);
		config.setPassword(loginPassword);
		EvriVex_2 main = EvriVex_2.getInstance();
		if (main != null) {
			config.setTimeout(main.socketTimeout);
			config.setRetry(main.retryTime);
		}
		if (IPMIVersion.getSessionController(config) == null)
			return L.t("login.No_response_from_the_device");
		IPMICMMOEMCommand command = new IPMICMMOEMCommand(null);
		IPMIMicroBladeOEMCommand microCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sc = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(config,
				microBlade ? microCommand : command);
		if (sc == null)
			return L.t("login.Invalid_login_ID_or_password");
		try {
			if (microBlade) {
				MicroBladeEntity entity = new MicroBladeEntity();
				microCommand.getMicroBladeStatus(entity);
				microbladeEntity = entity;
			} else
				command.getBladeSystemStatus(bladeSystemEntity);
		} catch (IPMIException ex) {
			sc.closeSession();
			return L.t("login.No_response_from_the_device");
		}
		ipmiInterfaceConfig = config;
		privilege = config.getPrivilege();
		sessionController = sc;
		cmmCommand = command;
		microBladeCommand = microCommand;
		return null;
	}

	private void loginFailed(String message) {
		xMessage.setText(message);
		JOptionPane.showMessageDialog(this, message, L.t("login.Login"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the pages in place of the login page and reads the chassis from now on.
	 */
	private void loggedIn() {
		loggedIn = true;
		addPanes();
		((CardLayout) cards.getLayout()).show(cards, "pages");
		checkProblems();
		refreshTimer = new Timer("CMM " + deviceName, true);
		refreshTimer.schedule(new TimerTask() {
			public void run() {
				refresh();
			}
		}, refreshMillis, refreshMillis);
		xMessage.setText(L.t("login.Login_succeeded"));
	}

	/**
	 * Presets the pages with this session and the message label, adds their tabs and gives them
	 * the login's privilege level.
	 */
	private void addPanes() {
		if (microBlade) {
			nodeStatusPanel = new NodeStatusPanel();
			nodeStatusPanel.preset(this);
			microbladeEntity.addObserver(nodeStatusPanel);
			jTabbedPane1.addTab(L.t("cmm.session.Node_Status"), nodeStatusPanel);
			microBladeKVMPanel = new MicroBladeKVMPanel(ipmiInterfaceConfig);
			microBladeKVMPanel.preset(this);
			jTabbedPane1.addTab(L.t("cmm.session.KVM"), microBladeKVMPanel);
		} else
			addBladePanes();
		for (Component c : jTabbedPane1.getComponents()) {
			if (!(c instanceof CMMUIPanel))
				continue;
			CMMUIPanel page = (CMMUIPanel) c;
			if (privilege >= 4)
				page.setAdministratorPrivilege();
			else if (privilege == 3)
				page.setOperatorPrivilege();
			else
				page.setUserPrivilege();
		}
	}

	private void addBladePanes() {
		bladeSystemPanel.preset(this, xMessage);
		jTabbedPane1.addTab(L.t("cmm.session.Blade_System"), bladeSystemPanel);
		powerControllerPanel.preset(this, xMessage);
		jTabbedPane1.addTab(L.t("cmm.session.Power_Control"), powerControllerPanel);
		bladeSensorPanel.preset(this, xMessage);
		jTabbedPane1.addTab(L.t("cmm.session.Blade_Sensors"), bladeSensorPanel);
		selPanel.preset(this, xMessage);
		selPanel.setIPMIPrivilege(privilege);
		jTabbedPane1.addTab(L.t("cmm.session.Event_Log"), selPanel);
	}

	/**
	 * Reads the chassis again; its observers update themselves.
	 */
	synchronized void refresh() {
		if (sessionController == null)
			return;
		try {
			if (microBlade) {
				microBladeCommand.getMicroBladeStatus(microbladeEntity);
				return;
			}
			cmmCommand.getBladeSystemStatus(bladeSystemEntity);
			SwingUtilities.invokeLater(this::checkProblems);
		} catch (IPMIException e) {
			xMessage.setText(L.t("login.No_response_from_the_device"));
		}
	}

	/** Shows the message bar while the chassis reports a problem that it knows. */
	void checkProblems() {
		sessionMessageBarPanel.setVisible(reducePowerProblem.check());
	}

	/** Logs out and stops the session's pages. */
	public void closeCMM() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (nodeStatusPanel != null)
			stopBlinking(nodeStatusPanel);
		if (microBladeKVMPanel != null)
			stopBlinking(microBladeKVMPanel);
		synchronized (this) {
			if (sessionController != null) {
				sessionController.closeSession();
				sessionController = null;
			}
		}
		loggedIn = false;
	}

	/** Stops the blinking of the chassis labels, each of which runs a timer of its own. */
	private static void stopBlinking(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof LabelMicroBladeComponent) {
				((LabelMicroBladeComponent) x).setAlertVisible(false);
				((LabelMicroBladeComponent) x).setFlashingVisible(false);
			} else if (x instanceof Container)
				stopBlinking((Container) x);
		}
	}
}
