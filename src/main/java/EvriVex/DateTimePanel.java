package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import javax.swing.JLabel;

/**
 * Collapsible date and time (NTP) section of the date/time tab. IPMIDateTimeView passes its
 * toolbar actions on to refresh, save and stop.
 */
public class DateTimePanel extends ExpandableComponent implements DateTimeInterface {

	private IPMIDateTimeView parentView;
	private IPMIInterfaceConfig ipmiConfig;
	private JLabel messageLabel;
	private ComboTabListener tabListener;

	public DateTimePanel(IPMIDateTimeView parentView) {
		this.parentView = parentView;
		// GAP: settings
	}

	public void setIPMIConfig(IPMIInterfaceConfig ipmiConfig) {
		this.ipmiConfig = ipmiConfig;
	}

	/**
	 * The label is the main window's message bar.
	 */
	public void setLayoutSettings(JLabel messageLabel) {
		this.messageLabel = messageLabel;
	}

	public void setTabListener(ComboTabListener tabListener) {
		this.tabListener = tabListener;
	}

	public void refresh() {
		// GAP: settings
	}

	public void save() {
		// GAP: settings
	}

	public void stop() {
		// GAP: settings
	}

	@Override
	public void updateStatus(int status, Object value) {
		// GAP: settings
	}
}
