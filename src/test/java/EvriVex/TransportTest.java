package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.StandInBmc;

/**
 * Talking to a device over IPMI on LAN, against the stand-in device on 127.0.0.2 and 127.0.0.3:
 * device status in the main window's list and the Discover dialog, and their failures.
 */
@Timeout(120)
public class TransportTest {

	static StandInBmc bmc2, bmc3;
	/**
	 * Taken from getInstance after main has run, since main returns nothing.
	 */
	static EvriVex_2 w;

	@BeforeAll
	static void start() throws Exception {
		bmc2 = StandInBmc.start("127.0.0.2");
		bmc3 = StandInBmc.start("127.0.0.3");
		File settings = Files.createTempDirectory("transport").toFile();
		Files.writeString(new File(settings, "IPMIView.properties").toPath(), "bmc2=127.0.0.2:stand-in\n");
		Files.writeString(new File(settings, "timeout.properties").toPath(), "1\n0\n");
		// invokeAndWait runs main on the event thread and returns only once main has, so
		// getInstance below sees the window; the arguments are "-" and the folder path with a
		// trailing separator.
		SwingUtilities.invokeAndWait(() -> EvriVex_2.main(new String[] { "-", settings.getPath() + File.separator }));
		w = EvriVex_2.getInstance();
	}

	@AfterAll
	static void stop() throws Exception {
		// Monitoring stops before the window and the devices go, so no poll runs against a device
		// that is already stopped.
		w.deviceStatus.stopMonitor();
		SwingUtilities.invokeAndWait(w::dispose);
		bmc2.stop();
		bmc3.stop();
	}

	/**
	 * Polls up to 200 times with 100 ms sleeps, about 20 s in all, then checks once more, so a
	 * condition that never turns true fails with an assertion instead of returning quietly.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static String listIcon(String device) throws Exception {
		String[] icon = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			// Rendering happens on the event thread, as Swing requires; the cell is asked for with
			// the device name as its value, unselected and without focus.
			JLabel cell = (JLabel) w.deviceList.getCellRenderer().getListCellRendererComponent(w.deviceList, device, 0, false, false);
			icon[0] = ((ImageIcon) cell.getIcon()).getDescription();
		});
		// Keeps only the file name after the last slash, e.g. a description ending in
		// /device_off.gif gives device_off.gif; with no slash, lastIndexOf gives -1 and the whole
		// string is kept.
		return icon[0].substring(icon[0].lastIndexOf('/') + 1);
	}

	@Test
	public void deviceStatusShowsTheDeviceOnAsACurrentBoardAndOffWhenItStops() throws Exception {
		// Starts a round of checks; the status is then waited for rather than read at once.
		w.deviceStatus.monitorAllAtSameTime();
		waitFor(() -> w.deviceStatus.getStatus("127.0.0.2"));
		assertEquals(DeviceStatus.DEVICE_X13ROT, w.deviceStatus.getDeviceType("127.0.0.2"));
		assertEquals("IPMI 2.0 X13ROT IPMI+KVM", w.deviceStatus.getVersionInfo("127.0.0.2"));
		assertEquals("device_x12.png", listIcon("bmc2"));

		bmc2.stop();
		try {
			w.deviceStatus.monitorAllAtSameTime();
			waitFor(() -> !w.deviceStatus.getStatus("127.0.0.2"));
			assertEquals("device_off.gif", listIcon("bmc2"));
		} finally {
			bmc2.start();
		}

		// a GUID of no known board leaves it to the IPMI version probe: unanswered, the device is off
		w.deviceStatus.monitorAllAtSameTime();
		waitFor(() -> w.deviceStatus.getStatus("127.0.0.2"));
		// The family and the handler change while the state's lock is held, so nothing else
		// synchronizing on that state sees one change without the other.
		synchronized (bmc2.state) {
			bmc2.state.setFamily(0);
			// A handler that returns null leaves that request unanswered.
			bmc2.register(0x06, 0x38, 0, r -> null);
		}
		w.deviceStatus.monitorAllAtSameTime();
		waitFor(() -> !w.deviceStatus.getStatus("127.0.0.2"));
		assertEquals(L.t("discover.Unknown"), w.deviceStatus.getVersionInfo("127.0.0.2"));
	}

	@Test
	public void discoverListsTheAnsweringDevicesAndAddsTheNewOnes() throws Exception {
		// invokeLater returns at once, so the test thread is not held while the click opens the
		// dialog, and it goes on to poll for it.
		SwingUtilities.invokeLater(() -> w.toolbar.jDiscoverButton.doClick());
		waitFor(() -> w.Discover_DLG != null && w.Discover_DLG.isShowing());
		Discover d = w.Discover_DLG;
		SwingUtilities.invokeAndWait(() -> {
			d.startIP.setText("127.0.0.2");
			d.endIP.setText("127.0.0.5");
			d.scanButton.doClick();
		});
		// The scan covers four addresses, .2 to .5, and only two devices answer; waiting for the
		// button to be enabled again marks the end of the scan, so the row count is not read while
		// rows are still arriving.
		waitFor(() -> d.scanButton.isEnabled() && d.model.getRowCount() == 2);
		assertEquals("127.0.0.2", d.model.getValueAt(0, 1));
		assertEquals("127.0.0.3", d.model.getValueAt(1, 1));

		SwingUtilities.invokeAndWait(d.addButton::doClick);
		Vector devices = w.xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		// A device added from the scan without a name is listed under its address.
		assertEquals(Arrays.asList("bmc2", "127.0.0.3"), devices); // 127.0.0.2 was listed already
		assertEquals("127.0.0.3", w.xDeviceFile.hostnameToIP("127.0.0.3"));
		// The added device comes under monitoring without any further call here.
		waitFor(() -> w.deviceStatus.getStatus("127.0.0.3"));
		assertEquals(2, w.deviceList.getModel().getSize());
		assertTrue(EvriVex_2.configurationChanged);

		// an empty range (start after end) and an address that is none are refused
		for (String[] range : new String[][] { { "127.0.0.5", "127.0.0.2" }, { "127.0.0.300", "127.0.0.4" } }) {
			// invokeLater, because the click may stay inside the message box until that box is
			// closed, which the test thread does below.
			SwingUtilities.invokeLater(() -> {
				d.startIP.setText(range[0]);
				d.endIP.setText(range[1]);
				d.scanButton.doClick();
			});
			// A one-element array, since a lambda cannot assign to a local variable but can fill
			// an array slot.
			JOptionPane[] pane = new JOptionPane[1];
			waitFor(() -> (pane[0] = shownOptionPane()) != null);
			assertEquals(L.t("discover.Invalid_IP_range"), pane[0].getMessage());
			// Disposing the box's window closes it, which lets the queued click return.
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane[0]).dispose());
		}
		SwingUtilities.invokeAndWait(d.closeButton::doClick);
		waitFor(() -> !d.isShowing());
	}

	/**
	 * Looks only at showing JDialogs and only at the direct children of their content pane, which
	 * is where a JOptionPane sits when it builds its own dialog; returns the first one found, or
	 * null.
	 */
	static JOptionPane shownOptionPane() {
		for (Window win : Window.getWindows())
			if (win instanceof JDialog && win.isShowing())
				for (Component c : ((JDialog) win).getContentPane().getComponents())
					if (c instanceof JOptionPane)
						return (JOptionPane) c;
		return null;
	}
}
