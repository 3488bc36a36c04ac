// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** Firmware and address of the redundant CMM. */
public class RedundantCMMInfo {

	protected String version, fwBuildTime, mac;

	public String getVersion() { return version; }
	public String getFWbuildTime() { return fwBuildTime; }
	public String getMac() { return mac; }
}
