// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * System event log commands. Progress is posted to {@link MessageCenter}.
 */
public class IPMISELCommand {

	private static final byte NETFN = 0x0A;

	private IPMIInterface ipmiInterface;

	public IPMISELCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	/**
	 * Get SEL Info. Returns null when there is no reply.
	 */
	public SELInfo getSELInfoModal() {
		try {
			byte[] d = ipmiInterface.sendCommand(NETFN, (byte) 0x40, null).data;
			SELInfo info = new SELInfo();
			info.setVersion(d[0]);
			info.setLogEntries(ByteUtility.twoBytesToIntLSB(new byte[] { d[1], d[2] }));
			info.setFreeSpace(ByteUtility.twoBytesToIntLSB(new byte[] { d[3], d[4] }));
			info.setMostRecentAdditionTimeStamp(Arrays.copyOfRange(d, 5, 9));
			info.setMostRecentEraseTimeStamp(Arrays.copyOfRange(d, 9, 13));
			return info;
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Reads the first count entries. Returns null when they cannot be read.
	 */
	public ArrayList<SELRecord> getSELEntries(int count) {
		return getSELEntriesByRange(1, count);
	}

	/**
	 * Reads the entries begin to end, counted from 1. Returns null when they cannot be read.
	 */
	public ArrayList<SELRecord> getSELEntriesByRange(int begin, int end) {
		ArrayList<SELRecord> records = new ArrayList<>();
		try {
			byte[] reservation = ipmiInterface.sendCommand(NETFN, (byte) 0x42, null).data;
			// the entries are chained: each reply names the next record ID, 0xFFFF after the last
			int recordId = 0x0000;
			for (int n = 1; n <= end && recordId != 0xFFFF; n++) {
				MessageCenter.getInstance().put(this, "Reading SEL entry " + n + " of " + end);
				byte[] d = ipmiInterface.sendCommand(NETFN, (byte) 0x43, new byte[] { reservation[0], reservation[1],
						(byte) recordId, (byte) (recordId >> 8), 0x00, (byte) 0xFF }).data;
				recordId = ByteUtility.twoBytesToIntLSB(d);
				if (n >= begin)
					records.add(toRecord(Arrays.copyOfRange(d, 2, 18)));
			}
			return records;
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Reading SEL entries failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The fields of a 16-byte SEL record: record ID (2), record type, time stamp (4), generator ID
	 * (2), event message format revision, sensor type, sensor number, event direction and type,
	 * event data 1 to 3.
	 */
	static SELRecord toRecord(byte[] r) {
		SELRecord s = new SELRecord();
		s.setTimeStamp(Arrays.copyOfRange(r, 3, 7));
		s.setSensorType(r[10]);
		s.setSensorNumber(r[11]);
		s.setEventDir((byte) (r[12] & 0x80));
		s.setEventType((byte) (r[12] & 0x7F));
		s.setEventData1(r[13]);
		s.setEventData2(r[14]);
		s.setEventData3(r[15]);
		return s;
	}

	/**
	 * Clear SEL.
	 */
	public void clearSEL() {
		try {
			byte[] reservation = ipmiInterface.sendCommand(NETFN, (byte) 0x42, null).data;
			ipmiInterface.sendCommand(NETFN, (byte) 0x47,
					new byte[] { reservation[0], reservation[1], 'C', 'L', 'R', (byte) 0xAA });
			MessageCenter.getInstance().put(this, "SEL cleared");
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Clear SEL failed: " + e.getMessage());
		}
	}

	/**
	 * Get SEL Time in the given SimpleDateFormat pattern. Returns null when there is no reply.
	 */
	public String getSELTimeWithSpecificFormat(String pattern) {
		try {
			return ByteUtility.fourByteToDateFormatSpecific(ipmiInterface.sendCommand(NETFN, (byte) 0x48, null).data, pattern);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Set SEL Time: a four-byte IPMI timestamp, least significant byte first.
	 */
	public void setSELTime(byte[] time) {
		try {
			ipmiInterface.sendCommand(NETFN, (byte) 0x49, time);
			MessageCenter.getInstance().put(this, "SEL time set");
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Set SEL Time failed: " + e.getMessage());
		}
	}
}
