// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Sensors of the B10DRG board: the shared ones and two GPU temperatures. */
public class MB_B10DRG_SensorEntity extends AbstractMBSensorEntity {

	protected byte gpu1Temp, gpu2Temp, gpu1TempLimit, gpu2TempLimit;

	/** Sensor numbers of the GPU temperatures. */
	public static final int GPU1_TEMP = BOARD_SENSORS, GPU2_TEMP = BOARD_SENSORS + 1;

	public MB_B10DRG_SensorEntity() {
		gpu1TempLimit = gpu2TempLimit = 95;
	}

	@Override
	protected void setReading(int number, int value) {
		if (number == GPU1_TEMP)
			gpu1Temp = (byte) value;
		else if (number == GPU2_TEMP)
			gpu2Temp = (byte) value;
		else
			super.setReading(number, value);
	}

	public byte getGpu1Temp() { return gpu1Temp; }
	public byte getGpu2Temp() { return gpu2Temp; }
	public byte getGpu1TempLimit() { return gpu1TempLimit; }
	public byte getGpu2TempLimit() { return gpu2TempLimit; }
	public int checkGPU1Temp() { return checkHigh(gpu1Temp, gpu1TempLimit); }
	public int checkGPU2Temp() { return checkHigh(gpu2Temp, gpu2TempLimit); }
}
