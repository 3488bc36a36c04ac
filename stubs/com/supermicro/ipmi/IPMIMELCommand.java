// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;

/**
 * Reads the maintenance event log. {@link #update()} reads it from the device; the getters then
 * slice the rows read, one Object[] per entry.
 */
public class IPMIMELCommand {

	private IPMIInterface ipmiInterface;

	public IPMIMELCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the log. Returns false when it cannot be read or parsed.
	 */
	public boolean update() {
		return false; // GAP: eventlog
	}

	/**
	 * All rows read.
	 */
	public ArrayList<Object[]> getEntryArrayList() {
		return null; // GAP: eventlog
	}

	/**
	 * The last count rows read.
	 */
	public ArrayList<Object[]> getEntryArrayList(int count) {
		return null; // GAP: eventlog
	}

	/**
	 * The rows begin to end, counted from 1.
	 */
	public ArrayList<Object[]> getEntryArrayList(int begin, int end) {
		return null; // GAP: eventlog
	}
}
