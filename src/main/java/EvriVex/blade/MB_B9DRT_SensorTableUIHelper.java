/*
 * Fills a Swing sensor table for one board type. createTable casts the generic entity to its
 * concrete sensor class and appends rows through the inherited addRaw in a fixed order:
 * temperatures first, then voltages, then DIMM temperatures. Each row holds a status icon from the
 * entity's check method, a label, the formatted reading, a low limit and a high limit. The entity
 * is also written to, because some voltage values are zeroed before their rows are read.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.MB_B9DRT_SensorEntity;

import javax.swing.JTable;

/**
 * Keeps the constructor and table helpers of the B7DBE helper and replaces only the row layout
 * built by createTable.
 */
public class MB_B9DRT_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

	public MB_B9DRT_SensorTableUIHelper(JTable table, TableSorter sorter) {
		super(table, sorter);
	}

	@Override
	public void createTable(AbstractMBSensorEntity sensorEntity) {
		// The cast throws ClassCastException for any other entity type, so callers must pair this
		// helper with the matching entity.
		MB_B9DRT_SensorEntity sensor = (MB_B9DRT_SensorEntity) sensorEntity;
		// Temperature rows have no low limit, so the fourth column is the literal "N/A". The "" +
		// concatenation turns each high limit into a String for addRaw.
		addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp",
				sensor.showCandF(sensor.getRemoteCPU1Temp()), "N/A", ""
						+ showCandF(sensor.getCpu1TempLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp",
				sensor.showCandF(sensor.getRemoteCPU2Temp()), "N/A", ""
						+ showCandF(sensor.getCpu2TempLimit()));
		addRaw(toIcon(sensor.checkPCHTemp()), "PCH Temp", sensor
				.showCandF(sensor.getPchTemp()), "N/A", "" + sensor
				.showCandF(sensor.getStaticPCHTempHighLimit()));
		addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", ""
				+ showCandF(sensor.getSystemTemp()), "N/A",
				"" + showCandF(sensor.getStaticSystemTempHighLimit()));
		// The Peripheral row checks the second system reading against the same high limit that the
		// System Temp row uses.
		addRaw(toIcon(sensor.checkSystemTemp2()), "Peripheral", ""
				+ showCandF(sensor.getSystem2Temp()), "N/A",
				"" + showCandF(sensor.getStaticSystemTempHighLimit()));

		// These checks must run before the voltage rows below, because those rows read the values
		// set here. When a CPU reading equals 0x07, the voltages grouped with that CPU are set to
		// zero in the entity itself, so later reads of the same entity also see zero.
		if (sensor.getRemoteCPU1Temp() == 0x07) {
			sensor.setCpu1CoreVoltage((byte) 0);
			sensor.setVDIMMABVoltage((byte) 0);
			sensor.setVDIMMCDVoltage((byte) 0);
		}
		if (sensor.getRemoteCPU2Temp() == 0x07) {
			sensor.setCpu2CoreVoltage((byte) 0);
			sensor.setVDIMMEFVoltage((byte) 0);
			sensor.setVDIMMGHVoltage((byte) 0);
		}
		// Voltage rows format the reading and both limits with d2StrV. The four DIMM voltage rows
		// share one pair of DIMM limits.
		addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore",
				d2StrV(sensor.getCpu1CoreVoltageFormula()), d2StrV(sensor
						.getCpu1CoreVoltageLowLimit()), d2StrV(sensor
						.getCpu1CoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore",
				d2StrV(sensor.getCpu2CoreVoltageFormula()), d2StrV(sensor
						.getCpu2CoreVoltageLowLimit()), d2StrV(sensor
						.getCpu2CoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMMABVoltage()), "DIMM AB voltage",
				d2StrV(sensor.getVDIMMABVoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMMCDVoltage()), "DIMM CD voltage",
				d2StrV(sensor.getVDIMMCDVoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMMEFVoltage()), "DIMM EF voltage",
				d2StrV(sensor.getVDIMMEFVoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMMGHVoltage()), "DIMM GH voltage",
				d2StrV(sensor.getVDIMMGHVoltageFormula()), d2StrV(sensor
						.getDIMMVoltageLowLimit()), d2StrV(sensor
						.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkV1p1()), "1.1V", d2StrV(sensor
				.getV1p1Formula()), d2StrV(sensor.getV1p1LowLimit()), d2StrV(sensor
				.getV1p1HighLimit()));
		addRaw(toIcon(sensor.checkCPUVTT()), "CPU VTT", d2StrV(sensor.getV1p2Formula()),
				d2StrV(sensor.getCPUVTTLowLimit()), d2StrV(sensor
						.getCPUVTTHighLimit()));
		addRaw(toIcon(sensor.checkV1p5()), "1.5V", d2StrV(sensor
				.getV1p5Formula()), d2StrV(sensor.getV1p5LowLimit()), d2StrV(sensor
				.getV1p5HighLimit()));

		addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor
				.getV3p3Formula()), d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor
				.getV3p3HighLimit()));
		addRaw(toIcon(sensor.checkV3p3sb()), "3.3VSB", d2StrV(sensor
				.getV3p3sbFormula()), d2StrV(sensor.getV3p3sbLowLimit()), d2StrV(sensor
				.getV3p3sbHighLimit()));
		addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor
				.getV5Formula()), d2StrV(sensor.getV5LowLimit()), d2StrV(sensor
				.getV5HighLimit()));
		addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor
				.getV12Formula()), d2StrV(sensor.getV12LowLimit()), d2StrV(sensor
				.getV12HighLimit()));
		addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor
				.getBatteryVoltageFormula()), d2StrV(sensor
				.getBatteryVoltageLowLimit()), d2StrV(sensor
				.getBatteryVoltageHighLimit()));

		// DIMM rows format the reading with showCandFForDIMM and use the fixed byte 85 as the high
		// limit instead of a value from the entity. checkDIMMTemp receives the same reading to
		// pick the icon.
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmA1Temp())), "DIMM_A1", ""
				+ showCandFForDIMM(sensor.getDimmA1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmB1Temp())), "DIMM_B1", ""
				+ showCandFForDIMM(sensor.getDimmB1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmC1Temp())), "DIMM_C1",  ""
				+ showCandFForDIMM(sensor.getDimmC1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmD1Temp())), "DIMM_D1", ""
				+ showCandFForDIMM(sensor.getDimmD1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmE1Temp())), "DIMM_E1",  ""
				+ showCandFForDIMM(sensor.getDimmE1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmF1Temp())), "DIMM_F1", ""
				+ showCandFForDIMM(sensor.getDimmF1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmG1Temp())), "DIMM_G1",  ""
				+ showCandFForDIMM(sensor.getDimmG1Temp()), "N/A",
				"" + showCandF((byte)85));
		addRaw(toIcon(sensor.checkDIMMTemp(sensor.getDimmH1Temp())), "DIMM_H1", ""
				+ showCandFForDIMM(sensor.getDimmH1Temp()), "N/A",
				"" + showCandF((byte)85));
	}
}
