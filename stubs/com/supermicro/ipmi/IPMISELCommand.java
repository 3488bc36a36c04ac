// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;

/**
 * System event log commands. Progress is posted to {@link MessageCenter}.
 */
public class IPMISELCommand {

	private IPMIInterface ipmiInterface;

	public IPMISELCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get SEL Info. Returns null when there is no reply.
	 */
	public SELInfo getSELInfoModal() {
		return null; // GAP: eventlog
	}

	/**
	 * Reads the first count entries. Returns null when they cannot be read.
	 */
	public ArrayList<SELRecord> getSELEntries(int count) {
		return null; // GAP: eventlog
	}

	/**
	 * Reads the entries begin to end, counted from 1. Returns null when they cannot be read.
	 */
	public ArrayList<SELRecord> getSELEntriesByRange(int begin, int end) {
		return null; // GAP: eventlog
	}

	/**
	 * Clear SEL.
	 */
	public void clearSEL() {
		// GAP: eventlog
	}

	/**
	 * Get SEL Time in the given SimpleDateFormat pattern. Returns null when there is no reply.
	 */
	public String getSELTimeWithSpecificFormat(String pattern) {
		return null; // GAP: eventlog
	}

	/**
	 * Set SEL Time: a four-byte IPMI timestamp, least significant byte first.
	 */
	public void setSELTime(byte[] time) {
		// GAP: eventlog
	}
}
