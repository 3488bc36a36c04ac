// Stand-in for a server's management controller: the vendor (OEM) commands, netFn 0x30, of the
// stand-in device.
package standin;

import static standin.BmcState.ADMINISTRATOR;
import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * The vendor commands (their numbers are this project's own, shared with the replacement
 * library's IPMIOEMCommand and with the program's own transport in IPMDevice20):
 * 0x03 clear chassis intrusion, 0x04 graceful power control (data 1 shutdown, 2 reboot, 3 power
 * cycle), 0x0D / 0x0E UID LED on / off (the chassis identify state of ChassisCommands), 0x10 UID
 * LED present (1),
 * 0x20 firmware build time, 0x21 BIOS version, 0x22 BIOS date (ASCII text each),
 * 0x23 root-of-trust CPLD version (major, minor),
 * 0x24 get fan mode, 0x25 set fan mode (data: the mode code), 0x26 fan mode capability (bit n set
 * for mode code n; a mode outside it is refused),
 * 0x27 get vendor RAKP mode (1 on, 0 off), 0x28 set vendor RAKP mode (data: 1 on, 0 off).
 * 0x83 to 0x93: the network, host name and NTP commands of NetworkCommands (listed there).
 * 0x60 get maintenance event log entry, 0x61 clear maintenance event log (SelCommands).
 * 0x40 get LAN interface mode, 0x41 set LAN interface mode (0 dedicated, 1 shared, 2 failover),
 * 0x42 LAN interface mode capability (bit n set for mode n), 0x43 system lockdown state (1 locked)
 * (AlertCommands).
 * 0xA0 update firmware from a TFTP server, 0xA1 update status, 0xA2 read a controller file
 * (UpdateService).
 * 0xB0 to 0xB4: the blade chassis (CMM) commands of CmmCommands (listed there).
 * 0xD0 to 0xDB: the micro-blade chassis commands of MicroBladeCommands (listed there).
 * 0xC0 to 0xCC: service ports, console interface and account, licence state and virtual media
 * (ConsoleCommands, listed there).
 * Areas that add OEM commands list their numbers here.
 */
public final class OemCommands {

	static final int NETFN = 0x30;

	public static final class State {
		public String firmwareBuild = "Jan 15 2024 10:20:30";
		public String biosVersion = "1.0a";
		public String biosDate = "01/15/2024";
		public byte[] rotCpldVersion = { 0x02, 0x05 };
		/** Fan mode codes: 0 Standard, 1 Full, 2 Optimal, 3 PUE2 Optimal, 4 Heavy IO, ... */
		public int fanMode = 2;
		public int fanModeCapability = 0x1F;
		public boolean smcRakp;
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x03, OPERATOR, r -> {
			r.state.area(ChassisCommands.State.class).intrusion = false;
			return ok();
		});
		bmc.register(NETFN, 0x04, OPERATOR, r -> {
			ChassisCommands.State c = r.state.area(ChassisCommands.State.class);
			switch (r.data.length < 1 ? 0 : r.data[0]) {
			case 1: // shutdown
				c.powerOn = false;
				break;
			case 2: // reboot
				break;
			case 3: // power cycle
				c.powerOn = true;
				break;
			default:
				return fail(0xCC);
			}
			return ok();
		});
		bmc.register(NETFN, 0x0D, OPERATOR, r -> {
			r.state.area(ChassisCommands.State.class).identify = true;
			return ok();
		});
		bmc.register(NETFN, 0x0E, OPERATOR, r -> {
			r.state.area(ChassisCommands.State.class).identify = false;
			return ok();
		});
		bmc.register(NETFN, 0x10, USER, r -> ok(1));
		bmc.register(NETFN, 0x20, USER, r -> ok(r.state.area(State.class).firmwareBuild.getBytes()));
		bmc.register(NETFN, 0x21, USER, r -> ok(r.state.area(State.class).biosVersion.getBytes()));
		bmc.register(NETFN, 0x22, USER, r -> ok(r.state.area(State.class).biosDate.getBytes()));
		bmc.register(NETFN, 0x23, USER, r -> ok(r.state.area(State.class).rotCpldVersion));
		bmc.register(NETFN, 0x24, USER, r -> ok(r.state.area(State.class).fanMode));
		bmc.register(NETFN, 0x25, ADMINISTRATOR, r -> {
			State s = r.state.area(State.class);
			if (r.data.length < 1)
				return fail(0xC7);
			int mode = r.data[0] & 0xFF;
			if (mode > 7 || (s.fanModeCapability & (1 << mode)) == 0)
				return fail(0xCC);
			s.fanMode = mode;
			return ok();
		});
		bmc.register(NETFN, 0x26, USER, r -> ok(r.state.area(State.class).fanModeCapability));
		bmc.register(NETFN, 0x27, USER, r -> ok(r.state.area(State.class).smcRakp ? 1 : 0));
		bmc.register(NETFN, 0x28, ADMINISTRATOR, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			r.state.area(State.class).smcRakp = r.data[0] != 0;
			return ok();
		});
	}
}
