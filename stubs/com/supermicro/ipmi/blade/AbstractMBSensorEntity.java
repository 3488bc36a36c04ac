// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/**
 * Sensor readings and limits of one blade's motherboard, as the chassis management module reports
 * them. This class holds the sensors that several boards share and every accessor of them (boards
 * name some limits differently, so several getters can read one field); each board's subclass adds
 * the sensors only it has.
 * Temperatures are signed bytes in degrees C. Voltages are raw bytes (counts of the board's
 * converter), turned into volts by the Formula getters. Limits are this library's values for the
 * boards. The check methods return 0 when the reading is within its limits and 1 when it is past
 * one (above a high limit, or for voltages below the low limit).
 *
 * <p>The chassis reports a blade's sensors as its board type followed by records of three bytes:
 * the sensor number below and the value, two bytes, least significant first (a temperature in
 * degrees C, a raw voltage, the power in watts). {@link #fromReply(byte[])} reads them.
 */
public abstract class AbstractMBSensorEntity {

	// sensor numbers of the shared sensors: temperatures
	public static final int CPU1_TEMP = 0x01, CPU2_TEMP = 0x02, SYSTEM_TEMP = 0x03, PERIPHERAL_TEMP = 0x04,
			PCH_TEMP = 0x05, IB_TEMP = 0x06, CPU1_VRM_TEMP = 0x07, CPU2_VRM_TEMP = 0x08, DIMM_AB_VRM_TEMP = 0x09,
			DIMM_CD_VRM_TEMP = 0x0A, DIMM_EF_VRM_TEMP = 0x0B, DIMM_GH_VRM_TEMP = 0x0C;
	/** DIMM A1 to H1 are 0x10 to 0x17, A2 to H2 0x18 to 0x1F. */
	public static final int DIMM_A1_TEMP = 0x10, DIMM_A2_TEMP = 0x18;
	// raw voltages
	public static final int CPU1_VCORE = 0x30, CPU2_VCORE = 0x31, VDIMM_AB = 0x32, VDIMM_CD = 0x33, VDIMM_EF = 0x34,
			VDIMM_GH = 0x35, V12 = 0x36, V3P3 = 0x37, V3P3SB = 0x38, V5 = 0x39, V5SB = 0x3A, VBAT = 0x3B,
			P1V05 = 0x3C, P1V5 = 0x3D, P1V2 = 0x3E, V1P1 = 0x3F, V1P2 = 0x40, V1P5 = 0x41;
	/** Power in watts; the watchdog state (0 disabled, 1 running). */
	public static final int POWER = 0x50, WATCHDOG = 0x51;
	/** Board sensors (of the subclasses) are numbered from here. */
	public static final int BOARD_SENSORS = 0x60;

	/** Volts per count of the raw voltages, by nominal voltage. */
	protected static final double STEP_LOW = 0.01, STEP_3V = 0.02, STEP_5V = 0.03, STEP_12V = 0.07;

	// temperatures
	protected byte remoteCPU1Temp, remoteCPU2Temp, systemTemp, system2Temp, pchTemp, ibTemp;
	protected byte cpu1vrmT, cpu2vrmT, dimABTemp, dimCDTemp, dimEFTemp, dimGHTemp;
	protected byte dimmA1Temp, dimmB1Temp, dimmC1Temp, dimmD1Temp, dimmE1Temp, dimmF1Temp, dimmG1Temp, dimmH1Temp;
	protected byte dimmA2Temp, dimmB2Temp, dimmC2Temp, dimmD2Temp, dimmE2Temp, dimmF2Temp, dimmG2Temp, dimmH2Temp;
	protected byte cpu1TempLimit, cpu2TempLimit, systemTempHighLimit, pchTempHighLimit, dimmTempHighLimit;
	protected byte cpuVRMTempHighLimit, dimXXVRMHighTemp, ibControllerHighLimit;
	protected String ibTempName;

	// raw voltage readings
	protected byte cpu1CoreVoltage, cpu2CoreVoltage, vDIMMABVoltage, vDIMMCDVoltage, vDIMMEFVoltage, vDIMMGHVoltage;
	protected byte v12, v3p3, v3p3sb, v5, v5sb, batteryVoltage, p1v05, p1v5, p1v2, v1p1, v1p2, v1p5;

	// voltage limits in volts
	protected double cpu1CoreVoltageLowLimit, cpu1CoreVoltageHighLimit, cpu2CoreVoltageLowLimit, cpu2CoreVoltageHighLimit;
	protected double dimmVoltageLowLimit, dimmVoltageHighLimit, v12LowLimit, v12HighLimit;
	protected double v3p3LowLimit, v3p3HighLimit, v3p3sbLowLimit, v3p3sbHighLimit;
	protected double v5LowLimit, v5HighLimit, v5sbLowLimit, v5sbHighLimit;
	protected double batteryVoltageLowLimit, batteryVoltageHighLimit;
	protected double p1v05LowLimit, p1v05HighLimit, p1v5LowLimit, p1v5HighLimit, p1v2LowLimit, p1v2HighLimit;
	protected double v1p1LowLimit, v1p1HighLimit, v1p2LowLimit, v1p2HighLimit, v1p5LowLimit, v1p5HighLimit;

	// power in watts, and the watchdog state as text
	protected int pwr, powerHighLimit;
	protected String watchDogStatus;

	/** The board type the sensors were reported for. */
	protected byte bletChassisType;

	/** Number of rows that toFormatedString gives. */
	public int getSensorDisplayNumber() {
		return toFormatedString().split("\n").length;
	}

	/**
	 * One line per shared sensor: status (Normal, Higher or Lower; "-" for the watchdog) | name |
	 * reading | low limit | high limit.
	 */
	public String toFormatedString() {
		StringBuilder b = new StringBuilder();
		temp(b, "CPU1 Temp", remoteCPU1Temp, cpu1TempLimit);
		temp(b, "CPU2 Temp", remoteCPU2Temp, cpu2TempLimit);
		temp(b, "System Temp", systemTemp, systemTempHighLimit);
		volt(b, "CPU1 Vcore", getCpu1CoreVoltageFormula(), cpu1CoreVoltageLowLimit, cpu1CoreVoltageHighLimit);
		volt(b, "CPU2 Vcore", getCpu2CoreVoltageFormula(), cpu2CoreVoltageLowLimit, cpu2CoreVoltageHighLimit);
		volt(b, "3.3V", getV3p3Formula(), v3p3LowLimit, v3p3HighLimit);
		volt(b, "5V", getV5Formula(), v5LowLimit, v5HighLimit);
		volt(b, "12V", getV12Formula(), v12LowLimit, v12HighLimit);
		volt(b, "VBAT", getBatteryVoltageFormula(), batteryVoltageLowLimit, batteryVoltageHighLimit);
		line(b, checkPower() == 0 ? "Normal" : "Higher", "Power Consumption", pwr + " W", "0 W", powerHighLimit + " W");
		line(b, "-", "Watchdog", watchDogStatus, "N/A", "N/A");
		return b.toString();
	}

	private void temp(StringBuilder b, String name, byte t, byte limit) {
		line(b, checkHigh(t, limit) == 0 ? "Normal" : "Higher", name, showCandF(t), "N/A", showCandF(limit));
	}

	private static void volt(StringBuilder b, String name, double v, double low, double high) {
		line(b, v < low ? "Lower" : v > high ? "Higher" : "Normal", name, String.format(java.util.Locale.US, "%.2f V", v),
				String.format(java.util.Locale.US, "%.2f V", low), String.format(java.util.Locale.US, "%.2f V", high));
	}

	private static void line(StringBuilder b, String status, String name, String reading, String low, String high) {
		b.append(status).append(" | ").append(name).append(" | ").append(reading).append(" | ").append(low)
				.append(" | ").append(high).append('\n');
	}

	/** A temperature in degrees C and F. */
	public String showCandF(byte temp) {
		return temp + "C/" + (temp * 9 / 5 + 32) + "F";
	}

	/** Converts a raw voltage reading to volts: the unsigned count times the volts per count. */
	protected double formula(byte raw, double voltsPerCount) {
		return (raw & 0xFF) * voltsPerCount;
	}

	/** With this library's limits of the boards. */
	protected AbstractMBSensorEntity() {
		cpu1TempLimit = cpu2TempLimit = 85;
		systemTempHighLimit = 75;
		pchTempHighLimit = 90;
		dimmTempHighLimit = 85;
		cpuVRMTempHighLimit = dimXXVRMHighTemp = 100;
		ibControllerHighLimit = 105;
		ibTempName = "IB Temp";
		cpu1CoreVoltageLowLimit = cpu2CoreVoltageLowLimit = 0.6;
		cpu1CoreVoltageHighLimit = cpu2CoreVoltageHighLimit = 1.6;
		dimmVoltageLowLimit = 1.1;
		dimmVoltageHighLimit = 1.65;
		v12LowLimit = 10.8;
		v12HighLimit = 13.2;
		v3p3LowLimit = v3p3sbLowLimit = 2.97;
		v3p3HighLimit = v3p3sbHighLimit = 3.63;
		v5LowLimit = v5sbLowLimit = 4.5;
		v5HighLimit = v5sbHighLimit = 5.5;
		batteryVoltageLowLimit = 2.6;
		batteryVoltageHighLimit = 3.5;
		p1v05LowLimit = 0.95;
		p1v05HighLimit = 1.16;
		p1v5LowLimit = v1p5LowLimit = 1.35;
		p1v5HighLimit = v1p5HighLimit = 1.65;
		p1v2LowLimit = v1p2LowLimit = 1.08;
		p1v2HighLimit = v1p2HighLimit = 1.32;
		v1p1LowLimit = 0.99;
		v1p1HighLimit = 1.21;
		powerHighLimit = 600;
		watchDogStatus = "N/A";
	}

	/**
	 * The entity of a blade's board type (the codes of the sensor table helpers): the board's own
	 * class, or MB_B7DBE_SensorEntity for boards that have only the shared sensors.
	 */
	public static AbstractMBSensorEntity create(byte boardType) {
		switch (boardType) {
		case 19: case 23: case 24:
			return new MB_B9DR6_SensorEntity();
		case 20:
			return new MB_B9DRT_SensorEntity();
		case 27: case 29: case 33: case 34:
			return new MB_B10DRI_SensorEntity();
		case 28:
			return new MB_B9QR7_SensorEntity();
		case 30: case 31: case 32:
			return new MB_B10DRT_SensorEntity();
		case 35: case 36: case 37:
			return new MB_B10DRG_SensorEntity();
		default:
			return new MB_B7DBE_SensorEntity();
		}
	}

	/**
	 * Reads a blade's sensors as the chassis reports them: board type, then the records.
	 */
	public static AbstractMBSensorEntity fromReply(byte[] data) {
		AbstractMBSensorEntity e = create(data[0]);
		e.bletChassisType = data[0];
		for (int i = 1; i + 2 < data.length; i += 3)
			e.setReading(data[i] & 0xFF, (data[i + 1] & 0xFF) | data[i + 2] << 8);
		return e;
	}

	/**
	 * Stores one reported value; subclasses take their own sensor numbers and pass the others on.
	 * Unknown numbers are ignored.
	 */
	protected void setReading(int number, int value) {
		byte b = (byte) value;
		if (number >= DIMM_A1_TEMP && number < DIMM_A1_TEMP + 8) {
			setDimmTemp(number - DIMM_A1_TEMP, 1, b);
			return;
		}
		if (number >= DIMM_A2_TEMP && number < DIMM_A2_TEMP + 8) {
			setDimmTemp(number - DIMM_A2_TEMP, 2, b);
			return;
		}
		switch (number) {
		case CPU1_TEMP: remoteCPU1Temp = b; break;
		case CPU2_TEMP: remoteCPU2Temp = b; break;
		case SYSTEM_TEMP: systemTemp = b; break;
		case PERIPHERAL_TEMP: system2Temp = b; break;
		case PCH_TEMP: pchTemp = b; break;
		case IB_TEMP: ibTemp = b; break;
		case CPU1_VRM_TEMP: cpu1vrmT = b; break;
		case CPU2_VRM_TEMP: cpu2vrmT = b; break;
		case DIMM_AB_VRM_TEMP: dimABTemp = b; break;
		case DIMM_CD_VRM_TEMP: dimCDTemp = b; break;
		case DIMM_EF_VRM_TEMP: dimEFTemp = b; break;
		case DIMM_GH_VRM_TEMP: dimGHTemp = b; break;
		case CPU1_VCORE: cpu1CoreVoltage = b; break;
		case CPU2_VCORE: cpu2CoreVoltage = b; break;
		case VDIMM_AB: vDIMMABVoltage = b; break;
		case VDIMM_CD: vDIMMCDVoltage = b; break;
		case VDIMM_EF: vDIMMEFVoltage = b; break;
		case VDIMM_GH: vDIMMGHVoltage = b; break;
		case V12: v12 = b; break;
		case V3P3: v3p3 = b; break;
		case V3P3SB: v3p3sb = b; break;
		case V5: v5 = b; break;
		case V5SB: v5sb = b; break;
		case VBAT: batteryVoltage = b; break;
		case P1V05: p1v05 = b; break;
		case P1V5: p1v5 = b; break;
		case P1V2: p1v2 = b; break;
		case V1P1: v1p1 = b; break;
		case V1P2: v1p2 = b; break;
		case V1P5: v1p5 = b; break;
		case POWER: pwr = value; break;
		case WATCHDOG: watchDogStatus = value == 0 ? "Disabled" : "Running"; break;
		default: break;
		}
	}

	private void setDimmTemp(int channel, int slot, byte t) {
		switch (channel * 2 + slot - 1) {
		case 0: dimmA1Temp = t; break;
		case 1: dimmA2Temp = t; break;
		case 2: dimmB1Temp = t; break;
		case 3: dimmB2Temp = t; break;
		case 4: dimmC1Temp = t; break;
		case 5: dimmC2Temp = t; break;
		case 6: dimmD1Temp = t; break;
		case 7: dimmD2Temp = t; break;
		case 8: dimmE1Temp = t; break;
		case 9: dimmE2Temp = t; break;
		case 10: dimmF1Temp = t; break;
		case 11: dimmF2Temp = t; break;
		case 12: dimmG1Temp = t; break;
		case 13: dimmG2Temp = t; break;
		case 14: dimmH1Temp = t; break;
		default: dimmH2Temp = t; break;
		}
	}

	protected static int checkHigh(int reading, int highLimit) {
		return reading > highLimit ? 1 : 0;
	}

	protected static int checkRange(double value, double lowLimit, double highLimit) {
		return (value < lowLimit || value > highLimit) ? 1 : 0;
	}

	// temperatures
	public byte getRemoteCPU1Temp() { return remoteCPU1Temp; }
	public byte getRemoteCPU2Temp() { return remoteCPU2Temp; }
	public byte getSystemTemp() { return systemTemp; }
	public byte getSystem2Temp() { return system2Temp; }
	public byte getPchTemp() { return pchTemp; }
	public byte getIbTemp() { return ibTemp; }
	public byte getCpu1vrmT() { return cpu1vrmT; }
	public byte getCpu2vrmT() { return cpu2vrmT; }
	public byte getDimABTemp() { return dimABTemp; }
	public byte getDimCDTemp() { return dimCDTemp; }
	public byte getDimEFTemp() { return dimEFTemp; }
	public byte getDimGHTemp() { return dimGHTemp; }
	public byte getDimmA1Temp() { return dimmA1Temp; }
	public byte getDimmB1Temp() { return dimmB1Temp; }
	public byte getDimmC1Temp() { return dimmC1Temp; }
	public byte getDimmD1Temp() { return dimmD1Temp; }
	public byte getDimmE1Temp() { return dimmE1Temp; }
	public byte getDimmF1Temp() { return dimmF1Temp; }
	public byte getDimmG1Temp() { return dimmG1Temp; }
	public byte getDimmH1Temp() { return dimmH1Temp; }
	public byte getDimmA2Temp() { return dimmA2Temp; }
	public byte getDimmB2Temp() { return dimmB2Temp; }
	public byte getDimmC2Temp() { return dimmC2Temp; }
	public byte getDimmD2Temp() { return dimmD2Temp; }
	public byte getDimmE2Temp() { return dimmE2Temp; }
	public byte getDimmF2Temp() { return dimmF2Temp; }
	public byte getDimmG2Temp() { return dimmG2Temp; }
	public byte getDimmH2Temp() { return dimmH2Temp; }
	public String getIBtempName() { return ibTempName; }

	// temperature limits
	public byte getCpu1TempLimit() { return cpu1TempLimit; }
	public byte getCpu2TempLimit() { return cpu2TempLimit; }
	public byte getSystemHighTempLimit() { return systemTempHighLimit; }
	public byte getSystemTempHighLimit() { return systemTempHighLimit; }
	public byte getStaticSystemTempHighLimit() { return systemTempHighLimit; }
	public byte getControllerHighTempLimit() { return pchTempHighLimit; }
	public byte getPCHTempHighLimit() { return pchTempHighLimit; }
	public byte getStaticPCHTempHighLimit() { return pchTempHighLimit; }
	public byte getCPUVRMTempHighLimit() { return cpuVRMTempHighLimit; }
	public byte getDIMXXVRMHighTemp() { return dimXXVRMHighTemp; }
	public byte getIBControllerHighLimit() { return ibControllerHighLimit; }

	// temperature checks
	public int checkRemoteCPU1Temp() { return checkHigh(remoteCPU1Temp, cpu1TempLimit); }
	public int checkRemoteCPU2Temp() { return checkHigh(remoteCPU2Temp, cpu2TempLimit); }
	public int checkSystemTemp() { return checkHigh(systemTemp, systemTempHighLimit); }
	public int checkSystemTemp2() { return checkHigh(system2Temp, systemTempHighLimit); }
	public int checkPCHTemp() { return checkHigh(pchTemp, pchTempHighLimit); }
	public int checkIBTemp() { return checkHigh(ibTemp, ibControllerHighLimit); }
	public int checkCPU1VRMTemp() { return checkHigh(cpu1vrmT, cpuVRMTempHighLimit); }
	public int checkCPU2VRMTemp() { return checkHigh(cpu2vrmT, cpuVRMTempHighLimit); }
	public int checkDIMMXXTemp(byte temp) { return checkHigh(temp, dimXXVRMHighTemp); }
	public int checkDIMMTemp(byte temp) { return checkHigh(temp, dimmTempHighLimit); }

	// voltage setters (raw); Vccp0 and Vccp1 are the CPU1 and CPU2 core voltages
	public void setCpu1CoreVoltage(byte raw) { cpu1CoreVoltage = raw; }
	public void setCpu2CoreVoltage(byte raw) { cpu2CoreVoltage = raw; }
	public void setVccp0(byte raw) { cpu1CoreVoltage = raw; }
	public void setVccp1(byte raw) { cpu2CoreVoltage = raw; }
	public void setVDIMMABVoltage(byte raw) { vDIMMABVoltage = raw; }
	public void setVDIMMCDVoltage(byte raw) { vDIMMCDVoltage = raw; }
	public void setVDIMMEFVoltage(byte raw) { vDIMMEFVoltage = raw; }
	public void setVDIMMGHVoltage(byte raw) { vDIMMGHVoltage = raw; }
	public void setvDIMMABVoltage(byte raw) { vDIMMABVoltage = raw; }
	public void setvDIMMCDVoltage(byte raw) { vDIMMCDVoltage = raw; }
	public void setvDIMMEFVoltage(byte raw) { vDIMMEFVoltage = raw; }
	public void setvDIMMGHVoltage(byte raw) { vDIMMGHVoltage = raw; }

	// voltages in volts
	public double getCpu1CoreVoltageFormula() { return formula(cpu1CoreVoltage, STEP_LOW); }
	public double getCpu2CoreVoltageFormula() { return formula(cpu2CoreVoltage, STEP_LOW); }
	public double getVDIMMABVoltageFormula() { return formula(vDIMMABVoltage, STEP_LOW); }
	public double getVDIMMCDVoltageFormula() { return formula(vDIMMCDVoltage, STEP_LOW); }
	public double getVDIMMEFVoltageFormula() { return formula(vDIMMEFVoltage, STEP_LOW); }
	public double getVDIMMGHVoltageFormula() { return formula(vDIMMGHVoltage, STEP_LOW); }
	public double getV12Formula() { return formula(v12, STEP_12V); }
	public double getV3p3Formula() { return formula(v3p3, STEP_3V); }
	public double getV3p3sbFormula() { return formula(v3p3sb, STEP_3V); }
	public double getV5Formula() { return formula(v5, STEP_5V); }
	public double getV5sbFormula() { return formula(v5sb, STEP_5V); }
	public double getBatteryVoltageFormula() { return formula(batteryVoltage, STEP_3V); }
	public double getP1V05Formula() { return formula(p1v05, STEP_LOW); }
	public double getP1V5Formula() { return formula(p1v5, STEP_LOW); }
	public double getP1V2Formula() { return formula(p1v2, STEP_LOW); }
	public double getV1p1Formula() { return formula(v1p1, STEP_LOW); }
	public double getV1p2Formula() { return formula(v1p2, STEP_LOW); }
	public double getV1p5Formula() { return formula(v1p5, STEP_LOW); }

	// voltage limits; boards with one pair for all CPUs read it as the CPU1 pair
	public double getCpu1CoreVoltageLowLimit() { return cpu1CoreVoltageLowLimit; }
	public double getCpu1CoreVoltageHighLimit() { return cpu1CoreVoltageHighLimit; }
	public double getCpu2CoreVoltageLowLimit() { return cpu2CoreVoltageLowLimit; }
	public double getCpu2CoreVoltageHighLimit() { return cpu2CoreVoltageHighLimit; }
	public double getVccpLowLimit() { return cpu1CoreVoltageLowLimit; }
	public double getVccpHighLimit() { return cpu1CoreVoltageHighLimit; }
	public double getCpuCoreVoltageLowLimit() { return cpu1CoreVoltageLowLimit; }
	public double getCpuCoreVoltageHighLimit() { return cpu1CoreVoltageHighLimit; }
	public double getVDIMMLowLimit() { return dimmVoltageLowLimit; }
	public double getVDIMMHighLimit() { return dimmVoltageHighLimit; }
	public double getDIMMVoltageLowLimit() { return dimmVoltageLowLimit; }
	public double getDIMMVoltageHighLimit() { return dimmVoltageHighLimit; }
	public double getV12LowLimit() { return v12LowLimit; }
	public double getV12HighLimit() { return v12HighLimit; }
	public double getP3V3LowLimit() { return v3p3LowLimit; }
	public double getP3V3HighLimit() { return v3p3HighLimit; }
	public double getV3p3LowLimit() { return v3p3LowLimit; }
	public double getV3p3HighLimit() { return v3p3HighLimit; }
	public double getV3p3sbLowLimit() { return v3p3sbLowLimit; }
	public double getV3p3sbHighLimit() { return v3p3sbHighLimit; }
	public double getV5LowLimit() { return v5LowLimit; }
	public double getV5HighLimit() { return v5HighLimit; }
	public double getV5sbLowLimit() { return v5sbLowLimit; }
	public double getV5sbHighLimit() { return v5sbHighLimit; }
	public double getBatteryVoltageLowLimit() { return batteryVoltageLowLimit; }
	public double getBatteryVoltageHighLimit() { return batteryVoltageHighLimit; }
	public double getP1V05LowLimit() { return p1v05LowLimit; }
	public double getP1V05HighLimit() { return p1v05HighLimit; }
	public double getP1V5LowLimit() { return p1v5LowLimit; }
	public double getP1V5HighLimit() { return p1v5HighLimit; }
	public double getP1V2LowLimit() { return p1v2LowLimit; }
	public double getP1V2HighLimit() { return p1v2HighLimit; }
	public double getV1p1LowLimit() { return v1p1LowLimit; }
	public double getV1p1HighLimit() { return v1p1HighLimit; }
	public double getV1p2LowLimit() { return v1p2LowLimit; }
	public double getV1p2HighLimit() { return v1p2HighLimit; }
	public double getCPUVTTLowLimit() { return v1p2LowLimit; }
	public double getCPUVTTHighLimit() { return v1p2HighLimit; }
	public double getV1p5LowLimit() { return v1p5LowLimit; }
	public double getV1p5HighLimit() { return v1p5HighLimit; }

	// voltage checks; CPU VTT is the 1.2V reading
	public int checkCpu1CoreVoltage() { return checkRange(getCpu1CoreVoltageFormula(), cpu1CoreVoltageLowLimit, cpu1CoreVoltageHighLimit); }
	public int checkCpu2CoreVoltage() { return checkRange(getCpu2CoreVoltageFormula(), cpu2CoreVoltageLowLimit, cpu2CoreVoltageHighLimit); }
	public int checkVDIMMABVoltage() { return checkRange(getVDIMMABVoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMMCDVoltage() { return checkRange(getVDIMMCDVoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMMEFVoltage() { return checkRange(getVDIMMEFVoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMMGHVoltage() { return checkRange(getVDIMMGHVoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkV12() { return checkRange(getV12Formula(), v12LowLimit, v12HighLimit); }
	public int checkV3p3() { return checkRange(getV3p3Formula(), v3p3LowLimit, v3p3HighLimit); }
	public int checkV3p3sb() { return checkRange(getV3p3sbFormula(), v3p3sbLowLimit, v3p3sbHighLimit); }
	public int checkV5() { return checkRange(getV5Formula(), v5LowLimit, v5HighLimit); }
	public int checkV5sb() { return checkRange(getV5sbFormula(), v5sbLowLimit, v5sbHighLimit); }
	public int checkBatteryVoltage() { return checkRange(getBatteryVoltageFormula(), batteryVoltageLowLimit, batteryVoltageHighLimit); }
	public int checkp1v05() { return checkRange(getP1V05Formula(), p1v05LowLimit, p1v05HighLimit); }
	public int checkp1v5() { return checkRange(getP1V5Formula(), p1v5LowLimit, p1v5HighLimit); }
	public int checkp1v2() { return checkRange(getP1V2Formula(), p1v2LowLimit, p1v2HighLimit); }
	public int checkV1p1() { return checkRange(getV1p1Formula(), v1p1LowLimit, v1p1HighLimit); }
	public int checkV1p2() { return checkRange(getV1p2Formula(), v1p2LowLimit, v1p2HighLimit); }
	public int checkCPUVTT() { return checkV1p2(); }
	public int checkV1p5() { return checkRange(getV1p5Formula(), v1p5LowLimit, v1p5HighLimit); }

	// power and watchdog
	public int getPwr() { return pwr; }
	public int getPowerHighLimit() { return powerHighLimit; }
	public int checkPower() { return checkHigh(pwr, powerHighLimit); }
	public String getWatchDogStatus() { return watchDogStatus; }

	public byte getBletChassisType() { return bletChassisType; }
}
