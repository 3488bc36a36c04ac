package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.StandInBmc;

/**
 * The network settings through the view's own control (NetworkSettingControl) against the
 * stand-in device on 127.0.0.70, and the address and range checks the view's fields rest on.
 */
@Timeout(60)
public class NetworkSettingTest {

	static StandInBmc bmc;

	@BeforeAll
	static void device() throws Exception {
		bmc = StandInBmc.start("127.0.0.70");
	}

	@AfterAll
	static void stopDevice() {
		bmc.stop();
	}

	/** The view's side: the status codes the controller reports, with their flag. */
	static class Listener implements NetworkSettingInterface {
		final LinkedBlockingQueue<String> statuses = new LinkedBlockingQueue<>();

		public void updateStatus(int status, boolean flag) {
			statuses.add(status + " " + flag);
		}

		public void updateMessage(String message) {
		}

		void expect(String... codes) throws InterruptedException {
			for (String code : codes)
				assertEquals(code, statuses.poll(20, TimeUnit.SECONDS));
		}
	}

	static NetworkSettingControl control(Listener listener, String ip) {
		CSession session = new CSession();
		session.SIP = ip;
		session.userID = "ADMIN";
		session.UserPassword = "ADMIN".getBytes();
		NetworkSettingControl control = new NetworkSettingControl(listener);
		control.setControlSession(session);
		control.setControllerConfig();
		return control;
	}

	@Test
	public void whatSaveWritesTheNextGetShows() throws Exception {
		Listener listener = new Listener();
		NetworkSettingControl control = control(listener, "127.0.0.70");
		control.load(false);
		listener.expect("2 false", "0 false");
		control.update();
		NetworkSettingProperties p = control.getProperties();
		assertEquals("127.0.0.70", p.getIPv4Address());
		assertTrue(p.isIPv4StaticMode());
		assertEquals("02:00:5e:10:20:30", p.getGeneralMACAddress());
		assertEquals("standin", p.getGeneralHostname());
		assertTrue(p.isIPv4Enable() && p.isIPv6Enable() && p.isIPv6ProtocolSupport());
		assertEquals("00 03 00 01 02 00 5E 10 20 30 ", p.getIPv6DUID());
		assertEquals(Arrays.asList("::/0", "::/0"), p.getIPv6PrefixRouteList());

		// what the view's fields and switches set
		assertTrue(p.setIPv4Address("127.0.0.170"));
		assertTrue(p.setIPv4SubMask("255.255.0.0"));
		assertTrue(p.setIPv4Gateway("127.0.0.1"));
		assertTrue(p.setIPv4PrimaryDNSServer("", true));
		assertTrue(p.setIPv4SecondaryDNSServer("8.8.4.4", true));
		p.setIPv4Enable(false);
		assertTrue(p.setIPv6DhcpMode(NetworkSettingProperties.IPV6_DHCP_STATEFUL));
		assertTrue(p.setIPv6AddressPendingAdd("2001:DB8:0:0::10/64"));
		p.setIPv6EnableAutoConfig(false);
		assertTrue(p.setIPv6DNSServer("2001:db8::53"));
		p.setIPv6EnableStaticRoute(true);
		assertTrue(p.setIPv6RouterAddressList("fe80::1", 0));
		assertTrue(p.setIPv6PrefixRouteList("2001:db8:1::/48", 0));
		p.setGeneralHostname("node70");
		p.setGeneralEnableVLAN(true);
		assertTrue(p.setGeneralVLANID("42"));
		control.save();
		// the changed IPv4 address makes the controller report a reset
		listener.expect("3 false", "1 true");

		control.load(false);
		listener.expect("2 false", "0 false");
		assertEquals("127.0.0.170", p.getIPv4Address());
		assertEquals("255.255.0.0", p.getIPv4SubMask());
		assertEquals("127.0.0.1", p.getIPv4Gateway());
		assertEquals("", p.getIPv4PrimaryDNSServer());
		assertEquals("8.8.4.4", p.getIPv4SecondaryDNSServer());
		assertFalse(p.isIPv4Enable());
		assertTrue(p.isIPv6Enable());
		assertEquals(NetworkSettingProperties.IPV6_DHCP_STATEFUL, p.getIpv6DhcpMode());
		assertEquals(List.of("2001:db8::10/64"), p.getIPv6AddressList());
		assertFalse(p.isIPv6AutoConfigEnable());
		assertEquals("2001:db8::53", p.getIPv6DNSServer());
		assertTrue(p.isIPv6StaticRouteEnable());
		assertEquals(Arrays.asList("fe80::1", "::"), p.getIPv6RouterAddressList());
		assertEquals(Arrays.asList("2001:db8:1::/48", "::/0"), p.getIPv6PrefixRouteList());
		assertEquals("node70", p.getGeneralHostname());
		assertTrue(p.isGeneralVLANEnable());
		assertEquals("42", p.getGeneralVLANID());

		// removing the address, back to DHCP, both DNS servers cleared: no reset this time
		control.update();
		p.clearIPv6AddressPendingAdd(); // as the view's reload leaves its add button
		assertTrue(p.setIPv6AddressPendingDel("2001:db8::10/64"));
		assertTrue(p.setIPv4DhcpMode(NetworkSettingProperties.IPV4_DHCP));
		p.setIPv6DNSServer("");
		control.save();
		listener.expect("3 false", "1 false");
		control.load(false);
		listener.expect("2 false", "0 false");
		assertEquals(List.of(), p.getIPv6AddressList());
		assertFalse(p.isIPv4StaticMode());
		assertEquals("", p.getIPv6DNSServer());
	}

	@Test
	public void addressAndRangeChecksOfTheFields() {
		// IPv4 fields
		NetworkSettingProperties p = new NetworkSettingProperties();
		assertFalse(p.setIPv4Address("10.0.0.256"));
		assertFalse(p.setIPv4PrimaryDNSServer("10.0.0", true));
		assertTrue(p.setIPv4PrimaryDNSServer("", true));
		assertTrue(p.setIPv4SecondaryDNSServer("anything", false)); // not checked in DHCP mode
		assertFalse(p.setIPv4DhcpMode(0));

		// IPv6 fields: addresses with a prefix length, DNS and router addresses without
		assertFalse(p.setIPv6DNSServer("2001:db8::zz"));
		assertFalse(p.setIPv6DNSServer("2001:db8::1/64"));
		assertTrue(p.setIPv6DNSServer("::ffff:10.0.0.1"));
		assertFalse(p.setIPv6PrefixRouteList("2001:db8::", 0));
		assertFalse(p.setIPv6AddressPendingAdd("fe80::1/200"));
		assertTrue(p.setIPv6AddressPendingAdd("1:0:0:1:0:0:0:1/64"));
		assertEquals("1:0:0:1::1/64", p.getIPv6AddressPendingAdd()); // the longest run of zero groups is written as ::
		assertFalse(p.setIPv6DhcpMode(3));

		// VLAN ID 0 (none) to 4094; an empty field means none
		assertTrue(p.setGeneralVLANID("4094"));
		assertTrue(p.setGeneralVLANID(""));
		assertEquals("0", p.getGeneralVLANID());
		assertFalse(p.setGeneralVLANID("5000"));
		assertEquals("0", p.getGeneralVLANID());
		assertFalse(p.setGeneralLanInterfaceMode(3));
	}
}
