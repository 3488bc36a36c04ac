// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The vendor's OEM requests: firmware and BIOS identity, UID LED, fan mode, boot option format,
 * the vendor RAKP mode and the maintenance event log.
 */
public class IPMIOEMCommand {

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
		return null; // GAP: transport
	}

	/**
	 * Returns the two-byte product ID of the board, or null when it cannot be read.
	 */
	public byte[] getProductID() {
		return null; // GAP: transport
	}

	/**
	 * Returns the firmware build time as text bytes; a leading NUL means none is reported.
	 */
	public byte[] getFirmwareBuild() throws IPMIException {
		throw new IPMIException("Firmware build time not available"); // GAP: transport
	}

	/**
	 * Returns the BIOS version as text bytes, or null.
	 */
	public byte[] getBiosVer() throws IPMIException {
		throw new IPMIException("BIOS version not available"); // GAP: transport
	}

	/**
	 * Returns the BIOS build date as text bytes, or null.
	 */
	public byte[] getBiosDate() throws IPMIException {
		throw new IPMIException("BIOS date not available"); // GAP: transport
	}

	/**
	 * Returns the CPLD version of boards with a root of trust, or null.
	 */
	public String getRotCPLDversion() {
		return null; // GAP: transport
	}

	public boolean isUIDLit() throws IPMIException {
		throw new IPMIException("UID state not available"); // GAP: settings
	}

	/**
	 * Returns true when the controller accepted the request.
	 */
	public boolean enableUIDLED() {
		return false; // GAP: settings
	}

	/**
	 * Returns true when the controller accepted the request.
	 */
	public boolean disableUIDLED() {
		return false; // GAP: settings
	}

	/**
	 * Returns the fan mode code: 0 Standard, 1 Full, 2 Optimal, 3 PUE Optimal, 4 Heavy IO,
	 * 5 PUE3 Optimal, 6 Liquid Cooling, 7 Smart Speed.
	 */
	public byte getFANSpeedMode() throws IPMIException {
		throw new IPMIException("Fan mode not available"); // GAP: settings
	}

	/**
	 * Returns the supported fan modes, bit n set for mode code n.
	 */
	public byte getFANSpeedModeCapability() throws IPMIException {
		throw new IPMIException("Fan mode capability not available"); // GAP: settings
	}

	public void setFANSpeedMode(byte mode) throws IPMIException {
		throw new IPMIException("Fan mode not available"); // GAP: settings
	}

	public void setFanSpeedModeCommand(byte mode) throws IPMIException {
		throw new IPMIException("Fan mode not available"); // GAP: settings
	}

	/**
	 * Tells whether the board uses the older encoding of the boot device option.
	 */
	public boolean isOlderBootOptionDevice() {
		return false; // GAP: settings
	}

	public boolean isSMCRakpEnabled() throws IPMIException {
		throw new IPMIException("RAKP mode not available"); // GAP: session
	}

	/**
	 * Returns true when the controller accepted the new mode.
	 */
	public boolean setSMCRakpMode(boolean enable) throws IPMIException {
		throw new IPMIException("RAKP mode not available"); // GAP: session
	}

	/**
	 * Clears the maintenance event log.
	 */
	public void clearSyslog() {
		// GAP: eventlog
	}
}
