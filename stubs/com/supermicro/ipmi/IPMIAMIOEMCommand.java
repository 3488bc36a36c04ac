// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of the AMI based controllers: LAN interface mode, link configuration and status,
 * and the UID LED.
 */
public class IPMIAMIOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the LAN interface mode: 0 dedicated, 1 shared (onboard), 2 failover.
	 */
	public byte getLANMode() throws IPMIException {
		throw new IPMIException("LAN mode not available"); // GAP: settings
	}

	public void setLANMode(byte mode) throws IPMIException {
		throw new IPMIException("LAN mode not available"); // GAP: settings
	}

	/**
	 * Returns the supported LAN interface modes as a mask in the first byte.
	 */
	public byte[] getLANModeCap() throws IPMIException {
		throw new IPMIException("LAN mode capability not available"); // GAP: settings
	}

	/**
	 * Returns the dedicated link configuration: 0 auto negotiation, 1 10M half, 2 10M full,
	 * 3 100M half, 4 100M full, 5 1G full duplex.
	 */
	public byte getNetworkLinkConfig() throws IPMIException {
		throw new IPMIException("Link configuration not available"); // GAP: settings
	}

	/**
	 * Returns the 9-byte link status: byte 1 the active interface (0 dedicated), bytes 3-5 the
	 * dedicated duplex, link and speed, bytes 7-8 the shared link and its speed and duplex.
	 */
	public byte[] getNetworkLinkStatus() throws IPMIException {
		throw new IPMIException("Link status not available"); // GAP: settings
	}

	public void enableUID() throws IPMIException {
		throw new IPMIException("UID command not available"); // GAP: settings
	}

	public void disableUID() throws IPMIException {
		throw new IPMIException("UID command not available"); // GAP: settings
	}
}
