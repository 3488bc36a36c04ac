package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.BmcState;
import standin.StandInBmc;

/**
 * File > Update IPMI Firmware from the program's start: the dialog of an older board family
 * (the stand-in on 127.0.0.87 reports an AST2500 board, which gets the X11 dialog) has the device
 * fetch the image from the Remote Flash TFTP service (on 127.0.0.89) and flash it; an AMI Aspeed
 * board gets the SIM(X9) dialog; a device with an open session (127.0.0.88) is refused by both
 * update menus.
 */
@Timeout(90)
public class FlashMenuTest {

	static StandInBmc bmc87, bmc88;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		bmc87 = StandInBmc.start("127.0.0.87");
		bmc87.state.setFamily(0x15);
		bmc88 = StandInBmc.start("127.0.0.88");
	}

	@AfterAll
	static void stopDevices() {
		bmc87.stop();
		bmc88.stop();
	}

	@AfterEach
	void close() throws Exception {
		closeSessions(w);
	}

	/** Starts the program with the device listed, a timeout of 1 s without retry, and waits until it is seen. */
	EvriVex_2 start(String name, String ip) throws Exception {
		EvriVex_2 w = MainWindowFixture.start(newFolder(), name + "=" + ip + ":\n");
		online(w, ip);
		select(w, name);
		return w;
	}

	static File image(String header) throws Exception {
		File f = File.createTempFile("image", ".bin");
		f.deleteOnExit();
		Files.writeString(f.toPath(), header + "\n" + "x".repeat(3000));
		return f;
	}

	@Test
	public void olderFamilyDialogHasTheDeviceFetchAndFlashTheImage() throws Exception {
		tftpd.address = "127.0.0.89";
		tftpd.port = 0;
		w = start("old", "127.0.0.87");
		assertEquals(DeviceStatus.DEVICE_AST2500, w.deviceStatus.getDeviceType("127.0.0.87"));
		click(w, L.t("main.File"), L.t("main.Update_IPMI_Firmware"));
		answer("AST2500 BMC", "OK");
		waitFor(() -> w.modalDlg instanceof FlashFirmwareATEN && w.modalDlg.isShowing());
		FlashFirmwareATEN d = (FlashFirmwareATEN) w.modalDlg;
		assertTrue(d.getTitle().endsWith("X11 (127.0.0.87)"), d.getTitle());

		// the device refuses an image for another board
		String other = image("FIRMWARE family=3B version=1.10.07").getPath();
		String fitting = image("FIRMWARE family=15 version=1.10.07").getPath();
		onEdt(() -> {
			d.userField.setText("ADMIN");
			d.passwordField.setText("ADMIN");
			d.fileField.setText(other);
		});
		press(d, "Flash");
		waitFor(() -> "The firmware image is not for this board".equals(d.statusLabel.getText()) && d.flashButton.isEnabled());
		assertEquals("1.02.05", d.currentVersionLabel.getText());

		onEdt(() -> d.fileField.setText(fitting));
		press(d, "Flash");
		waitFor(() -> "Firmware update completed".equals(d.statusLabel.getText()) && d.flashButton.isEnabled());
		assertEquals("1.10.07", d.currentVersionLabel.getText());
		assertEquals(100, d.progressBar.getValue());
		assertEquals(0x10, bmc87.state.firmwareMinor);
		press(d, "Close");
		waitFor(() -> w.modalDlg == null);
	}

	@Test
	public void anAMIAspeedBoardGetsTheX9Dialog() throws Exception {
		bmc88.state.setFamily(0x0D);
		try {
			w = start("ami", "127.0.0.88");
			assertEquals(DeviceStatus.DEVICE_AMI_ASPEED, w.deviceStatus.getDeviceType("127.0.0.88"));
			click(w, L.t("main.File"), L.t("main.Update_IPMI_Firmware"));
			answer("ASPD_M BMC", "OK");
			waitFor(() -> w.modalDlg instanceof FlashFirmwareAMIX9 && w.modalDlg.isShowing());
			press(w.modalDlg, "Close");
			waitFor(() -> w.modalDlg == null);
		} finally {
			bmc88.state.setFamily(BmcState.FAMILY_X13ROT);
		}
	}

	@Test
	public void aDeviceWithAnOpenSessionIsRefused() throws Exception {
		w = start("bmc88", "127.0.0.88");
		loggedIn(w, "bmc88", "127.0.0.88");

		String refused = L.t("main.Please_close_session_for") + " bmc88(127.0.0.88) ";
		click(w, L.t("main.File"), L.t("main.Update_IPMI_Firmware"));
		answer(refused + L.t("before_firmware_update"), "OK");
		click(w, L.t("main.File"), L.t("main.Update_IPMI_BIOS"));
		answer(refused + L.t("before_bios_update"), "OK");
		assertNull(w.modalDlg);
	}
}
