// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** State of one blade slot of the chassis. */
public class BladeEntity {

	protected byte present;
	protected byte power;
	protected byte i2cError;
	protected boolean reducedPower;
	protected byte bletChassisType;

	/** Not 0 when a blade sits in the slot. */
	public byte getPresent() { return present; }

	/** 1 when the blade's 12V power is on, 0 when it is off. */
	public byte getPower() { return power; }

	/** Count of I2C errors while reading the blade; 0 when its data is good. */
	public byte getI2cError() { return i2cError; }

	/** True when the blade runs at reduced CPU power. */
	public boolean isReducedPower() { return reducedPower; }
}
