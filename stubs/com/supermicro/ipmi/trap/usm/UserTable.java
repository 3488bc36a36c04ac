// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.usm;

/**
 * One SNMPv3 user entry: name, authentication protocol and password, privacy protocol and
 * password.
 */
public class UserTable {

	private String name;

	private AuthProtocol authProtocol;

	private String authPassword;

	private PrivProtocol privProtocol;

	private String privPassword;

	public UserTable() {
	}

	public UserTable(String name, AuthProtocol authProtocol, String authPassword, PrivProtocol privProtocol, String privPassword) {
		this.name = name;
		this.authProtocol = authProtocol;
		this.authPassword = authPassword;
		this.privProtocol = privProtocol;
		this.privPassword = privPassword;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AuthProtocol getAuthProtocol() {
		return authProtocol;
	}

	public void setAuthProtocol(AuthProtocol authProtocol) {
		this.authProtocol = authProtocol;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public PrivProtocol getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(PrivProtocol privProtocol) {
		this.privProtocol = privProtocol;
	}

	public String getPrivPassword() {
		return privPassword;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}
}
