package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.BmcState;
import standin.ChassisCommands;
import standin.OemCommands;
import standin.StandInBmc;

/**
 * A device session from the program's start against the stand-in devices on 127.0.0.50 to
 * 127.0.0.54 (127.0.0.59 answers nothing): login and its failures, the saved account and auto
 * login, the device view's controls with their read-back, the older device pane of an IPMI 1.5
 * device, and the ways a session closes.
 */
@Timeout(180)
public class SessionTest {

	static StandInBmc bmc50, bmc51, bmc52, bmc53, bmc54;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		bmc50 = StandInBmc.start("127.0.0.50");
		bmc51 = StandInBmc.start("127.0.0.51");
		bmc52 = StandInBmc.start("127.0.0.52");
		bmc53 = StandInBmc.start("127.0.0.53");
		bmc54 = StandInBmc.start("127.0.0.54");
	}

	@AfterAll
	static void stopDevices() {
		bmc50.stop();
		bmc51.stop();
		bmc52.stop();
		bmc53.stop();
		bmc54.stop();
	}

	@AfterEach
	void close() throws Exception {
		// autoLogin is static, so it is cleared before the next test opens a login form.
		EvriVex_2.autoLogin = false;
		closeSessions(w);
	}

	boolean tabShown(String device) {
		return w.jTabbedPane.indexOfTab(device) >= 0;
	}

	/** Whether the device holds the session tab's own session as an active one. */
	static boolean holds(StandInBmc bmc, IPMISession p) {
		// The ID bytes are read least significant first; worked: bytes 01 02 03 04 give
		// 0x04030201.
		byte[] b = p.Session.SessionID;
		int id = (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
		// Locked on the same state object the device updates its sessions under.
		synchronized (bmc.state) {
			BmcState.Session s = bmc.state.sessions.get(id);
			return s != null && s.active;
		}
	}

	static ChassisCommands.State chassis(StandInBmc bmc) {
		return bmc.state.area(ChassisCommands.State.class);
	}

	static OemCommands.State oem(StandInBmc bmc) {
		return bmc.state.area(OemCommands.State.class);
	}

	/**
	 * A null text takes the first component of the type; any type other than JLabel is cast to
	 * AbstractButton when a text is given.
	 */
	static <T extends Component> T find(IPMISession p, Class<T> type, String text) {
		for (T c : all(p, type))
			if (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))
				return c;
		throw new AssertionError("no " + text);
	}

	static boolean shows(IPMISession p, String text) {
		return all(p, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	@Test
	public void loginRefusesEmptyIdAndWrongPasswordThenLogsInSavesTheAccountAndCloses() throws Exception {
		w = start(newFolder(), "bmc50=127.0.0.50:\n");
		online(w, "127.0.0.50");
		IPMISession p = open(w, "bmc50");

		// Clicked through later so the click's message box can be answered from this thread; the
		// empty ID is refused before anything is sent.
		later(p.jLogin::doClick);
		answer(L.t("login.Please_enter_the_login_ID"), "OK");
		login(p, "ADMIN", "wrong");
		answer(L.t("login.Invalid_login_ID_or_password"), "OK");
		login(p, "nobody", "ADMIN");
		answer(L.t("login.Invalid_login_ID_or_password"), "OK");
		// After each refusal the form stays selected and usable, and the device holds no active
		// session.
		assertSame(p.loginPane, p.jTabbedPane1.getSelectedComponent());
		assertTrue(p.jLogin.isEnabled());
		assertFalse(active(bmc50));

		// Save Account is ticked before the good login, so the ID is stored and checked at the end
		// of this step.
		onEdt(() -> p.jSaveAccount.setSelected(true));
		login(p, "ADMIN", "ADMIN");
		loggedIn(p);
		assertSame(p.deviceTab, p.jTabbedPane1.getSelectedComponent());
		assertTrue(holds(bmc50, p));
		assertEquals(BmcState.ADMINISTRATOR, p.Session.MaxLevel[0]);
		assertEquals("ADMIN", DeviceNameAccount.getID("bmc50"));

		click(w, L.t("main.Session"), L.t("main.Close") + " bmc50");
		waitFor(() -> !tabShown("bmc50"));
		assertFalse(holds(bmc50, p)); // the device saw Close Session

		// the saved account is filled in next time, and auto login logs in with it
		EvriVex_2.autoLogin = true;
		IPMISession again = open(w, "bmc50");
		loggedIn(again);
		assertEquals("ADMIN", again.UserID.getText());
		assertTrue(again.jSaveAccount.isSelected());
		assertTrue(holds(bmc50, again));

		later(w.toolbar.jCloseSessionButton::doClick);
		waitFor(() -> !tabShown("bmc50"));
		assertFalse(holds(bmc50, again));
	}

	@Test
	public void noAnswerKeepsTheForm() throws Exception {
		w = start(newFolder(), "none=127.0.0.59:\n");
		doubleClick(w, "none");
		answer(L.t("main.Device_is_offline"), "Yes");
		waitFor(() -> session("none") != null);
		IPMISession p = session("none");
		login(p, "ADMIN", "ADMIN");
		answer(L.t("login.No_response_from_the_device"), "OK");
		assertSame(p.loginPane, p.jTabbedPane1.getSelectedComponent());
		// The no-response message also goes to the main window's status line.
		assertEquals(L.t("login.No_response_from_the_device"), w.Message.getText());
	}

	@Test
	public void deviceViewControlsAreSentAndReadBack() throws Exception {
		w = start(newFolder(), "bmc51=127.0.0.51:\n");
		IPMISession p = loggedIn(w, "bmc51", "127.0.0.51");

		// system information
		waitFor(() -> shows(p, "ON") && shows(p, "02:00:5e:10:20:30"));
		// These are the values the device reports for its clock, firmware and board.
		for (String value : new String[] { "2024/01/15 10:20:30", "1.0a", "2024/01/15", "02.05", "2.0", "X13ROT-1" })
			assertTrue(shows(p, value), value);

		// power off and on
		AbstractButton down = find(p, AbstractButton.class, "Power Down - Immediate");
		// The power buttons become enabled only after the status is read, so the test waits before
		// clicking.
		waitFor(down::isEnabled);
		later(down::doClick);
		answer(L.t("device.Are_you_sure_to_power_down_the_system"), "Yes");
		// Each power action asks to confirm and then shows a notice; both are answered in this
		// order.
		answer(L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"), "OK");
		waitFor(() -> !chassis(bmc51).powerOn && shows(p, "OFF"));
		AbstractButton up = find(p, AbstractButton.class, "Power ON");
		waitFor(up::isEnabled);
		later(up::doClick);
		answer(L.t("device.Are_you_sure_to_power_up_the_system"), "Yes");
		answer(L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"), "OK");
		waitFor(() -> chassis(bmc51).powerOn && shows(p, "ON"));

		// UID LED on, then read back off
		ToggleSwitch uid = find(p, ToggleSwitch.class, null);
		waitFor(uid::isEnabled);
		// The switch reacts to a mouse release, so a release at (5, 5) is dispatched rather than a
		// click call.
		later(() -> uid.dispatchEvent(new MouseEvent(uid, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1)));
		waitFor(() -> chassis(bmc51).identify);
		// The device's flag is changed directly, and the view is expected to show it off when it
		// next reads.
		chassis(bmc51).identify = false;
		waitFor(() -> !uid.isActivated());

		// fan mode Full, then read back Standard; a mode the device lacks stays off
		AbstractButton full = find(p, AbstractButton.class, "Full");
		// Smart stays disabled because the device lacks that mode, while Full is usable.
		waitFor(() -> !find(p, AbstractButton.class, "Smart").isEnabled() && full.isEnabled());
		later(full::doClick);
		waitFor(() -> oem(bmc51).fanMode == 1);
		oem(bmc51).fanMode = 0;
		waitFor(() -> find(p, AbstractButton.class, "Standard").isSelected());

		// next boot device PXE, then read back CD/DVD
		JComboBox<?> bootDevice = all(p, JComboBox.class).stream().filter(c -> c.getItemCount() == 15).findFirst().get();
		onEdt(() -> bootDevice.setSelectedItem("PXE"));
		later(find(p, AbstractButton.class, "Set")::doClick);
		// In the IPMI boot flags, bit 0x80 of the first byte marks them valid and bits 5 to 2 of
		// the second hold the device; worked: PXE is 0x01 << 2 = 0x04 and CD/DVD below is 0x05 <<
		// 2 = 0x14.
		waitFor(() -> (chassis(bmc51).bootFlags[0] & 0x80) != 0 && chassis(bmc51).bootFlags[1] == 0x01 << 2);
		chassis(bmc51).bootFlags[1] = 0x05 << 2;
		waitFor(() -> "CD/DVD".equals(bootDevice.getSelectedItem()));
	}

	@Test
	public void deviceViewShowsTheSystemInformationOfADeviceWithoutBuildTime() throws Exception {
		// The empty build string is restored in finally because bmc51 also serves the previous
		// test.
		OemCommands.State o = oem(bmc51);
		String build = o.firmwareBuild;
		o.firmwareBuild = "";
		try {
			w = start(newFolder(), "bmc51=127.0.0.51:\n");
			IPMISession p = loggedIn(w, "bmc51", "127.0.0.51");
			waitFor(() -> shows(p, "ON") && shows(p, "02:00:5e:10:20:30"));
		} finally {
			o.firmwareBuild = build;
		}
	}

	@Test
	public void olderDevicePaneOfAnIpmi15DeviceSendsOverTheSession() throws Exception {
		// The IPMI version byte holds the minor digit in its high nibble, so 0x51 is 1.5 and 0x02,
		// restored below, is 2.0.
		bmc52.state.ipmiVersion = 0x51;
		try {
			w = start(newFolder(), "bmc52=127.0.0.52:\n");
			IPMISession p = loggedIn(w, "bmc52", "127.0.0.52");
			assertSame(p.IPMDevicePane, p.jTabbedPane1.getSelectedComponent());
			waitFor(() -> p.IPMDevicePane.isPowerOn);

			// sendPowerDown runs on the test thread and returns 0 on success; the pane's own state
			// changes only after the refresh below.
			assertEquals(0, p.IPMDevicePane.sendPowerDown());
			assertFalse(chassis(bmc52).powerOn);
			onEdt(() -> p.IPMDevicePane.jRefreshActionPerformed(null));
			waitFor(() -> !p.IPMDevicePane.isPowerOn);
			assertEquals(0, p.IPMDevicePane.sendGracePowerCycle());
			assertTrue(chassis(bmc52).powerOn);
		} finally {
			bmc52.state.ipmiVersion = 0x02;
		}
	}

	@Test
	public void listPopUpClosesTheSessionAndSilentOrResetDevicesCloseTheirs() throws Exception {
		w = start(newFolder(), "bmc53=127.0.0.53:\nbmc54=127.0.0.54:\n");
		online(w, "127.0.0.53", "127.0.0.54");

		// the list pop-up's Close Session
		IPMISession p = open(w, "bmc54");
		login(p, "ADMIN", "ADMIN");
		loggedIn(p);
		// A right-button release with the popup-trigger flag set opens the list's pop-up menu.
		later(() -> w.deviceList.dispatchEvent(new MouseEvent(w.deviceList, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		JMenuItem[] item = new JMenuItem[1];
		// The assignment inside the lambda keeps the found item; popUpItem returns null until the
		// menu shows.
		waitFor(() -> (item[0] = popUpItem(L.t("main.Close_Session"))) != null);
		assertTrue(holds(bmc54, p));
		later(item[0]::doClick);
		waitFor(() -> !tabShown("bmc54"));
		assertFalse(holds(bmc54, p));

		// a device that stops answering is closed by the no-response path
		IPMISession q = open(w, "bmc53");
		// A short keep-alive makes the session notice the silent device within the wait.
		q.keepAliveMillis = 200;
		login(q, "ADMIN", "ADMIN");
		loggedIn(q);
		// Stopping the device makes it silent; it is started again in finally for any later use.
		bmc53.stop();
		try {
			waitFor(() -> !tabShown("bmc53"));
			assertNull(session("bmc53"));
		} finally {
			bmc53.start();
		}

		// a BMC cold reset ends the session
		IPMISession r = open(w, "bmc54");
		login(r, "ADMIN", "ADMIN");
		loggedIn(r);
		AbstractButton reset = find(r, AbstractButton.class, "Cold Reset");
		waitFor(reset::isEnabled);
		later(reset::doClick);
		answer(L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"), "Yes");
		answer(L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"), "OK");
		waitFor(() -> !tabShown("bmc54"));
		assertFalse(r.Session.SessionActivated);
	}

	static JMenuItem popUpItem(String text) {
		// A pop-up may sit in its own window or in a frame's layered pane, so each showing
		// window's layered pane is searched, or the window itself if it has no root pane.
		for (Window x : Window.getWindows())
			if (x.isShowing())
				for (JMenuItem i : all(SwingUtilities.getRootPane(x) != null ? SwingUtilities.getRootPane(x).getLayeredPane() : x,
						JMenuItem.class))
					if (i.isShowing() && text.equals(i.getText()))
						return i;
		return null;
	}
}
