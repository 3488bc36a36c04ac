// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

/** Sensors, settings and state of one node. */
public class NodeSensorInfo {

	/** The node board's sensor readings. */
	public AbstractMBSensorEntity sBEntity;
	protected byte powerStatus;
	protected byte uid;
	protected byte error;
	protected String bmcIP;

	public byte getPowerStatus() { return powerStatus; }
	/** 2 when the UID LED is on. */
	public byte getUid() { return uid; }
	/** Bits 1 and up hold the node state, bit 0 is dropped by the callers. */
	public byte error() { return error; }
	public String getBMCIP() { return bmcIP; }

	public String getDecryptedUsername() {
		return ""; // GAP: cmm
	}

	public String getDecryptedPassword() {
		return ""; // GAP: cmm
	}

	/** One line per setting: item | value. */
	public String toFormatedString() {
		return ""; // GAP: cmm
	}
}
