// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Picks the session controller that fits the IPMI version of a device.
 */
public class IPMIVersion {

	/**
	 * Returns the controller for the device named by the configuration, or null when none is found.
	 * The device is asked for its authentication capabilities; every device that answers gets an
	 * IPMI v1.5 LAN session controller, which startup then opens.
	 */
	public static ISessionController getSessionController(IPMIInterfaceConfig config) {
		LanSession probe = new LanSession(config);
		try {
			probe.command(0x06, 0x38, new byte[] { (byte) 0x8E, 0x04 });
		} catch (IPMIException e) {
			return null;
		} finally {
			probe.close();
		}
		return new LanSessionController();
	}
}
