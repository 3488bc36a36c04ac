// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * The reply of Get Device ID.
 */
public class DeviceInfo {

	/** Major firmware revision. */
	public byte firmwareRevision1;

	/** Minor firmware revision, BCD. */
	public byte firmwareRevision2;

	/** IPMI version of the device; 2 stands for 2.0. */
	public byte IPMIVersion;

	/** Two-byte product ID. */
	public byte[] productID;

	/** Auxiliary firmware revision bytes. */
	public byte[] auxiliaryFirmwareRevisionInfo;

	/** Whether the auxiliary revision bytes belong to the firmware version. */
	public boolean usingAuxiliaryFWVesion;
}
