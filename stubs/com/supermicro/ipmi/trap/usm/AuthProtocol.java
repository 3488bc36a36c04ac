// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.usm;

/**
 * Authentication protocol of an SNMPv3 user entry, by name ("MD5", "SHA-1").
 */
public class AuthProtocol {

	private String protocol;

	public AuthProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

	public String toString() {
		return protocol;
	}
}
