// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** State and network settings of one switch module. */
public class SwitchInfo {

	public byte switchType;
	public byte error;
	protected int index;
	protected boolean present;
	protected byte powerStatus;
	protected boolean uid;
	/** 1 static address, 2 DHCP. */
	protected byte ipSrc;
	protected String ipAddr, netMask, gateway, dateTime, userName;

	/** Number shown for a switch of the given index. */
	public static String getIndex(int index) {
		return ""; // GAP: cmm
	}

	public int getIndex() { return index; }
	public boolean isPresent() { return present; }
	public byte getPowerStatus() { return powerStatus; }
	/** True when the UID LED is on. */
	public boolean getUid() { return uid; }
	public byte getIPSRC() { return ipSrc; }
	public String getIPAddr() { return ipAddr; }
	public String getNetMask() { return netMask; }
	public String getGateway() { return gateway; }
	public String getDateTime() { return dateTime; }
	public String getUserName() { return userName; }

	/** One line per item: name | value. */
	public String toFormatedString() {
		return ""; // GAP: cmm
	}
}
