// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.nio.charset.StandardCharsets;

/**
 * OEM requests of a MicroBlade chassis management module: the chassis state, node power and UID,
 * power supplies, chassis fans and the network switch modules. Blades, nodes, power supplies,
 * fan modules and switches are numbered from 1 on the wire. The requests (netFn 0x30; the numbers
 * are listed in the stand-in device's standin/MicroBladeCommands.java) and their replies:
 * <ul>
 * <li>0xD0 chassis: middle plane type, CMM, power supply, switch and fan module slots, fan mode
 * (0 automatic), manual fan speed step, this CMM's slot (from 0), flags (bit 0 master, 1 other
 * CMM present, 2 other CMM alive, 3 LAN to it ready, 4 data synchronized), the other CMM's
 * firmware version (major, minor) and MAC (6 bytes), then its firmware build time (text);</li>
 * <li>0xD1 a blade (data: blade 1 to 28): present, node count, then per node (4): initialized,
 * power (0 off, 1 on, 2 failure), UID (2 on, 0 off), state (node state in bits 1 and up: 0
 * normal, 1 warning, 2 error, 3 flashing);</li>
 * <li>0xD2 a node's settings (data: blade, node 1 to 4): its controller's IP source (1 static,
 * 2 DHCP), IP address, subnet mask, gateway (4 bytes each), MAC (6), firmware version (major,
 * minor), CPU count, memory in GB (2 bytes, least significant first), then texts each ended by a
 * NUL: BIOS version, BIOS date, product name, serial number, CPU type, host name, and the
 * account of the node's controller (user name, password);</li>
 * <li>0xD3 a node's sensors (data: blade, node): as a blade's sensors of the blade chassis
 * (AbstractMBSensorEntity.fromReply);</li>
 * <li>0xD4 node power, 0xD5 node UID (data: blade, node, 1 on / 0 off);</li>
 * <li>0xD6 a power supply or fan module (data: 0 power supply / 1 fan module, its number):
 * present, power (0 off, 1 on, 2 failure), error, FRU version, temperature and its high limit
 * (degrees C), watts (2 bytes), DC output current (2 bytes, 0.1 A), AC RMS current (2 bytes,
 * 0.01 A), fan 1 speed and limit, fan 2 speed and limit (2 bytes each, rpm), then firmware
 * version and model name (texts);</li>
 * <li>0xD7 a power supply's power (data: supply, 1 on / 0 off); 0xD8 fan mode (data: 1 automatic,
 * 0 manual); 0xD9 manual fan speed (data: the step from 0);</li>
 * <li>0xDA a switch (data: switch 1 to 4): present, type, power (1 on), UID (1 on), error, IP
 * source (1 static, 2 DHCP), IP address, subnet mask, gateway (4 bytes each), MAC (6 bytes),
 * then firmware version, user name and date and time (texts);</li>
 * <li>0xDB a switch setting (data: switch, parameter, value): 1 IP source (1 static, 2 DHCP),
 * 2 IP address, 3 subnet mask, 4 gateway (4 bytes each), 5 password (text), 6 power (1 on / 0 off),
 * 7 reset (no value), 8 UID (1 on / 0 off).</li>
 * </ul>
 */
public class IPMIMicroBladeOEMCommand {

	private static final byte NETFN = 0x30;

	static final byte GET_CHASSIS = (byte) 0xD0, GET_BLADE = (byte) 0xD1, GET_NODE_INFO = (byte) 0xD2,
			GET_NODE_SENSORS = (byte) 0xD3, NODE_POWER = (byte) 0xD4, NODE_UID = (byte) 0xD5,
			GET_POWER_SUPPLY = (byte) 0xD6, POWER_SUPPLY_POWER = (byte) 0xD7, FAN_MODE = (byte) 0xD8,
			FAN_SPEED = (byte) 0xD9, GET_SWITCH = (byte) 0xDA, SET_SWITCH = (byte) 0xDB;

	static final int SWITCH_IP_SOURCE = 1, SWITCH_IP = 2, SWITCH_MASK = 3, SWITCH_GATEWAY = 4, SWITCH_PASSWORD = 5,
			SWITCH_POWER = 6, SWITCH_RESET = 7, SWITCH_UID = 8;

	private IPMIInterface ipmiInterface;

	public IPMIMicroBladeOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the state of the chassis, its blades, their initialized nodes, its power supplies, fan
	 * modules and switches into the entity, which then tells its observers.
	 */
	public void getMicroBladeStatus(MicroBladeEntity entity) throws IPMIException {
		byte[] chassis = send(GET_CHASSIS);
		byte[][] blades = new byte[MicroBladeEntity.BLADES][];
		byte[][] infos = new byte[MicroBladeEntity.NODES][];
		byte[][] sensors = new byte[MicroBladeEntity.NODES][];
		for (int b = 0; b < blades.length; b++) {
			blades[b] = send(GET_BLADE, b + 1);
			for (int n = 0; n < MicroBladeEntity.NODES_PER_BLADE; n++)
				if (blades[b][0] != 0 && blades[b][2 + 4 * n] != 0) {
					infos[b * MicroBladeEntity.NODES_PER_BLADE + n] = send(GET_NODE_INFO, b + 1, n + 1);
					sensors[b * MicroBladeEntity.NODES_PER_BLADE + n] = send(GET_NODE_SENSORS, b + 1, n + 1);
				}
		}
		byte[][] supplies = new byte[chassis[2] & 0xFF][];
		for (int i = 0; i < supplies.length; i++)
			supplies[i] = send(GET_POWER_SUPPLY, 0, i + 1);
		byte[][] fans = new byte[chassis[4] & 0xFF][];
		for (int i = 0; i < fans.length; i++)
			fans[i] = send(GET_POWER_SUPPLY, 1, i + 1);
		byte[][] switches = new byte[chassis[3] & 0xFF][];
		for (int i = 0; i < switches.length; i++)
			switches[i] = send(GET_SWITCH, i + 1);
		entity.setStatus(chassis, blades, infos, sensors, supplies, fans, switches);
	}

	/**
	 * Turns a node on or off; blade 0 to 27 and node 0 to 3 as the entity counts them.
	 */
	public void setNodePower(int blade, int node, boolean on) throws IPMIException {
		send(NODE_POWER, blade + 1, node + 1, on ? 1 : 0);
	}

	/**
	 * Turns the UID LED of a node on or off; blade and node as setNodePower.
	 */
	public void setNodeUID(int blade, int node, boolean on) throws IPMIException {
		send(NODE_UID, blade + 1, node + 1, on ? 1 : 0);
	}

	public void setPowerStatus(int powerSupply, boolean on) throws IPMIException {
		send(POWER_SUPPLY_POWER, powerSupply, on ? 1 : 0);
	}

	/**
	 * Sets the fan control to automatic (true) or manual.
	 */
	public void setFanMode(boolean automatic) throws IPMIException {
		send(FAN_MODE, automatic ? 1 : 0);
	}

	public void setFanSpeed(int speed) throws IPMIException {
		send(FAN_SPEED, speed);
	}

	/**
	 * Sets the address source of a switch: 1 static, 2 DHCP. Returns true when accepted.
	 */
	public boolean setSwitchDHCPStatus(int switchNumber, int source) throws IPMIException {
		return setSwitch(switchNumber, SWITCH_IP_SOURCE, new byte[] { (byte) source });
	}

	public boolean setSwitchIP(int switchNumber, String ip) throws IPMIException {
		byte[] a = address(ip);
		return a != null && setSwitch(switchNumber, SWITCH_IP, a);
	}

	public boolean setSwitchMask(int switchNumber, String mask) throws IPMIException {
		byte[] a = address(mask);
		return a != null && setSwitch(switchNumber, SWITCH_MASK, a);
	}

	public boolean setSwitchGateway(int switchNumber, String gateway) throws IPMIException {
		byte[] a = address(gateway);
		return a != null && setSwitch(switchNumber, SWITCH_GATEWAY, a);
	}

	/**
	 * Returns true when the switch accepted the new password.
	 */
	public boolean setSwitchPassword(int switchNumber, String password) {
		try {
			return setSwitch(switchNumber, SWITCH_PASSWORD, password.getBytes(StandardCharsets.US_ASCII));
		} catch (IPMIException e) {
			return false;
		}
	}

	/**
	 * Turns a switch on (1) or off (0).
	 */
	public void setSwitchPowerStatus(int switchNumber, byte state) throws IPMIException {
		send(SET_SWITCH, switchNumber, SWITCH_POWER, state);
	}

	public void setSwitchPowerReset(int switchNumber) throws IPMIException {
		send(SET_SWITCH, switchNumber, SWITCH_RESET);
	}

	/**
	 * Turns the UID LED of a switch on (1) or off (0). Returns true when accepted.
	 */
	public boolean setSwitchUID(int switchNumber, int state) throws IPMIException {
		return setSwitch(switchNumber, SWITCH_UID, new byte[] { (byte) state });
	}

	/**
	 * Sends a switch setting: true when accepted, false when refused; IPMIException when no reply
	 * came.
	 */
	private boolean setSwitch(int switchNumber, int parameter, byte[] value) throws IPMIException {
		byte[] data = new byte[value.length + 2];
		data[0] = (byte) switchNumber;
		data[1] = (byte) parameter;
		System.arraycopy(value, 0, data, 2, value.length);
		try {
			ipmiInterface.sendCommand(NETFN, SET_SWITCH, data);
			return true;
		} catch (IPMIException e) {
			if (e.getIPMIMessage() == null)
				throw e;
			return false;
		}
	}

	/** The four bytes of a dotted IPv4 address, or null when the text is not one. */
	private static byte[] address(String text) {
		String[] parts = text.trim().split("\\.", -1);
		if (parts.length != 4)
			return null;
		byte[] a = new byte[4];
		for (int i = 0; i < 4; i++) {
			if (!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i]) > 255)
				return null;
			a[i] = (byte) Integer.parseInt(parts[i]);
		}
		return a;
	}

	private byte[] send(byte cmd, int... values) throws IPMIException {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			data[i] = (byte) values[i];
		return ipmiInterface.sendCommand(NETFN, cmd, data).data;
	}
}
