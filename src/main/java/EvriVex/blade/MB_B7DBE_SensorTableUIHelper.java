package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import javax.swing.JTable;

/**
 * Sensor table for the B7DBE board, also used for unknown board codes. The helpers of later
 * boards extend it and replace createTable.
 */
public class MB_B7DBE_SensorTableUIHelper extends AbstractMBSensorTableUIHelper
{
	public MB_B7DBE_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}

	public void createTable(AbstractMBSensorEntity sensorEntity)
	{
		// GAP: cmm (this board's sensor rows; the library has no sensor entity for it)
	}
}
