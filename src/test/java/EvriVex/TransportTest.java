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

import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import standin.StandInBmc;

/**
 * Talking to a device over IPMI on LAN, against the stand-in device on 127.0.0.2 and 127.0.0.3
 * (127.0.0.9 answers nothing): device status in the main window's list, the Discover dialog, the
 * program's own transport and the library's sessions, and their failures.
 */
@Timeout(120)
public class TransportTest {

	static StandInBmc bmc2, bmc3;
	static EvriVex_2 w;

	@BeforeAll
	static void start() throws Exception {
		bmc2 = StandInBmc.start("127.0.0.2");
		bmc3 = StandInBmc.start("127.0.0.3");
		File settings = Files.createTempDirectory("transport").toFile();
		Files.writeString(new File(settings, "IPMIView.properties").toPath(), "bmc2=127.0.0.2:stand-in\n");
		Files.writeString(new File(settings, "timeout.properties").toPath(), "1\n0\n");
		SwingUtilities.invokeAndWait(() -> EvriVex_2.main(new String[] { "-", settings.getPath() + File.separator }));
		w = EvriVex_2.getInstance();
	}

	@AfterAll
	static void stop() throws Exception {
		w.deviceStatus.stopMonitor();
		SwingUtilities.invokeAndWait(w::dispose);
		bmc2.stop();
		bmc3.stop();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static String listIcon(String device) throws Exception {
		String[] icon = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			JLabel cell = (JLabel) w.deviceList.getCellRenderer().getListCellRendererComponent(w.deviceList, device, 0, false, false);
			icon[0] = ((ImageIcon) cell.getIcon()).getDescription();
		});
		return icon[0].substring(icon[0].lastIndexOf('/') + 1);
	}

	@Test
	public void deviceStatusShowsTheDeviceOnAsACurrentBoardAndOffWhenItStops() throws Exception {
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
	}

	@Test
	public void discoverListsTheAnsweringDevicesAndAddsTheNewOnes() throws Exception {
		SwingUtilities.invokeLater(() -> w.toolbar.jDiscoverButton.doClick());
		waitFor(() -> w.Discover_DLG != null && w.Discover_DLG.isShowing());
		Discover d = w.Discover_DLG;
		SwingUtilities.invokeAndWait(() -> {
			d.startIP.setText("127.0.0.2");
			d.endIP.setText("127.0.0.5");
			d.scanButton.doClick();
		});
		waitFor(() -> d.scanButton.isEnabled() && d.model.getRowCount() == 2);
		assertEquals("127.0.0.2", d.model.getValueAt(0, 1));
		assertEquals("127.0.0.3", d.model.getValueAt(1, 1));

		SwingUtilities.invokeAndWait(d.addButton::doClick);
		Vector devices = w.xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		assertEquals(Arrays.asList("bmc2", "127.0.0.3"), devices); // 127.0.0.2 was listed already
		assertEquals("127.0.0.3", w.xDeviceFile.hostnameToIP("127.0.0.3"));
		waitFor(() -> w.deviceStatus.getStatus("127.0.0.3"));
		assertEquals(2, w.deviceList.getModel().getSize());
		assertTrue(EvriVex_2.configurationChanged);

		// an empty range (start after end) and an address that is none are refused
		for (String[] range : new String[][] { { "127.0.0.5", "127.0.0.2" }, { "127.0.0.300", "127.0.0.4" } }) {
			SwingUtilities.invokeLater(() -> {
				d.startIP.setText(range[0]);
				d.endIP.setText(range[1]);
				d.scanButton.doClick();
			});
			JOptionPane[] pane = new JOptionPane[1];
			waitFor(() -> (pane[0] = shownOptionPane()) != null);
			assertEquals(L.t("discover.Invalid_IP_range"), pane[0].getMessage());
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane[0]).dispose());
		}
		SwingUtilities.invokeAndWait(d.closeButton::doClick);
		waitFor(() -> !d.isShowing());
	}

	static JOptionPane shownOptionPane() {
		for (Window win : Window.getWindows())
			if (win instanceof JDialog && win.isShowing())
				for (Component c : ((JDialog) win).getContentPane().getComponents())
					if (c instanceof JOptionPane)
						return (JOptionPane) c;
		return null;
	}

	// ---- the program's own transport (RMCP, UDPSocket, CSession)

	static RMCP rmcp = new RMCP();

	/**
	 * Sends one request of the session the way the panes do; true when a reply came.
	 */
	static boolean request(CSession s, UDPSocket socket, int authType, int netFn, int cmd, byte[] data) {
		byte[] buffer = new byte[256];
		int[] length = new int[1];
		Vector parameters = new Vector();
		parameters.add(new byte[] { (byte) authType });
		parameters.add(s.SessionSeq);
		parameters.add(s.SessionID);
		if (data != null)
			parameters.add(data);
		rmcp.RMCPSetup((byte) 0x07, (byte) netFn, (byte) cmd, (byte) 0x41, parameters, s, buffer, length);
		if (!socket.SendPacket(s.SIP, 623, s.InboundSessionSeq, buffer, length[0], true))
			return false;
		rmcp.ResolvePacket(socket.recvBuf, 1, socket.receiveByteLength);
		return true;
	}

	/**
	 * Activates an MD5 session for the CSession's account; false when the device does not answer.
	 */
	static boolean login(CSession s, UDPSocket socket) {
		byte[] challenge = new byte[17];
		challenge[0] = 0x02;
		System.arraycopy(s.userID.getBytes(), 0, challenge, 1, s.userID.length());
		if (!request(s, socket, 0x00, 0x18, 0x39, challenge) || rmcp.compeletecode != 0)
			return false;
		s.SessionID = (byte[]) rmcp.retValue.get(0);
		byte[] activate = new byte[22];
		activate[0] = 0x02;
		activate[1] = 0x04;
		System.arraycopy((byte[]) rmcp.retValue.get(1), 0, activate, 2, 16);
		activate[18] = 0x01; // the device numbers its replies from 1
		s.InboundSessionSeq = new byte[] { 0x01, 0, 0, 0 };
		if (!request(s, socket, 0x02, 0x18, 0x3A, activate) || rmcp.compeletecode != 0)
			return false;
		s.SessionID = (byte[]) rmcp.retValue.get(1);
		s.SessionSeq = (byte[]) rmcp.retValue.get(2);
		s.SessionActivated = true;
		boolean raised = request(s, socket, 0x02, 0x18, 0x3B, new byte[] { 0x04 });
		s.IncreaseSessionSeq();
		return raised && rmcp.compeletecode == 0;
	}

	@Test
	public void ownTransportLogsInAndGetsTheDeviceId() {
		CSession s = new CSession();
		s.SIP = "127.0.0.3";
		s.userID = "ADMIN";
		s.UserPassword = "ADMIN".getBytes();
		UDPSocket socket = new UDPSocket(1, 0);
		assertTrue(login(s, socket));

		// Get Device ID as IPMDevice20 sends and reads it
		assertTrue(request(s, socket, 0x02, 0x18, 0x01, null));
		s.IncreaseSessionSeq();
		assertEquals(0, rmcp.compeletecode);
		assertEquals(9, rmcp.retValue.size());
		assertEquals(1, ((byte[]) rmcp.retValue.get(2))[0]); // firmware 1.02
		assertEquals(0x02, ((byte[]) rmcp.retValue.get(3))[0]);
		assertEquals(0x02, ((byte[]) rmcp.retValue.get(4))[0]); // IPMI 2.0
		assertEquals("X13ROT-1", com.supermicro.ipmi.IPMIOEMCommand.getBoardModel((byte[]) rmcp.retValue.get(7)));
		assertEquals(1, bmc3.state.sessions.size());

		// the device's reply sequence moved on; a request that repeats a sequence number gets no answer
		byte[] seq = s.SessionSeq.clone();
		assertTrue(request(s, socket, 0x00, 0x18, 0x07, null)); // auth type none inside the session
		s.SessionSeq = seq;
		assertFalse(request(s, socket, 0x02, 0x18, 0x01, null));

		s.IncreaseSessionSeq();
		assertTrue(request(s, socket, 0x02, 0x18, 0x3C, s.SessionID));
		assertEquals(0, rmcp.compeletecode);
		assertEquals(0, bmc3.state.sessions.size());
		socket.closeSocket();
	}

	// ---- the library's session path

	static IPMIInterfaceConfig config(String ip, String user, String password) {
		IPMIInterfaceConfig c = new IPMIInterfaceConfig();
		c.setIp(ip);
		c.setUserName(user);
		c.setPassword(password);
		c.setPrivilege((byte) 4);
		c.setTimeout(1);
		c.setRetry(1);
		return c;
	}

	@Test
	public void librarySessionOpensReadsTheDeviceAndCloses() {
		IPMIGlobalCommand global = new IPMIGlobalCommand(null);
		ISessionController sc = SessionControllerFactory.createSessionController(config("127.0.0.3", "ADMIN", "ADMIN"), global);
		assertNotNull(sc);
		assertEquals(1, bmc3.state.sessions.size());
		DeviceInfo device = global.getDevice();
		assertEquals(2, device.IPMIVersion);
		assertEquals(0x02, device.firmwareRevision2);
		assertTrue(sc.closeSession());
		assertEquals(0, bmc3.state.sessions.size());
		assertNull(global.getDevice()); // the session is gone
	}

	@Test
	public void wrongPasswordOrUserOpensNoSession() {
		assertNull(SessionControllerFactory.createSessionController(config("127.0.0.3", "ADMIN", "wrong"), new IPMIGlobalCommand(null)));
		assertNull(SessionControllerFactory.createSessionController(config("127.0.0.3", "nobody", "ADMIN"), new IPMIGlobalCommand(null)));
		bmc3.state.sessions.values().forEach(session -> assertFalse(session.active));

		CSession s = new CSession();
		s.SIP = "127.0.0.3";
		s.userID = "ADMIN";
		s.UserPassword = "wrong".getBytes();
		UDPSocket socket = new UDPSocket(1, 0);
		assertFalse(login(s, socket));
		socket.closeSocket();
		bmc3.state.sessions.clear();
	}

	@Test
	public void noAnswerFailsEachPath() {
		assertNull(IPMIMessagingCommand.getSystemGUIDByIP("127.0.0.9", 1, 0));
		assertEquals(121, w.deviceStatus.checkIPMIVersion("127.0.0.9"));
		assertNull(SessionControllerFactory.createSessionController(config("127.0.0.9", "ADMIN", "ADMIN"), new IPMIGlobalCommand(null)));
		assertFalse(Discover.answersPing("127.0.0.9"));
	}
}
