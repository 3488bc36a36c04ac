// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): the session
// controller of IPMI v1.5 LAN sessions.
package com.supermicro.ipmi;

/**
 * Opens an IPMI v1.5 LAN session with the address, account and privilege level of a
 * configuration (privilege 0 means administrator) and sends the requests of the command classes
 * over it until closeSession.
 */
class LanSessionController implements ISessionController {

	private IPMINetworkInterface link;

	public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
		LanSession lan = new LanSession(config);
		try {
			lan.open(config.getUserName(), config.getPassword(), config.getPrivilege() == 0 ? 4 : config.getPrivilege());
		} catch (IPMIException e) {
			lan.close();
			MessageCenter.getInstance().put(this, "Session with " + config.getIp() + " failed: " + e.getMessage());
			return null;
		}
		link = new IPMINetworkInterface(lan);
		return link;
	}

	public boolean closeSession() {
		if (link == null)
			return false;
		boolean closed = link.lan.close();
		link = null;
		return closed;
	}

	public IPMIMessage sendCommand(byte netFn, byte cmd, byte[] data) throws IPMIException {
		if (link == null)
			throw new IPMIException("No session");
		return link.sendCommand(netFn, cmd, data);
	}
}
