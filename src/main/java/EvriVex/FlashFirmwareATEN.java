package EvriVex;

import javax.swing.JDialog;

/**
 * Modal dialog that updates the BMC firmware of one device (opened from the main window's
 * firmware update menu).
 */
public class FlashFirmwareATEN extends JDialog {

	private String deviceIP;

	public FlashFirmwareATEN(String deviceIP) {
		super(EvriVex_2.getInstance(), true);
		this.deviceIP = deviceIP;
		// GAP: flash
	}

	public void setX9Type() {
		// GAP: flash
	}

	public void setX10Type() {
		// GAP: flash
	}

	public void setX11Type() {
		// GAP: flash
	}
}
