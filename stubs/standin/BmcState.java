// Stand-in for a server's management controller: the in-memory state of one stand-in device.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one stand-in device holds: its identity (system GUID, Get Device ID fields), its users,
 * its open sessions, and one state object per command area (see {@link #area(Class)}). The device
 * takes this object's monitor around every request, so handlers may read and write it freely.
 */
public class BmcState {

	/** Privilege levels of the IPMI specification. */
	public static final int CALLBACK = 1, USER = 2, OPERATOR = 3, ADMINISTRATOR = 4;

	/**
	 * The board family this device reports, as the replacement library's GUID rule reads it
	 * (com.supermicro.ipmi.IPMIMessagingCommand): byte 14 of the GUID is 0xFA and byte 15 the
	 * family number. 0x3B is "X13 RoT", a current (X12 or later) board.
	 */
	public static final int GUID_MARKER = 0xFA;
	public static final int FAMILY_X13ROT = 0x3B;

	static final SecureRandom RANDOM = new SecureRandom();

	/** One account of the device. */
	public static class User {
		public int id;
		public String name;
		public String password;
		public int privilege;
		public boolean enabled = true;
		/** Whether the user may use the SOL payload (UserCommands). */
		public boolean sol;

		public User(int id, String name, String password, int privilege) {
			this.id = id;
			this.name = name;
			this.password = password;
			this.privilege = privilege;
		}
	}

	/** One session, from Get Session Challenge on; active once Activate Session succeeded. */
	public static class Session {
		public int id;
		public User user;
		public int authType;
		public byte[] challenge;
		public boolean active;
		public int privilege;
		public int maxPrivilege;
		// the highest sequence number accepted from the console, and which of the 8 below it were used
		long highestIn;
		int usedBelow;
		// the sequence number of the device's next reply
		long nextOut;

		/**
		 * Accepts a console sequence number once, within 8 counts of the highest one seen.
		 */
		boolean acceptSeq(long seq) {
			long d = (seq - highestIn) & 0xFFFFFFFFL;
			if (d >= 1 && d <= 8) {
				usedBelow = ((usedBelow << (int) d) | (1 << ((int) d - 1))) & 0xFF;
				highestIn = seq;
				return true;
			}
			long back = (highestIn - seq) & 0xFFFFFFFFL;
			if (back >= 1 && back <= 8 && (usedBelow & (1 << (back - 1))) == 0) {
				usedBelow |= 1 << (back - 1);
				return true;
			}
			return false;
		}
	}

	public byte[] guid = new byte[16];

	// Get Device ID
	public int deviceId = 0x20;
	public int deviceRevision = 0x01;
	public int firmwareMajor = 0x01;
	public int firmwareMinor = 0x02; // BCD
	public int ipmiVersion = 0x02; // 2.0
	public int additionalSupport = 0xBF;
	public byte[] manufacturerId = { 0x00, 0x00, 0x00 };
	/** Low byte the family number (as in the GUID), high byte the board number. */
	public byte[] productId = { (byte) FAMILY_X13ROT, 0x01 };
	public byte[] auxFirmware = { 0x05, 0x00, 0x00, 0x00 };

	public final List<User> users = new ArrayList<>();

	public final Map<Integer, Session> sessions = new HashMap<>();

	private final Map<Class<?>, Object> areas = new HashMap<>();

	public BmcState() {
		RANDOM.nextBytes(guid);
		guid[14] = (byte) GUID_MARKER;
		guid[15] = (byte) FAMILY_X13ROT;
		users.add(new User(1, "", "", USER)); // the null user, disabled
		users.get(0).enabled = false;
		users.add(new User(2, "ADMIN", "ADMIN", ADMINISTRATOR));
		users.get(1).sol = true;
	}

	/**
	 * Sets the board family number of the GUID and product ID.
	 */
	public void setFamily(int family) {
		guid[15] = (byte) family;
		productId[0] = (byte) family;
	}

	/**
	 * The enabled user with this name, or null.
	 */
	public User user(String name) {
		for (User u : users)
			if (u.enabled && u.name.equals(name))
				return u;
		return null;
	}

	/**
	 * The state object of one command area, made with its no-argument constructor on first use.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T area(Class<T> type) {
		Object o = areas.get(type);
		if (o == null) {
			try {
				java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
				c.setAccessible(true);
				o = c.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			areas.put(type, o);
		}
		return (T) o;
	}
}
