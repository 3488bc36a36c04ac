package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import EvriVex.group.GroupManagementPanel;
import EvriVex.group.SELPanel;
import standin.SelCommands;
import standin.StandInBmc;

/**
 * Group mode's event log from the program's start against the stand-in devices a (127.0.0.95, a
 * current board: read over Redfish) and b (127.0.0.96, an older board: read over IPMI); c
 * (127.0.0.97) refuses the group login or answers nothing. Reading both logs of the selected
 * servers, filtering by host and keyword, saving and clearing; a failed host beside a good one;
 * the timed refresh; leaving group mode ending the timer and the query going on.
 */
@Timeout(120)
public class GroupEventLogTest {

	static StandInBmc a, b;

	static EvriVex_2 w;

	/**
	 * Set by each groupMode call and kept after the panel is replaced, so the last test can still
	 * check the old panel's check box.
	 */
	static GroupManagementPanel group;

	static File folder;

	@BeforeAll
	static void start() throws Exception {
		a = StandInBmc.start("127.0.0.95");
		b = StandInBmc.start("127.0.0.96");
		b.state.setFamily(0x15); // AST2500: before X12
		folder = newFolder();
		// Written before the start so all three names are listed when the window comes up.
		Files.writeString(new File(folder, "IPMIView.properties").toPath(), "a=127.0.0.95:\nb=127.0.0.96:\nc=127.0.0.97:\n");
		w = MainWindowFixture.start(folder);
		// Gives Get the group credentials without going through Manage > Setting.
		onEdt(() -> w.scriptSetLoginData("ADMIN", "ADMIN"));
	}

	@AfterAll
	static void stop() throws Exception {
		MainWindowFixture.stop(w);
		a.stop();
		b.stop();
	}

	/** Manage > Group, the health log shown and emptied. */
	@BeforeEach
	void groupMode() throws Exception {
		click(w, L.t("main.Manage"), L.t("main.Group"));
		// Both conditions are needed: the buttons looked up next are searched only among the SEL
		// panel's components.
		waitFor(() -> w.jSplitPane1.getRightComponent() instanceof GroupManagementPanel && sel().isShowing());
		group = (GroupManagementPanel) w.jSplitPane1.getRightComponent();
		onEdt(() -> button(L.t("cmm.SEL.Event_Type_Health")).doClick());
		// An empty host list is what query waits on to see new results, so clearing here keeps
		// earlier results from ending that wait at once.
		onEdt(() -> button(L.t("group.table.toolbar.Clear")).doClick());
	}

	/**
	 * Read from the split pane each time, so it is always the panel now shown, not the one kept in
	 * group.
	 */
	static SELPanel sel() {
		return ((GroupManagementPanel) w.jSplitPane1.getRightComponent()).selPanel;
	}

	/**
	 * get() throws when no button matches, which fails the test.
	 */
	static AbstractButton button(String textOrTip) {
		return all(sel(), AbstractButton.class).stream()
				.filter(x -> textOrTip.equals(x.getText()) || textOrTip.equals(x.getToolTipText())).findFirst().get();
	}

	static JTable table() {
		return all(sel(), JTable.class).get(0);
	}

	@SuppressWarnings("unchecked")
	static JComboBox<String> hosts() {
		// The host filter is found by excluding jComboBox1; if there were several others, the
		// first in tree order would be taken.
		return all(sel(), JComboBox.class).stream().filter(x -> x != sel().jComboBox1).findFirst().get();
	}

	static List<String> hostItems() {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < hosts().getItemCount(); i++)
			items.add(hosts().getItemAt(i));
		return items;
	}

	/** Selects the devices in the list and presses Get; waits until the query has ended. */
	static void query(String... devices) throws Exception {
		// Clearing first keeps devices selected by an earlier test out of the query.
		onEdt(() -> {
			w.deviceList.clearSelection();
			for (String d : devices)
				w.scriptSelectDeviceOnGrorpMode(d);
		});
		onEdt(() -> button(L.t("group.table.toolbar.Get")).doClick());
		waitFor(() -> hosts().getItemCount() > 0);
	}

	/** The cells of the shown rows. */
	static List<List<Object>> rows() {
		List<List<Object>> rows = new ArrayList<>();
		for (int r = 0; r < table().getRowCount(); r++) {
			List<Object> row = new ArrayList<>();
			for (int c = 0; c < table().getColumnCount(); c++)
				row.add(table().getValueAt(r, c));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Column 0 holds the host name, column 1 the IP, column 2 the severity and column 7 the
	 * description.
	 */
	static long count(List<List<Object>> rows, String host) {
		return rows.stream().filter(r -> host.equals(r.get(0))).count();
	}

	static int selSize(StandInBmc bmc) {
		// Held on the same lock that the refresh test takes while it adds an entry.
		synchronized (bmc.state) {
			return bmc.state.area(SelCommands.State.class).sel.size();
		}
	}

	/**
	 * Null until the save dialog is on screen.
	 */
	static JFileChooser chooser() {
		return Arrays.stream(Window.getWindows()).filter(x -> x.isShowing() && x instanceof JDialog)
				.flatMap(x -> all((JDialog) x, JFileChooser.class).stream()).findFirst().orElse(null);
	}

	/**
	 * Matches a label or button text anywhere in any showing dialog, for instance an error naming
	 * c's address.
	 */
	static boolean dialogShowing(String text) {
		for (Window x : Window.getWindows())
			if (x instanceof JDialog && x.isShowing() && texts((JDialog) x).stream().anyMatch(t -> t.contains(text)))
				return true;
		return false;
	}

	@Test
	public void eventLogsOfTwoServersFilteredSavedAndCleared() throws Exception {
		query("a", "b");
		List<List<Object>> rows = rows();
		assertEquals(selSize(a), count(rows, "a"));
		assertEquals(selSize(b), count(rows, "b"));
		assertEquals(Set.of("a", "b", L.t("group.sel.All")), Set.copyOf(hostItems()));
		// a's rows come from Redfish with their severity, b's from the IPMI records without one
		assertTrue(rows.stream().anyMatch(r -> "a".equals(r.get(0)) && "127.0.0.95".equals(r.get(1)) && "Critical".equals(r.get(2))));
		// Written as "not b, or IP set and severity empty", so rows from a pass unchecked.
		assertTrue(rows.stream().allMatch(r -> !"b".equals(r.get(0)) || "127.0.0.96".equals(r.get(1)) && "".equals(r.get(2))));

		onEdt(() -> hosts().setSelectedItem("b"));
		assertEquals(selSize(b), table().getRowCount());
		assertTrue(rows().stream().allMatch(r -> "b".equals(r.get(0))));

		// A keyword turns off the host filter and resets it to All; the rows left must be fewer
		// than the total but not none.
		onEdt(() -> all(sel(), IconTextField.class).get(0).setText("fan"));
		assertFalse(hosts().isEnabled());
		assertEquals(L.t("group.sel.All"), hosts().getSelectedItem());
		rows = rows();
		assertTrue(rows.size() > 0 && rows.size() < selSize(a) + selSize(b));
		assertTrue(rows.stream().allMatch(r -> r.stream().anyMatch(x -> String.valueOf(x).toLowerCase().contains("fan"))));
		onEdt(() -> all(sel(), IconTextField.class).get(0).setText(""));
		assertEquals(selSize(a) + selSize(b), table().getRowCount());

		// the maintenance log, saved
		onEdt(() -> button(L.t("cmm.SEL.Event_Type_Maintenance")).doClick());
		query("a", "b");
		rows = rows();
		assertEquals(5, count(rows, "a"));
		assertEquals(5, count(rows, "b"));
		List<Object> firmware = rows.stream().filter(r -> "b".equals(r.get(0)) && "BMC firmware updated to 01.02".equals(r.get(7)))
				.findFirst().get();
		// Column 3, the time stamp, is not compared.
		assertEquals(List.of("b", "127.0.0.96", "", "Redfish", "ADMIN", "127.0.0.1"),
				List.of(firmware.get(0), firmware.get(1), firmware.get(2), firmware.get(4), firmware.get(5), firmware.get(6)));
		assertTrue(rows.stream().anyMatch(r -> "a".equals(r.get(0)) && "OK".equals(r.get(2)) && "Fan mode set to Optimal".equals(r.get(7))));

		File csv = new File(folder, "mel.csv");
		// Run later because the save button's handler waits in a modal file chooser on the event
		// thread, and onEdt would block until it closes.
		later(() -> button(L.t("group.table.toolbar.Save")).doClick());
		waitFor(() -> chooser() != null);
		JFileChooser chooser = chooser();
		onEdt(() -> {
			chooser.setSelectedFile(csv);
			chooser.approveSelection();
		});
		answer(L.t("group.table.toolbar.completed"), "OK");
		List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
		// The file starts with a UTF-8 byte order mark before the eight column names.
		assertEquals("\uFEFF" + String.join(",", L.t("group.sel.Host"), L.t("group.sel.IP"), L.t("sel.Severity"),
				L.t("cmm.SEL.Time_Stamp"), L.t("cmm.SEL.Interface"), L.t("cmm.SEL.User"), L.t("cmm.SEL.Source"),
				L.t("cmm.SEL.Description")), lines.get(0));
		// 11 = one header line + 5 rows of a + 5 rows of b.
		assertEquals(11, lines.size());
		// toArray(new String[0]) assumes every cell of the row is a String.
		assertTrue(lines.contains(String.join(",", rows.get(0).toArray(new String[0]))));

		onEdt(() -> button(L.t("group.table.toolbar.Clear")).doClick());
		assertEquals(0, table().getRowCount());
		assertEquals(0, hosts().getItemCount());
	}

	@Test
	public void aHostThatRefusesTheLoginFailsBesideTheOthers() throws Exception {
		StandInBmc c = StandInBmc.start("127.0.0.97");
		try {
			synchronized (c.state) {
				c.state.user("ADMIN").name = "OTHER";
			}
			onEdt(() -> {
				w.deviceList.clearSelection();
				w.scriptSelectDeviceOnGrorpMode("a");
				w.scriptSelectDeviceOnGrorpMode("c");
			});
			onEdt(() -> button(L.t("group.table.toolbar.Get")).doClick());
			// The error dialog naming c must be answered before the results are shown.
			answer("127.0.0.97", "OK");
			waitFor(() -> hosts().getItemCount() > 0);
			assertEquals(List.of("a", L.t("group.sel.All")), hostItems());
			assertEquals(selSize(a), count(rows(), "a"));
			assertEquals(0, count(rows(), "c"));
		} finally {
			c.stop();
		}
	}

	@Test
	public void theRefreshIntervalQueriesAgain() throws Exception {
		try {
			// the script call shows the event log page, checks the box, picks 10 s and queries
			onEdt(() -> {
				w.deviceList.clearSelection();
				w.scriptSelectDeviceOnGrorpMode("a");
				w.scriptGroupSelectSEL(0);
			});
			waitFor(() -> hosts().getItemCount() > 0);
			assertEquals(selSize(a), table().getRowCount());
			synchronized (a.state) {
				SelCommands.State s = a.state.area(SelCommands.State.class);
				// The new entry is added while the refresh is running, so only a timed query can
				// bring it into the table.
				s.add(0x0020, SelCommands.FAN, SelCommands.FAN1, SelCommands.THRESHOLD, false, 0x52, 3, 5, s.now());
			}
			// Up to 300 × 50 ms = 15 s, longer than the 10 s interval picked above.
			for (int i = 0; i < 300 && table().getRowCount() != selSize(a); i++)
				Thread.sleep(50);
			assertEquals(selSize(a), table().getRowCount());
		} finally {
			// Unchecking the box stops timed queries from running into later tests.
			if (sel().jCheckBox1.isSelected())
				onEdt(() -> button(L.t("group.sel.Refresh_every")).doClick());
		}
	}

	@Test
	public void leavingGroupModeEndsTheTimerAndTheQueryGoingOn() throws Exception {
		onEdt(() -> button(L.t("group.sel.Refresh_every")).doClick());
		// The timer is a private field, so it is read by reflection to check later that it was
		// cancelled.
		Field field = SELPanel.class.getDeclaredField("timer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(sel());
		// c answers nothing: the query waits for it
		onEdt(() -> {
			w.deviceList.clearSelection();
			w.scriptSelectDeviceOnGrorpMode("c");
		});
		onEdt(() -> button(L.t("group.table.toolbar.Get")).doClick());
		// An observer registered with hostManager shows the query is still waiting for c.
		waitFor(() -> w.hostManager.countObservers() > 0);

		click(w, L.t("main.Manage"), L.t("main.Server"));
		waitFor(() -> !(w.jSplitPane1.getRightComponent() instanceof GroupManagementPanel));
		waitFor(() -> !group.selPanel.jCheckBox1.isSelected());
		// java.util.Timer refuses new tasks with IllegalStateException once it has been cancelled.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		waitFor(() -> w.hostManager.countObservers() == 0);
		Thread.sleep(200);
		// The short pause gives the dropped query time to report; no error about c may appear.
		assertFalse(dialogShowing("127.0.0.97"));
	}
}
