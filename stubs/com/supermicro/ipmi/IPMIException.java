// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Thrown when a request to the management controller fails. It may carry the reply that failed.
 */
public class IPMIException extends Exception {

	private IPMIMessage ipmiMessage;

	public IPMIException(String message) {
		super(message);
	}

	public IPMIException(String message, IPMIMessage ipmiMessage) {
		super(message);
		this.ipmiMessage = ipmiMessage;
	}

	/**
	 * Returns the reply that failed, or null when there was none.
	 */
	public IPMIMessage getIPMIMessage() {
		return ipmiMessage;
	}
}
