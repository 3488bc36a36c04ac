// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

/**
 * Sensors, settings and state of one node: its state from its blade's reply, its settings from
 * the node's info reply and its sensors from the node's sensor reply (forms in
 * IPMIMicroBladeOEMCommand). A node that was not read has no settings and its board's sensors
 * read 0.
 */
public class NodeSensorInfo {

	/** The node board's sensor readings. */
	public AbstractMBSensorEntity sBEntity;
	protected byte powerStatus;
	protected byte uid;
	protected byte error;
	protected String bmcIP = "";
	/** Blade (0 to 27) and node on it (0 to 3). */
	protected int blade, node;
	protected byte ipSource;
	protected String netMask = "", gateway = "", mac = "", firmware = "", biosVersion = "", biosDate = "",
			productName = "", serialNumber = "", cpuType = "", hostName = "", userName = "", password = "";
	protected int cpuCount, memoryGB;

	NodeSensorInfo(int blade, int node, byte[] state, byte[] info, byte[] sensors) {
		this.blade = blade;
		this.node = node;
		if (state != null) {
			powerStatus = state[0];
			uid = state[1];
			error = state[2];
		}
		if (info != null) {
			ipSource = info[0];
			bmcIP = MicroBladeEntity.ip(info, 1);
			netMask = MicroBladeEntity.ip(info, 5);
			gateway = MicroBladeEntity.ip(info, 9);
			mac = MicroBladeEntity.mac(info, 13);
			firmware = (info[19] & 0xFF) + "." + String.format("%02X", info[20] & 0xFF);
			cpuCount = info[21] & 0xFF;
			memoryGB = MicroBladeEntity.u16(info, 22);
			String[] t = MicroBladeEntity.texts(info, 24, 8);
			biosVersion = t[0];
			biosDate = t[1];
			productName = t[2];
			serialNumber = t[3];
			cpuType = t[4];
			hostName = t[5];
			userName = t[6];
			password = t[7];
		}
		sBEntity = sensors != null ? AbstractMBSensorEntity.fromReply(sensors) : AbstractMBSensorEntity.create((byte) 0);
	}

	public byte getPowerStatus() { return powerStatus; }
	/** 2 when the UID LED is on. */
	public byte getUid() { return uid; }
	/** Bits 1 and up hold the node state, bit 0 is dropped by the callers. */
	public byte error() { return error; }
	public String getBMCIP() { return bmcIP; }

	/** The account of the node's controller that the chassis keeps. */
	public String getDecryptedUsername() {
		return userName;
	}

	public String getDecryptedPassword() {
		return password;
	}

	/** One line per setting: item | value. */
	public String toFormatedString() {
		StringBuilder b = new StringBuilder();
		line(b, "Blade", (blade < 14 ? "A" + (blade + 1) : "B" + (blade - 13)));
		line(b, "Node", String.valueOf(node + 1));
		line(b, "Power Status", powerStatus == 1 ? "On" : powerStatus == 2 ? "Failure" : "Off");
		line(b, "UID LED", uid == 2 ? "On" : "Off");
		String[] states = { "Normal", "Warning", "Error", "Flashing" };
		int state = (error & 0xFF) >> 1;
		line(b, "Node State", state < states.length ? states[state] : String.valueOf(state));
		line(b, "BMC IP Source", ipSource == 1 ? "Static" : ipSource == 2 ? "DHCP" : "");
		line(b, "BMC IP Address", bmcIP);
		line(b, "BMC Subnet Mask", netMask);
		line(b, "BMC Gateway", gateway);
		line(b, "BMC MAC Address", mac);
		line(b, "BMC Firmware Version", firmware);
		line(b, "BIOS Version", biosVersion);
		line(b, "BIOS Date", biosDate);
		line(b, "Product Name", productName);
		line(b, "Serial Number", serialNumber);
		line(b, "Board Type", String.valueOf(sBEntity.getBletChassisType()));
		line(b, "CPU Type", cpuType);
		line(b, "CPU Count", String.valueOf(cpuCount));
		line(b, "Memory Size", memoryGB + " GB");
		line(b, "Host Name", hostName);
		line(b, "CPU1 Temp", sBEntity.showCandF(sBEntity.getRemoteCPU1Temp()));
		line(b, "System Temp", sBEntity.showCandF(sBEntity.getSystemTemp()));
		line(b, "Power Consumption", sBEntity.getPwr() + " W");
		line(b, "Watchdog", sBEntity.getWatchDogStatus());
		line(b, "User Name", userName);
		return b.toString();
	}

	private static void line(StringBuilder b, String item, String value) {
		b.append(item).append(" | ").append(value).append('\n');
	}
}
