// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish.text): only the members this program calls.
package com.supermicro.redfish.text;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.redfish.RedfishHttpUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads and writes a controller's NTP settings through Redfish.
 */
public class NTPConfigurationHelper {

	/**
	 * The NTP settings of a controller: NTP on or off, time zone (five characters), daylight saving,
	 * the two server names, and the controller's date and time as text.
	 */
	public static class NTPAttributes {

		private boolean ntpEnable;

		private String timeZone;

		private boolean daylightSavingTimeEnable;

		private String primaryNTPServer;

		private String secondaryNTPServer;

		private String dateTime;

		public boolean isNTPEnable() {
			return ntpEnable;
		}

		public void setNTPEnable(boolean ntpEnable) {
			this.ntpEnable = ntpEnable;
		}

		public String getTimeZone() {
			return timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		public boolean isDaylightSavingTimeEnable() {
			return daylightSavingTimeEnable;
		}

		public void setDaylightSavingTimeEnable(boolean daylightSavingTimeEnable) {
			this.daylightSavingTimeEnable = daylightSavingTimeEnable;
		}

		public String getPrimaryNTPServer() {
			return primaryNTPServer;
		}

		public void setPrimaryNTPServer(String primaryNTPServer) {
			this.primaryNTPServer = primaryNTPServer;
		}

		public String getSecondaryNTPServer() {
			return secondaryNTPServer;
		}

		public void setSecondaryNTPServer(String secondaryNTPServer) {
			this.secondaryNTPServer = secondaryNTPServer;
		}

		public String getDateTime() {
			return dateTime;
		}

		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}
	}

	private IPMIInterfaceConfig config;

	public NTPConfigurationHelper(IPMIInterfaceConfig config) {
		this.config = config;
	}

	/**
	 * A new, empty set of attributes.
	 */
	public NTPAttributes getConfigurationInstance() {
		return new NTPAttributes();
	}

	/**
	 * Whether the controller offers the NTP settings through Redfish: its manager's network
	 * protocol resource has them.
	 */
	public boolean isMethodSupported() {
		RedfishHttpUtils http = new RedfishHttpUtils();
		try {
			return http.sendRedfishGet(config, url()) == 200 && http.getEntry().containsKey("NTP/ProtocolEnabled");
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The controller's NTP settings, or null when they cannot be read.
	 */
	public NTPAttributes getConfiguration() {
		RedfishHttpUtils http = new RedfishHttpUtils();
		try {
			if (http.sendRedfishGet(config, url()) != 200)
				return null;
		} catch (IOException e) {
			return null;
		}
		HashMap<String, String> entry = http.getEntry();
		if (entry == null || !entry.containsKey("NTP/ProtocolEnabled"))
			return null;
		NTPAttributes attributes = new NTPAttributes();
		attributes.setNTPEnable(Boolean.parseBoolean(entry.get("NTP/ProtocolEnabled")));
		attributes.setPrimaryNTPServer(entry.getOrDefault("NTP/NTPServers/0", ""));
		attributes.setSecondaryNTPServer(entry.getOrDefault("NTP/NTPServers/1", ""));
		String zone = entry.get("NTP/Oem/TimeZone");
		attributes.setTimeZone(zone == null ? null : zone.replace(":", ""));
		attributes.setDaylightSavingTimeEnable(Boolean.parseBoolean(entry.get("NTP/Oem/DaylightSavingTime")));
		return attributes;
	}

	/**
	 * Writes NTP on or off, the two servers, the time zone ("+hhmm") and daylight saving.
	 */
	public void setConfiguration(NTPAttributes attributes) {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode ntp = mapper.createObjectNode();
		ObjectNode body = mapper.createObjectNode();
		body.set("NTP", ntp);
		ntp.put("ProtocolEnabled", attributes.isNTPEnable());
		ntp.putArray("NTPServers").add(text(attributes.getPrimaryNTPServer())).add(text(attributes.getSecondaryNTPServer()));
		ObjectNode oem = ntp.putObject("Oem");
		String zone = attributes.getTimeZone();
		if (zone != null && zone.length() == 5)
			oem.put("TimeZone", zone.substring(0, 3) + ":" + zone.substring(3));
		oem.put("DaylightSavingTime", attributes.isDaylightSavingTimeEnable());
		try {
			new RedfishHttpUtils().sendRedfishPatch(config, url(), body.toString());
		} catch (IOException e) {
			// not written
		}
	}

	private String url() {
		return "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + "/redfish/v1/Managers/1/NetworkProtocol";
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
