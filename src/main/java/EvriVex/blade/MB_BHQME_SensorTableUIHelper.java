package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import javax.swing.JTable;

/**
 * Sensor table for the BHQME board.
 */
public class MB_BHQME_SensorTableUIHelper extends AbstractMBSensorTableUIHelper
{
	public MB_BHQME_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}

	public void createTable(AbstractMBSensorEntity sensorEntity)
	{
		// GAP: cmm (this board's sensor rows; the library has no sensor entity for it)
	}
}
