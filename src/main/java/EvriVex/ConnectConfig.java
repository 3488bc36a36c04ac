package EvriVex;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Body of the "IPMI Security" dialog of one device: whether its sessions use SMC RAKP. The
 * setting is kept per IP in the main window's smcRAKPConfigAccessor, the same place that a new
 * session and the RAKP panel read and write ("on" when used, no entry otherwise).
 */
public class ConnectConfig extends JPanel
{
	String hostname = "";

	String ip = "";

	JLabel jDeviceLabel = new JLabel(" ");

	JCheckBox jUseSMCRakp = new JCheckBox("SMC RAKP");

	public ConnectConfig()
	{
		setLayout(new GridLayout(2, 1));
		add(jDeviceLabel);
		add(jUseSMCRakp);
	}

	/**
	 * Takes the device name; the stored setting is read once the IP is given with setIP.
	 */
	public void load(String hostname)
	{
		this.hostname = hostname;
		showDevice();
	}

	public void setIP(String ip)
	{
		this.ip = ip;
		showDevice();
		EvriVex_2 main = EvriVex_2.getInstance();
		String value = (main != null && main.smcRAKPConfigAccessor != null && ip != null)
				? main.smcRAKPConfigAccessor.getProperty(ip) : null;
		jUseSMCRakp.setSelected(value != null && value.equalsIgnoreCase("on"));
	}

	/**
	 * Stores the check box for the IP given with setIP.
	 */
	public void save(String hostname)
	{
		EvriVex_2 main = EvriVex_2.getInstance();
		if (main == null || main.smcRAKPConfigAccessor == null || ip == null)
			return;
		if (jUseSMCRakp.isSelected())
			main.smcRAKPConfigAccessor.setProperty(ip, "on");
		else
			main.smcRAKPConfigAccessor.removeProperty(ip);
		Logger.writeLog("IPMI Security of " + hostname + " (" + ip + "): SMC RAKP "
				+ (jUseSMCRakp.isSelected() ? "on" : "off"));
	}

	private void showDevice()
	{
		jDeviceLabel.setText(hostname + " (" + ip + ")");
	}
}
