// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * FRU inventory commands.
 */
public class IPMIFRUCommand {

	private IPMIInterface ipmiInterface;

	public IPMIFRUCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the FRU data of one FRU device. Returns null when it cannot be read.
	 */
	public FRUInfo getFRUData(byte fruDeviceID) {
		return null; // GAP: transport
	}
}
