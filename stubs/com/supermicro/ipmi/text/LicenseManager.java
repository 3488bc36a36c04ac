// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.text): only the members this program calls.
package com.supermicro.ipmi.text;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;

/**
 * Asks a controller whether a licence for its data-centre management features is activated
 * (OEM request netFn 0x30, command 0xC6; reply 1 activated, 0 none). No key is made or checked
 * here: what the controller reports is the answer, and the stand-in device of this project has
 * no licence, so the features stay locked.
 */
public class LicenseManager {

	private IPMIInterface ipmiInterface;

	private IPMIInterfaceConfig config;

	public LicenseManager(IPMIInterface ipmiInterface, IPMIInterfaceConfig config) {
		this.ipmiInterface = ipmiInterface;
		this.config = config;
	}

	/**
	 * True only when the controller reports an activated licence; throws when it cannot be asked.
	 */
	public boolean checkIfDCMSLicenseExist() throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x30, (byte) 0xC6, null).data[0] == 1;
	}
}
