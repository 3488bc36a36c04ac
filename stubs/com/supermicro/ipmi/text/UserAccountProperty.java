// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.text): only the members this program calls.
package com.supermicro.ipmi.text;

/**
 * One user account of a controller: ID (1 to 16), name, password, IPMI network privilege
 * (2 User, 3 Operator, 4 Administrator), account state (1 enabled) and SOL access. A new
 * object has an empty name, which marks an unused slot.
 */
public class UserAccountProperty {

	private byte userID;

	private String username = "";

	private String password = "";

	private byte networkPrivilege;

	private int accountState;

	private boolean enabledSOL;

	public byte getUserIDByte() {
		return userID;
	}

	/**
	 * The user ID in decimal, e.g. "3".
	 */
	public String getUserID() {
		return String.valueOf(userID & 0xFF);
	}

	public void setUserID(byte userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte getNetworkPrivilegeByte() {
		return networkPrivilege;
	}

	/**
	 * The name of the IPMI privilege level, e.g. 4 gives "Administrator".
	 */
	public String getNetworkPrivilege() {
		switch (networkPrivilege) {
		case 0x01:
			return "Callback";
		case 0x02:
			return "User";
		case 0x03:
			return "Operator";
		case 0x04:
			return "Administrator";
		case 0x05:
			return "OEM Proprietary";
		case 0x0F:
			return "No Access";
		default:
			return "Unknown";
		}
	}

	public void setNetworkPrivilege(byte networkPrivilege) {
		this.networkPrivilege = networkPrivilege;
	}

	public int getAccountState() {
		return accountState;
	}

	public void setAccountState(int accountState) {
		this.accountState = accountState;
	}

	public boolean isEnabledSOL() {
		return enabledSOL;
	}

	public void setEnabledSOL(boolean enabledSOL) {
		this.enabledSOL = enabledSOL;
	}
}
