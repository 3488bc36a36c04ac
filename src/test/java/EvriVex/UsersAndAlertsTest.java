/*
 * Drives the account, lock-out and alert settings in two ways. One is directly through the
 * controls, using listener classes (Users, Advanced) that turn the controls' state callbacks into
 * messages and semaphores a test can wait on. The other is through a started program: settings()
 * logs in, and the helpers find components by type and press them from the event thread. Every
 * outcome is checked both in what the program shows and in the device's own state (its users and
 * its AlertCommands or OemCommands areas). The four devices start once and are shared, and
 * closeSessions runs after each test.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.text.UserAccountProperty;

import standin.AlertCommands;
import standin.BmcState;
import standin.OemCommands;
import standin.StandInBmc;

/**
 * BMC settings II against the stand-in devices on 127.0.0.76 to 127.0.0.79: the users (their
 * control and the view from the program's start), the name and password rules, the account
 * lock-out settings, the SNMP alert settings with the LAN mode and fan mode panels, and the PEF
 * entries that the SNMP settings write for a board of the ATEN family.
 */
@Timeout(120)
public class UsersAndAlertsTest {

	static StandInBmc bmc76, bmc77, bmc78, bmc79;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		bmc76 = StandInBmc.start("127.0.0.76");
		bmc77 = StandInBmc.start("127.0.0.77");
		bmc78 = StandInBmc.start("127.0.0.78");
		bmc79 = StandInBmc.start("127.0.0.79");
		// Set before any test runs, so the program started on .79 meets an ATEN-family board; the
		// last test checks the event filters and policies its SNMP save writes.
		bmc79.state.setFamily(IPMIMessagingCommand.ATEN);
	}

	@AfterAll
	static void stopDevices() {
		for (StandInBmc b : new StandInBmc[] { bmc76, bmc77, bmc78, bmc79 })
			b.stop();
	}

	@AfterEach
	void close() throws Exception {
		closeSessions(w);
	}

	/** The states a UsersAccountControl reports: its footer messages and each end of a job. */
	static class Users implements UserAccountInterface {
		/**
		 * Synchronized because reports may come from a thread other than the test's.
		 */
		final List<String> messages = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Starts with no permits and gains one at each end of a job, so done() can still see a job
		 * that ended before it was called.
		 */
		final Semaphore ended = new Semaphore(0);

		/**
		 * Only code 2 (a footer message, kept when its first extra is not null) and code 0 (the
		 * end of a job) are acted on; any other code passes unseen.
		 */
		public void updateState(int stateCode, String... extras) {
			if (stateCode == 2 && extras[0] != null)
				messages.add(extras[0]);
			if (stateCode == 0)
				ended.release();
		}

		/** Waits for the list that the job reloads; returns the job's message. */
		String done() throws InterruptedException {
			// Waits at most 30 s for one job end and fails otherwise; it takes the last message,
			// so the job must report that message before it ends, as with the refused carol: the
			// failed prefix, a space, then the rule that was broken.
			assertTrue(ended.tryAcquire(30, SECONDS));
			return messages.get(messages.size() - 1);
		}
	}

	/**
	 * Every control in these tests logs in the same way: the given user and password, privilege
	 * byte 4 and a timeout of 1.
	 */
	static IPMIInterfaceConfig config(String ip, String user, String password) {
		IPMIInterfaceConfig c = new IPMIInterfaceConfig();
		c.setIp(ip);
		c.setUserName(user);
		c.setPassword(password);
		c.setPrivilege((byte) 4);
		c.setTimeout(1);
		return c;
	}

	/**
	 * The create calls below pass ID 0; the checks that follow look at the name, the password, the
	 * network privilege and the SOL flag.
	 */
	static UserAccountProperty account(int id, String name, String password, int privilege, boolean sol) {
		UserAccountProperty p = new UserAccountProperty();
		p.setUserID((byte) id);
		p.setUsername(name);
		p.setPassword(password);
		p.setNetworkPrivilege((byte) privilege);
		p.setEnabledSOL(sol);
		return p;
	}

	/**
	 * Searches the list the control holds after its last reload; returns null when no account has
	 * that name.
	 */
	static UserAccountProperty listed(UsersAccountControl c, String name) {
		return c.getAccountList().stream().filter(a -> a.getUsername().equals(name)).findFirst().orElse(null);
	}

	/**
	 * The alert-related fields of a device's state, which the tests both read and set directly.
	 */
	static AlertCommands.State alerts(StandInBmc bmc) {
		return bmc.state.area(AlertCommands.State.class);
	}

	@Test
	public void nameAndPasswordRulesAndTheDevicesRefusalsAndLockdown() throws Exception {
		Users states = new Users();
		UsersAccountControl c = new UsersAccountControl(config("127.0.0.77", "ADMIN", "ADMIN"), states);
		// Lengths count bytes, not characters: 16 ASCII letters pass and 17 fail, and nine ä fail
		// though they are fewer than 16 characters, because each takes two bytes.
		assertFalse(c.isValidUsername(""));
		assertTrue(c.isValidUsername("abcdefghijklmnop"));
		assertFalse(c.isValidUsername("abcdefghijklmnopq"));
		assertFalse(c.isValidUsername("\u00e4\u00e4\u00e4\u00e4\u00e4\u00e4\u00e4\u00e4\u00e4")); // 18 bytes

		// These calls pin the return codes: 1 for a password of 4 or of 21 characters, 2 when it
		// equals the name, 3 when it is the name reversed, 4 with no capital letter or with a
		// space, and 0 when it passes. With false as the last argument the name checks are
		// skipped, so the same pair returns 0.
		assertEquals(1, c.isValidPassword("bob", "Se1!", true));
		assertEquals(1, c.isValidPassword("bob", "Secret123Secret123Sec", true));
		assertEquals(2, c.isValidPassword("Bobby123x", "Bobby123x", true));
		assertEquals(3, c.isValidPassword("Bobby123x", "x321ybboB", true));
		assertEquals(0, c.isValidPassword("Bobby123x", "Bobby123x", false)); // current boards
		assertEquals(4, c.isValidPassword("bob", "secret123", true));
		assertEquals(4, c.isValidPassword("bob", "Secret 123", true));
		assertEquals(0, c.isValidPassword("bob", "Secret123", true));

		// the device refuses a short password: the ID stays free
		c.createAccount(account(0, "carol", "Se1!", BmcState.USER, false));
		assertEquals(L.t("user.Add_new_user_failed") + " " + L.t("user.Change_user_password_rules_mismatch"), states.done());
		assertNull(listed(c, "carol"));
		assertNull(bmc77.state.user("carol"));

		// no more users fit
		synchronized (bmc77.state) {
			// The users with ID 3 and above are replaced by eight new ones, IDs 3 to 10, so every
			// ID up to 10 is taken and a further create has none left.
			bmc77.state.users.removeIf(u -> u.id >= 3);
			for (int id = 3; id <= 10; id++)
				bmc77.state.users.add(new BmcState.User(id, "user" + id, "Secret123", BmcState.USER));
		}
		c.createAccount(account(0, "dave", "Secret123", BmcState.USER, false));
		// The message joins the failed prefix and a space, then the maximum text, the number 10
		// and the closing text with no spaces between them.
		assertEquals(L.t("user.Add_new_user_failed") + " " + L.t("user.Supports_Maximun") + 10 + L.t("user.Maximun_User"),
				states.done());
		assertNull(bmc77.state.user("dave"));

		// Set only around the constructor below and reset in finally, so the other tests that use
		// .77 do not start in lockdown.
		alerts(bmc77).lockdown = true;
		try {
			// A new control is used, made while the flag is set, rather than c, which was made
			// before it.
			assertTrue(new UsersAccountControl(config("127.0.0.77", "ADMIN", "ADMIN"), states).isSystemLockdown());
		} finally {
			alerts(bmc77).lockdown = false;
		}
	}

	/** The states a UsersAdvancedSettingsControl reports: its messages and the end of a save. */
	static class Advanced implements UsersAdvancedSettingsInterface {
		/**
		 * volatile so the test thread sees a message written by the thread that reports the save.
		 */
		volatile String message;
		/**
		 * Released once for each finished save, failed or not, so each saveProfile call below is
		 * matched by one tryAcquire.
		 */
		final Semaphore saved = new Semaphore(0);

		/**
		 * Action 3 carries the message text in its first item, and action 1 marks the end of a
		 * save; the success flag is not kept, because the message tells the outcome.
		 */
		public void updateState(int action, boolean success, String... item) {
			if (action == 3)
				message = item[0];
			if (action == 1)
				saved.release();
		}
	}

	@Test
	public void lockoutSettingsAreSavedAndReadBackAndABadPairIsRefused() throws Exception {
		Advanced states = new Advanced();
		UsersAdvancedSettingsControl c = new UsersAdvancedSettingsControl(config("127.0.0.77", "ADMIN", "ADMIN"), states);
		// The message is checked right after this call, so loading has ended by the time
		// loadProfile returns, unlike saveProfile, which the test waits for.
		c.loadProfile(true);
		assertEquals(L.t("user.Loading_Advanced_Settings_done"), states.message);
		assertEquals(3, c.getThresholdEnum());
		assertEquals(4, c.getDurationEnum()); // 5 min
		assertEquals(3, c.getCounterEnum()); // 1 min
		assertTrue(c.isEnabledLockoutControl());

		c.setThresholdEnum(5);
		c.setDurationEnum(5); // 10 min
		c.setCounterEnum(2); // 30 s
		c.saveProfile();
		assertTrue(states.saved.tryAcquire(30, SECONDS));
		assertEquals(L.t("user.Saving_Advanced_Settings_done"), states.message);
		// Duration value 5 reaches the device as 600 seconds.
		assertEquals(600, alerts(bmc77).lockoutDuration);

		// A new control reads back what the device now holds, so the three values prove the save
		// and not just c's own fields.
		UsersAdvancedSettingsControl again = new UsersAdvancedSettingsControl(config("127.0.0.77", "ADMIN", "ADMIN"), states);
		again.loadProfile(false);
		assertArrayEquals(new int[] { 5, 5, 2 }, new int[] { again.getThresholdEnum(), again.getDurationEnum(), again.getCounterEnum() });

		// a counter reset longer than the duration is refused by the device
		c.setCounterEnum(6);
		c.saveProfile();
		assertTrue(states.saved.tryAcquire(30, SECONDS));
		assertEquals(L.t("user.Saving_Advanced_Settings_failed"), states.message);
		assertEquals(30, alerts(bmc77).lockoutCounterResetAfter);
	}

	@Test
	public void amiLanModePanelOffersTheFirmwaresModesAndSetsOne() throws Exception {
		AlertCommands.State a = alerts(bmc77);
		// Both values are set on the device before the panel exists, so load() reads them from the
		// device.
		a.lanModeCapability = 0x05;
		a.lanMode = 2;
		LANModeAMIPanel panel = new LANModeAMIPanel("127.0.0.77", "ADMIN", "ADMIN", (byte) 4);
		// load() and update() run on the test thread and their results are asserted at once, so
		// each has reached the device before it returns.
		panel.load();
		assertTrue(panel.lanModePanel.jFailOverRadioButton.isSelected());
		assertFalse(panel.lanModePanel.jOnBoardRadioButton.isEnabled());
		assertTrue(panel.lanModePanel.jDedicatedRadioButton.isEnabled());
		panel.lanModePanel.jDedicatedRadioButton.setSelected(true);
		panel.lanModePanel.update();
		assertEquals(0, a.lanMode);
	}

	// ---- from the program's start ----

	/** Starts the program with the device listed, logs in as ADMIN and shows the settings tab. */
	IPMISession settings(String name, String ip) throws Exception {
		// Each test gets a new settings folder that lists its one device as name=ip, with nothing
		// after the colon.
		w = start(newFolder(), name + "=" + ip + ":\n");
		IPMISession p = loggedIn(w, name, ip);
		// The tab is switched on the event thread, as Swing components require.
		onEdt(() -> p.jTabbedPane1.setSelectedComponent(p.settingTab));
		return p;
	}

	/** Chooses the sub tab of the settings tab. */
	static void subTab(IPMISession p, String title) throws Exception {
		// The first combo box in the settings tab chooses the sub tab; selecting a title switches
		// the view.
		JComboBox<?> tabs = all(p.settingTab, JComboBox.class).get(0);
		onEdt(() -> tabs.setSelectedItem(title));
	}

	/** Presses the button of the toolbar that the settings tab shows (its west one), once enabled. */
	static void toolbar(IPMISession p, String text) throws Exception {
		JButton[] b = new JButton[1];
		// Only a toolbar placed at WEST in its BorderLayout parent counts, so a button with the
		// same text on another toolbar is passed over; the wait lasts until such a button is
		// enabled, which after a save means the save has ended.
		waitFor(() -> (b[0] = all(p.settingTab, JToolBar.class).stream()
				.filter(t -> ((BorderLayout) t.getParent().getLayout()).getLayoutComponent(BorderLayout.WEST) == t)
				.flatMap(t -> all(t, JButton.class).stream()).filter(x -> text.equals(x.getText()) && x.isEnabled())
				.findFirst().orElse(null)) != null);
		// Clicked later on the event thread, so a message box the click opens does not hold the
		// test thread.
		later(b[0]::doClick);
	}

	static void mouseClick(Component c) {
		// A raw MOUSE_CLICKED at (5, 5), one click of button 1, reaches listeners that watch mouse
		// events; doClick sends no mouse events, and a JLabel has no doClick.
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1)));
	}

	static AccountComponent row(IPMISession p, String name) {
		// Searches the account rows of the users view by name; returns null while the row is
		// absent, which is what waitFor polls on.
		return all(p.usersView(), AccountComponent.class).stream().filter(a -> name.equals(a.getUserName())).findFirst()
				.orElse(null);
	}

	/**
	 * Returns the first showing account editor, or null; the same dialog object comes back later
	 * for bob.
	 */
	static AccountEditorDialog editor() {
		for (Window x : Window.getWindows())
			if (x instanceof AccountEditorDialog && x.isShowing())
				return (AccountEditorDialog) x;
		return null;
	}

	@Test
	public void usersViewAddsAUserOfTheChosenPrivilegeRefusesABadNameModifiesAndDeletes() throws Exception {
		IPMISession p = settings("bmc76", "127.0.0.76");
		subTab(p, L.t("login.Users"));
		waitFor(() -> row(p, "ADMIN") != null);
		assertEquals("Administrator", row(p, "ADMIN").getNetworkPrivileges());

		toolbar(p, "Add User");
		waitFor(() -> editor() != null);
		AccountEditorDialog d = editor();
		// The editor's first round text field is the name; both password fields get the same text,
		// and Save is found by its translated label.
		JTextField name = all(d.getContentPane(), RoundTextField.class).get(0);
		List<RoundPasswordTextField> passwords = all(d.getContentPane(), RoundPasswordTextField.class);
		JButton save = all(d.getContentPane(), JButton.class).stream().filter(b -> L.t("user.Save").equals(b.getText()))
				.findFirst().get();
		onEdt(() -> {
			name.setText("abcdefghijklmnopq"); // 17 bytes
			passwords.forEach(x -> x.setText("Secret123"));
			all(d.getContentPane(), JRadioButton.class).stream().filter(b -> "Operator".equals(b.getText())).findFirst().get()
					.setSelected(true);
		});
		mouseClick(save);
		// The name that is too long brings up a message box, answered with OK; the editor stays
		// open and nothing is created.
		answer(L.t("user.Please_Check_Invalid_Field"), "OK");
		assertTrue(d.isShowing());

		onEdt(() -> name.setText("bob"));
		mouseClick(save);
		waitFor(() -> row(p, "bob") != null);
		assertEquals("Operator", row(p, "bob").getNetworkPrivileges());
		assertEquals(BmcState.OPERATOR, bmc76.state.user("bob").privilege);
		assertEquals(3, bmc76.state.user("bob").id); // the lowest free ID
		assertFalse(bmc76.state.user("bob").sol);
		assertNull(bmc76.state.user("abcdefghijklmnopq"));

		// bob's editor: the password unlocked and changed, User privilege and SOL
		mouseClick(all(row(p, "bob"), JButton.class).get(0));
		// The first button of bob's row opens the same editor, d, again.
		waitFor(d::isShowing);
		// Clicking the label that carries the Select_ICON text unlocks the password fields; the
		// wait for the first field to become enabled confirms it.
		mouseClick(all(d.getContentPane(), JLabel.class).stream().filter(l -> L.t("user.Select_ICON").equals(l.getText())).findFirst()
				.get());
		waitFor(() -> passwords.get(0).isEnabled());
		onEdt(() -> {
			passwords.forEach(x -> x.setText("Other456!"));
			all(d.getContentPane(), JRadioButton.class).stream().filter(b -> "User".equals(b.getText())).findFirst().get()
					.setSelected(true);
			// The first toggle switch is the SOL setting, which is checked on the device
			// afterwards.
			all(d.getContentPane(), ToggleSwitch.class).get(0).setActivated(true);
		});
		mouseClick(save);
		// The wait holds until the row shows User, since the row is rebuilt after the save.
		waitFor(() -> row(p, "bob") != null && "User".equals(row(p, "bob").getNetworkPrivileges()));
		assertEquals("Other456!", bmc76.state.user("bob").password);
		assertTrue(bmc76.state.user("bob").sol);

		AccountComponent bob = row(p, "bob");
		// The row's second button deletes; the confirmation names the user in brackets.
		mouseClick(all(bob, JButton.class).get(1));
		answer(L.t("user.Delete_Confirm") + " (bob)", "OK");
		waitFor(() -> row(p, "bob") == null);
		assertNull(bmc76.state.user("bob"));
	}

	/**
	 * Only the showing table is taken; the tests compare table objects to tell that the view has
	 * read the device again.
	 */
	static JTable table(IPMISession p) {
		return all(p.BMCPane, JTable.class).stream().filter(Component::isShowing).findFirst().orElse(null);
	}

	/**
	 * False while no table shows or while the row does not yet exist.
	 */
	static boolean shows(JTable t, int row, String ip) {
		return t != null && t.getRowCount() > row && ip.equals(t.getValueAt(row, 0));
	}

	@Test
	public void snmpSettingsLanModeAndFanModeAreSavedAndReadBack() throws Exception {
		IPMISession p = settings("bmc78", "127.0.0.78");
		// The users view loads when the settings tab is first shown, so it is waited for before
		// the sub tab changes.
		waitFor(() -> row(p, "ADMIN") != null); // the users view, loaded when the tab was first shown
		subTab(p, L.t("login.Configuration"));
		waitFor(() -> shows(table(p), 2, "0.0.0.0"));
		JTable read = table(p);
		// The first text field in the pane is the community string.
		JTextField community = all(p.BMCPane, JTextField.class).get(0);
		assertEquals("public", community.getText());
		assertEquals(3, table(p).getRowCount());

		onEdt(() -> {
			community.setText("private");
			table(p).setValueAt("10.1.2.3", 0, 0);
			table(p).setValueAt("00:11:22:AA:BB:CC", 0, 1);
		});
		toolbar(p, "Save");
		AlertCommands.State a = alerts(bmc78);
		waitFor(() -> table(p) != read); // read again after the save
		JTable saved = table(p);
		assertArrayEquals(new byte[] { 0, 0, 10, 1, 2, 3, 0x00, 0x11, 0x22, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC }, a.destination[1]);
		// trim drops the padding after the text, because String.trim removes trailing characters
		// up to the space, zero bytes included.
		assertEquals("private", new String(a.community).trim());

		// what the device holds is read again
		a.destination[2] = new byte[] { 0, 0, (byte) 192, (byte) 168, 0, 9, 0, 0, 0, 0, 0, 1 };
		toolbar(p, "Refresh");
		waitFor(() -> table(p) != saved);
		assertTrue(shows(table(p), 1, "192.168.0.9"));
		assertEquals("10.1.2.3", table(p).getValueAt(0, 0));
		assertEquals("00:11:22:AA:BB:CC", table(p).getValueAt(0, 1));

		// a MAC with a character that is no hex digit is refused; the destination keeps its address
		JTable shown = table(p);
		onEdt(() -> {
			shown.setValueAt("10.1.2.4", 0, 0);
			shown.setValueAt("GG:11:22:AA:BB:CC", 0, 1);
		});
		toolbar(p, "Save");
		answer(L.t("bmc.Invalid_character_in_MAC"), "OK");
		toolbar(p, "Refresh"); // once the save has ended
		waitFor(() -> table(p) != shown);
		assertArrayEquals(new byte[] { 0, 0, 10, 1, 2, 3, 0x00, 0x11, 0x22, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC }, a.destination[1]);

		// LAN mode and fan mode panels of the same view
		LANModePanel lan = all(p.BMCPane, LANModePanel.class).get(0);
		FanModePanel fan = all(p.BMCPane, FanModePanel.class).get(0);
		assertTrue(lan.jDedicatedRadioButton.isSelected());
		assertTrue(fan.jOptimalRadioButton.isSelected());
		onEdt(() -> {
			lan.jOnBoardRadioButton.setSelected(true);
			fan.jFullRadioButton.setSelected(true);
		});
		later(lan.jUpdateButton::doClick);
		// The test waits on the device state, since the update runs after the click has returned.
		waitFor(() -> a.lanMode == 1);
		later(fan.jUpdateButton::doClick);
		OemCommands.State oem = bmc78.state.area(OemCommands.State.class);
		waitFor(() -> oem.fanMode == 1);
		// The device values are changed directly, then load() on both panels reads them back: LAN
		// mode 2 shows as failover and fan mode 0 as standard.
		a.lanMode = 2;
		oem.fanMode = 0;
		lan.load();
		fan.load();
		assertTrue(lan.jFailOverRadioButton.isSelected());
		assertTrue(fan.jStandardRadioButton.isSelected());
	}

	@Test
	public void atenBoardGetsEventFiltersAlertPoliciesAndDestinationTypes() throws Exception {
		// .79 is the device set to the ATEN family in devices().
		IPMISession p = settings("bmc79", "127.0.0.79");
		waitFor(() -> row(p, "ADMIN") != null);
		subTab(p, L.t("login.Configuration"));
		waitFor(() -> shows(table(p), 3, "0.0.0.0")); // as many rows as the device has destinations
		JTable read = table(p);
		AlertCommands.State a = alerts(bmc79);
		// Set to nonzero values first, so the zeros the save writes can be seen.
		a.destinationType[1] = new byte[] { 7, 7, 7 };

		onEdt(() -> table(p).setValueAt("10.9.9.9", 0, 0));
		toolbar(p, "Save");
		waitFor(() -> table(p) != read); // read again after the save
		// The first address byte of destination 1 is 10, taken from 10.9.9.9.
		assertEquals(10, a.destination[1][2]);
		// The filters hold exactly entries 2 to 5, one for each of the four destination rows.
		assertEquals(4, a.eventFilters.size());
		// destination 1 (entry 2) alerts, the others (still 0.0.0.0) are disabled
		assertEquals((byte) 0x80, a.eventFilters.get(2)[0]);
		assertEquals(4, a.eventFilters.get(2)[2]); // policy 4
		for (int f = 3; f <= 5; f++)
			assertEquals(0, a.eventFilters.get(f)[0]);
		assertArrayEquals(new byte[] { 0x48, 0x11, 0x00 }, a.alertPolicies.get(2)); // policy 4 on, LAN destination 1
		assertArrayEquals(new byte[] { 0, 0, 0 }, a.destinationType[1]); // PET trap
	}
}
