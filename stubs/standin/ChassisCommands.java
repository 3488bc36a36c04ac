// Stand-in for a server's management controller: the chassis commands (netFn 0x00) of the
// stand-in device.
package standin;

import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get Chassis Status, Chassis Control, Chassis Identify and the system boot options (parameters
 * 0, 3 and 5), acting on the power, identify (the UID LED), chassis intrusion and boot flag state
 * of the device. The vendor commands of OemCommands act on the same state.
 */
public final class ChassisCommands {

	static final int NETFN = 0x00;

	public static final class State {
		public boolean powerOn = true;
		public boolean identify;
		/** The chassis intrusion sensor has tripped (cleared by OEM command 0x03). */
		public boolean intrusion;
		/** Boot options parameter 3: which events leave the boot flag valid bit set. */
		public byte validBitClearing;
		/** Boot options parameter 5: the boot flags. */
		public byte[] bootFlags = new byte[5];
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x01, USER, r -> {
			State s = r.state.area(State.class);
			return ok(s.powerOn ? 0x01 : 0x00, 0x00, 0x40 | (s.identify ? 0x20 : 0x00) | (s.intrusion ? 0x01 : 0x00));
		});
		bmc.register(NETFN, 0x02, OPERATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			State s = r.state.area(State.class);
			switch (r.data[0] & 0x0F) {
			case 0: // power down
			case 5: // soft shutdown
				s.powerOn = false;
				break;
			case 1: // power up
			case 2: // power cycle
				s.powerOn = true;
				break;
			case 3: // hard reset
			case 4: // diagnostic interrupt
				break;
			default:
				return fail(0xCC);
			}
			return ok();
		});
		bmc.register(NETFN, 0x04, OPERATOR, r -> {
			int interval = r.data.length > 0 ? r.data[0] & 0xFF : 15;
			boolean force = r.data.length > 1 && (r.data[1] & 0x01) != 0;
			r.state.area(State.class).identify = force || interval > 0;
			return ok();
		});
		bmc.register(NETFN, 0x08, OPERATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			State s = r.state.area(State.class);
			switch (r.data[0] & 0x7F) {
			case 0:
				return ok();
			case 3:
				if (r.data.length < 2)
					return fail(0xC7);
				s.validBitClearing = r.data[1];
				return ok();
			case 5:
				if (r.data.length < 6)
					return fail(0xC7);
				System.arraycopy(r.data, 1, s.bootFlags, 0, 5);
				return ok();
			default:
				return fail(0x80);
			}
		});
		bmc.register(NETFN, 0x09, OPERATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int p = r.data[0] & 0x7F;
			switch (p) {
			case 0:
				return ok(0x01, p, 0x00);
			case 3:
				return ok(0x01, p, s.validBitClearing);
			case 5:
				byte[] d = new byte[7];
				d[0] = 0x01;
				d[1] = (byte) p;
				System.arraycopy(s.bootFlags, 0, d, 2, 5);
				return ok(d);
			default:
				return fail(0x80);
			}
		});
	}
}
