// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of the Raritan based controllers; here only closing a virtual media session.
 */
public class IPMIRaritanOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMIRaritanOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	/**
	 * Stops the virtual media session of the given drive (numbered from 1).
	 */
	public void closeVirtualMediaSession(byte drive) {
		// GAP: console
	}
}
