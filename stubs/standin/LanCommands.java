// Stand-in for a server's management controller: the LAN configuration commands (netFn 0x0C) of
// the stand-in device.
package standin;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.OPERATOR;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get LAN Configuration Parameters of the LAN channel (1): parameter 5, the MAC address; Set LAN
 * Configuration Parameters. The network settings' parameters are NetworkCommands', the alerting
 * ones (0x10 to 0x13) AlertCommands'. Areas that read
 * or set more parameters add them here.
 */
final class LanCommands {

	static final int NETFN = 0x0C;

	static final int CHANNEL = 1;

	static final class State {
		/** A locally administered address. */
		byte[] mac = { 0x02, 0x00, 0x5E, 0x10, 0x20, 0x30 };
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x02, OPERATOR, r -> {
			if (r.data.length < 4)
				return fail(0xC7);
			if ((r.data[0] & 0x0F) != CHANNEL && (r.data[0] & 0x0F) != 0x0E)
				return fail(0xCC);
			State s = r.state.area(State.class);
			switch (r.data[1] & 0x7F) {
			case 5:
				byte[] d = new byte[7];
				d[0] = 0x11; // parameter revision
				System.arraycopy(s.mac, 0, d, 1, 6);
				return ok(d);
			case 0x10: case 0x11: case 0x12: case 0x13: // alerting
				return AlertCommands.getLan(r);
			default:
				return NetworkCommands.get(r);
			}
		});
		bmc.register(NETFN, 0x01, ADMINISTRATOR, r -> {
			if (r.data.length < 2)
				return fail(0xC7);
			if ((r.data[0] & 0x0F) != CHANNEL && (r.data[0] & 0x0F) != 0x0E)
				return fail(0xCC);
			switch (r.data[1] & 0x7F) {
			case 5:
				return fail(0x82); // read-only
			case 0x10: case 0x11: case 0x12: case 0x13: // alerting
				return AlertCommands.setLan(r);
			default:
				return NetworkCommands.set(r);
			}
		});
	}
}
