// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.microblade): only the members this program calls.
package com.supermicro.ipmi.microblade;

/** How this CMM sees itself and the other CMM of the chassis. */
public class CMM2CMMInfo {

	/** Slot of this CMM, from 0. */
	public int cmmSlot;
	protected boolean master, otherCMMPresent, otherCMMAlive, lanReady, dataSync;

	public boolean isMaster() { return master; }
	public boolean isOtherCMMPresent() { return otherCMMPresent; }
	public boolean isOtherCMMAlive() { return otherCMMAlive; }
	public boolean isLanReady() { return lanReady; }
	public boolean isDataSync() { return dataSync; }
}
