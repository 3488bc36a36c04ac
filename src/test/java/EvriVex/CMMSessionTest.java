/*
 * Runs the whole program's UI against five test chassis that are started once for the class and
 * stopped after it. Each test starts the program on a new folder with its own device list, waits
 * until device status classifies the addresses, opens sessions by double-clicking, and acts
 * through Swing controls. Waits poll with waitFor rather than fixed pauses, except where a test
 * must show that something does not happen. Chassis state is edited while holding its lock, and
 * every test's sessions are closed afterwards.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.function.BiPredicate;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.ModuleEntity;

import EvriVex.blade.AbstractMBSensorTableUIHelper;
import EvriVex.blade.MB_B10DRI_SensorTableUIHelper;
import EvriVex.blade.MB_B7DBE_SensorTableUIHelper;
import EvriVex.blade.MB_B9DRG_SensorTableUIHelper;
import standin.CmmCommands;
import standin.SelCommands;
import standin.StandInBmc;

/**
 * Chassis (CMM) sessions from the program's start against stand-in chassis modules on 127.0.0.90
 * to 127.0.0.93 (127.0.0.94 stops answering once the program has seen it): login and its
 * failures, closing, the rear view and blade list as the chassis changes, blade and power supply power,
 * the reduced power problem of the message bar, the blade sensors and the chassis event log.
 */
@Timeout(120)
public class CMMSessionTest {

	/**
	 * One per address; cmm94 is stopped inside a test so that its login gets no answer.
	 */
	static StandInBmc cmm90, cmm91, cmm92, cmm93, cmm94;

	/**
	 * Window of the current test, set by start and used by close.
	 */
	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		// Each chassis lives for the whole class, so state a test changes remains for later tests
		// that use the same address.
		cmm90 = StandInBmc.startCmm("127.0.0.90");
		cmm91 = StandInBmc.startCmm("127.0.0.91");
		cmm92 = StandInBmc.startCmm("127.0.0.92");
		cmm93 = StandInBmc.startCmm("127.0.0.93");
		cmm94 = StandInBmc.startCmm("127.0.0.94");
	}

	@AfterAll
	static void stopDevices() {
		// The null check covers a start in devices() that threw and left later fields unset.
		for (StandInBmc b : new StandInBmc[] { cmm90, cmm91, cmm92, cmm93, cmm94 })
			if (b != null)
				b.stop();
	}

	@AfterEach
	void close() throws Exception {
		// Closes the sessions of the window that the test just used.
		closeSessions(w);
	}

	/** Starts the program with the chassis listed and a timeout of 1 s, and waits until it sees them as CMMs. */
	void start(String... ips) throws Exception {
		// Passes the CMM check of device status as the kind that each address must reach.
		w = start("cmm", DeviceStatus::isCMMType, ips);
	}

	/**
	 * Starts the program with the chassis listed as prefix + the address's last number, and waits
	 * until its device status sees each of them as the given kind.
	 */
	static EvriVex_2 start(String prefix, BiPredicate<DeviceStatus, String> kind, String... ips) throws Exception {
		StringBuilder devices = new StringBuilder();
		for (String ip : ips)
			devices.append(prefix).append(ip.substring(ip.lastIndexOf('.') + 1)).append('=').append(ip).append(":\n");
		EvriVex_2 w = MainWindowFixture.start(newFolder(), devices.toString());
		// Probes every listed device at once; waitFor then polls until the kind test holds for
		// every address.
		w.deviceStatus.monitorAllAtSameTime();
		waitFor(() -> Arrays.stream(ips).allMatch(ip -> kind.test(w.deviceStatus, ip)));
		return w;
	}

	CMMSessionPanel open(String device) throws Exception {
		return open(w, device);
	}

	/** Double-clicks the device in the list and returns its CMM session tab. */
	static CMMSessionPanel open(EvriVex_2 w, String device) throws Exception {
		doubleClick(w, device);
		CMMSessionPanel[] pane = new CMMSessionPanel[1];
		// The one-slot array lets the lambda keep the panel it found. The wait ends only when the
		// panel is both registered and on screen.
		waitFor(() -> (pane[0] = session(device)) != null && pane[0].isShowing());
		return pane[0];
	}

	static CMMSessionPanel session(String device) {
		// Scans the program's static session list, skipping empty slots. It returns null when the
		// device has no CMM session, for example when a device session was opened instead.
		for (EvriVex_2.SessionArray s : EvriVex_2.sessionarray)
			if (s != null && device.equals(s.HostName))
				return s.cmmSessionPanel;
		return null;
	}

	static void login(CMMSessionPanel p, String user, String password) throws Exception {
		// The fields are set on the event thread. Enter is then posted through later, since the
		// caller goes on to answer the dialogs that a login may open.
		onEdt(() -> {
			p.cmmLoginPanel.UserID.setText(user);
			p.cmmLoginPanel.Password.setText(password);
		});
		later(p.cmmLoginPanel.Password::postActionEvent);
	}

	/** Logs in as ADMIN, reading the chassis every 200 ms, and waits for the pages. */
	CMMSessionPanel loggedIn(String device) throws Exception {
		CMMSessionPanel p = open(device);
		// A 200 ms refresh lets chassis changes reach the UI within the tests' waits.
		p.refreshMillis = 200;
		login(p, "ADMIN", "ADMIN");
		// Four tabs means that login finished and the session pages were built.
		waitFor(() -> p.jTabbedPane1.isShowing() && p.jTabbedPane1.getTabCount() == 4);
		return p;
	}

	static CmmCommands.State chassis(StandInBmc bmc) {
		// The chassis-module part of the device state, which tests read and edit.
		return bmc.state.area(CmmCommands.State.class);
	}

	@Test
	public void loginRefusesEmptyIdWrongPasswordAndNoAnswerThenLogsInAndCloses() throws Exception {
		// cmm94 is listed so that it is recognised as a CMM before it is stopped.
		start("127.0.0.90", "127.0.0.94");
		CMMSessionPanel p = open("cmm90");

		// Clicking Login with an empty ID must bring up the prompt for an ID.
		later(p.cmmLoginPanel.jLogin::doClick);
		answer(L.t("login.Please_enter_the_login_ID"), "OK");
		login(p, "ADMIN", "wrong");
		answer(L.t("login.Invalid_login_ID_or_password"), "OK");
		assertTrue(p.cmmLoginPanel.isShowing());
		// A refused login must leave no session active on the chassis.
		assertFalse(active(cmm90));

		login(p, "ADMIN", "ADMIN");
		waitFor(() -> p.jTabbedPane1.isShowing());
		// ADMIN logs in with privilege 4.
		assertEquals(4, p.privilege);
		assertTrue(active(cmm90));

		click(w, L.t("main.Session"), L.t("main.Close") + " cmm90");
		waitFor(() -> w.jTabbedPane.indexOfTab("cmm90") < 0);
		waitFor(() -> !active(cmm90)); // the chassis saw Close Session

		CMMSessionPanel silent = open("cmm94");
		// Stopped after its tab opened, so the login is sent to a silent address.
		cmm94.stop();
		login(silent, "ADMIN", "ADMIN");
		answer(L.t("login.No_response_from_the_device"), "OK");
		assertTrue(silent.cmmLoginPanel.isShowing());

		// a session opened before the chassis was recognised is a device session, and still closes
		w.deviceStatus.stopMonitor();
		Thread.sleep(1000); // the probes of the last round are done
		DeviceStatus.DeviceInfo info = (DeviceStatus.DeviceInfo) w.deviceStatus.device.get("127.0.0.90");
		// Type 0 makes the program treat cmm90 as unrecognised, so the double-click opens a device
		// session.
		info.deviceType = 0;
		doubleClick(w, "cmm90");
		waitFor(() -> w.jTabbedPane.indexOfTab("cmm90") >= 0);
		assertNull(session("cmm90")); // a device session

		// The CMM type is restored before Close, so Close meets a device session whose address is
		// a CMM again.
		info.deviceType = DeviceStatus.DEVICE_PEPPERCON_CMM;
		click(w, L.t("main.Session"), L.t("main.Close") + " cmm90");
		waitFor(() -> w.jTabbedPane.indexOfTab("cmm90") < 0);
	}

	@Test
	public void rearViewAndBladeListShowTheChassisAsItChanges() throws Exception {
		start("127.0.0.91");
		CMMSessionPanel p = loggedIn("cmm91");
		EvriVex.blade.LabelBladeSystemRearView v = p.bladeSystemPanel.rearView;

		waitFor(() -> v.labelPowerSupply[0].isShowing());
		// Power supplies 1 to 3 are present and the fourth is absent.
		assertTrue(v.labelPowerSupply[2].isVisible());
		assertEquals("Power Supply 1: " + L.t("cmm.nodeStatus.icon.power_on"), v.labelPowerSupply[0].getToolTipText());
		assertFalse(v.labelPowerSupply[3].isVisible());
		assertTrue(v.labelCMM[0].isVisible() && !v.labelCMM[1].isVisible());
		assertTrue(v.labelGigibitSwitch[0].isVisible() && !v.labelGigibitSwitch[1].isVisible());
		// bay 3 holds an IB QDR module: only that label of the shared wide slot shows
		assertTrue(v.labelIBQDR[0].isVisible());
		assertFalse(v.labelInfiniBand[0].isVisible() || v.label10GSwitch[0].isVisible());
		assertEquals("Blade 6: power off", p.bladeSystemPanel.bladeModel.get(5));
		assertEquals("Blade 9: not present", p.bladeSystemPanel.bladeModel.get(8));

		// Several fields are changed while holding the state's lock.
		synchronized (cmm91.state) {
			chassis(cmm91).powerSupplies[1].status = ModuleEntity.STATUS_FAILURE;
			chassis(cmm91).switches[3].present = true;
			chassis(cmm91).switches[3].kind = ModuleEntity.TEN_G_SWITCH;
		}
		// Both changes must show through later polls: the failure tooltip and the 10G switch
		// label.
		waitFor(() -> ("Power Supply 2: " + L.t("cmm.nodeStatus.icon.power_failure")).equals(v.labelPowerSupply[1].getToolTipText())
				&& v.label10GSwitch[1].isVisible());
	}

	@Test
	public void bladeAndPowerSupplyPowerIsSwitchedAndShown() throws Exception {
		start("127.0.0.92");
		CMMSessionPanel p = loggedIn("cmm92");
		CMMPowerControllerPanel power = p.powerControllerPanel;

		// Each button is checked both at the chassis and in the blade list, where index 5 is Blade
		// 6.
		later(power.jButtonb6on::doClick);
		waitFor(() -> chassis(cmm92).blades[5].powerOn);
		waitFor(() -> "Blade 6: power on".equals(p.bladeSystemPanel.bladeModel.get(5)));
		later(power.jButtonb1off::doClick);
		waitFor(() -> "Blade 1: power off".equals(p.bladeSystemPanel.bladeModel.get(0)));
		assertFalse(chassis(cmm92).blades[0].powerOn);

		later(power.jButtonp3off::doClick);
		waitFor(() -> ("Power Supply 3: " + L.t("cmm.nodeStatus.icon.power_off"))
				.equals(p.bladeSystemPanel.rearView.labelPowerSupply[2].getToolTipText()));
		// A successful command leaves this text on the main message bar.
		assertEquals("Command sent successfully", w.Message.getText());

		// an empty slot is refused with the chassis's completion code
		later(power.jButtonp4on::doClick);
		waitFor(() -> "Requested Sensor, data, or record not present".equals(w.Message.getText()));
	}

	@Test
	public void reducedPowerShowsOnTheMessageBarAndItsFixRestoresFullPower() throws Exception {
		start("127.0.0.93");
		CMMSessionPanel p = loggedIn("cmm93");
		assertFalse(p.sessionMessageBarPanel.isVisible());

		// a blade whose data has I2C errors does not count
		synchronized (cmm93.state) {
			// Reduced power flagged together with an I2C error.
			chassis(cmm93).blades[2].reducedPower = true;
			chassis(cmm93).blades[2].i2cError = 1;
		}
		// 400 ms is two refresh cycles at 200 ms, long enough to show that the bar stays hidden
		// while the error lasts.
		Thread.sleep(400);
		assertFalse(p.sessionMessageBarPanel.isVisible());
		synchronized (cmm93.state) {
			chassis(cmm93).blades[2].i2cError = 0;
		}
		waitFor(() -> p.sessionMessageBarPanel.isShowing());

		// Finds the restore link by its text; String.valueOf turns a label with null text into
		// "null" instead of failing.
		JLabel link = all(p.sessionMessageBarPanel, JLabel.class).stream()
				.filter(l -> String.valueOf(l.getText()).contains(L.t("cmm.session.reduced_restore"))).findFirst().get();
		// A click event with a click count of 2, at (2,2), with button 1.
		later(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1,
				false, MouseEvent.BUTTON1)));
		answer(L.t("cmm.session.reduced_solve"), "OK");
		waitFor(() -> !chassis(cmm93).blades[2].reducedPower);
		// After the fix, the main message bar shows the sent text and the session bar hides.
		assertEquals(L.t("cmm.session.reduced_sent"), w.Message.getText());
		waitFor(() -> !p.sessionMessageBarPanel.isVisible());
	}

	@Test
	public void bladeSensorsAreShownByTheHelperOfEachBoardAndRated() throws Exception {
		start("127.0.0.92");
		CMMSessionPanel p = loggedIn("cmm92");
		EvriVex.blade.BladeSensorPanel s = p.bladeSensorPanel;
		synchronized (cmm92.state) {
			chassis(cmm92).blades[0].sensors.put(AbstractMBSensorEntity.CPU1_TEMP, 90); // above 85
			chassis(cmm92).blades[0].sensors.put(AbstractMBSensorEntity.V12, 140); // 9.80 V, below 10.80
			chassis(cmm92).blades[0].sensors.put(AbstractMBSensorEntity.CPU2_TEMP, 85); // at its limit: normal
		}

		onEdt(() -> p.jTabbedPane1.setSelectedComponent(s));
		waitFor(() -> s.model.getRowCount() > 0);
		// The chassis offers 8 blades.
		assertEquals(8, s.bladeBox.getItemCount());
		assertSame(MB_B10DRI_SensorTableUIHelper.class, s.uiHelper.getClass());
		// Compares two strings in the same format, so a mismatch shows the name, reading and limit
		// together.
		assertEquals(row(s, "CPU1 Temp", "90C/194F", "85C/185F"), row(s, "CPU1 Temp"));
		assertSame(icon(AbstractMBSensorTableUIHelper.STATUS_ABNORMAL), s.model.getValueAt(rowOf(s, "CPU1 Temp"), 0));
		assertSame(icon(AbstractMBSensorTableUIHelper.STATUS_ABNORMAL), s.model.getValueAt(rowOf(s, "12V"), 0));
		assertEquals("9.80", s.model.getValueAt(rowOf(s, "12V"), 2));
		assertSame(icon(AbstractMBSensorTableUIHelper.STATUS_NORMAL), s.model.getValueAt(rowOf(s, "CPU2 Temp"), 0));
		assertEquals("3.30", s.model.getValueAt(rowOf(s, "3.3VCC"), 2));
		assertNull(s.model.getValueAt(rowOf(s, "Watchdog"), 0)); // no state to show

		// blade 8's board (code 21) has no entity of its own: the shared rows
		onEdt(() -> s.bladeBox.setSelectedIndex(7));
		// Board code 21 falls back to the shared helper, which shows 12 rows.
		waitFor(() -> s.uiHelper instanceof MB_B9DRG_SensorTableUIHelper && s.model.getRowCount() == 12);
		onEdt(() -> s.bladeBox.setSelectedIndex(6));
		waitFor(() -> s.uiHelper.getClass() == MB_B7DBE_SensorTableUIHelper.class);
		assertEquals("250", s.model.getValueAt(rowOf(s, "Power Consumption"), 2));
	}

	@Test
	public void chassisEventLogIsReadFromTheCmm() throws Exception {
		start("127.0.0.93");
		CMMSessionPanel p = loggedIn("cmm93");
		// The expected count is read from the chassis's event log before the tab is opened.
		int entries = cmm93.state.area(SelCommands.State.class).sel.size();

		onEdt(() -> p.jTabbedPane1.setSelectedComponent(p.selPanel));
		// The total label must match first; the table fills only after the Get button is clicked.
		waitFor(() -> String.valueOf(entries).equals(p.selPanel.jTotalEntriesValueLabel.getText()));
		assertTrue(p.selPanel.jDeleteButton.isEnabled());
		later(p.selPanel.jGetHELButton::doClick);
		waitFor(() -> p.selPanel.jEventTableTable.getRowCount() == entries);
	}

	static Object icon(int status) throws Exception {
		// Status 0 reads the normal icon field and any other status reads the abnormal one; the
		// private static fields are read by reflection so the tests can compare icons by identity.
		java.lang.reflect.Field f = AbstractMBSensorTableUIHelper.class.getDeclaredField(status == 0 ? "normalIcon" : "abnormalIcon");
		f.setAccessible(true);
		return f.get(null);
	}

	static int rowOf(EvriVex.blade.BladeSensorPanel s, String name) {
		for (int i = 0; i < s.model.getRowCount(); i++)
			if (name.equals(s.model.getValueAt(i, 1)))
				return i;
		// A missing row fails the test with the row's name.
		throw new AssertionError("no row " + name);
	}

	static String row(EvriVex.blade.BladeSensorPanel s, String name) {
		int i = rowOf(s, name);
		// Joins the name, the reading in column 2 and the value in column 4.
		return name + " " + s.model.getValueAt(i, 2) + " " + s.model.getValueAt(i, 4);
	}

	/**
	 * Builds the expected string in the same format as the other row helper.
	 */
	static String row(EvriVex.blade.BladeSensorPanel s, String name, String reading, String high) {
		return name + " " + reading + " " + high;
	}
}
