/*
 * Calls the main window's script entry points directly and checks the Swing state they leave. The
 * first test loads three devices from a properties file, switches to group mode, selects two
 * devices by name and switches back to server mode. The second test logs into a device backed by a
 * StandInBmc, changes to its last tab and closes it, all by script calls. Calls that touch
 * components run on the event thread through onEdt.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import EvriVex.group.GroupManagementPanel;
import standin.StandInBmc;

/**
 * The script calls that switch the main window between server and group mode and select devices
 * in group mode.
 */
public class ScriptCallsTest {

	EvriVex_2 w;

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	@Test
	public void groupModeSelectionAndBack() throws Exception {
		File folder = newFolder();
		Files.writeString(new File(folder, "IPMIView.properties").toPath(), "a=127.0.0.21:\nb=127.0.0.22:\nc=127.0.0.24:\n");
		w = start(folder);

		onEdt(w::scriptSelectGroupMode);
		assertTrue(w.jSplitPane1.getRightComponent() instanceof GroupManagementPanel);
		assertTrue(w.toolbar.jGroupManagementButton.isSelected());
		onEdt(() -> {
			// The two calls add to the selection rather than replace it, so both a and c end up
			// selected, in list order.
			w.scriptSelectDeviceOnGrorpMode("a");
			w.scriptSelectDeviceOnGrorpMode("c");
		});
		assertEquals(List.of("a", "c"), w.deviceList.getSelectedValuesList());

		onEdt(w::scriptSelectServerMode);
		// Single selection returns only after the switch completes, so it is waited for and not
		// asserted at once.
		waitFor(() -> w.deviceList.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION);
		assertFalse(w.jSplitPane1.getRightComponent() instanceof GroupManagementPanel);
		assertTrue(w.toolbar.jServerManagementButton.isSelected());
	}

	@Test
	public void openChangeTabAndCloseADeviceByScript() throws Exception {
		StandInBmc bmc = StandInBmc.start("127.0.0.28");
		try {
			w = start(newFolder(), "d=127.0.0.28:\n");
			DeviceNameAccount.save("d", "ADMIN", "ADMIN");
			online(w, "127.0.0.28");

			// This call runs on the test thread; the session logs in with the account saved above,
			// which the wait for SessionActivated confirms.
			w.scriptOpenDevice("d");
			IPMISession p = session("d");
			waitFor(() -> p.Session.SessionActivated && active(bmc));
			int last = p.jTabbedPane1.getTabCount() - 1;
			onEdt(() -> w.scriptChangeTab("d", last));
			assertEquals(last, p.jTabbedPane1.getSelectedIndex());

			onEdt(w::scriptCloseCurrentDevice);
			waitFor(() -> w.jTabbedPane.indexOfTab("d") < 0 && !SessionTest.holds(bmc, p));
		} finally {
			bmc.stop();
			// Clears the static session table to 20 empty slots so a later test starts with none
			// filled.
			EvriVex_2.sessionarray = new EvriVex_2.SessionArray[20];
		}
	}
}
