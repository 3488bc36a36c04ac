// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * LAN configuration parameters of the controller's network channel: IPv4 address source and
 * addresses, MAC, IP protocol, VLAN, IPv6 static routes, and the alert destination type.
 */
public class IPMILanCommand {

	/** The controller's LAN channel. */
	static final byte LAN_CHANNEL = 0x01;

	private IPMIInterface ipmiInterface;

	public IPMILanCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the IPv4 address in dotted form, or null when it cannot be read.
	 */
	public String getIP() {
		return null; // GAP: settings
	}

	public void setIP(String ip) {
		// GAP: settings
	}

	public String getSubnetMask() {
		return null; // GAP: settings
	}

	public void setSubnetMask(String subnetMask) {
		// GAP: settings
	}

	public String getGatewayIP() {
		return null; // GAP: settings
	}

	public void setGatewayIP(String gatewayIP) {
		// GAP: settings
	}

	/**
	 * Returns the MAC address as text, or null when it cannot be read.
	 */
	public String getMAC() {
		try {
			// Get LAN Configuration Parameters, parameter 5 of the LAN channel: revision, MAC
			byte[] d = ipmiInterface.sendCommand((byte) 0x0C, (byte) 0x02, new byte[] { LAN_CHANNEL, 0x05, 0x00, 0x00 }).data;
			StringBuilder mac = new StringBuilder();
			for (int i = 1; i <= 6; i++)
				mac.append(i > 1 ? ":" : "").append(String.format("%02x", d[i] & 0xFF));
			return mac.toString();
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Returns the IPv4 address source (the IP address source parameter, e.g. static or DHCP).
	 */
	public byte getLanSettingType() {
		return 0; // GAP: settings
	}

	public void setLanSettingType(byte type) {
		// GAP: settings
	}

	/**
	 * Returns 0 for IPv4 only, 1 for IPv6 only and 2 for both.
	 */
	public byte getIPProtocol() throws IPMIException {
		throw new IPMIException("IP protocol not available"); // GAP: settings
	}

	public void setIPProtocol(byte protocol) throws IPMIException {
		throw new IPMIException("IP protocol not available"); // GAP: settings
	}

	public boolean isVLANEnabled() throws IPMIException {
		throw new IPMIException("VLAN setting not available"); // GAP: settings
	}

	public int getVLANTag() throws IPMIException {
		throw new IPMIException("VLAN setting not available"); // GAP: settings
	}

	/**
	 * Writes the VLAN enable flag together with the VLAN ID.
	 */
	public void setVLANEnabled(boolean enabled, int vlanTag) throws IPMIException {
		throw new IPMIException("VLAN setting not available"); // GAP: settings
	}

	public boolean isRouteStaticEnabled() throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public void setRouteStatus(boolean enabled) throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public String getStaticRouterIP1() {
		return null; // GAP: settings
	}

	public String getStaticRouterIP2() {
		return null; // GAP: settings
	}

	/**
	 * Writes the IPv6 address of static router 1 or 2.
	 */
	public void setStaticRouterAddress(int router, String address) throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public String getStaticRouterPrefixValue1() throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public String getStaticRouterPrefixValue2() throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public int getStaticRouterPrefixLength1() throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public int getStaticRouterPrefixLength2() throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	/**
	 * Writes the prefix of static router 1 or 2.
	 */
	public void setStaticRouterPrefixValue(int router, String prefix) throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	public void setStaticRouterPrefixLength(int router, int prefixLength) throws IPMIException {
		throw new IPMIException("IPv6 static route not available"); // GAP: settings
	}

	/**
	 * Sets the default type of the alert destination with the given selector. Returns true when
	 * the controller accepted it.
	 */
	public boolean setDefaultPEFDestinationType(byte destinationSelector) {
		return false; // GAP: eventlog
	}
}
