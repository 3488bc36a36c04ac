/*
 * Swing panel that shows which remote-console interface (Java or HTML5) a BMC uses, lets the user
 * switch it, and launches the console. The constructor builds the widgets disabled. A background
 * thread then fills the shared IPMIInterfaceConfig, opens an IPMI session, asks a
 * KVMSessionConnection for the current interface, decides whether the Redfish HTML5 path is
 * allowed, and only then enables the controls on the event thread. A launch either starts a Java
 * viewer process, whose handle is kept in viewers for stopVM, or follows Redfish resources to an
 * HTML5 console URL that is opened in a browser.
 */
package EvriVex;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.SystemLockdownCommand;
import com.supermicro.ipmi.kvm.authentication.KVMSessionConnection;
import com.supermicro.ipmi.text.LicenseManager;
import com.supermicro.redfish.BasicAuthClient;
import com.supermicro.redfish.RedfishHttpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class KVMATENPanel extends JPanel{
	
	/**
	 * Interface codes compared with what KVMSessionConnection.getKVMInterface returns and passed
	 * to switchKVMInterface; -1 means the interface is not known yet.
	 */
	private static final int KVM_INTERFACE_JAVA = 0;
	private static final int KVM_INTERFACE_HTML5 = 1;
	private static final int KVM_INTERFACE_UNKNOW = -1;
	/**
	 * Written by the startup thread and the switch workers, read by the UI handlers; a failed
	 * switch sets it back to the other interface so that refreshUI restores the matching button.
	 */
	private int kvmInterface = KVM_INTERFACE_UNKNOW;
	
	/**
	 * Device identifier; the IPMIMessagingCommand checks use it to refuse unsupported devices,
	 * pick the viewer type and decide whether a license check is needed.
	 */
	byte[] guid;	
	String userID;
	String userPassword;
	String ip;
	boolean isCreateUI = false;
	JPanel jPanelMain = new JPanel();
	JPanel jPanelFisrtLine = new JPanel();
	JPanel jPanelSecondLine = new JPanel();
	JPanel jPanelThirdLine = new JPanel();
	JPanel jPanelFourthLine = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();	
	TitledBorder titledBorder1 = new TitledBorder("");
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton jButtonLaunch = new JButton();
	JLabel jLabelDescription = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabelCurrentKVM = new JLabel();
	/**
	 * Replaced in the constructor by the caller's status label, so messages from this panel appear
	 * outside it.
	 */
	JLabel jLabelWindowsMsgBar = new JLabel();

	Icon icon = new ImageIcon(this.getClass().getResource("/images/device_aten.gif"));
	/**
	 * Connection settings filled by initial(); every session, the KVM connection and the Redfish
	 * client are built from it, so initial() must run before any of them.
	 */
	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
	ISessionController sessionController;
	IPMIInterface rmcp;
	KVMSessionConnection kvmSession;
	ButtonGroup kvmInterfaceButtonGroup = new ButtonGroup();
	JRadioButton javaRadioButton = new JRadioButton();
	JRadioButton htmlRadioButton = new JRadioButton();
	/**
	 * Set by checkRedfishKVM; it gates both the HTML5 radio button and the HTML5 launch.
	 */
	boolean enableRedfishKVM;
	boolean enableSMCRAKP;
	/** The console viewers launched from this panel. */
	final List<ProcessHandle> viewers = new ArrayList<>();
	
	private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	
	private Icon lightBulbIcon = new ImageIcon(this.getClass().getResource("/images/lightBulb.png"));
	/**
	 * The 45-pixel left inset of its border, set in jbInit, leaves room for the bulb icon painted
	 * at x=20 after the normal text painting.
	 */
	private JTextArea descTextField = new JTextArea() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			lightBulbIcon.paintIcon(this, g, 20, 15);
		}
	};
	
	public KVMATENPanel(String user, String password, String ip, byte[] guid, JLabel jLabelWindowsMsgBar, boolean enableSMCRAKP){
		try {
			this.userID = user;
			this.userPassword = password.trim();
			this.ip = ip;
			this.guid = guid;
			this.jLabelWindowsMsgBar = jLabelWindowsMsgBar;
			this.enableSMCRAKP = enableSMCRAKP;
			// jbInit lays out the disabled controls before myInit starts the thread that can
			// enable them.
			jbInit();
			myInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void myInit(){
		javaRadioButton.addActionListener(e -> kvmInterfaceRadioButtonSelected(e));
		htmlRadioButton.addActionListener(e -> kvmInterfaceRadioButtonSelected(e));
		
		// Each step needs the previous one: config before the session controller, the controller
		// before startSessionConnect can set rmcp, and kvmSession before getKVMInterface reads it;
		// refreshUI comes last so the controls are enabled only once kvmInterface and
		// enableRedfishKVM are known.
		new Thread(() -> {
			initial();
			createSessionController();
			startSessionConnect();
			getKVMSession();
			getKVMInterface();
			checkRedfishKVM();
			refreshUI();
			// The setup session is closed here; a Java launch opens a new one of its own.
			if(sessionController != null)
				sessionController.closeSession();
		}).start();
	}
	 private void getKVMSession() {
	        // Built from config rather than the constructor fields, so it depends on initial()
	        // having run.
	        kvmSession = new KVMSessionConnection(config.getIp(), config.getUserName(), config.getPassword());
	        kvmSession.setWarning(false);
	 }
	 
	 private void getKVMInterface() {
		 // A value other than 0 or 1 leaves neither radio button selected by refreshUI.
		 kvmInterface = kvmSession.getKVMInterface();
	 }
	 
	 /**
	  * Touches Swing components, so callers off the event thread go through invokeUI; the HTML5
	  * button stays disabled while enableRedfishKVM is false even when enable is true.
	  */
	 private void enableUI(boolean enable) {
	        jButtonLaunch.setEnabled(enable);
	        javaRadioButton.setEnabled(enable);
	        htmlRadioButton.setEnabled(enable && enableRedfishKVM);
	    }
	 
	 private void invokeUI(boolean enable) {
	        SwingUtilities.invokeLater(() -> enableUI(enable));
	    }
	    
	 /**
	  * Used both at the end of startup and to undo a rejected switch, since it reselects the
	  * button from kvmInterface before enabling the controls.
	  */
	 private void refreshUI() {
	        SwingUtilities.invokeLater(() -> {
	            if(kvmInterface == KVM_INTERFACE_JAVA) {
	                javaRadioButton.setSelected(true);
	            } else if (kvmInterface == KVM_INTERFACE_HTML5) {
	                 htmlRadioButton.setSelected(true);
	            } else {
	                 javaRadioButton.setSelected(false);
	                 htmlRadioButton.setSelected(false);
	            }
	            enableUI(true);
	        });
	    }
	    
	   private void updateTaskbarMessage(String msg) {
		   updateTaskbarMessage(msg, false);
	   }
	   
	   private void setWaitingCursor(boolean isWaiting) {
	        SwingUtilities.invokeLater(() -> setCursor(isWaiting ? waitCursor : defaultCursor));
	   }
	    
	   /**
	    * true queues the label change onto the event thread for callers off it; false sets the
	    * label directly, so the one-argument form is only called from code already on the event
	    * thread.
	    */
	   private void updateTaskbarMessage(String msg, boolean uiThread) {
		   if(uiThread) {
			   SwingUtilities.invokeLater(() -> jLabelWindowsMsgBar.setText(msg));
		   } else {
			   jLabelWindowsMsgBar.setText(msg);
		   }
	   }
	    
	   /**
	    * Runs on the event thread when a radio button fires. Clicking the interface that is
	    * already active does nothing; otherwise the controls are disabled and the switch is sent
	    * from a worker thread, because it talks to the device.
	    */
	   private void kvmInterfaceRadioButtonSelected(ActionEvent e) {
		   if(e.getSource().equals(javaRadioButton)){
				if(kvmInterface == KVM_INTERFACE_JAVA){
					return;
				}
				invokeUI(false);
				setWaitingCursor(true);
				new Thread(() -> {
					// On failure kvmInterface is set to the other interface and refreshUI
					// reselects its button, which reverses the user's click before the warning
					// appears.
					if(!kvmSession.switchKVMInterface(KVM_INTERFACE_JAVA)) {
						kvmInterface = KVM_INTERFACE_HTML5;
						refreshUI();
						SwingUtilities.invokeLater(() -> {
							JOptionPane.showMessageDialog(null, "Once a remote console session is connected, switching between JAVA and HTML5 is not allowed.", "Warning", JOptionPane.WARNING_MESSAGE);
							updateTaskbarMessage(L.t("kvm.Switch_Interface_Faild"));
						});
					} else {
						kvmInterface = KVM_INTERFACE_JAVA;
						invokeUI(true);
						updateTaskbarMessage(L.t("kvm.Switch_Interface") + L.t("kvm.Interface_Java") + " " + L.t("kvm.Switch_Successfully"), true);
					}
					setWaitingCursor(false);
				}).start();;
			}else if(e.getSource().equals(htmlRadioButton)){
				if(kvmInterface == KVM_INTERFACE_HTML5){
					return;
				}
				invokeUI(false);
				setWaitingCursor(true);
				new Thread(() -> {
					// Reconnects only when no IPMI interface object is held yet.
					if(rmcp == null)
						rmcp =  startSessionConnect();
					if(!kvmSession.switchKVMInterface(KVM_INTERFACE_HTML5)) {
						kvmInterface = KVM_INTERFACE_JAVA;
						refreshUI();
						SwingUtilities.invokeLater(() -> {
							JOptionPane.showMessageDialog(null, "Once a remote console session is connected, switching between JAVA and HTML5 is not allowed.", "Warning", JOptionPane.WARNING_MESSAGE);
							updateTaskbarMessage(L.t("kvm.Switch_Interface_Faild"));
						});
					} else {
						kvmInterface = KVM_INTERFACE_HTML5;
						invokeUI(true);
						updateTaskbarMessage(L.t("kvm.Switch_Interface") + L.t("kvm.Interface_HTML5") + " " + L.t("kvm.Switch_Successfully"), true);
					}
					setWaitingCursor(false);
				}).start();
			}
	   }
	   
	   /**
	    * Devices for which isBeforeX12 is false always get the HTML5 path. Others need
	    * checkIfDCMSLicenseExist to succeed over rmcp, and any exception from that check turns the
	    * path off.
	    */
	   void checkRedfishKVM() {
		   	if(!IPMIMessagingCommand.isBeforeX12(guid)) {
		   		enableRedfishKVM = true;
		   		return;
		   	}
		   	try {
		   		LicenseManager licenseManager = new LicenseManager(rmcp, config);
		   		if(licenseManager.checkIfDCMSLicenseExist()) {
		   			enableRedfishKVM = true;
		   		} else {
		   			enableRedfishKVM = false;
		   		}
		   	} catch (Exception e) {
		   		enableRedfishKVM = false; 
		   		if(EvriVex_2.showException) e.printStackTrace();
		   	}
	   }
	   
	   /**
	    * Builds four stacked rows in a titled box: the device label, the interface buttons, the
	    * launch button and the HTML5 hint. All three controls start disabled.
	    */
	   private void jbInit() throws Exception {
		   titledBorder1 = new TitledBorder(L.t("kvm.Console_Redirection"));
		   this.setLayout(borderLayout1);
		   jPanelMain.setBorder(titledBorder1);
		   jPanelMain.setLayout(new BoxLayout(jPanelMain, BoxLayout.Y_AXIS));
		   jPanelFisrtLine.setLayout(new BoxLayout(jPanelFisrtLine, BoxLayout.X_AXIS));
		   jPanelSecondLine.setLayout(new BoxLayout(jPanelSecondLine, BoxLayout.X_AXIS));
		   jPanelThirdLine.setLayout(new BoxLayout(jPanelThirdLine, BoxLayout.X_AXIS));
		   jPanelFourthLine.setLayout(new BoxLayout(jPanelFourthLine, BoxLayout.X_AXIS));

		   javaRadioButton.setPreferredSize(new Dimension(80,20));
		   htmlRadioButton.setPreferredSize(new Dimension(80,20));
		   
		   javaRadioButton.setText(L.t("kvm.Interface_Java"));
		   htmlRadioButton.setText(L.t("kvm.Interface_HTML5"));
		   kvmInterfaceButtonGroup.add(javaRadioButton);
		   kvmInterfaceButtonGroup.add(htmlRadioButton);
		   // This selection is shown only until refreshUI applies the interface that the device
		   // reports.
		   javaRadioButton.setSelected(true);
		   jLabelCurrentKVM.setText(L.t("kvm.Interface_Current"));
		   
		   jButtonLaunch.setText(L.t("kvm.Launch_KVM_Console"));
		   jButtonLaunch.addActionListener(e -> jButton1_actionPerformed(e));
		   jLabelDescription.setHorizontalAlignment(SwingConstants.CENTER);
		   jLabelDescription.setIcon(icon);
		   jLabelDescription.setText(L.t("kvm.Launch_Console_Redirection"));
		   
		   jLabel2.setToolTipText("");
		   jLabel2.setText(" ");

		   javaRadioButton.setEnabled(false);
		   htmlRadioButton.setEnabled(false);
		   jButtonLaunch.setEnabled(false);
		   
		   Border lineBorder = BorderFactory.createLineBorder(new Color(38, 123, 204), 2);
		   descTextField.setBorder(BorderFactory.createCompoundBorder(lineBorder, BorderFactory.createEmptyBorder(10, 45, 10, 25)));
		   descTextField.setMargin(new Insets(2, 20, 2, 2));
		   descTextField.setBackground(new Color(239, 247, 255));
		   descTextField.setForeground(new Color(38, 123, 204));
		   descTextField.setLineWrap(true);
		   // Minimum, maximum and preferred size are all 500 by 60, so BoxLayout neither stretches
		   // nor shrinks the hint, and the glue on each side centres it.
		   descTextField.setMinimumSize(new Dimension(500, 60));
		   descTextField.setMaximumSize(new Dimension(500, 60));
		   descTextField.setPreferredSize(new Dimension(500, 60));
		   descTextField.setEditable(false);
		   descTextField.setText(L.t("kvm.HTML5_Description"));
		   
		   jPanelFisrtLine.add(jLabelDescription);
		
		   jPanelSecondLine.add(jLabelCurrentKVM);
		   jPanelSecondLine.add(Box.createRigidArea(new Dimension(5,5)));
		   jPanelSecondLine.add(javaRadioButton);
		   jPanelSecondLine.add(htmlRadioButton);

		   jPanelThirdLine.add(jButtonLaunch);

		   jPanelFourthLine.add(Box.createHorizontalGlue());
		   jPanelFourthLine.add(descTextField);
		   jPanelFourthLine.add(Box.createHorizontalGlue());
		   
		   jPanelMain.add(Box.createVerticalGlue());
		   jPanelMain.add(jPanelFisrtLine);
		   jPanelMain.add(Box.createVerticalStrut(15));
		   jPanelMain.add(jPanelSecondLine);
		   jPanelMain.add(Box.createVerticalStrut(15));
		   jPanelMain.add(jPanelThirdLine);
		   jPanelMain.add(Box.createVerticalGlue());
		   jPanelMain.add(jPanelFourthLine);
		   jPanelMain.add(Box.createVerticalStrut(10));
		   
		   this.add(jPanelMain);
	   }
	   
	   /**
	    * Ends the console viewers that this panel launched.
	    */
	   public void stopVM(){
		   // Locked because launch threads add handles to the same list; clearing it keeps a later
		   // stop from acting on processes it has already ended.
		   synchronized(viewers) {
			   viewers.forEach(ProcessHandle::destroy);
			   viewers.clear();
		   }
	   }

	   /**
	    * Closes the IPMI session the panel may still hold.
	    */
	   public void close(){
		   if(sessionController != null)
			   sessionController.closeSession();
	   }

	   /**
	    * The console runs in a viewer of its own, so the focus goes to the launch button.
	    */
	   public void requestFocusForKVMConsole(){
		   jButtonLaunch.requestFocusInWindow();
	   }
	   
	   /**
	    * Runs on the event thread. The lockdown and unsupported-device checks run before any
	    * worker starts, and each early exit re-enables the controls and resets the cursor, because
	    * invokeUI(false) has already been queued.
	    */
	   public void jButton1_actionPerformed(ActionEvent e) {
		   	updateTaskbarMessage(L.t("kvm.Loading"), true);
		   	invokeUI(false);
		   	setWaitingCursor(true);
		   	if(isSystemLockdown()){
		   		invokeUI(true);
		   		setWaitingCursor(false);
		   		updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
		   		return;
		   	} else if(IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
		   		JOptionPane.showOptionDialog(EvriVex_2.getInstance(), "This device is not supported", "Message", JOptionPane.DEFAULT_OPTION
		   				, JOptionPane.INFORMATION_MESSAGE, null, null, 0);
		   		invokeUI(true);
		   		setWaitingCursor(false);
		   		updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
		   		return;
		   	}
		   	// The method returns here in both branches, so the Java viewer is never started while
		   	// HTML5 is the active interface.
		   	if(kvmInterface == KVM_INTERFACE_HTML5) {
		   	    if(enableRedfishKVM) {
		   	    	new Thread(() -> {
		   	    		runHTML5KVM();
			   	    	invokeUI(true);
			   	    	setWaitingCursor(false);
		   	    	}).start();
		   	   	} else {
		   	   		JOptionPane.showMessageDialog(null, "DCMS-single needs to be activated for this device", "Warning", JOptionPane.WARNING_MESSAGE);
		   	   		invokeUI(true);
			   	    setWaitingCursor(false);
			   	    updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
		   	   	}
		   	    return;
		   	}
		   	new Thread(() -> {
		   	// 2 when the GUID matches any listed family, otherwise 0, which includes a null guid;
		   	// the value goes to the viewer launch as is.
		   	int kvmType = 0;
		   	if(guid != null && (IPMIMessagingCommand.isATENGUID(guid)|| IPMIMessagingCommand.isMicroBladeNodeGUID(guid) || 
		   			IPMIMessagingCommand.isATENSuperBladeGUID(guid) || IPMIMessagingCommand.isCMMGUID(guid) || 
		   			IPMIMessagingCommand.isOfficeBladeCMMGUID(guid) || IPMIMessagingCommand.isTwinBladeCMMGUID(guid) || 
		   			IPMIMessagingCommand.isNormalBladeCMMGUID(guid) || IPMIMessagingCommand.isSIMBL(guid) || IPMIMessagingCommand.isPepperconGUID(guid)
		   			|| IPMIMessagingCommand.isPepperconNoneKVMGUID(guid) || IPMIMessagingCommand.isOSAGUID(guid) || IPMIMessagingCommand.isAMIGUID(guid)
		   			|| IPMIMessagingCommand.isAMISIMBLGUID(guid) || IPMIMessagingCommand.isAMIX9GUID(guid) || IPMIMessagingCommand.isAMIAspeedGUID(guid)
		   			|| IPMIMessagingCommand.isMicroBladeCMMGUID(guid) || IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid) || 
		   			IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid) || IPMIMessagingCommand.isCB3GUID(guid) ||
		   			IPMIMessagingCommand.isAMIOnBoardGUID(guid) || IPMIMessagingCommand.isAMIAddOnGUID(guid) ||
		   			IPMIMessagingCommand.isRenesasATENGUID(guid)))
		   		kvmType = 2;
		   	// A new session is opened because the startup thread closed its own; the rmcp it sets
		   	// feeds the port query.
		   	this.createSessionController();
		   	this.startSessionConnect();

		   	IPMIOEMPortServiceCommand portService = new IPMIOEMPortServiceCommand(this.rmcp);
		   	// fallback port when the BMC cannot be queried
		   	int port = 5900;
		   	try
		   	{
		   		// Queries the port for service 2 over rmcp; on any exception the 5900 default
		   		// above is kept.
		   		port = portService.getPort((byte) 2);
		   	}catch(Exception ex)
		   	{
		   		ex.printStackTrace();
		   	}
		   	
		   	// the viewer is a child process whose arguments name the device
		   	Set<ProcessHandle> before = ProcessHandle.current().children().collect(Collectors.toSet());
		   	iKVMLunchar.launchKVM(ip.trim(), userID.trim(), userPassword.trim(), port, kvmType, portService, guid, config);
		   	synchronized(viewers) {
		   		// Keeps only children that appeared after the snapshot and whose arguments contain
		   		// the trimmed ip, either alone or as --BMCIP followed by it, e.g. for ip host1 the
		   		// argument --BMCIPhost1 matches; a process whose arguments are not reported maps
		   		// to false and is skipped.
		   		ProcessHandle.current().children().filter(p -> !before.contains(p) && p.info().arguments()
		   				.map(a -> Arrays.asList(a).contains(ip.trim()) || Arrays.asList(a).contains("--BMCIP" + ip.trim())).orElse(false))
		   				.forEach(viewers::add);
		   	}
		   	// Closed only after launchKVM returns, since the launcher is handed portService, which
		   	// is built on this session.
		   	if(this.sessionController != null)
		   		this.sessionController.closeSession();
		   	invokeUI(true);
		   	setWaitingCursor(false);
		   	updateTaskbarMessage(L.t("kvm.Loading_Done"), true);

		   	}).start();
		   	
	   }
	   
	   private void runHTML5KVM() {
		   try {
			   String ip = config.getIp();
			   String baseUrl = "https://" + RedfishHttpUtils.getUrlIP(ip);
			   String api = baseUrl + "/redfish/v1/Managers/1/";
			   int CompletionCode;
			   BasicAuthClient cl = new BasicAuthClient(config);
			   CompletionCode = cl.send_https_get(api);
			   if (CompletionCode == 404) {
				   // invokeAndWait holds this thread until the 404 dialog is closed, before the
				   // generic failure handling below.
				   SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(null, "Manager API, 404 not found"));
			   }
			   if(CompletionCode < 200 || CompletionCode > 210) {
				   updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
				   printFailMessage(CompletionCode, cl.getResponseString());
				   return;
			   }
			   ObjectMapper mapper = new ObjectMapper();
			   JsonNode pathNode = mapper.readTree(cl.getResponseString());
			   // path() never returns null, so an absent branch leaves kvmPath null instead of
			   // throwing here.
			   JsonNode uriNode = pathNode.path("Oem").path("Supermicro").path("IKVM").path("@odata.id");
			   String kvmPath = uriNode.textValue();
			   CompletionCode = cl.send_https_get(baseUrl + kvmPath);
			   if(CompletionCode < 200 || CompletionCode > 210) {
				   updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
				   printFailMessage(CompletionCode, cl.getResponseString());
				   return;
			   }
			   JsonNode uriPath = mapper.readTree(cl.getResponseString());
			   String kvmUri = uriPath.path("URI").textValue();
			   String finUrl = baseUrl + kvmUri;
			   openKVM(finUrl);
			   updateTaskbarMessage(L.t("kvm.Loading_Done"), true);
		   } catch (Exception e) {
			   e.printStackTrace();
			   updateTaskbarMessage(L.t("kvm.Loading_Failed"), true);
		   }
	   }
	   
	   /**
	    * Prefers the desktop browse action. Otherwise it runs which xdg-open and reads one byte:
	    * which prints a path only when the command exists, so -1 means empty output and no browser
	    * launcher.
	    */
	   void openKVM(String link) {
		   try {
			   if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				   URI uri = new URI(link);
				   Desktop desktop = Desktop.getDesktop();
				   desktop.browse(uri);
				   return;
			   } else {
				   Process test = Runtime.getRuntime().exec(new String[] {"which", "xdg-open"});
				   int exist = test.getInputStream().read();
				   if(exist != -1) {
					   Runtime.getRuntime().exec(new String[] {"xdg-open", link});
					   return;
				   }
				   JOptionPane.showMessageDialog(null, "Can't launch HTML version KVM in this environment due to no available browser found");
			   }
			} catch (Exception e) {
				 JOptionPane.showMessageDialog(null, "Open KVM exception " + e.getMessage()); 
			}
	   }
	   
	   public void printFailMessage(int completionCode, String msg)	{
			if(!SwingUtilities.isEventDispatchThread()) {
				try {
					SwingUtilities.invokeAndWait(() -> printFailMessage(completionCode, msg));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			if(completionCode >= 400 && completionCode < 500) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					final JsonNode messageNode = mapper.readTree(msg).path("error").path("@Message.ExtendedInfo");
					 if (messageNode.isArray()) {
						 for (final JsonNode objNode : messageNode) {
							 JsonNode messageArgsNode = objNode.path("MessageArgs");
							 JOptionPane.showMessageDialog(null, objNode.findPath("Message").asText());
							 if (messageArgsNode.isArray()) {
							 }
						 }
					 }
				} catch (Exception e){
					JOptionPane.showMessageDialog(null, "Failed to execute command, completion code " + completionCode);
				}
			} else {
				JOptionPane.showMessageDialog(null, "Failed to execute command, completion code " + completionCode);
			}
	   }
	   
		/**
		 * Uses a separate session just for the lockdown query and closes it on both paths, leaving
		 * sessionController alone; true means the user has already been shown the lockdown error.
		 */
		private boolean isSystemLockdown(){
			SystemLockdownCommand systemLockdownCommand = new SystemLockdownCommand(null);
			ISessionController scm = SessionControllerFactory.createSessionController(config, systemLockdownCommand);

			if (scm == null) {

				if (jLabelWindowsMsgBar != null) {
					jLabelWindowsMsgBar.setText("createSessionController failed");
				}
			}

			if (systemLockdownCommand != null && systemLockdownCommand.isSystemLocked()) {

				if (jLabelWindowsMsgBar != null) {
					jLabelWindowsMsgBar.setText(L.t("kvm.InSystemLockdownMode"));
				}
				JOptionPane.showMessageDialog(this, L.t("kvm.InSystemLockdownMode"), L.t("kvm.Forbidden"), JOptionPane.ERROR_MESSAGE);
				if (scm != null) {
					scm.closeSession();
				}
				return true;
			}
			if (scm != null) {
				scm.closeSession();
			}

			return false;
		}
	   
	   /**
	    * Every session and connection reads these values, so this runs first; retry 2, timeout 5
	    * and cipher suite 3 are fixed for every device.
	    */
	   void initial()
		{
			config.setIp(this.ip);
			config.setUserName(this.userID);
			config.setPassword(this.userPassword);
			config.setRetry(2);
			config.setTimeout(5);
			config.setCipherSuiteID((byte)3);
			config.setSmcRAKP(this.enableSMCRAKP);
		}
	   
		/**
		 * Stores the controller in the field as well as returning it; a null result makes
		 * startSessionConnect set rmcp to null.
		 */
		ISessionController createSessionController()
		{
			this.sessionController = IPMIVersion.getSessionController(config);
			
			if(this.sessionController == null)
			{
				System.out.println("divice didn't exist");
				return null; 
			}
			
			return this.sessionController;
		}
		
		IPMIInterface startSessionConnect()
		{
			// Updates the field even for callers that ignore the return value, setting it back to
			// null on failure; both outcomes are posted to MessageCenter.
			this.rmcp = this.sessionController == null ? null : this.sessionController.startup(config);
			
			if(this.rmcp != null)
			{
				MessageCenter.getInstance().put("RMCP Login successfully");

			}else
			{
				MessageCenter.getInstance().put("Network error");
				return null;
			}
			
			return this.rmcp;
		}
}
