/*
 * Drives the whole program through its Swing window against five StandInBmc chassis that devices()
 * starts once for the class, so all tests share their static state and a change one test makes
 * stays for any later test on the same chassis. A test starts the program with start or loggedIn
 * and picks labels out of the chassis view by number with label. It clicks them with release and
 * waits for the matching detail panel with showing. It then checks both the panel texts and the
 * chassis state reached through chassis. close() ends the window's sessions after each test, while
 * stopDevices() stops the chassis only once all tests are done.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import EvriVex.micro.CMMMasterPanel;
import EvriVex.micro.CMMRedundantPanel;
import EvriVex.micro.FanStatusPanel;
import EvriVex.micro.GlobalSummaryPanel;
import EvriVex.micro.LabelMicroBladeComponent;
import EvriVex.micro.LabelMicroBladeFan;
import EvriVex.micro.LabelMicroBladeNode;
import EvriVex.micro.LabelMicroBladeNodeForKVM;
import EvriVex.micro.LabelMicroBladeSwitch;
import EvriVex.micro.LabelMicroCMM;
import EvriVex.micro.LabelMicroPowerSupply;
import EvriVex.micro.NodeConfigureListPanel;
import EvriVex.micro.NodeControlPanel;
import EvriVex.micro.NodeSensorListPanel;
import EvriVex.micro.PowerSupplyStatusPanel;
import EvriVex.micro.SwitchConfigureListPanel;
import standin.BmcState;
import standin.ConsoleCommands;
import standin.MicroBladeCommands;
import standin.StandInBmc;

/**
 * Micro-blade chassis sessions from the program's start against stand-in chassis modules on
 * 127.0.0.100 to 127.0.0.104 (127.0.0.102 of middle plane type 4 with fan modules, the others of
 * type 6 with a redundant CMM): the node map with node power and UID at each login's privilege,
 * the summary, CMMs, power supplies and fans, the node and switch lists and node sensors, and the
 * KVM launch to a node's controller.
 */
@Timeout(120)
public class MicroBladeSessionTest {

	/**
	 * Shared by every test: mb100 also carries the two extra accounts, and tests change node,
	 * supply, fan and switch state on these chassis without restoring it.
	 */
	static StandInBmc mb100, mb101, mb102, mb103, mb104;

	/**
	 * The program's main window for the running test; close() passes it to closeSessions after
	 * each test.
	 */
	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		mb100 = StandInBmc.startMicroBlade("127.0.0.100");
		mb101 = StandInBmc.startMicroBlade("127.0.0.101");
		// Only this chassis gets the extra argument 4, its middle plane type; the summary test
		// relies on it having one CMM and fan modules.
		mb102 = StandInBmc.startMicroBlade("127.0.0.102", 4);
		mb103 = StandInBmc.startMicroBlade("127.0.0.103");
		mb104 = StandInBmc.startMicroBlade("127.0.0.104");
		// Accounts 3 and 4 exist on mb100 only; the privilege test logs in with them and expects
		// privilege 2 for USER and 3 for OPERATOR.
		mb100.state.users.add(new BmcState.User(3, "watcher", "watch", BmcState.USER));
		mb100.state.users.add(new BmcState.User(4, "oper", "oper", BmcState.OPERATOR));
	}

	@AfterAll
	static void stopDevices() {
		// The null check covers a start in devices() that threw before every field was set, so the
		// chassis that did start are still stopped.
		for (StandInBmc b : new StandInBmc[] { mb100, mb101, mb102, mb103, mb104 })
			if (b != null)
				b.stop();
	}

	@AfterEach
	void close() throws Exception {
		closeSessions(w);
	}

	/** Starts the program with the chassis listed as mb100 and so on, and waits until it sees them as micro-blade CMMs. */
	void start(String... ips) throws Exception {
		w = CMMSessionTest.start("mb", DeviceStatus::isMicroBladeCMMType, ips);
	}

	/** Starts the program with the chassis, opens it and logs in. */
	CMMSessionPanel loggedIn(String ip, String user, String password) throws Exception {
		start(ip);
		return open("mb" + ip.substring(ip.lastIndexOf('.') + 1), user, password);
	}

	/** Opens the chassis's session from the device list and logs in. */
	CMMSessionPanel open(String name, String user, String password) throws Exception {
		CMMSessionPanel p = CMMSessionTest.open(w, name);
		// A 300 ms refresh lets chassis changes made by a test reach the panels well within the
		// waits; the pause in the node map test is sized against it.
		p.refreshMillis = 300;
		CMMSessionTest.login(p, user, password);
		// Callers read nodeStatusPanel and microBladeKVMPanel from the returned panel right away,
		// so it is handed back only after the inner tabs show.
		waitFor(() -> p.jTabbedPane1.isShowing() && p.jTabbedPane1.getTabCount() == 2);
		return p;
	}

	static MicroBladeCommands.State chassis(StandInBmc bmc) {
		// Tests both write the returned chassis fields and read them in waitFor conditions, so
		// commands from the program and changes made by a test meet in this one object.
		return bmc.state.area(MicroBladeCommands.State.class);
	}

	/** The label of the given kind and number in the container. */
	static <T extends LabelMicroBladeComponent> T label(Container c, Class<T> type, int number) {
		// findFirst().get() throws NoSuchElementException when no label has the number, so a wrong
		// number fails the test at once instead of yielding null.
		return all(c, type).stream().filter(l -> l.getNumber() == number).findFirst().get();
	}

	/** Clicks a label of the chassis view as the mouse does. */
	static void release(Component c) {
		// A MOUSE_RELEASED event at (3,3) with one click of button 1, queued on the event thread
		// through later; the KVM label is clicked with MOUSE_CLICKED instead.
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 3, 3, 1,
				false, MouseEvent.BUTTON1)));
	}

	/** The one panel of the kind that shows. */
	static <T extends Component> T showing(Container c, Class<T> type) throws Exception {
		// The panel's card may switch only after the click is handled, hence the wait; when the
		// container holds several panels of the kind, only the showing one is returned.
		waitFor(() -> all(c, type).stream().anyMatch(Component::isShowing));
		return all(c, type).stream().filter(Component::isShowing).findFirst().get();
	}

	/** The rows of a table of the panel as "cell | cell | ..." texts. */
	static List<String> rows(Container c) {
		JTable t = all(c, JTable.class).get(0);
		return IntStream.range(0, t.getRowCount()).mapToObj(r -> IntStream.range(0, t.getColumnCount())
				.mapToObj(col -> String.valueOf(t.getValueAt(r, col))).collect(Collectors.joining(" | "))).collect(Collectors.toList());
	}

	@Test
	public void nodeMapShowsEachNodeAndTheAdministratorPowersANodeOnAndLightsItsUid() throws Exception {
		CMMSessionPanel p = loggedIn("127.0.0.100", "ADMIN", "ADMIN");
		// Privilege 4 is the administrator level here, against 2 and 3 for the accounts added to
		// mb100.
		assertEquals(4, p.privilege);
		Container map = p.nodeStatusPanel;
		// A1 node 1 lit, A2 node 3 off, A4 node 4 in error, A6 empty
		waitFor(() -> label(map, LabelMicroBladeNode.class, 0).isShowing());
		assertTrue(label(map, LabelMicroBladeNode.class, 0).isUidVisible());
		assertEquals(1, label(map, LabelMicroBladeNode.class, 0).getPowerStatus());
		// In these tests a node label's number is blade index times 4 plus node index: 6 = 1*4+2
		// is blades[1].nodes[2], 15 is A4 node 4, and 56 = 14*4 is blades[14].nodes[0].
		assertEquals(0, label(map, LabelMicroBladeNode.class, 6).getPowerStatus());
		assertTrue(label(map, LabelMicroBladeNode.class, 15).isAlertVisible());
		assertFalse(label(map, LabelMicroBladeNode.class, 20).isExist());

		release(label(map, LabelMicroBladeNode.class, 6));
		NodeControlPanel control = showing(map, NodeControlPanel.class);
		assertTrue(texts(control).containsAll(List.of(L.t("cmm.nodeStatus.icon.power_off"), "127.0.0.100")));
		press(control, "Power On");
		confirm(L.t("cmm.single.power.Are_you_sure_power_on"), "Yes");
		// First the chassis must receive the command, then the view must catch up at a later
		// refresh; label and control text are checked in one condition so both come from the same
		// update.
		waitFor(() -> chassis(mb100).blades[1].nodes[2].power == 1);
		waitFor(() -> label(map, LabelMicroBladeNode.class, 6).getPowerStatus() == 1
				&& texts(control).contains(L.t("cmm.nodeStatus.icon.power_on")));

		press(control, L.t("cmm.nodeStatus.switch.uid_on"));
		waitFor(() -> chassis(mb100).blades[1].nodes[2].uid);
		waitFor(() -> label(map, LabelMicroBladeNode.class, 6).isUidVisible());

		// No closes the question without a command
		press(control, "Power Off");
		confirm(L.t("cmm.single.power.Are_you_sure_power_off"), "No");
		// With no command to wait for, a fixed 400 ms pause, longer than one 300 ms refresh, gives
		// any command that was sent time to land before the power is checked.
		Thread.sleep(400);
		assertEquals(1, chassis(mb100).blades[1].nodes[2].power);

		// a node that stopped reporting refuses the command: the failure is shown
		synchronized (mb100.state) {
			// Written while holding the state's lock, as every change here to a chassis the
			// program is polling is.
			chassis(mb100).blades[1].nodes[2].initialized = false;
		}
		press(control, L.t("cmm.nodeStatus.switch.uid_off"));
		answer(L.t("cmm.nodeStatus.set_uid_led_fail"), "OK");
		// The refused command must leave the UID lit in the chassis.
		assertTrue(chassis(mb100).blades[1].nodes[2].uid);
	}

	@Test
	public void userSeesTheChassisWithoutControlsAndOperatorGetsThem() throws Exception {
		CMMSessionPanel p = loggedIn("127.0.0.100", "watcher", "watch");
		assertEquals(2, p.privilege);
		release(label(p.nodeStatusPanel, LabelMicroBladeNode.class, 1));
		NodeControlPanel control = showing(p.nodeStatusPanel, NodeControlPanel.class);
		// At privilege 2 every control button is disabled and the supply's speed box is hidden;
		// the operator login below must get them enabled and visible.
		assertTrue(all(control, JButton.class).stream().noneMatch(Component::isEnabled));
		PowerSupplyStatusPanel supply = all(p.nodeStatusPanel, PowerSupplyStatusPanel.class).get(0);
		assertFalse(all(supply, JButton.class).stream().anyMatch(Component::isEnabled));
		assertFalse(all(supply, JComboBox.class).get(0).isVisible());
		SwitchConfigureListPanel sw = all(p.nodeStatusPanel, SwitchConfigureListPanel.class).get(0);
		assertTrue(all(sw, JRadioButton.class).stream().noneMatch(Component::isEnabled));

		// The session is closed from the Session menu, and its tab must be gone before open, so
		// the next login really uses the operator account.
		click(w, L.t("main.Session"), L.t("main.Close") + " mb100");
		waitFor(() -> w.jTabbedPane.indexOfTab("mb100") < 0);
		CMMSessionPanel q = open("mb100", "oper", "oper");
		assertEquals(3, q.privilege);
		release(label(q.nodeStatusPanel, LabelMicroBladeNode.class, 1));
		NodeControlPanel operated = showing(q.nodeStatusPanel, NodeControlPanel.class);
		assertTrue(all(operated, JButton.class).stream().allMatch(Component::isEnabled));
		assertTrue(all(all(q.nodeStatusPanel, PowerSupplyStatusPanel.class).get(0), JComboBox.class).get(0).isVisible());
		press(operated, L.t("cmm.nodeStatus.switch.uid_on"));
		// Label 1 is blades[0].nodes[1] by the same numbering as above.
		waitFor(() -> chassis(mb100).blades[0].nodes[1].uid);
	}

	@Test
	public void summaryCmmsPowerSuppliesAndFansShowTheChassisAndSetPowerAndFanControl() throws Exception {
		// Both chassis are listed in one window; mb102 is opened from the same list after mb101's
		// session is closed.
		start("127.0.0.101", "127.0.0.102");
		CMMSessionPanel p = open("mb101", "ADMIN", "ADMIN");
		Container view = p.nodeStatusPanel;
		GlobalSummaryPanel summary = showing(view, GlobalSummaryPanel.class);
		// The values keep the two trailing spaces the panel gives them, and the whole text list is
		// the failure message.
		assertTrue(texts(summary).containsAll(List.of("22 / 112  ", "2 / 2  ", "4 / 8  ", "2 / 4  ")), texts(summary).toString());

		release(label(view, LabelMicroCMM.class, 0));
		CMMMasterPanel master = showing(view, CMMMasterPanel.class);
		waitFor(() -> texts(master).contains("127.0.0.101"));
		assertEquals(3, texts(master).stream().filter(L.t("cmm.nodeStatus.master.normal")::equals).count()); // state, LAN, sync
		release(label(view, LabelMicroCMM.class, 1));
		CMMRedundantPanel redundant = showing(view, CMMRedundantPanel.class);
		assertTrue(texts(redundant).containsAll(List.of("1.52", "2024-01-15 10:20:30", "02:00:00:00:0c:02")));
		assertFalse(texts(redundant).contains("Error"));
		synchronized (mb101.state) {
			// Clearing data sync must turn up as "Error" in the redundant CMM panel at a later
			// refresh.
			chassis(mb101).dataSync = false;
		}
		waitFor(() -> texts(redundant).contains("Error"));

		release(label(view, LabelMicroPowerSupply.class, 1));
		PowerSupplyStatusPanel supply = showing(view, PowerSupplyStatusPanel.class);
		assertTrue(texts(supply).containsAll(List.of("Stand-in PSU 2000W", "2000", "41.2 A", "3.85A", "1.3")));
		press(supply, "Power Off");
		confirm(L.t("cmm.single.power.Are_you_sure_power_off"), "Yes");
		waitFor(() -> chassis(mb101).supplies[1].power == 0);
		waitFor(() -> label(view, LabelMicroPowerSupply.class, 1).getPowerStatus() == 0
				&& texts(supply).contains(L.t("cmm.nodeStatus.power_supply.power_off")));

		JRadioButton manual = all(supply, JRadioButton.class).stream()
				.filter(b -> L.t("cmm.nodeStatus.power_supply.manual").equals(b.getText())).findFirst().get();
		JComboBox<?> speed = all(supply, JComboBox.class).get(0);
		// The speed box stays disabled until manual fan control reaches the chassis as fanMode 1;
		// only then must it be enabled with the manual button selected.
		assertFalse(speed.isEnabled());
		later(manual::doClick);
		waitFor(() -> chassis(mb101).fanMode == 1);
		waitFor(() -> speed.isEnabled() && manual.isSelected());
		onEdt(() -> speed.setSelectedIndex(6));
		// Box index 6 reaches the chassis as fanSpeed 6, so list position and stored speed are the
		// same number here.
		waitFor(() -> chassis(mb101).fanSpeed == 6);

		// a chassis of middle plane type 4 has one CMM and shows its fan modules
		click(w, L.t("main.Session"), L.t("main.Close") + " mb101");
		waitFor(() -> w.jTabbedPane.indexOfTab("mb101") < 0);
		Container four = open("mb102", "ADMIN", "ADMIN").nodeStatusPanel;
		GlobalSummaryPanel fourSummary = showing(four, GlobalSummaryPanel.class);
		// Type 4 shows 80 slots and one CMM, where mb101 showed 112 and two.
		waitFor(() -> texts(fourSummary).containsAll(List.of("22 / 80  ", "1 / 1  ")));
		release(label(four, LabelMicroBladeFan.class, 1));
		FanStatusPanel fan = showing(four, FanStatusPanel.class);
		assertTrue(texts(fan).containsAll(List.of("Stand-in fan module", "9800", "9600", "1.1")));
		synchronized (mb102.state) {
			// A changed fan reading must reach the open fan panel through the refresh.
			chassis(mb102).fans[1].fan1 = 7200;
		}
		waitFor(() -> texts(fan).contains("7200"));
	}

	@Test
	public void nodeSettingsAndSensorsAndSwitchListsShowTheChassisAndSetTheSwitch() throws Exception {
		CMMSessionPanel p = loggedIn("127.0.0.103", "ADMIN", "ADMIN");
		Container view = p.nodeStatusPanel;
		release(label(view, LabelMicroBladeNode.class, 56)); // B1 node 1
		// The configure and sensor lists are looked up inside the node's own card, the control
		// panel's parent, so lists in other cards are not picked up.
		Container card = showing(view, NodeControlPanel.class).getParent();
		List<String> settings = rows(all(card, NodeConfigureListPanel.class).get(0));
		assertEquals(25, settings.size());
		assertTrue(settings.containsAll(List.of("Blade | B1", "BMC IP Address | 127.0.0.103", "Host Name | node-b1-1",
				"Serial Number | SN1056", "Power Consumption | 250 W", "User Name | ADMIN")), settings.toString());

		NodeSensorListPanel sensors = all(card, NodeSensorListPanel.class).get(0);
		// A sensor row ends with the reading, a column shown as N/A, and the limit, each in C and
		// F: 45C is 113F and the 85C limit is 185F.
		assertTrue(rows(sensors).stream().anyMatch(r -> r.endsWith("| CPU1Temp | 45C/113F | N/A | 85C/185F")), rows(sensors).toString());
		synchronized (mb103.state) {
			// 90C shows as 90C/194F (90*9/5+32) and exceeds the 85C limit, so the row's first
			// cell, the status icon, must then differ from the next row's.
			chassis(mb103).blades[14].nodes[0].sensors.put(AbstractMBSensorEntity.CPU1_TEMP, 90);
		}
		waitFor(() -> rows(sensors).stream().anyMatch(r -> r.contains("| CPU1Temp | 90C/194F |")));
		JTable table = all(sensors, JTable.class).get(0);
		int row = rows(sensors).indexOf(rows(sensors).stream().filter(r -> r.contains("CPU1Temp")).findFirst().get());
		assertNotEquals(table.getValueAt(row, 0), table.getValueAt(row + 1, 0)); // alert icon against the ok icon

		// from here the test reads the chassis itself, so that no reading resets the switch form
		p.refreshTimer.cancel();
		release(label(view, LabelMicroBladeSwitch.class, 0));
		SwitchConfigureListPanel sw = showing(view, SwitchConfigureListPanel.class);
		assertTrue(rows(sw).containsAll(List.of("IP Address | null | 127.0.1.11", "IP Source | null | Static")), rows(sw).toString());
		press(sw, L.t("cmm.nodeStatus.switch.uid_on"));
		answer(L.t("cmm.nodeStatus.set_uid_led_successfully"), "OK");
		// Since the timer is cancelled, the UID is checked in the chassis right after the success
		// answer, and refresh() is called by hand to see it in the list.
		assertTrue(chassis(mb103).switches[0].uid);
		p.refresh();
		waitFor(() -> rows(sw).stream().anyMatch(r -> r.startsWith("UID LED |") && r.endsWith("| Enabled")));

		// a static address that is no address fails; DHCP is set
		JTextField address = all(sw, JTextField.class).get(0);
		// 300 is no valid octet, so the update must fail and the stored address stay 127, 0, 1,
		// 11.
		onEdt(() -> address.setText("127.0.1.300"));
		press(sw, L.t("cmm.nodeStatus.switch.update"));
		answer("Update LAN configuration fail.", "OK");
		assertArrayEquals(new byte[] { 127, 0, 1, 11 }, chassis(mb103).switches[0].ip);
		later(all(sw, JRadioButton.class).stream().filter(b -> "DHCP".equals(b.getText())).findFirst().get()::doClick);
		press(sw, L.t("cmm.nodeStatus.switch.update"));
		// After the DHCP button and update the chassis stores ipSource 2, which the list then
		// shows as "IP Source | null | DHCP".
		waitFor(() -> chassis(mb103).switches[0].ipSource == 2);
		p.refresh();
		waitFor(() -> rows(sw).contains("IP Source | null | DHCP"));
	}

	@Test
	public void kvmToANodeLaunchesTheViewerForTheNodesController() throws Exception {
		synchronized (mb104.state) {
			chassis(mb104).blades[2].nodes[1].bmcIp = "127.0.0.100"; // A3 node 2's controller
		}
		// mb100's console state maps key 2 to port 5977, and the viewer's temp file must carry it
		// as "Port: 5977".
		mb100.state.area(ConsoleCommands.State.class).ports.put(2, 5977);
		CMMSessionPanel p = loggedIn("127.0.0.104", "ADMIN", "ADMIN");
		onEdt(() -> p.jTabbedPane1.setSelectedComponent(p.microBladeKVMPanel));
		// Label 9 = 2*4+1 is blades[2].nodes[1], the node whose controller address was set to
		// mb100 above.
		LabelMicroBladeNodeForKVM node = label(p.microBladeKVMPanel, LabelMicroBladeNodeForKVM.class, 9);
		waitFor(node::isShowing);
		assertEquals("127.0.0.100", node.getBmcIP());
		later(() -> node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 3, 3, 1,
				false, MouseEvent.BUTTON1)));
		waitFor(() -> viewer("127.0.0.100") != null);
		ProcessHandle viewer = viewer("127.0.0.100");
		try {
			// The viewer is a separate java process started with iKVM.jar, the node controller's
			// address and the further arguments listed.
			assertEquals(List.of("-Djava.library.path=.", "-jar", "iKVM.jar", "127.0.0.100", "0", "0", "--FR"),
					Arrays.asList(viewer.info().arguments().get()));
			File temp = new File(StunnelUtility.getTmpDir() + "127.0.0.100.temp");
			// The account and port reach the viewer through this file, which only its owner may
			// read or write and which must be gone once the viewer ends.
			assertEquals(List.of("ID: ADMIN", "Password: ADMIN", "Port: 5977", "Vm: 0"), Files.readAllLines(temp.toPath()));
			assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(temp.toPath())));
			Thread.sleep(1000);
			assertTrue(viewer.isAlive()); // the viewer jar is there and its window is up
			viewer.destroy();
			waitFor(() -> !temp.exists()); // the account does not outlive the viewer
		} finally {
			// destroy runs again in finally so a failed assertion does not leave the viewer
			// running.
			viewer.destroy();
		}
	}

	/**
	 * Answers a question once its dialog is fully shown: the option pane resets its answer when
	 * its dialog has been shown.
	 */
	static void confirm(String text, String button) throws Exception {
		dialog(text);
		Thread.sleep(200);
		// The empty task on the event thread lets events already queued there be handled before
		// the button is pressed.
		onEdt(() -> {
		});
		answer(text, button);
	}

	/** The viewer process the program started for the address, or null. */
	static ProcessHandle viewer(String ip) {
		// Only direct children of the test process are searched, and their arguments must hold
		// both iKVM.jar and the address; a process whose arguments cannot be read counts as no
		// match.
		return ProcessHandle.current().children()
				.filter(h -> h.info().arguments().map(a -> Arrays.asList(a).contains("iKVM.jar") && Arrays.asList(a).contains(ip))
						.orElse(false))
				.findFirst().orElse(null);
	}
}
