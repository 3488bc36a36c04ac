// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.nio.charset.StandardCharsets;

/**
 * The vendor's IPv6 settings, which also carry the IPv4 DNS servers: DHCPv6 mode, address list,
 * autoconfiguration, DNS servers and the DUID.
 */
public class IPMIOEMIpv6Command {

	private IPMIInterface ipmiInterface;

	public IPMIOEMIpv6Command(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the primary and the secondary IPv4 DNS server as text, separated by a zero byte.
	 */
	public byte[] getIPV4DNS() throws IPMIException {
		return send(0x85, null);
	}

	/**
	 * Writes both IPv4 DNS servers, four address bytes each.
	 */
	public void setIPV4DNS(byte[] dns) throws IPMIException {
		send(0x86, dns);
	}

	public void clearIPV4DNS() throws IPMIException {
		send(0x86, null);
	}

	public int getIPV6DHCPMode() throws IPMIException {
		return send(0x87, null)[0];
	}

	public void setIPV6DHCPMode(int mode) throws IPMIException {
		send(0x88, new byte[] { (byte) mode });
	}

	/**
	 * Returns the IPv6 addresses, 17 bytes each: 16 address bytes and the prefix length.
	 */
	public byte[] getIPV6AddressList() throws IPMIException {
		return send(0x89, null);
	}

	/**
	 * Adds (true) or removes (false) one address given as 16 address bytes and the prefix length.
	 */
	public void setIPV6Address(byte[] address, boolean add) throws IPMIException {
		if (address == null || address.length != 17)
			throw new IPMIException("Not an IPv6 address with prefix length");
		byte[] data = new byte[18];
		data[0] = (byte) (add ? 1 : 0);
		System.arraycopy(address, 0, data, 1, 17);
		send(0x8A, data);
	}

	public boolean isAutoConfig() throws IPMIException {
		return send(0x8B, null)[0] != 0;
	}

	public void setAutoConfigMode(boolean enable) throws IPMIException {
		send(0x8C, new byte[] { (byte) (enable ? 1 : 0) });
	}

	/**
	 * Returns the IPv6 DNS server as text bytes.
	 */
	public byte[] getIPV6DNS() throws IPMIException {
		return send(0x8D, null);
	}

	public void setIPV6DNS(String address) throws IPMIException {
		send(0x8E, address.getBytes(StandardCharsets.US_ASCII));
	}

	public void clearIPV6DNS() throws IPMIException {
		send(0x8E, null);
	}

	public byte[] getDuid() throws IPMIException {
		return send(0x8F, null);
	}

	/**
	 * Sends one of the vendor's network requests (netFn 0x30) and returns the reply's data.
	 */
	private byte[] send(int cmd, byte[] data) throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) cmd, data).data;
	}
}
