// Stand-in for a server's management controller: the system event log (SEL, storage commands of
// netFn 0x0A), the maintenance event log (vendor commands 0x60 / 0x61) and the Redfish log entries
// of both, all from the same state of the stand-in device.
package standin;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The SEL commands of the IPMI specification: Get SEL Info (0x40), Reserve SEL (0x42), Get SEL
 * Entry (0x43), Clear SEL (0x47; the log is emptied and, as a controller does, the "log area
 * reset/cleared" entry of the Event Logging Disabled sensor is added), Get SEL Time (0x48) and Set
 * SEL Time (0x49). The maintenance event log (what was done to the controller: interface, user,
 * source and description per entry) is read with vendor command 0x60 (data: the entry index, two
 * bytes, least significant first, from 0; reply: the entry count, two bytes, then for an index
 * below the count the time stamp, four bytes, and interface, user, source and description as
 * NUL-terminated ASCII text) and cleared with 0x61. Clearing or setting the time of the SEL over
 * IPMI adds a maintenance entry. Redfish serves the SEL at {@link #SYSTEM_LOG} and the maintenance
 * log at {@link #MANAGER_LOG}.
 */
public final class SelCommands {

	static final int NETFN = 0x0A;

	public static final String SYSTEM_LOG = "/redfish/v1/Systems/1/LogServices/Log1/Entries";

	public static final String MANAGER_LOG = "/redfish/v1/Managers/1/LogServices/Log1/Entries";

	/**
	 * Sensor numbers of the SEL entries: the sensors of the repository in SensorCommands, and the
	 * controller's own event logging sensor, which has no record there.
	 */
	public static final int CPU_TEMP = 0x01, VOLT_12V = 0x10, FAN1 = 0x20, PS1_STATUS = 0x40, CHASSIS_INTRUSION = 0x41,
			BATTERY = 0x50, HDD_STATUS = 0x51, EVENT_LOG = 0x90;

	/** Sensor type codes and event/reading type codes used here. */
	public static final int TEMPERATURE = 0x01, VOLTAGE = 0x02, FAN = 0x04, PHYSICAL_SECURITY = 0x05, POWER_SUPPLY = 0x08,
			DRIVE_SLOT = 0x0D, EVENT_LOGGING_DISABLED = 0x10, BATTERY_TYPE = 0x29;

	public static final int THRESHOLD = 0x01, SENSOR_SPECIFIC = 0x6F;

	private static final String[] THRESHOLD_EVENTS = { "Lower Non-critical - going low", "Lower Non-critical - going high",
			"Lower Critical - going low", "Lower Critical - going high", "Lower Non-recoverable - going low",
			"Lower Non-recoverable - going high", "Upper Non-critical - going low", "Upper Non-critical - going high",
			"Upper Critical - going low", "Upper Critical - going high", "Upper Non-recoverable - going low",
			"Upper Non-recoverable - going high" };

	/** One system event record (record type 0x02). */
	public static final class Event {
		public int id;
		/** Seconds since 1970-01-01 UTC by the SEL clock. */
		public long time;
		/** 0x0020 the controller, 0x0001 the BIOS. */
		public int generator;
		public int sensorType;
		public int sensorNumber;
		public boolean deassertion;
		public int eventType;
		public int data1;
		public int data2;
		public int data3;

		/** The 16 bytes of the record as Get SEL Entry returns them. */
		byte[] bytes() {
			return new byte[] { (byte) id, (byte) (id >> 8), 0x02, (byte) time, (byte) (time >> 8), (byte) (time >> 16),
					(byte) (time >> 24), (byte) generator, (byte) (generator >> 8), 0x04, (byte) sensorType, (byte) sensorNumber,
					(byte) ((deassertion ? 0x80 : 0x00) | eventType), (byte) data1, (byte) data2, (byte) data3 };
		}
	}

	/** One entry of the maintenance event log. */
	public static final class MaintenanceEntry {
		public long time;
		public String iface;
		public String user;
		public String source;
		public String description;
	}

	public static final class State {
		public final List<Event> sel = new ArrayList<>();
		public final List<MaintenanceEntry> mel = new ArrayList<>();
		/** Most recent addition and erase, SEL clock seconds. */
		public long lastAddition;
		public long lastErase;
		/** The SEL clock minus this machine's clock, in seconds (Set SEL Time moves it). */
		public long clockOffset;
		public int reservation;
		/** How many entries the log holds at most. */
		public int capacity = 512;
		private int nextId = 1;

		State() {
			long t = now() - 3 * 24 * 3600;
			lastErase = t;
			add(0x0020, EVENT_LOGGING_DISABLED, EVENT_LOG, SENSOR_SPECIFIC, false, 0x02, 0xFF, 0xFF, t);
			add(0x0020, POWER_SUPPLY, PS1_STATUS, SENSOR_SPECIFIC, false, 0x01, 0xFF, 0xFF, t += 3600);
			add(0x0020, POWER_SUPPLY, PS1_STATUS, SENSOR_SPECIFIC, true, 0x01, 0xFF, 0xFF, t += 600);
			add(0x0020, TEMPERATURE, CPU_TEMP, THRESHOLD, false, 0x57, 86, 85, t += 7200);
			add(0x0020, TEMPERATURE, CPU_TEMP, THRESHOLD, true, 0x57, 80, 85, t += 900);
			add(0x0020, FAN, FAN1, THRESHOLD, false, 0x52, 4, 5, t += 5400);
			add(0x0020, VOLTAGE, VOLT_12V, THRESHOLD, false, 0x50, 184, 185, t += 3600);
			add(0x0020, VOLTAGE, VOLT_12V, THRESHOLD, true, 0x50, 190, 185, t += 60);
			add(0x0020, DRIVE_SLOT, HDD_STATUS, SENSOR_SPECIFIC, false, 0x01, 0xFF, 0xFF, t += 36000);
			add(0x0020, DRIVE_SLOT, HDD_STATUS, SENSOR_SPECIFIC, true, 0x01, 0xFF, 0xFF, t += 1200);
			add(0x0020, BATTERY_TYPE, BATTERY, SENSOR_SPECIFIC, false, 0x00, 0xFF, 0xFF, t += 3600);
			add(0x0020, PHYSICAL_SECURITY, CHASSIS_INTRUSION, SENSOR_SPECIFIC, false, 0x00, 0xFF, 0xFF, t += 7200);
			t = now() - 5 * 24 * 3600;
			log("Redfish", "ADMIN", "127.0.0.1", "BMC firmware updated to 01.02", t);
			log("Web", "ADMIN", "127.0.0.1", "BIOS updated to 1.0a", t += 1800);
			log("IPMI", "ADMIN", "127.0.0.1", "Fan mode set to Optimal", t += 86400);
			log("Web", "ADMIN", "127.0.0.1", "Network settings changed", t += 7200);
			log("Redfish", "ADMIN", "127.0.0.1", "User operator added", t += 3600);
		}

		/** The SEL clock now. */
		public long now() {
			return System.currentTimeMillis() / 1000 + clockOffset;
		}

		/** Adds a system event record and returns it. */
		public Event add(int generator, int sensorType, int sensorNumber, int eventType, boolean deassertion, int data1,
				int data2, int data3, long time) {
			Event e = new Event();
			e.id = nextId++;
			e.time = time;
			e.generator = generator;
			e.sensorType = sensorType;
			e.sensorNumber = sensorNumber;
			e.eventType = eventType;
			e.deassertion = deassertion;
			e.data1 = data1;
			e.data2 = data2;
			e.data3 = data3;
			sel.add(e);
			lastAddition = time;
			return e;
		}

		/** Empties the SEL; the controller then logs that its log was cleared. */
		public void clear() {
			sel.clear();
			nextId = 1;
			lastErase = now();
			reservation++;
			add(0x0020, EVENT_LOGGING_DISABLED, EVENT_LOG, SENSOR_SPECIFIC, false, 0x02, 0xFF, 0xFF, lastErase);
		}

		/** Adds a maintenance log entry. */
		public void log(String iface, String user, String source, String description, long time) {
			MaintenanceEntry m = new MaintenanceEntry();
			m.time = time;
			m.iface = iface;
			m.user = user;
			m.source = source;
			m.description = description;
			mel.add(m);
		}

		private Event find(int id) {
			if (sel.isEmpty())
				return null;
			if (id == 0x0000)
				return sel.get(0);
			if (id == 0xFFFF)
				return sel.get(sel.size() - 1);
			for (Event e : sel)
				if (e.id == id)
					return e;
			return null;
		}
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x40, USER, r -> {
			State s = r.state.area(State.class);
			int free = (s.capacity - s.sel.size()) * 16;
			return ok(0x51, s.sel.size(), s.sel.size() >> 8, free, free >> 8, (int) s.lastAddition, (int) (s.lastAddition >> 8),
					(int) (s.lastAddition >> 16), (int) (s.lastAddition >> 24), (int) s.lastErase, (int) (s.lastErase >> 8),
					(int) (s.lastErase >> 16), (int) (s.lastErase >> 24), 0x02);
		});
		bmc.register(NETFN, 0x42, USER, r -> {
			State s = r.state.area(State.class);
			s.reservation = (s.reservation + 1) & 0xFFFF;
			if (s.reservation == 0)
				s.reservation = 1;
			return ok(s.reservation, s.reservation >> 8);
		});
		bmc.register(NETFN, 0x43, USER, r -> {
			if (r.data.length < 6)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int offset = r.data[4] & 0xFF;
			int count = r.data[5] & 0xFF;
			if (offset != 0 && u16(r.data, 0) != s.reservation)
				return fail(0xC5);
			Event e = s.find(u16(r.data, 2));
			if (e == null)
				return fail(0xCB);
			int i = s.sel.indexOf(e);
			int next = i + 1 < s.sel.size() ? s.sel.get(i + 1).id : 0xFFFF;
			byte[] record = e.bytes();
			if (offset > record.length)
				return fail(0xC9);
			int n = count == 0xFF ? record.length - offset : Math.min(count, record.length - offset);
			byte[] d = new byte[2 + n];
			d[0] = (byte) next;
			d[1] = (byte) (next >> 8);
			System.arraycopy(record, offset, d, 2, n);
			return ok(d);
		});
		bmc.register(NETFN, 0x47, OPERATOR, r -> {
			if (r.data.length < 6)
				return fail(0xC7);
			State s = r.state.area(State.class);
			if (u16(r.data, 0) != s.reservation)
				return fail(0xC5);
			if (r.data[2] != 'C' || r.data[3] != 'L' || r.data[4] != 'R')
				return fail(0xCC);
			if ((r.data[5] & 0xFF) == 0xAA) {
				s.clear();
				s.log("IPMI", r.session.user.name, "LAN", "System event log cleared", s.now());
			}
			return ok(0x01);
		});
		bmc.register(NETFN, 0x48, USER, r -> {
			long t = r.state.area(State.class).now();
			return ok((int) t, (int) (t >> 8), (int) (t >> 16), (int) (t >> 24));
		});
		bmc.register(NETFN, 0x49, OPERATOR, r -> {
			if (r.data.length < 4)
				return fail(0xC7);
			State s = r.state.area(State.class);
			long t = StandInBmc.u32(r.data, 0);
			s.clockOffset = t - System.currentTimeMillis() / 1000;
			s.log("IPMI", r.session.user.name, "LAN", "SEL time set to " + time(t), t);
			return ok();
		});
		bmc.register(OemCommands.NETFN, 0x60, USER, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int index = u16(r.data, 0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(s.mel.size());
			out.write(s.mel.size() >> 8);
			if (index < s.mel.size()) {
				MaintenanceEntry m = s.mel.get(index);
				out.writeBytes(StandInBmc.le32((int) m.time));
				for (String text : new String[] { m.iface, m.user, m.source, m.description }) {
					out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
					out.write(0);
				}
			}
			return ok(out.toByteArray());
		});
		bmc.register(OemCommands.NETFN, 0x61, ADMINISTRATOR, r -> {
			r.state.area(State.class).mel.clear();
			return ok();
		});
		bmc.redfish("GET", SYSTEM_LOG, (state, path, body) -> {
			ObjectNode root = collection(path, "System Event Log Entries");
			ArrayNode members = root.putArray("Members");
			for (Event e : state.area(State.class).sel) {
				ObjectNode m = member(members, path, e.id, e.time, severity(e));
				m.put("EntryType", "SEL");
				m.put("SensorType", sensorType(e.sensorType));
				m.put("SensorNumber", e.sensorNumber);
				m.put("Message", describe(state, e));
				m.put("EntryCode", e.deassertion ? "Deassert" : "Assert");
			}
			root.put("Members@odata.count", members.size());
			return new RedfishService.Reply(200, root.toString());
		});
		bmc.redfish("GET", MANAGER_LOG, (state, path, body) -> {
			ObjectNode root = collection(path, "Maintenance Event Log Entries");
			ArrayNode members = root.putArray("Members");
			List<MaintenanceEntry> mel = state.area(State.class).mel;
			for (int i = 0; i < mel.size(); i++) {
				MaintenanceEntry e = mel.get(i);
				ObjectNode m = member(members, path, i + 1, e.time, "OK");
				m.put("EntryType", "Oem");
				m.put("Message", e.description);
				ObjectNode oem = m.putObject("Oem").putObject("Supermicro");
				oem.put("Interface", e.iface);
				oem.put("User", e.user);
				oem.put("Source", e.source);
			}
			root.put("Members@odata.count", members.size());
			return new RedfishService.Reply(200, root.toString());
		});
	}

	private static ObjectNode collection(String path, String name) {
		ObjectNode root = new ObjectMapper().createObjectNode();
		root.put("@odata.id", path);
		root.put("@odata.type", "#LogEntryCollection.LogEntryCollection");
		root.put("Name", name);
		return root;
	}

	private static ObjectNode member(ArrayNode members, String path, int id, long time, String severity) {
		ObjectNode m = members.addObject();
		m.put("@odata.id", path + "/" + id);
		m.put("@odata.type", "#LogEntry.v1_9_0.LogEntry");
		m.put("Id", String.valueOf(id));
		m.put("Name", "Log Entry " + id);
		m.put("Created", time(time).replace(' ', 'T') + "+00:00");
		m.put("Severity", severity);
		return m;
	}

	/** Redfish time stamp without its offset: "2024-01-02 03:04:05". */
	private static String time(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(seconds * 1000));
	}

	private static String severity(Event e) {
		if (e.deassertion)
			return "OK";
		if (e.eventType == THRESHOLD) {
			int offset = e.data1 & 0x0F;
			return offset <= 1 || offset == 6 || offset == 7 ? "Warning" : "Critical";
		}
		switch (e.sensorType) {
		case POWER_SUPPLY:
			return "Critical";
		case PHYSICAL_SECURITY:
		case DRIVE_SLOT:
		case BATTERY_TYPE:
			return "Warning";
		default:
			return "OK";
		}
	}

	private static String sensorType(int type) {
		switch (type) {
		case TEMPERATURE:
			return "Temperature";
		case VOLTAGE:
			return "Voltage";
		case FAN:
			return "Fan";
		case PHYSICAL_SECURITY:
			return "Physical Chassis Security";
		case POWER_SUPPLY:
			return "Power Supply / Converter";
		case DRIVE_SLOT:
			return "Drive Slot/Bay";
		case EVENT_LOGGING_DISABLED:
			return "Event Logging Disabled";
		case BATTERY_TYPE:
			return "Battery";
		default:
			return "OEM";
		}
	}

	/** The Redfish message of an entry: the sensor and what happened, for a threshold event with the values. */
	private static String describe(BmcState state, Event e) {
		SensorCommands.Sensor sensor = state.area(SensorCommands.State.class).sensor(e.sensorNumber);
		String name = sensor != null ? sensor.name : e.sensorType == EVENT_LOGGING_DISABLED ? "Event Log" : "Sensor " + e.sensorNumber;
		int offset = e.data1 & 0x0F;
		if (e.eventType == THRESHOLD)
			return name + ": " + THRESHOLD_EVENTS[offset] + ", reading " + value(sensor, e.data2) + ", threshold "
					+ value(sensor, e.data3);
		switch (e.sensorType << 8 | offset) {
		case PHYSICAL_SECURITY << 8:
			return name + ": General Chassis Intrusion";
		case POWER_SUPPLY << 8 | 1:
			return name + ": Power Supply Failure detected";
		case DRIVE_SLOT << 8 | 1:
			return name + ": Drive Fault";
		case BATTERY_TYPE << 8:
			return name + ": Battery low";
		case EVENT_LOGGING_DISABLED << 8 | 2:
			return name + ": Log Area Reset/Cleared";
		default:
			return name + ": sensor-specific offset " + offset;
		}
	}

	/** A raw reading in the sensor's unit: (M x raw + B x 10^Bexp) x 10^Rexp. */
	private static String value(SensorCommands.Sensor s, int raw) {
		if (s == null)
			return String.valueOf(raw);
		BigDecimal v = BigDecimal.valueOf((long) s.m * raw).add(BigDecimal.valueOf(s.b).scaleByPowerOfTen(s.bExp))
				.scaleByPowerOfTen(s.rExp).stripTrailingZeros();
		String unit = s.unit == 1 ? " degrees C" : s.unit == 4 ? " Volts" : s.unit == 18 ? " RPM" : s.unit == 6 ? " Watts" : "";
		return v.toPlainString() + unit;
	}

	private static int u16(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
	}
}
