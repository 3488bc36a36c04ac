package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.SystemLockdownCommand;
import com.supermicro.ipmi.text.UserAccountHelper;
import com.supermicro.ipmi.text.UserAccountProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs user account reads and changes against the BMC and reports progress through the listener's
 * state codes. It sends 1 when work starts, 2 with a footer message, 3 on failure and 0 when the
 * list is ready to show. Create, modify and delete return at once and do their work on a new
 * thread.
 */
public class UsersAccountControl {
	private IPMIInterfaceConfig ipmiInterfaceConfig = null;
	private UserAccountInterface userAccountStateListener = null;
	private UserAccountHelper userAccounthelper = null;
	private boolean isSystemLockdown = false;

	/**
	 * Index 0 holds a placeholder, so after a complete load, index N holds the account for user ID
	 * N.
	 */
	private List<UserAccountProperty> accountPropList = null;

	/**
	 * This blocks while the lockdown status is read from the BMC, so build it off the Swing event
	 * thread.
	 */
	public UsersAccountControl(IPMIInterfaceConfig ipmiInterfaceConfig,
			UserAccountInterface userAccountStateListener) {
		super();
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
		this.userAccountStateListener = userAccountStateListener;
		this.userAccounthelper = new UserAccountHelper();

		// There are 16 user IDs in total.
		this.accountPropList = new ArrayList<UserAccountProperty>(16);

		// For the very beginning, check whether it is in the system lockdown
		// mode.
		checkSystemLockdownStatus();
	}

	/**
	 * Get the list of user accounts.
	 * 
	 * @return Returns the user account list.
	 */
	public List<UserAccountProperty> getAccountList() {
		// Returns the live list, not a copy; a running load may still be appending to it.
		return this.accountPropList;
	}

	/**
	 * Loads account list from BMC.
	 * 
	 * @param showProgress
	 *            Show progress messages on MainWindow.
	 */
	public void loadAccountList(boolean showProgress) {
		// Insert a placeholder entry at index 0.
		// This reserved entry will be used for the AccountComponent indexing.
		UserAccountProperty userAccountProperty = new UserAccountProperty();
		// Clearing and adding the placeholder happen on the worker, under the list lock, before it
		// appends users 1 to N in order.

		this.userAccountStateListener.updateState(1);
		// With showProgress false the message is null, which the view ignores, so the previous
		// footer message stays visible.
		this.userAccountStateListener.updateState(2,
				showProgress ? L.t("user.Loading_Users_Information") : null);

		Thread thread = new Thread(() -> {
			synchronized (this.accountPropList) {
			this.accountPropList.clear();
			this.accountPropList.add(userAccountProperty);
			ISessionController sessionController = null;
			// The command is created before the session because the factory takes it as an
			// argument.
			IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
					ipmiMessagingCommand, 30);
			if (sessionController == null) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Loading_Users_Information_failed"));
				this.userAccountStateListener.updateState(3);
				return;
			}

			// This count is read over the first session, which is closed before each user is
			// fetched over a session of its own.
			int totalAvailableUser = ipmiMessagingCommand.getNumberOfAvailableUser();
			sessionController.closeSession();

			for (int userCount = 1; userCount <= totalAvailableUser; userCount++) {
				sessionController = null;
				ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
				sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
						ipmiMessagingCommand, 30);
				// A failed session ends the load with state 3 only and leaves the list holding the
				// users fetched so far; state 0 and the row rebuild are not sent.
				if (sessionController == null) {
					this.userAccountStateListener.updateState(2,
							L.t("user.Loading_Users_Information_failed"));
					this.userAccountStateListener.updateState(3);
					return;
				}

				this.accountPropList
						.add(this.userAccounthelper.getUser(ipmiMessagingCommand, ((byte) userCount)));

				sessionController.closeSession();
			}

			this.userAccountStateListener.updateState(2,
					showProgress ? L.t("user.Loading_Users_Information_done") : null);
			this.userAccountStateListener.updateState(0);
			}
		});

		thread.start();
	}

	/**
	 * Creates a new user account. The operation runs asynchronously.
	 * 
	 * @param properties
	 *            The user account properties.
	 * @return Always returns TRUE.
	 */
	public boolean createAccount(UserAccountProperty properties) {
		this.userAccountStateListener.updateState(1);
		Thread thread = new Thread(() -> {
			ISessionController sessionController = null;
			IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
					ipmiMessagingCommand);
			if (sessionController == null) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed"));
				this.userAccountStateListener.updateState(3);
				return;
			}

			// Finds available user ID.
			byte newUserID = findAvailableUserID(ipmiMessagingCommand);
			// Zero means every ID from 2 to 16 already has a user name; see findAvailableUserID.
			if (newUserID == 0x0) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed") + " " + L.t("user.Supports_Maximun")
								+ this.userAccounthelper.getNumberOfAvailableUser(ipmiMessagingCommand)
								+ L.t("user.Maximun_User"));
				this.userAccountStateListener.updateState(3);
				sessionController.closeSession();
				return;
			}

			int result = this.userAccounthelper.addUser(ipmiMessagingCommand, newUserID,
					properties.getUsername(), properties.getPassword(),
					properties.getNetworkPrivilegeByte());
			// Result 0 is success, 5 is reported as the user limit and 4 as the password rules not
			// being met. SOL access is written only after the user was added.
			if (result == 0) {
				if (properties.isEnabledSOL()) {
					this.userAccounthelper.setUserSOL(ipmiMessagingCommand, newUserID);
				} else {
					this.userAccounthelper.clearUserSOL(ipmiMessagingCommand, newUserID);
				}
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_done"));
			} else if (result == 5) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed") + " " + L.t("user.Supports_Maximun")
								+ this.userAccounthelper.getNumberOfAvailableUser(ipmiMessagingCommand)
								+ L.t("user.Maximun_User"));
			} else if (result == 4) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed") + " " + L.t("user.Change_user_password_rules_mismatch"));
			} else {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed"));
			}
			// Closed before reloading because loadAccountList opens its own sessions.
			sessionController.closeSession();

			// Reload the user account list.
			loadAccountList(false);
		});

		thread.start();

		return true;
	}

	/**
	 * Modifies an existing user account. The operation runs asynchronously.
	 * 
	 * @param properties
	 *            The user account properties.
	 * @return Always returns TRUE.
	 */
	public boolean modifyAccount(UserAccountProperty properties) {
		this.userAccountStateListener.updateState(1);

		Thread thread = new Thread(() -> {
			ISessionController sessionController = null;
			IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
					ipmiMessagingCommand);
			if (sessionController == null) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Modify_user_failed"));
				this.userAccountStateListener.updateState(3);
				return;
			}

			int result = this.userAccounthelper.modifyUser(ipmiMessagingCommand, properties.getUserIDByte(),
					properties.getUsername(), properties.getPassword(),
					properties.getNetworkPrivilegeByte());

			if (result == 0) {
				if (properties.isEnabledSOL()) {
					this.userAccounthelper.setUserSOL(ipmiMessagingCommand, properties.getUserIDByte());
				} else {
					this.userAccounthelper.clearUserSOL(ipmiMessagingCommand, properties.getUserIDByte());
				}
				this.userAccountStateListener.updateState(2,
						L.t("user.Modify_user_done"));
			} else if (result == 4) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Add_new_user_failed") + " " + L.t("user.Change_user_password_rules_mismatch"));
			} else {
				this.userAccountStateListener.updateState(2,
						L.t("user.Modify_user_failed"));
			}
			sessionController.closeSession();

			// Reloads account list.
			loadAccountList(false);
		});

		thread.start();

		return true;
	}

	/**
	 * Deletes an existing user account via a given user ID. The operation runs
	 * asynchronously.
	 * 
	 * @param userID
	 *            User ID.
	 * @return Always returns TRUE.
	 */
	public boolean deleteAccount(int userID) {
		this.userAccountStateListener.updateState(1);

		Thread thread = new Thread(() -> {
			ISessionController sessionController = null;

			IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
					ipmiMessagingCommand);
			if (sessionController == null) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Delete_user_failed"));
				this.userAccountStateListener.updateState(3);
				return;
			}

			boolean isVirtualUserID = false;
			byte[] systemGUID = ipmiMessagingCommand.getSystemGUID();
			// AMI-based BMCs need a special deletion handling.
			if (IPMIMessagingCommand.isAMIGUID(systemGUID) || IPMIMessagingCommand.isAMISIMBLGUID(systemGUID)
					|| IPMIMessagingCommand.isAMIX9GUID(systemGUID)) {
				isVirtualUserID = true;
			}

			// The virtual user ID flag is true only for GUIDs matched by the three AMI checks
			// above.
			int result = this.userAccounthelper.deleteUser(ipmiMessagingCommand, ((byte) userID),
					isVirtualUserID);

			// The list is reloaded even on failure, so the state 3 sent here is followed by state
			// 1 again.
			boolean failed = result != 0;
			if (failed) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Delete_user_failed"));
				this.userAccountStateListener.updateState(3);
			}

			sessionController.closeSession();

			if (!failed) {
				this.userAccountStateListener.updateState(2,
						L.t("user.Delete_user_done"));
			}

			// Reloads the account list.
			loadAccountList(false);
		});

		thread.start();

		return true;
	}

	/**
	 * Checks whether the specified user name is valid.
	 * 
	 * @param username
	 *            User name.
	 * @return If the specified user name is valid, returns TRUE; otherwise,
	 *         returns FALSE.
	 */
	public boolean isValidUsername(String username) {
		return UserAccountHelper.isValidUsernameLength(username);
	}

	/**
	 * Checks whether a password string is valid.
	 * 
	 * @param username
	 *            User name.
	 * @param password
	 *            Password.
	 * @param needCompare
	 *            Whether the password is compared with the user name.
	 * @return Returns the validation result code from UserAccountHelper.
	 */
	public int isValidPassword(String username, String password, boolean needCompare) {
		return UserAccountHelper.isValidPassword(password, username, !needCompare);
	}

	/**
	 * Checks whether the current IPMI service version is before X12.
	 * 
	 * @return If version is before X12, returns TRUE; otherwise returns FALSE.
	 */
	public boolean isLegacyDevices() {
		// Synchronous: opens a session with the stored config and blocks until it succeeds or
		// gives up. With no session it returns false, so the device is treated as not legacy.
		ISessionController sessionController = null;
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
		sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
				ipmiMessagingCommand, 30);
		if (sessionController == null) {
			return false;
		} else {
			boolean isBeforeX12 = IPMIMessagingCommand.isBeforeX12(ipmiMessagingCommand.getSystemGUID());
			sessionController.closeSession();
			return isBeforeX12;
		}
	}

	/**
	 * Gets the result whether to check system is lockdown or not.
	 * 
	 * @return If in lockdown mode, returns TRUE; otherwise returns FALSE.
	 */
	public boolean isSystemLockdown() {
		return this.isSystemLockdown;
	}

	/**
	 * Runs once, from the constructor, and the result is cached and never refreshed. When no
	 * session can be opened the system is treated as not locked down.
	 */
	private void checkSystemLockdownStatus() {
		ISessionController sessionController = null;
		SystemLockdownCommand systemLockdown = new SystemLockdownCommand(sessionController);
		sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
				systemLockdown, 30);
		if (sessionController != null) {
			this.isSystemLockdown = systemLockdown.isSystemLocked();
			sessionController.closeSession();
		} else {
			this.isSystemLockdown = false;
		}
	}

	/**
	 * Returns the lowest ID from 2 to 16 whose user name is null or empty, or 0 when none is free;
	 * ID 1 is never chosen. Example: names set for IDs 2 and 3 and empty for 4 give 4.
	 */
	private byte findAvailableUserID(IPMIMessagingCommand ipmiMessagingCommand) {
		byte targetUserID = 0;
		String userName = null;

		for (int i = 2; i <= 16; i++) {
			userName = ipmiMessagingCommand.getUserNameByID((byte) i);
			if (userName == null || (userName != null && userName.length() == 0)) {
				targetUserID = (byte) i;
				break;
			}
		}

		return targetUserID;
	}
}
