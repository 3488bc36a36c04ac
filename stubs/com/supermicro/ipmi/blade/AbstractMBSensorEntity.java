// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/**
 * Sensor readings and limits of one blade's motherboard, as the chassis management module reports
 * them. This class holds the sensors that several boards share and every accessor of them (boards
 * name some limits differently, so several getters can read one field); each board's subclass adds
 * the sensors only it has.
 * Temperatures are signed bytes in degrees C. Voltages are raw bytes, turned into volts by the
 * Formula getters. The check methods return 0 when the reading is within its limits and 1 when it
 * is past one.
 */
public abstract class AbstractMBSensorEntity {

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

	/** Number of rows that toFormatedString gives. */
	public int getSensorDisplayNumber() {
		return 0; // GAP: cmm
	}

	/** One line per sensor: status | name | reading | low limit | high limit. */
	public String toFormatedString() {
		return ""; // GAP: cmm
	}

	/** A temperature in degrees C and F. */
	public String showCandF(byte temp) {
		return temp + "C/" + (temp * 9 / 5 + 32) + "F";
	}

	/** Converts a raw voltage reading to volts. */
	protected double formula(byte raw) {
		return 0; // GAP: cmm (each board's conversion of its raw voltage readings)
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
	public double getCpu1CoreVoltageFormula() { return formula(cpu1CoreVoltage); }
	public double getCpu2CoreVoltageFormula() { return formula(cpu2CoreVoltage); }
	public double getVDIMMABVoltageFormula() { return formula(vDIMMABVoltage); }
	public double getVDIMMCDVoltageFormula() { return formula(vDIMMCDVoltage); }
	public double getVDIMMEFVoltageFormula() { return formula(vDIMMEFVoltage); }
	public double getVDIMMGHVoltageFormula() { return formula(vDIMMGHVoltage); }
	public double getV12Formula() { return formula(v12); }
	public double getV3p3Formula() { return formula(v3p3); }
	public double getV3p3sbFormula() { return formula(v3p3sb); }
	public double getV5Formula() { return formula(v5); }
	public double getV5sbFormula() { return formula(v5sb); }
	public double getBatteryVoltageFormula() { return formula(batteryVoltage); }
	public double getP1V05Formula() { return formula(p1v05); }
	public double getP1V5Formula() { return formula(p1v5); }
	public double getP1V2Formula() { return formula(p1v2); }
	public double getV1p1Formula() { return formula(v1p1); }
	public double getV1p2Formula() { return formula(v1p2); }
	public double getV1p5Formula() { return formula(v1p5); }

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
}
