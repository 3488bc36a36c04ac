// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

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
		throw new IPMIException("IPv4 DNS not available"); // GAP: settings
	}

	/**
	 * Writes both IPv4 DNS servers, four address bytes each.
	 */
	public void setIPV4DNS(byte[] dns) throws IPMIException {
		throw new IPMIException("IPv4 DNS not available"); // GAP: settings
	}

	public void clearIPV4DNS() throws IPMIException {
		throw new IPMIException("IPv4 DNS not available"); // GAP: settings
	}

	public int getIPV6DHCPMode() throws IPMIException {
		throw new IPMIException("DHCPv6 mode not available"); // GAP: settings
	}

	public void setIPV6DHCPMode(int mode) throws IPMIException {
		throw new IPMIException("DHCPv6 mode not available"); // GAP: settings
	}

	/**
	 * Returns the IPv6 addresses, 17 bytes each: 16 address bytes and the prefix length.
	 */
	public byte[] getIPV6AddressList() throws IPMIException {
		throw new IPMIException("IPv6 addresses not available"); // GAP: settings
	}

	/**
	 * Adds (true) or removes (false) one address given as 16 address bytes and the prefix length.
	 */
	public void setIPV6Address(byte[] address, boolean add) throws IPMIException {
		throw new IPMIException("IPv6 addresses not available"); // GAP: settings
	}

	public boolean isAutoConfig() throws IPMIException {
		throw new IPMIException("IPv6 autoconfiguration not available"); // GAP: settings
	}

	public void setAutoConfigMode(boolean enable) throws IPMIException {
		throw new IPMIException("IPv6 autoconfiguration not available"); // GAP: settings
	}

	/**
	 * Returns the IPv6 DNS server as text bytes.
	 */
	public byte[] getIPV6DNS() throws IPMIException {
		throw new IPMIException("IPv6 DNS not available"); // GAP: settings
	}

	public void setIPV6DNS(String address) throws IPMIException {
		throw new IPMIException("IPv6 DNS not available"); // GAP: settings
	}

	public void clearIPV6DNS() throws IPMIException {
		throw new IPMIException("IPv6 DNS not available"); // GAP: settings
	}

	public byte[] getDuid() throws IPMIException {
		throw new IPMIException("DUID not available"); // GAP: settings
	}
}
