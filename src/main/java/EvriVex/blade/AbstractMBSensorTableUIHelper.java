package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Fills the sensor table of one blade board. Each board's helper adds one row per sensor in
 * createTable: status icon, name, reading, low limit and high limit. The rows go to the model that
 * the sorter wraps, which must be a DefaultTableModel with these five columns; the caller empties
 * it before createTable.
 */
public abstract class AbstractMBSensorTableUIHelper
{
	/** Sensor status as the entity's check methods return it. */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_ABNORMAL = 1;
	/** No state to show, e.g. for the watchdog. */
	public static final int STATUS_NONE = 2;

	static final Icon normalIcon = new ImageIcon(AbstractMBSensorTableUIHelper.class.getResource("/images/ok_green.gif"));
	static final Icon abnormalIcon = new ImageIcon(AbstractMBSensorTableUIHelper.class.getResource("/images/x_red.gif"));

	protected JTable sensorTable;
	protected TableSorter sorter;

	public AbstractMBSensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		this.sensorTable = sensorTable;
		this.sorter = sorter;
	}

	/**
	 * Adds the rows of the board's sensors, read from sensorEntity.
	 */
	public abstract void createTable(AbstractMBSensorEntity sensorEntity);

	/**
	 * Adds one row to the wrapped model.
	 */
	protected void addRaw(Icon status, String name, String reading, String lowLimit, String highLimit)
	{
		((DefaultTableModel) sorter.getTableModel()).addRow(new Object[] { status, name, reading, lowLimit, highLimit });
	}

	/**
	 * Adds one row; status is a STATUS_ value.
	 */
	protected void addRaw(int status, String name, String reading, String lowLimit, String highLimit)
	{
		addRaw(toIcon(status), name, reading, lowLimit, highLimit);
	}

	/**
	 * The icon of a STATUS_ value; STATUS_NONE and unknown values have none (null).
	 */
	protected Icon toIcon(int status)
	{
		switch (status)
		{
		case STATUS_NORMAL:
			return normalIcon;
		case STATUS_ABNORMAL:
			return abnormalIcon;
		default:
			return null;
		}
	}

	/**
	 * A temperature in degrees Celsius, shown in Celsius and Fahrenheit, e.g. 45 gives "45C/113F".
	 */
	protected String showCandF(byte celsius)
	{
		return celsius + "C/" + (celsius * 9 / 5 + 32) + "F";
	}

	/**
	 * A DIMM temperature, shown like showCandF.
	 */
	protected String showCandFForDIMM(byte celsius)
	{
		return showCandF(celsius);
	}

	/**
	 * A voltage (or another measured value) with two decimals, e.g. 1.5 gives "1.50".
	 */
	protected String d2StrV(double value)
	{
		return String.format(Locale.US, "%.2f", value);
	}
}
