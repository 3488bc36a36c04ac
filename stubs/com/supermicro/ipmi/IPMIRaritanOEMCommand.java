// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of the Raritan based controllers; here only closing a virtual media session
 * (netFn 0x30, command 0xCC, data: the drive).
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
	 * Stops the virtual media session of the given drive (numbered from 1). A drive without one is
	 * left as it is.
	 */
	public void closeVirtualMediaSession(byte drive) {
		try {
			ipmiInterface.sendCommand((byte) 0x30, (byte) 0xCC, new byte[] { drive });
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Close virtual media session of drive " + drive + " failed: " + e.getMessage());
		}
	}
}
