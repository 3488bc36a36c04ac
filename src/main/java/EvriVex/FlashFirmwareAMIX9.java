package EvriVex;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu): the firmware update dialog for SIM(X9) boards, whose images are .ima
 * files.
 */
public class FlashFirmwareAMIX9 extends FlashFirmware {

	public FlashFirmwareAMIX9(String deviceIP) {
		super(deviceIP);
		setImageType("SIM(X9)", "ima");
	}
}
