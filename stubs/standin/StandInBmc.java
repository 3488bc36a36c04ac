// Stand-in for a server's management controller (BMC): a small device of this project that
// answers IPMI v1.5 on LAN (UDP port 623) and Redfish (HTTPS, TCP port 443) on loopback addresses,
// keeping all its state in memory.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One stand-in device on one address. Start it from a shell with
 *
 * <pre>  java -cp &lt;classpath&gt; standin.StandInBmc 127.0.0.2 [more addresses]</pre>
 *
 * (one device per address, each with its own state) or in a test with {@link #start(String)} and
 * {@link #stop()}. It answers RMCP presence pings and IPMI v1.5 LAN messages: the session
 * commands (Get Channel Authentication Capabilities, Get Session Challenge, Activate Session with
 * a straight password or MD5 auth code, Set Session Privilege Level, Close Session) with the users
 * of its {@link BmcState} (default ADMIN / ADMIN, administrator), and every command registered in
 * its command table. Inside a session, messages may carry auth type none (per-message
 * authentication is disabled) or the session's password auth code; messages that fail
 * authentication, repeat a sequence number or arrive outside a session for a session command get
 * no answer, as on a real controller.
 *
 * <p>Adding commands: each area keeps its own file in this package with a static
 * {@code register(StandInBmc bmc)} that is called from {@link #installAreas()}, e.g.
 *
 * <pre>
 * final class ChassisCommands {
 *     static final class State { boolean powerOn = true; }   // the area's per-device state
 *     static void register(StandInBmc bmc) {
 *         bmc.register(0x00, 0x01, BmcState.USER, r -> {     // netFn, command, least privilege
 *             State s = r.state.area(State.class);
 *             return StandInBmc.ok(s.powerOn ? 1 : 0, 0, 0);   // completion code 0 and data
 *         });
 *     }
 * }
 * </pre>
 *
 * A handler returns the reply data starting with the completion code ({@link #ok(int...)},
 * {@link #fail(int)}). Privilege 0 lets a command be sent outside a session too. Handlers run
 * holding the monitor of the device's state; a test reads or presets an area's state with
 * {@code bmc.state.area(ChassisCommands.State.class)}. Redfish resources are added the same way
 * with {@link #redfish(String, String, RedfishService.Handler)}.
 */
public class StandInBmc {

	/** Handles one request; returns the reply data, completion code first, or null for no answer. */
	public interface Handler {
		byte[] handle(Request request);
	}

	/** One IPMI request as a handler sees it. */
	public static class Request {
		public final StandInBmc bmc;
		public final BmcState state;
		/** The session the request came in, or null outside a session. */
		public final BmcState.Session session;
		public final int netFn;
		public final int cmd;
		public final byte[] data;

		Request(StandInBmc bmc, BmcState.Session session, int netFn, int cmd, byte[] data) {
			this.bmc = bmc;
			this.state = bmc.state;
			this.session = session;
			this.netFn = netFn;
			this.cmd = cmd;
			this.data = data;
		}
	}

	private static class Command {
		final int privilege;
		final Handler handler;

		Command(int privilege, Handler handler) {
			this.privilege = privilege;
			this.handler = handler;
		}
	}

	public static final int PORT = 623;

	public final BmcState state = new BmcState();

	public final String address;

	private final Map<Integer, Command> commands = new HashMap<>();

	private final RedfishService redfish;

	private DatagramSocket socket;

	private Thread thread;

	public StandInBmc(String address) {
		this.address = address;
		this.redfish = new RedfishService(this);
		installAreas();
	}

	/**
	 * Registers the commands of every area.
	 */
	private void installAreas() {
		AppCommands.register(this);
		ChassisCommands.register(this);
		FruCommands.register(this);
		LanCommands.register(this);
		OemCommands.register(this);
		ConsoleCommands.register(this);
		UpdateService.register(this);
		UserCommands.register(this);
		AlertCommands.register(this);
		NetworkCommands.register(this);
		SelCommands.register(this);
		SensorCommands.register(this);
		CmmCommands.register(this);
		MicroBladeCommands.register(this);
	}

	/**
	 * Adds a command to the table; a later registration of the same command replaces it.
	 */
	public void register(int netFn, int cmd, int privilege, Handler handler) {
		commands.put((netFn << 8) | cmd, new Command(privilege, handler));
	}

	/**
	 * Adds a Redfish resource: method ("GET", "PATCH", ...) and path such as "/redfish/v1/Managers/1".
	 */
	public void redfish(String method, String path, RedfishService.Handler handler) {
		redfish.register(method, path, handler);
	}

	public static byte[] ok(int... data) {
		byte[] r = new byte[data.length + 1];
		for (int i = 0; i < data.length; i++)
			r[i + 1] = (byte) data[i];
		return r;
	}

	public static byte[] ok(byte[] data) {
		byte[] r = new byte[data.length + 1];
		System.arraycopy(data, 0, r, 1, data.length);
		return r;
	}

	public static byte[] fail(int completionCode) {
		return new byte[] { (byte) completionCode };
	}

	/**
	 * Starts a device on UDP 623 (and HTTPS 443) of the address.
	 */
	public static StandInBmc start(String address) throws IOException {
		StandInBmc bmc = new StandInBmc(address);
		bmc.start();
		return bmc;
	}

	/**
	 * Starts a device that is a blade chassis management module (CmmCommands.makeChassis).
	 */
	public static StandInBmc startCmm(String address) throws IOException {
		StandInBmc bmc = new StandInBmc(address);
		CmmCommands.makeChassis(bmc);
		bmc.start();
		return bmc;
	}

	/**
	 * Starts a device that is a micro-blade chassis management module of middle plane type 6
	 * (MicroBladeCommands.makeMicroBlade).
	 */
	public static StandInBmc startMicroBlade(String address) throws IOException {
		return startMicroBlade(address, 6);
	}

	/**
	 * Starts a device that is a micro-blade chassis management module of the middle plane type (6 or 4).
	 */
	public static StandInBmc startMicroBlade(String address, int middlePlaneType) throws IOException {
		StandInBmc bmc = new StandInBmc(address);
		MicroBladeCommands.makeMicroBlade(bmc, middlePlaneType);
		bmc.start();
		return bmc;
	}

	public synchronized void start() throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), PORT));
		final DatagramSocket s = socket;
		thread = new Thread(() -> serve(s), "stand-in BMC " + address);
		thread.setDaemon(true);
		thread.start();
		try {
			redfish.start();
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	/**
	 * Stops answering and frees the ports.
	 */
	public synchronized void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
			try {
				thread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		redfish.stop();
	}

	private void serve(DatagramSocket s) {
		byte[] buf = new byte[1024];
		while (!s.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				s.receive(p);
				byte[] reply = handlePacket(Arrays.copyOf(p.getData(), p.getLength()));
				if (reply != null)
					s.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (SocketException e) {
				return; // closed by stop()
			} catch (IOException | RuntimeException e) {
				System.err.println("stand-in BMC " + address + ": " + e);
			}
		}
	}

	/**
	 * Answers one datagram; null when it gets no answer.
	 */
	byte[] handlePacket(byte[] p) {
		if (p.length < 4 || p[0] != 0x06)
			return null;
		int cls = p[3] & 0x1F;
		if (cls == 0x06)
			return presencePong(p);
		if (cls != 0x07 || p.length < 14)
			return null;
		// IPMI v1.5 session header: auth type, sequence, session ID, [auth code], message length
		int authType = p[4] & 0x0F;
		long seq = u32(p, 5);
		int sessionId = (int) u32(p, 9);
		int pos = 13;
		byte[] authCode = null;
		if (authType != 0) {
			if (p.length < 30)
				return null;
			authCode = Arrays.copyOfRange(p, 13, 29);
			pos = 29;
		}
		int len = p[pos++] & 0xFF;
		if (len < 7 || pos + len > p.length)
			return null;
		byte[] msg = Arrays.copyOfRange(p, pos, pos + len);
		if (checksum(msg, 0, 2) != msg[2] || checksum(msg, 3, len - 4) != msg[len - 1])
			return null;
		int netFn = (msg[1] & 0xFF) >> 2;
		int cmd = msg[5] & 0xFF;
		byte[] data = Arrays.copyOfRange(msg, 6, len - 1);

		synchronized (state) {
			BmcState.Session session = null;
			if (sessionId != 0) {
				session = state.sessions.get(sessionId);
				if (session == null || !authentic(session, authType, authCode, msg, seq, sessionId))
					return null;
				if (session.active) {
					if (!session.acceptSeq(seq))
						return null;
				} else if (!(netFn == 0x06 && cmd == 0x3A) || authType != session.authType) {
					return null;
				}
			}
			boolean inSession = session != null && session.active;
			byte[] reply = dispatch(session, netFn, cmd, data);
			if (reply == null)
				return null;
			long replySeq = inSession ? session.nextOut++ & 0xFFFFFFFFL : 0;
			if (session == null)
				authType = 0;
			return packet(session, authType, replySeq, sessionId, response(msg, reply));
		}
	}

	private byte[] dispatch(BmcState.Session session, int netFn, int cmd, byte[] data) {
		Command c = commands.get((netFn << 8) | cmd);
		boolean inSession = session != null && session.active;
		if (c == null)
			return inSession ? fail(0xC1) : null;
		if (c.privilege > 0) {
			if (!inSession)
				return null;
			if (session.privilege < c.privilege)
				return fail(0xD4);
		}
		return c.handler.handle(new Request(this, session, netFn, cmd, data));
	}

	private boolean authentic(BmcState.Session s, int authType, byte[] code, byte[] msg, long seq, int sessionId) {
		if (authType == 0)
			return s.active;
		if (authType != 2 && authType != 4)
			return false;
		return Arrays.equals(code, authCode(authType, s.user.password, sessionId, msg, seq));
	}

	/**
	 * The auth code of a message: the password itself (straight password, type 4) or
	 * MD5(password + session ID + message + sequence + password) (type 2).
	 */
	static byte[] authCode(int authType, String password, int sessionId, byte[] msg, long seq) {
		byte[] pw = Arrays.copyOf(password.getBytes(), 16);
		if (authType == 4)
			return pw;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(pw);
			md5.update(le32(sessionId));
			md5.update(msg);
			md5.update(le32((int) seq));
			md5.update(pw);
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The response message to a request message: addresses swapped, netFn + 1, same sequence.
	 */
	private static byte[] response(byte[] req, byte[] reply) {
		byte[] m = new byte[7 + reply.length];
		m[0] = req[3];
		m[1] = (byte) ((((req[1] & 0xFF) >> 2) + 1) << 2 | (req[4] & 0x03));
		m[2] = checksum(m, 0, 2);
		m[3] = req[0];
		m[4] = (byte) ((req[4] & 0xFC) | (req[1] & 0x03));
		m[5] = req[5];
		System.arraycopy(reply, 0, m, 6, reply.length);
		m[m.length - 1] = checksum(m, 3, m.length - 4);
		return m;
	}

	private static byte[] packet(BmcState.Session s, int authType, long seq, int sessionId, byte[] msg) {
		byte[] head = { 0x06, 0x00, (byte) 0xFF, 0x07, (byte) authType };
		byte[] code = authType == 0 ? new byte[0] : authCode(authType, s.user.password, sessionId, msg, seq);
		byte[] r = new byte[5 + 8 + code.length + 1 + msg.length];
		System.arraycopy(head, 0, r, 0, 5);
		System.arraycopy(le32((int) seq), 0, r, 5, 4);
		System.arraycopy(le32(sessionId), 0, r, 9, 4);
		System.arraycopy(code, 0, r, 13, code.length);
		r[13 + code.length] = (byte) msg.length;
		System.arraycopy(msg, 0, r, 14 + code.length, msg.length);
		return r;
	}

	/**
	 * The answer to an RMCP/ASF presence ping: a pong that says IPMI is supported.
	 */
	private static byte[] presencePong(byte[] p) {
		if (p.length < 12 || (p[8] & 0xFF) != 0x80)
			return null;
		byte[] r = new byte[28];
		r[0] = 0x06;
		r[2] = (byte) 0xFF;
		r[3] = 0x06;
		System.arraycopy(p, 4, r, 4, 4); // ASF IANA number
		r[8] = 0x40; // pong
		r[9] = p[9]; // message tag
		r[11] = 0x10;
		System.arraycopy(p, 4, r, 12, 4);
		r[20] = (byte) 0x81; // IPMI supported, ASF 1.0
		return r;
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

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.err.println("usage: java standin.StandInBmc [--family=<hex>] [--cmm | --microblade[=4]] <address> [[--family=<hex>] [--cmm | --microblade[=4]] more addresses]");
			System.exit(2);
		}
		int family = BmcState.FAMILY_X13ROT;
		boolean cmm = false;
		int microBlade = 0;
		for (String a : args) {
			// --cmm makes the devices after it blade chassis management modules (CmmCommands)
			if (a.equals("--cmm")) {
				cmm = true;
				continue;
			}
			// --microblade[=<middle plane type>] makes the devices after it micro-blade chassis
			// modules (MicroBladeCommands), of type 6 unless 4 is given
			if (a.startsWith("--microblade")) {
				microBlade = a.startsWith("--microblade=") ? Integer.parseInt(a.substring(13)) : 6;
				continue;
			}
			// --family=<hex> makes the devices after it report that board family (BmcState.setFamily)
			if (a.startsWith("--family=")) {
				family = Integer.parseInt(a.substring(9), 16);
				continue;
			}
			StandInBmc bmc = new StandInBmc(a);
			bmc.state.setFamily(family);
			if (cmm)
				CmmCommands.makeChassis(bmc);
			if (microBlade != 0)
				MicroBladeCommands.makeMicroBlade(bmc, microBlade);
			bmc.start();
			System.out.println("stand-in BMC on " + a + " (UDP " + PORT + ", HTTPS " + RedfishService.PORT + "), user ADMIN / ADMIN");
		}
		// the listener threads are daemons: keep the process alive until it is stopped
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
		}
	}
}
