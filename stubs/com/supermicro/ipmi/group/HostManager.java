// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import java.util.Observable;

/**
 * Runs a command on the managed hosts. For each host it notifies its observers first with the
 * Host, then with the Result of the command on it.
 */
public class HostManager extends Observable {

	public void run(Command command) {
		// GAP: group
	}
}
