// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of a blade chassis management module: power supply and blade 12V power, and the
 * reduced or full CPU power of the blades.
 */
public class IPMICMMOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMICMMOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Turns a power supply on (1) or off (0). Returns the reply, or null when none came.
	 */
	public IPMIMessage enablePowerSupplyCommand(byte supplyNumber, byte state) {
		return null; // GAP: cmm
	}

	/**
	 * Turns the 12V power of a blade on (1) or off (0). Returns the reply, or null when none came.
	 */
	public IPMIMessage enableP12VCommand(byte bladeNumber, byte state) {
		return null; // GAP: cmm
	}

	/**
	 * Requests reduced or full (0) CPU power for the blades. Returns true when accepted.
	 */
	public boolean setBladeReduceOrFullPower(byte mode) throws IPMIException {
		throw new IPMIException("Blade power command not available"); // GAP: cmm
	}
}
