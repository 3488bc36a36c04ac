// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests of the AMI based controllers: LAN interface mode, link configuration and status,
 * and the UID LED. They go to netFn 0x30; the command numbers are listed in the stand-in device's
 * standin/OemCommands.java (0x40 / 0x41 get / set LAN mode, 0x42 LAN mode capability, 0x83 link
 * configuration, 0x84 link status, 0x0D / 0x0E UID LED on / off).
 */
public class IPMIAMIOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Returns the LAN interface mode: 0 dedicated, 1 shared (onboard), 2 failover.
	 */
	public byte getLANMode() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0x40, null).data[0];
	}

	/**
	 * Sets the LAN interface mode; throws when the controller refuses it (a mode it lacks).
	 */
	public void setLANMode(byte mode) throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0x41, new byte[] { mode });
	}

	/**
	 * Returns the supported LAN interface modes as a mask in the first byte.
	 */
	public byte[] getLANModeCap() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0x42, null).data;
	}

	/**
	 * Returns the dedicated link configuration: 0 auto negotiation, 1 10M half, 2 10M full,
	 * 3 100M half, 4 100M full, 5 1G full duplex.
	 */
	public byte getNetworkLinkConfig() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0x83, null).data[0];
	}

	/**
	 * Returns the 9-byte link status: byte 1 the active interface (0 dedicated), bytes 3-5 the
	 * dedicated duplex, link and speed, bytes 7-8 the shared link and its speed and duplex.
	 */
	public byte[] getNetworkLinkStatus() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0x84, null).data;
	}

	public void enableUID() throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0x0D, null);
	}

	public void disableUID() throws IPMIException {
		ipmiInterface.sendCommand((byte) 0x30, (byte) 0x0E, null);
	}
}
