// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import com.supermicro.ipmi.GlobalDefine.BootDevice;

/**
 * Chassis commands: power control, identify and boot options. The boolean methods return true when
 * the device accepted the request.
 */
public class IPMIChassisCommand {

	private static final byte NETFN = 0x00;

	/**
	 * The boot flags (boot options parameter 5) of each BootDevice, by ordinal: the device selector
	 * (byte 2, bits 5:2) and whether the EFI bit (byte 1, bit 5) is set. The older format has no
	 * EFI bit: the UEFI devices are written as their legacy ones and read back so.
	 */
	private static final int[][] BOOT_FLAGS = {
			{ 0x0, 0 }, // NONE: no override
			{ 0x1, 0 }, // PXE
			{ 0x2, 0 }, // HD_DEFAULT
			{ 0x5, 0 }, // CD_DVD
			{ 0x6, 0 }, // BIOS setup
			{ 0xF, 0 }, // USB_KEY: primary removable media
			{ 0xB, 0 }, // USB_HDD: remote hard disk
			{ 0x7, 0 }, // USB_FLOPPY: remote floppy
			{ 0x8, 0 }, // USB_CD_DVD: remote CD/DVD
			{ 0x2, 1 }, // UEFI_HD
			{ 0x5, 1 }, // UEFI_CD_DVD
			{ 0xF, 1 }, // UEFI_USB_KEY
			{ 0xB, 1 }, // UEFI_USB_HDD
			{ 0x8, 1 }, // UEFI_USB_CDDVD
			{ 0x1, 1 }, // UEFI_PXE
	};

	private IPMIInterface ipmiInterface;

	public IPMIChassisCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Get Chassis Status. Throws when the state cannot be read.
	 */
	public boolean isPowerOn() throws IPMIException {
		return (ipmiInterface.sendCommand(NETFN, (byte) 0x01, null).data[0] & 0x01) != 0;
	}

	public boolean powerUp() {
		return chassisControl(1);
	}

	public boolean powerDown() {
		return chassisControl(0);
	}

	public boolean softShutdown() {
		return chassisControl(5);
	}

	public boolean powerCycle() {
		return chassisControl(2);
	}

	public boolean reset() {
		return chassisControl(3);
	}

	/**
	 * Chassis Identify: turns the identify light on or off.
	 */
	public boolean setChassisIdentify(boolean on) {
		return send((byte) 0x04, new byte[] { 0x00, (byte) (on ? 0x01 : 0x00) });
	}

	/**
	 * Reads the boot device of the boot options; olderFormat picks the older encoding. Throws when
	 * it cannot be read.
	 */
	public BootDevice getBootDeviceOption(boolean olderFormat) throws IPMIException {
		byte[] d = ipmiInterface.sendCommand(NETFN, (byte) 0x09, new byte[] { 0x05, 0x00, 0x00 }).data;
		if ((d[2] & 0x80) == 0)
			return BootDevice.NONE;
		int selector = (d[3] >> 2) & 0x0F;
		int efi = !olderFormat && (d[2] & 0x20) != 0 ? 1 : 0;
		for (BootDevice b : BootDevice.values())
			if (BOOT_FLAGS[b.ordinal()][0] == selector && BOOT_FLAGS[b.ordinal()][1] == efi)
				return b;
		return BootDevice.NONE;
	}

	/**
	 * Writes the boot device of the boot options; olderFormat picks the older encoding.
	 */
	public boolean setBootDeviceOption(BootDevice device, boolean olderFormat) {
		int[] f = BOOT_FLAGS[device.ordinal()];
		int efi = !olderFormat && f[1] == 1 ? 0x20 : 0x00;
		return send((byte) 0x08, new byte[] { 0x05, (byte) (0x80 | efi), (byte) (f[0] << 2), 0x00, 0x00, 0x00 });
	}

	/**
	 * Keeps the boot flag valid bit set after the boot option was written.
	 */
	public boolean keepBootFlagValidBit() {
		return send((byte) 0x08, new byte[] { 0x03, 0x1F });
	}

	private boolean chassisControl(int action) {
		return send((byte) 0x02, new byte[] { (byte) action });
	}

	private boolean send(byte cmd, byte[] data) {
		try {
			ipmiInterface.sendCommand(NETFN, cmd, data);
			return true;
		} catch (IPMIException e) {
			return false;
		}
	}
}
