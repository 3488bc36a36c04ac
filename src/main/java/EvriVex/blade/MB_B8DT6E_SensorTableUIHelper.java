package EvriVex.blade;

import EvriVex.group.TableSorter;

import javax.swing.JTable;

/**
 * Sensor table for the B8DT6E board. The library reports this board in the shared form, so the
 * rows are those of the B7DBE helper.
 */
public class MB_B8DT6E_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper
{
	public MB_B8DT6E_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}
}
