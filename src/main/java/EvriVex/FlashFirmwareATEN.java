package EvriVex;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu): the firmware update dialog for SIM(WA) boards and their X9, X10 and X11
 * successors, whose images are .bin files.
 */
public class FlashFirmwareATEN extends FlashFirmware {

	public FlashFirmwareATEN(String deviceIP) {
		super(deviceIP);
		setImageType("SIM(WA)", "bin");
	}

	public void setX9Type() {
		setImageType("X9", "bin");
	}

	public void setX10Type() {
		setImageType("X10", "bin");
	}

	public void setX11Type() {
		setImageType("X11", "bin");
	}
}
