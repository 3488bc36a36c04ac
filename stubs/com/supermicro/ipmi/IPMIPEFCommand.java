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

	/**
	 * Writes an event filter (PEF parameter 6) that matches every event and, when enabled, sends
	 * the alerts of the policy number.
	 */
	public boolean setDefaultEventFilterTableEntry(byte filterNumber, byte policyNumber) {
		return setEventFilter(filterNumber, policyNumber, true);
	}

	public boolean setDefaultEventFilterTableEntryForATEN(byte filterNumber, byte policyNumber) {
		return setEventFilter(filterNumber, policyNumber, true);
	}

	/**
	 * Writes the event filter disabled, with no action.
	 */
	public boolean setDefaultDisableEventFilterTableEntryForATEN(byte filterNumber) {
		return setEventFilter(filterNumber, (byte) 0, false);
	}

	/**
	 * Writes an enabled alert policy entry (PEF parameter 9) that always alerts the destination of
	 * the LAN channel.
	 */
	public boolean setDefaultAlertPolicyTableEntry(byte entryNumber, byte policyNumber, byte destinationSelector) {
		return setAlertPolicy(entryNumber, policyNumber, true, destinationSelector, (byte) 0);
	}

	/**
	 * Writes an alert policy entry: the policy number, enabled or not, the destination of the LAN
	 * channel, and channelDestination as its alert string key.
	 */
	public boolean setAlertPolicyTableEntry(byte entryNumber, byte policyNumber, boolean enabled, byte destinationSelector, byte channelDestination) {
		return setAlertPolicy(entryNumber, policyNumber, enabled, destinationSelector, channelDestination);
	}

	private boolean setEventFilter(byte filterNumber, byte policyNumber, boolean enabled) {
		byte[] d = new byte[22];
		d[0] = 0x06; // parameter: event filter table
		d[1] = filterNumber;
		d[2] = (byte) (enabled ? 0x80 : 0x00); // software configurable filter, enabled
		d[3] = (byte) (enabled ? 0x01 : 0x00); // action: alert
		d[4] = (byte) (policyNumber & 0x0F);
		d[5] = 0x00; // any severity
		d[6] = (byte) 0xFF; // any generator
		d[7] = (byte) 0xFF;
		d[8] = (byte) 0xFF; // any sensor type
		d[9] = (byte) 0xFF; // any sensor
		d[10] = (byte) 0xFF; // any event trigger
		d[11] = (byte) 0xFF; // any event data 1 offset
		d[12] = (byte) 0xFF;
		// event data 1 to 3: AND mask 0, compare 1 and 2 0, so any data matches
		return send((byte) 0x12, d);
	}

	private boolean setAlertPolicy(byte entryNumber, byte policyNumber, boolean enabled, byte destinationSelector, byte alertStringKey) {
		byte[] d = new byte[5];
		d[0] = 0x09; // parameter: alert policy table
		d[1] = (byte) (entryNumber & 0x7F);
		d[2] = (byte) ((policyNumber & 0x0F) << 4 | (enabled ? 0x08 : 0x00)); // policy 0: always alert
		d[3] = (byte) (IPMILanCommand.LAN_CHANNEL << 4 | destinationSelector & 0x0F);
		d[4] = (byte) (alertStringKey & 0x7F);
		return send((byte) 0x12, d);
	}

	/**
	 * Sends a Set PEF Configuration Parameters request (netFn 0x04); true when it was accepted.
	 */
	private boolean send(byte cmd, byte[] data) {
		try {
			ipmiInterface.sendCommand((byte) 0x04, cmd, data);
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}
}
