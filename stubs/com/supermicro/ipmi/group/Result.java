// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

/**
 * The outcome of a command on one host, sent to the observers after that host.
 */
public class Result {

	public boolean booleanResult;

	public String description;

	public Host host;
}
