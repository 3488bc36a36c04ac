// Stand-in for a server's management controller: the console commands of the stand-in device
// (service ports, console interface and account, licence, virtual media, serial over LAN).
package standin;

import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * OEM commands (netFn 0x30) of the console area:
 * 0xC0 service port (data: service, 2 console, 3 virtual media; reply: port, least significant
 * byte first), 0xC1 console tunnel support (0: the console is reached directly, which makes the
 * program take its plain launch path), 0xC2 tunnel version, 0xC3 / 0xC4 get / set console
 * interface (0 Java, 1 HTML5), 0xC5 a console account (name and password, 16 bytes each),
 * 0xC6 licence state (always 0: this device has no licence), 0xC7 set a virtual media share
 * parameter (index 0 host, 1 image path, 2 user, 3 password, then the text; a path not of the form
 * /dir/name.iso is refused), 0xC8 mount the share's ISO image, 0xC9 unmount it, 0xCA virtual
 * device status (-1 empty, 4 ISO mounted), 0xCB share mount status (0 unmounted, 2 mounted,
 * 3 connection failure), 0xCC stop the virtual media session of a drive (1 to 3).
 *
 * <p>Serial over LAN: Activate Payload (netFn 0x06, 0x48; data: payload type 1, instance, 4 bytes
 * auxiliary data) opens the SOL port on the device's address and answers it in the reply
 * (auxiliary data, inbound and outbound payload size, port, VLAN); Deactivate Payload (0x49)
 * closes it. SOL packets there are RMCP packets with an IPMI v2.0 session header (format 0x06,
 * payload type 0x01, the session ID of the activating session, a sequence number, payload length)
 * and the SOL payload: packet sequence number (1 to 15), the acknowledged sequence number,
 * accepted character count, operation/status, characters. Each console packet gets one answer:
 * it acknowledges the console's packet and carries the console output not yet acknowledged,
 * with a sequence number of its own (0 when it carries none). The console behind it echoes what
 * it receives and answers each line with a login prompt that names its host.
 */
public final class ConsoleCommands {

	static final int NETFN = 0x30;

	/** Characters of console output in one SOL packet. */
	static final int CHUNK = 200;

	public static final class State {
		/** Service ports by service number. */
		public final Map<Integer, Integer> ports = new HashMap<>(Map.of(2, 5900, 3, 623));
		public boolean tunnel = false;
		public int tunnelVersion = 5;
		public int kvmInterface = 0;
		/** The console accounts handed out, each { name, password }. */
		public final List<String[]> consoleAccounts = new ArrayList<>();
		/** Share parameters: host, image path, user, password. */
		public final String[] share = { "", "", "", "" };
		public final byte[] devices = { -1, -1, -1 };
		public int shareStatus = 0;
		/** The mounted image (host and path), null when none. */
		public String mounted;
		/** The host name of the server's console; the device's address with dashes when null. */
		public String hostName;
		/** The running serial over LAN payload, null when none. */
		public Sol sol;
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0xC0, USER, r -> {
			Integer port = r.data.length < 1 ? null : r.state.area(State.class).ports.get(r.data[0] & 0xFF);
			return port == null ? fail(0xCC) : ok(port & 0xFF, port >> 8);
		});
		bmc.register(NETFN, 0xC1, USER, r -> ok(r.state.area(State.class).tunnel ? 1 : 0));
		bmc.register(NETFN, 0xC2, USER, r -> ok(r.state.area(State.class).tunnelVersion));
		bmc.register(NETFN, 0xC3, USER, r -> ok(r.state.area(State.class).kvmInterface));
		bmc.register(NETFN, 0xC4, OPERATOR, r -> {
			if (r.data.length < 1 || (r.data[0] != 0 && r.data[0] != 1))
				return fail(0xCC);
			r.state.area(State.class).kvmInterface = r.data[0];
			return ok();
		});
		bmc.register(NETFN, 0xC5, USER, r -> {
			String[] account = { String.format("kvm%04x", BmcState.RANDOM.nextInt(0x10000)),
					Long.toString(BmcState.RANDOM.nextLong() & Long.MAX_VALUE, 36) };
			r.state.area(State.class).consoleAccounts.add(account);
			byte[] d = new byte[32];
			byte[] name = account[0].getBytes(StandardCharsets.US_ASCII);
			byte[] password = account[1].getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(name, 0, d, 0, Math.min(16, name.length));
			System.arraycopy(password, 0, d, 16, Math.min(16, password.length));
			return ok(d);
		});
		bmc.register(NETFN, 0xC6, USER, r -> ok(0));
		registerVirtualMedia(bmc);
		bmc.register(0x06, 0x48, USER, ConsoleCommands::activatePayload);
		bmc.register(0x06, 0x49, USER, r -> {
			State s = r.state.area(State.class);
			if (r.data.length < 2 || r.data[0] != 1)
				return fail(0xCC);
			if (s.sol == null || s.sol.session != r.session)
				return fail(0x80); // already deactivated
			s.sol.close();
			return ok();
		});
	}

	private static final Pattern ISO_PATH = Pattern.compile("[\\\\/][A-Za-z0-9@^._\\-\\\\/]*\\.[iI][sS][oO]");

	private static void registerVirtualMedia(StandInBmc bmc) {
		bmc.register(NETFN, 0xC7, OPERATOR, r -> {
			if (r.data.length < 1 || r.data[0] < 0 || r.data[0] > 3)
				return fail(0xC9);
			String value = new String(r.data, 1, r.data.length - 1, StandardCharsets.US_ASCII);
			if (r.data[0] == 1 && !ISO_PATH.matcher(value).matches())
				return fail(0xCC);
			r.state.area(State.class).share[r.data[0]] = value;
			return ok();
		});
		bmc.register(NETFN, 0xC8, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (s.mounted != null)
				return fail(0xCC); // an image is mounted already
			if (s.share[0].isEmpty() || s.share[1].isEmpty()) {
				s.shareStatus = 3;
				return ok();
			}
			s.mounted = s.share[0] + s.share[1];
			s.devices[0] = 4;
			s.shareStatus = 2;
			return ok();
		});
		bmc.register(NETFN, 0xC9, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (s.mounted == null)
				return fail(0xCC);
			unmount(s);
			return ok();
		});
		bmc.register(NETFN, 0xCA, USER, r -> ok(r.state.area(State.class).devices));
		bmc.register(NETFN, 0xCB, USER, r -> ok(r.state.area(State.class).shareStatus));
		bmc.register(NETFN, 0xCC, OPERATOR, r -> {
			State s = r.state.area(State.class);
			int drive = r.data.length < 1 ? 0 : r.data[0];
			if (drive < 1 || drive > 3)
				return fail(0xC9);
			if (drive == 1 && s.mounted != null)
				unmount(s);
			s.devices[drive - 1] = -1;
			return ok();
		});
	}

	private static void unmount(State s) {
		s.mounted = null;
		s.devices[0] = -1;
		s.shareStatus = 0;
	}

	private static byte[] activatePayload(StandInBmc.Request r) {
		State s = r.state.area(State.class);
		if (r.data.length < 6 || r.data[0] != 1)
			return fail(0xCC);
		if (s.sol != null)
			return fail(0x80); // active already
		if (s.hostName == null)
			s.hostName = "standin-" + r.bmc.address.replace('.', '-');
		try {
			s.sol = new Sol(r.bmc, r.session, s);
		} catch (IOException e) {
			return fail(0xFF);
		}
		int port = s.sol.socket.getLocalPort();
		return ok(0, 0, 0, 0, 0xFF, 0, 0xFF, 0, port & 0xFF, port >> 8, 0xFF, 0xFF);
	}

	/**
	 * One active serial over LAN payload: its port and the small console behind it.
	 */
	public static final class Sol {
		final StandInBmc bmc;
		final BmcState.Session session;
		final State state;
		final DatagramSocket socket;
		/** What the console received, for a look from a test. */
		public final StringBuilder received = new StringBuilder();
		final StringBuilder output = new StringBuilder();
		String inFlight;
		int outSeq;
		int lastIn;
		int sessionSeq;
		/** Characters on the console's current line. */
		int line;
		long lastPacket = System.currentTimeMillis();

		Sol(StandInBmc bmc, BmcState.Session session, State state) throws IOException {
			this.bmc = bmc;
			this.session = session;
			this.state = state;
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(bmc.address), 0));
			socket.setSoTimeout(1000);
			output.append("\r\n").append(state.hostName).append(" login: ");
			Thread t = new Thread(this::serve, "stand-in SOL " + bmc.address);
			t.setDaemon(true);
			t.start();
		}

		/** Ends the payload (called holding the device's state). */
		void close() {
			if (state.sol == this)
				state.sol = null;
			socket.close();
		}

		private void serve() {
			byte[] buf = new byte[512];
			while (!socket.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(p);
				} catch (SocketTimeoutException e) {
					// the payload ends with its session, or when the console has gone quiet
					synchronized (bmc.state) {
						if (bmc.state.sessions.get(session.id) != session || System.currentTimeMillis() - lastPacket > 60000)
							close();
					}
					continue;
				} catch (IOException e) {
					return; // closed
				}
				byte[] reply;
				synchronized (bmc.state) {
					reply = answer(Arrays.copyOf(p.getData(), p.getLength()));
				}
				if (reply != null) {
					try {
						socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
					} catch (IOException e) {
						return;
					}
				}
			}
		}

		/**
		 * The answer to one console packet, or null when it is not one of this payload.
		 */
		private byte[] answer(byte[] p) {
			if (p.length < 20 || p[0] != 0x06 || p[3] != 0x07 || p[4] != 0x06 || (p[5] & 0x3F) != 0x01
					|| (int) StandInBmc.u32(p, 6) != session.id || bmc.state.sessions.get(session.id) != session)
				return null;
			int length = (p[14] & 0xFF) | (p[15] & 0xFF) << 8;
			if (length < 4 || 16 + length > p.length)
				return null;
			int seq = p[16] & 0x0F;
			int ack = p[17] & 0x0F;
			if (seq == 0)
				return null;
			lastPacket = System.currentTimeMillis();
			if (inFlight != null && ack == outSeq)
				inFlight = null;
			int count = length - 4;
			if (seq != lastIn) {
				lastIn = seq;
				for (int i = 0; i < count; i++)
					input((char) (p[20 + i] & 0xFF));
			}
			if (inFlight == null && output.length() > 0) {
				inFlight = output.substring(0, Math.min(CHUNK, output.length()));
				output.delete(0, inFlight.length());
				outSeq = outSeq % 15 + 1;
			}
			byte[] data = inFlight == null ? new byte[0] : inFlight.getBytes(StandardCharsets.ISO_8859_1);
			byte[] r = new byte[20 + data.length];
			r[0] = 0x06;
			r[2] = (byte) 0xFF;
			r[3] = 0x07;
			r[4] = 0x06;
			r[5] = 0x01;
			System.arraycopy(StandInBmc.le32(session.id), 0, r, 6, 4);
			System.arraycopy(StandInBmc.le32(++sessionSeq), 0, r, 10, 4);
			r[14] = (byte) (4 + data.length);
			r[15] = (byte) ((4 + data.length) >> 8);
			r[16] = (byte) (inFlight == null ? 0 : outSeq);
			r[17] = (byte) seq;
			r[18] = (byte) count;
			System.arraycopy(data, 0, r, 20, data.length);
			return r;
		}

		/**
		 * The console: echoes a character, rubs one out, or ends the line with a new prompt.
		 */
		private void input(char c) {
			received.append(c);
			if (c == '\r' || c == '\n') {
				output.append("\r\n").append(state.hostName).append(" login: ");
				line = 0;
			} else if (c == '\b' || c == 0x7F) {
				if (line > 0) {
					output.append("\b \b");
					line--;
				}
			} else {
				output.append(c);
				line++;
			}
		}
	}
}
