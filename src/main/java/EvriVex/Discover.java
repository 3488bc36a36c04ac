package EvriVex;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * "Discover IPMI Device" dialog: scans an address range for devices that answer and adds the
 * chosen ones to the device file.
 */
public class Discover extends JDialog
{
	DeviceFile deviceFile;

	public Discover(Frame parent, boolean modal, DeviceFile deviceFile)
	{
		super(parent, modal);
		this.deviceFile = deviceFile;
		setTitle(L.t("main.Discover_IPMI_Device"));
		// GAP: transport (the range form, the scan and adding the found devices)
		setSize(400, 300);
	}
}
