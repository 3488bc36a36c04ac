package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.ChassisCommands;
import standin.StandInBmc;

/**
 * Firmware and BIOS update over Redfish through the controls the update dialogs use, against the
 * stand-in devices on 127.0.0.85 (firmware) and 127.0.0.86 (BIOS), both X13 RoT boards, and the
 * image checks that refuse an image before it is flashed.
 */
@Timeout(60)
public class FlashRedfishTest {

	static StandInBmc bmc85, bmc86;

	@BeforeAll
	static void devices() throws Exception {
		bmc85 = StandInBmc.start("127.0.0.85");
		bmc86 = StandInBmc.start("127.0.0.86");
	}

	@AfterAll
	static void stopDevices() {
		bmc85.stop();
		bmc86.stop();
	}

	/** What a dialog would show: the states, messages and progress the control reports. */
	static class Listener implements FlashRedFishInterface {
		final List<Integer> states = Collections.synchronizedList(new ArrayList<>());
		final List<String> messages = Collections.synchronizedList(new ArrayList<>());
		volatile int progress;

		public void updateState(int state) {
			states.add(state);
		}

		public void updateMessage(String message) {
			messages.add(message);
		}

		public void updateProgress(int progress) {
			this.progress = progress;
		}

		String last() {
			return messages.get(messages.size() - 1);
		}
	}

	/** An image file: its header line, the rest of a block of the given size, then the payload. */
	static File image(String header, int headerAt) throws Exception {
		byte[] b = new byte[headerAt + 20000];
		byte[] h = (header + "\n").getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(h, 0, b, headerAt, h.length);
		File f = File.createTempFile("image", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), b);
		return f;
	}

	static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	@Test
	public void firmwareIsUploadedFlashedAndReadBack() throws Exception {
		Listener l = new Listener();
		FlashFirmwareRedFishControl c = new FlashFirmwareRedFishControl(l);
		assertEquals("1.02.05", c.getTargetVersion("127.0.0.85", "ADMIN", "ADMIN"));
		File image = image("FIRMWARE family=3B version=1.03.06", 0);
		assertEquals("1.03.06", c.getImageVersion("127.0.0.85", image.getPath()));

		c.setConfiguration(true, true, true, false);
		c.setFirmwareFile(image.getPath());
		c.doFlashing();
		waitFor(20, () -> l.states.size() == 2);
		assertEquals(List.of(1, 0), l.states);
		assertEquals("Firmware update completed", l.last());
		assertTrue(l.messages.containsAll(List.of("Uploading file ", "Updating firmware ...", "Resetting BMC ...")), l.messages.toString());
		assertEquals(100, l.progress);
		assertEquals("1.03.06", c.getTargetVersion("127.0.0.85", "ADMIN", "ADMIN"));
	}

	@Test
	public void biosIsFlashedWithTheHostPoweredOff() throws Exception {
		Listener l = new Listener();
		FlashBIOSRedFishControl c = new FlashBIOSRedFishControl(l);
		assertEquals("01/15/2024 Rev 1.0a", c.getTargetVersion("127.0.0.86", "ADMIN", "ADMIN"));
		// found at the start of a 10240-byte block, the second block size looked at
		File image = image("BIOS board=3B01 date=02/20/2024 version=1.1 ofid=2", 10240);
		assertEquals("02/20/2024 Rev 1.1", c.getImageVersion("127.0.0.86", image.getPath()));
		assertEquals("01.00", c.getHIIVersion());

		c.setConfiguration(true, true, true, false, false, true, false, false, false);
		c.setFirmwareFile(image.getPath());
		assertTrue(bmc86.state.area(ChassisCommands.State.class).powerOn);
		c.doFlashing();
		// the power off alone takes some 11 s of the control's own pauses
		waitFor(40, () -> l.states.contains(7));
		assertEquals(List.of(1, 7), l.states);
		assertFalse(bmc86.state.area(ChassisCommands.State.class).powerOn);
		assertTrue(l.messages.containsAll(List.of("Wait for Power off ...", "System power status: off", "Uploading file ")), l.messages.toString());
		assertEquals("BIOS update completed", l.last());
		assertEquals("02/20/2024 Rev 1.1", c.getTargetVersion("127.0.0.86", "ADMIN", "ADMIN"));

		// an image that the device refuses is a failed flash: told so, and the dialog is usable again
		c.setFirmwareFile(image("BIOS board=1901 date=02/20/2024 version=1.2", 10240).getPath());
		l.states.clear();
		c.doFlashing();
		waitFor(40, () -> l.states.size() == 2);
		assertEquals(List.of(1, 0), l.states);
		assertTrue(l.last().contains("The BIOS image is not for this board"), l.last());
		assertEquals("02/20/2024 Rev 1.1", c.getTargetVersion("127.0.0.86", "ADMIN", "ADMIN"));
	}

	@Test
	public void imagesForOtherBoardsAreRefusedWithTheirMessage() throws Exception {
		Listener l = new Listener();
		FlashFirmwareRedFishControl fw = new FlashFirmwareRedFishControl(l);
		assertNull(fw.getImageVersion("127.0.0.85", image("FIRMWARE family=19 version=1.03.06", 0).getPath()));
		assertEquals("Firmware image is not for this BMC (X13ROT)", l.last());
		assertNull(fw.getImageVersion("127.0.0.85", image("just bytes", 0).getPath()));
		assertEquals("Invalid firmware image", l.last());

		FlashBIOSRedFishControl bios = new FlashBIOSRedFishControl(l);
		bios.getTargetVersion("127.0.0.86", "ADMIN", "ADMIN");
		assertNull(bios.getImageVersion("127.0.0.86", image("BIOS board=1901 date=02/20/2024 version=1.1", 8192).getPath()));
		assertEquals("BIOS File invalid (Board ID mismatch. (1901)(3B01))", l.last());
		// a header that does not start a block is not found
		assertNull(bios.getImageVersion("127.0.0.86", image("BIOS board=3B01 date=02/20/2024 version=1.1", 100).getPath()));
		assertEquals("BIOS File is invalid", l.last());
		assertFalse(l.states.contains(2)); // logged in all along
	}
}
