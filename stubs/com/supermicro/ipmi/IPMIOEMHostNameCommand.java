// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the host name of the controller's network interface.
 */
public class IPMIOEMHostNameCommand {

	private IPMIInterface ipmiInterface;

	public IPMIOEMHostNameCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public String getIPMIHostName() throws IPMIException {
		return new String(ipmiInterface.sendCommand((byte) 0x30, (byte) 0x90, null).data, StandardCharsets.US_ASCII);
	}

	public void setIPMIHostName(String hostName) throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0x91, hostName.getBytes(StandardCharsets.US_ASCII));
	}
}
