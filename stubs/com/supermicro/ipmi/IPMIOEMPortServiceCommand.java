// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Asks the controller for its service ports and whether its remote console runs behind a TLS
 * tunnel.
 */
public class IPMIOEMPortServiceCommand {

	private IPMIInterface ipmiInterface;

	public IPMIOEMPortServiceCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the port number of the given service (2 is the remote console).
	 */
	public int getPort(byte service) throws IPMIException {
		throw new IPMIException("Service port not available"); // GAP: console
	}

	public boolean checkStunnelSupport() throws IPMIException {
		throw new IPMIException("Tunnel support not available"); // GAP: console
	}

	/**
	 * Returns the tunnel version the controller expects.
	 */
	public int checkStunenelVer() throws IPMIException {
		throw new IPMIException("Tunnel version not available"); // GAP: console
	}
}
