package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Remote Flash > Start Service runs a TFTP service (read requests of RFC 1350) for the files of
 * the dialog's folder; Stop Service and closing the dialog end it and put the menu back.
 */
public class RemoteFlashTest {

	File folder;

	EvriVex_2 w;

	@BeforeEach
	void open() throws Exception {
		// These are statics read when the service starts, so they must be set before the Start
		// Service click.
		tftpd.address = "127.0.0.23";
		tftpd.port = 0;
		folder = newFolder();
		w = start(folder);
	}

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	static byte[] fetch(String file, int mode, int port) throws IOException {
		TFTPClient client = new TFTPClient();
		// Two timeouts keep a refused or unanswered fetch short, so the assertThrows cases end
		// quickly.
		client.setMaxTimeouts(2);
		client.open();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// receiveFile throws IOException when the service answers with an error packet; the
			// finally closes the client's socket either way.
			client.receiveFile(file, mode, out, "127.0.0.23", port);
			return out.toByteArray();
		} finally {
			client.close();
		}
	}

	tftpd startService() throws Exception {
		click(w, "Remote Flash", "Start Service");
		// The dialog appears on the event thread some time after the click, so the test polls for
		// it rather than reading the field at once.
		waitFor(() -> w.TFTP_DLG != null && w.TFTP_DLG.isShowing());
		return w.TFTP_DLG;
	}

	@Test
	public void servesTheFolderUntilStopped() throws Exception {
		byte[] firmware = new byte[1024]; // two full blocks, then an empty one ends the transfer
		// A fixed seed makes the firmware bytes the same on every run.
		new Random(1).nextBytes(firmware);
		File served = new File(folder, "served");
		served.mkdir();
		Files.write(new File(served, "fw.bin").toPath(), firmware);
		Files.writeString(new File(served, "a.txt").toPath(), "line1\nline2\n");

		tftpd service = startService();
		// The folder is switched to the served subfolder after the service has started, and the
		// fetches below find its files there.
		onEdt(() -> service.jFolderField.setText(served.getPath()));
		int port = service.server.getLocalPort();
		assertArrayEquals(firmware, fetch("fw.bin", TFTP.BINARY_MODE, port));
		assertEquals("line1\nline2\n", new String(fetch("a.txt", TFTP.ASCII_MODE, port)));
		IOException missing = assertThrows(IOException.class, () -> fetch("none.bin", TFTP.BINARY_MODE, port));
		assertTrue(missing.getMessage().contains("File not found"), missing.getMessage());
		assertThrows(IOException.class, () -> fetch("../IPMIView.properties", TFTP.BINARY_MODE, port));

		click(w, "Remote Flash", "Stop Service");
		waitFor(() -> !service.isDisplayable());
		// Binding a new socket to the same address and port throws if the service still holds it,
		// so this line proves the socket was released.
		new DatagramSocket(new InetSocketAddress("127.0.0.23", port)).close(); // the port is free again
		assertTrue(startItemEnabled());

		tftpd again = startService();
		assertFalse(startItemEnabled());
		// The close is posted with later, so the test thread goes on to wait while the event
		// thread handles the close.
		later(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !again.isDisplayable() && startItemEnabled());
	}

	/**
	 * Finds the menu by its text and assumes Start Service is its first item; throws if there is
	 * no such menu.
	 */
	boolean startItemEnabled() {
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++)
			if ("Remote Flash".equals(w.getJMenuBar().getMenu(i).getText()))
				return w.getJMenuBar().getMenu(i).getItem(0).isEnabled();
		throw new AssertionError("no Remote Flash menu");
	}
}
