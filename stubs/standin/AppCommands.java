// Stand-in for a server's management controller: the application commands (netFn 0x06) of the
// stand-in device, including the session commands.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static standin.BmcState.*;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get Device ID, Cold Reset, Get ACPI Power State, Get System GUID, the session commands and
 * Master Write-Read (its I2C devices are in {@link I2c}).
 */
final class AppCommands {

	static final int NETFN = 0x06;

	/** A device on a controller I2C bus: answers a write-read. */
	interface I2cDevice {
		/** The bytes read, or null for a NAK. */
		byte[] writeRead(byte[] write, int readCount);
	}

	/** A plain register file: the first byte written selects the register, the rest are written there. */
	static final class RegisterDevice implements I2cDevice {
		final byte[] registers = new byte[256];
		int pointer;

		public byte[] writeRead(byte[] write, int readCount) {
			if (write.length > 0) {
				pointer = write[0] & 0xFF;
				for (int i = 1; i < write.length; i++)
					registers[(pointer + i - 1) & 0xFF] = write[i];
			}
			byte[] r = new byte[readCount];
			for (int i = 0; i < readCount; i++)
				r[i] = registers[(pointer + i) & 0xFF];
			return r;
		}
	}

	/** The I2C devices of the stand-in, keyed by (bus byte of Master Write-Read << 8 | 8-bit slave address). */
	static final class I2c {
		final Map<Integer, I2cDevice> devices = new HashMap<>();
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x01, USER, r -> {
			BmcState s = r.state;
			byte[] d = new byte[15];
			d[0] = (byte) s.deviceId;
			d[1] = (byte) s.deviceRevision;
			d[2] = (byte) s.firmwareMajor;
			d[3] = (byte) s.firmwareMinor;
			d[4] = (byte) s.ipmiVersion;
			d[5] = (byte) s.additionalSupport;
			System.arraycopy(s.manufacturerId, 0, d, 6, 3);
			System.arraycopy(s.productId, 0, d, 9, 2);
			System.arraycopy(s.auxFirmware, 0, d, 11, 4);
			return ok(d);
		});
		// a cold reset restarts the controller: its sessions end
		bmc.register(NETFN, 0x02, ADMINISTRATOR, r -> {
			r.state.sessions.clear();
			return ok();
		});
		bmc.register(NETFN, 0x07, USER, r -> ok(r.state.area(ChassisCommands.State.class).powerOn ? 0x00 : 0x05, 0x00));
		bmc.register(NETFN, 0x37, 0, r -> ok(r.state.guid));
		bmc.register(NETFN, 0x38, 0, AppCommands::channelAuthCapabilities);
		bmc.register(NETFN, 0x39, 0, AppCommands::sessionChallenge);
		bmc.register(NETFN, 0x3A, 0, AppCommands::activateSession);
		bmc.register(NETFN, 0x3B, CALLBACK, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			int level = r.data[0] & 0x0F;
			if (level != 0) {
				if (level > r.session.maxPrivilege || level < CALLBACK)
					return fail(0x81);
				r.session.privilege = level;
			}
			return ok(r.session.privilege);
		});
		bmc.register(NETFN, 0x3C, CALLBACK, r -> {
			if (r.data.length < 4)
				return fail(0xC7);
			int id = (int) StandInBmc.u32(r.data, 0);
			if (r.state.sessions.remove(id) == null)
				return fail(0x87);
			return ok();
		});
		bmc.register(NETFN, 0x52, OPERATOR, r -> {
			if (r.data.length < 3)
				return fail(0xC7);
			I2cDevice dev = r.state.area(I2c.class).devices.get(((r.data[0] & 0xFF) << 8) | (r.data[1] & 0xFF));
			byte[] read = dev == null ? null : dev.writeRead(Arrays.copyOfRange(r.data, 3, r.data.length), r.data[2] & 0xFF);
			return read == null ? fail(0x83) : ok(read);
		});
	}

	/**
	 * Activate Session takes a straight password or an MD5 auth code; per-message authentication
	 * is disabled, and users need a non-null name.
	 */
	private static byte[] channelAuthCapabilities(StandInBmc.Request r) {
		if (r.data.length < 2)
			return fail(0xC7);
		if ((r.data[1] & 0x0F) > ADMINISTRATOR)
			return fail(0xCC);
		boolean extended = (r.data[0] & 0x80) != 0;
		return ok(0x01, 0x14 | (extended ? 0x80 : 0), 0x14, extended ? 0x01 : 0x00, 0, 0, 0, 0);
	}

	private static byte[] sessionChallenge(StandInBmc.Request r) {
		if (r.data.length < 17)
			return fail(0xC7);
		int authType = r.data[0] & 0x0F;
		if (authType != 2 && authType != 4)
			return fail(0xCC);
		String name = new String(r.data, 1, 16).replace("\0", "");
		if (name.isEmpty())
			return fail(0x82);
		User user = r.state.user(name);
		if (user == null)
			return fail(0x81);
		Session s = new Session();
		do
			s.id = RANDOM.nextInt();
		while (s.id == 0 || r.state.sessions.containsKey(s.id));
		s.user = user;
		s.authType = authType;
		s.challenge = new byte[16];
		RANDOM.nextBytes(s.challenge);
		r.state.sessions.put(s.id, s);
		byte[] d = new byte[20];
		System.arraycopy(StandInBmc.le32(s.id), 0, d, 0, 4);
		System.arraycopy(s.challenge, 0, d, 4, 16);
		return ok(d);
	}

	private static byte[] activateSession(StandInBmc.Request r) {
		Session s = r.session;
		if (s == null || s.active)
			return null;
		if (r.data.length < 22)
			return fail(0xC7);
		int maxPrivilege = r.data[1] & 0x0F;
		long initialOut = StandInBmc.u32(r.data, 18);
		if ((r.data[0] & 0x0F) != s.authType || !Arrays.equals(Arrays.copyOfRange(r.data, 2, 18), s.challenge))
			return null;
		if (maxPrivilege > s.user.privilege || maxPrivilege < CALLBACK)
			return fail(0x86);
		if (initialOut == 0)
			return fail(0xCC);
		s.active = true;
		s.maxPrivilege = maxPrivilege;
		s.privilege = Math.min(USER, maxPrivilege);
		// the console numbers its messages from the initial inbound sequence number that the
		// device returns, the device its replies from the outbound one that the console gave
		long initialIn = (RANDOM.nextInt() & 0x7FFFFFFFL) + 1;
		s.highestIn = initialIn - 1;
		s.usedBelow = 0xFF;
		s.nextOut = initialOut;
		byte[] d = new byte[10];
		d[0] = (byte) s.authType;
		System.arraycopy(StandInBmc.le32(s.id), 0, d, 1, 4);
		System.arraycopy(StandInBmc.le32((int) initialIn), 0, d, 5, 4);
		d[9] = (byte) maxPrivilege;
		return ok(d);
	}
}
