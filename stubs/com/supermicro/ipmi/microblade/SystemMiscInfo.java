// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** Chassis-wide settings. */
public class SystemMiscInfo {

	/** 0 automatic fan control, otherwise manual at userFanSpeed (a step from 0). */
	public byte fanMode;
	public int userFanSpeed;
}
