// Stand-in for a server's management controller: the sensor data repository (SDR) and sensor
// commands (netFn 0x0A, 0x04) of the stand-in device, and the power supply PMBus devices that
// Master Write-Read reaches.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.BmcState.USER;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

/**
 * Get SDR Repository Info, Reserve SDR Repository and Get SDR over a small repository of full
 * (type 01h) and compact (type 02h) sensor records and one controller locator, and Get Sensor
 * Reading. Threshold sensors read raw = base + swing * sin(time), so their readings move within
 * their limits; "PCH Temp" stays above its upper non-critical threshold. While the host is powered
 * off (ChassisCommands) the threshold sensors other than "System Temp" report their reading
 * unavailable.
 *
 * <p>On I2C bus byte {@link #PSU_BUS} of Master Write-Read (AppCommands) sit two power supplies
 * answering PMBus (8-bit addresses 0xB0, 0xB2), a FRU unit of each (0x70, 0x72: status byte,
 * temperature, fan word) and a battery backup module (0x16: smart battery registers, and its own
 * from 0x3B on, among them the discharge timer 0x3F: bit 7 automatic, low 6 bits the days; writing
 * 0 starts a discharge at once).
 */
public final class SensorCommands {

	static final int NETFN_STORAGE = 0x0A;
	static final int NETFN_SENSOR = 0x04;

	/** One sensor of the repository. Threshold values are raw readings (0 = not given). */
	public static final class Sensor {
		public final int number;
		public final String name;
		public final int type;
		/** Event/reading type code: 0x01 threshold, 0x6F sensor specific. */
		public final int readingType;
		/** Full (1) or compact (2) record. */
		public final int recordType;
		public final int unit;
		public final int m, b, rExp, bExp;
		/** Lower non-recoverable, critical, non-critical; upper non-critical, critical, non-recoverable. */
		public final int[] thresholds;
		public int base;
		public int swing;
		/** Discrete sensors: the asserted state bits. */
		public int states;
		/** Threshold sensors: read also while the host is powered off (otherwise unavailable then). */
		public boolean standby;

		Sensor(int number, String name, int type, int unit, int m, int b, int rExp, int bExp, int[] thresholds, int base, int swing) {
			this.number = number;
			this.name = name;
			this.type = type;
			this.readingType = 0x01;
			this.recordType = 1;
			this.unit = unit;
			this.m = m;
			this.b = b;
			this.rExp = rExp;
			this.bExp = bExp;
			this.thresholds = thresholds;
			this.base = base;
			this.swing = swing;
		}

		Sensor(int number, String name, int type, int recordType, int states) {
			this.number = number;
			this.name = name;
			this.type = type;
			this.readingType = 0x6F;
			this.recordType = recordType;
			this.unit = 0;
			this.m = this.b = this.rExp = this.bExp = 0;
			this.thresholds = new int[6];
			this.states = states;
		}

		/** The raw reading now. */
		public int raw() {
			if (swing == 0)
				return base;
			double phase = System.currentTimeMillis() / 20000.0 * 2 * Math.PI + number;
			return base + (int) Math.round(swing * Math.sin(phase));
		}

		/** Threshold status bits of Get Sensor Reading for a raw reading. */
		int thresholdStatus(int raw) {
			int st = 0;
			for (int i = 0; i < 3; i++)
				if (thresholds[2 - i] != 0 && raw <= thresholds[2 - i])
					st |= 1 << i; // below lower non-critical, critical, non-recoverable
			for (int i = 0; i < 3; i++)
				if (thresholds[3 + i] != 0 && raw >= thresholds[3 + i])
					st |= 0x08 << i; // above upper non-critical, critical, non-recoverable
			return st;
		}
	}

	public static final class State {
		public final List<Sensor> sensors = new ArrayList<>();
		/** Record IDs 1.. in this order; the last is a management controller locator. */
		final List<byte[]> records = new ArrayList<>();
		int reservation;

		State() {
			// temperatures (degrees C, 1 per count)
			sensors.add(new Sensor(0x01, "CPU Temp", 0x01, 1, 1, 0, 0, 0, new int[] { 0, 0, 5, 85, 95, 100 }, 45, 5));
			sensors.add(new Sensor(0x02, "System Temp", 0x01, 1, 1, 0, 0, 0, new int[] { 0, 0, 5, 80, 85, 90 }, 32, 3));
			sensors.get(1).standby = true;
			sensors.add(new Sensor(0x03, "PCH Temp", 0x01, 1, 1, 0, 0, 0, new int[] { 0, 0, 5, 85, 95, 100 }, 88, 2));
			// voltages: 12V at 0.06 V per count, 5VCC at (3 x + 5 * 10) * 0.01 V
			sensors.add(new Sensor(0x10, "12V", 0x02, 4, 6, 0, -2, 0, new int[] { 170, 180, 185, 215, 220, 235 }, 200, 2));
			sensors.add(new Sensor(0x11, "5VCC", 0x02, 4, 3, 5, -2, 1, new int[] { 130, 135, 140, 160, 165, 170 }, 150, 2));
			// fans: 100 RPM per count
			sensors.add(new Sensor(0x20, "FAN1", 0x04, 18, 100, 0, 0, 0, new int[] { 3, 5, 7, 0, 0, 0 }, 90, 8));
			sensors.add(new Sensor(0x21, "FAN2", 0x04, 18, 100, 0, 0, 0, new int[] { 3, 5, 7, 0, 0, 0 }, 85, 8));
			// power: 4 W per count
			sensors.add(new Sensor(0x30, "System Power", 0x0B, 6, 4, 0, 0, 0, new int[] { 0, 0, 0, 200, 225, 250 }, 75, 10));
			// discrete: power supply presence, chassis intrusion, battery presence, drive presence
			sensors.add(new Sensor(0x40, "PS1 Status", 0x08, 1, 0x01));
			sensors.add(new Sensor(0x41, "Chassis Intru", 0x05, 1, 0x00));
			sensors.add(new Sensor(0x50, "Battery", 0x29, 2, 0x04));
			sensors.add(new Sensor(0x51, "HDD Status", 0x0D, 2, 0x01));
			for (Sensor s : sensors)
				records.add(s.recordType == 1 ? fullRecord(records.size() + 1, s) : compactRecord(records.size() + 1, s));
			records.add(controllerLocator(records.size() + 1, "BMC"));
		}

		public Sensor sensor(int number) {
			for (Sensor s : sensors)
				if (s.number == number)
					return s;
			return null;
		}
	}

	public static final int PSU_BUS = 0x07;

	/** An SMBus / PMBus device: each command (register) holds its bytes; unknown ones are NAKed. */
	public static class SmbusDevice implements AppCommands.I2cDevice {
		public final Map<Integer, byte[]> commands = new HashMap<>();

		public byte[] writeRead(byte[] write, int readCount) {
			if (write.length == 0 || !commands.containsKey(write[0] & 0xFF))
				return null;
			int cmd = write[0] & 0xFF;
			if (write.length > 1) {
				written(cmd, java.util.Arrays.copyOfRange(write, 1, write.length));
				return new byte[0];
			}
			return java.util.Arrays.copyOf(commands.get(cmd), readCount);
		}

		void written(int cmd, byte[] data) {
			commands.put(cmd, data);
		}

		void word(int cmd, int v) {
			commands.put(cmd, new byte[] { (byte) v, (byte) (v >> 8) });
		}

		void text(int cmd, String t) {
			byte[] b = t.getBytes();
			byte[] d = new byte[b.length + 1];
			d[0] = (byte) b.length;
			System.arraycopy(b, 0, d, 1, b.length);
			commands.put(cmd, d);
		}
	}

	/** The device at an 8-bit address of bus PSU_BUS (a power supply, FRU unit or battery module). */
	public static SmbusDevice device(StandInBmc bmc, int address) {
		synchronized (bmc.state) {
			return (SmbusDevice) bmc.state.area(AppCommands.I2c.class).devices.get(PSU_BUS << 8 | address);
		}
	}

	/** PMBus LINEAR11 of a value with the exponent given. */
	static int linear11(double value, int exponent) {
		return (exponent & 0x1F) << 11 | ((int) Math.round(value / Math.pow(2, exponent)) & 0x7FF);
	}

	/** A power supply: 230 V AC in, 12 V out (VOUT_MODE exponent -9). */
	static SmbusDevice powerSupply(String serial, double inputPower) {
		SmbusDevice d = new SmbusDevice();
		d.word(0x79, 0x0000); // STATUS_WORD: no fault
		d.commands.put(0x20, new byte[] { (byte) 0x17 }); // VOUT_MODE: linear, exponent -9
		d.word(0x88, linear11(230, -2)); // READ_VIN
		d.word(0x89, linear11(inputPower / 230, -8)); // READ_IIN
		d.word(0x8B, (int) Math.round(12.02 * 512)); // READ_VOUT
		d.word(0x8C, linear11(inputPower * 0.92 / 12.02, -5)); // READ_IOUT
		d.word(0x8D, linear11(33, 0)); // READ_TEMPERATURE_1
		d.word(0x8E, linear11(41, 0)); // READ_TEMPERATURE_2
		d.word(0x90, linear11(5200, 3)); // READ_FAN_SPEED_1
		d.word(0x91, linear11(4800, 3)); // READ_FAN_SPEED_2
		d.word(0x96, linear11(inputPower * 0.92, 0)); // READ_POUT
		d.word(0x97, linear11(inputPower, 0)); // READ_PIN
		d.commands.put(0x98, new byte[] { 0x22 }); // PMBUS_REVISION 1.2
		d.text(0x9A, "PWS-1K21P-1R"); // MFR_MODEL
		d.text(0x9B, "REV1.1"); // MFR_REVISION
		d.text(0x9E, serial); // MFR_SERIAL
		d.commands.put(0xD0, new byte[] { 0x00 }); // input type: AC
		return d;
	}

	static SmbusDevice fruUnit(int temperature, int fan) {
		SmbusDevice d = new SmbusDevice();
		d.commands.put(0x00, new byte[] { 0x01 });
		d.commands.put(0x01, new byte[] { (byte) temperature });
		d.word(0x02, fan);
		return d;
	}

	/** A battery backup module, discharging automatically every 30 days, 12 days to go. */
	static SmbusDevice battery() {
		SmbusDevice d = new SmbusDevice() {
			@Override
			void written(int cmd, byte[] data) {
				super.written(cmd, data);
				if (cmd == 0x3F) {
					boolean auto = (data[0] & 0x80) != 0;
					commands.put(0x3E, new byte[] { (byte) (auto ? 0 : 1) }); // user: discharge now
					commands.put(0x40, new byte[] { (byte) (auto ? data[0] & 0x3F : 0) });
				}
			}
		};
		d.text(0x20, "Stand-in");
		d.text(0x21, "BBP-2U");
		d.text(0x22, "BB0000001");
		d.text(0x23, "1.0");
		d.commands.put(0x24, new byte[] { 0x01, 0x02 }); // firmware 1.02
		d.word(0x08, 2731 + 280); // 28.0 C in 0.1 K
		d.word(0x09, 12600); // mV
		d.word(0x0A, 150); // mA, charging
		d.commands.put(0x0D, new byte[] { 96 }); // % charge
		d.word(0x16, 0x0080); // initialized
		d.word(0x17, 7); // cycle count
		d.commands.put(0x3B, new byte[] { 30 }); // board temperature
		d.word(0x3C, 0); // output W
		d.commands.put(0x3D, new byte[] { 0x01 }); // charging
		d.commands.put(0x3E, new byte[] { 0x00 }); // not discharging
		d.commands.put(0x3F, new byte[] { (byte) (0x80 | 30) });
		d.commands.put(0x40, new byte[] { 12 });
		return d;
	}

	static void register(StandInBmc bmc) {
		Map<Integer, AppCommands.I2cDevice> i2c = bmc.state.area(AppCommands.I2c.class).devices;
		i2c.put(PSU_BUS << 8 | 0xB0, powerSupply("P1210000001", 280));
		i2c.put(PSU_BUS << 8 | 0xB2, powerSupply("P1210000002", 265));
		i2c.put(PSU_BUS << 8 | 0x70, fruUnit(31, 5200));
		i2c.put(PSU_BUS << 8 | 0x72, fruUnit(33, 5000));
		i2c.put(PSU_BUS << 8 | 0x16, battery());
		// Get SDR Repository Info
		bmc.register(NETFN_STORAGE, 0x20, USER, r -> {
			State s = r.state.area(State.class);
			int n = s.records.size();
			return ok(0x51, n, n >> 8, 0x00, 0x40, 0, 0, 0, 0, 0, 0, 0, 0, 0x02);
		});
		// Reserve SDR Repository
		bmc.register(NETFN_STORAGE, 0x22, USER, r -> {
			State s = r.state.area(State.class);
			s.reservation = (s.reservation % 0xFFFF) + 1;
			return ok(s.reservation, s.reservation >> 8);
		});
		// Get SDR: reservation ID, record ID (0 = first), offset, bytes to read (0xFF = all)
		bmc.register(NETFN_STORAGE, 0x23, USER, r -> {
			if (r.data.length < 6)
				return fail(0xC7);
			State s = r.state.area(State.class);
			int res = (r.data[0] & 0xFF) | (r.data[1] & 0xFF) << 8;
			int id = (r.data[2] & 0xFF) | (r.data[3] & 0xFF) << 8;
			int offset = r.data[4] & 0xFF;
			int count = r.data[5] & 0xFF;
			if (offset != 0 && res != s.reservation)
				return fail(0xC5);
			if (id == 0)
				id = 1;
			if (id > s.records.size())
				return fail(0xCB);
			byte[] rec = s.records.get(id - 1);
			if (offset > rec.length)
				return fail(0xC9);
			count = Math.min(count, rec.length - offset);
			int next = id == s.records.size() ? 0xFFFF : id + 1;
			byte[] d = new byte[2 + count];
			d[0] = (byte) next;
			d[1] = (byte) (next >> 8);
			System.arraycopy(rec, offset, d, 2, count);
			return ok(d);
		});
		// Get Sensor Reading: reading, flags (event messages and scanning enabled), state bits
		bmc.register(NETFN_SENSOR, 0x2D, USER, r -> {
			if (r.data.length < 1)
				return fail(0xC7);
			Sensor s = r.state.area(State.class).sensor(r.data[0] & 0xFF);
			if (s == null)
				return fail(0xCB);
			if (s.readingType == 0x01) {
				if (!s.standby && !r.state.area(ChassisCommands.State.class).powerOn)
					return ok(0x00, 0xE0, 0xC0);
				int raw = s.raw();
				return ok(raw, 0xC0, 0xC0 | s.thresholdStatus(raw));
			}
			int states = s.states;
			if (s.type == 0x05 && r.state.area(ChassisCommands.State.class).intrusion)
				states |= 0x01;
			return ok(0x00, 0xC0, states & 0xFF, 0x80 | (states >> 8));
		});
	}

	/** Common start of a sensor record: header, owner, LUN, number, entity, init, caps, type, code. */
	private static void head(ByteArrayOutputStream o, int id, int recordType, Sensor s) {
		o.write(id);
		o.write(id >> 8);
		o.write(0x51);
		o.write(recordType);
		o.write(0); // length, set at the end
		o.write(0x20); // owner: the BMC
		o.write(0x00);
		o.write(s.number);
		o.write(s.type == 0x01 ? 0x03 : s.type == 0x04 ? 0x1D : s.type == 0x08 ? 0x0A : 0x07); // entity
		o.write(0x01);
		o.write(0x7F); // initialization
		o.write(s.readingType == 0x01 ? 0x68 : 0x40); // capabilities
		o.write(s.type);
		o.write(s.readingType);
	}

	private static byte[] finish(ByteArrayOutputStream o, String name) {
		byte[] n = name.getBytes();
		o.write(0xC0 | n.length);
		o.write(n, 0, n.length);
		byte[] rec = o.toByteArray();
		rec[4] = (byte) (rec.length - 5);
		return rec;
	}

	static byte[] fullRecord(int id, Sensor s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		head(o, id, 0x01, s);
		boolean threshold = s.readingType == 0x01;
		int readable = 0;
		for (int i = 0; i < 6; i++)
			if (s.thresholds[i] != 0)
				readable |= 1 << new int[] { 2, 1, 0, 3, 4, 5 }[i];
		int mask = threshold ? 0x7A95 : s.states | 0x0F;
		o.write(mask);
		o.write(mask >> 8); // assertion
		o.write(mask);
		o.write(mask >> 8); // deassertion
		o.write(threshold ? readable : 0x0F);
		o.write(threshold ? readable : 0x00); // settable / readable thresholds, or discrete mask
		o.write(threshold ? 0x00 : 0xC0); // unsigned, or no analog reading
		o.write(s.unit);
		o.write(0x00);
		o.write(0x00); // linear
		o.write(s.m);
		o.write((s.m >> 2) & 0xC0);
		o.write(s.b);
		o.write((s.b >> 2) & 0xC0);
		o.write(0x00);
		o.write((s.rExp & 0x0F) << 4 | (s.bExp & 0x0F));
		o.write(0x00); // analog characteristics
		o.write(s.base); // nominal
		o.write(s.thresholds[4]); // normal max
		o.write(s.thresholds[1]); // normal min
		o.write(0xFF); // sensor max
		o.write(0x00); // sensor min
		o.write(s.thresholds[5]);
		o.write(s.thresholds[4]);
		o.write(s.thresholds[3]);
		o.write(s.thresholds[0]);
		o.write(s.thresholds[1]);
		o.write(s.thresholds[2]);
		o.write(0x02);
		o.write(0x02); // hysteresis
		o.write(0x00);
		o.write(0x00);
		o.write(0x00); // OEM
		return finish(o, s.name);
	}

	static byte[] compactRecord(int id, Sensor s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		head(o, id, 0x02, s);
		int mask = s.states | 0x0F;
		o.write(mask);
		o.write(0x00);
		o.write(mask);
		o.write(0x00);
		o.write(mask);
		o.write(0x00);
		o.write(0xC0); // no analog reading
		o.write(0x00);
		o.write(0x00);
		o.write(0x00);
		o.write(0x01); // record sharing: one sensor
		o.write(0x00);
		o.write(0x00); // hysteresis
		o.write(0x00);
		o.write(0x00);
		o.write(0x00);
		o.write(0x00); // OEM
		return finish(o, s.name);
	}

	/** Management controller device locator (type 12h). */
	static byte[] controllerLocator(int id, String name) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(id);
		o.write(id >> 8);
		o.write(0x51);
		o.write(0x12);
		o.write(0);
		o.write(0x20); // slave address
		o.write(0x00); // channel
		o.write(0x00); // power state notification
		o.write(0xBF); // capabilities
		o.write(0);
		o.write(0);
		o.write(0);
		o.write(0x2E); // entity: management controller
		o.write(0x01);
		o.write(0x00); // OEM
		return finish(o, name);
	}
}
