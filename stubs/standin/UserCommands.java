// Stand-in for a server's management controller: the user commands (netFn 0x06) of the stand-in
// device, on the user table of its BmcState.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.OPERATOR;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get / Set User Access (LAN channel), Get / Set User Name, Set User Password and Get / Set User
 * Payload Access (the SOL payload) on the users of {@link BmcState}, IDs 1 to {@link #MAX_USERS}.
 * An ID without a user in the table is a free slot (empty name, disabled, no access). A named,
 * enabled user with a password can log in; setting the empty name frees the slot (the user is
 * disabled and loses password, access and SOL), so a deleted user can no longer log in. Names
 * are unique, and a password needs at least {@link #MIN_PASSWORD} bytes.
 */
final class UserCommands {

	static final int NETFN = 0x06;

	static final int MAX_USERS = 10;

	static final int MIN_PASSWORD = 8;

	static final int NO_ACCESS = 0x0F;

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x44, OPERATOR, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			int id = r.data[1] & 0x3F;
			if (!channel(r.data[0]) || id < 1 || id > MAX_USERS)
				return fail(0xCC);
			BmcState.User u = find(r.state, id);
			int enabledCount = (int) r.state.users.stream().filter(x -> x.enabled).count();
			int status = u != null && u.enabled ? 0x40 : 0x80;
			int privilege = u == null ? NO_ACCESS : u.privilege;
			int access = (privilege == NO_ACCESS ? 0 : 0x10) | privilege;
			return ok(MAX_USERS, status | enabledCount, 1, access);
		});
		bmc.register(NETFN, 0x43, ADMINISTRATOR, r -> {
			if (r.data.length < 3)
				return fail(0xC7);
			int id = r.data[1] & 0x3F;
			int privilege = r.data[2] & 0x0F;
			if (!channel(r.data[0]) || id < 1 || id > MAX_USERS || ((privilege < 1 || privilege > 5) && privilege != NO_ACCESS))
				return fail(0xCC);
			slot(r.state, id).privilege = privilege;
			return ok();
		});
		bmc.register(NETFN, 0x46, OPERATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			int id = r.data[0] & 0x3F;
			if (id < 1 || id > MAX_USERS)
				return fail(0xCC);
			BmcState.User u = find(r.state, id);
			return ok(Arrays.copyOf((u == null ? "" : u.name).getBytes(StandardCharsets.UTF_8), 16));
		});
		bmc.register(NETFN, 0x45, ADMINISTRATOR, r -> {
			if (r.data.length < 17)
				return fail(0xC7);
			int id = r.data[0] & 0x3F;
			String name = text(r.data, 1, 16);
			if (id < 2 || id > MAX_USERS) // the null user's name is fixed
				return fail(0xCC);
			for (BmcState.User x : r.state.users)
				if (x.id != id && !name.isEmpty() && x.name.equals(name))
					return fail(0xCC);
			BmcState.User u = slot(r.state, id);
			u.name = name;
			if (name.isEmpty()) {
				u.enabled = false;
				u.password = "";
				u.privilege = NO_ACCESS;
				u.sol = false;
			}
			return ok();
		});
		bmc.register(NETFN, 0x47, ADMINISTRATOR, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			int id = r.data[0] & 0x3F;
			int size = (r.data[0] & 0x80) != 0 ? 20 : 16;
			if (id < 1 || id > MAX_USERS)
				return fail(0xCC);
			BmcState.User u = slot(r.state, id);
			switch (r.data[1] & 0x03) {
			case 0:
				u.enabled = false;
				return ok();
			case 1:
				u.enabled = true;
				return ok();
			case 2:
				if (r.data.length < 2 + size)
					return fail(0xC7);
				String password = text(r.data, 2, size);
				if (password.getBytes(StandardCharsets.UTF_8).length < MIN_PASSWORD)
					return fail(0xCC);
				u.password = password;
				return ok();
			default: // test password
				if (r.data.length < 2 + size)
					return fail(0xC7);
				return text(r.data, 2, size).equals(u.password) ? ok() : fail(0x80);
			}
		});
		bmc.register(NETFN, 0x4C, ADMINISTRATOR, r -> {
			if (r.data.length < 6)
				return fail(0xC7);
			int id = r.data[1] & 0x3F;
			if (!channel(r.data[0]) || id < 1 || id > MAX_USERS)
				return fail(0xCC);
			if ((r.data[2] & 0x02) != 0)
				slot(r.state, id).sol = (r.data[1] & 0xC0) == 0;
			return ok();
		});
		bmc.register(NETFN, 0x4D, OPERATOR, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			int id = r.data[1] & 0x3F;
			if (!channel(r.data[0]) || id < 1 || id > MAX_USERS)
				return fail(0xCC);
			BmcState.User u = find(r.state, id);
			return ok(u != null && u.sol ? 0x02 : 0x00, 0, 0, 0);
		});
	}

	/** The LAN channel (1), or "this channel" (0x0E). */
	private static boolean channel(byte b) {
		return (b & 0x0F) == LanCommands.CHANNEL || (b & 0x0F) == 0x0E;
	}

	static BmcState.User find(BmcState state, int id) {
		for (BmcState.User u : state.users)
			if (u.id == id)
				return u;
		return null;
	}

	/** The user of the ID, made as a free slot when the table has none. */
	private static BmcState.User slot(BmcState state, int id) {
		BmcState.User u = find(state, id);
		if (u == null) {
			u = new BmcState.User(id, "", "", NO_ACCESS);
			u.enabled = false;
			state.users.add(u);
		}
		return u;
	}

	/** The text of a NUL-padded field. */
	private static String text(byte[] b, int from, int size) {
		int n = 0;
		while (n < size && b[from + n] != 0)
			n++;
		return new String(b, from, n, StandardCharsets.UTF_8);
	}
}
