// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.BladeSystemEntity;

/**
 * OEM requests of a blade chassis management module (netFn 0x30; the numbers are listed in the
 * stand-in device's standin/CmmCommands.java): 0xB0 the chassis state (reply as
 * BladeSystemEntity reads it), 0xB1 one blade's sensors (data: the blade, 1 to 10; reply as
 * AbstractMBSensorEntity reads it), 0xB2 a blade's 12V power (data: the blade, 1 on / 0 off),
 * 0xB3 a power supply (data: the supply, 1 to 4, 1 on / 0 off), 0xB4 reduced (1) or full (0) CPU
 * power of the blades.
 */
public class IPMICMMOEMCommand {

	private static final byte NETFN = 0x30;

	static final byte GET_CHASSIS_STATUS = (byte) 0xB0, GET_BLADE_SENSORS = (byte) 0xB1, BLADE_POWER = (byte) 0xB2,
			POWER_SUPPLY = (byte) 0xB3, BLADE_CPU_POWER = (byte) 0xB4;

	private IPMIInterface ipmiInterface;

	public IPMICMMOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Turns a power supply on (1) or off (0). Returns the reply, or null when none came.
	 */
	public IPMIMessage enablePowerSupplyCommand(byte supplyNumber, byte state) {
		return reply(POWER_SUPPLY, supplyNumber, state);
	}

	/**
	 * Turns the 12V power of a blade on (1) or off (0). Returns the reply, or null when none came.
	 */
	public IPMIMessage enableP12VCommand(byte bladeNumber, byte state) {
		return reply(BLADE_POWER, bladeNumber, state);
	}

	/**
	 * Requests reduced or full (0) CPU power for the blades. Returns true when accepted.
	 */
	public boolean setBladeReduceOrFullPower(byte mode) throws IPMIException {
		ipmiInterface.sendCommand(NETFN, BLADE_CPU_POWER, new byte[] { mode });
		return true;
	}

	/**
	 * Reads the state of the chassis into the entity, which then tells its observers.
	 */
	public void getBladeSystemStatus(BladeSystemEntity entity) throws IPMIException {
		entity.setChassisStatus(ipmiInterface.sendCommand(NETFN, GET_CHASSIS_STATUS, null).data);
	}

	/**
	 * Reads the sensors of one blade (1 to 10).
	 */
	public AbstractMBSensorEntity getBladeSensorEntity(byte bladeNumber) throws IPMIException {
		return AbstractMBSensorEntity.fromReply(ipmiInterface.sendCommand(NETFN, GET_BLADE_SENSORS, new byte[] { bladeNumber }).data);
	}

	/**
	 * The reply to a request, whatever its completion code; null when none came.
	 */
	private IPMIMessage reply(byte cmd, byte number, byte state) {
		try {
			return ipmiInterface.sendCommand(NETFN, cmd, new byte[] { number, state });
		} catch (IPMIException e) {
			return e.getIPMIMessage();
		}
	}
}
