// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.parser;

import com.supermicro.ipmi.trap.traps.BaseTrap;

/**
 * Decodes a raw SNMPv1 trap datagram.
 */
public class SNMPv1Parser {

	public SNMPv1Parser() {
	}

	/**
	 * Decodes the first length bytes of buff into an SNMPv1Trap, or returns null.
	 */
	public BaseTrap decode(byte[] buff, int length) {
		return null; // GAP: trap (SNMPv1 trap decoding)
	}
}
