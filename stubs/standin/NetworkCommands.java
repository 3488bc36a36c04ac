// Stand-in for a server's management controller: the network and NTP settings of the stand-in
// device (LAN configuration parameters, the vendor IPv6, DNS, host name, link and NTP commands,
// and the NTP settings over Redfish).
package standin;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * LAN configuration parameters of the LAN channel that {@link LanCommands} hands on (get and set):
 * 3 IP address, 4 IP address source (1 static, 2 DHCP), 6 subnet mask, 12 default gateway,
 * 20 VLAN (ID low byte; bit 7 enable and the ID's high bits), 51 IP protocol (0 IPv4 only,
 * 1 IPv6 only, 2 both), 64 IPv6 static router enable (bit 0), 65 / 69 IPv6 static router 1 / 2
 * address, 67 / 71 its prefix length, 68 / 72 its prefix value.
 * <p>
 * Vendor commands (netFn 0x30; the LAN interface mode itself is AlertCommands'): 0x83 dedicated
 * link configuration (0 auto negotiation), 0x84 link status (9 bytes: 1 active interface,
 * 0 dedicated; 3 dedicated duplex, 4 dedicated link, 5 dedicated speed; 7 shared link, 8 shared
 * speed and duplex), 0x85 get IPv4 DNS servers (their
 * texts, separated by a zero byte) / 0x86 set them (two times four address bytes, 0.0.0.0 for none;
 * no data clears both), 0x87 get / 0x88 set DHCPv6 mode (0 stateless, 1 stateful, 2 disabled),
 * 0x89 IPv6 addresses (16 address bytes and the prefix length each), 0x8A add (data 1) or remove
 * (data 0) one such address, 0x8B get / 0x8C set IPv6 autoconfiguration (1 on), 0x8D get / 0x8E set
 * the IPv6 DNS server (text; no data clears it), 0x8F the DHCPv6 DUID, 0x90 get / 0x91 set the host
 * name (text, 1 to 63 characters), 0x92 get / 0x93 set one NTP block (selector first: 0 the
 * settings, 7 bytes: NTP on, time zone "+hhmm", daylight saving on; 1 / 2 the primary / secondary
 * server name, text ending at the first zero byte).
 * <p>
 * Redfish: /redfish/v1/Managers/1/NetworkProtocol (GET, PATCH) with the host name and
 * NTP {ProtocolEnabled, NTPServers, Oem {TimeZone "+hh:mm", DaylightSavingTime}}, the same
 * settings as the vendor NTP commands.
 */
public final class NetworkCommands {

	static final int OEM = 0x30;

	public static final class State {
		public byte[] ip = new byte[4];
		public int ipSource = 1;
		public byte[] mask = { (byte) 255, 0, 0, 0 };
		public byte[] gateway = new byte[4];
		public boolean vlan;
		public int vlanId;
		public int protocol = 2;
		public boolean staticRouter;
		public byte[][] routerIp = new byte[2][16];
		public int[] prefixLength = new int[2];
		public byte[][] prefix = new byte[2][16];

		public String dns1 = "";
		public String dns2 = "";
		public int dhcpv6Mode = 2;
		/** 17 bytes each: address and prefix length. */
		public List<byte[]> ipv6 = new ArrayList<>();
		public boolean autoConfig = true;
		public String ipv6Dns = "";
		public String hostName = "standin";

		public boolean ntp;
		public String timeZone = "+0000";
		public boolean daylightSaving;
		public String ntpPrimary = "";
		public String ntpSecondary = "";
	}

	static void register(StandInBmc bmc) {
		try {
			bmc.state.area(State.class).ip = InetAddress.getByName(bmc.address).getAddress();
		} catch (UnknownHostException e) {
			// keeps 0.0.0.0
		}
		bmc.register(OEM, 0x83, USER, r -> ok(0));
		// both links are up at 1G full duplex; the shared one is active in the shared LAN mode
		bmc.register(OEM, 0x84, USER, r -> ok(0, r.state.area(AlertCommands.State.class).lanMode == 1 ? 1 : 0, 0, 1, 1, 2, 0, 1, 7));
		bmc.register(OEM, 0x85, USER, r -> {
			State s = state(r);
			return ok((s.dns1.isEmpty() && s.dns2.isEmpty() ? "" : s.dns1 + "\0" + s.dns2).getBytes(StandardCharsets.US_ASCII));
		});
		bmc.register(OEM, 0x86, ADMINISTRATOR, r -> {
			State s = state(r);
			if (r.data.length == 0) {
				s.dns1 = "";
				s.dns2 = "";
				return ok();
			}
			if (r.data.length != 8)
				return fail(0xC7);
			s.dns1 = dottedOrNone(Arrays.copyOfRange(r.data, 0, 4));
			s.dns2 = dottedOrNone(Arrays.copyOfRange(r.data, 4, 8));
			return ok();
		});
		bmc.register(OEM, 0x87, USER, r -> ok(state(r).dhcpv6Mode));
		bmc.register(OEM, 0x88, ADMINISTRATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			if ((r.data[0] & 0xFF) > 2)
				return fail(0xCC);
			state(r).dhcpv6Mode = r.data[0];
			return ok();
		});
		bmc.register(OEM, 0x89, USER, r -> {
			List<byte[]> list = state(r).ipv6;
			byte[] d = new byte[list.size() * 17];
			for (int i = 0; i < list.size(); i++)
				System.arraycopy(list.get(i), 0, d, i * 17, 17);
			return ok(d);
		});
		bmc.register(OEM, 0x8A, ADMINISTRATOR, r -> {
			State s = state(r);
			if (r.data.length != 18)
				return fail(0xC7);
			byte[] entry = Arrays.copyOfRange(r.data, 1, 18);
			if ((entry[16] & 0xFF) > 128)
				return fail(0xCC);
			byte[] found = null;
			for (byte[] e : s.ipv6)
				if (Arrays.equals(e, entry))
					found = e;
			if (r.data[0] == 0) {
				if (found == null)
					return fail(0xCC);
				s.ipv6.remove(found);
			} else if (found == null) {
				s.ipv6.add(entry);
			}
			return ok();
		});
		bmc.register(OEM, 0x8B, USER, r -> ok(state(r).autoConfig ? 1 : 0));
		bmc.register(OEM, 0x8C, ADMINISTRATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			state(r).autoConfig = r.data[0] != 0;
			return ok();
		});
		bmc.register(OEM, 0x8D, USER, r -> ok(state(r).ipv6Dns.getBytes(StandardCharsets.US_ASCII)));
		bmc.register(OEM, 0x8E, ADMINISTRATOR, r -> {
			state(r).ipv6Dns = text(r.data, 0);
			return ok();
		});
		bmc.register(OEM, 0x8F, USER, r -> {
			// DUID-LL: type 3, hardware type 1 (Ethernet), the MAC address
			byte[] mac = r.state.area(LanCommands.State.class).mac;
			byte[] d = { 0x00, 0x03, 0x00, 0x01, 0, 0, 0, 0, 0, 0 };
			System.arraycopy(mac, 0, d, 4, 6);
			return ok(d);
		});
		bmc.register(OEM, 0x90, USER, r -> ok(state(r).hostName.getBytes(StandardCharsets.US_ASCII)));
		bmc.register(OEM, 0x91, ADMINISTRATOR, r -> {
			String name = text(r.data, 0);
			if (name.isEmpty() || name.length() > 63)
				return fail(0xC7);
			state(r).hostName = name;
			return ok();
		});
		bmc.register(OEM, 0x92, USER, r -> {
			State s = state(r);
			if (r.data.length < 1)
				return fail(0xC7);
			switch (r.data[0]) {
			case 0:
				byte[] d = new byte[7];
				d[0] = (byte) (s.ntp ? 1 : 0);
				System.arraycopy(s.timeZone.getBytes(StandardCharsets.US_ASCII), 0, d, 1, 5);
				d[6] = (byte) (s.daylightSaving ? 1 : 0);
				return ok(d);
			case 1:
				return ok(s.ntpPrimary.getBytes(StandardCharsets.US_ASCII));
			case 2:
				return ok(s.ntpSecondary.getBytes(StandardCharsets.US_ASCII));
			default:
				return fail(0xCC);
			}
		});
		bmc.register(OEM, 0x93, ADMINISTRATOR, r -> {
			State s = state(r);
			if (r.data.length < 1)
				return fail(0xC7);
			switch (r.data[0]) {
			case 0:
				if (r.data.length < 8)
					return fail(0xC7);
				String zone = new String(r.data, 2, 5, StandardCharsets.US_ASCII);
				if (!zone.matches("[+-]\\d{4}"))
					return fail(0xCC);
				s.ntp = r.data[1] != 0;
				s.timeZone = zone;
				s.daylightSaving = r.data[7] != 0;
				return ok();
			case 1:
				s.ntpPrimary = text(r.data, 1);
				return ok();
			case 2:
				s.ntpSecondary = text(r.data, 1);
				return ok();
			default:
				return fail(0xCC);
			}
		});

		String ntpPath = "/redfish/v1/Managers/1/NetworkProtocol";
		bmc.redfish("GET", ntpPath, (state, path, body) -> {
			State s = state.area(State.class);
			ObjectMapper m = new ObjectMapper();
			ObjectNode root = m.createObjectNode();
			root.put("@odata.id", ntpPath);
			root.put("Id", "NetworkProtocol");
			root.put("HostName", s.hostName);
			ObjectNode ntp = root.putObject("NTP");
			ntp.put("ProtocolEnabled", s.ntp);
			ntp.putArray("NTPServers").add(s.ntpPrimary).add(s.ntpSecondary);
			ObjectNode oem = ntp.putObject("Oem");
			oem.put("TimeZone", s.timeZone.substring(0, 3) + ":" + s.timeZone.substring(3));
			oem.put("DaylightSavingTime", s.daylightSaving);
			return new RedfishService.Reply(200, root.toString());
		});
		bmc.redfish("PATCH", ntpPath, (state, path, body) -> {
			State s = state.area(State.class);
			try {
				JsonNode ntp = new ObjectMapper().readTree(body).path("NTP");
				JsonNode servers = ntp.path("NTPServers");
				String zone = ntp.path("Oem").path("TimeZone").asText(null);
				if (zone != null && !zone.matches("[+-]\\d\\d:\\d\\d"))
					return new RedfishService.Reply(400, "{\"error\":{\"message\":\"TimeZone\"}}");
				if (ntp.has("ProtocolEnabled"))
					s.ntp = ntp.get("ProtocolEnabled").asBoolean();
				if (servers.isArray()) {
					s.ntpPrimary = servers.path(0).asText("");
					s.ntpSecondary = servers.path(1).asText("");
				}
				if (zone != null)
					s.timeZone = zone.replace(":", "");
				if (ntp.path("Oem").has("DaylightSavingTime"))
					s.daylightSaving = ntp.path("Oem").get("DaylightSavingTime").asBoolean();
				return new RedfishService.Reply(204, "");
			} catch (java.io.IOException e) {
				return new RedfishService.Reply(400, "{\"error\":{\"message\":\"Malformed JSON\"}}");
			}
		});
	}

	/**
	 * Get LAN Configuration Parameters for the parameters of this area: the reply, or fail(0x80)
	 * for a parameter that the device does not have.
	 */
	static byte[] get(StandInBmc.Request r) {
		State s = state(r);
		int param = r.data[1] & 0x7F;
		byte[] d;
		switch (param) {
		case 3:
			d = s.ip;
			break;
		case 4:
			d = new byte[] { (byte) s.ipSource };
			break;
		case 6:
			d = s.mask;
			break;
		case 12:
			d = s.gateway;
			break;
		case 20:
			d = new byte[] { (byte) s.vlanId, (byte) ((s.vlan ? 0x80 : 0) | (s.vlanId >> 8)) };
			break;
		case 51:
			d = new byte[] { (byte) s.protocol };
			break;
		case 64:
			d = new byte[] { (byte) (s.staticRouter ? 1 : 0) };
			break;
		case 65:
		case 69:
			d = s.routerIp[param == 65 ? 0 : 1];
			break;
		case 67:
		case 71:
			d = new byte[] { (byte) s.prefixLength[param == 67 ? 0 : 1] };
			break;
		case 68:
		case 72:
			d = s.prefix[param == 68 ? 0 : 1];
			break;
		default:
			return fail(0x80);
		}
		byte[] reply = new byte[d.length + 1];
		reply[0] = 0x11; // parameter revision
		System.arraycopy(d, 0, reply, 1, d.length);
		return ok(reply);
	}

	/**
	 * Set LAN Configuration Parameters for the parameters of this area (data from byte 2 on).
	 */
	static byte[] set(StandInBmc.Request r) {
		State s = state(r);
		int param = r.data[1] & 0x7F;
		byte[] d = Arrays.copyOfRange(r.data, 2, r.data.length);
		int length;
		switch (param) {
		case 3:
		case 6:
		case 12:
			length = 4;
			break;
		case 20:
			length = 2;
			break;
		case 65:
		case 68:
		case 69:
		case 72:
			length = 16;
			break;
		case 4:
		case 51:
		case 64:
		case 67:
		case 71:
			length = 1;
			break;
		default:
			return fail(0x80);
		}
		if (d.length != length)
			return fail(0xC7);
		int v = d[0] & 0xFF;
		switch (param) {
		case 3:
			s.ip = d;
			break;
		case 6:
			s.mask = d;
			break;
		case 12:
			s.gateway = d;
			break;
		case 4:
			if (v < 1 || v > 2)
				return fail(0xCC);
			s.ipSource = v;
			break;
		case 20:
			s.vlanId = v | (d[1] & 0x0F) << 8;
			s.vlan = (d[1] & 0x80) != 0;
			break;
		case 51:
			if (v > 2)
				return fail(0xCC);
			s.protocol = v;
			break;
		case 64:
			s.staticRouter = (v & 1) != 0;
			break;
		case 65:
		case 69:
			s.routerIp[param == 65 ? 0 : 1] = d;
			break;
		case 67:
		case 71:
			if (v > 128)
				return fail(0xCC);
			s.prefixLength[param == 67 ? 0 : 1] = v;
			break;
		default: // 68, 72
			s.prefix[param == 68 ? 0 : 1] = d;
			break;
		}
		return ok();
	}

	private static State state(StandInBmc.Request r) {
		return r.state.area(State.class);
	}

	/** The text of the data from the offset up to the first zero byte. */
	private static String text(byte[] data, int offset) {
		int end = offset;
		while (end < data.length && data[end] != 0)
			end++;
		return new String(data, offset, end - offset, StandardCharsets.US_ASCII);
	}

	/** The dotted form of four address bytes; "" for 0.0.0.0. */
	private static String dottedOrNone(byte[] a) {
		if ((a[0] | a[1] | a[2] | a[3]) == 0)
			return "";
		return (a[0] & 0xFF) + "." + (a[1] & 0xFF) + "." + (a[2] & 0xFF) + "." + (a[3] & 0xFF);
	}
}
