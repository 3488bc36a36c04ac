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
		return false; // GAP: settings
	}
}
