/*
 * Drives the main window to add systems, save them to IPMIView.properties in a new settings folder
 * for each test, and check that Reload Configuration and a restart on the same folder read back
 * only what was saved. open gives each test its own folder and window, and close stops it.
 * saveReloadAndNextStart restarts the window partway through and reassigns w, so close stops the
 * newer window. The other test closes the window with unsaved changes and cancels the prompt.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Save Configuration writes the device file in the settings folder, Reload Configuration and the
 * next start read it back, and leaving with unsaved changes asks first.
 */
public class ConfigurationTest {

	File folder;

	EvriVex_2 w;

	@BeforeEach
	void open() throws Exception {
		folder = newFolder();
		w = start(folder);
	}

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	void newSystem(String name) throws Exception {
		later(() -> w.toolbar.jNewDeviceButton.doClick());
		DevicesAndGroupsTest.fill(dialog(L.t("main.Add_a_new_system")), name, "127.0.0.21", "d");
		waitFor(() -> listed(w).contains(name));
	}

	@Test
	public void saveReloadAndNextStart() throws Exception {
		newSystem("node1");
		later(() -> w.toolbar.jSaveButton.doClick());
		JDialog saved = dialog(folder.getPath() + File.separator + "IPMIView.properties");
		onEdt(() -> all(saved, JCheckBox.class).get(0).setSelected(true)); // do not show this dialog next time
		answer("Configuration file", "OK");
		// Only node1 was added before the save, so the whole file is that one line, and the static
		// configurationChanged flag is cleared by the save.
		assertEquals("node1=127.0.0.21:d\n", Files.readString(new File(folder, "IPMIView.properties").toPath()));
		assertFalse(EvriVex_2.configurationChanged);

		newSystem("node2");
		click(w, L.t("main.File"), L.t("main.Reload_Configuration"));
		// The reload drops node2, which was added after the save, so only node1 is left.
		waitFor(() -> listed(w).equals(List.of("node1")));

		newSystem("node3");
		click(w, L.t("main.File"), L.t("main.Save_Configuration")); // the dialog is not shown again
		waitFor(() -> L.t("main.Save_configuration_successfully").equals(w.Message.getText()));
		MainWindowFixture.stop(w);
		w = start(folder);
		assertEquals(List.of("node1", "node3"), listed(w));
	}

	@Test
	public void leavingWithUnsavedChangesAsksFirst() throws Exception {
		newSystem("node1");
		later(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		answer(L.t("main.Save_changes_to_configuration"), "Cancel");
		assertTrue(w.isShowing());
		// Cancel keeps the window open and nothing is written, so the settings file is still
		// empty.
		assertEquals("", Files.readString(new File(folder, "IPMIView.properties").toPath()));
	}
}
