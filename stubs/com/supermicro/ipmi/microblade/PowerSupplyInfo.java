// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/**
 * State of one power supply or fan module, from its reply (form in IPMIMicroBladeOEMCommand); a
 * slot without a reply is not present.
 */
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

	PowerSupplyInfo(int index, byte[] d) {
		this.index = index;
		modelName = firmwareVer = "";
		if (d == null)
			return;
		present = d[0] != 0;
		powerStatus = d[1];
		error = d[2];
		fruVer = d[3];
		temp = d[4];
		tempHLimit = d[5];
		psWatt = MicroBladeEntity.u16(d, 6);
		dcOutputCurr = MicroBladeEntity.u16(d, 8) / 10f;
		acRMSCur = MicroBladeEntity.u16(d, 10) / 100f;
		fan1Speed = MicroBladeEntity.u16(d, 12);
		fan1SpeedLimit = MicroBladeEntity.u16(d, 14);
		fan2Speed = MicroBladeEntity.u16(d, 16);
		fan2SpeedLimit = MicroBladeEntity.u16(d, 18);
		String[] t = MicroBladeEntity.texts(d, 20, 2);
		firmwareVer = t[0];
		modelName = t[1];
	}

	/** Number shown for a power supply of the given index. */
	public static String getIndex(int index) {
		return String.valueOf(index + 1);
	}

	/** Number shown for a fan module of the given index. */
	public static String getFanIndex(int index) {
		return String.valueOf(index + 1);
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
