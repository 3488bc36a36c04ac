// Stand-in for a MicroBlade chassis management module (CMM): the chassis OEM commands (netFn 0x30)
// of a stand-in device started as a micro-blade chassis, with the blades and nodes, power supplies,
// fan modules, switches and the redundant CMM of its chassis.
package standin;

import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The micro-blade chassis commands, answered only by a device made a micro-blade chassis with
 * {@link #makeMicroBlade(StandInBmc, int)} (a plain device answers them "invalid command", 0xC1):
 * 0xD0 chassis, 0xD1 blade, 0xD2 node settings, 0xD3 node sensors, 0xD4 node power, 0xD5 node UID,
 * 0xD6 power supply or fan module, 0xD7 power supply power, 0xD8 fan mode, 0xD9 fan speed,
 * 0xDA switch, 0xDB switch setting; their data and replies are described in the replacement
 * library's IPMIMicroBladeOEMCommand. The setting commands need the operator level. A slot number
 * out of range is refused with 0xC9, an empty slot or a node that has not reported with 0xCB, a
 * request too short with 0xC7 and a value out of range with 0xCC.
 */
public final class MicroBladeCommands {

	static final int NETFN = 0x30;

	static final int GET_CHASSIS = 0xD0, GET_BLADE = 0xD1, GET_NODE_INFO = 0xD2, GET_NODE_SENSORS = 0xD3,
			NODE_POWER = 0xD4, NODE_UID = 0xD5, GET_POWER_SUPPLY = 0xD6, POWER_SUPPLY_POWER = 0xD7, FAN_MODE = 0xD8,
			FAN_SPEED = 0xD9, GET_SWITCH = 0xDA, SET_SWITCH = 0xDB;

	/** The GUID family of a micro-blade chassis module (IPMIMessagingCommand.MICROBLADECMM). */
	static final int FAMILY_MICROBLADE_CMM = 0x0F;

	/** One node of a blade. */
	public static final class Node {
		/** The node has reported its status to the chassis. */
		public boolean initialized;
		/** 0 off, 1 on, 2 failure. */
		public int power;
		public boolean uid;
		/** 0 normal, 1 warning, 2 error, 3 flashing. */
		public int state;
		public int ipSource = 1;
		/** The address of the node's controller. */
		public String bmcIp;
		public String netMask = "255.0.0.0", gateway = "127.0.0.1";
		public byte[] mac = new byte[6];
		public int firmwareMajor = 1, firmwareMinor = 0x10, cpuCount = 1, memoryGB = 64;
		public String biosVersion = "2.1", biosDate = "03/15/2024", productName = "Stand-in node", serialNumber,
				cpuType = "Stand-in CPU 16C", hostName;
		/** The account of the node's controller that the chassis keeps. */
		public String user = "ADMIN", password = "ADMIN";
		/** Sensor number to value, as CmmCommands' blades. */
		public final Map<Integer, Integer> sensors = new LinkedHashMap<>();
	}

	public static final class Blade {
		public boolean present;
		public int nodeCount;
		public final Node[] nodes = new Node[4];

		Blade() {
			for (int i = 0; i < nodes.length; i++)
				nodes[i] = new Node();
		}
	}

	/** A power supply or fan module. */
	public static final class Supply {
		public boolean present;
		/** 0 off, 1 on, 2 failure. */
		public int power;
		public int error, fruVersion = 1, temperature = 35, temperatureLimit = 70, watts;
		/** In 0.1 A and 0.01 A. */
		public int dcCurrent, acCurrent;
		public int fan1 = 9800, fan1Limit = 2000, fan2 = 9600, fan2Limit = 2000;
		public String firmware = "1.3", model;
	}

	public static final class Switch {
		public boolean present;
		public int type = 5;
		public boolean powerOn, uid;
		public int error;
		public int ipSource = 1;
		public byte[] ip = new byte[4], mask = { (byte) 255, 0, 0, 0 }, gateway = { 127, 0, 0, 1 };
		public byte[] mac = new byte[6];
		public String firmware = "1.0.5", user = "ADMIN", password = "ADMIN";
		public int resets;
	}

	public static final class State {
		/** The device is a micro-blade chassis module. */
		public boolean microBlade;
		public int middlePlaneType;
		public int cmmSlots, supplySlots, switchSlots, fanSlots;
		public final Blade[] blades = new Blade[28];
		public final Supply[] supplies = new Supply[8];
		public final Supply[] fans = new Supply[3];
		public final Switch[] switches = new Switch[4];
		/** 0 automatic, 1 manual at fanSpeed (a step from 0 to 9). */
		public int fanMode, fanSpeed = 4;
		/** This CMM's slot (from 0) and how it sees the other one. */
		public int cmmSlot;
		public boolean master = true, otherPresent, otherAlive, lanReady, dataSync;
		public int otherFirmwareMajor = 1, otherFirmwareMinor = 0x52;
		public byte[] otherMac = { 0x02, 0x00, 0x00, 0x00, 0x0C, 0x02 };
		public String otherBuildTime = "2024-01-15 10:20:30";

		State() {
			for (int i = 0; i < blades.length; i++)
				blades[i] = new Blade();
			for (int i = 0; i < supplies.length; i++)
				supplies[i] = new Supply();
			for (int i = 0; i < fans.length; i++)
				fans[i] = new Supply();
			for (int i = 0; i < switches.length; i++)
				switches[i] = new Switch();
		}
	}

	/**
	 * Makes the device a micro-blade chassis module with the middle plane type 6 (28 blades, two
	 * CMMs, 8 power supplies, 4 switches) or 4 (one CMM, 8 power supplies, 4 switches, 3 fan
	 * modules). Its GUID names the family; blades A1 to A4 and B1 hold four nodes, A5 two, all of
	 * them on except A2's node 3, with A1's node 1 lit and A4's node 4 in error; each node's
	 * controller is reached at the chassis's own address. Power supplies 1 to 4 are on, switches 1
	 * and 2 present, and on type 6 the other CMM is alive and synchronized, on type 4 the fan
	 * modules run. The CMM's FRU 1 and the middle plane's FRU 2 are filled.
	 */
	public static void makeMicroBlade(StandInBmc bmc, int middlePlaneType) {
		synchronized (bmc.state) {
			bmc.state.setFamily(FAMILY_MICROBLADE_CMM);
			State s = bmc.state.area(State.class);
			s.microBlade = true;
			s.middlePlaneType = middlePlaneType;
			boolean four = middlePlaneType == 4;
			s.cmmSlots = four ? 1 : 2;
			s.supplySlots = 8;
			s.switchSlots = 4;
			s.fanSlots = four ? 3 : 0;
			int[] bladesWithNodes = { 0, 1, 2, 3, 4, 14 };
			for (int b : bladesWithNodes) {
				Blade blade = s.blades[b];
				blade.present = true;
				blade.nodeCount = b == 4 ? 2 : 4;
				for (int n = 0; n < blade.nodeCount; n++) {
					Node node = blade.nodes[n];
					node.initialized = true;
					node.power = 1;
					node.bmcIp = bmc.address;
					node.mac = new byte[] { 0x02, 0x00, 0x00, 0x00, (byte) b, (byte) n };
					node.serialNumber = "SN" + (1000 + b * 4 + n);
					node.hostName = "node-" + (b < 14 ? "a" + (b + 1) : "b" + (b - 13)) + "-" + (n + 1);
					CmmCommands.sensors(node.sensors, 0);
				}
			}
			s.blades[1].nodes[2].power = 0;
			s.blades[0].nodes[0].uid = true;
			s.blades[3].nodes[3].state = 2;
			for (int i = 0; i < 4; i++) {
				Supply p = s.supplies[i];
				p.present = true;
				p.power = 1;
				p.watts = 2000;
				p.dcCurrent = 412;
				p.acCurrent = 385;
				p.model = "Stand-in PSU 2000W";
			}
			for (int i = 0; i < s.fanSlots; i++) {
				Supply f = s.fans[i];
				f.present = true;
				f.power = 1;
				f.model = "Stand-in fan module";
				f.firmware = "1.1";
			}
			for (int i = 0; i < 2; i++) {
				Switch w = s.switches[i];
				w.present = true;
				w.powerOn = true;
				w.ip = new byte[] { 127, 0, 1, (byte) (11 + i) };
				w.mac = new byte[] { 0x02, 0x00, 0x00, 0x00, 0x0D, (byte) i };
			}
			s.otherPresent = s.otherAlive = s.lanReady = s.dataSync = !four;
			FruCommands.State fru = bmc.state.area(FruCommands.State.class);
			fru.images.put(1, FruCommands.image(14747040, new String[] { "Stand-in", "Stand-in CMM", "CM0000001", "CM-0001" },
					new String[] { "Stand-in", "Stand-in CMM", "CMM-SI-01", "1.0", "CM0000001", "" }));
			fru.images.put(2, FruCommands.image(14747040, new String[] { "Stand-in", "Stand-in middle plane", "MP0000001", "MP-0001" },
					new String[] { "Stand-in", "Stand-in micro-blade chassis", "MBC-SI-01", "1.0", "MB0000001", "Chassis-1" }));
		}
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, GET_CHASSIS, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			write(d, s.middlePlaneType, s.cmmSlots, s.supplySlots, s.switchSlots, s.fanSlots, s.fanMode, s.fanSpeed, s.cmmSlot,
					(s.master ? 1 : 0) | (s.otherPresent ? 2 : 0) | (s.otherAlive ? 4 : 0) | (s.lanReady ? 8 : 0)
							| (s.dataSync ? 16 : 0),
					s.otherFirmwareMajor, s.otherFirmwareMinor);
			d.write(s.otherMac, 0, 6);
			text(d, s.otherBuildTime);
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, GET_BLADE, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			Blade b = slot(s.blades, r.data, 0, s.blades.length);
			if (b == null)
				return fail(r.data.length < 1 ? 0xC7 : 0xC9);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			write(d, b.present ? 1 : 0, b.nodeCount);
			for (Node n : b.nodes)
				write(d, n.initialized ? 1 : 0, n.power, n.uid ? 2 : 0, n.state << 1);
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, GET_NODE_INFO, USER, r -> {
			byte[] refused = refusal(r, 2);
			if (refused != null)
				return refused;
			Node n = node(r);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			write(d, n.ipSource);
			for (String a : new String[] { n.bmcIp, n.netMask, n.gateway })
				for (String part : a.split("\\."))
					d.write(Integer.parseInt(part));
			d.write(n.mac, 0, 6);
			write(d, n.firmwareMajor, n.firmwareMinor, n.cpuCount, n.memoryGB, n.memoryGB >> 8);
			for (String t : new String[] { n.biosVersion, n.biosDate, n.productName, n.serialNumber, n.cpuType, n.hostName,
					n.user, n.password })
				text(d, t);
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, GET_NODE_SENSORS, USER, r -> {
			byte[] refused = refusal(r, 2);
			if (refused != null)
				return refused;
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			d.write(0); // board type: the shared sensors only
			for (Map.Entry<Integer, Integer> e : node(r).sensors.entrySet())
				write(d, e.getKey(), e.getValue(), e.getValue() >> 8);
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, NODE_POWER, OPERATOR, r -> {
			byte[] refused = refusal(r, 3);
			if (refused != null)
				return refused;
			node(r).power = r.data[2] != 0 ? 1 : 0;
			return ok();
		});
		bmc.register(NETFN, NODE_UID, OPERATOR, r -> {
			byte[] refused = refusal(r, 3);
			if (refused != null)
				return refused;
			node(r).uid = r.data[2] != 0;
			return ok();
		});
		bmc.register(NETFN, GET_POWER_SUPPLY, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			if (r.data.length < 2)
				return fail(0xC7);
			boolean fan = r.data[0] != 0;
			Supply p = slot(fan ? s.fans : s.supplies, r.data, 1, fan ? s.fanSlots : s.supplySlots);
			if (p == null)
				return fail(0xC9);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			write(d, p.present ? 1 : 0, p.power, p.error, p.fruVersion, p.temperature, p.temperatureLimit);
			for (int v : new int[] { p.watts, p.dcCurrent, p.acCurrent, p.fan1, p.fan1Limit, p.fan2, p.fan2Limit })
				write(d, v, v >> 8);
			text(d, p.present ? p.firmware : "");
			text(d, p.present ? p.model : "");
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, POWER_SUPPLY_POWER, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			Supply p = slot(s.supplies, r.data, 0, s.supplySlots);
			if (p == null || r.data.length < 2)
				return fail(r.data.length < 2 ? 0xC7 : 0xC9);
			if (!p.present)
				return fail(0xCB);
			p.power = r.data[1] != 0 ? 1 : 0;
			return ok();
		});
		bmc.register(NETFN, FAN_MODE, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			if (r.data.length < 1)
				return fail(0xC7);
			s.fanMode = r.data[0] != 0 ? 0 : 1;
			return ok();
		});
		bmc.register(NETFN, FAN_SPEED, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			if (r.data.length < 1)
				return fail(0xC7);
			if (r.data[0] < 0 || r.data[0] > 9)
				return fail(0xCC);
			s.fanSpeed = r.data[0];
			return ok();
		});
		bmc.register(NETFN, GET_SWITCH, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			Switch w = slot(s.switches, r.data, 0, s.switchSlots);
			if (w == null)
				return fail(r.data.length < 1 ? 0xC7 : 0xC9);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			write(d, w.present ? 1 : 0, w.type, w.powerOn ? 1 : 0, w.uid ? 1 : 0, w.error, w.ipSource);
			d.write(w.ip, 0, 4);
			d.write(w.mask, 0, 4);
			d.write(w.gateway, 0, 4);
			d.write(w.mac, 0, 6);
			text(d, w.present ? w.firmware : "");
			text(d, w.present ? w.user : "");
			text(d, w.present ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : "");
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, SET_SWITCH, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.microBlade)
				return fail(0xC1);
			Switch w = slot(s.switches, r.data, 0, s.switchSlots);
			if (w == null || r.data.length < 2)
				return fail(r.data.length < 2 ? 0xC7 : 0xC9);
			if (!w.present)
				return fail(0xCB);
			int length = r.data.length - 2;
			switch (r.data[1]) {
			case 1: // IP source
				if (length < 1)
					return fail(0xC7);
				if (r.data[2] != 1 && r.data[2] != 2)
					return fail(0xCC);
				w.ipSource = r.data[2];
				break;
			case 2: // IP address, subnet mask, gateway
			case 3:
			case 4:
				if (length < 4)
					return fail(0xC7);
				byte[] a = Arrays.copyOfRange(r.data, 2, 6);
				if (r.data[1] == 2)
					w.ip = a;
				else if (r.data[1] == 3)
					w.mask = a;
				else
					w.gateway = a;
				break;
			case 5: // password
				if (length < 1)
					return fail(0xCC);
				w.password = new String(r.data, 2, length, StandardCharsets.US_ASCII);
				break;
			case 6: // power
				if (length < 1)
					return fail(0xC7);
				w.powerOn = r.data[2] != 0;
				break;
			case 7: // reset: the switch restarts and runs
				w.resets++;
				w.powerOn = true;
				break;
			case 8: // UID
				if (length < 1)
					return fail(0xC7);
				w.uid = r.data[2] != 0;
				break;
			default:
				return fail(0xCC);
			}
			return ok();
		});
	}

	/** Why a node request (blade, node, then more bytes up to length) is refused, or null. */
	private static byte[] refusal(StandInBmc.Request r, int length) {
		State s = r.state.area(State.class);
		if (!s.microBlade)
			return fail(0xC1);
		if (r.data.length < length)
			return fail(0xC7);
		Blade b = slot(s.blades, r.data, 0, s.blades.length);
		if (b == null || r.data[1] < 1 || r.data[1] > 4)
			return fail(0xC9);
		if (!b.present || !b.nodes[r.data[1] - 1].initialized)
			return fail(0xCB);
		return null;
	}

	private static Node node(StandInBmc.Request r) {
		return r.state.area(State.class).blades[r.data[0] - 1].nodes[r.data[1] - 1];
	}

	/** The slot named by the data byte at pos (from 1 to count), or null when there is none such. */
	private static <T> T slot(T[] slots, byte[] data, int pos, int count) {
		if (data.length <= pos || data[pos] < 1 || data[pos] > count)
			return null;
		return slots[data[pos] - 1];
	}

	private static void write(ByteArrayOutputStream d, int... values) {
		for (int v : values)
			d.write(v);
	}

	private static void text(ByteArrayOutputStream d, String t) {
		byte[] b = t.getBytes(StandardCharsets.US_ASCII);
		d.write(b, 0, b.length);
		d.write(0);
	}
}
