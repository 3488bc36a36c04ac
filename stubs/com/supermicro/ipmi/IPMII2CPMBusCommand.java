// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;

/**
 * Reads power supplies, their FRU units and battery backup power modules over the controller's
 * I2C/PMBus master: finds the bus and the slave addresses that answer, then reads one device at
 * the selected address. Also reads the CPLD version of the board.
 */
public class IPMII2CPMBusCommand {

	private IPMIInterface ipmiInterface;

	private byte[] availableSlaveAddrs = new byte[0];
	private ArrayList<String> availableSlaveAddrsName = new ArrayList<String>();
	private byte[] availableSlaveAddrsFRU = new byte[0];
	private ArrayList<String> availableSlaveAddrsFRUName = new ArrayList<String>();
	private byte[] availableSlaveAddrsFRUBBP = new byte[0];
	private ArrayList<String> availableSlaveAddrsFRUBBPName = new ArrayList<String>();

	private byte slaveAddr;
	private byte slaveAddrFRU;
	private byte slaveAddrFRUBBP;

	/** The bus byte of Master Write-Read that the power supplies answer on. */
	private byte busID = BUSES[0];

	/** Bus bytes tried by detectBusID (private buses 1 to 7). */
	private static final byte[] BUSES = { 0x03, 0x05, 0x07, 0x09, 0x0B, 0x0D, 0x0F };
	/** 8-bit slave addresses where power supplies, their FRU units and battery modules may sit. */
	private static final int[] PSU_ADDRS = { 0xB0, 0xB2, 0xB4, 0xB6 };
	private static final int[] FRU_ADDRS = { 0x70, 0x72, 0x74, 0x76 };
	private static final int[] BBP_ADDRS = { 0x16, 0x18, 0x1A, 0x1C };

	// PMBus commands
	private static final int VOUT_MODE = 0x20, STATUS_WORD = 0x79, READ_VIN = 0x88, READ_IIN = 0x89, READ_VOUT = 0x8B,
			READ_IOUT = 0x8C, READ_TEMPERATURE_1 = 0x8D, READ_TEMPERATURE_2 = 0x8E, READ_FAN_SPEED_1 = 0x90,
			READ_FAN_SPEED_2 = 0x91, READ_POUT = 0x96, READ_PIN = 0x97, PMBUS_REVISION = 0x98, MFR_MODEL = 0x9A,
			MFR_REVISION = 0x9B, MFR_SERIAL = 0x9E;
	/** Vendor PMBus command: input type, bit 0 set for DC input. */
	private static final int MFR_INPUT_TYPE = 0xD0;
	/** STATUS_WORD bits that mean a fault: VOUT, IOUT/POUT, INPUT, POWER_GOOD#, FANS, OFF, VOUT_OV, IOUT_OC, VIN_UV, TEMPERATURE. */
	private static final int PSU_FAULTS = 0xEC7C;

	// FRU unit registers: status byte (1 good, 0 fault), temperature (degrees C), fan speed (RPM, word)
	private static final int FRU_STATUS = 0x00, FRU_TEMPERATURE = 0x01, FRU_FAN = 0x02;

	// battery module registers (smart battery data, and the module's own from 0x3B)
	private static final int BBP_TEMPERATURE = 0x08, BBP_VOLTAGE = 0x09, BBP_CURRENT = 0x0A, BBP_RELATIVE_CHARGE = 0x0D,
			BBP_STATUS = 0x16, BBP_CYCLE_COUNT = 0x17, BBP_MANUFACTURER = 0x20, BBP_NAME = 0x21, BBP_SERIAL = 0x22,
			BBP_VERSION = 0x23, BBP_FIRMWARE = 0x24, BBP_BOARD_TEMPERATURE = 0x3B, BBP_OUTPUT_POWER = 0x3C,
			BBP_POWER_STATUS = 0x3D, BBP_DISCHARGE_STATUS = 0x3E, BBP_DISCHARGE_TIMER = 0x3F, BBP_REMAINING_DAYS = 0x40;

	public IPMII2CPMBusCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Finds the bus the power supplies are on. Must run before the detect and read calls.
	 */
	public void detectBusID() {
		for (byte bus : BUSES)
			for (int addr : PSU_ADDRS)
				if (read(bus, addr, PMBUS_REVISION, 1) != null) {
					busID = bus;
					return;
				}
	}

	/**
	 * Fills the power supply addresses and their column names.
	 */
	public void detectSlaveAddress() {
		availableSlaveAddrs = detect(PSU_ADDRS, PMBUS_REVISION, "PSU", availableSlaveAddrsName = new ArrayList<String>());
	}

	/**
	 * Fills the FRU unit addresses and their column names.
	 */
	public void detectSlaveAddressFRU() {
		availableSlaveAddrsFRU = detect(FRU_ADDRS, FRU_TEMPERATURE, "FRU", availableSlaveAddrsFRUName = new ArrayList<String>());
	}

	/**
	 * Fills the battery backup module addresses and their column names.
	 */
	public void detectSlaveAddressFRUBBP() {
		availableSlaveAddrsFRUBBP = detect(BBP_ADDRS, BBP_VOLTAGE, "BBP", availableSlaveAddrsFRUBBPName = new ArrayList<String>());
	}

	/**
	 * The addresses that answer the register, and their names (prefix and number from 1).
	 */
	private byte[] detect(int[] addrs, int register, String prefix, ArrayList<String> names) {
		byte[] found = new byte[addrs.length];
		int n = 0;
		for (int addr : addrs)
			if (read(busID, addr, register, 1) != null) {
				found[n++] = (byte) addr;
				names.add(prefix + n);
			}
		return java.util.Arrays.copyOf(found, n);
	}

	public byte[] getAvailableSlaveAddrs() {
		return availableSlaveAddrs;
	}

	public ArrayList<String> getAvailableSlaveAddrsName() {
		return availableSlaveAddrsName;
	}

	public byte[] getAvailableSlaveAddrsFRU() {
		return availableSlaveAddrsFRU;
	}

	public ArrayList<String> getAvailableSlaveAddrsFRUName() {
		return availableSlaveAddrsFRUName;
	}

	public byte[] getAvailableSlaveAddrsFRUBBP() {
		return availableSlaveAddrsFRUBBP;
	}

	public ArrayList<String> getAvailableSlaveAddrsFRUBBPName() {
		return availableSlaveAddrsFRUBBPName;
	}

	public void setSlaveAddr(byte slaveAddr) {
		this.slaveAddr = slaveAddr;
	}

	public void setSlaveAddrFRU(byte slaveAddrFRU) {
		this.slaveAddrFRU = slaveAddrFRU;
	}

	public void setSlaveAddrFRUBBP(byte slaveAddrFRUBBP) {
		this.slaveAddrFRUBBP = slaveAddrFRUBBP;
	}

	/**
	 * Reads the power supply at the selected address. Returns null when it cannot be read.
	 */
	public PMBusHealth getAll() {
		int a = slaveAddr & 0xFF;
		byte[] status = read(busID, a, STATUS_WORD, 2);
		byte[] mode = read(busID, a, VOUT_MODE, 1);
		byte[] revision = read(busID, a, PMBUS_REVISION, 1);
		if (status == null || mode == null || revision == null)
			return null;
		PMBusHealth h = new PMBusHealth();
		h.simpleStatus = (word(status) & PSU_FAULTS) == 0;
		byte[] type = read(busID, a, MFR_INPUT_TYPE, 1);
		h.dcInput = type != null && (type[0] & 0x01) != 0;
		h.acInputVoltage = linear11(a, READ_VIN, "%.1f V");
		h.acInputCurrent = linear11(a, READ_IIN, "%.2f A");
		h.acInputPower = linear11(a, READ_PIN, "%.0f W");
		byte[] vout = read(busID, a, READ_VOUT, 2);
		h.dc12VOutputVoltage = vout == null ? "N/A"
				: String.format("%.2f V", word(vout) * Math.pow(2, fiveBits(mode[0])));
		h.dc12VOutputCurrent = linear11(a, READ_IOUT, "%.2f A");
		h.dc12VOutputPower = linear11(a, READ_POUT, "%.0f W");
		h.temperature1 = linear11(a, READ_TEMPERATURE_1, "%.0f C");
		h.temperature2 = linear11(a, READ_TEMPERATURE_2, "%.0f C");
		h.fan1 = linear11(a, READ_FAN_SPEED_1, "%.0f RPM");
		h.fan2 = linear11(a, READ_FAN_SPEED_2, "%.0f RPM");
		h.pmBusRevision = "1." + ((revision[0] >> 4) & 0x0F);
		h.pwsSerialNumber = block(a, MFR_SERIAL);
		h.pwsModuleNumber = block(a, MFR_MODEL);
		h.pwsRevision = block(a, MFR_REVISION);
		return h;
	}

	/**
	 * Reads the FRU unit at the selected address. Returns null when it cannot be read.
	 */
	public FRUHealth getAllFRU() {
		int a = slaveAddrFRU & 0xFF;
		byte[] temperature = read(busID, a, FRU_TEMPERATURE, 1);
		byte[] fan = read(busID, a, FRU_FAN, 2);
		if (temperature == null || fan == null)
			return null;
		FRUHealth h = new FRUHealth();
		byte[] status = read(busID, a, FRU_STATUS, 1);
		h.isStatusByte = status != null;
		h.status = status == null ? 0 : status[0] & 0xFF;
		h.temperature = temperature[0] + " C";
		h.fan = word(fan) + " RPM";
		return h;
	}

	/**
	 * Reads the battery backup module at the selected address. Returns null when it cannot be read.
	 */
	public BBPHealth getAllBBP() {
		int a = slaveAddrFRUBBP & 0xFF;
		byte[] voltage = read(busID, a, BBP_VOLTAGE, 2);
		byte[] current = read(busID, a, BBP_CURRENT, 2);
		byte[] temperature = read(busID, a, BBP_TEMPERATURE, 2);
		byte[] charge = read(busID, a, BBP_RELATIVE_CHARGE, 1);
		byte[] status = read(busID, a, BBP_STATUS, 2);
		byte[] cycles = read(busID, a, BBP_CYCLE_COUNT, 2);
		byte[] firmware = read(busID, a, BBP_FIRMWARE, 2);
		byte[] board = read(busID, a, BBP_BOARD_TEMPERATURE, 1);
		byte[] output = read(busID, a, BBP_OUTPUT_POWER, 2);
		byte[] power = read(busID, a, BBP_POWER_STATUS, 1);
		byte[] discharging = read(busID, a, BBP_DISCHARGE_STATUS, 1);
		byte[] timer = read(busID, a, BBP_DISCHARGE_TIMER, 1);
		byte[] days = read(busID, a, BBP_REMAINING_DAYS, 1);
		if (voltage == null || current == null || temperature == null || charge == null || status == null || cycles == null
				|| firmware == null || board == null || output == null || power == null || discharging == null
				|| timer == null || days == null)
			return null;
		BBPHealth h = new BBPHealth();
		h.productManufacturer = block(a, BBP_MANUFACTURER);
		h.productName = block(a, BBP_NAME);
		h.productSerialNumber = block(a, BBP_SERIAL);
		h.productVersion = block(a, BBP_VERSION);
		h.firmwareVersionDisplay = String.format("%d.%02d", firmware[0] & 0xFF, firmware[1] & 0xFF);
		h.batteryVoltageDisplay = String.format("%.2f V", word(voltage) / 1000.0);
		h.batteryCurrentDisplay = String.format("%.2f A", (short) word(current) / 1000.0);
		h.batteryPackTemperatureDisplay = String.format("%.1f C", (word(temperature) - 2731.5) / 10);
		h.boardTemperature = board[0];
		h.boardTemperatureDisplay = board[0] + " C";
		h.batteryOutputWattageDisplay = word(output) + " W";
		h.cycleCountDisplay = "" + word(cycles);
		int p = power[0] & 0xFF;
		h.batteryPowerStatusDisplay = p < POWER_STATUS.length ? POWER_STATUS[p] : "Unknown";
		h.remainingRelativeBatteryEnergyDisplay = (charge[0] & 0xFF) + " %";
		h.batteryDischargeStatusDisplay = discharging[0] != 0 ? "Discharging" : "Not discharging";
		h.batteryDischargeTimerCommand = timer[0] & 0xFF;
		boolean auto = (timer[0] & 0x80) != 0;
		h.batteryDischargeSettingDisplay = auto ? "Auto, every " + (timer[0] & 0x3F) + " days" : "User";
		h.batteryDischargeRemainingDaysDisplay = auto ? (days[0] & 0xFF) + " days" : "N/A";
		int st = word(status);
		h.batteryStatusNumberDisplay = String.format("0x%04X", st);
		StringBuilder d = new StringBuilder();
		for (int i = 15; i >= 0; i--)
			if ((st >> i & 1) != 0 && BATTERY_STATUS[i] != null)
				d.append(d.length() > 0 ? ", " : "").append(BATTERY_STATUS[i]);
		h.batteryStatusDescriptionsDisplay = d.length() > 0 ? d.toString() : "OK";
		return h;
	}

	private static final String[] POWER_STATUS = { "Standby", "Charging", "Discharging (backup power)" };

	/** Battery status bits (smart battery data): alarms and states. */
	private static final String[] BATTERY_STATUS = { null, null, null, null, "Fully Discharged", "Fully Charged",
			"Discharging", "Initialized", "Remaining Time Alarm", "Remaining Capacity Alarm", null,
			"Terminate Discharge Alarm", "Over Temperature Alarm", null, "Terminate Charge Alarm", "Over Charged Alarm" };

	/**
	 * Sets automatic discharge of the selected battery module every given number of days (1-63).
	 */
	public void setAutoDischargeCommand(byte days) {
		write(slaveAddrFRUBBP & 0xFF, BBP_DISCHARGE_TIMER, 0x80 | (days & 0x3F));
	}

	/**
	 * Leaves the discharge of the selected battery module to the user.
	 */
	public void setUserDischargeCommand() {
		write(slaveAddrFRUBBP & 0xFF, BBP_DISCHARGE_TIMER, 0x00);
	}

	/**
	 * Master Write-Read: writes the command (register) byte and reads count bytes; null on a NAK or
	 * no reply.
	 */
	private byte[] read(byte bus, int address, int command, int count) {
		try {
			byte[] d = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x52,
					new byte[] { bus, (byte) address, (byte) count, (byte) command }).data;
			return d.length < count ? null : d;
		} catch (IPMIException e) {
			return null;
		}
	}

	private void write(int address, int command, int value) {
		try {
			ipmiInterface.sendCommand((byte) 0x06, (byte) 0x52, new byte[] { busID, (byte) address, 0x00, (byte) command, (byte) value });
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Master Write-Read failed: " + e.getMessage());
		}
	}

	/** A PMBus LINEAR11 reading (5-bit exponent, 11-bit mantissa) as text, or "N/A". */
	private String linear11(int address, int command, String format) {
		byte[] d = read(busID, address, command, 2);
		if (d == null)
			return "N/A";
		int w = word(d);
		int mantissa = (w & 0x7FF) >= 0x400 ? (w & 0x7FF) - 0x800 : w & 0x7FF;
		return String.format(format, mantissa * Math.pow(2, fiveBits(w >> 11)));
	}

	/** A block read (length byte, then text), or "N/A". */
	private String block(int address, int command) {
		byte[] len = read(busID, address, command, 1);
		if (len == null)
			return "N/A";
		byte[] d = read(busID, address, command, 1 + (len[0] & 0xFF));
		return d == null ? "N/A" : new String(d, 1, d.length - 1).trim();
	}

	private static int word(byte[] d) {
		return (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
	}

	private static int fiveBits(int v) {
		v &= 0x1F;
		return v >= 16 ? v - 32 : v;
	}

	/*
	 * The CPLD versions: two bytes (major, minor) read from register 0 of the board's CPLD with
	 * Master Write-Read, shown as hex "MM.mm"; null when they cannot be read. Where the CPLD sits
	 * (bus byte of Master Write-Read, 8-bit slave address) depends on the board design.
	 */

	public String getCPLDversion() {
		return readCPLDVersion(0x03, 0xE0);
	}

	public String getPLLDversion2500() {
		return readCPLDVersion(0x03, 0xE2);
	}

	public String getTatlowCPLDVersion() {
		return readCPLDVersion(0x05, 0xE0);
	}

	public String getHGICarrierBoardCPLDVersion() {
		return readCPLDVersion(0x07, 0xE0);
	}

	private String readCPLDVersion(int bus, int address) {
		try {
			byte[] v = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x52,
					new byte[] { (byte) bus, (byte) address, 0x02, 0x00 }).data;
			return String.format("%02X.%02X", v[0] & 0xFF, v[1] & 0xFF);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * The readings of one power supply, as display text.
	 */
	public static class PMBusHealth {

		boolean simpleStatus;
		boolean dcInput;
		String acInputVoltage;
		String acInputCurrent;
		String acInputPower;
		String dc12VOutputVoltage;
		String dc12VOutputCurrent;
		String dc12VOutputPower;
		String temperature1;
		String temperature2;
		String fan1;
		String fan2;
		String pmBusRevision;
		String pwsSerialNumber;
		String pwsModuleNumber;
		String pwsRevision;

		/**
		 * True when the supply reports no fault.
		 */
		public boolean getSimpleStatus() {
			return simpleStatus;
		}

		/**
		 * True when the supply is fed with DC instead of AC.
		 */
		public boolean isDCInput() {
			return dcInput;
		}

		public String uiGetACInputVoltage() {
			return acInputVoltage;
		}

		public String uiGetACInputCurrent() {
			return acInputCurrent;
		}

		public String uiGetACInputPower() {
			return acInputPower;
		}

		public String uiGetDC12VOutputVoltage() {
			return dc12VOutputVoltage;
		}

		public String uiGetDC12VOutputCurrent() {
			return dc12VOutputCurrent;
		}

		public String uiGetDC12VOutputPower() {
			return dc12VOutputPower;
		}

		public String uiGetTemperature1() {
			return temperature1;
		}

		public String uiGetTemperature2() {
			return temperature2;
		}

		public String uiGetFan1() {
			return fan1;
		}

		public String uiGetFan2() {
			return fan2;
		}

		public String uiGetPMBusRevision() {
			return pmBusRevision;
		}

		public String uiGetPWSSerialNumber() {
			return pwsSerialNumber;
		}

		public String uiGetPWSModuleNumber() {
			return pwsModuleNumber;
		}

		public String uiGetPWSRevision() {
			return pwsRevision;
		}
	}

	/**
	 * The readings of one FRU unit, as display text.
	 */
	public static class FRUHealth {

		/**
		 * False when the unit gives no status byte; {@link #getStatus()} is then meaningless.
		 */
		public boolean isStatusByte;

		int status;
		String temperature;
		String fan;

		/**
		 * 1 when the unit is good, 0 when it reports a fault.
		 */
		public int getStatus() {
			return status;
		}

		public String uiGetTemperature() {
			return temperature;
		}

		public String uiGetFan() {
			return fan;
		}
	}

	/**
	 * The product data and readings of one battery backup power module.
	 */
	public static class BBPHealth {

		String productManufacturer;
		String productName;
		String productSerialNumber;
		String productVersion;
		String firmwareVersionDisplay;
		String batteryVoltageDisplay;
		String batteryCurrentDisplay;
		String batteryPackTemperatureDisplay;
		String boardTemperatureDisplay;
		String batteryOutputWattageDisplay;
		String cycleCountDisplay;
		String batteryPowerStatusDisplay;
		String remainingRelativeBatteryEnergyDisplay;
		String batteryDischargeStatusDisplay;
		String batteryDischargeSettingDisplay;
		String batteryDischargeRemainingDaysDisplay;
		String batteryStatusNumberDisplay;
		String batteryStatusDescriptionsDisplay;
		int boardTemperature;
		int batteryDischargeTimerCommand;

		public String getProductManufacturer() {
			return productManufacturer;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductSerialNumber() {
			return productSerialNumber;
		}

		public String getProductVersion() {
			return productVersion;
		}

		public String getFirmwareVersionDisplay() {
			return firmwareVersionDisplay;
		}

		public String getBatteryVoltageDisplay() {
			return batteryVoltageDisplay;
		}

		public String getBatteryCurrentDisplay() {
			return batteryCurrentDisplay;
		}

		public String getBatteryPackTemperatureDisplay() {
			return batteryPackTemperatureDisplay;
		}

		public String getBoardTemperatureDisplay() {
			return boardTemperatureDisplay;
		}

		public String getBatteryOutputWattageDisplay() {
			return batteryOutputWattageDisplay;
		}

		public String getCycleCountDisplay() {
			return cycleCountDisplay;
		}

		public String getBatteryPowerStatusDisplay() {
			return batteryPowerStatusDisplay;
		}

		public String getRemainingRelativeBatteryEnergyDisplay() {
			return remainingRelativeBatteryEnergyDisplay;
		}

		public String getBatteryDischargeStatusDisplay() {
			return batteryDischargeStatusDisplay;
		}

		public String getBatteryDischargeSettingDisplay() {
			return batteryDischargeSettingDisplay;
		}

		public String getBatteryDischargeRemainingDaysDisplay() {
			return batteryDischargeRemainingDaysDisplay;
		}

		public String getBatteryStatusNumberDisplay() {
			return batteryStatusNumberDisplay;
		}

		public String getBatteryStatusDescriptionsDisplay() {
			return batteryStatusDescriptionsDisplay;
		}

		/**
		 * The board temperature; 0 or less when the module does not report one.
		 */
		public int getBoardTemperature() {
			return boardTemperature;
		}

		/**
		 * The discharge timer: bit 7 set for automatic discharge, the low 6 bits the days.
		 */
		public int getBatteryDischargeTimerCommand() {
			return batteryDischargeTimerCommand;
		}
	}
}
