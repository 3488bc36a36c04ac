// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** State of one node slot. */
public class NodeStatusInfo {

	protected boolean initialized;

	/** True once the node has reported its status. */
	public boolean initialized() { return initialized; }
}
