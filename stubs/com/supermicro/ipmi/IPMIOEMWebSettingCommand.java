// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Settings the controller's web interface also offers: NTP date and time, and the virtual media
 * share that mounts an ISO image.
 */
public class IPMIOEMWebSettingCommand {

	private IPMIInterface ipmiInterface;

	public IPMIOEMWebSettingCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	/**
	 * Reads one NTP block: 0 the settings (byte 0 NTP enable, 1-5 time zone, 6 daylight saving),
	 * 1 the primary and 2 the secondary server name.
	 */
	public byte[] getNTPDateTime(byte selector) throws IPMIException {
		throw new IPMIException("NTP settings not available"); // GAP: settings
	}

	public void setNTPDateTime(byte selector, byte[] data) throws IPMIException {
		throw new IPMIException("NTP settings not available"); // GAP: settings
	}

	/**
	 * Sets one share parameter: 0 host, 1 image path, 2 user, 3 password.
	 */
	public void setVMParameter(byte index, String value) throws IPMIException {
		throw new IPMIException("Virtual media not available"); // GAP: console
	}

	public void mountISO(byte method) throws IPMIException {
		throw new IPMIException("Virtual media not available"); // GAP: console
	}

	public void umountISO() throws IPMIException {
		throw new IPMIException("Virtual media not available"); // GAP: console
	}

	/**
	 * Returns one status byte per virtual device: -1 empty, 0 image file, 3 disk device, 4 ISO
	 * mounted.
	 */
	public byte[] getVMDeviceStatus() throws IPMIException {
		throw new IPMIException("Virtual media not available"); // GAP: console
	}

	/**
	 * Returns the share mount state: 0 unmounted, 1 in progress, 2 success, 3 connection failure,
	 * 4 logon failure, 5 ISO does not exist, 6 internal error.
	 */
	public byte getSMBStatus() throws IPMIException {
		throw new IPMIException("Virtual media not available"); // GAP: console
	}
}
