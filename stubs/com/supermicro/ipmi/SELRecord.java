// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * One system event log entry.
 */
public class SELRecord {

	/** Four-byte IPMI timestamp, least significant byte first. */
	private byte[] timeStamp;

	private byte sensorType;

	private byte sensorNumber;

	/** The event direction bit (0x80 for deassertion). */
	private byte eventDir;

	/** The event reading type code, without the direction bit. */
	private byte eventType;

	private byte eventData1;

	private byte eventData2;

	private byte eventData3;

	public byte[] getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(byte[] timeStamp) {
		this.timeStamp = timeStamp;
	}

	public byte getSensorType() {
		return sensorType;
	}

	public void setSensorType(byte sensorType) {
		this.sensorType = sensorType;
	}

	public byte getSensorNumber() {
		return sensorNumber;
	}

	public void setSensorNumber(byte sensorNumber) {
		this.sensorNumber = sensorNumber;
	}

	public byte getEventDir() {
		return eventDir;
	}

	public void setEventDir(byte eventDir) {
		this.eventDir = eventDir;
	}

	public byte getEventType() {
		return eventType;
	}

	public void setEventType(byte eventType) {
		this.eventType = eventType;
	}

	public byte getEventData1() {
		return eventData1;
	}

	public void setEventData1(byte eventData1) {
		this.eventData1 = eventData1;
	}

	public byte getEventData2() {
		return eventData2;
	}

	public void setEventData2(byte eventData2) {
		this.eventData2 = eventData2;
	}

	public byte getEventData3() {
		return eventData3;
	}

	public void setEventData3(byte eventData3) {
		this.eventData3 = eventData3;
	}
}
