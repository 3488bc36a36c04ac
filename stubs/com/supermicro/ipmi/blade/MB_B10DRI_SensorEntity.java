// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Sensors of the B10DRI board: the shared ones, six drive temperatures and the LSI controller. */
public class MB_B10DRI_SensorEntity extends AbstractMBSensorEntity {

	protected byte hdd0Temp, hdd1Temp, hdd2Temp, hdd3Temp, hdd4Temp, hdd5Temp, hddTempLimit;
	protected byte lsiTemp, lsiTempLimit;

	public byte getHdd0Temp() { return hdd0Temp; }
	public byte getHdd1Temp() { return hdd1Temp; }
	public byte getHdd2Temp() { return hdd2Temp; }
	public byte getHdd3Temp() { return hdd3Temp; }
	public byte getHdd4Temp() { return hdd4Temp; }
	public byte getHdd5Temp() { return hdd5Temp; }
	public byte getHDDTempLimit() { return hddTempLimit; }
	public int checkHDDTemp(byte temp) { return checkHigh(temp, hddTempLimit); }
	public byte getLsiTemp() { return lsiTemp; }
	public byte getLSITempLimit() { return lsiTempLimit; }
	public int checkLSITemp() { return checkHigh(lsiTemp, lsiTempLimit); }
}
