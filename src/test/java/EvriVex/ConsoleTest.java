/*
 * Starts the program against StandInBmc devices on four loopback addresses and drives the console
 * tabs of a logged-in session. The devices are started once for the class and stopped after all
 * tests. Each test starts its own window through session, which writes a one-device settings file,
 * logs in and selects a tab. close stops any running serial over LAN and virtual media work before
 * closing the sessions. Tests set and read the device's ConsoleCommands.State to compare what the
 * program sent with what the device holds. bmc83's family is changed in one test and put back in
 * its finally block.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import standin.ConsoleCommands;
import standin.StandInBmc;

/**
 * The console tabs of a session from the program's start against the stand-in devices on
 * 127.0.0.80 to 127.0.0.83: the video console launches the viewer jar with the device's console
 * port and the session's close ends it, virtual media shows the device status and mounts a share's
 * image (refusals with the code's messages), the missing licence keeps the HTML5 console and the
 * share image buttons locked, and the text console runs serial over LAN with the device's console.
 */
@Timeout(120)
public class ConsoleTest {

	static StandInBmc bmc80, bmc81, bmc82, bmc83;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		bmc80 = StandInBmc.start("127.0.0.80");
		bmc81 = StandInBmc.start("127.0.0.81");
		bmc82 = StandInBmc.start("127.0.0.82");
		// Only bmc82 gets the AST2500 family, and the licence test is the one that uses this
		// device.
		bmc82.state.setFamily(IPMIMessagingCommand.AST2500);
		bmc83 = StandInBmc.start("127.0.0.83");
	}

	@AfterAll
	static void stopDevices() {
		bmc80.stop();
		bmc81.stop();
		bmc82.stop();
		bmc83.stop();
	}

	@AfterEach
	void close() throws Exception {
		// Serial over LAN and the video panel's virtual media work are stopped before the sessions
		// close; kvmATENPanel can be null, hence the check.
		closeSessions(w, p -> {
			p.SOLPane20.stopSOL();
			if (p.kvmATENPanel != null)
				p.kvmATENPanel.stopVM();
		});
	}

	/** Starts the program with the device listed, opens its session, logs in and shows the tab. */
	IPMISession session(String name, String ip, String tab) throws Exception {
		// The settings line name=ip: has an empty description, so the window lists just this one
		// device.
		w = start(newFolder(), name + "=" + ip + ":\n");
		IPMISession p = loggedIn(w, name, ip);
		onEdt(() -> p.jTabbedPane1.setSelectedIndex(p.jTabbedPane1.indexOfTab(L.t(tab))));
		return p;
	}

	static ConsoleCommands.State console(StandInBmc bmc) {
		// Reads the console part of the device's state, where the ports, the mounted image, the
		// KVM interface and the serial data that the tests check are kept.
		return bmc.state.area(ConsoleCommands.State.class);
	}

	/** The viewer process the program started for the address, or null. */
	static ProcessHandle viewer(String ip) {
		// Scans this JVM's direct child processes for one whose arguments hold both iKVM.jar and
		// the address; a process whose arguments cannot be read counts as no match.
		return ProcessHandle.current().children()
				.filter(h -> h.info().arguments().map(a -> Arrays.asList(a).contains("iKVM.jar") && Arrays.asList(a).contains(ip))
						.orElse(false))
				.findFirst().orElse(null);
	}

	@Test
	public void videoConsoleSwitchesInterfaceLaunchesTheViewerWithTheDevicePortAndCloseEndsIt() throws Exception {
		// Port entry 2 is set to 5999 on the device, and the viewer's temp file is later expected
		// to carry Port: 5999.
		console(bmc80).ports.put(2, 5999);
		IPMISession p = session("bmc80", "127.0.0.80", "login.Video_Console");
		KVMATENPanel kvm = p.kvmATENPanel;
		assertSame(kvm, p.kvmPanel);
		waitFor(() -> kvm.jButtonLaunch.isEnabled() && kvm.javaRadioButton.isSelected());

		later(kvm.htmlRadioButton::doClick);
		// Each radio button writes the KVM interface to the device: 1 after HTML5 and 0 after
		// Java. The launch button is enabled again once each write is done.
		waitFor(() -> console(bmc80).kvmInterface == 1 && kvm.jButtonLaunch.isEnabled());
		later(kvm.javaRadioButton::doClick);
		waitFor(() -> console(bmc80).kvmInterface == 0 && kvm.jButtonLaunch.isEnabled());

		later(kvm.jButtonLaunch::doClick);
		waitFor(() -> viewer("127.0.0.80") != null && L.t("kvm.Loading_Done").equals(w.Message.getText()));
		ProcessHandle viewer = viewer("127.0.0.80");
		// The command line carries the address and fixed flags only, while the account and port go
		// into the temp file checked below.
		assertEquals(List.of("-Djava.library.path=.", "-jar", "iKVM.jar", "127.0.0.80", "0", "0", "--FR"),
				Arrays.asList(viewer.info().arguments().get()));
		File temp = new File(StunnelUtility.getTmpDir() + "127.0.0.80.temp");
		assertEquals(List.of("ID: ADMIN", "Password: ADMIN", "Port: 5999", "Vm: 0"), Files.readAllLines(temp.toPath()));
		// The account file must be readable and writable by its owner only.
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(temp.toPath())));
		// A viewer that exits right after starting would be gone by the end of the pause, so
		// isAlive shows it kept running.
		Thread.sleep(1500);
		assertTrue(viewer.isAlive()); // the viewer jar is there and its window is up

		click(w, L.t("main.Session"), L.t("main.Close") + " bmc80");
		// Closing the session ends the viewer process and removes the account file.
		waitFor(() -> !viewer.isAlive() && !temp.exists()); // the account does not outlive the viewer
	}

	@Test
	public void virtualMediaShowsTheDeviceStatusMountsAShareImageAndRefusesWithTheCodesMessages() throws Exception {
		IPMISession p = session("bmc81", "127.0.0.81", "login.Virtual_Media");
		VirtualMediaAten vm = p.virtualMedia;
		waitFor(() -> "Empty device".equals(vm.JTextFieldDevice1.getText()) && "Empty device".equals(vm.JTextFieldDevice3.getText()));

		// mountISOImage runs off the test thread because the call does not return until its
		// success dialog is answered, which answer does from here.
		Thread mount = new Thread(() -> {
			try {
				assertTrue(vm.mountISOImage("fileserver", "/isos/disk1.iso", "guest", "secret"));
			} catch (Exception e) {
				fail(e);
			}
		});
		mount.start();
		answer(L.t("VM.Mount_ISO_image_successfully"), "OK");
		mount.join(5000);
		// The device records host and path joined as one string, and the share's user in share[2].
		assertEquals("fileserver/isos/disk1.iso", console(bmc81).mounted);
		assertEquals("guest", console(bmc81).share[2]);
		onEdt(() -> vm.getVirtualMediaStatus(false));
		assertEquals("There is an iso file mounted", vm.JTextFieldDevice1.getText());

		// A second mount while an image is mounted, and a mount with an empty path, each throw
		// with the program's message, and the first image stays mounted.
		Exception again = assertThrows(Exception.class, () -> vm.mountISOImage("fileserver", "/isos/disk2.iso", "", ""));
		assertEquals("An ISO file already mounted. Please umount ISO first", again.getMessage());
		Exception empty = assertThrows(Exception.class, () -> vm.mountISOImage("fileserver", "", "", ""));
		assertEquals(L.t("VM.Set_path_to_image_error"), empty.getMessage());
		assertEquals("fileserver/isos/disk1.iso", console(bmc81).mounted);
	}

	@Test
	public void withoutLicenceHtml5ConsoleAndShareImageStayLockedWhileJavaConsoleAndStatusRun() throws Exception {
		IPMISession p = session("bmc82", "127.0.0.82", "login.Video_Console");
		KVMATENPanel kvm = p.kvmATENPanel;
		waitFor(() -> kvm.jButtonLaunch.isEnabled());
		assertTrue(kvm.javaRadioButton.isEnabled());
		assertFalse(kvm.htmlRadioButton.isEnabled());

		onEdt(() -> p.jTabbedPane1.setSelectedIndex(p.jTabbedPane1.indexOfTab(L.t("login.Virtual_Media"))));
		VirtualMediaAten vm = p.virtualMedia;
		// Without the licence the path field is not editable, so the test waits for that together
		// with the status text.
		waitFor(() -> "Empty device".equals(vm.JTextFieldDevice1.getText()) && !vm.jCDROMPathToImageTextField.isEditable());
		onEdt(() -> {
			vm.jCDROMHostTextField.setText("fileserver");
			vm.jCDROMPathToImageTextField.setText("/isos/disk1.iso");
		});
		later(vm.jCDROMMountButton::doClick);
		// Mount and unmount each bring up only the same description dialog, and the device is left
		// with nothing mounted and an empty share[1].
		answer(L.t("vm.WSISO_Description"), "OK");
		later(vm.jCDROMUnmountButton::doClick);
		answer(L.t("vm.WSISO_Description"), "OK");
		assertNull(console(bmc82).mounted);
		assertEquals("", console(bmc82).share[1]);
	}

	@Test
	public void videoConsoleOfAnUnsupportedDeviceSaysSoAndStaysUsable() throws Exception {
		// The family is set before the session starts, and the finally block restores
		// FAMILY_X13ROT so the text console test on bmc83 sees a supported device.
		bmc83.state.setFamily(IPMIMessagingCommand.HGIMEZZ);
		try {
			IPMISession p = session("bmc83", "127.0.0.83", "login.Video_Console");
			KVMATENPanel kvm = p.kvmATENPanel;
			waitFor(kvm.jButtonLaunch::isEnabled);
			later(kvm.jButtonLaunch::doClick);
			answer("This device is not supported", "OK");
			// After the refusal the launch button can be used again and the status line shows the
			// failed-load message.
			waitFor(() -> kvm.jButtonLaunch.isEnabled() && L.t("kvm.Loading_Failed").equals(w.Message.getText()));
		} finally {
			bmc83.state.setFamily(standin.BmcState.FAMILY_X13ROT);
		}
	}

	@Test
	public void textConsoleRunsSerialOverLanWithTheDevicesConsoleAndStops() throws Exception {
		IPMISession p = session("bmc83", "127.0.0.83", "login.Text_Console");
		TCR tcr = p.SOLPane20;
		// The device's console shows this login prompt after a leading newline.
		String prompt = "standin-127-0-0-83 login: ";
		later(tcr.Start::doClick);
		waitFor(() -> tcr.isSOLRunning() && tcr.console.getText().equals("\n" + prompt));

		onEdt(() -> {
			// The keys, including a backspace, are sent one by one as KEY_TYPED events so that the
			// console's own key handling forwards them.
			for (char c : "roox\bt\n".toCharArray())
				tcr.console.dispatchEvent(new KeyEvent(tcr.console, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, c));
		});
		// The screen shows the edited line as root, while the bytes the device received keep the
		// typed x and backspace, with Enter sent as a carriage return.
		waitFor(() -> tcr.console.getText().equals("\n" + prompt + "root\n" + prompt));
		assertEquals("roox\bt\r", console(bmc83).sol.received.toString());

		later(tcr.Stop::doClick);
		// Stop ends the device's serial session, so sol becomes null, and Start is enabled again.
		waitFor(() -> !tcr.isSOLRunning() && console(bmc83).sol == null && tcr.Start.isEnabled());

		// a console that runs when the session closes is deactivated by the close
		later(tcr.Start::doClick);
		waitFor(() -> tcr.isSOLRunning() && console(bmc83).sol != null);
		click(w, L.t("main.Session"), L.t("main.Close") + " bmc83");
		waitFor(() -> console(bmc83).sol == null);
		assertFalse(tcr.isSOLRunning());
	}
}
