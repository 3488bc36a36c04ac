package EvriVex;

import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * LAN interface (dedicated, shared, failover) section for BMCs with an AMI firmware, shown in the
 * configuration tab when load() succeeds. It holds the mode buttons and the Update of a
 * LANModePanel; the firmware also reports which modes it supports, and only those can be chosen.
 */
public class LANModeAMIPanel extends JPanel {

	private String ip;
	private String id;
	private String password;
	private byte privilege;

	LANModePanel lanModePanel;

	public LANModeAMIPanel(String ip, String id, String password, byte privilege) {
		this.ip = ip;
		this.id = id;
		this.password = password;
		this.privilege = privilege;
		lanModePanel = new LANModePanel(ip, id, password, privilege, new JLabel());
		setLayout(new BorderLayout());
		add(lanModePanel, BorderLayout.CENTER);
	}

	/**
	 * Reads the current LAN mode; throws when it cannot be read, and the panel is then left out.
	 * A mode missing from the capability mask (bit 0 dedicated, 1 shared, 2 failover; 0 for all)
	 * is disabled.
	 */
	public void load() throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(id);
		config.setPassword(password);
		config.setPrivilege(privilege);
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMINetworkInterface ipmini = sessionController == null ? null : sessionController.startup(config);
		if (ipmini == null) {
			throw new IPMIException("Cannot connect to host");
		}
		IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(ipmini);
		try {
			byte mode = command.getLANMode();
			byte[] cap = command.getLANModeCap();
			JRadioButton[] buttons = { lanModePanel.jDedicatedRadioButton, lanModePanel.jOnBoardRadioButton,
					lanModePanel.jFailOverRadioButton };
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setEnabled(cap.length == 0 || cap[0] == 0 || (cap[0] & (1 << i)) != 0);
			}
			if (mode >= 0 && mode < buttons.length) {
				buttons[mode].setSelected(true);
			}
		} finally {
			sessionController.closeSession();
		}
	}
}
