package EvriVex;

import javax.swing.JDialog;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu).
 */
public class FlashFirmwareAMIX9 extends JDialog {

	private String deviceIP;

	public FlashFirmwareAMIX9(String deviceIP) {
		super(EvriVex_2.getInstance(), true);
		this.deviceIP = deviceIP;
		// GAP: flash
	}
}
