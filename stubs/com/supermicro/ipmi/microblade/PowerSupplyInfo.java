// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** State of one power supply or fan module. */
public class PowerSupplyInfo {

	public byte powerStatus;
	public byte error;
	public byte fruVer;
	/** Temperature and its high limit in degrees C. */
	public byte temp;
	public byte tempHLimit;
	protected int index;
	protected boolean present;
	protected String modelName;
	protected String firmwareVer;
	protected int psWatt;
	protected float dcOutputCurr;
	protected float acRMSCur;
	protected int fan1Speed, fan1SpeedLimit, fan2Speed, fan2SpeedLimit;

	/** Number shown for a power supply of the given index. */
	public static String getIndex(int index) {
		return ""; // GAP: cmm
	}

	/** Number shown for a fan module of the given index. */
	public static String getFanIndex(int index) {
		return ""; // GAP: cmm
	}

	public int getIndex() { return index; }
	public boolean isPresent() { return present; }
	public String getModelName() { return modelName; }
	public String getfirmwareVer() { return firmwareVer; }
	public int getPSWatt() { return psWatt; }
	/** DC output current in A. */
	public float getDCOutputCurr() { return dcOutputCurr; }
	/** AC input current (RMS) in A. */
	public float getACRMSCur() { return acRMSCur; }
	/** Fan speeds and their limits in rpm. */
	public int getFan1Speed() { return fan1Speed; }
	public int getFan1SpeedLimit() { return fan1SpeedLimit; }
	public int getFan2Speed() { return fan2Speed; }
	public int getFan2SpeedLimit() { return fan2SpeedLimit; }
}
