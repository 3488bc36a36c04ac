// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.text): only the members this program calls.
package com.supermicro.ipmi.text;

import com.supermicro.ipmi.IPMIException;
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
	 * IPMI keeps a password in at most 20 bytes; the controllers take no fewer than 8.
	 */
	private static final int MIN_PASSWORD_LENGTH = 8, MAX_PASSWORD_LENGTH = 20;

	/**
	 * Returns 0 when the password is accepted, 1 for a wrong length, 2 when it equals the user
	 * name, 3 when it equals the reversed user name and 4 when it breaks the controller's
	 * password rules. noNameCompare is set when the password is not to be compared with the user
	 * name. The rules: 8 to 20 bytes of printable ASCII without blanks, with at least three of
	 * the four kinds upper-case letter, lower-case letter, digit and other sign; e.g.
	 * "Secret123" is accepted and "secret123" breaks the rules.
	 */
	public static int isValidPassword(String password, String username, boolean noNameCompare) {
		if (password == null) {
			return 1;
		}
		int length = password.getBytes(StandardCharsets.UTF_8).length;
		if (length < MIN_PASSWORD_LENGTH || length > MAX_PASSWORD_LENGTH) {
			return 1;
		}
		if (!noNameCompare && username != null) {
			if (password.equals(username)) {
				return 2;
			}
			if (password.equals(new StringBuilder(username).reverse().toString())) {
				return 3;
			}
		}
		boolean upper = false, lower = false, digit = false, other = false;
		for (char c : password.toCharArray()) {
			if (c < 0x21 || c > 0x7E) {
				return 4;
			}
			upper |= Character.isUpperCase(c);
			lower |= Character.isLowerCase(c);
			digit |= Character.isDigit(c);
			other |= !Character.isLetterOrDigit(c);
		}
		int kinds = (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
		return kinds >= 3 ? 0 : 4;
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
		String name = command.getUserNameByID(userID);
		if (name == null) {
			return property;
		}
		property.setUsername(name);
		try {
			byte[] access = command.getUserAccess(userID);
			property.setNetworkPrivilege((byte) (access[3] & 0x0F));
			property.setAccountState((access[1] & 0xC0) == 0x40 ? 1 : 0);
			property.setEnabledSOL(command.isUserSOLPayloadEnabled(userID));
		} catch (IPMIException e) {
			// the name is known, the rest stays unset
		}
		return property;
	}

	/**
	 * Names the free ID, sets its password, privilege and enables it. Returns 5 when the ID is
	 * beyond the controller's users, 4 when the controller refuses the password (the ID is freed
	 * again) and -1 when a request fails otherwise.
	 */
	public int addUser(IPMIMessagingCommand command, byte userID, String username, String password,
			byte networkPrivilege) {
		if ((userID & 0xFF) > command.getNumberOfAvailableUser()) {
			return 5;
		}
		try {
			command.setUserName(userID, username);
		} catch (IPMIException e) {
			return -1;
		}
		int result = setPassword(command, userID, password);
		if (result != 0) {
			try {
				command.setUserName(userID, "");
			} catch (IPMIException e) {
				// the slot keeps the name; the list shows it
			}
			return result;
		}
		try {
			command.setUserAccess(userID, networkPrivilege);
			command.setUserPassword(userID, IPMIMessagingCommand.USER_ENABLE, null);
			return 0;
		} catch (IPMIException e) {
			return -1;
		}
	}

	/**
	 * Writes the name, the password (unless it is empty) and the privilege of the user. Returns 4
	 * when the controller refuses the password and -1 when a request fails otherwise.
	 */
	public int modifyUser(IPMIMessagingCommand command, byte userID, String username, String password,
			byte networkPrivilege) {
		try {
			command.setUserName(userID, username);
		} catch (IPMIException e) {
			return -1;
		}
		if (password != null && !password.isEmpty()) {
			int result = setPassword(command, userID, password);
			if (result != 0) {
				return result;
			}
		}
		try {
			command.setUserAccess(userID, networkPrivilege);
			return 0;
		} catch (IPMIException e) {
			return -1;
		}
	}

	/**
	 * Frees the user ID. Controllers whose user IDs are virtual (AMI firmware) free an ID when its
	 * name is cleared; the others are also disabled and left with no access first.
	 */
	public int deleteUser(IPMIMessagingCommand command, byte userID, boolean isVirtualUserID) {
		try {
			if (!isVirtualUserID) {
				command.setUserPassword(userID, IPMIMessagingCommand.USER_DISABLE, null);
				command.setUserAccess(userID, (byte) 0x0F);
			}
			command.setUserName(userID, "");
			return 0;
		} catch (IPMIException e) {
			return -1;
		}
	}

	public boolean setUserSOL(IPMIMessagingCommand command, byte userID) {
		try {
			command.setUserSOLPayloadAccess(userID, true);
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}

	public boolean clearUserSOL(IPMIMessagingCommand command, byte userID) {
		try {
			command.setUserSOLPayloadAccess(userID, false);
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}

	/**
	 * 0 when the password was set, 4 when the controller refused it (a completion code) and -1
	 * when it did not answer.
	 */
	private static int setPassword(IPMIMessagingCommand command, byte userID, String password) {
		try {
			command.setUserPassword(userID, IPMIMessagingCommand.USER_SET_PASSWORD, password);
			return 0;
		} catch (IPMIException e) {
			return e.getIPMIMessage() != null ? 4 : -1;
		}
	}
}
