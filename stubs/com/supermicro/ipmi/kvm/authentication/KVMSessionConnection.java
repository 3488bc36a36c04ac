// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.kvm.authentication): only the members this program calls.
package com.supermicro.ipmi.kvm.authentication;

/**
 * A connection to the controller's remote console service: it reads and switches the console
 * interface (0 Java, 1 HTML5, -1 unknown) and gives the account a console session logs in with.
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
		return -1; // GAP: console
	}

	/**
	 * Returns true when the controller took the new interface.
	 */
	public boolean switchKVMInterface(int kvmInterface) {
		return false; // GAP: console
	}

	/**
	 * The account for a console session, or null when none could be had.
	 */
	public KVMUser getLoginUser() throws Exception {
		return null; // GAP: console
	}
}
