// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for SNMP traps and hands each one to its TrapCollector and to the registered
 * TrapReceiverListeners.
 */
public class Receiver {

	private TrapCollector trapCollector = new TrapCollector();

	private List<TrapReceiverListener> trapReceiverListeners = new ArrayList<>();

	public Receiver() {
	}

	public TrapCollector getTrapCollector() {
		return trapCollector;
	}

	/**
	 * Starts listening. Returns whether the receiver is running.
	 */
	public boolean startReceiver() {
		return false; // GAP: trap (listening for traps on UDP port 162)
	}

	public void stopReceiver() {
		// GAP: trap (stop listening on UDP port 162)
	}

	public void addTrapReceiverListener(TrapReceiverListener l) {
		trapReceiverListeners.add(l);
	}
}
