/*
 * Checks the blade sensor table helpers with no chassis present. entity builds a sensor reply as
 * bytes and turns it into an entity through fromReply; the factory picks a helper for a board
 * code, and checkUIHelperType tells whether a helper fits a code. Helpers write their rows into
 * the shared model behind the sorter and the table, and row reads them back by sensor name.
 */
package EvriVex.blade;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;

import EvriVex.group.TableSorter;

/**
 * The rules under the blade sensor tables: which helper a board code gets and whether a helper
 * still fits a code, and the rows of an absent CPU.
 */
public class SensorRatingTest {

	/**
	 * Five untitled columns; a helper puts the sensor name in column 1, which row() matches on.
	 */
	DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "", "", "" }, 0);
	/**
	 * A helper is given both the table and the sorter that sits between the table and this model.
	 */
	TableSorter sorter = new TableSorter(model);
	JTable table = new JTable(sorter);

	/** A blade's sensors as the chassis reports them: board type, then (number, value) pairs. */
	static AbstractMBSensorEntity entity(int board, int... pairs) {
		// One board type byte plus three bytes for each pair: the sensor number, then the value's
		// low byte, then its high byte. E.g. (CPU1_VCORE, 100) gives the number, 100 and 0.
		byte[] d = new byte[1 + pairs.length / 2 * 3];
		d[0] = (byte) board;
		for (int i = 0; i < pairs.length; i += 2) {
			d[1 + i / 2 * 3] = (byte) pairs[i];
			d[2 + i / 2 * 3] = (byte) pairs[i + 1];
			// The shift keeps bits 8 to 15 and the cast drops the rest, so a value above 65535
			// wraps.
			d[3 + i / 2 * 3] = (byte) (pairs[i + 1] >> 8);
		}
		return AbstractMBSensorEntity.fromReply(d);
	}

	/**
	 * Returns columns 0, 2, 3 and 4, so index 1 of the result is column 2; throws when no row has
	 * the name.
	 */
	Object[] row(String name) {
		for (int i = 0; i < model.getRowCount(); i++)
			if (name.equals(model.getValueAt(i, 1)))
				return new Object[] { model.getValueAt(i, 0), model.getValueAt(i, 2), model.getValueAt(i, 3), model.getValueAt(i, 4) };
		throw new AssertionError("no row " + name);
	}

	@Test
	public void eachCodeGetsAHelperThatTheCheckAcceptsAndAnotherBoardsHelperIsRefused() {
		// Each helper must pass the check for the code it was made from, including codes such as 1
		// and 99.
		for (int code : new int[] { 0, 1, 5, 7, 11, 14, 20, 21, 22, 27, 28, 33, 35, 99 }) {
			AbstractMBSensorTableUIHelper h = MBSensorTableUIHelperFactory.createMBSensorTableUIHelper((byte) code, table, sorter);
			assertTrue(MBSensorTableUIHelperFactory.checkUIHelperType((byte) code, h), "code " + code);
		}
		// Helpers made for 27 and 21 are each checked against neighbouring codes, and the one for
		// 27 also against code 0.
		AbstractMBSensorTableUIHelper b10dri = MBSensorTableUIHelperFactory.createMBSensorTableUIHelper((byte) 27, table, sorter);
		assertFalse(MBSensorTableUIHelperFactory.checkUIHelperType((byte) 28, b10dri));
		assertFalse(MBSensorTableUIHelperFactory.checkUIHelperType((byte) 0, b10dri));
		AbstractMBSensorTableUIHelper b9drg = MBSensorTableUIHelperFactory.createMBSensorTableUIHelper((byte) 21, table, sorter);
		assertFalse(MBSensorTableUIHelperFactory.checkUIHelperType((byte) 20, b9drg));
		assertFalse(MBSensorTableUIHelperFactory.checkUIHelperType((byte) 22, b9drg));
		// boards without an entity of their own share the B7DBE rows
		assertTrue(MBSensorTableUIHelperFactory.createMBSensorTableUIHelper((byte) 1, table, sorter) instanceof MB_B7DBE_SensorTableUIHelper);
	}

	@Test
	public void anAbsentCpuZeroesItsVoltageRows() {
		// Both CPUs get the same Vcore and DIMM readings and only the temperatures differ, 7
		// against 40, so the zeros in CPU1's rows come from the helper and not from the readings.
		AbstractMBSensorEntity e = entity(20, AbstractMBSensorEntity.CPU1_TEMP, 7, AbstractMBSensorEntity.CPU2_TEMP, 40,
				AbstractMBSensorEntity.CPU1_VCORE, 100, AbstractMBSensorEntity.CPU2_VCORE, 100,
				AbstractMBSensorEntity.VDIMM_AB, 120, AbstractMBSensorEntity.VDIMM_EF, 120);
		new MB_B9DRT_SensorTableUIHelper(table, sorter).createTable(e);

		// A raw 100 shows as 1.00 and 120 as 1.20, so values are divided by 100 and shown with two
		// decimals.
		assertEquals("0.00", row("CPU1 Vcore")[1]);
		assertEquals("0.00", row("DIMM AB voltage")[1]);
		assertEquals("1.00", row("CPU2 Vcore")[1]);
		assertEquals("1.20", row("DIMM EF voltage")[1]);
	}
}
