package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import javax.swing.JTable;

/**
 * Sensor table for the B9DRGX board.
 */
public class MB_B9DRGX_SensorTableUIHelper extends AbstractMBSensorTableUIHelper
{
	public MB_B9DRGX_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}

	public void createTable(AbstractMBSensorEntity sensorEntity)
	{
		// GAP: cmm (this board's sensor rows; the library has no sensor entity for it)
	}
}
