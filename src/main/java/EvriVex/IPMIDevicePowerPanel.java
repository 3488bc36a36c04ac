/*
 * Builds a collapsible "Power Control" section of six radio buttons in two columns, and turns a
 * click into a confirmation dialog followed by a call to the IPMIDeviceControlInterface listener.
 * Each button carries one of the ACTION_ indexes, which the shared handler reads back from the
 * event source to pick the dialog text and the value it reports. Which buttons are enabled depends
 * on two permission flags set by setAccountPermission and on the stored power state.
 * setAccountPermission and setCurrentPowerOn must therefore be called before unlocking for the
 * enabled buttons to reflect them. Locking disables every button, and unlocking recomputes
 * enablement through setCurrentEnable.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IPMIDevicePowerPanel extends ExpandableComponent {

	/**
	 * These values are the indexes carried by the radio buttons, and setRadioButtonAction tests
	 * them to pick the action.
	 */
	public static final int ACTION_POWER_ON = 0;
	public static final int ACTION_POWER_DOWN = 1;
	public static final int ACTION_GRACEFUL_SHUTDOWN = 2;
	public static final int ACTION_POWER_CYCLE = 3;
	public static final int ACTION_POWER_RESET = 4;
	public static final int ACTION_COLD_RESET = 5;

	private JPanel bodyPanel = new JPanel();
	private JPanel bodyInsideLeftPanel = new JPanel();
	private JPanel bodyInsideRightPanel = new JPanel();

	private IndexRadioButtion powerOnBtn = new IndexRadioButtion(ACTION_POWER_ON);
	private IndexRadioButtion powerDownBtn = new IndexRadioButtion(ACTION_POWER_DOWN);
	private IndexRadioButtion gracefulShutdownBtn = new IndexRadioButtion(ACTION_GRACEFUL_SHUTDOWN);
	private IndexRadioButtion powerCycleBtn = new IndexRadioButtion(ACTION_POWER_CYCLE);
	private IndexRadioButtion powerResetBtn = new IndexRadioButtion(ACTION_POWER_RESET);
	private IndexRadioButtion coldResetBtn = new IndexRadioButtion(ACTION_COLD_RESET);
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Maximum size applied to every button first; fixedButtonDimension below then pins each
	 * button's minimum, preferred and maximum sizes.
	 */
	private final int RADIO_BUTTON_WIDTH = 220;
	private final int RADIO_BUTTON_HEIGHT = 25;

	/**
	 * Receives every state report from this panel through updateState; it is called without a null
	 * check, so a null constructor argument makes the click handler throw.
	 */
	private IPMIDeviceControlInterface deviceStateListener;
	/**
	 * Last power state passed to setCurrentPowerOn; it is read only when the panel unlocks, to
	 * decide which buttons to re-enable.
	 */
	private boolean isCurrentPowerOn;
	
	/**
	 * Set by setAccountPermission; both flags stay false until then, which keeps every button
	 * disabled whenever enablement is recomputed.
	 */
	private boolean isOperatorEnable;
	private boolean isAdministratorEnable;

	public IPMIDevicePowerPanel(IPMIDeviceControlInterface deviceStateListener) {
		this.deviceStateListener = deviceStateListener;

		init();
	}

	public void init() {
		powerOnBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerDownBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		gracefulShutdownBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerCycleBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		powerResetBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		coldResetBtn.setMaximumSize(new Dimension(RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT));
		coldResetBtn.setBackground(java.awt.Color.LIGHT_GRAY);
		coldResetBtn.setForeground(new java.awt.Color(0xC60000));

		setHeaderText("Power Control");

		powerOnBtn.setText("Power ON");
		powerDownBtn.setText("Power Down - Immediate");
		gracefulShutdownBtn.setText("Graceful Shutdown");
		powerCycleBtn.setText("Power Cycle");
		powerResetBtn.setText("Power Reset");
		coldResetBtn.setText("Cold Reset");

		buttonGroup.add(powerOnBtn);
		buttonGroup.add(powerDownBtn);
		buttonGroup.add(gracefulShutdownBtn);
		buttonGroup.add(powerCycleBtn);
		buttonGroup.add(powerResetBtn);
		buttonGroup.add(coldResetBtn);

		// Pinning minimum, preferred and maximum to one size keeps BoxLayout from stretching or
		// shrinking the buttons; cold reset is 120 wide, the others 220.
		fixedButtonDimension(powerOnBtn, 220, 25);
		fixedButtonDimension(powerDownBtn, 220, 25);
		fixedButtonDimension(gracefulShutdownBtn, 220, 25);
		fixedButtonDimension(powerCycleBtn, 220, 25);

		fixedButtonDimension(powerResetBtn, 220, 25);
		fixedButtonDimension(coldResetBtn, 120, 25);

		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));

		bodyInsideLeftPanel.setLayout(new BoxLayout(bodyInsideLeftPanel, BoxLayout.Y_AXIS));

		bodyInsideRightPanel.setLayout(new BoxLayout(bodyInsideRightPanel, BoxLayout.Y_AXIS));

		// The 40-pixel struts indent the left column and separate the two columns; the trailing
		// glue takes up extra width so both columns stay at the left.
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideLeftPanel);
		bodyPanel.add(Box.createHorizontalStrut(40));
		bodyPanel.add(bodyInsideRightPanel);
		bodyPanel.add(Box.createHorizontalGlue());

		// The 10-pixel strut adds a top margin, and the trailing glue pushes the three buttons to
		// the top of the column.
		bodyInsideLeftPanel.add(Box.createVerticalStrut(10));
		bodyInsideLeftPanel.add(powerOnBtn);
		bodyInsideLeftPanel.add(powerDownBtn);
		bodyInsideLeftPanel.add(gracefulShutdownBtn);
		bodyInsideLeftPanel.add(Box.createVerticalGlue());

		bodyInsideRightPanel.add(Box.createVerticalStrut(10));
		bodyInsideRightPanel.add(powerCycleBtn);
		bodyInsideRightPanel.add(powerResetBtn);
		bodyInsideRightPanel.add(coldResetBtn);
		bodyInsideRightPanel.add(Box.createVerticalGlue());

		super.setBodyComponet(bodyPanel, 120);
		// All six buttons share one handler, which tells them apart by the index on the event
		// source.
		powerOnBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		powerDownBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		gracefulShutdownBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		powerCycleBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		powerResetBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		coldResetBtn.addActionListener((ActionEvent e) -> setRadioButtonAction(e));
		
		powerOnBtn.setToolTipText("(Administrator and Operator only) Turn on the power of a managed system.");
		powerDownBtn.setToolTipText("(Administrator and Operator only) Turn off the power of a managed system.");
		gracefulShutdownBtn.setToolTipText("<html>(Administrator and Operator only) This feature has the same function "
			+ "as ¡§shutdown¡¨ in the Windows.<br>Using this feature will cause the managed system to enter the S5 state.</html>");
		powerCycleBtn.setToolTipText("<html>(Administrator and Operator only) Turn off the power of a managed system for a few seconds "
			+ "and then<br>turn on the power of the system again.</html>");
		powerResetBtn.setToolTipText("(Administrator and Operator only) Resets a managed system");
		coldResetBtn.setToolTipText("(Administrator only) Reset the BMC. It is only used for an event when you suspect a system malfunction for example");
	}

	private void fixedButtonDimension(IndexRadioButtion button, int width, int height) {
		button.setMaximumSize(new Dimension(width, height));
		button.setMinimumSize(new Dimension(width, height));
		button.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Handles a click on any power button. The panel is locked and the listener gets
	 * updateState(3, 0) before the confirmation dialog opens. On Yes an information dialog is
	 * shown and the listener gets updateState(4, index), where index is the ACTION_ value, for
	 * example 3 for Power Cycle; the panel is left locked. On No or a closed dialog the panel is
	 * unlocked, the selection cleared and the listener gets updateState(3, 1).
	 */
	private void setRadioButtonAction(ActionEvent e) {

		// Locking first disables all six buttons, so no further click can start a second request
		// while the modal dialogs are open.
		setComponetLocked(true);

		deviceStateListener.updateState(3, 0);
		
		// The cast holds because init registers this handler only on IndexRadioButtion instances.
		IndexRadioButtion sourceBtn = (IndexRadioButtion) e.getSource();
		int index = sourceBtn.getIndex();
		if (index == ACTION_POWER_ON) {
			if (JOptionPane.showConfirmDialog(this, L.t("device.Are_you_sure_to_power_up_the_system"), L.t("device.Request_Confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 0);
			} else {
				// Unlocking runs setCurrentEnable, which selects Power ON when the stored power
				// state is on; clearing the selection afterwards leaves no button selected.
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		} else if (index == ACTION_POWER_DOWN) {
			if (JOptionPane.showConfirmDialog(this, L.t("device.Are_you_sure_to_power_down_the_system"), L.t("device.Request_Confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 1);
			} else {
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		} else if (index == ACTION_GRACEFUL_SHUTDOWN) {
			if (JOptionPane.showConfirmDialog(this, L.t("device.Are_you_sure_to_shutdown_the_system"), L.t("device.Request_Confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 2);
			} else {
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		} else if (index == ACTION_POWER_CYCLE) {
			if (JOptionPane.showConfirmDialog(this, L.t("device.Are_you_sure_that_you_want_to_reboot_the_system"),
					L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 3);
			} else {
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		} else if (index == ACTION_POWER_RESET) {
			if (JOptionPane.showConfirmDialog(this, L.t("device.Are_you_sure_to_reset_the_system"), L.t("device.Request_Confirmation"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 4);
			} else {
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		} else if (index == ACTION_COLD_RESET) {
			if (JOptionPane
					.showConfirmDialog(this,
							L.t("device.Are_you_sure_that_you_want_to_cold_reset_the_BMC_This_session_will_be_terminated"),
							L.t("device.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this,
						L.t("device.Please_wait_for_a_moment_before_using_IPMIView_after_ACPI_System_Status_has_changed"));
				deviceStateListener.updateState(4, 5);
			} else {
				setComponetLocked(false);
				buttonGroup.clearSelection();
				deviceStateListener.updateState(3, 1);
			}
		}

	}

	/**
	 * Recomputes the buttons from the given power state and the permission flags without storing
	 * that state. Power ON is enabled only for an operator while power is off, and the other four
	 * operator buttons only while power is on. Cold reset is enabled only for an administrator
	 * while power is on. Example: privilege 0x03 with power on enables Power Down, Graceful
	 * Shutdown, Power Cycle and Power Reset, and disables Power ON and Cold Reset.
	 */
	public void setCurrentEnable(boolean isCurrentPowerOn) {
		
		buttonGroup.clearSelection();
		// Power ON is shown selected while the system is on, because the selection was cleared
		// just above.
		powerOnBtn.setSelected(isCurrentPowerOn);
		powerOnBtn.setEnabled(isOperatorEnable ?!isCurrentPowerOn:false);
		powerDownBtn.setEnabled(isOperatorEnable ?isCurrentPowerOn:false);
		gracefulShutdownBtn.setEnabled(isOperatorEnable ?isCurrentPowerOn:false);
		powerCycleBtn.setEnabled(isOperatorEnable ?isCurrentPowerOn:false);
		powerResetBtn.setEnabled(isOperatorEnable ?isCurrentPowerOn:false);
		
		coldResetBtn.setEnabled(isAdministratorEnable ?isCurrentPowerOn:false);
	}

	/**
	 * Enables or disables buttons without regard to power state, still capped by permissions:
	 * false disables all six, while true enables the five operator buttons only for an operator
	 * and cold reset only for an administrator.
	 */
	public void setComponentEnable(boolean isEnable) {
		
		boolean isOperatorBtnEnable = isOperatorEnable ?isEnable:false;
		powerOnBtn.setEnabled(isOperatorBtnEnable);
		powerDownBtn.setEnabled(isOperatorBtnEnable);
		gracefulShutdownBtn.setEnabled(isOperatorBtnEnable);
		powerCycleBtn.setEnabled(isOperatorBtnEnable);
		powerResetBtn.setEnabled(isOperatorBtnEnable);
		
		coldResetBtn.setEnabled(isAdministratorEnable?isEnable:false);
	}
	
	/**
	 * Only records the state; the buttons change the next time the panel is unlocked.
	 */
	public void setCurrentPowerOn(boolean isCurrentPowerOn) {
		this.isCurrentPowerOn = isCurrentPowerOn;
	}
	
	/**
	 * Privilege 0x04 sets both flags, 0x03 only the operator flag, and any other value clears
	 * both, so every button stays disabled. The buttons themselves are not refreshed here.
	 */
	public void setAccountPermission(int privilegeNumber) {
		
		isOperatorEnable = (privilegeNumber == 0x03 || privilegeNumber == 0x04);
		isAdministratorEnable = (privilegeNumber == 0x04);
	}

	/**
	 * Locking disables every button; unlocking restores enablement from the stored power state and
	 * the permission flags.
	 */
	@Override
	protected void setComponetLocked(boolean isLock) {
		if (isLock) {
			setComponentEnable(false);
		} else {
			setCurrentEnable(isCurrentPowerOn);
		}
	}

	@Override
	public void setExpanded(boolean isExpanded) {
		
		super.setExpanded(isExpanded);
	}

	/**
	 * Radio button holding a fixed ACTION_ index, set once at construction and read back by
	 * setRadioButtonAction.
	 */
	private class IndexRadioButtion extends JRadioButton {
		private int index;

		public IndexRadioButtion(int index) {
			this.index = index;
		}

		public int getIndex() {
			return this.index;
		}
	}

}
