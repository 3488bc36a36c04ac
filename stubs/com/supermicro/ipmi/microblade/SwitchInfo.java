// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/**
 * State and network settings of one switch module, from its reply (form in
 * IPMIMicroBladeOEMCommand); a slot without a reply is not present.
 */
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
	protected String mac, firmware;

	SwitchInfo(int index, byte[] d) {
		this.index = index;
		ipAddr = netMask = gateway = dateTime = userName = mac = firmware = "";
		if (d == null)
			return;
		present = d[0] != 0;
		switchType = d[1];
		powerStatus = d[2];
		uid = d[3] != 0;
		error = d[4];
		ipSrc = d[5];
		ipAddr = MicroBladeEntity.ip(d, 6);
		netMask = MicroBladeEntity.ip(d, 10);
		gateway = MicroBladeEntity.ip(d, 14);
		mac = MicroBladeEntity.mac(d, 18);
		String[] t = MicroBladeEntity.texts(d, 24, 3);
		firmware = t[0];
		userName = t[1];
		dateTime = t[2];
	}

	/** Number shown for a switch of the given index. */
	public static String getIndex(int index) {
		return String.valueOf(index + 1);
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

	/** One line per item: name | value; line 6 is the UID (Enabled or Disabled), line 7 the status (Normal or error). */
	public String toFormatedString() {
		StringBuilder b = new StringBuilder();
		line(b, "Switch", getIndex(index));
		line(b, "Switch Type", String.valueOf(switchType));
		line(b, "Present", present ? "Yes" : "No");
		line(b, "Power Status", powerStatus == 1 ? "On" : "Off");
		line(b, "IP Source", ipSrc == 1 ? "Static" : ipSrc == 2 ? "DHCP" : "");
		line(b, "UID LED", uid ? "Enabled" : "Disabled");
		line(b, "Status", error == 0 ? "Normal" : "error");
		line(b, "IP Address", ipAddr);
		line(b, "Subnet Mask", netMask);
		line(b, "Gateway", gateway);
		line(b, "MAC Address", mac);
		line(b, "Firmware Version", firmware);
		line(b, "User Name", userName);
		line(b, "Date Time", dateTime);
		line(b, "Error Code", String.format("0x%02X", error & 0xFF));
		return b.toString();
	}

	private static void line(StringBuilder b, String item, String value) {
		b.append(item).append(" | ").append(value).append('\n');
	}
}
