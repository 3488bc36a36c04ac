// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Sensors of the B10DRI board: the shared ones, six drive temperatures and the LSI controller. */
public class MB_B10DRI_SensorEntity extends AbstractMBSensorEntity {

	protected byte hdd0Temp, hdd1Temp, hdd2Temp, hdd3Temp, hdd4Temp, hdd5Temp, hddTempLimit;
	protected byte lsiTemp, lsiTempLimit;

	/** Sensor numbers of the drive temperatures (HDD0 to HDD5) and the LSI controller. */
	public static final int HDD0_TEMP = BOARD_SENSORS, LSI_TEMP = BOARD_SENSORS + 6;

	public MB_B10DRI_SensorEntity() {
		hddTempLimit = 55;
		lsiTempLimit = 100;
	}

	@Override
	protected void setReading(int number, int value) {
		byte b = (byte) value;
		switch (number) {
		case HDD0_TEMP: hdd0Temp = b; break;
		case HDD0_TEMP + 1: hdd1Temp = b; break;
		case HDD0_TEMP + 2: hdd2Temp = b; break;
		case HDD0_TEMP + 3: hdd3Temp = b; break;
		case HDD0_TEMP + 4: hdd4Temp = b; break;
		case HDD0_TEMP + 5: hdd5Temp = b; break;
		case LSI_TEMP: lsiTemp = b; break;
		default: super.setReading(number, value);
		}
	}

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
