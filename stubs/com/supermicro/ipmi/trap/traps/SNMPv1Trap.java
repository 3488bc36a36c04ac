// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.traps;

/**
 * A decoded SNMPv1 trap: the raw datagram and the fields shown for it. uiObject1 is free for the
 * caller to keep a view of the trap with it.
 */
public class SNMPv1Trap extends BaseTrap {

	private String ip;

	private String community;

	private String sensor;

	private String description;

	private String time;

	private byte[] dataBuff = new byte[0];

	private int dataLength;

	private Object uiObject1;

	public SNMPv1Trap(byte[] dataBuff, int dataLength, String ip, String community, String sensor,
			String description, String time) {
		this.dataBuff = dataBuff;
		this.dataLength = dataLength;
		this.ip = ip;
		this.community = community;
		this.sensor = sensor;
		this.description = description;
		this.time = time;
	}

	public int getTrapType() {
		return 0;
	}

	public String getIp() {
		return ip;
	}

	public String getCommunity() {
		return community;
	}

	public String getSensor() {
		return sensor;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Local time stamp of reception, as text.
	 */
	public String getTime() {
		return time;
	}

	/**
	 * The raw trap datagram; getDataLength bytes of it are used.
	 */
	public byte[] getDataBuff() {
		return dataBuff;
	}

	public int getDataLength() {
		return dataLength;
	}

	public Object getUiObject1() {
		return uiObject1;
	}

	public void setUiObject1(Object uiObject1) {
		this.uiObject1 = uiObject1;
	}
}
