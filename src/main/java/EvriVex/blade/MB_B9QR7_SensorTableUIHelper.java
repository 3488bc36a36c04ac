/*
 * Fills a Swing sensor table for a four-CPU board entity. createTable casts the generic entity to
 * its concrete class and appends rows through the inherited addRaw in this order: CPU and board
 * temperatures, sixteen DIMM temperatures, CPU core and DIMM voltages, board voltages, and a final
 * power row. Before the voltage rows are built, the entity's own voltage values may be zeroed, so
 * the order of steps inside createTable matters.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.MB_B9QR7_SensorEntity;

import javax.swing.JTable;

public class MB_B9QR7_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

	public MB_B9QR7_SensorTableUIHelper(JTable table, TableSorter sorter) {
		super(table, sorter);
	}

	@Override
	public void createTable(AbstractMBSensorEntity sensorEntity) {
		// A ClassCastException follows if the entity is not the matching subclass, so this helper
		// must be given the entity it was built for.
		MB_B9QR7_SensorEntity sensor = (MB_B9QR7_SensorEntity) sensorEntity;
		// Each CPU temperature row has its own high limit getter; the low-limit column is always
		// the literal "N/A".
		addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
				sensor.showCandF(sensor.getRemoteCPU1Temp()), "N/A", ""
						+ showCandF(sensor.getCpu1TempLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
				sensor.showCandF(sensor.getRemoteCPU2Temp()), "N/A", ""
						+ showCandF(sensor.getCpu2TempLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU3Temp()), "CPU3 Temp",
				sensor.showCandF(sensor.getRemoteCPU3Temp()), "N/A", ""
						+ showCandF(sensor.getCpu3TempLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU4Temp()), "CPU4 Temp",
				sensor.showCandF(sensor.getRemoteCPU4Temp()), "N/A", ""
						+ showCandF(sensor.getCpu4TempLimit()));
		addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", ""
				+ showCandF(sensor.getSystemTemp()), "N/A",
				"" + showCandF(sensor.getSystemTempHighLimit()));
		
		// The Peripheral row checks the second system reading against the same high limit as the
		// System Temp row.
		addRaw(toIcon(sensor.checkSystemTemp2()), "Peripheral", ""
				+ showCandF(sensor.getSystem2Temp()), "N/A",
				"" + showCandF(sensor.getSystemTempHighLimit()));
		addRaw(toIcon(sensor.checkPCHTemp()), "PCH Temp", sensor
				.showCandF(sensor.getPchTemp()), "N/A", "" + sensor
				.showCandF(sensor.getPCHTempHighLimit()));
		
		// The sixteen DIMM rows pass the checkDIMMTemp result to addRaw as returned, without
		// toIcon, and format the reading with the plain showCandF. Every DIMM row uses the fixed
		// byte 85 as its high limit.
		addRaw(sensor.checkDIMMTemp(sensor.getDimmA1Temp()), "DIMM A1 Temp", showCandF(sensor.getDimmA1Temp()),
		"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmB1Temp()), "DIMM B1 Temp", showCandF(sensor.getDimmB1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmC1Temp()), "DIMM C1 Temp", showCandF(sensor.getDimmC1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmD1Temp()), "DIMM D1 Temp", showCandF(sensor.getDimmD1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmE1Temp()), "DIMM E1 Temp", showCandF(sensor.getDimmE1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmF1Temp()), "DIMM F1 Temp", showCandF(sensor.getDimmF1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmG1Temp()), "DIMM G1 Temp", showCandF(sensor.getDimmG1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmH1Temp()), "DIMM H1 Temp", showCandF(sensor.getDimmH1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmI1Temp()), "DIMM I1 Temp", showCandF(sensor.getDimmI1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmJ1Temp()), "DIMM J1 Temp", showCandF(sensor.getDimmJ1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmK1Temp()), "DIMM K1 Temp", showCandF(sensor.getDimmK1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmL1Temp()), "DIMM L1 Temp", showCandF(sensor.getDimmL1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmM1Temp()), "DIMM M1 Temp", showCandF(sensor.getDimmM1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmN1Temp()), "DIMM N1 Temp", showCandF(sensor.getDimmN1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmO1Temp()), "DIMM O1 Temp", showCandF(sensor.getDimmO1Temp()),
				"N/A", ""+ showCandF((byte)85));
		addRaw(sensor.checkDIMMTemp(sensor.getDimmP1Temp()), "DIMM P1 Temp", showCandF(sensor.getDimmP1Temp()),
				"N/A", ""+ showCandF((byte)85));

		// This block has to come before the voltage rows that read these values. For each CPU
		// whose temperature reading equals 0x07, its core voltage and its DIMM voltage group are
		// set to zero in the entity, so the rows below show zero. For example, CPU3 reading 0x07
		// clears the CPU3 Vcore row and the DIMM IJKL row.
		if (sensor.getRemoteCPU1Temp() == 0x07) {
			sensor.setCpu1CoreVoltage((byte) 0);
			sensor.setVDIMM1Voltage((byte) 0);
		}
		if (sensor.getRemoteCPU2Temp() == 0x07) {
			sensor.setCpu2CoreVoltage((byte) 0);
			sensor.setVDIMM2Voltage((byte) 0);
		}
		if (sensor.getRemoteCPU3Temp() == 0x07) {
			sensor.setCpu3CoreVoltage((byte) 0);
			sensor.setVDIMM3Voltage((byte) 0);
		}
		if (sensor.getRemoteCPU4Temp() == 0x07) {
			sensor.setCpu4CoreVoltage((byte) 0);
			sensor.setVDIMM4Voltage((byte) 0);
		}

		// All four CPU core rows share one low and high limit pair, unlike the per-CPU temperature
		// limits above.
		addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
				d2StrV(sensor.getCpu1CoreVoltageFormula()), 
				d2StrV(sensor.getCpuCoreVoltageLowLimit()),
				d2StrV(sensor.getCpuCoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
				d2StrV(sensor.getCpu2CoreVoltageFormula()), 
				d2StrV(sensor.getCpuCoreVoltageLowLimit()),
				d2StrV(sensor.getCpuCoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu3CoreVoltage()), "CPU3 Vcore",
				d2StrV(sensor.getCpu3CoreVoltageFormula()), 
				d2StrV(sensor.getCpuCoreVoltageLowLimit()),
				d2StrV(sensor.getCpuCoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu4CoreVoltage()), "CPU4 Vcore",
				d2StrV(sensor.getCpu4CoreVoltageFormula()), 
				d2StrV(sensor.getCpuCoreVoltageLowLimit()),
				d2StrV(sensor.getCpuCoreVoltageHighLimit()));
		// Each DIMM voltage row covers four DIMM slots and matches one of the four zeroing blocks
		// above; all four rows share the same DIMM limits.
		addRaw(toIcon(sensor.checkVDIMM1Voltage()), "DIMM ABCD voltage",
				d2StrV(sensor.getVDIMM1VoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMM2Voltage()), "DIMM EFGH voltage",
				d2StrV(sensor.getVDIMM2VoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMM3Voltage()), "DIMM IJKL voltage",
				d2StrV(sensor.getVDIMM3VoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMM4Voltage()), "DIMM MNOP voltage",
				d2StrV(sensor.getVDIMM4VoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		// From this row on, check results go to addRaw as returned, without toIcon.
		addRaw(sensor.checkV1p2(), "CPU VTT", d2StrV(sensor
				.getV1p2Formula()), d2StrV(sensor.getV1p2LowLimit()), d2StrV(sensor
				.getV1p2HighLimit()));
		
		addRaw(sensor.checkV3p3(), "3.3V", d2StrV(sensor
				.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor
				.getV3p3HighLimit()));
		addRaw(sensor.checkV3p3sb(), "3.3VSB", d2StrV(sensor
				.getV3p3sbFormula()), d2StrV(sensor.getV3p3sbLowLimit()), d2StrV(sensor
				.getV3p3sbHighLimit()));
		addRaw(sensor.checkV5(), "5V", d2StrV(sensor
				.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor
				.getV5HighLimit()));
		addRaw(sensor.checkV12(), "12V", d2StrV(sensor
				.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor
				.getV12HighLimit()));
		addRaw(sensor.checkBatteryVoltage(), "VBAT", d2StrV(sensor
				.getBatteryVoltageFormula()), d2StrV(sensor
				.getBatteryVoltageLowLimit()), d2StrV(sensor
				.getBatteryVoltageHighLimit()));
		// The power row uses the literal "0" as its low limit and turns the high limit into a
		// String with + "". The reading goes through d2StrV like the voltages.
		addRaw(sensor.checkPower(),"Power Consumption", d2StrV(sensor.getPwr()),"0",sensor.getPowerHighLimit()+"");
	}
}
