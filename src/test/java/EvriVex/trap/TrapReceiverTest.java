/*
 * Drives one shared trap receiver window through its buttons, tables, trees and controller while
 * sending real SNMP v1 and v3 traps over UDP to ADDRESS port 162. The window is built once for the
 * class on the Swing event thread, after the SNMP security protocols are registered, and each test
 * starts with emptied trap tables, so row indices and counts start at zero. Swing state is read
 * and changed through invokeAndWait, while received traps arrive on other threads, which is why
 * most checks go through waitFor. The receiver's bind address comes from a system property that is
 * set before the window is built and cleared at the end.
 */
package EvriVex.trap;

import static org.junit.jupiter.api.Assertions.*;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import standin.SmtpStandIn;

/**
 * The trap receiver window as the program builds it (TrapView), listening on 127.0.0.30 port 162,
 * with platform event traps sent to it as a controller (or snmptrap) sends them.
 */
public class TrapReceiverTest {

	/**
	 * Both the receiver's address and the senders' local address (port 0), so every trap stays on
	 * this loopback address.
	 */
	static final String ADDRESS = "127.0.0.30";
	/**
	 * Used as the v1 specific trap code and appended to the v3 trap OID; the tables are expected
	 * to show it as "Temperature" and "Upper Critical - going high".
	 */
	static final int UPPER_CRITICAL_TEMPERATURE = 0x010109; // sensor type 1, threshold, offset 9
	static final int POWER_SUPPLY_FAILURE = 0x086F01; // sensor type 8, sensor specific, offset 1
	// GUID, sequence, time stamp 2026/12/17 07:00:00, UTC offset, source types, severity Critical,
	// sensor device, sensor 0x30, entity, instance, event data, language, manufacturer, system, end
	static final byte[] PET = HexFormat.of().parseHex(
			"00112233445566778899aabbccddeeff00013678abf0ffff2020102030030159" + "4a50ffffffffff1900002a7c0000c1");

	/**
	 * Shared by all tests: built in openTrapView and disposed in closeTrapView.
	 */
	static TrapViewFrame frame;

	@BeforeAll
	static void openTrapView() throws Exception {
		// Must be set before the frame is built, because the receiver starts then and takes its
		// bind address from this property.
		System.setProperty("trap.receiver.address", ADDRESS);
		// These registrations go into the process-wide SecurityProtocols instance, which sendV3
		// also passes to its USM, so MD5, SHA, DES and AES128 must be present before any v3 trap
		// is sent.
		SecurityProtocols.getInstance().addDefaultProtocols();
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
		// invokeAndWait blocks until the frame exists, so the tests never see a null frame.
		SwingUtilities.invokeAndWait(() -> frame = new TrapView().frame);
	}

	@AfterAll
	static void closeTrapView() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.stopReceiver();
			frame.dispose();
		});
		// Cleared so later test classes do not inherit the receiver address.
		System.clearProperty("trap.receiver.address");
	}

	@BeforeEach
	void clear() throws Exception {
		// Without this, the rows of one test would shift the row indices and counts asserted by
		// the next.
		SwingUtilities.invokeAndWait(() -> frame.clearJTable());
	}

	@Test
	void receiverStartsStopsAndReportsAPortItCannotOpen() throws Exception {
		assertTrue(frame.isReceiverStart()); // started when the frame is built
		SwingUtilities.invokeAndWait(() -> frame.jStopButton.doClick());
		assertFalse(frame.isReceiverStart());
		assertEquals("Trap Receiver stoped", frame.statusBar.getText());
		// An address this machine does not have (documentation range): port 162 can't be opened
		// there. Nothing is sent.
		System.setProperty("trap.receiver.address", "192.0.2.30");
		// The finally block restores ADDRESS even if an assertion fails, so the restart below and
		// the other tests bind the right address.
		try {
			SwingUtilities.invokeAndWait(() -> frame.jStartButton.doClick());
			assertEquals("Trap Receiver cannot start", frame.statusBar.getText());
			// After a failed start the button stays enabled, so the user can try again.
			assertTrue(frame.jStartButton.isEnabled());
		} finally {
			System.setProperty("trap.receiver.address", ADDRESS);
		}
		SwingUtilities.invokeAndWait(() -> frame.jStartButton.doClick());
		assertEquals("Trap Receiver started", frame.statusBar.getText());
		// One trap arriving proves that the restarted receiver really listens.
		sendV1("public", "127.0.0.31", UPPER_CRITICAL_TEMPERATURE);
		waitFor(() -> frame.jTrapV1Table.getRowCount() == 1);
	}

	@Test
	void v1TrapsAreShownAndFilteredBySender() throws Exception {
		sendV1("public", "127.0.0.31", UPPER_CRITICAL_TEMPERATURE);
		waitFor(() -> frame.jTrapV1Table.getRowCount() == 1);
		sendV1("private", "127.0.0.32", POWER_SUPPLY_FAILURE);
		waitFor(() -> frame.jTrapV1Table.getRowCount() == 2);
		// Columns from 0: row number, agent address, community, sensor type, event, time stamp;
		// the time stamp is read from the PET payload.
		assertRow(frame.jTrapV1Table, 0, 1, "127.0.0.31", "public", "Temperature",
				"Upper Critical - going high - Critical", "2026/12/17 07:00:00");
		assertRow(frame.jTrapV1Table, 1, 2, "127.0.0.32", "private", "Power Supply",
				"Event reading type 0x6F, offset 1 - Critical", "2026/12/17 07:00:00");

		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.jSenderTree.getModel().getRoot();
			assertEquals(2, root.getChildCount());
			frame.jSenderTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(1)).getPath()));
		});
		// Selecting a sender node filters the table down to that sender's rows.
		assertEquals(1, frame.jTrapV1Table.getRowCount());
		assertEquals("127.0.0.32", frame.jTrapV1Table.getValueAt(0, 1));
		SwingUtilities.invokeAndWait(() -> frame.jNoFilterButton.doClick());
		assertEquals(2, frame.jTrapV1Table.getRowCount());

		// Selecting a row fills the detail tree; treeText flattens it so the enterprise OID set in
		// sendV1 can be found.
		SwingUtilities.invokeAndWait(() -> frame.jTrapV1Table.setRowSelectionInterval(0, 0));
		assertTrue(treeText(frame.jTrapTree.getModel().getRoot()).contains("Enterprise: 1.3.6.1.4.1.3183.1.1"));
	}

	@Test
	void v3TrapsFromListedUsersAreDecryptedOthersRefused() throws Exception {
		// This list is changed in place, and the receiver's results below depend on its entries.
		List<UserTable> users = frame.getUserTableView().getUserTableList();
		users.clear();
		users.add(new UserTable("admin", new AuthProtocol("SHA-1"), "authpass123", new PrivProtocol("AES128"), "privpass123"));
		users.add(new UserTable("operator", new AuthProtocol("MD5"), "md5pass123", new PrivProtocol("DES"), "despass123"));
		// Two matching users, then an unknown user, a wrong authentication password and a wrong
		// privacy password.
		try {
			sendV3("admin", AuthSHA.ID, "authpass123", PrivAES128.ID, "privpass123");
			sendV3("operator", AuthMD5.ID, "md5pass123", PrivDES.ID, "despass123");
			sendV3("nobody", AuthSHA.ID, "authpass123", PrivAES128.ID, "privpass123");
			sendV3("admin", AuthSHA.ID, "wrongpass123", PrivAES128.ID, "privpass123");
			sendV3("admin", AuthSHA.ID, "authpass123", PrivAES128.ID, "wrongpass123");
			// Refused traps still get a row, with the reason in column 6.
			waitFor(() -> frame.jTrapV3Table.getRowCount() == 5);
			JTable t = frame.jTrapV3Table;
			for (int row = 0; row < 2; row++) {
				assertEquals(row == 0 ? "admin" : "operator", t.getValueAt(row, 3));
				assertEquals("Temperature", t.getValueAt(row, 4));
				assertEquals("Sensor 0x30", t.getValueAt(row, 5));
				assertEquals("Upper Critical - going high - Critical", t.getValueAt(row, 6));
			}
			assertEquals("Username Mismatch", t.getValueAt(2, 6));
			assertEquals("Authentication Failed", t.getValueAt(3, 6));
			assertEquals("Decryption Failed", t.getValueAt(4, 6));
		} finally {
			// Emptied again so later tests do not receive traps for these users.
			users.clear();
		}
	}

	@Test
	void trapsAreSavedLoadedAndCharted() throws Exception {
		// a v1 trap too long for its record's one-byte length is left out of the file
		sendV1("x".repeat(300), "127.0.0.32", POWER_SUPPLY_FAILURE);
		// The overlong trap is still shown in the table; only the saved file leaves it out.
		waitFor(() -> frame.jTrapV1Table.getRowCount() == 1);
		sendV1("public", "127.0.0.31", UPPER_CRITICAL_TEMPERATURE);
		sendV1("public", "127.0.0.31", POWER_SUPPLY_FAILURE);
		waitFor(() -> frame.jTrapV1Table.getRowCount() == 3);
		File file = Files.createTempFile("traps", ".pet").toFile();
		file.deleteOnExit();
		assertTrue(frame.trapViewController.save(file.getPath(), true));

		SwingUtilities.invokeAndWait(() -> frame.clearJTable());
		assertEquals(0, frame.jTrapV1Table.getRowCount());
		frame.isLoading = true;
		// load returns 0 on success and -1 for a file it cannot read as traps.
		assertEquals(0, frame.trapViewController.load(file.getPath()));
		frame.isLoading = false;
		assertRow(frame.jTrapV1Table, 0, 1, "127.0.0.31", "public", "Temperature",
				"Upper Critical - going high - Critical", "2026/12/17 07:00:00");
		assertEquals(2, frame.jTrapV1Table.getRowCount());

		Files.writeString(file.toPath(), "not a trap file");
		assertEquals(-1, frame.trapViewController.load(file.getPath()));

		SwingUtilities.invokeAndWait(() -> frame.jDrawChartButton.doClick());
		assertEquals(java.util.Map.of("127.0.0.31", 2), frame.trapViewController.trapChart.counts);
	}

	@Test
	void emailIsSentToTheSmtpServerSetInTheDialog() throws Exception {
		try (SmtpStandIn smtp = new SmtpStandIn(ADDRESS)) {
			// invokeLater, so this thread goes on to look for the dialog even if showing it blocks
			// the click.
			SwingUtilities.invokeLater(() -> frame.JEmailButton.doClick());
			JDialog dialog = null;
			// Polls up to 100 times 100 ms, about 10 s, for a showing dialog titled "Email".
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && "Email".equals(((JDialog) w).getTitle()))
						dialog = (JDialog) w;
			}
			assertNotNull(dialog);
			List<Component> fields = new ArrayList<>();
			// collect lists components depth first; text fields take the values in that order:
			// server, port, sender, recipient.
			collect(dialog, fields);
			JDialog shown = dialog;
			SwingUtilities.invokeAndWait(() -> {
				String[] values = { ADDRESS, "" + smtp.getPort(), "traps@example.com", "ops@example.com" };
				int i = 0;
				// Every check box is ticked before OK is clicked.
				for (Component c : fields)
					if (c instanceof JCheckBox)
						((JCheckBox) c).setSelected(true);
					else if (c instanceof JTextField)
						((JTextField) c).setText(values[i++]);
				for (Component c : fields)
					if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))
						((AbstractButton) c).doClick();
			});
			// Waiting for the dialog to close makes sure its settings are applied before a trap is
			// sent.
			waitFor(() -> !shown.isShowing());

			sendV1("public", "127.0.0.31", UPPER_CRITICAL_TEMPERATURE);
			// Waits up to 15 s for the mail the trap triggers.
			String mail = smtp.messages.poll(15, TimeUnit.SECONDS);
			assertNotNull(mail);
			assertTrue(mail.contains("To: ops@example.com"), mail);
			assertTrue(mail.contains("Description: Upper Critical - going high - Critical"), mail);
			waitFor(() -> frame.jEmailBar.getText().equals("Email sent to ops@example.com"));
		} finally {
			// Turned off so traps in later tests do not try to send mail.
			frame.trapEmail.enabled = false;
		}
	}

	/**
	 * Adds each child before its own children, giving the order on which the values array above
	 * depends.
	 */
	static void collect(Container c, List<Component> out) {
		for (Component child : c.getComponents()) {
			out.add(child);
			if (child instanceof Container)
				collect((Container) child, out);
		}
	}

	/**
	 * Each node's text on its own line, children after their parent; every node must be a
	 * DefaultMutableTreeNode or the cast fails.
	 */
	static String treeText(Object node) {
		StringBuilder sb = new StringBuilder(node + "\n");
		DefaultMutableTreeNode n = (DefaultMutableTreeNode) node;
		for (int i = 0; i < n.getChildCount(); i++)
			sb.append(treeText(n.getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Compares values to columns 0, 1, 2 and on with equals, so an expected Integer 1 must match
	 * the model's own value type.
	 */
	static void assertRow(JTable table, int row, Object... values) {
		for (int c = 0; c < values.length; c++)
			assertEquals(values[c], table.getValueAt(row, c), "column " + c);
	}

	/**
	 * Polls up to 150 times 100 ms, about 15 s.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		// An empty task on the event thread runs after any work already queued there, so table and
		// status changes are finished before the final check.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(condition.getAsBoolean());
	}

	/** An SNMPv1 platform event trap, as snmptrap -v 1 sends it. */
	static void sendV1(String community, String agent, int specific) throws Exception {
		PDUv1 pdu = new PDUv1();
		pdu.setType(PDU.V1TRAP);
		pdu.setEnterprise(new OID("1.3.6.1.4.1.3183.1.1"));
		pdu.setAgentAddress(new IpAddress(agent));
		pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		pdu.setSpecificTrap(specific);
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.3183.1.1.1"), new OctetString(PET)));
		// The community string goes with every v1 trap, and port 162 is the receiver's.
		CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress(ADDRESS + "/162"), new OctetString(community));
		target.setVersion(SnmpConstants.version1);
		// A new session per trap, bound to port 0 so the system picks a free port, and closed
		// after the one send.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(ADDRESS + "/0")));
		snmp.send(pdu, target);
		snmp.close();
	}

	/** An SNMPv3 (authPriv) notification of the same event, as snmptrap -v3 sends it. */
	static void sendV3(String user, OID auth, String authPassword, OID priv, String privPassword) throws Exception {
		// A new local engine ID per call, so every v3 trap comes from a different engine.
		OctetString engineID = new OctetString(MPv3.createLocalEngineID());
		USM usm = new USM(SecurityProtocols.getInstance(), engineID, 0);
		// The user's keys come from these passwords, so a wrong password here leads to the refusal
		// the receiver reports.
		usm.addUser(new UsmUser(new OctetString(user), auth, new OctetString(authPassword), priv, new OctetString(privPassword)));
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(ADDRESS + "/0")));
		ScopedPDU pdu = new ScopedPDU();
		pdu.setType(PDU.TRAP);
		// sysUpTime and snmpTrapOID come first as SNMPv2 notifications require; the trap OID ends
		// in ".0." plus the decimal event code, e.g. 0x010109 gives 65801.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(0)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.3183.1.1.0." + UPPER_CRITICAL_TEMPERATURE)));
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.3183.1.1.1"), new OctetString(PET)));
		// The sender's own engine ID is named as authoritative, as it is for traps.
		UserTarget<UdpAddress> target = new UserTarget<>(new UdpAddress(ADDRESS + "/162"), new OctetString(user),
				engineID.getValue(), SecurityLevel.AUTH_PRIV);
		target.setVersion(SnmpConstants.version3);
		snmp.send(pdu, target);
		snmp.close();
	}
}
