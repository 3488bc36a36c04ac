// Stand-in for a blade chassis management module (CMM): the chassis OEM commands (netFn 0x30) of a
// stand-in device started as a chassis module, with the blades, power supplies, CMMs and switch
// modules of its chassis and the blades' sensors.
package standin;

import static standin.BmcState.OPERATOR;
import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chassis commands, answered only by a device made a chassis module with
 * {@link #makeChassis(StandInBmc)} (a plain device answers them "invalid command", 0xC1):
 * 0xB0 chassis state: four lists, each a count and one entry per slot: the blades (present, power
 * 1 on / 0 off, I2C error count, reduced CPU power 1 / full 0, board type), the power supplies and
 * the CMMs (present, status 0 off / 1 on / 2 failure) and the switch bays (present, status, kind:
 * 0 gigabit switch, 1 InfiniBand, 2 10G pass-thru, 3 IB QDR, 4 IB FDR, 5 10G switch; bays 1 and 2
 * hold gigabit switches, bays 3 and 4 the wide modules);
 * 0xB1 a blade's sensors (data: the blade, 1 to 10): its board type, then per sensor three bytes:
 * the sensor number and its value, two bytes, least significant first (the numbers and units of
 * the replacement library's AbstractMBSensorEntity and its board subclasses);
 * 0xB2 a blade's 12V power (data: the blade, 1 on / 0 off); 0xB3 a power supply (data: the supply
 * 1 to 4, 1 on / 0 off); 0xB4 CPU power of all present blades (data: 1 reduced, 0 full).
 * A slot number out of range is refused with 0xC9, an empty slot with 0xCB.
 */
public final class CmmCommands {

	static final int NETFN = 0x30;

	static final int GET_CHASSIS_STATUS = 0xB0, GET_BLADE_SENSORS = 0xB1, BLADE_POWER = 0xB2, POWER_SUPPLY = 0xB3,
			BLADE_CPU_POWER = 0xB4;

	/** The GUID family of a blade chassis module (IPMIMessagingCommand.NORMALBLADECMM). */
	static final int FAMILY_BLADE_CMM = 0x04;

	/** One blade slot. */
	public static final class Blade {
		public boolean present;
		public boolean powerOn;
		public boolean reducedPower;
		public int i2cError;
		public int boardType;
		/** Sensor number to value (degrees C, raw voltage counts, watts). */
		public final Map<Integer, Integer> sensors = new LinkedHashMap<>();
	}

	/** One power supply, CMM or switch bay. */
	public static final class Module {
		public boolean present;
		/** 0 off, 1 on, 2 failure. */
		public int status;
		public int kind;
	}

	public static final class State {
		/** The device is a chassis module. */
		public boolean chassis;
		public final Blade[] blades = new Blade[10];
		public final Module[] powerSupplies = new Module[4];
		public final Module[] cmms = new Module[2];
		public final Module[] switches = new Module[4];

		State() {
			for (int i = 0; i < blades.length; i++)
				blades[i] = new Blade();
			for (Module[] list : new Module[][] { powerSupplies, cmms, switches })
				for (int i = 0; i < list.length; i++)
					list[i] = new Module();
		}
	}

	/**
	 * Makes the device a blade chassis module: its GUID names the family, and its chassis holds
	 * eight blades of several boards (blade 6 off), slots 9 and 10 empty, power supplies 1 to 3 on
	 * (4 empty), CMM 1, a gigabit switch in bay 1 and an IB QDR module in bay 3.
	 */
	public static void makeChassis(StandInBmc bmc) {
		synchronized (bmc.state) {
			bmc.state.setFamily(FAMILY_BLADE_CMM);
			State s = bmc.state.area(State.class);
			s.chassis = true;
			int[] boards = { 27, 28, 35, 20, 30, 19, 0, 21 };
			for (int i = 0; i < boards.length; i++) {
				Blade b = s.blades[i];
				b.present = true;
				b.powerOn = i != 5;
				b.boardType = boards[i];
				sensors(b.sensors, boards[i]);
			}
			for (int i = 0; i < 3; i++)
				on(s.powerSupplies[i], 0);
			on(s.cmms[0], 0);
			on(s.switches[0], 0);
			on(s.switches[2], 3);
		}
	}

	private static void on(Module m, int kind) {
		m.present = true;
		m.status = 1;
		m.kind = kind;
	}

	/** Normal readings of a board's sensors. */
	static void sensors(Map<Integer, Integer> m, int board) {
		// temperatures: CPU1, CPU2, system, peripheral, PCH, IB, CPU1 and CPU2 VRM, DIMM AB to GH VRM
		put(m, 0x01, 45, 47, 30, 32, 50, 55, 40, 41, 38, 38, 39, 39);
		// DIMM A1 to H1, A2 to H2
		for (int n = 0x10; n <= 0x1F; n++)
			m.put(n, 35);
		// voltage counts: CPU cores 1.00 V and VDIMM 1.20 V (0.01 V each), 12 V (0.07 V), 3.3 V and
		// 3.3 V standby (0.02 V), 5 V and 5 V standby (0.03 V), battery 3.0 V (0.02 V), then 1.05 V,
		// 1.5 V, 1.2 V, 1.1 V, CPU VTT 1.2 V and 1.5 V (0.01 V)
		put(m, 0x30, 100, 100, 120, 120, 120, 120, 172, 165, 165, 167, 167, 150, 105, 150, 120, 110, 120, 150);
		m.put(0x50, 250); // watts
		m.put(0x51, 1); // watchdog running
		switch (board) {
		case 35: // GPU1, GPU2
			put(m, 0x60, 60, 62);
			break;
		case 27: // HDD0 to HDD5, LSI
			put(m, 0x60, 33, 34, 35, 33, 34, 35, 60);
			break;
		case 28: // CPU3, CPU4, DIMM I1 to P1, CPU3 and CPU4 cores, VDIMM1 to 4
			put(m, 0x60, 46, 48, 35, 35, 35, 35, 35, 35, 35, 35);
			put(m, 0x70, 100, 100, 120, 120, 120, 120);
			break;
		default:
			break;
		}
	}

	private static void put(Map<Integer, Integer> m, int first, int... values) {
		for (int i = 0; i < values.length; i++)
			m.put(first + i, values[i]);
	}

	static void register(StandInBmc bmc) {
		bmc.register(NETFN, GET_CHASSIS_STATUS, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.chassis)
				return fail(0xC1);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			d.write(s.blades.length);
			for (Blade b : s.blades) {
				d.write(b.present ? 1 : 0);
				d.write(b.powerOn ? 1 : 0);
				d.write(b.i2cError);
				d.write(b.reducedPower ? 1 : 0);
				d.write(b.boardType);
			}
			for (Module[] list : new Module[][] { s.powerSupplies, s.cmms, s.switches }) {
				d.write(list.length);
				for (Module m : list) {
					d.write(m.present ? 1 : 0);
					d.write(m.status);
					if (list == s.switches)
						d.write(m.kind);
				}
			}
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, GET_BLADE_SENSORS, USER, r -> {
			State s = r.state.area(State.class);
			if (!s.chassis)
				return fail(0xC1);
			Blade b = slot(s.blades, r.data);
			if (b == null)
				return fail(r.data.length < 1 ? 0xC7 : 0xC9);
			if (!b.present)
				return fail(0xCB);
			ByteArrayOutputStream d = new ByteArrayOutputStream();
			d.write(b.boardType);
			for (Map.Entry<Integer, Integer> e : b.sensors.entrySet()) {
				d.write(e.getKey());
				d.write(e.getValue());
				d.write(e.getValue() >> 8);
			}
			return ok(d.toByteArray());
		});
		bmc.register(NETFN, BLADE_POWER, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.chassis)
				return fail(0xC1);
			Blade b = slot(s.blades, r.data);
			if (b == null || r.data.length < 2)
				return fail(r.data.length < 2 ? 0xC7 : 0xC9);
			if (!b.present)
				return fail(0xCB);
			b.powerOn = r.data[1] != 0;
			return ok();
		});
		bmc.register(NETFN, POWER_SUPPLY, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.chassis)
				return fail(0xC1);
			Module m = slot(s.powerSupplies, r.data);
			if (m == null || r.data.length < 2)
				return fail(r.data.length < 2 ? 0xC7 : 0xC9);
			if (!m.present)
				return fail(0xCB);
			m.status = r.data[1] != 0 ? 1 : 0;
			return ok();
		});
		bmc.register(NETFN, BLADE_CPU_POWER, OPERATOR, r -> {
			State s = r.state.area(State.class);
			if (!s.chassis)
				return fail(0xC1);
			if (r.data.length < 1)
				return fail(0xC7);
			for (Blade b : s.blades)
				b.reducedPower = b.present && r.data[0] != 0;
			return ok();
		});
	}

	/** The slot named by the first data byte (from 1), or null when there is none such. */
	private static <T> T slot(T[] slots, byte[] data) {
		if (data.length < 1 || data[0] < 1 || data[0] > slots.length)
			return null;
		return slots[data[0] - 1];
	}
}
