// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.lang.reflect.Field;

/**
 * Opens a session for a command object: it picks the controller, starts the session and hands the
 * resulting interface to the command. The command may be any command class of this package; each
 * keeps its link in a field named ipmiInterface, which is set to the controller.
 * Each method returns the open controller, or null when no session could be opened.
 */
public class SessionControllerFactory {

	static final int DEFAULT_TRIES = 3;

	public static ISessionController createSessionController(IPMIInterfaceConfig config, Object command) {
		LanSessionController controller = new LanSessionController();
		if (controller.startup(config) == null)
			return null;
		setInterface(command, controller);
		return controller;
	}

	/**
	 * Like createSessionController, with the library's default number of tries.
	 */
	public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, Object command) {
		return createSessionControllerWithRetry(config, command, DEFAULT_TRIES);
	}

	/**
	 * Like createSessionController, trying up to retry times.
	 */
	public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, Object command, int retry) {
		ISessionController controller = null;
		for (int i = 0; i < Math.max(1, retry) && controller == null; i++)
			controller = createSessionController(config, command);
		return controller;
	}

	/**
	 * Like createSessionController, stepping down the privilege level until the device accepts one.
	 */
	public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(IPMIInterfaceConfig config,
			Object command) {
		byte requested = config.getPrivilege() == 0 ? 4 : config.getPrivilege();
		for (byte level = requested; level >= 2; level--) {
			config.setPrivilege(level);
			ISessionController controller = createSessionController(config, command);
			if (controller != null)
				return controller;
		}
		config.setPrivilege(requested);
		return null;
	}

	private static void setInterface(Object command, IPMIInterface ifc) {
		for (Class<?> c = command == null ? null : command.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("ipmiInterface");
				f.setAccessible(true);
				f.set(command, ifc);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
