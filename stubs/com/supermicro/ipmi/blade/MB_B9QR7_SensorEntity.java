// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/**
 * Sensors of the four-CPU B9QR7 board: the shared ones, CPU3 and CPU4, sixteen DIMM slots and four
 * DIMM voltages (VDIMM1 feeds slots A-D, 2 E-H, 3 I-L, 4 M-P). All CPU core voltages use the
 * CPU1 limit pair, all DIMM voltages the DIMM pair.
 */
public class MB_B9QR7_SensorEntity extends AbstractMBSensorEntity {

	protected byte remoteCPU3Temp, remoteCPU4Temp, cpu3TempLimit, cpu4TempLimit;
	protected byte dimmI1Temp, dimmJ1Temp, dimmK1Temp, dimmL1Temp, dimmM1Temp, dimmN1Temp, dimmO1Temp, dimmP1Temp;
	protected byte cpu3CoreVoltage, cpu4CoreVoltage, vDIMM1Voltage, vDIMM2Voltage, vDIMM3Voltage, vDIMM4Voltage;

	/** Sensor numbers of this board: CPU3 and CPU4 temperatures, DIMM I1 to P1 temperatures, CPU3 and CPU4 core voltages, VDIMM1 to 4. */
	public static final int CPU3_TEMP = BOARD_SENSORS, CPU4_TEMP = BOARD_SENSORS + 1, DIMM_I1_TEMP = BOARD_SENSORS + 2,
			CPU3_VCORE = 0x70, CPU4_VCORE = 0x71, VDIMM1 = 0x72;

	public MB_B9QR7_SensorEntity() {
		cpu3TempLimit = cpu4TempLimit = 85;
	}

	@Override
	protected void setReading(int number, int value) {
		byte b = (byte) value;
		switch (number) {
		case CPU3_TEMP: remoteCPU3Temp = b; break;
		case CPU4_TEMP: remoteCPU4Temp = b; break;
		case DIMM_I1_TEMP: dimmI1Temp = b; break;
		case DIMM_I1_TEMP + 1: dimmJ1Temp = b; break;
		case DIMM_I1_TEMP + 2: dimmK1Temp = b; break;
		case DIMM_I1_TEMP + 3: dimmL1Temp = b; break;
		case DIMM_I1_TEMP + 4: dimmM1Temp = b; break;
		case DIMM_I1_TEMP + 5: dimmN1Temp = b; break;
		case DIMM_I1_TEMP + 6: dimmO1Temp = b; break;
		case DIMM_I1_TEMP + 7: dimmP1Temp = b; break;
		case CPU3_VCORE: cpu3CoreVoltage = b; break;
		case CPU4_VCORE: cpu4CoreVoltage = b; break;
		case VDIMM1: vDIMM1Voltage = b; break;
		case VDIMM1 + 1: vDIMM2Voltage = b; break;
		case VDIMM1 + 2: vDIMM3Voltage = b; break;
		case VDIMM1 + 3: vDIMM4Voltage = b; break;
		default: super.setReading(number, value);
		}
	}

	public byte getRemoteCPU3Temp() { return remoteCPU3Temp; }
	public byte getRemoteCPU4Temp() { return remoteCPU4Temp; }
	public byte getCpu3TempLimit() { return cpu3TempLimit; }
	public byte getCpu4TempLimit() { return cpu4TempLimit; }
	public int checkRemoteCPU3Temp() { return checkHigh(remoteCPU3Temp, cpu3TempLimit); }
	public int checkRemoteCPU4Temp() { return checkHigh(remoteCPU4Temp, cpu4TempLimit); }

	public byte getDimmI1Temp() { return dimmI1Temp; }
	public byte getDimmJ1Temp() { return dimmJ1Temp; }
	public byte getDimmK1Temp() { return dimmK1Temp; }
	public byte getDimmL1Temp() { return dimmL1Temp; }
	public byte getDimmM1Temp() { return dimmM1Temp; }
	public byte getDimmN1Temp() { return dimmN1Temp; }
	public byte getDimmO1Temp() { return dimmO1Temp; }
	public byte getDimmP1Temp() { return dimmP1Temp; }

	public void setCpu3CoreVoltage(byte raw) { cpu3CoreVoltage = raw; }
	public void setCpu4CoreVoltage(byte raw) { cpu4CoreVoltage = raw; }
	public void setVDIMM1Voltage(byte raw) { vDIMM1Voltage = raw; }
	public void setVDIMM2Voltage(byte raw) { vDIMM2Voltage = raw; }
	public void setVDIMM3Voltage(byte raw) { vDIMM3Voltage = raw; }
	public void setVDIMM4Voltage(byte raw) { vDIMM4Voltage = raw; }

	public double getCpu3CoreVoltageFormula() { return formula(cpu3CoreVoltage, STEP_LOW); }
	public double getCpu4CoreVoltageFormula() { return formula(cpu4CoreVoltage, STEP_LOW); }
	public double getVDIMM1VoltageFormula() { return formula(vDIMM1Voltage, STEP_LOW); }
	public double getVDIMM2VoltageFormula() { return formula(vDIMM2Voltage, STEP_LOW); }
	public double getVDIMM3VoltageFormula() { return formula(vDIMM3Voltage, STEP_LOW); }
	public double getVDIMM4VoltageFormula() { return formula(vDIMM4Voltage, STEP_LOW); }

	public int checkCpu3CoreVoltage() { return checkRange(getCpu3CoreVoltageFormula(), cpu1CoreVoltageLowLimit, cpu1CoreVoltageHighLimit); }
	public int checkCpu4CoreVoltage() { return checkRange(getCpu4CoreVoltageFormula(), cpu1CoreVoltageLowLimit, cpu1CoreVoltageHighLimit); }
	public int checkVDIMM1Voltage() { return checkRange(getVDIMM1VoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMM2Voltage() { return checkRange(getVDIMM2VoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMM3Voltage() { return checkRange(getVDIMM3VoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
	public int checkVDIMM4Voltage() { return checkRange(getVDIMM4VoltageFormula(), dimmVoltageLowLimit, dimmVoltageHighLimit); }
}
