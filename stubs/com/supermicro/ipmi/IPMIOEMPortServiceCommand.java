// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Asks the controller for its service ports and whether its remote console runs behind a TLS
 * tunnel. OEM requests (netFn 0x30) 0xC0 service port (data: the service; reply: the port, least
 * significant byte first), 0xC1 tunnel support (1 yes, 0 no), 0xC2 tunnel version.
 */
public class IPMIOEMPortServiceCommand {

	private static final byte NETFN = 0x30;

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
	 * Returns the port number of the given service (2 is the remote console, 3 virtual media).
	 */
	public int getPort(byte service) throws IPMIException {
		byte[] d = ipmiInterface.sendCommand(NETFN, (byte) 0xC0, new byte[] { service }).data;
		return (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
	}

	public boolean checkStunnelSupport() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0xC1, null).data[0] == 1;
	}

	/**
	 * Returns the tunnel version the controller expects.
	 */
	public int checkStunenelVer() throws IPMIException {
		return ipmiInterface.sendCommand(NETFN, (byte) 0xC2, null).data[0] & 0xFF;
	}
}
