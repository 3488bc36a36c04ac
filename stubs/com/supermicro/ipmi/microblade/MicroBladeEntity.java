// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Observable;

/**
 * Everything the chassis management module reports about a micro blade chassis: its layout and
 * the state of its blades, nodes, power supplies, fans, switches and CMMs. Observers are told
 * when it changes.
 *
 * <p>Its lists always hold the largest chassis's slots (28 blades of 4 nodes, 8 power supplies,
 * 3 fan modules, 4 switches); slots that the chassis lacks or that are empty are not present. It
 * is filled from the chassis's replies as IPMIMicroBladeOEMCommand reads them (their forms are
 * described there).
 */
public class MicroBladeEntity extends Observable {

	public static final int BLADES = 28, NODES_PER_BLADE = 4, NODES = BLADES * NODES_PER_BLADE, POWER_SUPPLIES = 8,
			FANS = 3, SWITCHES = 4;

	/** Kind of middle plane, which fixes how many slots of each sort the chassis has. */
	public int MiddlePlaneType;
	public int supportedCMMSize;
	public int supportedPowerSupplySize;
	public int supportedGigabitSwitchSize;
	public int supportedFanSize;

	protected BladeRemoteInfo[] bladeRemoteInfos;
	protected NodeSensorInfo[] nodeSensorInfos;
	protected NodeStatusInfo[] nodeStatusInfos;
	protected PowerSupplyInfo[] powerSupplyInfos;
	protected PowerSupplyInfo[] fanInfos;
	protected SwitchInfo[] switchInfos;
	protected CMM2CMMInfo cmm2CMMInfo;
	protected RedundantCMMInfo redundantCMMInfo;
	protected SystemMiscInfo systemMiscInfo;

	/** One per blade; blade b holds nodes 4b to 4b+3. */
	public BladeRemoteInfo[] getBladeRemoteInfos() { return bladeRemoteInfos; }
	public NodeSensorInfo[] getNodeSensorInfos() { return nodeSensorInfos; }
	public NodeStatusInfo[] getNodeStatusInfos() { return nodeStatusInfos; }
	public PowerSupplyInfo[] getPowerSupplyInfos() { return powerSupplyInfos; }
	/** Fan modules, reported in the same form as power supplies. */
	public PowerSupplyInfo[] getFanInfos() { return fanInfos; }
	public SwitchInfo[] getSwitchInfos() { return switchInfos; }
	public CMM2CMMInfo getCMM2CMMInfo() { return cmm2CMMInfo; }
	public RedundantCMMInfo getRedundantCMMInfo() { return redundantCMMInfo; }
	public SystemMiscInfo getSystemMiscInfo() { return systemMiscInfo; }

	/**
	 * Takes the chassis's replies and tells the observers: the chassis reply, the reply of each
	 * blade, the info and sensor replies of each node (null for a node that was not read), and the
	 * replies of each power supply, fan module and switch (null for a slot the chassis lacks).
	 */
	public void setStatus(byte[] chassis, byte[][] blades, byte[][] nodeInfos, byte[][] nodeSensors, byte[][] supplies,
			byte[][] fans, byte[][] switches) {
		SystemMiscInfo misc = new SystemMiscInfo();
		misc.fanMode = chassis[5];
		misc.userFanSpeed = chassis[6] & 0xFF;
		CMM2CMMInfo c2c = new CMM2CMMInfo();
		c2c.cmmSlot = chassis[7] & 0xFF;
		c2c.master = (chassis[8] & 0x01) != 0;
		c2c.otherCMMPresent = (chassis[8] & 0x02) != 0;
		c2c.otherCMMAlive = (chassis[8] & 0x04) != 0;
		c2c.lanReady = (chassis[8] & 0x08) != 0;
		c2c.dataSync = (chassis[8] & 0x10) != 0;
		RedundantCMMInfo red = new RedundantCMMInfo();
		red.version = (chassis[9] & 0xFF) + "." + String.format("%02X", chassis[10] & 0xFF);
		red.mac = mac(chassis, 11);
		red.fwBuildTime = texts(chassis, 17, 1)[0];

		BladeRemoteInfo[] b = new BladeRemoteInfo[BLADES];
		NodeStatusInfo[] status = new NodeStatusInfo[NODES];
		NodeSensorInfo[] nodes = new NodeSensorInfo[NODES];
		for (int i = 0; i < BLADES; i++) {
			byte[] d = i < blades.length ? blades[i] : null;
			b[i] = new BladeRemoteInfo();
			b[i].present = d != null && d[0] != 0;
			b[i].nodeCount = d == null ? 0 : d[1] & 0xFF;
			for (int n = 0; n < NODES_PER_BLADE; n++) {
				int k = i * NODES_PER_BLADE + n;
				status[k] = new NodeStatusInfo();
				status[k].initialized = d != null && d[2 + 4 * n] != 0;
				nodes[k] = new NodeSensorInfo(i, n, d == null ? null : Arrays.copyOfRange(d, 3 + 4 * n, 6 + 4 * n),
						nodeInfos[k], nodeSensors[k]);
			}
		}
		PowerSupplyInfo[] ps = new PowerSupplyInfo[POWER_SUPPLIES];
		for (int i = 0; i < ps.length; i++)
			ps[i] = new PowerSupplyInfo(i, i < supplies.length ? supplies[i] : null);
		PowerSupplyInfo[] fan = new PowerSupplyInfo[FANS];
		for (int i = 0; i < fan.length; i++)
			fan[i] = new PowerSupplyInfo(i, i < fans.length ? fans[i] : null);
		SwitchInfo[] sw = new SwitchInfo[SWITCHES];
		for (int i = 0; i < sw.length; i++)
			sw[i] = new SwitchInfo(i, i < switches.length ? switches[i] : null);

		synchronized (this) {
			MiddlePlaneType = chassis[0] & 0xFF;
			supportedCMMSize = chassis[1] & 0xFF;
			supportedPowerSupplySize = chassis[2] & 0xFF;
			supportedGigabitSwitchSize = chassis[3] & 0xFF;
			supportedFanSize = chassis[4] & 0xFF;
			systemMiscInfo = misc;
			cmm2CMMInfo = c2c;
			redundantCMMInfo = red;
			bladeRemoteInfos = b;
			nodeStatusInfos = status;
			nodeSensorInfos = nodes;
			powerSupplyInfos = ps;
			fanInfos = fan;
			switchInfos = sw;
		}
		setChanged();
		notifyObservers();
	}

	/** A dotted IPv4 address of four bytes. */
	static String ip(byte[] d, int pos) {
		return (d[pos] & 0xFF) + "." + (d[pos + 1] & 0xFF) + "." + (d[pos + 2] & 0xFF) + "." + (d[pos + 3] & 0xFF);
	}

	/** A MAC address of six bytes. */
	static String mac(byte[] d, int pos) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 6; i++)
			s.append(i > 0 ? ":" : "").append(String.format("%02x", d[pos + i] & 0xFF));
		return s.toString();
	}

	/** A number of two bytes, least significant first. */
	static int u16(byte[] d, int pos) {
		return (d[pos] & 0xFF) | (d[pos + 1] & 0xFF) << 8;
	}

	/** The count texts from pos on, each ended by a NUL (the last one may end with the data); missing ones are "". */
	static String[] texts(byte[] d, int pos, int count) {
		String[] t = new String[count];
		for (int i = 0; i < count; i++) {
			int end = pos;
			while (end < d.length && d[end] != 0)
				end++;
			t[i] = pos < d.length ? new String(d, pos, end - pos, StandardCharsets.US_ASCII) : "";
			pos = end + 1;
		}
		return t;
	}
}
