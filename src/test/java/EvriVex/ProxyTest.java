/*
 * Starts the program on fresh folders with start and stops it with MainWindowFixture.stop after
 * each test, drives the Proxy menu through proxyMenu, and checks the window's message line, its
 * proxy fields and the server entries a ProxyStandIn received. The settings test writes a device
 * list, saves the proxy through its dialog and uploads. It then restarts on a folder holding only
 * proxy.properties, which proves the setting is read back and the list comes back by download.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ProxyStandIn;

/**
 * Proxy > Proxy Setting (saved and read at the next start), Upload and Download of the server
 * list, against the proxy stand-in on 127.0.0.22.
 */
public class ProxyTest {

	EvriVex_2 w;

	@AfterEach
	void close() throws Exception {
		MainWindowFixture.stop(w);
	}

	/**
	 * A null confirm skips the question; otherwise it is answered Yes.
	 */
	void proxyMenu(String item, String confirm) throws Exception {
		click(w, L.t("main.Proxy"), item);
		if (confirm != null)
			answer(confirm, "Yes");
	}

	@Test
	public void settingUploadAndDownload() throws Exception {
		try (ProxyStandIn proxy = new ProxyStandIn("127.0.0.22", 0)) {
			File folder = newFolder();
			// Two devices and one line starting with "!"; the upload reports 2 servers and the
			// download lists only node1 and node2.
			Files.writeString(new File(folder, "IPMIView.properties").toPath(),
					"node1=127.0.0.21:first\n!g=node1:group\nnode2=127.0.0.24:second\n");
			w = start(folder);

			proxyMenu("Proxy Setting...", null);
			JDialog setting = dialog("Proxy Setting");
			List<JTextField> fields = all(setting, JTextField.class);
			JCheckBox enable = all(setting, JCheckBox.class).get(0);
			// An empty address and then a non-numeric port must each be refused with their own
			// message before a valid setting is accepted.
			press(setting, "OK");
			answer("proxy IP fields required", "OK");
			onEdt(() -> {
				fields.get(0).setText("127.0.0.22");
				fields.get(1).setText("x");
			});
			press(dialog("Proxy Setting"), "OK");
			answer("proxy port fields require digital", "OK");
			onEdt(() -> {
				fields.get(1).setText("" + proxy.getPort());
				enable.setSelected(true);
			});
			answer("Proxy Setting", "OK");
			// The saved file holds the enable flag, the address and the port, one per line.
			assertEquals("1\n127.0.0.22\n" + proxy.getPort() + "\n",
					Files.readString(new File(folder, "proxy.properties").toPath()));

			proxyMenu("Upload server list to proxy", "Are you sure to upload your server list to proxy ?");
			waitFor(() -> "2 Server(s) info uploaded".equals(w.Message.getText()));
			// Port 623 is sent although the device line gives none.
			assertArrayEquals(new String[] { "node1", "127.0.0.21", "623", "first" }, proxy.servers.get(0));

			MainWindowFixture.stop(w);
			File other = newFolder();
			// Only the proxy file is copied, so the device list must come from the download.
			Files.copy(new File(folder, "proxy.properties").toPath(), new File(other, "proxy.properties").toPath());
			w = start(other);
			assertTrue(w.isProxyEnabled);
			assertEquals("127.0.0.22", w.proxyIP);
			assertEquals(proxy.getPort(), w.proxyPort);
			proxyMenu("Download server list from proxy", "Are you sure to download server list from proxy ?");
			waitFor(() -> listed(w).equals(List.of("node1", "node2")));
			assertEquals(List.of("node2", "127.0.0.24", "second", ""), w.xDeviceFile.getDevice("node2"));
		}
	}

	@Test
	public void downloadRefusedWithoutProxyAndFailsWithoutAnswer() throws Exception {
		File folder = newFolder();
		w = start(folder);
		proxyMenu("Download server list from proxy", "Are you sure to download server list from proxy ?");
		answer("Please enable Proxy first", "OK");

		int silent;
		try (DatagramSocket s = new DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.22"))) {
			silent = s.getLocalPort(); // bound, never answers
			// The proxy fields are set directly on the window, bypassing the dialog, so the
			// download waits for a reply that never comes and must report failure with the list
			// left empty.
			w.isProxyEnabled = true;
			w.proxyIP = "127.0.0.22";
			w.proxyPort = silent;
			proxyMenu("Download server list from proxy", "Are you sure to download server list from proxy ?");
			waitFor(() -> "Get server list failed".equals(w.Message.getText()));
		}
		assertTrue(listed(w).isEmpty());
	}

	@Test
	public void uploadSendsAnEmptyDescriptionAndAnIPv6Address() throws Exception {
		try (ProxyStandIn proxy = new ProxyStandIn("127.0.0.22", 0)) {
			File folder = newFolder();
			// node1's description is empty, and node6's address itself has colons; the upload must
			// send fe80::1 whole with the description six.
			Files.writeString(new File(folder, "IPMIView.properties").toPath(), "node1=127.0.0.21:\nnode6=fe80::1:six\n");
			w = start(folder);
			w.isProxyEnabled = true;
			w.proxyIP = "127.0.0.22";
			w.proxyPort = proxy.getPort();
			proxyMenu("Upload server list to proxy", "Are you sure to upload your server list to proxy ?");
			waitFor(() -> "2 Server(s) info uploaded".equals(w.Message.getText()));
			assertArrayEquals(new String[] { "node1", "127.0.0.21", "623", "" }, proxy.servers.get(0));
			assertArrayEquals(new String[] { "node6", "fe80::1", "623", "six" }, proxy.servers.get(1));
		}
	}
}
