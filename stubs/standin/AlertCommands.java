// Stand-in for a server's management controller: the alerting settings of the stand-in device
// (SNMP community and LAN alert destinations, platform event filtering), its LAN interface mode,
// its system lockdown state and its account lockout settings (Redfish AccountService).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * LAN configuration parameters of the LAN channel (read and written through LanCommands):
 * 0x10 community string (18 bytes), 0x11 number of alert destinations (read only),
 * 0x12 destination type (selector, type, acknowledge timeout, retries), 0x13 destination
 * address (selector, address format, gateway selector, IPv4 address, MAC address); selector 0 is
 * the volatile destination.
 * Set PEF Configuration Parameters (netFn 0x04): 6 event filter table entry (filter number and
 * its 20 bytes), 9 alert policy table entry (entry number and its 3 bytes).
 * OEM (netFn 0x30): 0x40 / 0x41 get / set the LAN interface mode (0 dedicated, 1 shared,
 * 2 failover; a mode outside the capability is refused), 0x42 the capability (bit n for mode n),
 * 0x43 the system lockdown state (1 locked).
 * Redfish: GET and PATCH /redfish/v1/AccountService with the account lockout threshold, duration
 * and counter reset time (seconds); the counter reset may not exceed the duration, and the other
 * properties are read only.
 */
public final class AlertCommands {

	static final int DESTINATIONS = 4;

	static final int EVENT_FILTERS = 40;

	static final int ALERT_POLICIES = 60;

	static final String ACCOUNT_SERVICE = "/redfish/v1/AccountService";

	public static final class State {
		public byte[] community = Arrays.copyOf("public".getBytes(StandardCharsets.US_ASCII), 18);
		/** By selector 0 to DESTINATIONS: type, acknowledge timeout, retries. */
		public final byte[][] destinationType = new byte[DESTINATIONS + 1][3];
		/** By selector 0 to DESTINATIONS: format, gateway selector, IPv4 address, MAC address. */
		public final byte[][] destination = new byte[DESTINATIONS + 1][12];
		/** The event filters written, by filter number. */
		public final Map<Integer, byte[]> eventFilters = new TreeMap<>();
		/** The alert policy entries written, by entry number. */
		public final Map<Integer, byte[]> alertPolicies = new TreeMap<>();
		public int lanMode = 0;
		public int lanModeCapability = 0x07;
		public boolean lockdown;
		public int lockoutThreshold = 3;
		public int lockoutDuration = 300;
		public int lockoutCounterResetAfter = 60;
	}

	static void register(StandInBmc bmc) {
		bmc.register(0x04, 0x12, ADMINISTRATOR, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int number = r.data[1] & 0x7F;
			switch (r.data[0] & 0x7F) {
			case 6:
				if (r.data.length < 22)
					return fail(0xC7);
				if (number < 1 || number > EVENT_FILTERS)
					return fail(0xC9);
				s.eventFilters.put(number, Arrays.copyOfRange(r.data, 2, 22));
				return ok();
			case 9:
				if (r.data.length < 5)
					return fail(0xC7);
				if (number < 1 || number > ALERT_POLICIES)
					return fail(0xC9);
				s.alertPolicies.put(number, Arrays.copyOfRange(r.data, 2, 5));
				return ok();
			default:
				return fail(0x80);
			}
		});
		bmc.register(0x30, 0x40, USER, r -> ok(r.state.area(State.class).lanMode));
		bmc.register(0x30, 0x41, ADMINISTRATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int mode = r.data[0] & 0xFF;
			if (mode > 2 || (s.lanModeCapability & (1 << mode)) == 0)
				return fail(0xCC);
			s.lanMode = mode;
			return ok();
		});
		bmc.register(0x30, 0x42, USER, r -> ok(r.state.area(State.class).lanModeCapability));
		bmc.register(0x30, 0x43, USER, r -> ok(r.state.area(State.class).lockdown ? 1 : 0));
		bmc.redfish("GET", ACCOUNT_SERVICE, (state, path, body) -> new RedfishService.Reply(200,
				accountService(state.area(State.class)).toString()));
		bmc.redfish("PATCH", ACCOUNT_SERVICE, (state, path, body) -> patchAccountService(state.area(State.class), body));
	}

	/**
	 * Get LAN Configuration Parameters of the alerting parameters: data is channel, parameter,
	 * set selector, block selector.
	 */
	static byte[] getLan(StandInBmc.Request r) {
		State s = r.state.area(State.class);
		int selector = r.data[2] & 0xFF;
		switch (r.data[1] & 0x7F) {
		case 0x10:
			return ok(concat(new byte[] { 0x11 }, s.community));
		case 0x11:
			return ok(0x11, DESTINATIONS);
		case 0x12:
			if (selector > DESTINATIONS)
				return fail(0xC9);
			return ok(concat(new byte[] { 0x11, (byte) selector }, s.destinationType[selector]));
		default: // 0x13
			if (selector > DESTINATIONS)
				return fail(0xC9);
			return ok(concat(new byte[] { 0x11, (byte) selector }, s.destination[selector]));
		}
	}

	/**
	 * Set LAN Configuration Parameters of the alerting parameters: data is channel, parameter,
	 * value.
	 */
	static byte[] setLan(StandInBmc.Request r) {
		State s = r.state.area(State.class);
		byte[] v = Arrays.copyOfRange(r.data, 2, r.data.length);
		switch (r.data[1] & 0x7F) {
		case 0x10:
			if (v.length < 18)
				return fail(0xC7);
			s.community = Arrays.copyOf(v, 18);
			return ok();
		case 0x11:
			return fail(0x82); // read only
		case 0x12:
			if (v.length < 4)
				return fail(0xC7);
			if ((v[0] & 0xFF) > DESTINATIONS)
				return fail(0xC9);
			s.destinationType[v[0] & 0xFF] = Arrays.copyOfRange(v, 1, 4);
			return ok();
		default: // 0x13
			if (v.length < 13)
				return fail(0xC7);
			if ((v[0] & 0xFF) > DESTINATIONS)
				return fail(0xC9);
			if ((v[1] & 0xF0) != 0) // IPv4 only
				return fail(0xCC);
			s.destination[v[0] & 0xFF] = Arrays.copyOfRange(v, 1, 13);
			return ok();
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static final ObjectMapper JSON = new ObjectMapper();

	private static final String[] LOCKOUT = { "AccountLockoutThreshold", "AccountLockoutDuration",
			"AccountLockoutCounterResetAfter" };

	private static ObjectNode accountService(State s) {
		ObjectNode n = JSON.createObjectNode();
		n.put("@odata.type", "#AccountService.v1_10_0.AccountService");
		n.put("@odata.id", ACCOUNT_SERVICE);
		n.put("Id", "AccountService");
		n.put("Name", "Account Service");
		n.put("ServiceEnabled", true);
		n.put("MinPasswordLength", UserCommands.MIN_PASSWORD);
		n.put("MaxPasswordLength", 20);
		n.put(LOCKOUT[0], s.lockoutThreshold);
		n.put(LOCKOUT[1], s.lockoutDuration);
		n.put(LOCKOUT[2], s.lockoutCounterResetAfter);
		n.putObject("Accounts").put("@odata.id", ACCOUNT_SERVICE + "/Accounts");
		return n;
	}

	private static RedfishService.Reply patchAccountService(State s, String body) {
		JsonNode patch;
		try {
			patch = JSON.readTree(body);
		} catch (Exception e) {
			return error(400, "The request body is not JSON");
		}
		if (patch == null || !patch.isObject())
			return error(400, "The request body is not a JSON object");
		ObjectNode current = accountService(s);
		int[] values = { s.lockoutThreshold, s.lockoutDuration, s.lockoutCounterResetAfter };
		for (Iterator<Map.Entry<String, JsonNode>> it = patch.fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			int i = Arrays.asList(LOCKOUT).indexOf(e.getKey());
			if (i >= 0) {
				if (!e.getValue().canConvertToInt() || !e.getValue().isIntegralNumber() || e.getValue().intValue() < 0)
					return error(400, e.getKey() + " takes a number of 0 or more");
				values[i] = e.getValue().intValue();
			} else if (!e.getValue().equals(current.get(e.getKey()))) {
				return error(400, "The property " + e.getKey() + " is read only");
			}
		}
		if (values[2] > values[1])
			return error(400, "AccountLockoutCounterResetAfter may not exceed AccountLockoutDuration");
		s.lockoutThreshold = values[0];
		s.lockoutDuration = values[1];
		s.lockoutCounterResetAfter = values[2];
		return new RedfishService.Reply(200, accountService(s).toString());
	}

	private static RedfishService.Reply error(int status, String message) {
		ObjectNode n = JSON.createObjectNode();
		n.putObject("error").put("message", message);
		return new RedfishService.Reply(status, n.toString());
	}
}
