package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.redfish.text.NTPConfigurationHelper.NTPAttributes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Collapsible date and time (NTP) section of the date/time tab. IPMIDateTimeView passes its
 * toolbar actions on to refresh, save and stop. It shows the controller's date and time, which
 * runs on here each second after a read until stop, and its NTP settings: NTP on or off, time
 * zone, daylight saving and the two servers. What the control reports comes in through
 * updateStatus (see IPMIDateTimeControl) on the control's thread.
 */
public class DateTimePanel extends ExpandableComponent implements DateTimeInterface {

	private JLabel messageLabel;
	private ComboTabListener tabListener;

	private IPMIDateTimeControl control = new IPMIDateTimeControl(this);
	private NTPTimeZoneItems timeZoneItems = new NTPTimeZoneItems();

	private JPanel bodyPanel = new JPanel(new GridBagLayout());
	private JLabel dateTimeValueLabel = new JLabel(" ");
	private ToggleSwitch ntpToggleSwitch = new ToggleSwitch();
	private JComboBox<String> timeZoneComboBox = new JComboBox<String>();
	private ToggleSwitch daylightSavingToggleSwitch = new ToggleSwitch();
	private JTextField primaryServerTextField = new JTextField(24);
	private JTextField secondaryServerTextField = new JTextField(24);
	/** Set while the settings are read back after a failed save. */
	private boolean saveFailed;

	/** The controller's time as last read, moved on by the clock. */
	private Date dateTime;
	private Timer clock = new Timer(1000, e -> {
		dateTime = new Date(dateTime.getTime() + 1000);
		showDateTime();
	});

	public DateTimePanel(IPMIDateTimeView parentView) {
		setHeaderText("Date and Time");

		for (String zone : timeZoneItems.getItems()) {
			timeZoneComboBox.addItem(timeZoneItems.getDispalyFormat(zone));
		}
		for (ToggleSwitch toggle : new ToggleSwitch[] { ntpToggleSwitch, daylightSavingToggleSwitch }) {
			toggle.setMinimumSize(new Dimension(57, 20));
			toggle.setPreferredSize(new Dimension(57, 20));
		}

		addRow(0, "Date and Time", dateTimeValueLabel);
		addRow(1, "NTP", ntpToggleSwitch);
		addRow(2, "Time Zone", timeZoneComboBox);
		addRow(3, "Daylight Saving Time", daylightSavingToggleSwitch);
		addRow(4, "Primary NTP Server", primaryServerTextField);
		addRow(5, "Secondary NTP Server", secondaryServerTextField);
		setBodyComponet(bodyPanel, 200);
		setComponetLocked(true);
	}

	private void addRow(int row, String label, java.awt.Component component) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 40, 4, 10);
		bodyPanel.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.insets = new Insets(4, 0, 4, 10);
		bodyPanel.add(component, c);
	}

	public void setIPMIConfig(IPMIInterfaceConfig ipmiConfig) {
		control.setConfig(ipmiConfig);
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

	/**
	 * Reads the date, time and NTP settings again.
	 */
	public void refresh() {
		setComponetLocked(true);
		control.getNTPSettings();
	}

	/**
	 * Writes the NTP settings as shown.
	 */
	public void save() {
		setComponetLocked(true);
		NTPAttributes attributes = control.getConfigurationHelper().getConfigurationInstance();
		attributes.setNTPEnable(ntpToggleSwitch.isActivated());
		attributes.setTimeZone(timeZoneItems.getItemValue(timeZoneComboBox.getSelectedIndex(), false));
		attributes.setDaylightSavingTimeEnable(daylightSavingToggleSwitch.isActivated());
		attributes.setPrimaryNTPServer(primaryServerTextField.getText().trim());
		attributes.setSecondaryNTPServer(secondaryServerTextField.getText().trim());
		control.setNTPSettings(attributes);
	}

	/**
	 * Stops the clock.
	 */
	public void stop() {
		clock.stop();
	}

	@Override
	protected void setComponetLocked(boolean isLocked) {
		super.setComponetLocked(isLocked);
		ntpToggleSwitch.setEnabled(!isLocked);
		timeZoneComboBox.setEnabled(!isLocked);
		daylightSavingToggleSwitch.setEnabled(!isLocked);
		primaryServerTextField.setEnabled(!isLocked);
		secondaryServerTextField.setEnabled(!isLocked);
	}

	@Override
	public void updateStatus(int status, Object value) {
		SwingUtilities.invokeLater(() -> {
			switch (status) {
			case 1: // read started
			case 4: // write running (value: the tries left while it is checked)
				tabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
				tabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
				setComponetLocked(true);
				message(status == 1 ? "Getting date and time..."
						: "Saving date and time..." + (value != null ? " (" + value + ")" : ""));
				break;
			case 0: // read done
				show((NTPAttributes) value);
				setComponetLocked(false);
				tabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
				message(saveFailed ? "Save date and time failed" : "Get date and time done");
				saveFailed = false;
				break;
			case 2: // read failed
				tabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
				message(saveFailed ? "Save date and time failed" : "Get date and time failed");
				saveFailed = false;
				break;
			case 5: // the controller shows the new settings
				message("Save date and time done");
				break;
			case 3: // write done: read back what the controller now has
				control.getNTPSettings();
				break;
			case 6: // write failed: show what the controller has
				message("Save date and time failed");
				saveFailed = true;
				control.getNTPSettings();
				break;
			default:
				break;
			}
		});
	}

	private void show(NTPAttributes attributes) {
		ntpToggleSwitch.setActivated(attributes.isNTPEnable());
		int zone = timeZoneItems.getItemIndex(attributes.getTimeZone());
		timeZoneComboBox.setSelectedIndex(zone >= 0 ? zone : timeZoneItems.getItemIndex("+0000"));
		daylightSavingToggleSwitch.setActivated(attributes.isDaylightSavingTimeEnable());
		primaryServerTextField.setText(attributes.getPrimaryNTPServer());
		secondaryServerTextField.setText(attributes.getSecondaryNTPServer());

		clock.stop();
		try {
			dateTime = (attributes.getDateTime() == null) ? null
					: new SimpleDateFormat(IPMIDateTimeControl.CURRENT_DATE_TIME_FORMAT).parse(attributes.getDateTime());
		} catch (ParseException e) {
			dateTime = null;
		}
		if (dateTime != null) {
			showDateTime();
			clock.start();
		} else {
			dateTimeValueLabel.setText(attributes.getDateTime() == null ? " " : attributes.getDateTime());
		}
	}

	private void showDateTime() {
		dateTimeValueLabel.setText(new SimpleDateFormat(IPMIDateTimeControl.CURRENT_DATE_TIME_FORMAT).format(dateTime));
	}

	private void message(String text) {
		if (messageLabel != null) {
			messageLabel.setText(text);
		}
	}
}
