// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** State of one blade slot. */
public class BladeRemoteInfo {

	/** Number of nodes on the blade. */
	public int nodeCount;
	protected boolean present;

	public boolean isPresent() { return present; }
}
