package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.blade.BladeSystemEntity;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Session tab of a chassis management module (CMM): login, the chassis entity read from it and
 * the pages (CMMUIPanel) that show it.
 */
public class CMMSessionPanel extends JPanel {

	String ip;
	String loginID;
	String loginPassword;
	public IPMIInterfaceConfig ipmiInterfaceConfig;
	public MicroBladeEntity microbladeEntity;
	BladeSystemEntity bladeSystemEntity;
	CMMLoginPanel cmmLoginPanel;
	CMMSessionMessageBarPanel sessionMessageBarPanel;
	/** The main window's message label. */
	JLabel xMessage;

	private String deviceName;
	private String description;
	private DeviceFile deviceFile;

	public CMMSessionPanel(String deviceName, String ip, String description, JLabel message,
			DeviceFile deviceFile) {
		this.deviceName = deviceName;
		this.ip = ip;
		this.description = description;
		this.xMessage = message;
		this.deviceFile = deviceFile;
		// GAP: cmm
	}

	/** Makes the login button the default button of the window. */
	public void setDefaultButton() {
		// GAP: cmm
	}

	/** Logs out and stops the session's pages. */
	public void closeCMM() {
		// GAP: cmm
	}
}
