// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;

/**
 * A request that HostManager.run carries out on every managed host. Both record commands are
 * one, so a caller can pick either of them in one expression.
 */
public interface Command {

	/**
	 * Reads what the command asks for from the host into it, over the session that HostManager
	 * opened with the group login (config: the host's address and that login). Throws when it
	 * cannot be read.
	 */
	void execute(Host host, IPMIInterfaceConfig config, IPMIInterface session) throws Exception;
}
