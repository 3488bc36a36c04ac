package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.NetworkCommands;
import standin.OemCommands;
import standin.StandInBmc;

/**
 * The BMC settings tab of a session from the program's start against the stand-in device on
 * 127.0.0.72: the network view loads when the tab is first shown and refuses an invalid address
 * with its message, the date and time view saves and reads back, and the RAKP view switches the
 * controller's RAKP mode after its confirmation, records it for the address and closes the session.
 */
@Timeout(120)
public class SettingsTabTest {

	static StandInBmc bmc;

	EvriVex_2 w;

	@BeforeAll
	static void device() throws Exception {
		bmc = StandInBmc.start("127.0.0.72");
	}

	@AfterAll
	static void stopDevice() {
		bmc.stop();
	}

	@AfterEach
	void close() throws Exception {
		closeSessions(w);
	}

	/** A session tab of bmc72, logged in, with the settings tab shown. */
	IPMISession settings(File folder) throws Exception {
		w = start(folder, "bmc72=127.0.0.72:\n");
		w.smcRAKPConfigAccessor = new ConfigAccessor(folder.getPath(), "smcrakp.properties");
		IPMISession p = loggedIn(w, "bmc72", "127.0.0.72");
		onEdt(() -> p.jTabbedPane1.setSelectedIndex(p.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting"))));
		return p;
	}

	static JTextField field(IPMISession p, String text) {
		return all(p.settingTab, JTextField.class).stream().filter(f -> f.isShowing() && text.equals(f.getText())).findFirst()
				.orElse(null);
	}

	/** The button of the shown sub tab's toolbar (the other toolbars are not laid out). */
	static AbstractButton toolbar(IPMISession p, String text) {
		return all(p.settingTab, AbstractButton.class).stream()
				.filter(b -> b.isShowing() && b.getParent().getWidth() > 0 && text.equals(b.getText())).findFirst().get();
	}

	/** Chooses the sub tab by its title key in the settings tab's combo box. */
	static void subTab(IPMISession p, String key) throws Exception {
		JComboBox<?> combo = all(p.settingTab, JComboBox.class).stream()
				.filter(c -> c.getItemCount() > 0 && L.t("login.Network").equals(c.getItemAt(0))).findFirst().get();
		onEdt(() -> combo.setSelectedItem(L.t(key)));
	}

	/** Clicks the header of the collapsed section to show its body. */
	static void expand(IPMISession p, String header) throws Exception {
		JLabel label = all(p.settingTab, JLabel.class).stream().filter(l -> l.isShowing() && ("\u25B6 " + header).equals(l.getText()))
				.findFirst().get();
		onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
				MouseEvent.BUTTON1)));
	}

	static void click(ToggleSwitch toggle) {
		later(() -> toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
	}

	@Test
	public void networkDateTimeAndRakpViewsOfTheSettingsTab() throws Exception {
		File folder = newFolder();
		IPMISession p = settings(folder);

		// network: loaded when first shown; an invalid address is refused with the view's message
		waitFor(() -> field(p, "127.0.0.72") != null && field(p, "127.0.0.72").isEnabled());
		assertNotNull(field(p, "standin"));
		JTextField address = field(p, "127.0.0.72");
		onEdt(() -> {
			address.setText("127.0.0.300");
			// the view checks a field when it loses the focus or is clicked
			address.dispatchEvent(new MouseEvent(address, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
		});
		later(toolbar(p, "Save")::doClick);
		answer("IPv4 Address is invalid formatt!", "OK");
		assertArrayEquals(new byte[] { 127, 0, 0, 72 }, bmc.state.area(NetworkCommands.State.class).ip);

		// date and time: the server typed in is saved and read back
		subTab(p, "login.Date_and_Time");
		expand(p, "Date and Time");
		JComboBox<?> zone = all(p.settingTab, JComboBox.class).stream().filter(c -> c.getItemCount() == 39).findFirst().get();
		waitFor(() -> zone.isShowing() && zone.isEnabled());
		assertEquals("UTC+00:00", zone.getSelectedItem());
		JTextField server = all(p.settingTab, JTextField.class).stream().filter(f -> f.isShowing() && f.isEnabled()).findFirst().get();
		onEdt(() -> {
			server.setText("ntp.example");
			zone.setSelectedItem("UTC+09:00");
		});
		later(toolbar(p, "Save")::doClick);
		waitFor(() -> "ntp.example".equals(bmc.state.area(NetworkCommands.State.class).ntpPrimary));
		assertEquals("+0900", bmc.state.area(NetworkCommands.State.class).timeZone);
		waitFor(() -> "Get date and time done".equals(w.Message.getText()) && zone.isEnabled());
		assertEquals("ntp.example", server.getText());

		// RAKP: "No" leaves it off, "Yes" switches it on, records it and closes the session
		subTab(p, "login.RAKP");
		expand(p, "SMC RAKP");
		ToggleSwitch rakp = all(p.settingTab, ToggleSwitch.class).stream().filter(t -> t.isShowing()).findFirst().get();
		waitFor(rakp::isEnabled);
		assertFalse(rakp.isActivated());
		click(rakp);
		answer("Are you sure you want to change RAKP mode?", "No");
		waitFor(() -> rakp.isEnabled() && !rakp.isActivated());
		click(rakp);
		answer("Are you sure you want to change RAKP mode?", "Yes");
		waitFor(() -> w.jTabbedPane.indexOfTab("bmc72") < 0);
		assertTrue(bmc.state.area(OemCommands.State.class).smcRakp);
		assertEquals("on", w.smcRAKPConfigAccessor.getProperty("127.0.0.72"));
	}
}
