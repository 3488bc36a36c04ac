// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish.text): only the members this program calls.
package com.supermicro.redfish.text;

import com.supermicro.ipmi.IPMIInterfaceConfig;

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
	 * Whether the controller offers the NTP settings through Redfish.
	 */
	public boolean isMethodSupported() {
		return false; // GAP: settings
	}

	/**
	 * The controller's NTP settings, or null when they cannot be read.
	 */
	public NTPAttributes getConfiguration() {
		return null; // GAP: settings
	}

	public void setConfiguration(NTPAttributes attributes) {
		// GAP: settings
	}
}
