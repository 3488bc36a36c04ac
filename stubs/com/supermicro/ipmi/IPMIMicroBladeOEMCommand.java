// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of a MicroBlade chassis management module: power supplies, chassis fans and the
 * network switch modules. Power supplies and switches are numbered from 1.
 */
public class IPMIMicroBladeOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMIMicroBladeOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setPowerStatus(int powerSupply, boolean on) throws IPMIException {
		throw new IPMIException("Power supply command not available"); // GAP: cmm
	}

	/**
	 * Sets the fan control to automatic (true) or manual.
	 */
	public void setFanMode(boolean automatic) throws IPMIException {
		throw new IPMIException("Fan command not available"); // GAP: cmm
	}

	public void setFanSpeed(int speed) throws IPMIException {
		throw new IPMIException("Fan command not available"); // GAP: cmm
	}

	/**
	 * Sets the address source of a switch: 1 static, 2 DHCP. Returns true when accepted.
	 */
	public boolean setSwitchDHCPStatus(int switchNumber, int source) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	public boolean setSwitchIP(int switchNumber, String ip) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	public boolean setSwitchMask(int switchNumber, String mask) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	public boolean setSwitchGateway(int switchNumber, String gateway) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	/**
	 * Returns true when the switch accepted the new password.
	 */
	public boolean setSwitchPassword(int switchNumber, String password) {
		return false; // GAP: cmm
	}

	/**
	 * Turns a switch on (1) or off (0).
	 */
	public void setSwitchPowerStatus(int switchNumber, byte state) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	public void setSwitchPowerReset(int switchNumber) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}

	/**
	 * Turns the UID LED of a switch on (1) or off (0). Returns true when accepted.
	 */
	public boolean setSwitchUID(int switchNumber, int state) throws IPMIException {
		throw new IPMIException("Switch command not available"); // GAP: cmm
	}
}
