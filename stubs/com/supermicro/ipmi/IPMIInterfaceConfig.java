// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Where and how to open a session: address, account, privilege level and link settings.
 */
public class IPMIInterfaceConfig {

	private String ip;

	private String userName;

	private String password;

	private byte privilege;

	private byte cipherSuiteID;

	private int retry;

	private int timeout;

	private boolean smcRAKP;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte getPrivilege() {
		return privilege;
	}

	public void setPrivilege(byte privilege) {
		this.privilege = privilege;
	}

	public void setCipherSuiteID(byte cipherSuiteID) {
		this.cipherSuiteID = cipherSuiteID;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setSmcRAKP(boolean smcRAKP) {
		this.smcRAKP = smcRAKP;
	}
}
