package EvriVex;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and converts the address texts of the network settings. IPv6 texts may carry a prefix
 * length ("2001:db8::1/64") where the withPrefix flag is true; the short form is the canonical one
 * (lower case, leading zeros dropped, the longest run of zero groups written as "::"), the
 * extended form has eight groups of four digits.
 */
public class NetworkSettingUtility {

	private NetworkSettingUtility() {
	}

	/**
	 * Four decimal numbers 0 to 255 separated by dots, for example "192.168.0.1".
	 */
	public static boolean isValidIPv4(String address) {
		if (address == null) {
			return false;
		}
		String[] parts = address.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.isEmpty() || part.length() > 3 || !isDigits(part)) {
				return false;
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A valid IPv6 address. With withPrefix true the address may be followed by "/" and a prefix
	 * length of 0 to 128.
	 */
	public static boolean isValidIPv6(String address, boolean withPrefix) {
		if (address == null) {
			return false;
		}
		String ip = address.trim();
		int slash = ip.indexOf('/');
		if (slash >= 0) {
			if (!withPrefix || prefixLength(ip.substring(slash + 1)) < 0) {
				return false;
			}
			ip = ip.substring(0, slash);
		}
		return parseIPv6(ip) != null;
	}

	/**
	 * The text ends in "/" and a prefix length of 0 to 128.
	 */
	public static boolean isValidIPv6Prefix(String address) {
		if (address == null) {
			return false;
		}
		int slash = address.indexOf('/');
		return slash >= 0 && prefixLength(address.substring(slash + 1).trim()) >= 0;
	}

	/**
	 * A decimal VLAN ID from 0 (none) to 4094.
	 */
	public static boolean isValidVLANID(String vlanID) {
		if (vlanID == null || vlanID.isEmpty() || vlanID.length() > 4 || !isDigits(vlanID)) {
			return false;
		}
		return Integer.parseInt(vlanID) <= 4094;
	}

	/**
	 * The short form of an IPv6 address (with its prefix length when withPrefix is true). Text
	 * that is no IPv6 address comes back unchanged.
	 */
	public static String standardizeAddress(String address, boolean withPrefix) {
		int[] groups = parseIPv6(stripPrefix(clean(address)));
		if (groups == null) {
			return address;
		}
		return toShortForm(groups) + prefixPart(clean(address), withPrefix);
	}

	/**
	 * The short form of an IPv6 address text as read from the BMC; NUL characters and blanks
	 * around it are dropped. Text that is no IPv6 address comes back cleaned but unchanged.
	 */
	public static String shortenAddress(String address, boolean withPrefix) {
		String text = clean(address);
		int[] groups = parseIPv6(stripPrefix(text));
		if (groups == null) {
			return text;
		}
		return toShortForm(groups) + prefixPart(text, withPrefix);
	}

	/**
	 * The extended form of an IPv6 address (with its prefix length when withPrefix is true), for
	 * example "2001:0db8:0000:0000:0000:0000:0000:0001/64". Text that is no IPv6 address comes back
	 * unchanged.
	 */
	public static String extendedAddress(String address, boolean withPrefix) {
		int[] groups = parseIPv6(stripPrefix(clean(address)));
		if (groups == null) {
			return address;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(String.format("%04x", groups[i]));
		}
		return sb.toString() + prefixPart(clean(address), withPrefix);
	}

	/**
	 * The 16 bytes of an IPv6 address, followed by one byte with the prefix length when the text
	 * has one; null when the text is no IPv6 address.
	 */
	public static byte[] ipv6IPStrToBytes(String address) {
		String text = clean(address);
		int[] groups = parseIPv6(stripPrefix(text));
		if (groups == null) {
			return null;
		}
		int slash = text.indexOf('/');
		int prefix = (slash >= 0) ? prefixLength(text.substring(slash + 1)) : -1;
		byte[] bytes = new byte[(prefix >= 0) ? 17 : 16];
		for (int i = 0; i < 8; i++) {
			bytes[i * 2] = (byte) (groups[i] >> 8);
			bytes[i * 2 + 1] = (byte) groups[i];
		}
		if (prefix >= 0) {
			bytes[16] = (byte) prefix;
		}
		return bytes;
	}

	/**
	 * Each byte as two hex digits, for example {0x20, 0x01} gives ["20", "01"]; null gives an
	 * empty list.
	 */
	public static List<String> bytesToHexStringList(byte[] bytes) {
		List<String> list = new ArrayList<String>();
		if (bytes != null) {
			for (byte b : bytes) {
				list.add(String.format("%02X", b & 0xFF));
			}
		}
		return list;
	}

	private static boolean isDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/** 0 to 128, or -1 when the text is no prefix length. */
	private static int prefixLength(String text) {
		if (text.isEmpty() || text.length() > 3 || !isDigits(text)) {
			return -1;
		}
		int length = Integer.parseInt(text);
		return (length <= 128) ? length : -1;
	}

	private static String clean(String address) {
		return (address == null) ? "" : address.replace("\0", "").trim();
	}

	private static String stripPrefix(String text) {
		int slash = text.indexOf('/');
		return (slash >= 0) ? text.substring(0, slash) : text;
	}

	private static String prefixPart(String text, boolean withPrefix) {
		int slash = text.indexOf('/');
		if (!withPrefix || slash < 0) {
			return "";
		}
		int prefix = prefixLength(text.substring(slash + 1).trim());
		return (prefix >= 0) ? "/" + prefix : "";
	}

	/**
	 * The eight 16-bit groups of an IPv6 address without prefix length, or null when the text is
	 * no IPv6 address. A dotted IPv4 address may take the place of the last two groups.
	 */
	private static int[] parseIPv6(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		int doubleColon = text.indexOf("::");
		if (doubleColon >= 0 && text.indexOf("::", doubleColon + 1) >= 0) {
			return null;
		}
		List<Integer> head = new ArrayList<Integer>();
		List<Integer> tail = new ArrayList<Integer>();
		if (doubleColon >= 0) {
			if (!parseGroups(text.substring(0, doubleColon), head, false)
					|| !parseGroups(text.substring(doubleColon + 2), tail, true)) {
				return null;
			}
			if (head.size() + tail.size() > 7) {
				return null;
			}
		} else {
			if (!parseGroups(text, head, true) || head.size() != 8) {
				return null;
			}
		}
		int[] groups = new int[8];
		for (int i = 0; i < head.size(); i++) {
			groups[i] = head.get(i);
		}
		for (int i = 0; i < tail.size(); i++) {
			groups[8 - tail.size() + i] = tail.get(i);
		}
		return groups;
	}

	private static boolean parseGroups(String text, List<Integer> groups, boolean ipv4AllowedAtEnd) {
		if (text.isEmpty()) {
			return true;
		}
		String[] parts = text.split(":", -1);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (ipv4AllowedAtEnd && i == parts.length - 1 && part.indexOf('.') >= 0) {
				if (!isValidIPv4(part)) {
					return false;
				}
				String[] octets = part.split("\\.");
				groups.add((Integer.parseInt(octets[0]) << 8) | Integer.parseInt(octets[1]));
				groups.add((Integer.parseInt(octets[2]) << 8) | Integer.parseInt(octets[3]));
				continue;
			}
			if (part.isEmpty() || part.length() > 4) {
				return false;
			}
			for (int j = 0; j < part.length(); j++) {
				if (Character.digit(part.charAt(j), 16) < 0) {
					return false;
				}
			}
			groups.add(Integer.parseInt(part, 16));
		}
		return true;
	}

	/** Lower case, no leading zeros, the longest run of two or more zero groups as "::". */
	private static String toShortForm(int[] groups) {
		int bestStart = -1;
		int bestLength = 0;
		for (int i = 0; i < 8;) {
			if (groups[i] != 0) {
				i++;
				continue;
			}
			int start = i;
			while (i < 8 && groups[i] == 0) {
				i++;
			}
			if (i - start > bestLength) {
				bestStart = start;
				bestLength = i - start;
			}
		}
		if (bestLength < 2) {
			bestStart = -1;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == bestStart) {
				sb.append("::");
				i += bestLength - 1;
				continue;
			}
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':') {
				sb.append(':');
			}
			sb.append(Integer.toHexString(groups[i]));
		}
		return sb.toString();
	}
}
