// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.traps;

/**
 * Gives a BaseTrap as its version's class. The caller checks getTrapType first.
 */
public class TrapFactory {

	public static SNMPv1Trap getSNMPv1Trap(BaseTrap trap) {
		return (SNMPv1Trap) trap;
	}

	public static SNMPv3Trap getSNMPv3Trap(BaseTrap trap) {
		return (SNMPv3Trap) trap;
	}
}
