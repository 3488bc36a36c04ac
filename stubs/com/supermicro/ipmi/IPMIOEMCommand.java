// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The vendor's OEM requests: firmware and BIOS identity, UID LED, fan mode, boot option format,
 * the vendor RAKP mode and the maintenance event log. They go to netFn 0x30; the command numbers
 * in use are listed in the stand-in device's standin/OemCommands.java (0x0D / 0x0E UID LED on /
 * off, 0x20 firmware build time, 0x21 BIOS version, 0x22 BIOS date, 0x23 root-of-trust CPLD
 * version, 0x24 / 0x25 get / set fan mode, 0x26 fan mode capability, 0x27 / 0x28 get / set vendor
 * RAKP mode, 0x61 clear maintenance event log).
 * A product ID names a board model by the family numbers of IPMIMessagingCommand's GUID rule: its
 * first byte is the family, its second the board number, e.g. {0x3B, 0x01} is "X13ROT-1".
 */
public class IPMIOEMCommand {

	private static final byte NETFN = 0x30;

	private IPMIInterface ipmiInterface;

	public IPMIOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the board model name for a two-byte product ID, or null when the ID is not known.
	 */
	public static String getBoardModel(byte[] productID) {
		if (productID == null || productID.length < 2)
			return null;
		int family = productID[0] & 0xFF;
		if (family == 0 || family >= IPMIMessagingCommand.FAMILY_NAMES.length)
			return null;
		return IPMIMessagingCommand.FAMILY_NAMES[family] + "-" + (productID[1] & 0xFF);
	}

	/**
	 * Returns the two-byte product ID of the board, or null when it cannot be read.
	 */
	public byte[] getProductID() {
		try {
			return java.util.Arrays.copyOfRange(ipmiInterface.sendCommand((byte) 0x06, (byte) 0x01, null).data, 9, 11);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Returns the firmware build time as text bytes; a leading NUL means none is reported.
	 */
	public byte[] getFirmwareBuild() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x20, null).data;
	}

	/**
	 * Returns the BIOS version as text bytes, or null.
	 */
	public byte[] getBiosVer() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x21, null).data;
	}

	/**
	 * Returns the BIOS build date as text bytes, or null.
	 */
	public byte[] getBiosDate() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x22, null).data;
	}

	/**
	 * Returns the CPLD version of boards with a root of trust, or null.
	 */
	public String getRotCPLDversion() {
		try {
			byte[] v = ipmiInterface.sendCommand(NETFN, (byte) 0x23, null).data;
			return String.format("%02X.%02X", v[0] & 0xFF, v[1] & 0xFF);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Tells whether the UID LED is lit: the chassis identify state of Get Chassis Status.
	 */
	public boolean isUIDLit() throws IPMIException {
		byte[] d = ipmiInterface.sendCommand((byte) 0x00, (byte) 0x01, null).data;
		return (d[2] & 0x30) != 0;
	}

	/**
	 * Returns true when the controller accepted the request.
	 */
	public boolean enableUIDLED() {
		return send((byte) 0x0D, null);
	}

	/**
	 * Returns true when the controller accepted the request.
	 */
	public boolean disableUIDLED() {
		return send((byte) 0x0E, null);
	}

	/**
	 * Returns the fan mode code: 0 Standard, 1 Full, 2 Optimal, 3 PUE Optimal, 4 Heavy IO,
	 * 5 PUE3 Optimal, 6 Liquid Cooling, 7 Smart Speed.
	 */
	public byte getFANSpeedMode() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x24, null).data[0];
	}

	/**
	 * Returns the supported fan modes, bit n set for mode code n.
	 */
	public byte getFANSpeedModeCapability() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x26, null).data[0];
	}

	/**
	 * Sets the fan mode code; throws when the controller refuses it (a mode it does not support).
	 */
	public void setFANSpeedMode(byte mode) throws IPMIException {
		ipmiInterface.sendCommand(NETFN, (byte) 0x25, new byte[] { mode });
	}

	public void setFanSpeedModeCommand(byte mode) throws IPMIException {
		setFANSpeedMode(mode);
	}

	/**
	 * Tells whether the board uses the older encoding of the boot device option (no EFI bit): the
	 * boards before X12 by their system GUID (IPMIMessagingCommand.isBeforeX12). false when the
	 * GUID cannot be read.
	 */
	public boolean isOlderBootOptionDevice() {
		try {
			return IPMIMessagingCommand.isBeforeX12(ipmiInterface.sendCommand((byte) 0x06, (byte) 0x37, null).data);
		} catch (IPMIException e) {
			return false;
		}
	}

	/**
	 * Tells whether the controller's vendor RAKP mode is on.
	 */
	public boolean isSMCRakpEnabled() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0x27, null).data[0] != 0;
	}

	/**
	 * Returns true when the controller accepted the new mode.
	 */
	public boolean setSMCRakpMode(boolean enable) throws IPMIException {
		return send((byte) 0x28, new byte[] { (byte) (enable ? 1 : 0) });
	}

	private boolean send(byte cmd, byte[] data) {
		try {
			ipmiInterface.sendCommand(NETFN, cmd, data);
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}

	/**
	 * Clears the maintenance event log.
	 */
	public void clearSyslog() {
		send((byte) 0x61, null);
	}
}
