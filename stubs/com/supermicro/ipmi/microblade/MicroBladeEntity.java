// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

import java.util.Observable;

/**
 * Everything the chassis management module reports about a micro blade chassis: its layout and
 * the state of its blades, nodes, power supplies, fans, switches and CMMs. Observers are told
 * when it changes.
 */
public class MicroBladeEntity extends Observable {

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
}
