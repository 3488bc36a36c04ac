/*
 * Shows and controls one IPMI device: UID, fan, boot and power sub-panels are stacked above an
 * info panel. init builds the connection config from a session and creates the controller, which
 * gets this view as its callback. reload asks the controller for system data and, depending on
 * privilege, for fan, UID and boot data, and a timer repeats it every five seconds. updateState
 * takes numeric codes that either forward a user action to the controller or show a reply in the
 * sub-panels and the bottom message label. init must run before reload, the timer or updateState,
 * because the controller and the label are only set there.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDeviceView extends JPanel implements IPMIDeviceControlInterface, ComboTabListener{
	private JPanel controlPanel = new JPanel();
	private JLabel mainWindowToolbarBottomMessage;

	private IPMIDeviceFanPanel fanControlPanel = new IPMIDeviceFanPanel(this);
	private IPMIDeviceUidPanel uidControlPanel = new IPMIDeviceUidPanel(this);
	private IPMIDevicePowerPanel powerControlPanel = new IPMIDevicePowerPanel(this);
	private IPMIDeviceBootPanel bootControlPanel = new IPMIDeviceBootPanel(this);
	private IPMIDeviceInfoPanel infoPanel = new IPMIDeviceInfoPanel();

	private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
	private IPMIDeviceControl controller;
	private ComboTabListener comboTabListener;

	private Timer pollingTimer;

	private boolean isOperatorEnable;
	private boolean isAdministratorEnable;

	public IPMIDeviceView(ComboTabListener listener) {
		super();
		setLayout(new BorderLayout());
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.add(uidControlPanel);
		controlPanel.add(fanControlPanel);
		controlPanel.add(bootControlPanel);
		controlPanel.add(powerControlPanel);
		// The power section starts collapsed, while the other three sub-panels keep their
		// defaults.
		powerControlPanel.setExpanded(false);
		this.comboTabListener = listener;

		add(controlPanel, BorderLayout.NORTH);
		add(infoPanel, BorderLayout.CENTER);
	}

	public void init(CSession session, JLabel mainWindowToolbarBottomMessage) {
		interfaceConfig.setIp(session.SIP);
		interfaceConfig.setUserName(session.userID);
		interfaceConfig.setPassword(new String(session.UserPassword));
		// Only the first entry of MaxLevel is used as the session privilege.
		interfaceConfig.setPrivilege(session.MaxLevel[0]);
		interfaceConfig.setSmcRAKP(session.isSMCRAKP);

		this.mainWindowToolbarBottomMessage = mainWindowToolbarBottomMessage;
		controller = new IPMIDeviceControl(interfaceConfig, this);
		
		// set user account permission to power component
		{
			// The power panel gets the raw privilege and applies its own permission rule, so
			// setSubPanelEnable does not gate it by the operator or administrator flags.
			powerControlPanel.setAccountPermission(interfaceConfig.getPrivilege());
		}
		
		// privilege 4 = administrator, 3 = operator
		isOperatorEnable = interfaceConfig.getPrivilege() == 4 ||
				interfaceConfig.getPrivilege() == 3;

		// For example, privilege 3 gives operator true and administrator false, so fan and UID
		// stay locked while boot can be unlocked; privilege 2 locks fan, UID and boot.
		isAdministratorEnable = interfaceConfig.getPrivilege() == 4;
	}

	/**
	 * 
	 * Start the auto polling data
	 * 
	 */
	public void startTimer() {
		// The null check means a second call while polling is running adds no extra schedule.
		if (pollingTimer == null) {
			pollingTimer = new Timer();
			// The first run is immediate (delay 0), then it repeats every 5000 ms on the timer's
			// own thread.
			pollingTimer.schedule(new PollingTask(), 0, 1000 * 5);
		}
	}

	/**
	 * 
	 * Stop the auto polling data
	 * 
	 */
	public void stopTimer() {
		if (pollingTimer != null) {
			pollingTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so the reference is cleared and
			// startTimer builds a fresh one.
			pollingTimer = null;
		}
	}

	/**
	 * 
	 * Request information to control node
	 * 
	 */
	public synchronized void reload(boolean progress) {
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
		comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
		// Only a manual refresh locks the sub-panels; polled reloads pass false and leave them as
		// they are.
		if (progress)
			setSubPanelEnable(false);

		controller.getSystemInformation();

		// Fan and UID data are only requested for administrators, and boot data for operators or
		// administrators, matching the locks in setSubPanelEnable.
		if(isAdministratorEnable)
		{
			controller.getFanCapability();
			controller.getFanSpeed();
			controller.getUidMode();
		}
		
		if (isOperatorEnable) {
			controller.getBootOption();
		}
	}

	private void setSubPanelEnable(boolean is) {
		// Unlocking with is true still keeps a panel locked when the privilege forbids it, for
		// example fan and UID for an operator; the power panel follows is alone.
		fanControlPanel.setComponetLocked(!isAdministratorEnable ? true : !is);
		uidControlPanel.setComponetLocked(!isAdministratorEnable ? true : !is);
		powerControlPanel.setComponetLocked(!is);
		bootControlPanel.setComponetLocked(!isOperatorEnable ? true : !is);
	}

	public static void main(String[] args) {
	}

	/**
	 * 
	 * Polling task
	 * 
	 * 
	 */
	private class PollingTask extends TimerTask {

		@Override
		public void run() {
			// Each tick runs a silent reload with progress false.
			reload(false);
		}

	}

	@Override
	public void updateState(int what, Integer... arg) {
		// Codes 0, 1 and 2 report request progress: running, done, or error.
		if (what == 1) {
			mainWindowToolbarBottomMessage.setText("running");
		} else if (what == 0) {
			mainWindowToolbarBottomMessage.setText("done");
			infoPanel.updateInfo(controller.getDeviceProfile());
			powerControlPanel.setCurrentPowerOn(controller.getDeviceProfile().isPowerState());
			powerControlPanel.setCurrentEnable(controller.getDeviceProfile().isPowerState());
			setSubPanelEnable(true);
			// The toolbar reset is delayed by 500 ms on a separate thread so the caller is not
			// blocked; an interrupt only makes the reset come sooner.
			new Thread(() -> {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
			}).start();

		} else if (what == 2) {
			mainWindowToolbarBottomMessage.setText("error");
			setSubPanelEnable(true);
		} else if (what == 3) {
			// Every code that takes an argument ignores the call when arg or its first element is
			// null.
			if (arg != null && arg[0] != null) {
				// A value of 1 resumes polling and unlocks the panels; any other value stops
				// polling and locks them.
				if (arg[0].intValue() == 1) {
					startTimer();
					setSubPanelEnable(true);
				} else {
					stopTimer();
					setSubPanelEnable(false);
				}
			}
		} else if (what == 4) {
			if (arg != null && arg[0] != null) {
				controller.setChassisPowerState(arg[0]);
			}
		} else if (what == 5) {
			if (arg != null && arg[0] != null) {
				String msg = "";
				// Each power action becomes a localized message, and an unmatched action leaves it
				// empty. POWER_RESET and COLD_RESET share one text.
				switch (arg[0]) {
				case IPMIDevicePowerPanel.ACTION_POWER_ON:
					msg = L.t("device.power-up_command_was_sent");
					break;
				case IPMIDevicePowerPanel.ACTION_POWER_DOWN:
					msg = L.t("device.sending_the_power-down_command");
					break;
				case IPMIDevicePowerPanel.ACTION_GRACEFUL_SHUTDOWN:
					msg = L.t("device.graceful_shutdown_command_was_sent");
					break;
				case IPMIDevicePowerPanel.ACTION_POWER_CYCLE:
					msg = L.t("device.power-cycle_command_was_sent");
					break;
				case IPMIDevicePowerPanel.ACTION_POWER_RESET:
					msg = L.t("device.reset_command_was_sent");
					break;
				case IPMIDevicePowerPanel.ACTION_COLD_RESET:
					msg = L.t("device.reset_command_was_sent");
					break;
				}
				mainWindowToolbarBottomMessage.setText(msg);
				// The power panel is disabled and polling is restarted (a no-op if it is already
				// running), so a later poll's done reply re-enables it from the new power state.
				powerControlPanel.setComponentEnable(false);
				startTimer();
			}
		} else if (what == 8) {
			if (arg != null && arg[0] != null) {
				controller.setUidMode(arg[0].intValue() == 1);
			}
		} else if (what == 6) {
			if (arg != null && arg[0] != null) {
				uidControlPanel.setUidState(arg[0].intValue() == 1);
				uidControlPanel.setComponetLocked(!isAdministratorEnable);
			}
		} else if (what == 9) {
			if (arg != null && arg[0] != null) {
				// byteValue keeps only the low 8 bits of the capability value.
				fanControlPanel.setFanModeCapability(arg[0].byteValue());
			}

		} else if (what == 10) {
			if (arg != null && arg[0] != null) {
				fanControlPanel.setFanMode(arg[0]);
			}
		} else if (what == 12) {
			if (arg != null && arg[0] != null) {
				controller.setFanSpeed(arg[0]);
			}
		} else if (what == 11) {
			if (arg != null && arg[0] != null) {
				mainWindowToolbarBottomMessage.setText("Set FAN speed " + (arg[0].intValue() == 1 ? "done" : "fail"));
				// After a fan speed result, the capability is reapplied from the controller's
				// stored device profile.
				fanControlPanel.setFanModeCapability(controller.getDeviceProfile().getFanSpeedCapability());
			}
		} else if (what == 7) {
			if (arg != null && arg[0] != null) {
				mainWindowToolbarBottomMessage
						.setText((arg[0].intValue() == 1 ? "Enable" : "Disable") + " UID " + (arg[1].intValue() == 1 ? "done" : "fail"));
				uidControlPanel.setComponetLocked(!isAdministratorEnable);
			}
		} else if (what == 13) {
			if (arg != null && arg[0] != null) {
				bootControlPanel.setBootoption(arg[0]);
				bootControlPanel.setComponetLocked(!isOperatorEnable);
			}
		} else if (what == 15) {
			if (arg != null && arg[0] != null) {
				mainWindowToolbarBottomMessage.setText("Set BootOption ...");
				controller.setBootOption(arg[0]);
			}

		} else if (what == 14) {
			if (arg != null && arg[0] != null) {
				bootControlPanel.setComponetLocked(!isOperatorEnable);
				// A null current boot option is reported as clearing the next boot option.
				String msg = bootControlPanel.getCurrentBootoption() == null ? "Clear next Bootoption"
						: "Set BootOption to " + bootControlPanel.getCurrentBootoption();
				mainWindowToolbarBottomMessage.setText(msg + " " + (arg[0].intValue() == 1 ? "done" : "fail"));
			}

		}
	}

	@Override
	public void toolbarAction(int command) {

		// The restarted timer fires at once, so a manual refresh is followed immediately by a
		// polled reload and then one every five seconds.
		if (command == ComboTab.BUTTON_REFRESH) {
			stopTimer();
			reload(true);
			startTimer();
		}
	}
}
