package EvriVex;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu): the firmware update dialog for SIM(W) boards, whose images are .ima
 * files.
 */
public class FlashFirmwareAMI extends FlashFirmware {

	public FlashFirmwareAMI(String deviceIP) {
		super(deviceIP);
		setImageType("SIM(W)", "ima");
	}
}
