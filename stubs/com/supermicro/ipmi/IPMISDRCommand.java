// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.List;

/**
 * Sensor data repository and sensor reading commands. Progress is posted to {@link MessageCenter}.
 */
public class IPMISDRCommand {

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
		return null; // GAP: sensors
	}

	/**
	 * Reads recordCount SDRs and fills {@link SDRRecord#sensorNumberToSensorName}.
	 */
	public void getSDRs(int recordCount) {
		// GAP: sensors
	}

	/**
	 * Reads recordCount SDRs with their readings, one text line per sensor:
	 * type|status|name|reading|low limit|high limit for threshold sensors and
	 * type|status|name|description for the others. powerOn and systemGUID tell how to read the
	 * sensors; the only caller passes false for option.
	 */
	public List<String> getSDRBuffer(int recordCount, boolean option, boolean powerOn, byte[] systemGUID) throws IPMIException {
		throw new IPMIException("SDR not available"); // GAP: sensors
	}

	/**
	 * Reserve SDR Repository. Returns the two-byte reservation ID, or null.
	 */
	public byte[] getSDRReservationID() {
		return null; // GAP: sensors
	}

	/**
	 * Get SDR: reads bytesToRead bytes at offset of the record recordID. The reply data starts with
	 * the next record ID. Returns null when there is no reply.
	 */
	public IPMIMessage getSDRCommand(byte[] reservationID, byte[] recordID, byte offset, byte bytesToRead) {
		return null; // GAP: sensors
	}

	/**
	 * Get Sensor Reading, the whole reply. Returns null when there is no reply.
	 */
	public IPMIMessage getSensorReadingCommand(byte sensorNumber) {
		return null; // GAP: sensors
	}

	/**
	 * The reading byte of Get Sensor Reading; 0 when there is none.
	 */
	public byte getSensorReading(byte sensorNumber) {
		return 0; // GAP: sensors
	}

	/**
	 * The discrete state bits of Get Sensor Reading; 0 when there are none.
	 */
	public byte getDiscreteOffset(byte sensorNumber) {
		return 0; // GAP: sensors
	}
}
