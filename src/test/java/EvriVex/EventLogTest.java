package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import EvriVex.group.TableSorter;
import standin.SelCommands;
import standin.StandInBmc;

/**
 * The event log pane of a session from the program's start against the stand-in devices on
 * 127.0.0.65 (a current board: the logs are read over Redfish) and 127.0.0.66 (an older board:
 * over IPMI): reading both logs with the SEL information, the range, filtering by keyword and
 * sorting, saving, clearing and setting the SEL time.
 */
@Timeout(120)
public class EventLogTest {

	static StandInBmc current, older;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		current = StandInBmc.start("127.0.0.65");
		older = StandInBmc.start("127.0.0.66");
		older.state.setFamily(0x15); // AST2500: before X12
	}

	@AfterAll
	static void stopDevices() {
		current.stop();
		older.stop();
	}

	@AfterEach
	void close() throws Exception {
		closeSessions(w);
	}

	/** Starts the program with the device, logs in and shows the event log tab. */
	SELDevice20 eventLog(String ip) throws Exception {
		w = start(newFolder(), "bmc=" + ip + ":\n");
		IPMISession p = loggedIn(w, "bmc", ip);
		onEdt(() -> p.jTabbedPane1.setSelectedIndex(p.jTabbedPane1.indexOfTab(L.t("login.Event_Log"))));
		SELDevice20 pane = (SELDevice20) p.jTabbedPane1.getSelectedComponent();
		assertSame(p.SELPane20, pane);
		// the SEL information, and the table header once the Redfish probe is done
		waitFor(() -> !pane.jTotalEntriesValueLabel.getText().isEmpty() && pane.jEventTableTable.getModel() instanceof TableSorter);
		return pane;
	}

	/** Presses Get and waits until the rows are shown. */
	static void get(SELDevice20 pane, int rows) throws Exception {
		later(pane.jGetHELButton::doClick);
		// Waiting for the button to be enabled again as well as for the row count makes sure the
		// read has finished before the next step.
		waitFor(() -> pane.jEventTableTable.getRowCount() == rows && pane.jGetHELButton.isEnabled());
	}

	static List<String> column(JTable t, int column) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++)
			values.add(String.valueOf(t.getValueAt(i, column)));
		return values;
	}

	static SelCommands.State sel(StandInBmc bmc) {
		return bmc.state.area(SelCommands.State.class);
	}

	@Test
	public void readsTheHealthAndMaintenanceLogsOverRedfishWithTheSelInformation() throws Exception {
		SELDevice20 pane = eventLog("127.0.0.65");
		assertEquals("1.5", pane.jHELVersionValueLabel.getText());
		assertEquals("12", pane.jTotalEntriesValueLabel.getText());
		// Free space is the unused entries times 16 bytes: 512 entries less the 12 present gives
		// 500 × 16 = 8000, followed by the localized bytes unit.
		assertEquals((512 - 12) * 16 + " " + L.t("cmm.SEL.bytes"), pane.jFreeSpaceValueLabel.getText());
		assertTrue(pane.jTextFieldHelTime.getText().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d \\w+"),
				pane.jTextFieldHelTime.getText());

		// the maintenance log first (its range is checked against its own count), its last 2 entries
		JTable t = pane.jEventTableTable;
		onEdt(() -> pane.jMELTypeRadioButton.doClick());
		onEdt(() -> pane.jLastRadioButton.doClick());
		// Last with 2 asks for the final two entries of the maintenance log, which come back as
		// entries 4 and 5.
		onEdt(() -> pane.jEventRangeLastTextField.setText("2"));
		get(pane, 2);
		// The maintenance log here has seven columns: column 3 is the interface, 4 the user, 5 the
		// client address and 6 the message.
		assertEquals(7, t.getColumnCount());
		assertEquals(Arrays.asList("4", "5"), column(t, 0));
		assertEquals(Arrays.asList("Network settings changed", "User operator added"), column(t, 6));
		assertEquals("Web", t.getValueAt(0, 3));
		assertEquals("ADMIN", t.getValueAt(0, 4));
		assertEquals("127.0.0.1", t.getValueAt(0, 5));

		onEdt(() -> pane.jHELTypeRadioButton.doClick());
		get(pane, 12);
		// The health log's second column is Severity, and its rows are numbered from 1.
		assertEquals(L.t("sel.Severity"), t.getColumnName(1));
		assertEquals("1", t.getValueAt(0, 0));
		assertTrue(column(t, 4).contains("CPU Temp: Upper Non-critical - going high, reading 86 degrees C, threshold 85 degrees C - Assert"),
				column(t, 4).toString());
		assertTrue(column(t, 4).contains("PS1 Status: Power Supply Failure detected - Deassert"));
		assertEquals(Arrays.asList("OK", "Critical", "OK", "Warning"), column(t, 1).subList(0, 4));
		assertEquals("Temperature", t.getValueAt(3, 3));
		assertTrue(String.valueOf(t.getValueAt(0, 2)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void readsBothLogsOverIpmiOnAnOlderBoardWithSensorNamesAndRanges() throws Exception {
		SELDevice20 pane = eventLog("127.0.0.66");
		JTable t = pane.jEventTableTable;
		// On the older board the fourth column is Sensor, and descriptions end in Assertion or
		// Deassertion instead of the current board's Assert.
		assertEquals(L.t("sel.Sensor"), t.getColumnName(3));

		onEdt(() -> pane.jFromRadioButton.doClick());
		onEdt(() -> {
			pane.jEventRangeBeginTextField.setText("2");
			pane.jEventRangeEndTextField.setText("4");
		});
		get(pane, 3);
		// From 2 to 4 includes both ends, which gives three rows.
		assertEquals(Arrays.asList("2", "3", "4"), column(t, 0));
		assertEquals("CPU Temp", t.getValueAt(2, 3));
		assertEquals("Temperature", t.getValueAt(2, 2));
		assertEquals("Upper Non-critical - going high - Assertion", t.getValueAt(2, 4));
		assertEquals("PS1 Status", t.getValueAt(1, 3));
		assertEquals("Power Supply Failure detected - Assertion", t.getValueAt(0, 4));
		assertTrue(String.valueOf(t.getValueAt(2, 1)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d \\w+"));

		onEdt(() -> pane.jAllRadioButton.doClick());
		get(pane, 12);
		assertEquals("Upper Non-critical - going high - Deassertion", t.getValueAt(4, 4));
		assertEquals("Lower Critical - going low - Assertion", t.getValueAt(5, 4));

		onEdt(() -> pane.jMELTypeRadioButton.doClick());
		get(pane, 5);
		// The older board's maintenance log has six columns, one fewer than the current board's,
		// with its details starting at column 2.
		assertEquals(6, t.getColumnCount());
		assertEquals(Arrays.asList("Redfish", "ADMIN", "127.0.0.1", "BMC firmware updated to 01.02"),
				Arrays.asList(t.getValueAt(0, 2), t.getValueAt(0, 3), t.getValueAt(0, 4), t.getValueAt(0, 5)));
	}

	@Test
	public void filtersByKeywordMarksItAndSortsByColumn() throws Exception {
		SELDevice20 pane = eventLog("127.0.0.65");
		get(pane, 12);
		JTable t = pane.jEventTableTable;

		onEdt(() -> pane.jKeywordTextField.setText("cpu temp"));
		waitFor(() -> t.getRowCount() == 2); // a row stays when any of its columns holds the keyword
		// Matching ignores case: cpu temp finds the rows that show CPU Temp.
		assertTrue(column(t, 4).stream().allMatch(d -> d.startsWith("CPU Temp")));
		String[] shown = new String[1];
		// prepareRenderer returns the cell as it would be drawn, so its HTML shows the yellow
		// highlight around the match in its original case.
		onEdt(() -> shown[0] = ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 4), 0, 4)).getText());
		assertTrue(shown[0].contains("<span style=\"background-color:#FFFF00\">CPU Temp</span>"), shown[0]);

		onEdt(() -> pane.jKeywordTextField.setText(""));
		waitFor(() -> t.getRowCount() == 12);
		// a click on the Event header sorts by it, a second one the other way
		java.awt.Rectangle r = t.getTableHeader().getHeaderRect(0);
		for (int i = 0; i < 2; i++)
			onEdt(() -> t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
		assertEquals(Arrays.asList("12", "11", "10"), column(t, 0).subList(0, 3));
	}

	@Test
	public void savesTheLogClearsBothLogsAndSetsTheSelTime() throws Exception {
		SELDevice20 pane = eventLog("127.0.0.65");
		get(pane, 12);

		// The chosen name has no extension, and the pane writes to events.txt.
		File file = new File(newFolder(), "events");
		later(pane.jSaveButton::doClick);
		JFileChooser chooser = chooser();
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		answer(L.t("group.table.toolbar.completed"), "OK");
		List<String> lines = Files.readAllLines(new File(file.getPath() + ".txt").toPath(), StandardCharsets.UTF_8);
		// The file has a header line plus one line for each of the 12 rows.
		assertEquals(13, lines.size());
		assertEquals("Event,Severity,DateTime,Sensor Type,Description", lines.get(0));
		// Values are quoted and comma separated, in the order of the header's columns.
		assertTrue(lines.get(1).matches("\"1\",\"OK\",\"[0-9/: ]+\",\"Event Logging Disabled\",\"Event Log: Log Area Reset/Cleared - Assert\""),
				lines.get(1));

		later(pane.jDeleteButton::doClick);
		answer(L.t("cmm.SEL.Are_delete_logs"), "Yes");
		// Clearing leaves one entry on the device, the log-cleared record, while the table stays
		// empty until Get is pressed again.
		waitFor(() -> "1".equals(pane.jTotalEntriesValueLabel.getText()));
		assertEquals(0, pane.jEventTableTable.getRowCount());
		// The SEL data is read while holding the lock on the device's state object, as in every
		// other look at the device's logs.
		synchronized (current.state) {
			assertEquals(1, sel(current).sel.size());
			assertEquals(0x10, sel(current).sel.get(0).sensorType); // the log-cleared entry
		}
		get(pane, 1);

		onEdt(() -> pane.jMELTypeRadioButton.doClick());
		later(pane.jDeleteButton::doClick);
		answer(L.t("cmm.SEL.Are_delete_logs"), "Yes");
		waitFor(() -> {
			synchronized (current.state) {
				return sel(current).mel.isEmpty();
			}
		});

		// the SEL time: a typed time is written when the field loses the focus, then read back
		onEdt(() -> pane.jHELTypeRadioButton.doClick());
		onEdt(() -> pane.jTextFieldHelTime.setText("2030/06/15 12:00:00 Sat"));
		leaveTimeField(pane);
		waitFor(() -> {
			synchronized (current.state) {
				// 1907755200 is the typed time in epoch seconds, read as UTC, and the device clock
				// must land within a minute of it.
				return Math.abs(sel(current).now() - 1907755200L) < 60;
			}
		});
		// The field is then refreshed from the device; only the start of the minute is compared
		// because the clock has moved on a little.
		waitFor(() -> pane.jTextFieldHelTime.getText().startsWith("2030/06/15 12:0"));
	}

	@Test
	public void refusesARangeOutsideTheLogAndAnInvalidTime() throws Exception {
		SELDevice20 pane = eventLog("127.0.0.65");
		onEdt(() -> pane.jFromRadioButton.doClick());
		onEdt(() -> {
			pane.jEventRangeBeginTextField.setText("5");
			pane.jEventRangeEndTextField.setText("20");
		});
		later(pane.jGetHELButton::doClick);
		// The end of 20 is past the 12 entries in the log, so the request is refused.
		answer(L.t("cmm.SEL.Parameter_out_range"), "OK");
		answer(L.t("sel.Get_SEL_Info_failed"), "OK"); // the pane's warning after any refusal
		onEdt(() -> pane.jEventRangeBeginTextField.setText("6"));
		// A begin greater than the end is refused with a different message.
		onEdt(() -> pane.jEventRangeEndTextField.setText("3"));
		waitFor(pane.jGetHELButton::isEnabled);
		later(pane.jGetHELButton::doClick);
		answer(L.t("cmm.SEL.Input_data_invalid"), "OK");
		answer(L.t("sel.Get_SEL_Info_failed"), "OK");
		waitFor(pane.jGetHELButton::isEnabled);
		// Neither refused request filled the table.
		assertEquals(0, pane.jEventTableTable.getRowCount());

		long before;
		synchronized (current.state) {
			before = sel(current).clockOffset;
		}
		onEdt(() -> pane.jTextFieldHelTime.setText("2004/01/01 00:00:00 Thu"));
		leaveTimeField(pane);
		// This time is refused, and the device's clock offset is left as it was.
		answer(L.t("sel.DateTime_invalid"), "OK");
		synchronized (current.state) {
			assertEquals(before, sel(current).clockOffset);
		}
	}

	/** Moves the focus off the SEL time field as the pane's focus handler sees it. */
	static void leaveTimeField(SELDevice20 pane) throws Exception {
		later(() -> {
			// Each focus listener is called directly with a FOCUS_LOST event that names the table
			// as the opposite component. This triggers the same write as a real focus change
			// without the window needing to hold the focus.
			for (FocusListener l : pane.jTextFieldHelTime.getFocusListeners())
				l.focusLost(new FocusEvent(pane.jTextFieldHelTime, FocusEvent.FOCUS_LOST, false, pane.jEventTableTable));
		});
	}

	static JFileChooser chooser() throws Exception {
		// The one-element array lets the lambda keep the chooser it finds; every showing dialog is
		// searched, and the last chooser found is the one returned.
		JFileChooser[] found = new JFileChooser[1];
		waitFor(() -> {
			for (Window x : Window.getWindows())
				if (x instanceof JDialog && x.isShowing())
					for (JFileChooser c : all((JDialog) x, JFileChooser.class))
						found[0] = c;
			return found[0] != null;
		});
		return found[0];
	}
}
