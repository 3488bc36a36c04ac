// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions of the byte values of IPMI replies to numbers and text.
 */
public class ByteUtility {

	/**
	 * Two upper-case hex digits, e.g. 0x0A gives "0A".
	 */
	public static String byteToHex(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	/**
	 * Two upper-case hex digits per byte, without separators. null gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(byteToHex(b));
		}
		return sb.toString();
	}

	/**
	 * The first two bytes as an unsigned number, least significant byte first: {0x34, 0x12} gives 4660.
	 */
	public static int twoBytesToIntLSB(byte[] bytes) {
		return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
	}

	/**
	 * An IPMI timestamp (seconds since 1970-01-01 UTC, four bytes, least significant first) in the
	 * given SimpleDateFormat pattern, shown as UTC like the device keeps it.
	 */
	public static String fourByteToDateFormatSpecific(byte[] timeStamp, String pattern) {
		long seconds = (timeStamp[0] & 0xFFL) | ((timeStamp[1] & 0xFFL) << 8) | ((timeStamp[2] & 0xFFL) << 16)
				| ((timeStamp[3] & 0xFFL) << 24);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return sdf.format(new Date(seconds * 1000L));
	}

	/**
	 * An IPMI timestamp as "yyyy/MM/dd HH:mm:ss".
	 */
	public static String fourByteToDateFormat2(byte[] timeStamp) {
		return fourByteToDateFormatSpecific(timeStamp, "yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * The firmware build time as the device reports it ("MMM dd yyyy HH:mm:ss", e.g.
	 * "Jan 15 2024 10:20:30") as display text "yyyy/MM/dd HH:mm:ss". Text in another form is
	 * returned trimmed as it is.
	 */
	public static String transferDateFormat(String buildTime) {
		return reformat(buildTime, "MMM d yyyy HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * The BIOS build date as the device reports it ("MM/dd/yyyy") as display text "yyyy/MM/dd".
	 * Text in another form is returned trimmed as it is.
	 */
	public static String transferDateFormatFromBiosFormat(String biosDate) {
		return reformat(biosDate, "MM/dd/yyyy", "yyyy/MM/dd");
	}

	private static String reformat(String text, String from, String to) {
		String t = text.replace("\0", "").trim().replaceAll("\\s+", " ");
		try {
			SimpleDateFormat in = new SimpleDateFormat(from, java.util.Locale.US);
			in.setLenient(false);
			return new SimpleDateFormat(to).format(in.parse(t));
		} catch (java.text.ParseException e) {
			return t;
		}
	}
}
