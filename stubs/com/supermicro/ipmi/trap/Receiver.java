// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap;

import com.supermicro.ipmi.trap.parser.SNMPv1Parser;
import com.supermicro.ipmi.trap.parser.SNMPv3Parser;
import com.supermicro.ipmi.trap.traps.BaseTrap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for SNMP traps on UDP port 162 and hands each one to its TrapCollector and to the
 * registered TrapReceiverListeners. SNMPv1 and SNMPv3 messages are taken, others dropped. It
 * listens on every address unless the system property trap.receiver.address names one.
 */
public class Receiver {

	public static final int PORT = 162;

	private TrapCollector trapCollector = new TrapCollector();

	private List<TrapReceiverListener> trapReceiverListeners = new ArrayList<>();

	private DatagramSocket socket;

	public Receiver() {
	}

	public TrapCollector getTrapCollector() {
		return trapCollector;
	}

	/**
	 * Starts listening. Returns whether the receiver is running.
	 */
	public synchronized boolean startReceiver() {
		if (socket != null)
			return true;
		DatagramSocket s = null;
		try {
			s = new DatagramSocket(null);
			// The port may be shared with other receivers that allow it (another trap window); one
			// bound to a single address gets the traps sent to that address.
			s.setReuseAddress(true);
			s.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("trap.receiver.address", "0.0.0.0")), PORT));
		} catch (IOException e) {
			if (s != null)
				s.close();
			return false;
		}
		DatagramSocket bound = socket = s;
		Thread listener = new Thread(() -> listen(bound), "Trap Receiver");
		listener.setDaemon(true);
		listener.start();
		return true;
	}

	public synchronized void stopReceiver() {
		if (socket != null)
			socket.close();
		socket = null;
	}

	public void addTrapReceiverListener(TrapReceiverListener l) {
		trapReceiverListeners.add(l);
	}

	private void listen(DatagramSocket s) {
		byte[] buff = new byte[65535];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buff, buff.length);
			try {
				s.receive(packet);
			} catch (IOException e) {
				return; // closed by stopReceiver
			}
			BaseTrap trap = new SNMPv1Parser().decode(buff, packet.getLength());
			if (trap == null)
				trap = new SNMPv3Parser().decode(buff, packet.getLength());
			if (trap == null)
				continue;
			try {
				trap.setTrapSourceIP(packet.getAddress().getHostAddress());
				trap.setNum((trap.getTrapType() == 0 ? trapCollector.getTrapV1Count() : trapCollector.getTrapV3Count()) + 1);
				trapCollector.put(packet.getAddress(), trap);
				for (TrapReceiverListener l : trapReceiverListeners)
					l.action(trap);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
