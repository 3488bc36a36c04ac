// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * A link to one management controller over which the command classes send their requests.
 */
public interface IPMIInterface {

	/**
	 * Sends one request over the open session and returns the reply (completion code 0, data
	 * after it). netFn is the plain network function, e.g. 0x06 for application requests; data may
	 * be null or empty. Throws IPMIException when no reply came (getIPMIMessage() null) or the
	 * completion code is not 0 (getIPMIMessage() the reply).
	 */
	IPMIMessage sendCommand(byte netFn, byte cmd, byte[] data) throws IPMIException;
}
