package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import javax.swing.JTable;

/**
 * Sensor table for the B7DBE board, also used for unknown board codes and for the boards that the
 * library reports in the shared form. The helpers of later boards extend it and replace
 * createTable.
 */
public class MB_B7DBE_SensorTableUIHelper extends AbstractMBSensorTableUIHelper
{
	public MB_B7DBE_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}

	/**
	 * Rows of the sensors that every board has: CPU and system temperatures, CPU core and DIMM
	 * voltages, the supply voltages, the battery and the power consumption.
	 */
	public void createTable(AbstractMBSensorEntity sensor)
	{
		addRaw(toIcon(sensor.checkRemoteCPU1Temp()), "CPU1 Temp", sensor.showCandF(sensor.getRemoteCPU1Temp()),
				"N/A", showCandF(sensor.getCpu1TempLimit()));
		addRaw(toIcon(sensor.checkRemoteCPU2Temp()), "CPU2 Temp", sensor.showCandF(sensor.getRemoteCPU2Temp()),
				"N/A", showCandF(sensor.getCpu2TempLimit()));
		addRaw(toIcon(sensor.checkSystemTemp()), "System Temp", showCandF(sensor.getSystemTemp()),
				"N/A", showCandF(sensor.getSystemTempHighLimit()));
		addRaw(toIcon(sensor.checkCpu1CoreVoltage()), "CPU1 Vcore", d2StrV(sensor.getCpu1CoreVoltageFormula()),
				d2StrV(sensor.getCpu1CoreVoltageLowLimit()), d2StrV(sensor.getCpu1CoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkCpu2CoreVoltage()), "CPU2 Vcore", d2StrV(sensor.getCpu2CoreVoltageFormula()),
				d2StrV(sensor.getCpu2CoreVoltageLowLimit()), d2StrV(sensor.getCpu2CoreVoltageHighLimit()));
		addRaw(toIcon(sensor.checkVDIMMABVoltage()), "DIMM voltage", d2StrV(sensor.getVDIMMABVoltageFormula()),
				d2StrV(sensor.getDIMMVoltageLowLimit()), d2StrV(sensor.getDIMMVoltageHighLimit()));
		addRaw(toIcon(sensor.checkV3p3()), "3.3V", d2StrV(sensor.getV3p3Formula()),
				d2StrV(sensor.getV3p3LowLimit()), d2StrV(sensor.getV3p3HighLimit()));
		addRaw(toIcon(sensor.checkV3p3sb()), "3.3VSB", d2StrV(sensor.getV3p3sbFormula()),
				d2StrV(sensor.getV3p3sbLowLimit()), d2StrV(sensor.getV3p3sbHighLimit()));
		addRaw(toIcon(sensor.checkV5()), "5V", d2StrV(sensor.getV5Formula()),
				d2StrV(sensor.getV5LowLimit()), d2StrV(sensor.getV5HighLimit()));
		addRaw(toIcon(sensor.checkV12()), "12V", d2StrV(sensor.getV12Formula()),
				d2StrV(sensor.getV12LowLimit()), d2StrV(sensor.getV12HighLimit()));
		addRaw(toIcon(sensor.checkBatteryVoltage()), "VBAT", d2StrV(sensor.getBatteryVoltageFormula()),
				d2StrV(sensor.getBatteryVoltageLowLimit()), d2StrV(sensor.getBatteryVoltageHighLimit()));
		addRaw(toIcon(sensor.checkPower()), "Power Consumption", Integer.toString(sensor.getPwr()),
				"0", "" + sensor.getPowerHighLimit());
	}
}
