// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sensor data records. Reading the SDRs fills the map of sensor names.
 */
public class SDRRecord {

	/**
	 * Sensor name by the decimal text of the unsigned sensor number, e.g. "26" for 0x1A.
	 */
	public static Map<String, String> sensorNumberToSensorName = new HashMap<String, String>();

	/** Indexes into {@link Sensor#thresholds}. */
	static final int LOWER_NON_RECOVERABLE = 0, LOWER_CRITICAL = 1, LOWER_NON_CRITICAL = 2, UPPER_NON_CRITICAL = 3,
			UPPER_CRITICAL = 4, UPPER_NON_RECOVERABLE = 5;

	/**
	 * What a full (01h), compact (02h) or event-only (03h) sensor record says of its sensor.
	 */
	static class Sensor {
		int number;
		String name;
		int type;
		int readingType;
		/** Event-only record: the sensor has no reading. */
		boolean eventOnly;
		/** Full records: analog data format (0 unsigned, 1 one's, 2 two's complement, 3 none). */
		int format = 3;
		int unit;
		int linearization;
		int m, b, rExp, bExp;
		/** Raw threshold values by the index constants; readable tells which are given. */
		int[] thresholds = new int[6];
		int readable;

		boolean isThreshold() {
			return readingType == 0x01 && format != 3;
		}

		boolean hasThreshold(int index) {
			return (readable & 1 << new int[] { 2, 1, 0, 3, 4, 5 }[index]) != 0;
		}

		/**
		 * The value of a raw reading: L[(M x + B 10^bExp) 10^rExp].
		 */
		double convert(int raw) {
			int x = format == 1 ? (byte) raw + ((byte) raw < 0 ? 1 : 0) : format == 2 ? (byte) raw : raw & 0xFF;
			double y = (m * x + b * Math.pow(10, bExp)) * Math.pow(10, rExp);
			switch (linearization) {
			case 1: return Math.log(y);
			case 2: return Math.log10(y);
			case 3: return Math.log(y) / Math.log(2);
			case 4: return Math.exp(y);
			case 5: return Math.pow(10, y);
			case 6: return Math.pow(2, y);
			case 7: return 1 / y;
			case 8: return y * y;
			case 9: return y * y * y;
			case 10: return Math.sqrt(y);
			case 11: return Math.cbrt(y);
			default: return y;
			}
		}

		/**
		 * A raw reading as display text with its unit, as many decimals as the result exponent
		 * gives: e.g. "45 \u00B0C", "12.00 V", "9000 RPM".
		 */
		String text(int raw) {
			String v = String.format(java.util.Locale.ROOT, "%." + Math.max(0, -rExp) + "f", convert(raw));
			return unit < UNITS.length && !UNITS[unit].isEmpty() ? v + " " + UNITS[unit] : v;
		}
	}

	/** Base unit names by unit type code, 0 to 20. */
	private static final String[] UNITS = { "", "\u00B0C", "\u00B0F", "K", "V", "A", "W", "J", "C", "VA", "nt",
			"lm", "lx", "cd", "kPa", "PSI", "N", "CFM", "RPM", "Hz", "us" };

	/**
	 * The sensor a record describes, or null for the other record types.
	 */
	static Sensor parse(byte[] r) {
		int type = r[3] & 0xFF;
		if (type < 1 || type > 3)
			return null;
		Sensor s = new Sensor();
		s.number = r[7] & 0xFF;
		s.type = r[type == 3 ? 10 : 12] & 0xFF;
		s.readingType = r[type == 3 ? 11 : 13] & 0xFF;
		s.eventOnly = type == 3;
		int idAt = type == 1 ? 47 : type == 2 ? 31 : 16;
		if (type == 1) {
			s.format = (r[20] & 0xC0) >> 6;
			s.unit = r[21] & 0xFF;
			s.linearization = r[23] & 0x7F;
			s.m = tenBits(r[24], r[25]);
			s.b = tenBits(r[26], r[27]);
			s.rExp = nibble(r[29] >> 4);
			s.bExp = nibble(r[29]);
			s.readable = r[18] & 0x3F;
			int[] at = { 39, 40, 41, 38, 37, 36 };
			for (int i = 0; i < 6; i++)
				s.thresholds[i] = r[at[i]] & 0xFF;
		} else if (type == 2) {
			s.unit = r[21] & 0xFF;
		}
		int len = idAt < r.length ? Math.min(r[idAt] & 0x1F, r.length - idAt - 1) : 0;
		s.name = new String(r, idAt + 1, Math.max(0, len)).trim();
		return s;
	}

	/** A 10-bit two's complement value: low 8 bits, then the top 2 in bits 7..6 of the next byte. */
	private static int tenBits(byte low, byte high) {
		int v = (low & 0xFF) | (high & 0xC0) << 2;
		return v >= 512 ? v - 1024 : v;
	}

	/** A 4-bit two's complement value. */
	private static int nibble(int v) {
		v &= 0x0F;
		return v >= 8 ? v - 16 : v;
	}

	/**
	 * The status of a threshold sensor from the threshold bits of Get Sensor Reading (byte 3):
	 * "Fail" once any threshold is crossed, low or high, "OK" otherwise.
	 */
	static String thresholdStatus(byte bits) {
		return (bits & 0x3F) != 0 ? "Fail" : "OK";
	}

	/**
	 * The status of a discrete sensor from its asserted state bits: "Fail" when a state other
	 * than a good one is asserted; the good states are presence (power supply, drive slot,
	 * battery, entity presence), processor presence, memory presence, drive slot rebuild, the
	 * deasserted state of digital discrete sensors and "performance met".
	 */
	static String discreteStatus(int readingType, int sensorType, int states) {
		int good;
		if (readingType == 0x6F) {
			switch (sensorType) {
			case 0x07: good = 1 << 7; break;
			case 0x08: good = 1 << 0; break;
			case 0x0C: good = 1 << 6; break;
			case 0x0D: good = 1 << 0 | 1 << 4 | 1 << 7; break;
			case 0x25: good = 1 << 0; break;
			case 0x29: good = 1 << 2; break;
			default: good = 0; break;
			}
		} else if (readingType == 0x03 || readingType == 0x06) {
			good = 1 << 0;
		} else if (readingType == 0x08 || readingType == 0x09) {
			good = 1 << 1;
		} else {
			good = 0xFFFF;
		}
		return (states & ~good) != 0 ? "Fail" : "OK";
	}
}
