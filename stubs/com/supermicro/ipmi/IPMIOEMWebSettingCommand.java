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
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0x92, new byte[] { selector }).data;
	}

	/**
	 * Writes one NTP block (a server name ends at its first zero byte).
	 */
	public void setNTPDateTime(byte selector, byte[] data) throws IPMIException {
		byte[] request = new byte[data.length + 1];
		request[0] = selector;
		System.arraycopy(data, 0, request, 1, data.length);
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0x93, request);
	}

	/**
	 * Sets one share parameter: 0 host, 1 image path, 2 user, 3 password (OEM 0xC7, data: the
	 * index, then the text).
	 */
	public void setVMParameter(byte index, String value) throws IPMIException {
		byte[] text = value.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		byte[] request = new byte[text.length + 1];
		request[0] = index;
		System.arraycopy(text, 0, request, 1, text.length);
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0xC7, request);
	}

	/**
	 * Starts mounting the ISO image of the share parameters (OEM 0xC8, data: the mount method);
	 * getVMDeviceStatus and getSMBStatus tell how it went.
	 */
	public void mountISO(byte method) throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0xC8, new byte[] { method });
	}

	/**
	 * Unmounts the ISO image (OEM 0xC9).
	 */
	public void umountISO() throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0xC9, null);
	}

	/**
	 * Returns one status byte per virtual device: -1 empty, 0 image file, 3 disk device, 4 ISO
	 * mounted (OEM 0xCA).
	 */
	public byte[] getVMDeviceStatus() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0xCA, null).data;
	}

	/**
	 * Returns the share mount state: 0 unmounted, 1 in progress, 2 success, 3 connection failure,
	 * 4 logon failure, 5 ISO does not exist, 6 internal error (OEM 0xCB).
	 */
	public byte getSMBStatus() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0xCB, null).data[0];
	}
}
