// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Picks the session controller that fits the IPMI version of a device.
 */
public class IPMIVersion {

	/**
	 * Returns the controller for the device named by the configuration, or null when none is found.
	 */
	public static ISessionController getSessionController(IPMIInterfaceConfig config) {
		return null; // GAP: transport
	}
}
