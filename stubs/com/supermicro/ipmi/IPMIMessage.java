// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * One reply of a management controller: its completion code and its data bytes.
 */
public class IPMIMessage {

	public byte completionCode;

	public byte[] data;
}
