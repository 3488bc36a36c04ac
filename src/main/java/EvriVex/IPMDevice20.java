/*
 * Builds a Swing panel that shows a remote server's firmware revision, IPMI revision, board model
 * and chassis power state, and offers power, reset, UID LED, boot-device and BMC reset controls.
 * The host window calls preset with a shared CSession, UDP socket and status label. preset picks
 * the visible controls from the session's privilege level and board flags, loads device data once,
 * and starts a timer that polls power state every 5 seconds while checkFlag is set. Requests go
 * either as raw RMCP packets over the shared socket inside a synchronized lockout/releaselock
 * block on the CSession, or through short-lived sessions opened by the IPMI library's session
 * factory and closed after each request. Button handlers run on new threads, ask for confirmation,
 * pause polling for chassis commands and restart it after a delay unless stopACPITimer has run.
 */
package EvriVex;

import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIChassisCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Panel state is read and written from the event thread, from the worker threads each button
 * starts and from the polling timer's thread.
 */
public class IPMDevice20  extends JPanel  {

	
	/**
	 * Read once by initComponents while the constructor runs, to decide whether the toolbar panel
	 * is added; changing it afterwards has no effect on the layout.
	 */
	boolean enableUOL = false;
	/**
	 * Set by the first preset call after device ID and power status are read; later preset calls
	 * see it and return early, so those queries and the polling timer start only once per panel.
	 */
	boolean bLoaded = false;
	
	/**
	 * Gate for the polling tasks: while false, each 5-second tick returns at once without touching
	 * the board or Session.Loading.
	 */
	boolean checkFlag = false;
	/**
	 * Raised by delayCheckACPIStatus(int) before chassis commands and lowered by a background
	 * thread once the given number of seconds has passed.
	 */
	boolean delayCheckACPIStatus = false;
	/**
	 * Whether this panel last turned the UID LED on; it flips only after a successful request and
	 * selects both the next request and the button label.
	 */
	boolean isBlinkLED = false;
	GlobalDefine gd = new GlobalDefine();
		
	/**
	 * Built in preset from the session; it encodes a request into a buffer and decodes the reply,
	 * leaving compeletecode and retValue for the caller to read while it still holds the session
	 * lock.
	 */
	RMCP rmcpPacket = null;
	/**
	 * Copy of the target address taken from the session right before each raw send.
	 */
	String SIP;
	TCR TCRPane;
	CSession Session;
	UDPSocket udpSocket;
	JLabel Message;
	/**
	 * The value Session.Loading held when preset first ran; workers write it back into
	 * Session.Loading while they query and set -1 when done.
	 */
	int TabId;
	/**
	 * Last known power state, written by GetPowerStatus and GetACPIPowerState; a failed query
	 * leaves the previous value in place.
	 */
	public boolean isPowerOn = false;
	
	/**
	 * Polling timer. A cancelled java.util.Timer cannot accept new tasks, so every restart creates
	 * a fresh Timer rather than reusing this one.
	 */
	Timer acpiTimer;
	/**
	 * Once stopACPITimer sets it, it stays true; delayedStartTimerForACPI checks it under the same
	 * lock, so a delayed restart cannot bring polling back after the panel is stopped.
	 */
	boolean acpiTimerStopped = false;
	/** Cancelled and cleared by the main window when the session closes. */
	Timer timer1;
	
	/**
	 * Each power button has an up and a dn image; the mouse press handlers show the dn image and
	 * the release handlers put the up image back.
	 */
	ImageIcon gshutdownup = new ImageIcon(getClass().getResource("/images/gshutdownup.gif"));
	ImageIcon gshutdowndn = new ImageIcon(getClass().getResource("/images/gshutdowndn.gif"));
	ImageIcon grebootup = new ImageIcon(getClass().getResource("/images/grebootup.gif"));
	ImageIcon grebootdn = new ImageIcon(getClass().getResource("/images/grebootdn.gif"));
	ImageIcon gpowercycleup = new ImageIcon(getClass().getResource("/images/gpowercycleup.gif"));
	ImageIcon gpowercycledn = new ImageIcon(getClass().getResource("/images/gpowercycledn.gif"));
	ImageIcon resetup = new ImageIcon(getClass().getResource("/images/resetup.gif"));
	ImageIcon resetdn = new ImageIcon(getClass().getResource("/images/resetdn.gif"));
	ImageIcon powerdownup = new ImageIcon(getClass().getResource("/images/powerdownup.gif"));
	ImageIcon powerdowndn = new ImageIcon(getClass().getResource("/images/powerdowndn.gif"));
	ImageIcon powerupup = new ImageIcon(getClass().getResource("/images/powerupup.gif"));
	ImageIcon powerupdn = new ImageIcon(getClass().getResource("/images/powerupdn.gif"));
	ImageIcon powercycleup = new ImageIcon(getClass().getResource("/images/powercycleup.gif"));
	ImageIcon powercycledn = new ImageIcon(getClass().getResource("/images/powercycledn.gif"));
	
	int tempcount = 0;
	
	/** Creates new form IPMDevice20 */
	public IPMDevice20() {
		initComponents();
		
		acpiTimer= new Timer();
		jGShutdown.setIcon(gshutdownup);
		jGReboot.setIcon(grebootup);
		jGPowercycle.setIcon(gpowercycleup);
		jHardReset.setIcon(resetup);
		jPowerDown.setIcon(powerdownup);
		jPowerUp.setIcon(powerupup);
		jPowerCycle.setIcon(powercycleup);
		
		// All controls stay hidden until preset has checked the privilege level, so a panel shown
		// before preset offers no actions.
		jPanel5.setVisible(false);
		jPanel2.setVisible(false);
		
		jGShutdown.setVisible(false);
		jGReboot.setVisible(false);
		jGPowercycle.setVisible(false);
		jHardReset.setVisible(false);
		jPowerDown.setVisible(false);
		jPowerUp.setVisible(false);
		jPowerCycle.setVisible(false);
		jPanel1.setVisible(false);
		jPanel4.setVisible(false);
		
		jButton1.setVisible(false);
		jButton2.setVisible(false);
	}
		
	
	/**
	 * Wires the panel to the shared socket, session, status label and TCR pane, then recomputes
	 * control visibility on every call. Only the first call also reads boot option, device ID and
	 * power status and starts the 5-second polling timer. Session.Loading is set to -1 before
	 * return on both paths.
	 */
	public void preset(UDPSocket gUDPSocket, CSession gSession, JLabel gMessage, TCR tcr) {
		Session = gSession;
        Message = gMessage;
		udpSocket = gUDPSocket;
		TCRPane = tcr;
		// The RMCP helper is rebuilt on every call, so raw packets always use the session passed
		// most recently.
		rmcpPacket = RMCPFactory.getInstance().createRMCP(gSession);

		byte[] guid = null;
		// Uses the GUID cached on the session when there is one; otherwise fetches it by IP
		// through the messaging command before any board checks run.
		if (Session.guid == null) {
			guid = IPMIMessagingCommand.getSystemGUIDByIP(Session.SIP);
		} else {
			guid = Session.guid;
		}
		String boardModelStr = IPMIOEMCommand.getBoardModel(Session.productID);
		
		// Create the fan mode panel only for boards not listed below
		boolean isCreateFanModePane = true;
				
		// Model matching is case-insensitive: any model string containing X8 or x8 sets
		// isX8System, which counts only together with the first GUID check below.
		boolean isX8System = false;
		if (boardModelStr != null) {
			if (boardModelStr.toLowerCase().indexOf("x8") != -1) {
				isX8System = true;
			}
		}
		// Any one of these GUID or board checks suppresses the fan-mode panel; every other board
		// gets one.
		if ((IPMIMessagingCommand.isATENGUID(guid) && isX8System) || IPMIMessagingCommand.isCMMGUID(guid) 
				|| IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isTwinBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isNormalBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isSIMBL(guid) 
				|| IPMIMessagingCommand.isPepperconGUID(guid)
				|| IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)
				|| IPMIMessagingCommand.isOSAGUID(guid) 
				|| IPMIMessagingCommand.isAMIGUID(guid)
				|| IPMIMessagingCommand.isAMISIMBLGUID(guid)
				|| IPMIMessagingCommand.isAMIX9GUID(guid) 
				|| IPMIMessagingCommand.isAMIAspeedGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMMGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)
				|| IPMIMessagingCommand.isCB3GUID(guid) 
				|| IPMIMessagingCommand.isAMIOnBoardGUID(guid)
				|| IPMIMessagingCommand.isAMIAddOnGUID(guid)
				|| IPMIMessagingCommand.isRenesasATENGUID(guid)) {
			
			isCreateFanModePane = false;
		}
		
		// Create Fan Mode JPanel
		if (isCreateFanModePane && fanModePanel == null) {
			fanModePanel = new FanModePanel(Session.SIP, Session.userID,  new String(Session.UserPassword),  Session.MaxLevel[0], gMessage);
			try {
				fanModePanel.load();
				add(fanModePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(335, 310, 225, 145));
			} catch (Exception e) {
			}
		}
		
		boolean isAMIBoardModel = false;
		if (IPMIMessagingCommand.isAMIAddOnGUID(guid)
				|| IPMIMessagingCommand.isAMIGUID(guid)
				|| IPMIMessagingCommand.isAMIOnBoardGUID(guid)
				|| IPMIMessagingCommand.isAMIX9GUID(guid)) {
			
			isAMIBoardModel = true;
		}
		
		// A board counts as a blade when any of these GUID checks matches.
		boolean isBladeModel = false;
		if (IPMIMessagingCommand.isATENSuperBladeGUID(guid)
				|| IPMIMessagingCommand.isMicroBladeNodeGUID(guid)
				|| IPMIMessagingCommand.isAMISIMBLGUID(guid)
				|| IPMIMessagingCommand.isSIMBL(guid)) {
			
			isBladeModel = true;
		}
		
		// Board models like B9xxx, B8xxx are blades as well
		if (boardModelStr != null) {
			// Without a GUID match, a model string whose upper-case form contains B9 or B8, for
			// example xb8y becoming XB8Y, also marks a blade.
			if (!isBladeModel) {
				if (boardModelStr.toUpperCase().indexOf("B9") != -1 || boardModelStr.toUpperCase().indexOf("B8") != -1) {
					isBladeModel = true;
				}
			}
		}
		
		// Peppercon BMC is a special case
		if (Session.isPeppercon) {
			if (!isUIDPresent()) {
				jBlinkLEDPanel.setVisible(false);
			}
		}

		
		// These session flags turn the UID panel on; every other board hides it at this step.
		if(isAMIBoardModel || Session.isATEN || Session.isAMI_ASPD || Session.isATEN_ASPD || Session.isCB3) {
			jBlinkLEDPanel.setVisible(true);
		} else {
			jBlinkLEDPanel.setVisible(false);
		}	

		// Blade models hide the UID panel, overriding the flags above.
		if(isBladeModel) {
			jBlinkLEDPanel.setVisible(false);
		}
		// DEBUG mode forces the UID panel on, unless the privilege check below hides it again.
		if(EvriVex_2.instance.DEBUG) {
			jBlinkLEDPanel.setVisible(true);
		}

		// Privilege 3 or more shows the power panels; 4 or more also shows the BMC cold-reset
		// panel. With level 2, for example, every control including the UID panel is hidden.
		if (Session.MaxLevel[0] >= 3) {
			jPanel5.setVisible(true);
			jPanel2.setVisible(true);
			 
			jGShutdown.setVisible(true);
			// Graceful reboot and graceful power cycle are hidden when any of these flags is set;
			// graceful shutdown stays visible, and for a largely overlapping set of flags its
			// handler sends a soft shutdown instead.
			if(Session.isPeppercon || Session.isAMI || Session.isSupportStandardGracefulShutdownForOSA || Session.isATEN || Session.isATEN_ASPD || Session.isAMI_ASPD || Session.isCB3) {
				jGReboot.setVisible(false);
				jGPowercycle.setVisible(false);
			} else {
				jGReboot.setVisible(true);
				jGPowercycle.setVisible(true);
			}
			jHardReset.setVisible(true);
			jPowerDown.setVisible(true);
			jPowerUp.setVisible(true);
			jPowerCycle.setVisible(true);
			 
			if (Session.MaxLevel[0] >= 4) {
				jPanel1.setVisible(true);
				jButton1.setVisible(true);
			} else {
				jPanel1.setVisible(false);
				jButton1.setVisible(false);
			}
		} else {
			jPanel5.setVisible(false);
			jPanel2.setVisible(false);
			jBlinkLEDPanel.setVisible(false);
			jGShutdown.setVisible(false);
			jGReboot.setVisible(false);
			jGPowercycle.setVisible(false);
			jHardReset.setVisible(false);
			jPowerDown.setVisible(false);
			jPowerUp.setVisible(false);
			jPowerCycle.setVisible(false);
			jPanel1.setVisible(false);
			jButton1.setVisible(false);
		}
	  
		jButton2.setVisible(false);
		jRefresh.grabFocus();
		// Repeat calls stop here, after visibility has been recomputed; the one-time loading below
		// is guarded by bLoaded.
		if (bLoaded) {
			Session.Loading = -1;
			return;
		} // endif

		// Keeps the caller's loading tag so the polling task and refresh can mark the session busy
		// with the same value.
		TabId = gSession.Loading;
		
		// refreshBootOption runs on its own thread, so the combo box may update after preset
		// returns; GetDeviceID and GetPowerStatus finish on this thread first.
		refreshBootOption();
		
		GetDeviceID();
		GetPowerStatus();
		
		bLoaded = true;
		Session.Loading = -1;
		
		 // The polling task skips every tick while checkFlag is false and sets Session.Loading to
		 // TabId only around the power query.
		 TimerTask powerStatusTask = new TimerTask() {
           int powerContorlWaitingCount = 0;

           public void run() {
               if (!checkFlag) return;
               Session.Loading = TabId;
               GetPowerStatus();
               Session.Loading = -1;
           }
       };

       // Replaces the constructor's timer; the first run is immediate and later runs follow every
       // 5000 ms on the timer's own thread.
       acpiTimer = new Timer();
       acpiTimer.schedule(powerStatusTask, 0, 5000);
	}
	
	
	public void setXMessgage(JLabel gMessage) {
		Message = gMessage;
	}
		
	
	/**
	 * Turns the periodic power query on or off without cancelling the timer; ticks keep firing and
	 * simply return while the flag is false.
	 */
	public void setCheckFlag(boolean f) {
		checkFlag = f;
	}
	
	
	/**
	 * Reads the device ID through a raw RMCP request on the shared socket and fills the same three
	 * labels as GetDeviceID. The session sequence advances only when the send succeeds.
	 */
	private boolean GetDeviceIDUsingOldway() { // Not used
		int i = 0;
		boolean IsGetDeviceID = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
		Vector retValue = new Vector(1);
		ImageIcon checked = new ImageIcon(getClass().getResource("/images/checkbox_checked.gif"));
		ImageIcon uncheck = new ImageIcon(getClass().getResource("/images/checkbox_uncheck.gif"));

		// The synchronized block together with the lockout/releaselock pair keeps other users of
		// the session from interleaving packets; every raw request in this class follows the same
		// pattern.
		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		SIP = Session.SIP;
		Message.setText(L.t("device.Getting_Device_ID"));
		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x18, (byte)0x01, (byte)0x41, retValue, Session, Buffer, BufferLength);
		// 623 is the standard RMCP UDP port.
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			if (rmcpPacket.compeletecode == 0) {
				Message.setText(L.t("device.Get_Device_ID_succeeded"));
				IsGetDeviceID = true;
				byte[] DeviceID = (byte[]) rmcpPacket.retValue.get(0);	//Device ID
				byte[] DeviceRevision = (byte[]) rmcpPacket.retValue.get(1); //Device Revision
				byte[] FirmwareRevMaj = (byte[]) rmcpPacket.retValue.get(2);	//FW Rev major
				byte[] FirmwareRevMinor = (byte[]) rmcpPacket.retValue.get(3);	//FW Rev minor
				if (Session.isAMIX9) {
					byte[] ADITIONAL = (byte[]) rmcpPacket.retValue.get(8);
					// The minor revision prints as two hex digits, high nibble first: major 3 with
					// minor byte 0x86 gives 3.86, and the extra-field branch appends the next byte
					// in decimal, for example 3.86.5.
					FirmwareRevision.setText(FirmwareRevMaj[0] + "." + Integer.toHexString((FirmwareRevMinor[0] & 0xf0) >> 4) + Integer.toHexString(FirmwareRevMinor[0] & 0x0F) + "." + ADITIONAL[0]);
				} else {
					FirmwareRevision.setText(FirmwareRevMaj[0] + "." + Integer.toHexString((FirmwareRevMinor[0] & 0xf0) >> 4) + Integer.toHexString(FirmwareRevMinor[0] & 0x0F));
				}
				byte[] IPMIVersion = (byte[]) rmcpPacket.retValue.get(4); 
				// The version byte keeps the major digit in the low nibble and the minor digit in
				// the high nibble, so 0x02 shows as 2.0 and 0x51 as 1.5.
				IPMIRevision.setText((IPMIVersion[0] & 0x0F) + "." + ((IPMIVersion[0] & 0xF0) >> 4));
				byte[] prokid = (byte[]) rmcpPacket.retValue.get(6);
				byte[] makeid = (byte[]) rmcpPacket.retValue.get(7);
				byte[] IPMIDeviceSupport = (byte[]) rmcpPacket.retValue.get(5);
				// The board model is taken from the element at index 7, and only when the reply
				// carries at least nine elements.
				if (rmcpPacket.retValue.size() >= 9) {
					byte boardmodel[] = new byte[2];
					byte[] makeid1 = (byte[]) rmcpPacket.retValue.get(7);
					jLabel_con_board.setText(IPMIOEMCommand.getBoardModel(makeid1));
				}
			} else {
				Message.setText(L.t("device.Get_Device_ID_failed"));
			} // endif
		} else {
			Message.setText(L.t("device.Get_Device_ID_failed"));
		} // endif
        Session.releaselock();
		} // endsync
		return IsGetDeviceID;
	}
	
	/**
	 * Opens a library session, reads device info through it, closes the session, then fills the
	 * firmware, IPMI revision and board labels. It holds the CSession lock for the whole exchange,
	 * so raw requests from other threads wait until it finishes. Returns false only when no
	 * session could be created.
	 */
	private boolean GetDeviceID() {
		boolean IsGetDeviceID = false;
		synchronized (Session) {
			Session.lockout();
			
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(Session.SIP);
		    config.setUserName(Session.userID);
		    config.setPassword(new String(Session.UserPassword));
		    // These library sessions always ask for privilege 4 whatever Session.MaxLevel holds,
		    // unlike the UID helpers further down, which pass MaxLevel.
		    config.setPrivilege((byte) 4);
			
		    IPMIGlobalCommand ipmi = new IPMIGlobalCommand(null); 
			ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmi);

			// The early return releases the lockout taken above, matching the normal path at the
			// end of the block.
			if(sessionController == null){
	        	Message.setText(L.t("device.Get_Device_ID_failed"));
	        	Session.releaselock();
	        	return false;
			}
				
		    DeviceInfo device = ipmi.getDevice();
		    // The session is closed before any label is set, so updating the UI does not keep the
		    // remote session open.
		    sessionController.closeSession();
		    // With an auxiliary version the major is zero-padded to two digits (1 becomes 01) and
		    // the first auxiliary byte is appended as a third field; otherwise the major prints as
		    // is.
		    if (device.usingAuxiliaryFWVesion) {
		    	FirmwareRevision.setText(String.format("%02d", device.firmwareRevision1) + "." + com.supermicro.ipmi.ByteUtility.byteToHex(device.firmwareRevision2) + "." + com.supermicro.ipmi.ByteUtility.byteToHex(device.auxiliaryFirmwareRevisionInfo[0]));
		    } else {
		    	FirmwareRevision.setText(device.firmwareRevision1 + "." + com.supermicro.ipmi.ByteUtility.byteToHex(device.firmwareRevision2));
		    }
		    
		    // Only a version value of 2 is shown as 2.0; every other value shows Unknown.
		    IPMIRevision.setText(device.IPMIVersion == 2 ? "2.0" : "Unknown");
		    jLabel_con_board.setText(IPMIOEMCommand.getBoardModel(device.productID));
		    
		    IsGetDeviceID = true;
		    
			Session.releaselock();
		}
		return IsGetDeviceID;
	}

	
	/**
	 * Sends a raw reset request for the BMC and returns true only when the reply's completion code
	 * is 0. Its caller closes the session afterwards whatever this returns.
	 */
	private boolean ColdReset() {
		boolean IsColdReset = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
        Vector retValue = new Vector(1);

		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		SIP = Session.SIP;
		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x18, (byte)0x02, (byte)0x41, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			if(rmcpPacket.compeletecode == 0) {
				IsColdReset = true;
			}
		} 
	    Session.releaselock();
		} // endsync
		return IsColdReset;
	}

	
	/**
	 * Same exchange as ColdReset with a different command byte; it returns true only for
	 * completion code 0. Only the warm-reset button's handler calls it.
	 */
	private boolean WarmReset() {
		boolean IsWarmReset = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
        Vector retValue = new Vector(1);

		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		SIP = Session.SIP;
		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x18, (byte)0x03, (byte)0x41, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			if(rmcpPacket.compeletecode == 0) {
				IsWarmReset = true;
			}
		} 
	    Session.releaselock();
		} // endsync
		return IsWarmReset;
	}

	
	
	/**
	 * Queries the ACPI power state with a raw request and maps the first byte of the reply to the
	 * state label, LED icon and isPowerOn. Returns true whenever a reply with completion code 0
	 * arrived, whatever state it reported.
	 */
	private boolean GetACPIPowerState() {
		Logger.writeLog("Call GetACPIPowerState()");
		boolean isGetACPIPowerState = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
		Vector retValue = new Vector(1);
		ImageIcon gledon = new ImageIcon(getClass().getResource("/images/gledon.gif"));
		ImageIcon gledoff = new ImageIcon(getClass().getResource("/images/gledoff.gif"));
		
		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		SIP = Session.SIP;
		Message.setText(L.t("device.Getting_ACPI_Power_State"));

		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x18, (byte)0x07, (byte)0x41, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			
			if (rmcpPacket.compeletecode == 0) {
				Message.setText(L.t("device.Get_ACPI_Power_State_succeeded"));
				isGetACPIPowerState = true;
				int devAddress = 0;
				// Only the first byte of the first returned element selects the state.
				byte[] mc = (byte[]) rmcpPacket.retValue.get(devAddress++);	
				
				switch (mc[0]) {
					case 0x00:	// S0/G0 working
						SystemPowerState.setText("S0/G0");
						PowerLED.setIcon(gledon);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x01:	// S1 sleeping with system h/w & processor context maintain
						SystemPowerState.setText("S1");
						PowerLED.setIcon(gledon);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x02:
						SystemPowerState.setText("S2");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x03:	// S3 sleeping, processor context lost
						SystemPowerState.setText("S3");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x04:	// S4 non-volatile sleep / suspend-to disk
						SystemPowerState.setText("S4");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x05:	// S5/G2 soft-off
						SystemPowerState.setText("S5/G2");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x06:
						SystemPowerState.setText("S4/S5");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					// States 0x07 to 0x0a, 0x2a and undefined values change only the text;
					// PowerLED and isPowerOn keep what the previous query set.
					case 0x07:	// G3 mechanical off
						SystemPowerState.setText("G3");
						break;
					case 0x08:	// Sleeping in an S1,S2 or S3 states
						SystemPowerState.setText("sleeping");
						break;
					case 0x09:	// G1 sleeping
						SystemPowerState.setText("G1 sleeping");
						break;
					case 0x0a:	// Override
						SystemPowerState.setText("Override");
						break;
					case 0x20:
						SystemPowerState.setText("Legacy On");
						PowerLED.setIcon(gledon);
						PowerLED.setText("On");
						isPowerOn = true;
						break;
					case 0x21:
						SystemPowerState.setText("Legacy Off");
						PowerLED.setIcon(gledoff);
						PowerLED.setText("Off");
						isPowerOn = false;
						break;
					case 0x2a:
						SystemPowerState.setText("unknown");
						break;
					default:
						SystemPowerState.setText("undefined");
						break;
				}
			} else {
				Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
			} // endif
		} else {
			Message.setText(L.t("device.Get_ACPI_Power_State_failed"));
		} // endif
		Session.releaselock();
		} // endsync
		
		return isGetACPIPowerState;
	}

	
	/**
	 * Opens a library chassis session and asks whether power is on, updating the state text, LED
	 * icon and isPowerOn. Returns true only for power on: power off, a missing session and a
	 * failed query all return false, so callers must not read false as off. It runs at load, on
	 * refresh and on every polling tick, outside the CSession lock.
	 */
	private boolean GetPowerStatus() {
		ImageIcon gledon = new ImageIcon(getClass().getResource("/images/gledon.gif"));
		ImageIcon gledoff = new ImageIcon(getClass().getResource("/images/gledoff.gif"));
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege((byte) 4);
		
	    IPMIChassisCommand ipmi = new IPMIChassisCommand(null); 
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmi);

		// Without a session the labels and isPowerOn keep their previous values and no status
		// message is written.
		if(sessionController == null){
        	return false;
		}
		
		try {
			// Both branches and the IPMIException handler close the session before returning.
			if (ipmi.isPowerOn()) {	
				Message.setText(L.t("device.Get_Chassis_Power_State_succeeded"));
				sessionController.closeSession();
				SystemPowerState.setText("ON");
				PowerLED.setIcon(gledon);
				isPowerOn = true;
				return true;
			} else {
				Message.setText(L.t("device.Get_Chassis_Power_State_succeeded"));
				sessionController.closeSession();
				SystemPowerState.setText("OFF");
				PowerLED.setIcon(gledoff);
				isPowerOn = false;
				return false;
			}
			
	    } catch (IPMIException e) {
	    	sessionController.closeSession();
	    	Message.setText(L.t("device.Get_Chassis_Power_State_failed"));
	        return false;
	    }
	}

	
	/**
	 * Packs the string behind a two-byte header: the first header byte is the length's high byte
	 * with its top two bits set, the second is the low byte. A 5-character string gives 0xC0, 0x05
	 * followed by its bytes. It is sent as a raw request with bridge 0x00, and the method returns
	 * true for completion code 0.
	 */
	private boolean LongAsciiCmd(String s) { // Not used
		boolean IslongAsciiCmdSend = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x00;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
		int i = 0;
		Vector retValue = new Vector(1);

	    int len = s.length();
	    byte[] msg = new byte[len + 2];
	    msg[0] = (byte) ((len >> 8) & 0xFFF);
	    msg[0] |= 0xFFFFFFC0;
	    msg[1] = (byte) (len & ~0);
	    System.arraycopy(s.getBytes(), 0, msg, 2, len);

		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		retValue.addElement(msg);
		SIP = Session.SIP;

		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x20, (byte)0x30, (byte)0x00, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			if (rmcpPacket.compeletecode == 0) {
				IslongAsciiCmdSend = true;
			}
		}
        Session.releaselock();
		} // endsync
		return IslongAsciiCmdSend;		
	}
	
	
	/**
	 * Sends the same raw request as LongAsciiCmd with a zero header (0x00, 0x00) and no text;
	 * returns true for completion code 0.
	 */
	private boolean LongAsciiCmdGo() { // Not used
		boolean IslongAsciiCmdGo = false;
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x00;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
		int i = 0;
		Vector retValue = new Vector(1);
		byte[] msg=new byte[2];
	    msg[0] = 0x00;
	    msg[1] = 0x00;

		synchronized (Session) {
		Session.lockout();
		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		retValue.addElement(msg);
		SIP = Session.SIP;

		rmcpPacket.RMCPSetup((byte)0x07, (byte)0x20, (byte)0x30, (byte)0x00, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			if (rmcpPacket.compeletecode == 0) {
				IslongAsciiCmdGo = true;
			}
		} 
        Session.releaselock();
		} // endsync
		return IslongAsciiCmdGo;		
	}

    /**
     * Creates every component and places it at fixed pixel positions with AbsoluteLayout; the
     * constructor then sets icons and hides panels, so most visibility set here is provisional.
     * Button listeners only forward to the matching handler methods.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jLabel5 = new JLabel();
        FirmwareRevision = new JLabel();
        jLabel7 = new JLabel();
        IPMIRevision = new JLabel();
        jLabel_str_board = new JLabel();
        jLabel_con_board = new JLabel();
        jLabel35 = new JLabel();
        SystemPowerState = new JLabel();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jPanel5 = new JPanel();
        jBlinkLEDPanel = new JPanel();
        jDiagPanel = new JPanel();
        jBootOptionPanel = new JPanel();
        jGShutdown = new JButton();
        jGReboot = new JButton();
        jGPowercycle = new JButton();
        jRefresh = new JButton();
        PowerLED = new JLabel();
        PowerLED.setVerticalTextPosition(SwingConstants.BOTTOM);
        PowerLED.setHorizontalTextPosition(SwingConstants.CENTER);
        PowerLED.setForeground(Color.BLUE);
        jButton2 = new JButton();
        jPanel2 = new JPanel();
        jPowerDown = new JButton();
        jPowerUp = new JButton();
        jPowerCycle = new JButton();
        jHardReset = new JButton();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        
        // One 11-point plain font is shared by all the titled borders below.
        Font f = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 11);
        
        jBlinkLEDButton = new JButton(L.t("device.Blink_UID_LED"));
        jDiagButton = new JButton("Pulse Diagnostic Interrupt");
        jButtonUpdateBootOption = new JButton(L.t("device.UpdateBootOption"));
        jComboBoxBootOption = new JComboBox<String>();
        defaultComboBoxModelBootOption = new DefaultComboBoxModel<String>();

        setLayout(new AbsoluteLayout());

        jPanel3.setLayout(new AbsoluteLayout());

        jPanel3.setBorder(new TitledBorder(null, L.t("device.Device_Information"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        jLabel5.setText(L.t("device.Firmware_Revision"));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setPreferredSize(new Dimension(105, 25));
        jPanel3.add(jLabel5, new AbsoluteConstraints(5, 20, 120, 20));

        FirmwareRevision.setForeground(Color.blue);
        FirmwareRevision.setPreferredSize(new Dimension(41, 25));
        jPanel3.add(FirmwareRevision, new AbsoluteConstraints(130, 20, 90, 20));

        jLabel7.setText(L.t("device.IPMI_Revision"));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setPreferredSize(new Dimension(75, 25));
        jPanel3.add(jLabel7, new AbsoluteConstraints(5, 40, 120, 20));

        IPMIRevision.setForeground(Color.blue);
        IPMIRevision.setPreferredSize(new Dimension(41, 25));
        jPanel3.add(IPMIRevision, new AbsoluteConstraints(130, 40, 90, 20));

        jLabel_str_board.setText(L.t("device.Board_Model"));
        jLabel_str_board.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_str_board.setPreferredSize(new Dimension(70, 25));
        jPanel3.add(jLabel_str_board, new AbsoluteConstraints(5, 60, 120, 20));

        jLabel_con_board.setText("Unknwon");
        jLabel_con_board.setForeground(Color.blue);
        jLabel_con_board.setPreferredSize(new Dimension(41, 25));
        jPanel3.add(jLabel_con_board, new AbsoluteConstraints(130, 60, 90, 20));

        add(jPanel3, new AbsoluteConstraints(10, 20, 230, 90));

        jLabel35.setText(L.t("device.Chassis_Power_Status")); 
        jLabel35.setHorizontalAlignment(SwingConstants.RIGHT);
        // AbsoluteConstraints take x, y, width and height; -1 lets that side follow the
        // component's preferred size.
        add(jLabel35, new AbsoluteConstraints(250, 50, 160, -1));

        SystemPowerState.setForeground(Color.blue);
        SystemPowerState.setPreferredSize(new Dimension(0, 17));
        add(SystemPowerState, new AbsoluteConstraints(420, 50, 80, -1));

        jPanel1.setBorder(new TitledBorder(null, "BMC", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));        
        jButton1.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 14));
        jButton1.setForeground(Color.red);
        jButton1.setText(L.t("device.Cold_Reset"));
        jButton1.setBackground(Color.black);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        add(jPanel1, new AbsoluteConstraints(10, 310, 140, 70));
        
        jBlinkLEDPanel.setBorder(new TitledBorder(null, L.t("device.UID_LED"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        jBlinkLEDButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBlinkLEDButton1ActionPerformed(evt);
            }
        });
        jBlinkLEDPanel.add(jBlinkLEDButton);
        add(jBlinkLEDPanel, new AbsoluteConstraints(155, 310, 180, 70));
        
        jBootOptionPanel.setBorder(new TitledBorder(null, L.t("device.NextBootOption"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        // The order of these items is the index contract for getBootDeviceEnum and
        // getBootDeviceIndex: 0 is none, 1 is PXE, up to 14 for UEFI PXE. Adding or moving an item
        // needs the same change in both switches.
        defaultComboBoxModelBootOption.addElement("      ---NONE---      ");
        defaultComboBoxModelBootOption.addElement("PXE");
        defaultComboBoxModelBootOption.addElement("HDD");
        defaultComboBoxModelBootOption.addElement("CD/DVD");
        defaultComboBoxModelBootOption.addElement("BIOS");
        defaultComboBoxModelBootOption.addElement("USB KEY");
        defaultComboBoxModelBootOption.addElement("USB HDD");
        defaultComboBoxModelBootOption.addElement("USB Floppy");
        defaultComboBoxModelBootOption.addElement("USB CD/DVD");
        defaultComboBoxModelBootOption.addElement("UEFI HDD");
        defaultComboBoxModelBootOption.addElement("UEFI CD/DVD");
        defaultComboBoxModelBootOption.addElement("UEFI USB KEY");
        defaultComboBoxModelBootOption.addElement("UEFI USB HDD");
        defaultComboBoxModelBootOption.addElement("UEFI USB CD/DVD");
        defaultComboBoxModelBootOption.addElement("UEFI PXE");
        jComboBoxBootOption.setModel(defaultComboBoxModelBootOption);
        jBootOptionPanel.add(jComboBoxBootOption);
        jBootOptionPanel.add(jButtonUpdateBootOption);
        // Runs on the event thread: asks for confirmation, naming the chosen item or using the
        // reset wording for index 0, then maps the index to a boot device and writes it. OK_OPTION
        // and YES_OPTION share a value, so a Yes answer passes.
        jButtonUpdateBootOption.addActionListener(e -> {
        	if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), jComboBoxBootOption.getSelectedIndex() == 0 ? L.t("device.ConfirmationResetMessage") + " ?" : L.t("device.ConfirmationMessage") + jComboBoxBootOption.getItemAt(jComboBoxBootOption.getSelectedIndex()) + " ?", L.t("device.ConfirmationBootOption"), JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
        		com.supermicro.ipmi.GlobalDefine.BootDevice device = getBootDeviceEnum(jComboBoxBootOption.getSelectedIndex());
        		if (null != device) {
        			setBootOption(device);
        		}
        	}
        });
        add(jBootOptionPanel, new AbsoluteConstraints(10, 390, 140, 85));
        
        jDiagPanel.setBorder(new TitledBorder(null, "Diagnostic", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        jDiagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jDiagButtonActionPerformed(evt);
            }
        });
        jDiagPanel.add(jDiagButton);
        add(jDiagPanel, new AbsoluteConstraints(10, 395, 260, 70));
        
        // The diagnostic panel is shown only in DEBUG mode.
        if (EvriVex_2.getInstance().DEBUG) {
        	jDiagPanel.setVisible(true);
        }
        else {
        	jDiagPanel.setVisible(false);
        }

        jPanel5.setBorder(new TitledBorder(null, L.t("device.Graceful_Power_Control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        jGShutdown.setPreferredSize(new Dimension(162, 29));
        // Each graceful and chassis button gets an action listener that starts its handler and a
        // press/release listener that swaps its down/up image.
        jGShutdown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jGShutdownActionPerformed(evt);
            }
        });
        jGShutdown.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jGShutdownMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jGShutdownMouseReleased(evt);
            }
        });
        jPanel5.add(jGShutdown);

        jGReboot.setPreferredSize(new Dimension(162, 29));
        jGReboot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jGRebootActionPerformed(evt);
            }
        });
        jGReboot.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jGRebootMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jGRebootMouseReleased(evt);
            }
        });
        jPanel5.add(jGReboot);

        jGPowercycle.setPreferredSize(new Dimension(162, 29));
        jGPowercycle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jGPowercycleActionPerformed(evt);
            }
        });
        jGPowercycle.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jGPowercycleMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jGPowercycleMouseReleased(evt);
            }
        });
        jPanel5.add(jGPowercycle);

        add(jPanel5, new AbsoluteConstraints(10, 110, 550, 70));

        jRefresh.setText(L.t("device.Refresh"));
        jRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRefreshActionPerformed(evt);
            }
        });
        add(jRefresh, new AbsoluteConstraints(240, 480, -1, -1));
        add(PowerLED, new AbsoluteConstraints(480, 40, 70, 70));

        jButton2.setForeground(Color.red);
        jButton2.setText("Warm Reset");
        jButton2.setBackground(Color.black);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        add(jButton2, new AbsoluteConstraints(450, 280, -1, -1));
             
        jPanel2.setBorder(new TitledBorder(null, L.t("device.Chassis_Power_Control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, f, Color.BLUE));
        jPowerDown.setPreferredSize(new Dimension(123, 29));
        jPowerDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jPowerDownActionPerformed(evt);
            }
        });
        jPowerDown.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jPowerDownMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jPowerDownMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerDown);

        jPowerUp.setPreferredSize(new Dimension(123, 29));
        jPowerUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jPowerUpActionPerformed(evt);
            }
        });
        jPowerUp.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jPowerUpMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jPowerUpMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerUp);

        jPowerCycle.setPreferredSize(new Dimension(123, 29));
        jPowerCycle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jPowerCycleActionPerformed(evt);
            }
        });
        jPowerCycle.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jPowerCycleMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jPowerCycleMouseReleased(evt);
            }
        });
        jPanel2.add(jPowerCycle);

        jHardReset.setPreferredSize(new Dimension(123, 29));
        jHardReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHardResetActionPerformed(evt);
            }
        });
        jHardReset.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jHardResetMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jHardResetMouseReleased(evt);
            }
        });
        jPanel2.add(jHardReset);

        add(jPanel2, new AbsoluteConstraints(10, 210, 550, 70));

        jPanel4.setBorder(new TitledBorder("BIOS (Serverboard) or Firmware (BMC)"));
        jButton3.setForeground(Color.white);
        jButton3.setText("Remote Flash");
        jButton3.setBackground(Color.black);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton3);
        add(jPanel4, new AbsoluteConstraints(150, 310, 210, 70));
        
        
        JPanel bm=new JPanel();

        bm.setSize(new Dimension(550,130));
        JToolBar toolbar = new JToolBar();
        toolbar.setPreferredSize(new Dimension(550, 125));
        bm.add(toolbar);  
        
        if(enableUOL) {
            add(bm, new AbsoluteConstraints(10, 380, 550, 130));
        }        

    }//GEN-END:initComponents


  private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    }//GEN-LAST:event_jButton3ActionPerformed

  /**
   * Pressing shows the dn image and releasing restores the up image; these run on the event thread
   * and change only the icon.
   */
  private void jGRebootMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jGRebootMouseReleased
      jGReboot.setIcon(grebootup);
  }//GEN-LAST:event_jGRebootMouseReleased

  private void jGRebootMousePressed(MouseEvent evt) {//GEN-FIRST:event_jGRebootMousePressed
      jGReboot.setIcon(grebootdn);
  }//GEN-LAST:event_jGRebootMousePressed

  private void jGPowercycleMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jGPowercycleMouseReleased
      jGPowercycle.setIcon(gpowercycleup);
  }//GEN-LAST:event_jGPowercycleMouseReleased

  private void jGPowercycleMousePressed(MouseEvent evt) {//GEN-FIRST:event_jGPowercycleMousePressed
      jGPowercycle.setIcon(gpowercycledn);
  }//GEN-LAST:event_jGPowercycleMousePressed

  private void jHardResetMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jHardResetMouseReleased
      jHardReset.setIcon(resetup);
  }//GEN-LAST:event_jHardResetMouseReleased

  private void jHardResetMousePressed(MouseEvent evt) {//GEN-FIRST:event_jHardResetMousePressed
      jHardReset.setIcon(resetdn);
  }//GEN-LAST:event_jHardResetMousePressed

  private void jPowerDownMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jPowerDownMouseReleased
      jPowerDown.setIcon(powerdownup);
  }//GEN-LAST:event_jPowerDownMouseReleased

  private void jPowerDownMousePressed(MouseEvent evt) {//GEN-FIRST:event_jPowerDownMousePressed
      jPowerDown.setIcon(powerdowndn);
  }//GEN-LAST:event_jPowerDownMousePressed

  private void jPowerUpMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jPowerUpMouseReleased
      jPowerUp.setIcon(powerupup);
  }//GEN-LAST:event_jPowerUpMouseReleased

  private void jPowerUpMousePressed(MouseEvent evt) {//GEN-FIRST:event_jPowerUpMousePressed
      jPowerUp.setIcon(powerupdn);
  }//GEN-LAST:event_jPowerUpMousePressed

  private void jPowerCycleMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jPowerCycleMouseReleased
      jPowerCycle.setIcon(powercycleup);
  }//GEN-LAST:event_jPowerCycleMouseReleased

  private void jPowerCycleMousePressed(MouseEvent evt) {//GEN-FIRST:event_jPowerCycleMousePressed
      jPowerCycle.setIcon(powercycledn);
  }//GEN-LAST:event_jPowerCycleMousePressed

  private void jGShutdownMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jGShutdownMouseReleased
      jGShutdown.setIcon(gshutdownup);
  }//GEN-LAST:event_jGShutdownMouseReleased

  private void jGShutdownMousePressed(MouseEvent evt) {//GEN-FIRST:event_jGShutdownMousePressed
      jGShutdown.setIcon(gshutdowndn);
  }//GEN-LAST:event_jGShutdownMousePressed

  	/**
  	 * Sleeps on the calling thread for the given seconds, then, under the panel's lock, cancels
  	 * any old timer and starts a new one that polls immediately and every 5000 ms after. If
  	 * stopACPITimer ran first, it returns without scheduling and without writing the status
  	 * message. Handlers call it from worker threads, since on the event thread it would freeze the
  	 * UI for the whole delay.
  	 */
  	public void delayedStartTimerForACPI(int seconds){

	     try {

	           // An interrupt ends the wait early and the timer is still restarted.
	           Thread.sleep(seconds*1000);
	     } catch (InterruptedException e) {}

	     TimerTask powerStatusTask = new TimerTask() {
	           int powerContorlWaitingCount = 0;

	           public void run() {
	               if (!checkFlag) return;
	               Session.Loading = TabId;
	               GetPowerStatus();
	               Session.Loading = -1;
	           }
	       };
	       // The check and the swap share stopACPITimer's lock, so a stop cannot land between
	       // them.
	       synchronized (this) {
	           if (acpiTimerStopped) return;
	           if (acpiTimer != null) acpiTimer.cancel();
	           acpiTimer= new Timer();
	           acpiTimer.schedule(powerStatusTask, 0, 5000);
	       }
	       Message.setText(L.t("device.re-enable_ACPI_polling"));
	}
    
	/**
	 * Reloads everything on a new thread: wait cursor, Session.Loading set to TabId, boot option
	 * (itself asynchronous), device ID and power status, then Loading back to -1 and the normal
	 * cursor. The fan panel reloads only if it exists and reports itself loaded.
	 */
	public void jRefreshActionPerformed(ActionEvent evt) {
		new Thread(){
			public void run() {				
					Cursor cur=new Cursor(Cursor.WAIT_CURSOR);
					setCursor(cur);
					
					Session.Loading = TabId;	
							
					refreshBootOption();
					GetDeviceID();
					
					GetPowerStatus();
			        Session.Loading = -1;

			        cur = new Cursor(Cursor.DEFAULT_CURSOR);
					setCursor(cur);
					
					// fanModePanel is null when the board does not need it
					if (fanModePanel != null && fanModePanel.getIsLoaded()) {
						try {
							// Load errors are swallowed, leaving the fan panel's previous values
							// on screen.
							fanModePanel.load();
						} catch (Exception e) { }
					}
			}
		}.start();
		
	}
	
    /**
     * Each power handler runs off the event thread so the confirmation dialog and network calls do
     * not block the UI; the SOL stop-button check runs after the handler returns, whether or not
     * the user confirmed.
     */
    private void jPowerCycleActionPerformed(ActionEvent evt)  {
    	new Thread(){
			public void run() {
				handlePowerCycle();
				
				// disable the SOL Stop button while the system restarts
				checkTCRIsRunningAndDiableStopButtom();
			}
    	}.start();
    }
    
    /**
     * After a Yes, polling stops, the delay flag is raised for 40 seconds, the standard
     * power-cycle request is sent, RebootFlag is set, and polling restarts after 1 second.
     */
    private void handlePowerCycle() throws HeadlessException {
    	boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if(isConfirm) {
				// stop ACPI polling
				acpiTimer.cancel();
				Message.setText(L.t("device.sending_the_power-cycle_command"));
				
				Cursor cur=new Cursor(Cursor.WAIT_CURSOR);
				delayCheckACPIStatus(40);
				sendPowerCycle();
				Session.RebootFlag = true;
				
				cur = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cur);
				Message.setText(L.t("device.power-cycle_command_was_sent"));
				// The restart here waits only 1 second, while the delay flag set above stays up
				// for 40.
				delayedStartTimerForACPI(1);
		}
    }
    
    
    private void jGPowercycleActionPerformed(ActionEvent evt) { 
    	new Thread(){
			public void run() {
				handleGracefulPowerCycle();
				
				// disable the SOL Stop button while the system restarts
				checkTCRIsRunningAndDiableStopButtom();
			}
    	}.start();
    	
    }
    
    /**
     * Sends the OEM graceful power-cycle request and passes its completion code to
     * resolveGracefulCommand, which shows a dialog for any nonzero code. Polling is not paused on
     * this path, unlike the chassis control handlers.
     */
    private void handleGracefulPowerCycle() throws HeadlessException {
    	boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if(isConfirm) {
				Message.setText(L.t("device.sending_the_graceful_power-cycle_command"));
				Cursor cur=new Cursor(Cursor.WAIT_CURSOR);
				setCursor(cur);
				// Any error dialog from resolveGracefulCommand is shown and closed before
				// RebootFlag is set and the cursor restored.
				boolean isSendOk = resolveGracefulCommand(sendGracePowerCycle());
				Session.RebootFlag = true;
				cur = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cur);
				if (isSendOk) {
					Message.setText(L.t("device.graceful_power-cycle_command_was_sent"));
				}
		}

    }
    

    private void jHardResetActionPerformed(ActionEvent evt) { 
    	new Thread(){
			public void run() {
				handleHardReset();
				
				// disable the SOL Stop button while the system restarts
				checkTCRIsRunningAndDiableStopButtom();
			}
    	}.start();
    	
    }
    
    /**
     * After a Yes, polling stops, the delay flag is raised for the default 20 seconds, the
     * standard hard-reset request is sent, RebootFlag is set, an info dialog is shown, and polling
     * restarts 15 seconds after that dialog closes.
     */
    private void handleHardReset() throws HeadlessException {
    	boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();
			

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_to_reset_the_system"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if(isConfirm) {
				// stop ACPI polling
				acpiTimer.cancel();
				Message.setText(L.t("device.sending_the_reset_command"));
				
				Cursor cur=new Cursor(Cursor.WAIT_CURSOR);
				delayCheckACPIStatus();
				sendHardReset();
				Session.RebootFlag = true;
				
				cur = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cur);
				Message.setText(L.t("device.reset_command_was_sent"));
				
				// This modal dialog blocks the worker thread, so the 15-second restart delay
				// starts only once the user dismisses it.
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				delayedStartTimerForACPI(15);

		}
    }
    
    
    private void jPowerUpActionPerformed(ActionEvent evt) { 
    	new Thread(){
			public void run() {
				handlePowerUp();
			}
    	}.start();
    }

    /**
     * Same sequence as handleHardReset using the power-up request: stop polling, raise the delay
     * flag for 20 seconds, send, set RebootFlag, show the dialog, restart polling 15 seconds
     * later.
     */
    private void handlePowerUp() throws HeadlessException {
    	boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_to_power_up_the_system"),
				L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if(isConfirm) {
				acpiTimer.cancel();
				Message.setText(L.t("device.sending_the_power-up_command"));
				
				Cursor cur=new Cursor(Cursor.WAIT_CURSOR);
				delayCheckACPIStatus();
				sendPowerUp();
				Session.RebootFlag = true;
				
				cur = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cur);
				Message.setText(L.t("device.power-up_command_was_sent"));
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				delayedStartTimerForACPI(15);

		}
    }

    
    private void jPowerDownActionPerformed(ActionEvent evt) {
    	new Thread(){
			public void run() {
				delayCheckACPIStatus();
				handlePowerDown();
			}
    	}.start();
    }
    

	/**
	 * After a Yes, polling stops, the standard power-down request is sent, an info dialog is
	 * shown, and polling restarts 15 seconds after it closes. RebootFlag is left unchanged on this
	 * path.
	 */
	private void handlePowerDown() throws HeadlessException {
		boolean isConfirm = false;
		JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_to_power_down_the_system"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if(isConfirm) {
				//stop ACPI polling
				acpiTimer.cancel();
				Message.setText(L.t("device.sending_the_power-down_command"));
				
				Cursor cur = new Cursor(Cursor.WAIT_CURSOR);
				sendPowerDown();
				
				cur = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(cur);
				
				Message.setText(L.t("device.power-down_command_was_sent"));
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				delayedStartTimerForACPI(15);
		}
	}

	
    
    private void jGRebootActionPerformed(ActionEvent evt) { 
    	new Thread(){
			public void run() {
	    		handleGracefulReboot();
				
				// disable the SOL Stop button while the system restarts
				checkTCRIsRunningAndDiableStopButtom();
			}
    	}.start();	

    }

    /**
     * Sends the OEM graceful reboot request; RebootFlag is set whatever resolveGracefulCommand
     * decides, and the success text appears only for completion code 0.
     */
    private void handleGracefulReboot() throws HeadlessException {
		boolean isConfirm = false;
		JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if (isConfirm) {
			Message.setText(L.t("device.sending_the_graceful_reboot_command"));
			Cursor cur = new Cursor(Cursor.WAIT_CURSOR);
			setCursor(cur);
			boolean isSendOk = resolveGracefulCommand(sendGraceReboot());
			Session.RebootFlag = true;
			
			cur = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(cur);
			if (isSendOk) {
				Message.setText(L.t("device.graceful_reboot_command_was_sent"));
			}
		}
	}
    
    
    private void jGShutdownActionPerformed(ActionEvent evt) {
    		new Thread(){
    			public void run() {
    	    		handleGracefulShutdown();
    			}
        	}.start();	
    }

    /**
     * Chooses the request by session flags: boards with any of the listed flags get the standard
     * soft-shutdown request through chassis control, the rest get the OEM graceful shutdown. Both
     * share resolveGracefulCommand, and the success text switches to the soft-shutdown wording
     * only for two of those flags.
     */
    private void handleGracefulShutdown() throws HeadlessException {
		boolean isConfirm = false;
		JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_to_shutdown_the_system"),
				L.t("device.Request_Confirmation"),
				JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		if (isConfirm) {
			Message.setText(L.t("device.sending_the_graceful_shutdown_command"));
			Cursor cur = new Cursor(Cursor.WAIT_CURSOR);
			setCursor(cur);

			byte completionCode = 0x00;
			// On peppercon models, shutdown is soft-shutdown.
			if (Session.isPeppercon || Session.isAMI
					|| Session.isSupportStandardGracefulShutdownForOSA || Session.isATEN || Session.isAMIX9
					|| Session.isATEN_ASPD || Session.isCB3) {
				completionCode = sendSoftShutdown();
			} else {
				completionCode = sendGraceShutdown();
			}

			boolean isSendOk = resolveGracefulCommand(completionCode);

			cur = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(cur);
			if (isSendOk) {
				Message.setText(L.t("device.graceful_shutdown_command_was_sent"));
				// On peppercon models, shutdown is soft-shutdown.
				if (Session.isPeppercon || Session.isAMI) {
					Message.setText(L.t("device.graceful_shutdown_(soft-shutdown)_command_was_sent"));
				}
			}
		}
	}
    
    
    /**
     * Runs on the event thread and sends the warm reset after a Yes, so the UI waits until the
     * reply or the send failure.
     */
    private void jButton2ActionPerformed(ActionEvent evt) { 
		boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				"Are you sure to reset the device?",
				"Request Confirmation",JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}
		
		if(isConfirm) {
			 WarmReset();
		}	
    }
 
    /**
     * After a Yes, stops a running SOL session, sends the cold reset, then has the main window
     * close the active session whatever ColdReset returned.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
    	boolean isConfirm = false;
    	JOptionPane l = new JOptionPane();
    	int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"),
				L.t("device.Request_Confirmation"),JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			isConfirm = true;
		}

		if(isConfirm) {
			// SOL is stopped before the reset request, while the connection to the BMC is still
			// up.
			if(Session.ipmiSession.SOLPane20.isSOLRunning()) {
				Session.ipmiSession.SOLPane20.stopSOL();
			}
			
			 ColdReset();
			 EvriVex_2.getInstance().closeActivatelySession();
		}

    }
    
	/**
	 * Example: bytes 0x34, 0x12 from start 0 with numsof 2 give 0x1234. More than four bytes shift
	 * the earliest ones out of the int.
	 */
	private int ByteToInt(byte[] bt, int start, int numsof) {
		int result = 0;

		for (int i = start + numsof - 1; i >= start; i--) { // unsigned bytes, low byte first
			result = (result << 8) + (bt[i] & 0xFF);
		}
		return result;
	}
	
	/**
	 * Writes num as four bytes, lowest first, into data[start] to data[start+3]: 0x12345678
	 * becomes 78 56 34 12. data needs room for four bytes from start, or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	private void IntToByte(byte[] data, int start, int num) {
		data[start + 0] = (byte) (num & 0xff);
		data[start + 1] = (byte) ((num >> 8) & 0xff);
		data[start + 2] = (byte) ((num >> 16) & 0xff);
		data[start + 3] = (byte) ((num >> 24) & 0xff);
	}
	
	/**
	 * Concatenates Integer.toHexString of each byte from b[len-1] down to b[0] with no padding or
	 * separators, so {0x01, 0x2A} with len 2 gives 2a1.
	 */
	private String ToGUID(byte[] b, int len) {
		String tmpstr;
		tmpstr = "";
		for (int a = len - 1; a >= 0; a--)
			tmpstr += Integer.toHexString(b[a]);

		return tmpstr;
	}

	
	// Power ON/OFF/Cycle/Reset
	public byte sendGracePowerCycle() {
		// The three graceful requests share OEM NetFn 0xC0 and command 0x04 and differ only in
		// this data byte; each returns the raw completion code from sendCommand.
		byte data[] = {0x03};
		return sendCommand((byte)0xC0, (byte)0x04, data);
	}
	
	public byte sendGraceReboot() {
		byte data[] = {0x02};
		return sendCommand((byte)0xC0, (byte)0x04, data);
	}
	
	public byte sendGraceShutdown() {
		byte data[] = {0x01};
		return sendCommand((byte)0xC0, (byte)0x04, data);
	}
	
	/**
	 * Standard IPMI Chassis Control is NetFn 0x00, command 0x02, and the data byte picks the
	 * action used by the methods here: 0 down, 1 up, 2 cycle, 3 hard reset, 4 diagnostic
	 * interrupt, 5 soft shutdown.
	 */
	public byte sendPowerDown() {
		byte data[] = {0x00};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}
	
	public byte sendPowerUp() {
		byte data[] = {0x01};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}

	public byte sendPowerCycle() {
		byte data[] = {0x02};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}
	
	public byte sendSoftShutdown() {
		byte data[] = {0x05};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}
	
	public byte sendHardReset() {
		byte data[] = {0x03};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}
	
	public byte sendDiag() {
		byte data[] = {0x04};
		return sendCommand((byte)0x00, (byte)0x02, data);
	}
	
	private byte sendClearChassisIntrusion() {
		return sendCommand((byte)0xC0, (byte)0x03, new byte[0]);
	}
	
	/**
	 * Sends one raw request and returns the completion code of its reply, or 0xFF (unspecified
	 * error) when the request cannot be sent. The
	 * request list always starts with bridge, session sequence and session ID, in that order. Data
	 * is appended only when it is non-null and non-empty, so sendClearChassisIntrusion sends no
	 * data element.
	 */
	private byte sendCommand(byte NetFn, byte Cmd, byte[] data) {
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		int BufferLength[] = new int[1];
		Vector retValue = new Vector(1);

		int i = 0;
		byte code = (byte)0xFF;

	synchronized (Session) {
		Session.lockout();

		retValue.addElement(Bridge);
		retValue.addElement(Session.SessionSeq);
		retValue.addElement(Session.SessionID);
		if (data != null && data.length > 0) {
			retValue.addElement(data);
		}
		SIP = Session.SIP;
		
		rmcpPacket.RMCPSetup((byte)0x07, NetFn, Cmd, (byte)0x41, retValue, Session, Buffer, BufferLength);
		if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, Buffer, BufferLength[0], true)) {
			
			// The session sequence advances only after a successful send; a failed send leaves it
			// unchanged for the next request.
			Session.IncreaseSessionSeq();
			rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
			code = rmcpPacket.compeletecode;
		}
    Session.releaselock();
	}

	return code;
};

	/**
	 * Returns true only for completion code 0; every other code shows a modal dialog on the
	 * calling thread and returns false. Unlisted codes print as a signed decimal, so 0xCC shows
	 * Error(-52).
	 */
	public boolean resolveGracefulCommand(byte retCode) {
		if (retCode == 0x00) {
			return true;
		} else if (retCode == (byte)0xD3) {
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Dest_unavailable"));
			return false;
		} else if (retCode == (byte)0x80) {
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_operation_unsupported"));
			return false;
		}else if (retCode == (byte)0x81){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Sel_erase_in_progress"));
			return false;
		}
		else if (retCode == (byte)0xC4){
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("device.Out_of_space_Please_clear_all_SEL_entries_in_the_tab_of_Event_Log"));
			return false;
		}
		else {
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Error(" +retCode + ")");
			return false;
		}
};
	
	/**
	 * Stops polling for good on this panel: the flag blocks later delayed restarts and the current
	 * timer is cancelled. No method here clears the flag again.
	 */
	public void stopACPITimer(){
		synchronized (this) {
			acpiTimerStopped = true;
			if(acpiTimer!=null)
				acpiTimer.cancel();
		}

	}
	
	/**
	 * Checks on its own thread; if SOL is running, its Stop button is disabled and bootingDisable
	 * is set while the board restarts.
	 */
	public void checkTCRIsRunningAndDiableStopButtom(){		

		new Thread() {
			public void run(){
				// While SOL is running, disable its Stop button during the restart
				if(Session.ipmiSession.SOLPane20.isSOLRunning()){
					Session.ipmiSession.SOLPane20.Stop.setEnabled(false);
	    			Session.ipmiSession.SOLPane20.bootingDisable = true;
				}
			}
		}.start();
	}
	
	/**
	 * The default delay is 20 seconds.
	 */
	private void delayCheckACPIStatus () {
		delayCheckACPIStatus(20);
	}
	
	int a_seconds = 0;
	/**
	 * Raises the flag now and a background thread clears it after the delay, for example 40 gives
	 * a 40,000 ms sleep; an interrupt leaves the flag raised.
	 */
	private void delayCheckACPIStatus (int seconds) {
		a_seconds = seconds;
		delayCheckACPIStatus = true;
		Logger.writeLog("set Delay Check ACPI Status = true (delay " + a_seconds + " seconds)");
		new Thread() {			
			public void run(){
				try {
					Thread.sleep(a_seconds*1000);
					delayCheckACPIStatus = false;
					Logger.writeLog("set Delay Check ACPI Status = false (delay " + a_seconds + " seconds)");
				} catch (InterruptedException e){

				}
			}
		}.start();
	}
	
	public static void main(String[] args) {
		
		
		System.out.println("-60" );
	}
	
	int acpiCallCount = 0;

   	
   	/**
   	 * Sends OEM command 0x0D when on is true and 0x0E otherwise, with an empty data element, and
   	 * reports the result in the status label. Returns the completion code as an int: 0 on success,
   	 * 255 when the send fails, and otherwise the reply byte sign-extended, so 0xC1 becomes -63.
   	 * The caller tests only for 0.
   	 */
   	private int setEnableUID(boolean on) {
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		byte Data[] = new byte[0];
		int BufferLength[] = new int[1];
        Vector retValue = new Vector(1);        
    	int cmd = 0;
    	int code = 0xFF;
		if (on) {
	   		cmd = 0x0D;
	   	} else {
	   		cmd = 0x0E;
	   	}
		
		synchronized (Session) {
			Session.lockout();
			retValue.removeAllElements();
			retValue.addElement(Bridge);
			retValue.addElement(Session.SessionSeq);
			retValue.addElement(Session.SessionID);
			retValue.addElement(Data);
			String sip = Session.SIP;
			rmcpPacket.RMCPSetup((byte)0x07, (byte)0xC0, (byte) cmd,
					(byte)0x41, retValue, Session, Buffer,
					BufferLength);

			if (udpSocket.SendPacket(sip, 623, Session.InboundSessionSeq, Buffer,
					BufferLength[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				code = rmcpPacket.compeletecode;
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(on? L.t("device.blink_the_UID_LED") : L.t("device.stop_blinking_UID_LED"));
				} else {
					Message.setText(on? L.t("device.This_device_does_not_support_blinking_UID_LED") : L.t("device.Stop_blinking_UID_LED_failed"));
					Logger.writeLog((on? "Blink" : "Stop blinking") + " UID LED failed. , complete code =" + rmcpPacket.compeletecode);
				}
			} else {
				Message.setText((on? L.t("device.Blink") : L.t("device.Stop_blinking")) + L.t("deivce.UID_LED_failed"));
			}
		Session.releaselock();
		}  
		
		return code;
	}
	
   	
   	/**
   	 * Asks with OEM command 0x10 whether a UID LED exists; true only when a reply with completion
   	 * code 0 carries a first returned byte equal to 1. A failed send or any nonzero code gives
   	 * false.
   	 */
   	private boolean isUIDPresent() {
		byte Bridge[] = new byte[1];
		Bridge[0] = 0x02;
		byte Buffer[] = new byte[256];
		byte Data[] = new byte[0];
		int BufferLength[] = new int[1];
        Vector retValue = new Vector(1);        
		boolean isPresent = false;
    	int cmd = 0x10;
		
		synchronized (Session) {
			Session.lockout();
			retValue.removeAllElements();
			retValue.addElement(Bridge);
			retValue.addElement(Session.SessionSeq);
			retValue.addElement(Session.SessionID);
			retValue.addElement(Data);
			String sip = Session.SIP;
			rmcpPacket.RMCPSetup((byte)0x07, (byte)0xC0, (byte) cmd,
					(byte)0x41, retValue, Session, Buffer,
					BufferLength);

			if (udpSocket.SendPacket(sip, 623, Session.InboundSessionSeq, Buffer,
					BufferLength[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					byte[] returnData = (byte[])rmcpPacket.retValue.get(0);
					if (returnData[0] == 1) {
						isPresent = true;
					}
				}
			}
		Session.releaselock();
		}  
		
		return isPresent;
	}
 
    
    /**
     * Toggles the UID LED on the event thread. Privilege exactly 3 uses Chassis Identify through a
     * library session; any other level first lets isX9DBSUID handle two product IDs, then falls
     * back to the raw OEM commands. The label and isBlinkLED change only on success, so a failure
     * leaves the button ready to retry the same action.
     */
    private void jBlinkLEDButton1ActionPerformed(ActionEvent evt) {
    	if (Session.MaxLevel[0] == 3) {
    		boolean isSuccess = false;
    		if (!isBlinkLED) {
    			try {	
    				// A thrown IPMIException is swallowed and counts as failure, because isSuccess
    				// stays false.
    				isSuccess = setUIDByChassisIdentify(true);
				} catch (IPMIException e) {}
    			if (isSuccess) {
    				jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
        			isBlinkLED = true;
				}
    		} else {
    			try {	
    				isSuccess = setUIDByChassisIdentify(false);
				} catch (IPMIException e) {}
    			if (isSuccess) {
    				jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
        			isBlinkLED = false;
				}
    		}
    	} else {
    		
    		// X9DBS boards use the AMI OEM UID commands instead
    		if (isX9DBSUID()) {
    			return;
    		}
    		
    		if (!isBlinkLED) {
    			if(setEnableUID(true) == 0){
    				jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
        			isBlinkLED = true;
    			}
    		} else {
    			// Any nonzero code, including 255 for a failed send, leaves isBlinkLED and the
    			// label unchanged.
    			if(setEnableUID(false) == 0){
    				jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
        			isBlinkLED = false;
    			}
    		}
    	}
    }
    
    private void jDiagButtonActionPerformed(ActionEvent evt) { 
    	JOptionPane l = new JOptionPane();

		int result = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
				"Are you sure to send diagnostic interrupt ?",
				"Request Confirmation",JOptionPane.YES_NO_OPTION);
		
		if (result == JOptionPane.YES_OPTION) {
			sendDiag();
		}	
    }
   	
    /**
     * Handle X9DBS UID button
     * @return true when the system is X9DBS and the UID request was handled here
     */
   	private boolean isX9DBSUID() {
   		
   		// check system is X9DBS
		if (isX9DBS()) {
			// Returns true even after a failure dialog, so the caller returns without trying the
			// raw commands.
			if (!isBlinkLED) {
				try {
					enableAMIUID();	
				} catch (IPMIException e) {
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "UID control failed");
					return true;
				}
				jBlinkLEDButton.setText(L.t("device.Stop_Blinking_UID_LED"));
				isBlinkLED = true;
			} else {
				try {
					disableAMIUID();
				} catch (Exception e) {
    				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "UID control failed");
    				return true;
    			}
    			jBlinkLEDButton.setText(L.t("device.Blink_UID_LED"));
    			isBlinkLED = false;
    		} 
   			return true;
		}
		return false;
	}
	
	/**
	 * Check system is X9DBS.
	 * @return true while system is X9DBS
	 */
	private boolean isX9DBS() {
		
		// Matches two fixed two-byte product IDs from the session; productID must hold at least
		// two bytes.
		if (Session.productID[0] == 0x21 && Session.productID[1] == 0x07) {
			return true;
		}
		
		if (Session.productID[0] == 0x06 && Session.productID[1] == 0x09) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Opens its own session at the user's max privilege, attaches the interface from startup to
	 * the OEM command and sends the enable request, closing the session in finally once the
	 * request was tried. A null controller or null interface throws IPMIException before any
	 * request goes out.
	 */
	private void enableAMIUID() throws IPMIException {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege(Session.MaxLevel[0]);
	    // Unlike the factory used elsewhere, this controller is not bound to a command object;
	    // startup returns the interface, which is attached by hand below.
	    ISessionController sessionController = IPMIVersion.getSessionController(config);
	    IPMIAMIOEMCommand ipmi = new IPMIAMIOEMCommand(null); 
		
		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		} else {
			IPMINetworkInterface ip = sessionController.startup(config);
			if (ip != null) {
				ipmi.setIPMIInterface(ip);
			} else {
				throw new IPMIException("failed to send UID command");
			}
			try {
				ipmi.enableUID();
			} finally {
				sessionController.closeSession();
			}
		}
	}
	
	/**
	 * Mirror of enableAMIUID that sends the disable request, with the same null checks and the
	 * same finally close.
	 */
	private void disableAMIUID() throws IPMIException {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege(Session.MaxLevel[0]);
	    ISessionController sessionController = IPMIVersion.getSessionController(config);
	    IPMIAMIOEMCommand ipmi = new IPMIAMIOEMCommand(null); 
		
		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		} else {
			IPMINetworkInterface ip = sessionController.startup(config);
			if (ip != null) {
				ipmi.setIPMIInterface(ip);
			} else {
				throw new IPMIException("failed to send UID command");
			}
			try {
				ipmi.disableUID();
			} finally {
				sessionController.closeSession();
			}
		}
	}
	
	/**
     * Turns the UID LED on or off with the Chassis Identify command.
     */
    private boolean setUIDByChassisIdentify(boolean on) throws IPMIException {

    	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege(Session.MaxLevel[0]);
	    ISessionController sessionController = IPMIVersion.getSessionController(config);
	    IPMIChassisCommand ipmi = new IPMIChassisCommand(null); 
		
		if (sessionController == null) {
			throw new IPMIException("failed to send UID command");
		} else {
			IPMINetworkInterface ip = sessionController.startup(config);
			if (ip != null) {
				ipmi.setIPMIInterface(ip);
			} else {
				throw new IPMIException("failed to send UID command");
			}
			
			// Returns the library's result for Chassis Identify; the session is closed in finally
			// even when the call throws.
			boolean isSuccess = false;
			try {
				if (on) {
					isSuccess = ipmi.setChassisIdentify(true);
				} else {
					isSuccess = ipmi.setChassisIdentify(false);
				}
			} finally {
				sessionController.closeSession();
			}
			return isSuccess;
		}
    }
    
    /**
     * Maps a combo index to a boot device; any index outside 0 to 14, such as -1 when nothing is
     * selected, returns null and the caller then does nothing.
     */
    private com.supermicro.ipmi.GlobalDefine.BootDevice getBootDeviceEnum(int device) {
		com.supermicro.ipmi.GlobalDefine.BootDevice ret = null;
		switch (device) {
		case 0:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.NONE;
			break;
		case 1:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.PXE;
			break;
		case 2:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.HD_DEFAULT;
			break;
		case 3:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.CD_DVD;
			break;
		case 4:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.BIOS;
			break;
		case 5:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.USB_KEY;
			break;
		case 6:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.USB_HDD;
			break;
		case 7:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.USB_FLOPPY;
			break;
		case 8:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.USB_CD_DVD;
			break;
		case 9:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_HD;
			break;
		case 10:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_CD_DVD;
			break;
		case 11:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_USB_KEY;
			break;
		case 12:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_USB_HDD;
			break;
		case 13:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_USB_CDDVD;
			break;
		case 14:
			ret = com.supermicro.ipmi.GlobalDefine.BootDevice.UEFI_PXE;
			break;
		}
		return ret;
	}
	
	/**
	 * Inverse of getBootDeviceEnum; null and any device not listed map to 0, the none entry.
	 */
	private int getBootDeviceIndex(com.supermicro.ipmi.GlobalDefine.BootDevice device) {
		int ret = 0;
		if (device == null) {
			return ret;
		}
		switch (device) {
		case NONE:
			ret = 0;
			break;
		case PXE:
			ret = 1;
			break;
		case HD_DEFAULT:
			ret = 2;
			break;
		case CD_DVD:
			ret = 3;
			break;
		case BIOS:
			ret = 4;
			break;
		case USB_KEY:
			ret = 5;
			break;
		case USB_HDD:
			ret = 6;
			break;
		case USB_FLOPPY:
			ret = 7;
			break;
		case USB_CD_DVD:
			ret = 8;
			break;
		case UEFI_HD:
			ret = 9;
			break;
		case UEFI_CD_DVD:
			ret = 10;
			break;
		case UEFI_USB_KEY:
			ret = 11;
			break;
		case UEFI_USB_HDD:
			ret = 12;
			break;
		case UEFI_USB_CDDVD:
			ret = 13;
			break;
		case UEFI_PXE:
			ret = 14;
			break;
		}
		return ret;
	}
	
	/**
	 * Reads the boot option on a new thread and sets the combo index on the event thread with
	 * invokeAndWait; a failed read selects index 0. It returns at once, so callers cannot count on
	 * the combo being updated yet.
	 */
	private void refreshBootOption() {
		
		new Thread(() -> {
			int bootDeviceIndex = getBootOption();
			try {
				// invokeAndWait blocks this worker until the event thread has set the index; an
				// interrupt or an exception in the update is only printed.
				SwingUtilities.invokeAndWait(() -> {
					jComboBoxBootOption.setSelectedIndex(bootDeviceIndex);
				});
			} catch (InvocationTargetException | InterruptedException e) {
				e.printStackTrace();
			}
		}).start();
		
	}
	
	/**
	 * Uses two sessions in turn: an OEM one to learn whether the board uses the older boot-option
	 * format, closed before a chassis session reads the current boot device in that format.
	 * Returns 0 when either session cannot be created or the read throws; in the last case the
	 * exception message goes to the status label.
	 */
	private int getBootOption() {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege((byte) 4);
		
	    IPMIOEMCommand ipmi = new IPMIOEMCommand(null); 
	    IPMIChassisCommand ipmiChassisCmd = new IPMIChassisCommand(null);
	    
	    ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmi);
		
		if (null == sessionController) {
			return 0;
		} else {
			boolean isOlderBootOptionDevice = ipmi.isOlderBootOptionDevice();
			sessionController.closeSession();
			sessionController = null;
			// The first session is closed before this one opens, so only one library session is
			// open at a time, and the format flag read above is passed to the chassis call.
			sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCmd);
			if (null != sessionController) {
				com.supermicro.ipmi.GlobalDefine.BootDevice device = null;
				try {
					device = ipmiChassisCmd.getBootDeviceOption(isOlderBootOptionDevice);
					Message.setText(L.t("device.Get_BootOption_succeeded"));
				} catch (Exception e) {
					Message.setText(e.getMessage());
				}
				sessionController.closeSession();
				sessionController = null;
				return getBootDeviceIndex(device);
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Same two-session sequence as getBootOption, ending with a write of the chosen device in the
	 * format the first session reported; the status label shows success or failure and the result
	 * is returned. Returns false with no message when either session cannot be created.
	 */
	private boolean setBootOption (com.supermicro.ipmi.GlobalDefine.BootDevice device) {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
	    config.setUserName(Session.userID);
	    config.setPassword(new String(Session.UserPassword));
	    config.setPrivilege((byte) 4);
		
	    IPMIOEMCommand ipmi = new IPMIOEMCommand(null); 
	    IPMIChassisCommand ipmiChassisCmd = new IPMIChassisCommand(null);
	    
	    ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmi);
		
		if (null == sessionController) {
			return false;
		} else {
			boolean isOlderBootOptionDevice = ipmi.isOlderBootOptionDevice();
			sessionController.closeSession();
			sessionController = null;
			sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCmd);
			if (null != sessionController) {
				boolean isSuccess = false;
				isSuccess = ipmiChassisCmd.setBootDeviceOption(device, isOlderBootOptionDevice);
				Message.setText(isSuccess? L.t("device.Set_BootOption_succeeded") : L.t("device.Set_BootOption_failed"));
				sessionController.closeSession();
				sessionController = null;
				return isSuccess;
			} else {
				return false;
			}
		}
	}
    
    /**
     * Null unless preset decided the board needs a fan-mode panel; refresh reloads it only when
     * the panel reports itself loaded.
     */
    private FanModePanel fanModePanel;
    
    private javax.swing.JLabel FirmwareRevision;
    private javax.swing.JLabel IPMIRevision;
    private javax.swing.JLabel jLabel_str_board;
    private javax.swing.JLabel jLabel_con_board;
    private javax.swing.JLabel PowerLED;
    private javax.swing.JLabel SystemPowerState;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jBlinkLEDButton;
    private javax.swing.JButton jDiagButton;
    private javax.swing.JButton jGPowercycle;
    private javax.swing.JButton jGReboot;
    private javax.swing.JButton jGShutdown;
    private javax.swing.JButton jHardReset;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;    
    private javax.swing.JPanel jBlinkLEDPanel;
    private javax.swing.JPanel jDiagPanel;
    private javax.swing.JPanel jBootOptionPanel;
    private javax.swing.JButton jPowerCycle;
    private javax.swing.JButton jPowerDown;
    private javax.swing.JButton jPowerUp;
    private javax.swing.JButton jRefresh;
    private javax.swing.JButton jButtonUpdateBootOption;
    private javax.swing.JComboBox<String> jComboBoxBootOption;
    private javax.swing.DefaultComboBoxModel<String> defaultComboBoxModelBootOption;
    // End of variables declaration//GEN-END:variables

}
