// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The LAN link that {@link ISessionController#startup(IPMIInterfaceConfig)} hands back once a session is up.
 */
public class IPMINetworkInterface implements IPMIInterface {

	final LanSession lan;

	IPMINetworkInterface(LanSession lan) {
		this.lan = lan;
	}

	public IPMIMessage sendCommand(byte netFn, byte cmd, byte[] data) throws IPMIException {
		return lan.command(netFn & 0xFF, cmd & 0xFF, data);
	}
}
