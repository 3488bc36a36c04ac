// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Observable;

/**
 * Keeps the received traps, SNMPv1 and SNMPv3 in separate lists in arrival order. Observers are
 * told about each trap added with put, with the trap as argument.
 */
public class TrapCollector extends Observable {

	private ArrayList<SNMPv1Trap> snmpV1Traps = new ArrayList<>();

	private ArrayList<SNMPv3Trap> snmpV3Traps = new ArrayList<>();

	public TrapCollector() {
	}

	/**
	 * Adds a trap to the list of its version (trap type 0 = SNMPv1, 1 = SNMPv3) and then notifies
	 * the observers. source is the sender's address, null for traps read from a file. A null trap
	 * adds nothing.
	 */
	public void put(InetAddress source, BaseTrap trap) {
		if (trap == null)
			return;
		synchronized (this) {
			if (trap.getTrapType() == 0)
				snmpV1Traps.add((SNMPv1Trap) trap);
			else if (trap.getTrapType() == 1)
				snmpV3Traps.add((SNMPv3Trap) trap);
		}
		setChanged();
		notifyObservers(trap);
	}

	/**
	 * Adds one SNMPv3 trap without notifying the observers.
	 */
	public synchronized void setSNMPv3Traps(SNMPv3Trap trap) {
		snmpV3Traps.add(trap);
	}

	public synchronized void clear() {
		snmpV1Traps.clear();
		snmpV3Traps.clear();
	}

	public ArrayList<SNMPv1Trap> getSNMPv1Traps() {
		return snmpV1Traps;
	}

	public ArrayList<SNMPv3Trap> getSNMPv3Traps() {
		return snmpV3Traps;
	}

	public synchronized int getTrapV1Count() {
		return snmpV1Traps.size();
	}

	public synchronized int getTrapV3Count() {
		return snmpV3Traps.size();
	}

	public synchronized int getTotalTraps() {
		return snmpV1Traps.size() + snmpV3Traps.size();
	}
}
