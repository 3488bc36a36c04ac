// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Asks whether the system is in lockdown mode, in which settings and firmware must not be changed.
 */
public class SystemLockdownCommand {

	private IPMIInterface ipmiInterface;

	public SystemLockdownCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns true when the system is locked down; false also when it cannot be read.
	 */
	public boolean isSystemLocked() {
		if (ipmiInterface == null) {
			return false; // no session was opened for this command
		}
		try {
			// OEM request 0x43 (listed in the stand-in's standin/OemCommands.java): 1 locked
			byte[] d = ipmiInterface.sendCommand((byte) 0x30, (byte) 0x43, null).data;
			return d.length > 0 && d[0] == 1;
		} catch (IPMIException e) {
			return false;
		}
	}
}
