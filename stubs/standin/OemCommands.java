// Stand-in for a server's management controller: the vendor (OEM) commands, netFn 0x30, of the
// stand-in device.
package standin;

import static standin.BmcState.USER;
import static standin.StandInBmc.ok;

/**
 * The vendor commands that identify the firmware (their numbers are this project's own, shared
 * with the replacement library's IPMIOEMCommand):
 * 0x20 firmware build time, 0x21 BIOS version, 0x22 BIOS date (ASCII text each),
 * 0x23 root-of-trust CPLD version (major, minor).
 * The program's own transport also sends 0x03 (clear chassis intrusion), 0x0D / 0x0E (UID LED on /
 * off) and 0x10 (UID LED present); areas that add OEM commands list their numbers here.
 */
final class OemCommands {

	static final int NETFN = 0x30;

	static final class State {
		String firmwareBuild = "Jan 15 2024 10:20:30";
		String biosVersion = "1.0a";
		String biosDate = "01/15/2024";
		byte[] rotCpldVersion = { 0x02, 0x05 };
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, 0x20, USER, r -> ok(r.state.area(State.class).firmwareBuild.getBytes()));
		bmc.register(NETFN, 0x21, USER, r -> ok(r.state.area(State.class).biosVersion.getBytes()));
		bmc.register(NETFN, 0x22, USER, r -> ok(r.state.area(State.class).biosDate.getBytes()));
		bmc.register(NETFN, 0x23, USER, r -> ok(r.state.area(State.class).rotCpldVersion));
	}
}
