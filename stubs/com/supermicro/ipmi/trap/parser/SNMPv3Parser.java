// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.parser;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

/**
 * Decodes SNMPv3 trap messages and checks them against a user entry: user name, authentication
 * (0 = MD5, 1 = SHA1), decryption (0 = DES, 1 = AES) and loading of the decrypted scoped PDU.
 * One parser is reused for many entries; setup resets it before each one.
 */
public class SNMPv3Parser {

	public SNMPv3Parser() {
	}

	/**
	 * Decodes the first length bytes of buff into an SNMPv3Trap, or returns null.
	 */
	public BaseTrap decode(byte[] buff, int length) {
		return null; // GAP: trap (SNMPv3 message decoding)
	}

	public void setup() {
		// GAP: trap (reset of the parser state)
	}

	public boolean isUsernameMatch(SNMPv3Trap trap, String username) {
		return false; // GAP: trap (SNMPv3 user name check)
	}

	public boolean isAuthenticated(SNMPv3Trap trap, byte[] authPassword, int authProtocol) {
		return false; // GAP: trap (SNMPv3 message authentication)
	}

	/**
	 * Returns the decrypted scoped PDU, or null when decryption fails.
	 */
	public byte[] decrypt(SNMPv3Trap trap, byte[] privPassword, int privProtocol, int authProtocol) {
		return null; // GAP: trap (SNMPv3 decryption)
	}

	/**
	 * Loads the decrypted scoped PDU into the trap. Returns whether it could be read.
	 */
	public boolean loadPDU(SNMPv3Trap trap, byte[] decryptedBuff) {
		return false; // GAP: trap (SNMPv3 scoped PDU decoding)
	}

	/**
	 * Whether the last loadPDU since setup succeeded.
	 */
	public boolean isLoadSuccessful() {
		return false; // GAP: trap (SNMPv3 scoped PDU decoding)
	}
}
