// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Reads and writes the host name of the controller's network interface.
 */
public class IPMIOEMHostNameCommand {

	private IPMIInterface ipmiInterface;

	public IPMIOEMHostNameCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public String getIPMIHostName() throws IPMIException {
		throw new IPMIException("Host name not available"); // GAP: settings
	}

	public void setIPMIHostName(String hostName) throws IPMIException {
		throw new IPMIException("Host name not available"); // GAP: settings
	}
}
