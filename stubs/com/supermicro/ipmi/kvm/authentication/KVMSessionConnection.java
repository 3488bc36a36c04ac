// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.kvm.authentication): only the members this program calls.
package com.supermicro.ipmi.kvm.authentication;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessage;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * A connection to the controller's remote console service: it reads and switches the console
 * interface (0 Java, 1 HTML5, -1 unknown) and gives the account a console session logs in with.
 * Each call opens a session of its own with the account and closes it again; the requests are
 * OEM ones (netFn 0x30): 0xC3 get interface, 0xC4 set interface (data: the interface), 0xC5 a
 * console account (reply: name and password, 16 bytes each, padded with zero bytes).
 */
public class KVMSessionConnection {

	private String ip;

	private String username;

	private String password;

	private boolean warning;

	public KVMSessionConnection(String ip, String username, String password) {
		this.ip = ip;
		this.username = username;
		this.password = password;
	}

	/**
	 * Whether failures are shown to the user.
	 */
	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	/**
	 * The console interface in use: 0 Java, 1 HTML5, -1 unknown.
	 */
	public int getKVMInterface() {
		try {
			return send((byte) 0xC3, null).data[0];
		} catch (IPMIException e) {
			warn("The console interface cannot be read: " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Returns true when the controller took the new interface.
	 */
	public boolean switchKVMInterface(int kvmInterface) {
		try {
			send((byte) 0xC4, new byte[] { (byte) kvmInterface });
			return true;
		} catch (IPMIException e) {
			warn("The console interface cannot be switched: " + e.getMessage());
			return false;
		}
	}

	/**
	 * The account for a console session, or null when none could be had.
	 */
	public KVMUser getLoginUser() throws Exception {
		try {
			byte[] d = send((byte) 0xC5, null).data;
			return new KVMUser(text(d, 0), text(d, 16));
		} catch (IPMIException e) {
			warn("No console account: " + e.getMessage());
			return null;
		}
	}

	private IPMIMessage send(byte cmd, byte[] data) throws IPMIException {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		ISessionController controller = SessionControllerFactory.createSessionController(config, null);
		if (controller == null)
			throw new IPMIException("no session with " + ip);
		try {
			return controller.sendCommand((byte) 0x30, cmd, data);
		} finally {
			controller.closeSession();
		}
	}

	private static String text(byte[] d, int from) {
		int end = from;
		while (end < Math.min(d.length, from + 16) && d[end] != 0)
			end++;
		return new String(d, from, end - from, StandardCharsets.US_ASCII);
	}

	private void warn(String message) {
		if (warning)
			JOptionPane.showMessageDialog(null, message);
	}
}
