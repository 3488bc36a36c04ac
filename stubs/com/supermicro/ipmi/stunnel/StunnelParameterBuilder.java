// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.IPMIOEMPortServiceCommand;

/**
 * Works out the tunnel parameters for a controller from its tunnel version, address, port
 * service and system GUID.
 */
public class StunnelParameterBuilder {

	public static StunnelParameters run(int version, String host, IPMIOEMPortServiceCommand portService, byte[] guid,
			String username, String password) throws Exception {
		throw new Exception("The console tunnel cannot be set up in this build."); // GAP: console
	}

	public static StunnelParameters run(int version, String host, IPMIOEMPortServiceCommand portService, byte[] guid)
			throws Exception {
		throw new Exception("The console tunnel cannot be set up in this build."); // GAP: console
	}
}
