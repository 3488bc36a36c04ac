package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.text.UserAccountProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Provides the approach to control the components on the Users Account tab.
 */
public class UsersAccountView extends JPanel
		implements ComboTabListener, UserAccountInterface {
	private DropShadowPanel stretchPanel = new DropShadowPanel();
	private DropShadowPanel userListPanel = new DropShadowPanel();
	private UsersAdvancedSettingsView advancedPanel = new UsersAdvancedSettingsView();
	private AccountEditorDialog accountEditorDialog = new AccountEditorDialog();

	/** The interface config. */
	private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
	/** The listener to do operations on the Toolbar. */
	private ComboTabListener comboTabListener = null;
	/** Provide access to the user account data. */
	private UsersAccountControl userAccountControl = null;

	/**
	 * Initializes the instances, components and required resources.
	 * 
	 * @param cSession
	 *            Identifies a logical connection between the client and the IPMI
	 *            server.
	 * @param mainWindowToolbarBottomMessage
	 *            A JLabel on the Footer message.
	 */
	public void init(CSession cSession, JLabel mainWindowToolbarBottomMessage) {
		// Copies the session's address, credentials and privilege into the config used by every
		// later BMC call, so init must run before load.
		this.interfaceConfig.setIp(cSession.SIP);
		this.interfaceConfig.setUserName(cSession.userID);
		this.interfaceConfig.setPassword(new String(cSession.UserPassword));
		this.interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
		this.interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);
		this.mainWindowToolbarBottomMessage = mainWindowToolbarBottomMessage;
	}

	/** Loads the user account data, only once until reload is requested. */
	public void load() {
		// The flag is cleared on the calling thread right after the worker starts, so repeated tab
		// changes start only one load.
		if (this.enableTabChangeReload) {
			Thread thread = new Thread(() -> {
				this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
				this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
				// Building the controller blocks on the lockdown check. It must exist before the
				// advanced panel and the editor dialog receive it, and userAccountControl stays
				// null until this line runs.
				this.userAccountControl = new UsersAccountControl(this.interfaceConfig, this);
				this.advancedPanel.setController(this.interfaceConfig, this, this.userAccountControl.isSystemLockdown());
				this.accountEditorDialog.setController(this.userAccountControl);
				this.advancedPanel.loadProfile(false);
				this.userAccountControl.loadAccountList(false);
				// The account list may still be loading here; its own thread sends the states that
				// rebuild the rows.
				this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
			});

			thread.start();

			this.enableTabChangeReload = false;
		}
	}

	/**
	 * A JLabel on the Footer message.
	 */
	private JLabel mainWindowToolbarBottomMessage;

	/**
	 * Sets the label that gets the footer messages.
	 */
	public void setXMessgage(JLabel xMessage) {
		this.mainWindowToolbarBottomMessage = xMessage;
	}

	/**
	 * Creates the Users Account panel.
	 * 
	 * @param comboTabListener
	 *            A listener to do operations on the Toolbar.
	 */
	public UsersAccountView(ComboTabListener comboTabListener) {
		setComponentsLayout();
		setComponentsColor();
		setComponentsSize();
		setComponentsListenser(comboTabListener);
	}

	public AccountEditorDialog getAccountEditor() {
		return this.accountEditorDialog;
	}

	public UsersAccountControl getUsersAccountControl() {
		return this.userAccountControl;
	}

	/**
	 * Checks whether the login user has administrator privilege.
	 * 
	 * @return If the login user has administrator privilege, returns TRUE;
	 *         otherwise, returns FALSE.
	 */
	private boolean isPrivilegeAdministrator() {
		// 4 is the IPMI administrator privilege level.
		return (interfaceConfig.getPrivilege() == 4);
	}

	/**
	 * Checks whether the login user has operator privilege.
	 * 
	 * @return If the login user has operator privilege, returns TRUE;
	 *         otherwise, returns FALSE.
	 */
	private boolean isPrivilegeOperator() {
		// 3 is the IPMI operator privilege level.
		return (interfaceConfig.getPrivilege() == 3);
	}

	private void setComponentsLayout() {
		setLayout(new BorderLayout());

		advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.Y_AXIS));
		userListPanel.setLayout(new BoxLayout(userListPanel, BoxLayout.Y_AXIS));
		// These two are added first; clearUserListPanel keeps any AccountComponent that reports
		// itself as reserved.
		userListPanel.add(new AccountComponent(AccountComponent.COMPONENT_TYPE_TITLE));
		userListPanel.add(new AccountComponent(AccountComponent.COMPONENT_TYPE_ANONYMOUS));

		add(advancedPanel, BorderLayout.NORTH);
		add(userListPanel, BorderLayout.CENTER);
		add(stretchPanel, BorderLayout.SOUTH);
	}

	private void setComponentsColor() {
		stretchPanel.setBackground(Color.WHITE);

		setBackground(Color.WHITE);
	}

	private void setComponentsSize() {
		// Equal minimum and maximum heights hold the advanced panel at 160 pixels.
		advancedPanel.setMinimumSize(
				new Dimension(Integer.MAX_VALUE, 160));
		advancedPanel.setMaximumSize(
				new Dimension(Integer.MAX_VALUE, 160));
		advancedPanel.setPreferredSize(new Dimension(320, 50));

		stretchPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 1));
		stretchPanel.setPreferredSize(new Dimension(320, 1));
		stretchPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
	}

	private void setComponentsListenser(ComboTabListener comboTabListener) {
		this.comboTabListener = comboTabListener;
	}

	/**
	 * Loads account list and the components.
	 */
	private void loadAccountComponentList() {
		// The list reference is taken now and read later on the event thread.
		final List<UserAccountProperty> accountList = this.userAccountControl.getAccountList();
		SwingUtilities.invokeLater(() -> {
			clearUserListPanel();

			UserAccountProperty userAccountProperty = null;
			// Starts at 1 to skip the placeholder. Logins with neither administrator (4) nor
			// operator (3) privilege get an empty list.
			for (int idx = 1; idx < accountList.size(); idx++) {
				userAccountProperty = accountList.get(idx);

				// Load and list users with a given privilege.
				// For administrator, just leaves out unknown users;
				// for operator, just leaves out users with the administrator privilege.
				if (this.isPrivilegeAdministrator()) {
					addUserAccount(userAccountProperty);
				} else if (this.isPrivilegeOperator()) {
					addUserAccountWithLimitation(userAccountProperty);
				}
			}
			userListPanel.updateUI();
		});
	}

	/**
	 * Adds an account to be displayed on the list.
	 * 
	 * @param userAccountProperty
	 *            User account properties.
	 */
	private void addUserAccount(UserAccountProperty userAccountProperty) {
		// Accounts with an empty user name are unused slots and are not shown.
		if (!userAccountProperty.getUsername().isEmpty()) {
			AccountComponent accountComponent = new AccountComponent(this, userAccountProperty.getUserIDByte());
			accountComponent.setUserID(userAccountProperty.getUserID());
			accountComponent.setUserName(userAccountProperty.getUsername());
			accountComponent.setNetworkPrivileges(userAccountProperty.getNetworkPrivilege());
			accountComponent.setSolPrivileges(userAccountProperty.isEnabledSOL());
			// Account state 0x1 maps to true and any other value to false.
			accountComponent.setUserStatus(userAccountProperty.getAccountState() == 0x1);

			// Enables the modify and delete buttons if in normal mode
			if (this.userAccountControl.isSystemLockdown()) {
				// If in the system lockdown mode, do nothing;
				// otherwise, enable the modify and delete buttons.
			} else {
				accountComponent.setEnabledModifyButton();
				// Enables the Delete button if the account is deletable;
				// otherwise the default setting is disabling the button.
				if (accountComponent.isDeletableAccount()) {
					accountComponent.setEnabledDeleteButton();
				}
			}

			// In lockdown mode the row is added with its buttons left as AccountComponent creates
			// them.
			this.userListPanel.add(accountComponent);
		}
	}

	/**
	 * If the login user has operator privilege, provides a way to add an
	 * account to be displayed on the list with a limitation.
	 * 
	 * @param userAccountProperty
	 *            User account properties.
	 */
	private void addUserAccountWithLimitation(
			UserAccountProperty userAccountProperty) {
		// A privilege byte of at most 3 hides administrator rows from operators. Rows added here
		// never get their modify or delete buttons enabled.
		if (!userAccountProperty.getUsername().isEmpty() && userAccountProperty.getNetworkPrivilegeByte() <= 3) {
			AccountComponent accountComponent = new AccountComponent(this, userAccountProperty.getUserIDByte());
			accountComponent.setUserID(userAccountProperty.getUserID());
			accountComponent.setUserName(userAccountProperty.getUsername());
			accountComponent.setNetworkPrivileges(userAccountProperty.getNetworkPrivilege());
			accountComponent.setSolPrivileges(userAccountProperty.isEnabledSOL());
			accountComponent.setUserStatus(userAccountProperty.getAccountState() == 0x1);

			this.userListPanel.add(accountComponent);
		}
	}

	/**
	 * Cleans all account components except for the reserved ones.
	 */
	private void clearUserListPanel() {
		// getComponents returns an array, so removing from the panel inside the loop does not
		// disturb the iteration. Children that are not AccountComponents are kept.
		for (Component component : userListPanel.getComponents()) {
			if (component instanceof AccountComponent) {
				AccountComponent accountComponent = (AccountComponent) component;
				if (accountComponent.isReservedComponent()) {

				} else {
					this.userListPanel.remove(component);
				}
			}
		}
	}

	/**
	 * Shows the system lockdown message dialog.
	 */
	private void showSystemLockdownMessageDialog() {
		SwingUtilities.invokeLater(() -> {
			this.mainWindowToolbarBottomMessage.setText(L.t("user.InSystemLockdownMode"));
			JOptionPane.showMessageDialog(UsersAccountView.this, L.t("user.InSystemLockdownMode"),
					L.t("user.Forbidden"),
					JOptionPane.ERROR_MESSAGE);
		});
	}

	private boolean enableTabChangeReload = true;
	private boolean enableSubTabChangeReload = false;

	public void toolbarAction(int code) {
		// On code 5, the first sub-tab change only sets the flag, since load has just fetched the
		// data; later changes reload without progress messages.
		if (code == ComboTab.TAB_CHANGE) {
			// The leftmost menu item selected has been changed.
			if (enableSubTabChangeReload) {
				Thread thread = new Thread(() -> {
					this.advancedPanel.loadProfile(false);
					this.userAccountControl.loadAccountList(false);
				});

				thread.start();
			} else {
				enableSubTabChangeReload = true;
			}
		} else if (code == ComboTab.BUTTON_REFRESH) {
			// Code 4 reloads with progress messages. Both reloads run on a new thread because
			// loadProfile blocks on the BMC.
			Thread thread = new Thread(() -> {
				this.advancedPanel.loadProfile(true);
				this.userAccountControl.loadAccountList(true);
			});

			thread.start();
		} else if (code == ComboTab.BUTTON_ADD_USER) {
			// Code 2 creates a user and code 1 saves the advanced settings, and both are refused
			// in lockdown mode. Both rely on load having built userAccountControl.
			if (this.userAccountControl.isSystemLockdown()) {
				// If in the system lockdown mode, do nothing;
				// otherwise, create a new user.
				showSystemLockdownMessageDialog();
			} else {
				accountEditorDialog.setLocationRelativeTo(userListPanel);
				accountEditorDialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
				accountEditorDialog.createUser();
				accountEditorDialog.setVisible(true);
			}
		} else if (code == ComboTab.BUTTON_SAVE) {
			if (this.userAccountControl.isSystemLockdown()) {
				// If in the system lockdown mode, do nothing;
				// otherwise, save the configuration.
				showSystemLockdownMessageDialog();
			} else {
				this.advancedPanel.saveProfile();
			}
		}
	}

	/**
	 * State 1 sends toolbar statuses 1 and 2, and states 3 and 0 send toolbar status 0. Only state
	 * 0 rebuilds the rows from the controller's list.
	 */
	public void updateState(int stateCode, String... extras) {
		if (stateCode == 1) {
			this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
			this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		} else if (stateCode == 2) {
			// State 2 needs at least one extra, because an empty array would throw here. A null
			// first extra leaves the footer unchanged.
			if (null != extras && null != extras[0]) {
				SwingUtilities.invokeLater(() -> {
					this.mainWindowToolbarBottomMessage.setText(extras[0]);
				});
			}
		} else if (stateCode == 3) {
			this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
		} else if (stateCode == 0) {
			this.comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
			loadAccountComponentList();
		}
	}
}
