// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.usm;

/**
 * Privacy (encryption) protocol of an SNMPv3 user entry, by name ("DES", "AES128").
 */
public class PrivProtocol {

	private String protocol;

	public PrivProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

	public String toString() {
		return protocol;
	}
}
