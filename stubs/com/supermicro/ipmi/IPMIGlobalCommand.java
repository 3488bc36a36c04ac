// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Global commands of the application network function.
 */
public class IPMIGlobalCommand {

	private IPMIInterface ipmiInterface;

	public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get Device ID. Returns null when there is no reply.
	 */
	public DeviceInfo getDevice() {
		return null; // GAP: transport
	}

	/**
	 * Cold Reset of the controller.
	 */
	public void coldReset() {
		// GAP: transport
	}
}
