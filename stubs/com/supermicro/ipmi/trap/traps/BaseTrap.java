// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.traps;

/**
 * What every received trap has: its version (getTrapType), its number and the address it came
 * from.
 */
public abstract class BaseTrap {

	private int num;

	private String trapSourceIP;

	/**
	 * 0 for SNMPv1, 1 for SNMPv3.
	 */
	public abstract int getTrapType();

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getTrapSourceIP() {
		return trapSourceIP;
	}

	public void setTrapSourceIP(String trapSourceIP) {
		this.trapSourceIP = trapSourceIP;
	}
}
