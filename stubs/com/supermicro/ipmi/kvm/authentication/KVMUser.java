// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.kvm.authentication): only the members this program calls.
package com.supermicro.ipmi.kvm.authentication;

/**
 * The account a remote console session logs in with.
 */
public class KVMUser {

	private String username;

	private String password;

	public KVMUser(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
