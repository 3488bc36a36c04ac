// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Platform event filtering: event filter and alert policy table entries. Each call returns true
 * when the controller accepted the entry.
 */
public class IPMIPEFCommand {

	private IPMIInterface ipmiInterface;

	public IPMIPEFCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public boolean setDefaultEventFilterTableEntry(byte filterNumber, byte policyNumber) {
		return false; // GAP: eventlog
	}

	public boolean setDefaultEventFilterTableEntryForATEN(byte filterNumber, byte policyNumber) {
		return false; // GAP: eventlog
	}

	public boolean setDefaultDisableEventFilterTableEntryForATEN(byte filterNumber) {
		return false; // GAP: eventlog
	}

	public boolean setDefaultAlertPolicyTableEntry(byte entryNumber, byte policyNumber, byte destinationSelector) {
		return false; // GAP: eventlog
	}

	public boolean setAlertPolicyTableEntry(byte entryNumber, byte policyNumber, boolean enabled, byte destinationSelector, byte channelDestination) {
		return false; // GAP: eventlog
	}
}
