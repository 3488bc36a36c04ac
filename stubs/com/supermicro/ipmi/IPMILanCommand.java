// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.Arrays;

import org.xbill.DNS.Address;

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
		return getIPv4(3);
	}

	/**
	 * Writes the IPv4 address (the controller restarts its network with it); an address that is
	 * not in dotted form or that the controller refuses is not written.
	 */
	public void setIP(String ip) {
		setIPv4(3, ip);
	}

	public String getSubnetMask() {
		return getIPv4(6);
	}

	public void setSubnetMask(String subnetMask) {
		setIPv4(6, subnetMask);
	}

	public String getGatewayIP() {
		return getIPv4(12);
	}

	public void setGatewayIP(String gatewayIP) {
		setIPv4(12, gatewayIP);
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
		try {
			return (byte) (getParameter(4)[0] & 0x0F);
		} catch (IPMIException e) {
			return 0;
		}
	}

	/**
	 * Writes the IPv4 address source: 1 static, 2 DHCP.
	 */
	public void setLanSettingType(byte type) {
		try {
			setParameter(4, new byte[] { type });
		} catch (IPMIException e) {
			// not written
		}
	}

	/**
	 * Returns 0 for IPv4 only, 1 for IPv6 only and 2 for both.
	 */
	public byte getIPProtocol() throws IPMIException {
		return getParameter(51)[0];
	}

	public void setIPProtocol(byte protocol) throws IPMIException {
		setParameter(51, new byte[] { protocol });
	}

	public boolean isVLANEnabled() throws IPMIException {
		return (getParameter(20)[1] & 0x80) != 0;
	}

	public int getVLANTag() throws IPMIException {
		byte[] d = getParameter(20);
		return (d[0] & 0xFF) | (d[1] & 0x0F) << 8;
	}

	/**
	 * Writes the VLAN enable flag together with the VLAN ID.
	 */
	public void setVLANEnabled(boolean enabled, int vlanTag) throws IPMIException {
		setParameter(20, new byte[] { (byte) vlanTag, (byte) ((enabled ? 0x80 : 0) | (vlanTag >> 8 & 0x0F)) });
	}

	public boolean isRouteStaticEnabled() throws IPMIException {
		return (getParameter(64)[0] & 0x01) != 0;
	}

	public void setRouteStatus(boolean enabled) throws IPMIException {
		setParameter(64, new byte[] { (byte) (enabled ? 1 : 0) });
	}

	public String getStaticRouterIP1() {
		return getIPv6OrNull(65);
	}

	public String getStaticRouterIP2() {
		return getIPv6OrNull(69);
	}

	/**
	 * Writes the IPv6 address of static router 1 or 2.
	 */
	public void setStaticRouterAddress(int router, String address) throws IPMIException {
		setParameter(router == 1 ? 65 : 69, ipv6Bytes(address));
	}

	public String getStaticRouterPrefixValue1() throws IPMIException {
		return ipv6Text(getParameter(68));
	}

	public String getStaticRouterPrefixValue2() throws IPMIException {
		return ipv6Text(getParameter(72));
	}

	public int getStaticRouterPrefixLength1() throws IPMIException {
		return getParameter(67)[0] & 0xFF;
	}

	public int getStaticRouterPrefixLength2() throws IPMIException {
		return getParameter(71)[0] & 0xFF;
	}

	/**
	 * Writes the prefix of static router 1 or 2.
	 */
	public void setStaticRouterPrefixValue(int router, String prefix) throws IPMIException {
		setParameter(router == 1 ? 68 : 72, ipv6Bytes(prefix));
	}

	public void setStaticRouterPrefixLength(int router, int prefixLength) throws IPMIException {
		setParameter(router == 1 ? 67 : 71, new byte[] { (byte) prefixLength });
	}

	/**
	 * Get LAN Configuration Parameters of the LAN channel: the parameter's data after its revision.
	 */
	private byte[] getParameter(int parameter) throws IPMIException {
		byte[] d = ipmiInterface.sendCommand((byte) 0x0C, (byte) 0x02, new byte[] { LAN_CHANNEL, (byte) parameter, 0x00, 0x00 }).data;
		return Arrays.copyOfRange(d, 1, d.length);
	}

	/**
	 * Set LAN Configuration Parameters of the LAN channel.
	 */
	private void setParameter(int parameter, byte[] data) throws IPMIException {
		byte[] request = new byte[data.length + 2];
		request[0] = LAN_CHANNEL;
		request[1] = (byte) parameter;
		System.arraycopy(data, 0, request, 2, data.length);
		ipmiInterface.sendCommand((byte) 0x0C, (byte) 0x01, request);
	}

	private String getIPv4(int parameter) {
		try {
			return Address.toDottedQuad(getParameter(parameter));
		} catch (IPMIException e) {
			return null;
		}
	}

	private void setIPv4(int parameter, String address) {
		byte[] bytes = Address.toByteArray(address, Address.IPv4);
		if (bytes == null)
			return;
		try {
			setParameter(parameter, bytes);
		} catch (IPMIException e) {
			// not written
		}
	}

	private String getIPv6OrNull(int parameter) {
		try {
			return ipv6Text(getParameter(parameter));
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * The eight groups of a 16-byte IPv6 address in hex, e.g. "2001:db8:0:0:0:0:0:1".
	 */
	static String ipv6Text(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i += 2)
			sb.append(i > 0 ? ":" : "").append(Integer.toHexString((b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF)));
		return sb.toString();
	}

	/**
	 * The 16 bytes of an IPv6 address text; throws when the text is none.
	 */
	static byte[] ipv6Bytes(String address) throws IPMIException {
		byte[] bytes = address == null ? null : Address.toByteArray(address.trim(), Address.IPv6);
		if (bytes == null)
			throw new IPMIException("Not an IPv6 address: " + address);
		return bytes;
	}

	/**
	 * Sets the default type of the alert destination with the given selector. Returns true when
	 * the controller accepted it.
	 */
	public boolean setDefaultPEFDestinationType(byte destinationSelector) {
		// Set LAN Configuration Parameters, parameter 0x12: selector, PET trap without
		// acknowledge, no timeout, no retries
		try {
			ipmiInterface.sendCommand((byte) 0x0C, (byte) 0x01, new byte[] { LAN_CHANNEL, 0x12, destinationSelector, 0x00, 0x00, 0x00 });
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}
}
