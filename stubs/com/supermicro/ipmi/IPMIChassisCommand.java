// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import com.supermicro.ipmi.GlobalDefine.BootDevice;

/**
 * Chassis commands: power control, identify and boot options. The boolean methods return true when
 * the device accepted the request.
 */
public class IPMIChassisCommand {

	private IPMIInterface ipmiInterface;

	public IPMIChassisCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get Chassis Status. Throws when the state cannot be read.
	 */
	public boolean isPowerOn() throws IPMIException {
		throw new IPMIException("Chassis power state not available"); // GAP: transport
	}

	public boolean powerUp() {
		return false; // GAP: transport
	}

	public boolean powerDown() {
		return false; // GAP: transport
	}

	public boolean softShutdown() {
		return false; // GAP: transport
	}

	public boolean powerCycle() {
		return false; // GAP: transport
	}

	public boolean reset() {
		return false; // GAP: transport
	}

	/**
	 * Chassis Identify: turns the identify light on or off.
	 */
	public boolean setChassisIdentify(boolean on) {
		return false; // GAP: transport
	}

	/**
	 * Reads the boot device of the boot options; olderFormat picks the older encoding. Throws when
	 * it cannot be read.
	 */
	public BootDevice getBootDeviceOption(boolean olderFormat) throws IPMIException {
		throw new IPMIException("Boot option not available"); // GAP: transport
	}

	/**
	 * Writes the boot device of the boot options; olderFormat picks the older encoding.
	 */
	public boolean setBootDeviceOption(BootDevice device, boolean olderFormat) {
		return false; // GAP: transport
	}

	/**
	 * Keeps the boot flag valid bit set after the boot option was written.
	 */
	public boolean keepBootFlagValidBit() {
		return false; // GAP: transport
	}
}
