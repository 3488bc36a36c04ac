package EvriVex;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Collapsible boot section: the next boot device as a list whose indexes are the ones
 * IPMIDeviceControl maps to boot devices (0 none, 1 PXE, ... 14 UEFI PXE). Set sends state 15
 * with the chosen index.
 */
public class IPMIDeviceBootPanel extends ExpandableComponent {

	private static final String[] BOOT_OPTIONS = { "None", "PXE", "Hard Disk", "CD/DVD", "BIOS",
			"USB Key", "USB Hard Disk", "USB Floppy", "USB CD/DVD", "UEFI Hard Disk", "UEFI CD/DVD",
			"UEFI USB Key", "UEFI USB Hard Disk", "UEFI USB CD/DVD", "UEFI PXE" };

	private JPanel bodyPanel = new JPanel();
	private JLabel bootLabel = new JLabel();
	private JComboBox<String> bootComboBox = new JComboBox<String>(BOOT_OPTIONS);
	private JButton setButton = new JButton();

	private IPMIDeviceControlInterface deviceStateListener;

	public IPMIDeviceBootPanel(IPMIDeviceControlInterface deviceStateListener) {
		this.deviceStateListener = deviceStateListener;
		init();
	}

	public void init() {
		setHeaderText("Boot Control");

		bootLabel.setText("Next Boot Device");
		setButton.setText("Set");

		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bootLabel);
		bodyPanel.add(Box.createHorizontalStrut(10));
		bodyPanel.add(bootComboBox);
		bodyPanel.add(Box.createHorizontalStrut(10));
		bodyPanel.add(setButton);
		bodyPanel.add(Box.createHorizontalGlue());
		bootComboBox.setMinimumSize(new Dimension(180, 22));
		bootComboBox.setMaximumSize(new Dimension(180, 22));
		bootComboBox.setPreferredSize(new Dimension(180, 22));
		super.setBodyComponet(bodyPanel, 60);

		// The panel stays locked until the view reports the result (state 14).
		setButton.addActionListener(event -> {
			setComponetLocked(true);
			deviceStateListener.updateState(15, bootComboBox.getSelectedIndex());
		});
	}

	/**
	 * Shows the boot device index read from the device; an index outside the list is ignored.
	 */
	public void setBootoption(Integer index) {
		if (index != null && index.intValue() >= 0 && index.intValue() < BOOT_OPTIONS.length) {
			bootComboBox.setSelectedIndex(index.intValue());
		}
	}

	/**
	 * The name of the selected boot device, or null when none is selected (index 0).
	 */
	public String getCurrentBootoption() {
		int index = bootComboBox.getSelectedIndex();
		return (index <= 0) ? null : BOOT_OPTIONS[index];
	}

	@Override
	protected void setComponetLocked(boolean isLocked) {
		super.setComponetLocked(isLocked);
		bootComboBox.setEnabled(!isLocked);
		setButton.setEnabled(!isLocked);
	}
}
