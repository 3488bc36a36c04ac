package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Edit > Timeout, File > Language, IPMI Security of a device, Open In Browser, Help > About with
 * its property panels, and Help > Configuration Tip.
 */
public class SettingsDialogsTest {

	File folder;

	EvriVex_2 w;

	@BeforeEach
	void open() throws Exception {
		folder = newFolder();
		Files.writeString(new File(folder, "IPMIView.properties").toPath(), "node1=127.0.0.21:d\n");
		w = start(folder);
	}

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	@Test
	public void timeoutIsWrittenAndReadAtTheNextStart() throws Exception {
		click(w, L.t("main.Edit"), L.t("main.Timeout"));
		List<JTextField> fields = all(dialog(L.t("main.Timeout_for_retry")), JTextField.class);
		// "x" is refused with the digits-only message; the next pair is then accepted.
		onEdt(() -> fields.get(0).setText("x"));
		press(dialog(L.t("main.Timeout_for_retry")), "OK");
		answer(L.t("main.The_Both_fields_require_digital"), "OK");
		onEdt(() -> {
			fields.get(0).setText("-7");
			fields.get(1).setText("3");
		});
		answer(L.t("main.Timeout_for_retry"), "OK");
		// The first stored line is 7, so the sign of -7 is not kept.
		assertEquals("7\n3\n", Files.readString(new File(folder, "timeout.properties").toPath()));
		MainWindowFixture.stop(w);
		w = start(folder);
		// The restarted window reads both values back from timeout.properties.
		assertEquals(7, w.socketTimeout);
		assertEquals(3, w.retryTime);
	}

	@Test
	public void languageIsWrittenAndUsedAtTheNextStart() throws Exception {
		Locale before = Locale.getDefault();
		Locale beforeL = L.locale;
		try {
			click(w, L.t("main.File"), L.t("main.Language"), L.t("main.Language.ZH_TW"));
			answer(L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"), "OK");
			// The file holds the language and then the country, one per line.
			assertEquals("zh\nTW\n", Files.readString(new File(folder, "language.properties").toPath()));
			MainWindowFixture.stop(w);
			EvriVex_2.propertyFolder = ""; // as in a new process
			w = start(folder);
			assertEquals(Locale.TAIWAN, Locale.getDefault());
			assertEquals(Locale.TAIWAN, L.locale);
			JMenu language = all(w.getJMenuBar().getMenu(0).getPopupMenu(), JMenu.class).stream()
					.filter(m -> L.t("main.Language").equals(m.getText())).findFirst().get();
			assertTrue(all(language.getPopupMenu(), JRadioButtonMenuItem.class).stream()
					.anyMatch(r -> r.isSelected() && L.t("main.Language.ZH_TW").equals(r.getText())));
		} finally {
			// Both locales are process-wide, so they are put back for later tests.
			Locale.setDefault(before);
			L.setLocale(beforeL);
		}
	}

	@Test
	public void ipmiSecurityOfADevice() throws Exception {
		// Points the window's RAKP store at the test folder's file.
		w.smcRAKPConfigAccessor = new ConfigAccessor(folder.getPath(), "smcrakp.properties");
		for (boolean on : new boolean[] { true, false }) {
			select(w, "node1");
			click(w, L.t("main.Edit"), L.t("main.IPMI_Security"));
			JCheckBox rakp = all(dialog(L.t("main.IPMI_Security")), JCheckBox.class).get(0);
			// The first round sees nothing stored and so unticked; the second sees the first
			// round's "on".
			assertEquals(!on, rakp.isSelected()); // shows what is stored
			onEdt(() -> rakp.setSelected(on));
			answer(L.t("main.IPMI_Security"), "OK");
			answer(L.t("main.The_change_will_be_applied_in_the_next_new_session"), "OK");
			// On is stored as "on" for the address; off removes the entry, which reads as null.
			assertEquals(on ? "on" : null, w.smcRAKPConfigAccessor.getProperty("127.0.0.21"));
		}
	}

	@Test
	public void openInBrowserHandsTheAddressToTheBrowser() throws Exception {
		File browser = new File(folder, "browser.sh");
		File url = new File(folder, "url");
		// The script writes its first argument to the url file; it needs a Unix shell.
		Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > '" + url + "'\n");
		browser.setExecutable(true);
		// The browser system property names the program the window opens the address with.
		System.setProperty("browser", browser.getPath());
		try {
			select(w, "node1");
			later(() -> w.jOpenInBrowserActionPerformed(null));
			waitFor(() -> url.length() > 0);
			assertEquals("http://127.0.0.21\n", Files.readString(url.toPath()));
		} finally {
			System.clearProperty("browser");
		}
	}

	@Test
	public void aboutWithItsPropertyPanelsAndConfigurationTip() throws Exception {
		for (int i = 0; i < 2; i++) { // built once, shown again the second time
			click(w, L.t("main.Help"), L.t("main.About"));
			JDialog about = dialog(L.t("main.About"));
			assertEquals(4, all(about, JTabbedPane.class).get(0).getTabCount());
			// The property panels are static fields, reachable here without going through the
			// dialog.
			assertTrue(rows(EvriVex_2.systemPropertiesPanel).contains("java.version"));
			assertTrue(rows(EvriVex_2.environmentVairablePanel).contains("PATH"));
			assertTrue(rows(EvriVex_2.runTimePanel).containsAll(List.of("Max memory (bytes)", "Running time")));
			press(about, L.t("main.OK"));
			waitFor(() -> !about.isShowing());
		}
		click(w, L.t("main.Help"), L.t("main.Configuration_Tip"));
		// The tip's message is the property folder path with a trailing separator.
		answer(folder.getPath() + File.separator, "OK");
	}

	/**
	 * Collects the first column of each row, the property names.
	 */
	static List<Object> rows(SystemPropertiesPanel panel) {
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < panel.tableModel.getRowCount(); i++)
			names.add(panel.tableModel.getValueAt(i, 0));
		return names;
	}
}
