// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): the IPMI v1.5 LAN
// link under the session controllers and command classes.
package com.supermicro.ipmi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * One IPMI v1.5 LAN link to a controller (UDP port 623): RMCP header, session header (auth type,
 * session sequence number, session ID, auth code), IPMI message with both checksums. Requests go
 * outside a session until {@link #open} has activated one (Get Channel Authentication
 * Capabilities, Get Session Challenge, Activate Session with a straight password, or MD5 when the
 * device offers only that, then Set Session Privilege Level); afterwards each request carries the
 * session's auth code and the next session sequence number. Each try waits timeout seconds; a
 * request is sent retry more times before it fails.
 */
final class LanSession {

	static final int PORT = 623;

	static final int DEFAULT_TIMEOUT = 2;

	static final int DEFAULT_RETRY = 1;

	private static final SecureRandom RANDOM = new SecureRandom();

	final String ip;

	private final int timeout;

	private final int retry;

	private DatagramSocket socket;

	private int rqSeq;

	private int authType;

	private byte[] password = new byte[16];

	private int sessionId;

	private long seq;

	private boolean active;

	/**
	 * timeout in seconds (0: the default); retry the further tries of a request (negative: the default).
	 */
	LanSession(String ip, int timeout, int retry) {
		this.ip = ip;
		this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
		this.retry = retry >= 0 ? retry : DEFAULT_RETRY;
	}

	/**
	 * With the address, timeout and retry of a configuration; 0 there means the default.
	 */
	LanSession(IPMIInterfaceConfig config) {
		this(config.getIp(), config.getTimeout(), config.getRetry() > 0 ? config.getRetry() : DEFAULT_RETRY);
	}

	/**
	 * Sends one request and returns its reply, whatever its completion code. Throws when no reply
	 * came after all tries.
	 */
	synchronized IPMIMessage request(int netFn, int cmd, byte[] data) throws IPMIException {
		if (data == null)
			data = new byte[0];
		try {
			if (socket == null) {
				socket = new DatagramSocket();
				socket.setSoTimeout(timeout * 1000);
			}
			InetAddress address = InetAddress.getByName(ip);
			byte[] buf = new byte[1024];
			for (int t = 0; t <= retry; t++) {
				rqSeq = (rqSeq + 1) & 0x3F;
				byte[] msg = message(netFn, cmd, rqSeq, data);
				byte[] packet = active ? packet(authType, seq, sessionId, msg) : packet(0, 0, 0, msg);
				if (active)
					seq = (seq + 1) & 0xFFFFFFFFL;
				socket.send(new DatagramPacket(packet, packet.length, address, PORT));
				long end = System.currentTimeMillis() + timeout * 1000L;
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
						socket.receive(p);
						IPMIMessage reply = parse(Arrays.copyOf(p.getData(), p.getLength()), netFn, cmd, rqSeq);
						if (reply != null)
							return reply;
					}
				} catch (SocketTimeoutException e) {
					// next try
				}
			}
		} catch (IOException e) {
			throw new IPMIException("No connection to " + ip + ": " + e.getMessage());
		}
		throw new IPMIException("No reply from " + ip);
	}

	/**
	 * Sends one request; throws with the reply when its completion code is not 0.
	 */
	IPMIMessage command(int netFn, int cmd, byte[] data) throws IPMIException {
		IPMIMessage reply = request(netFn, cmd, data);
		if (reply.completionCode != 0)
			throw new IPMIException(GlobalDefine.getCompletionCodeString(reply.completionCode), reply);
		return reply;
	}

	/**
	 * Activates a session for the user at the privilege level (1 callback to 4 administrator).
	 */
	synchronized void open(String user, String pass, int privilege) throws IPMIException {
		IPMIMessage caps = command(0x06, 0x38, new byte[] { 0x0E, (byte) privilege });
		int types = caps.data[1];
		if ((types & 0x10) != 0)
			authType = 4;
		else if ((types & 0x04) != 0)
			authType = 2;
		else
			throw new IPMIException("The device offers no password authentication");
		byte[] name = Arrays.copyOf((user == null ? "" : user).getBytes(), 16);
		password = Arrays.copyOf((pass == null ? "" : pass).getBytes(), 16);
		byte[] req = new byte[17];
		req[0] = (byte) authType;
		System.arraycopy(name, 0, req, 1, 16);
		IPMIMessage challenge = command(0x06, 0x39, req);
		sessionId = (int) u32(challenge.data, 0);

		long outbound = (RANDOM.nextInt() & 0x7FFFFFFFL) + 1;
		byte[] act = new byte[22];
		act[0] = (byte) authType;
		act[1] = (byte) privilege;
		System.arraycopy(challenge.data, 4, act, 2, 16);
		System.arraycopy(le32((int) outbound), 0, act, 18, 4);
		// Activate Session goes with the temporary session ID, sequence number 0 and the auth code
		active = true;
		seq = 0;
		try {
			IPMIMessage activated = command(0x06, 0x3A, act);
			sessionId = (int) u32(activated.data, 1);
			seq = u32(activated.data, 5);
			command(0x06, 0x3B, new byte[] { (byte) privilege });
		} catch (IPMIException e) {
			active = false;
			throw e;
		}
	}

	/**
	 * Closes the session on the device (when one is open) and the socket.
	 */
	synchronized boolean close() {
		boolean closed = false;
		if (active) {
			try {
				command(0x06, 0x3C, le32(sessionId));
				closed = true;
			} catch (IPMIException e) {
			}
			active = false;
		}
		if (socket != null) {
			socket.close();
			socket = null;
		}
		return closed;
	}

	private byte[] packet(int type, long sequence, int id, byte[] msg) {
		byte[] code = type == 0 ? new byte[0] : authCode(type, password, id, msg, sequence);
		byte[] p = new byte[14 + code.length + msg.length];
		p[0] = 0x06;
		p[2] = (byte) 0xFF;
		p[3] = 0x07;
		p[4] = (byte) type;
		System.arraycopy(le32((int) sequence), 0, p, 5, 4);
		System.arraycopy(le32(id), 0, p, 9, 4);
		System.arraycopy(code, 0, p, 13, code.length);
		p[13 + code.length] = (byte) msg.length;
		System.arraycopy(msg, 0, p, 14 + code.length, msg.length);
		return p;
	}

	/**
	 * The IPMI message to the controller (slave address 0x20) from remote console software (0x81).
	 */
	static byte[] message(int netFn, int cmd, int rqSeq, byte[] data) {
		byte[] m = new byte[7 + data.length];
		m[0] = 0x20;
		m[1] = (byte) (netFn << 2);
		m[2] = checksum(m, 0, 2);
		m[3] = (byte) 0x81;
		m[4] = (byte) (rqSeq << 2);
		m[5] = (byte) cmd;
		System.arraycopy(data, 0, m, 6, data.length);
		m[m.length - 1] = checksum(m, 3, m.length - 4);
		return m;
	}

	/**
	 * The reply in a datagram when it answers this request (same session, netFn + 1, command and
	 * requester sequence, good checksums), else null.
	 */
	private IPMIMessage parse(byte[] p, int netFn, int cmd, int sequence) {
		if (p.length < 14 || p[0] != 0x06 || (p[3] & 0x1F) != 0x07)
			return null;
		int pos = (p[4] & 0x0F) == 0 ? 13 : 29;
		if (active && (int) u32(p, 9) != sessionId)
			return null;
		if (p.length <= pos)
			return null;
		int len = p[pos++] & 0xFF;
		if (len < 8 || pos + len > p.length)
			return null;
		byte[] m = Arrays.copyOfRange(p, pos, pos + len);
		if (checksum(m, 0, 2) != m[2] || checksum(m, 3, len - 4) != m[len - 1])
			return null;
		if ((m[1] & 0xFF) >> 2 != netFn + 1 || (m[4] & 0xFF) >> 2 != sequence || (m[5] & 0xFF) != cmd)
			return null;
		IPMIMessage reply = new IPMIMessage();
		reply.completionCode = m[6];
		reply.data = Arrays.copyOfRange(m, 7, len - 1);
		return reply;
	}

	/**
	 * Straight password: the password itself; MD5: MD5(password + session ID + message + session
	 * sequence number + password).
	 */
	static byte[] authCode(int type, byte[] password, int id, byte[] msg, long sequence) {
		if (type == 4)
			return password;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(password);
			md5.update(le32(id));
			md5.update(msg);
			md5.update(le32((int) sequence));
			md5.update(password);
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte checksum(byte[] b, int from, int count) {
		int sum = 0;
		for (int i = from; i < from + count; i++)
			sum += b[i];
		return (byte) -sum;
	}

	static long u32(byte[] b, int at) {
		return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
	}

	static byte[] le32(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}
}
