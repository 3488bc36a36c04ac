// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the maintenance event log. {@link #update()} reads it from the device; the getters then
 * slice the rows read, one Object[] per entry.
 */
public class IPMIMELCommand {

	/** The vendor command that reads one entry of the log (data: the entry index from 0, two bytes, LSB first). */
	private static final byte NETFN = 0x30;
	private static final byte CMD_GET_ENTRY = 0x60;

	private ArrayList<Object[]> rows = new ArrayList<>();

	private IPMIInterface ipmiInterface;

	public IPMIMELCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the log. Returns false when it cannot be read or parsed.
	 */
	public boolean update() {
		ArrayList<Object[]> read = new ArrayList<>();
		try {
			int count = 1;
			for (int i = 0; i < count; i++) {
				byte[] d = ipmiInterface.sendCommand(NETFN, CMD_GET_ENTRY, new byte[] { (byte) i, (byte) (i >> 8) }).data;
				count = ByteUtility.twoBytesToIntLSB(d);
				if (count == 0)
					break;
				MessageCenter.getInstance().put(this, "Reading MEL entry " + (i + 1) + " of " + count);
				read.add(toRow(i + 1, d));
			}
		} catch (IPMIException | RuntimeException e) {
			MessageCenter.getInstance().put(this, "Reading MEL failed: " + e.getMessage());
			return false;
		}
		rows = read;
		return true;
	}

	/**
	 * One row of a reply of the vendor command: the entry count (2), the time stamp (4), then
	 * interface, user, source and description, each ended by a NUL. The row is { entry number,
	 * time, interface, user, source, description }.
	 */
	static Object[] toRow(int number, byte[] d) {
		Object[] row = new Object[6];
		row[0] = "" + number;
		row[1] = ByteUtility.fourByteToDateFormat2(Arrays.copyOfRange(d, 2, 6));
		int from = 6;
		for (int f = 2; f < 6; f++) {
			int end = from;
			while (d[end] != 0)
				end++;
			row[f] = new String(d, from, end - from, StandardCharsets.US_ASCII);
			from = end + 1;
		}
		return row;
	}

	/**
	 * All rows read.
	 */
	public ArrayList<Object[]> getEntryArrayList() {
		return new ArrayList<>(rows);
	}

	/**
	 * The last count rows read.
	 */
	public ArrayList<Object[]> getEntryArrayList(int count) {
		return new ArrayList<>(rows.subList(Math.max(0, rows.size() - count), rows.size()));
	}

	/**
	 * The rows begin to end, counted from 1.
	 */
	public ArrayList<Object[]> getEntryArrayList(int begin, int end) {
		return new ArrayList<>(rows.subList(Math.min(Math.max(0, begin - 1), rows.size()), Math.min(end, rows.size())));
	}
}
