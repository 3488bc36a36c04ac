// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor data repository and sensor reading commands. Progress is posted to {@link MessageCenter}.
 */
public class IPMISDRCommand {

	private static final byte NETFN_STORAGE = 0x0A;
	private static final byte NETFN_SENSOR = 0x04;
	/** Bytes read per Get SDR request. */
	private static final int PIECE = 16;

	private IPMIInterface ipmiInterface;

	public IPMISDRCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get SDR Repository Info. Returns null when there is no reply.
	 */
	public SDRInfo getSDRRepositoryInfoModal() {
		try {
			byte[] d = ipmiInterface.sendCommand(NETFN_STORAGE, (byte) 0x20, null).data;
			SDRInfo info = new SDRInfo();
			info.setRecordCount((d[1] & 0xFF) | (d[2] & 0xFF) << 8);
			MessageCenter.getInstance().put(this, "Get SDR Repository Info succeeded");
			return info;
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Get SDR Repository Info failed");
			return null;
		}
	}

	/**
	 * Reads recordCount SDRs and fills {@link SDRRecord#sensorNumberToSensorName}.
	 */
	public void getSDRs(int recordCount) {
		for (byte[] rec : readRecords(recordCount)) {
			SDRRecord.Sensor s = SDRRecord.parse(rec);
			if (s != null)
				SDRRecord.sensorNumberToSensorName.put("" + s.number, s.name);
		}
	}

	/**
	 * Reads recordCount SDRs with their readings, one text line per sensor:
	 * type|status|name|reading|low limit|high limit for threshold sensors and
	 * type|status|name|description for the others, the name led by the sensor number, e.g.
	 * "1|OK|(1) CPU Temp|45 C|0 C|95 C". Status is OK, Fail (a threshold crossed, or a fault
	 * state) or N/A (no reading). Only the reading-unavailable flag of each sensor tells whether it
	 * can be read, so powerOn, systemGUID and option are not needed here.
	 */
	public List<String> getSDRBuffer(int recordCount, boolean option, boolean powerOn, byte[] systemGUID) throws IPMIException {
		List<byte[]> records = readRecords(recordCount);
		if (records.isEmpty() && recordCount > 0)
			throw new IPMIException("Get SDR failed");
		List<String> lines = new ArrayList<String>();
		GlobalDefine gd = new GlobalDefine();
		for (byte[] rec : records) {
			SDRRecord.Sensor s = SDRRecord.parse(rec);
			if (s == null)
				continue;
			SDRRecord.sensorNumberToSensorName.put("" + s.number, s.name);
			if (s.eventOnly)
				continue;
			MessageCenter.getInstance().put(this, "Getting status of sensor number: " + s.number);
			IPMIMessage m = getSensorReadingCommand((byte) s.number);
			boolean available = m != null && m.completionCode == 0 && m.data.length >= 2 && (m.data[1] & 0x20) == 0 && (m.data[1] & 0x40) != 0;
			String head = s.type + "|";
			String name = "(" + s.number + ") " + s.name;
			if (s.isThreshold()) {
				String low = s.hasThreshold(SDRRecord.LOWER_CRITICAL) ? s.text(s.thresholds[SDRRecord.LOWER_CRITICAL]) : "N/A";
				String high = s.hasThreshold(SDRRecord.UPPER_CRITICAL) ? s.text(s.thresholds[SDRRecord.UPPER_CRITICAL]) : "N/A";
				if (!available)
					lines.add(head + "N/A|" + name + "|N/A|" + low + "|" + high);
				else
					lines.add(head + SDRRecord.thresholdStatus(m.data.length > 2 ? m.data[2] : 0) + "|" + name + "|"
							+ s.text(m.data[0] & 0xFF) + "|" + low + "|" + high);
			} else {
				if (!available) {
					lines.add(head + "N/A|" + name + "|N/A");
					continue;
				}
				int states = (m.data.length > 2 ? m.data[2] & 0xFF : 0) | (m.data.length > 3 ? (m.data[3] & 0x7F) << 8 : 0);
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < 15; i++)
					if ((states >> i & 1) != 0) {
						String t = gd.getDiscreteSensorReading((byte) s.readingType, (byte) s.type, (byte) i);
						if (t == null)
							t = "State " + i;
						text.append(text.length() > 0 ? ", " : "").append(t);
					}
				lines.add(head + SDRRecord.discreteStatus(s.readingType, s.type, states) + "|" + name + "|"
						+ (text.length() > 0 ? text : "OK"));
			}
		}
		return lines;
	}

	/**
	 * Walks the repository from the first record for at most recordCount records, each read in
	 * pieces under one reservation (taken anew when the device cancels it). Stops at the first
	 * record that cannot be read.
	 */
	private List<byte[]> readRecords(int recordCount) {
		List<byte[]> records = new ArrayList<byte[]>();
		byte[] reservation = getSDRReservationID();
		if (reservation == null)
			return records;
		byte[] id = { 0, 0 };
		for (int n = 0; n < recordCount; n++) {
			MessageCenter.getInstance().put(this, "Getting SDR Record: " + n);
			IPMIMessage m = getSDRCommand(reservation, id, (byte) 0, (byte) 5);
			if (m == null || m.completionCode != 0 || m.data.length < 7)
				break;
			byte[] next = { m.data[0], m.data[1] };
			byte[] rec = new byte[5 + (m.data[6] & 0xFF)];
			System.arraycopy(m.data, 2, rec, 0, 5);
			int at = 5;
			while (at < rec.length) {
				int count = Math.min(PIECE, rec.length - at);
				IPMIMessage p = getSDRCommand(reservation, id, (byte) at, (byte) count);
				if (p != null && (p.completionCode & 0xFF) == 0xC5 && (reservation = getSDRReservationID()) != null)
					p = getSDRCommand(reservation, id, (byte) at, (byte) count);
				if (p == null || p.completionCode != 0 || p.data.length < 2 + count) {
					MessageCenter.getInstance().put(this, "Get SDR Record: " + n + " failed");
					return records;
				}
				System.arraycopy(p.data, 2, rec, at, count);
				at += count;
			}
			records.add(rec);
			if ((next[0] & 0xFF) == 0xFF && (next[1] & 0xFF) == 0xFF)
				break;
			id = next;
		}
		MessageCenter.getInstance().put(this, "Get SDR Record successful");
		return records;
	}

	/**
	 * Reserve SDR Repository. Returns the two-byte reservation ID, or null.
	 */
	public byte[] getSDRReservationID() {
		try {
			byte[] d = ipmiInterface.sendCommand(NETFN_STORAGE, (byte) 0x22, null).data;
			return new byte[] { d[0], d[1] };
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, "Reserve SDR Repository failed");
			return null;
		}
	}

	/**
	 * Get SDR: reads bytesToRead bytes at offset of the record recordID. The reply data starts with
	 * the next record ID. Returns null when there is no reply.
	 */
	public IPMIMessage getSDRCommand(byte[] reservationID, byte[] recordID, byte offset, byte bytesToRead) {
		return send(NETFN_STORAGE, (byte) 0x23,
				new byte[] { reservationID[0], reservationID[1], recordID[0], recordID[1], offset, bytesToRead });
	}

	/**
	 * Get Sensor Reading, the whole reply. Returns null when there is no reply.
	 */
	public IPMIMessage getSensorReadingCommand(byte sensorNumber) {
		return send(NETFN_SENSOR, (byte) 0x2D, new byte[] { sensorNumber });
	}

	/**
	 * The reading byte of Get Sensor Reading; 0 when there is none.
	 */
	public byte getSensorReading(byte sensorNumber) {
		IPMIMessage m = getSensorReadingCommand(sensorNumber);
		return m == null || m.completionCode != 0 || m.data.length < 1 ? 0 : m.data[0];
	}

	/**
	 * The discrete state bits of Get Sensor Reading; 0 when there are none.
	 */
	public byte getDiscreteOffset(byte sensorNumber) {
		IPMIMessage m = getSensorReadingCommand(sensorNumber);
		return m == null || m.completionCode != 0 || m.data.length < 3 ? 0 : m.data[2];
	}

	/**
	 * The reply, also one with a non-zero completion code; null when none came.
	 */
	private IPMIMessage send(byte netFn, byte cmd, byte[] data) {
		try {
			return ipmiInterface.sendCommand(netFn, cmd, data);
		} catch (IPMIException e) {
			return e.getIPMIMessage();
		}
	}
}
