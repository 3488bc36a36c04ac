// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The reply of Get SEL Info.
 */
public class SELInfo {

	/** SEL version, BCD with the major digit in the low nibble: 0x51 is 1.5. */
	private byte version;

	private int logEntries;

	private int freeSpace;

	/** Four-byte IPMI timestamps, least significant byte first. */
	private byte[] mostRecentAdditionTimeStamp;

	private byte[] mostRecentEraseTimeStamp;

	public void setVersion(byte version) {
		this.version = version;
	}

	/**
	 * The version as text, e.g. "1.5" for 0x51.
	 */
	public String getSELVersionString() {
		return (version & 0x0F) + "." + ((version >> 4) & 0x0F);
	}

	public int getLogEntries() {
		return logEntries;
	}

	public void setLogEntries(int logEntries) {
		this.logEntries = logEntries;
	}

	public int getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}

	public byte[] getMostRecentAdditionTimeStamp() {
		return mostRecentAdditionTimeStamp;
	}

	public void setMostRecentAdditionTimeStamp(byte[] mostRecentAdditionTimeStamp) {
		this.mostRecentAdditionTimeStamp = mostRecentAdditionTimeStamp;
	}

	public byte[] getMostRecentEraseTimeStamp() {
		return mostRecentEraseTimeStamp;
	}

	public void setMostRecentEraseTimeStamp(byte[] mostRecentEraseTimeStamp) {
		this.mostRecentEraseTimeStamp = mostRecentEraseTimeStamp;
	}
}
