// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Opens a session for a command object: it picks the controller, starts the session and hands the
 * resulting interface to the command. The command may be any command class of this package.
 * Each method returns the open controller, or null when no session could be opened.
 */
public class SessionControllerFactory {

	public static ISessionController createSessionController(IPMIInterfaceConfig config, Object command) {
		return null; // GAP: transport
	}

	/**
	 * Like createSessionController, with the library's default number of tries.
	 */
	public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, Object command) {
		return null; // GAP: transport
	}

	/**
	 * Like createSessionController, trying up to retry times.
	 */
	public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, Object command, int retry) {
		return null; // GAP: transport
	}

	/**
	 * Like createSessionController, stepping down the privilege level until the device accepts one.
	 */
	public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(IPMIInterfaceConfig config,
			Object command) {
		return null; // GAP: transport
	}
}
