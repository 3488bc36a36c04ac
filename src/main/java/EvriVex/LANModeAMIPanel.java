package EvriVex;

import com.supermicro.ipmi.IPMIException;

import javax.swing.JPanel;

/**
 * LAN interface (dedicated, shared, failover) section for BMCs with an AMI firmware, shown in the
 * configuration tab when load() succeeds.
 */
public class LANModeAMIPanel extends JPanel {

	private String ip;
	private String id;
	private String password;
	private byte privilege;

	public LANModeAMIPanel(String ip, String id, String password, byte privilege) {
		this.ip = ip;
		this.id = id;
		this.password = password;
		this.privilege = privilege;
		// GAP: settings
	}

	/**
	 * Reads the current LAN mode; throws when it cannot be read, and the panel is then left out.
	 */
	public void load() throws Exception {
		throw new IPMIException("LAN mode is not read yet"); // GAP: settings
	}
}
