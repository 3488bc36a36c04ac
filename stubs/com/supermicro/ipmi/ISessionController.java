// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Opens and closes one session with a management controller. Callers may hand a controller to a
 * command's constructor in place of the interface that startup returns.
 */
public interface ISessionController extends IPMIInterface {

	/**
	 * Opens the session described by the configuration. Returns null when no session could be opened.
	 */
	IPMINetworkInterface startup(IPMIInterfaceConfig config);

	/**
	 * Closes the session. Returns true when it was closed.
	 */
	boolean closeSession();
}
