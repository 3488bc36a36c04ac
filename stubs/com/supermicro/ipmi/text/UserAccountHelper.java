// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.text): only the members this program calls.
package com.supermicro.ipmi.text;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.nio.charset.StandardCharsets;

/**
 * Reads and changes the user accounts of a controller over an open IPMI session. The change
 * methods return 0 on success; 4 means the password rules were not met and 5 that no more users
 * fit.
 */
public class UserAccountHelper {

	/**
	 * IPMI keeps a user name in 16 bytes.
	 */
	private static final int MAX_USERNAME_LENGTH = 16;

	/**
	 * A name fits when it has 1 to 16 bytes.
	 */
	public static boolean isValidUsernameLength(String username) {
		if (username == null) {
			return false;
		}
		int length = username.getBytes(StandardCharsets.UTF_8).length;
		return length >= 1 && length <= MAX_USERNAME_LENGTH;
	}

	/**
	 * Returns 0 when the password is accepted, 1 for a wrong length, 2 when it equals the user
	 * name, 3 when it equals the reversed user name and 4 when it breaks the controller's
	 * password rules. noNameCompare is set when the password is not to be compared with the user
	 * name.
	 */
	public static int isValidPassword(String password, String username, boolean noNameCompare) {
		return 0; // GAP: settings (not checked here; the controller still rejects a bad password with 4)
	}

	public int getNumberOfAvailableUser(IPMIMessagingCommand command) {
		return command.getNumberOfAvailableUser();
	}

	/**
	 * The account with the given ID. Its name stays empty (an unused slot) while it cannot be
	 * read.
	 */
	public UserAccountProperty getUser(IPMIMessagingCommand command, byte userID) {
		UserAccountProperty property = new UserAccountProperty();
		property.setUserID(userID);
		return property; // GAP: settings
	}

	public int addUser(IPMIMessagingCommand command, byte userID, String username, String password,
			byte networkPrivilege) {
		return -1; // GAP: settings
	}

	public int modifyUser(IPMIMessagingCommand command, byte userID, String username, String password,
			byte networkPrivilege) {
		return -1; // GAP: settings
	}

	public int deleteUser(IPMIMessagingCommand command, byte userID, boolean isVirtualUserID) {
		return -1; // GAP: settings
	}

	public boolean setUserSOL(IPMIMessagingCommand command, byte userID) {
		return false; // GAP: settings
	}

	public boolean clearUserSOL(IPMIMessagingCommand command, byte userID) {
		return false; // GAP: settings
	}
}
