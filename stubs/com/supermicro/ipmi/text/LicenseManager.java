// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.text): only the members this program calls.
package com.supermicro.ipmi.text;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;

/**
 * Asks a controller whether a licence for its data-centre management features is activated.
 * This build has no way to check a licence key, so it always answers that no licence exists:
 * the features stay locked.
 */
public class LicenseManager {

	private IPMIInterface ipmiInterface;

	private IPMIInterfaceConfig config;

	public LicenseManager(IPMIInterface ipmiInterface, IPMIInterfaceConfig config) {
		this.ipmiInterface = ipmiInterface;
		this.config = config;
	}

	/**
	 * Never reports a licence as present: there is no checkable licence source here, and no key is
	 * made up.
	 */
	public boolean checkIfDCMSLicenseExist() {
		return false; // a licence check stays in force: this stand-in always refuses
	}
}
