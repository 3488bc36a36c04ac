// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): the platform event decoding both parsers share.
package com.supermicro.ipmi.trap.parser;

import com.supermicro.ipmi.GlobalDefine;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.snmp4j.smi.OID;

/**
 * The event of a platform event trap (enterprise 1.3.6.1.4.1.3183.1.1). The specific trap number
 * holds the sensor type (bits 23-16), the event reading type (bits 15-8) and the event offset
 * (bits 3-0; bit 7 set for a deassertion). The octet string of binding .1 holds, in network byte
 * order: GUID (16 bytes), sequence number (2), local time stamp (4, seconds since 1998-01-01, 0 =
 * unspecified), UTC offset (2), trap source type, event source type, event severity, sensor
 * device, sensor number, entity, entity instance (1 byte each), event data (8), and then language,
 * manufacturer and system IDs and OEM fields.
 */
class PlatformEvent {

	static final OID ENTERPRISE = new OID("1.3.6.1.4.1.3183.1.1");

	static final OID DATA = new OID("1.3.6.1.4.1.3183.1.1.1");

	static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

	private static final String[] THRESHOLD_EVENTS = { "Lower Non-critical - going low",
			"Lower Non-critical - going high", "Lower Critical - going low", "Lower Critical - going high",
			"Lower Non-recoverable - going low", "Lower Non-recoverable - going high",
			"Upper Non-critical - going low", "Upper Non-critical - going high", "Upper Critical - going low",
			"Upper Critical - going high", "Upper Non-recoverable - going low",
			"Upper Non-recoverable - going high" };

	String sensorType;

	String sensorName;

	String description;

	/**
	 * The local time stamp of the event, or the time of reception when the trap gives none.
	 */
	String time;

	PlatformEvent(int specificTrap, byte[] data) {
		int readingType = (specificTrap >> 8) & 0xFF;
		int offset = specificTrap & 0x0F;
		sensorType = GlobalDefine.getSensorType((specificTrap >> 16) & 0xFF);
		description = readingType == 0x01 && offset < THRESHOLD_EVENTS.length ? THRESHOLD_EVENTS[offset]
				: String.format("Event reading type 0x%02X, offset %d", readingType, offset);
		if ((specificTrap & 0x80) != 0)
			description += " (deasserted)";
		if (data != null && data.length > 28) {
			description += " - " + severity(data[26] & 0xFF);
			sensorName = String.format("Sensor 0x%02X", data[28] & 0xFF);
		}
		long stamp = data != null && data.length >= 22
				? ((data[18] & 0xFFL) << 24) | ((data[19] & 0xFF) << 16) | ((data[20] & 0xFF) << 8) | (data[21] & 0xFF)
				: 0;
		LocalDateTime at = stamp != 0 ? LocalDateTime.of(1998, 1, 1, 0, 0).plusSeconds(stamp) : LocalDateTime.now();
		time = at.format(TIME_FORMAT);
	}

	private static String severity(int severity) {
		switch (severity) {
		case 0x01:
			return "Monitor";
		case 0x02:
			return "Information";
		case 0x04:
			return "OK";
		case 0x08:
			return "Non-critical";
		case 0x10:
			return "Critical";
		case 0x20:
			return "Non-recoverable";
		default:
			return "Unspecified";
		}
	}
}
