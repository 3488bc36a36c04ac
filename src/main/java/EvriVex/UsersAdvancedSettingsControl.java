/*
 * Keeps the account lockout settings (threshold, lockout duration, counter reset time) in three
 * fields, reads them from the BMC's Redfish AccountService and writes them back with a PATCH. Each
 * load or save first opens an IPMI session, which must succeed before any Redfish request is sent,
 * and reports progress to the listener through numeric state codes. loadProfile runs on the
 * caller's thread, while saveProfile starts its own thread. The setters let the UI change the
 * stored values before saveProfile sends them.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.redfish.RedfishHttpUtils;
import com.supermicro.redfish.text.AccountLockoutSettingHelper;

import java.util.HashMap;

public class UsersAdvancedSettingsControl {
	private IPMIInterfaceConfig ipmiInterfaceConfig = null;
	private UsersAdvancedSettingsInterface advancedSettingsListener = null;
	private RedfishHttpUtils utils = null;

	/**
	 * The threshold is stored as the raw count read from the service, while duration and counter
	 * hold values converted by getCounterInEnum; all three start at 0.
	 */
	private Integer thresholdEnum = null;
	private Integer durationEnum = null;
	private Integer counterEnum = null;

	public UsersAdvancedSettingsControl(IPMIInterfaceConfig ipmiInterfaceConfig,
			UsersAdvancedSettingsInterface advancedSettingsListener) {
		super();
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
		this.advancedSettingsListener = advancedSettingsListener;

		this.utils = new RedfishHttpUtils();

		this.thresholdEnum = new Integer(0);
		this.durationEnum = new Integer(0);
		this.counterEnum = new Integer(0);
	}

	public int getThresholdEnum() {
		return this.thresholdEnum;
	}

	public int getDurationEnum() {
		return this.durationEnum;
	}

	public int getCounterEnum() {
		return this.counterEnum;
	}

	public void setThresholdEnum(int enumValue) {
		this.thresholdEnum = enumValue;
	}

	public void setDurationEnum(int enumValue) {
		this.durationEnum = enumValue;
	}

	public void setCounterEnum(int enumValue) {
		this.counterEnum = enumValue;
	}

	/**
	 * Lockout counts as enabled only when both threshold and counter are nonzero; for example,
	 * threshold 5 with counter 0 gives false.
	 */
	public boolean isEnabledLockoutControl() {
		return (this.thresholdEnum == 0) ? false
				: ((this.counterEnum == 0) ? false : true);
	}

	/**
	 * Compares the stored enum values, not seconds: counter 2 with duration 3 gives true, counter
	 * 4 with duration 3 gives false.
	 */
	public boolean isValidCounterReset() {
		return (this.counterEnum <= this.durationEnum) ? true : false;
	}

	/**
	 * Loads data required for the Advanced Settings UI component.
	 * 
	 * @param showProgress
	 *            Show progress messages on MainWindow.
	 */
	public void loadProfile(boolean showProgress) {
		this.advancedSettingsListener.updateState(2, true);

		if (showProgress) {
			this.advancedSettingsListener.updateState(
					3, false,
					L.t("user.Loading_Advanced_Settings"));
		}

		ISessionController sessionController = null;
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
		sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
				ipmiMessagingCommand, 30);
		// With no session, failure is reported as code 3 and then code 4, and the method returns
		// without code 0 and with the stored values unchanged.
		if (sessionController == null) {
			this.advancedSettingsListener.updateState(3,
					false, L.t("user.Loading_Advanced_Settings_failed"));
			this.advancedSettingsListener.updateState(4,
					false);
			return;
		}

		String targetUrl = "/redfish/v1/AccountService/";
		targetUrl = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp())
				+ targetUrl;

		try {
			int statusCode = this.utils.sendRedfishGet(ipmiInterfaceConfig, targetUrl);

			// Any status from 200 to 210 counts as success.
			if (200 <= statusCode && statusCode <= 210) {
				HashMap entryValueTable = this.utils.getEntry();

				// Gets counter values required in seconds
				String thresholdString = (String) entryValueTable
						.get("AccountLockoutThreshold");
				String durationString = (String) entryValueTable
						.get("AccountLockoutDuration");
				String counterString = (String) entryValueTable
						.get("AccountLockoutCounterResetAfter");

				// Integer.valueOf throws on a null or non-numeric string, and the catch below
				// reports that as a load failure; because the threshold is assigned first, a bad
				// duration string leaves the new threshold stored with the old duration and
				// counter.
				this.thresholdEnum = Integer.valueOf(thresholdString);
				this.durationEnum = AccountLockoutSettingHelper
						.getCounterInEnum(Integer.valueOf(durationString));
				this.counterEnum = AccountLockoutSettingHelper
						.getCounterInEnum(Integer.valueOf(counterString));

				if (showProgress) {
					this.advancedSettingsListener.updateState(
							3, false,
							L.t("user.Loading_Advanced_Settings_done"));
				}
			} else if (401 != statusCode && 404 != statusCode) {
				// Other error statuses report failure, while 401 and 404 fall through to code 5.
				this.advancedSettingsListener.updateState(3,
						false, L.t("user.Loading_Advanced_Settings_failed"));
			} else {
				// Unauthorized or not found: the feature is not supported.
				this.advancedSettingsListener
						.updateState(5, false);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			this.advancedSettingsListener.updateState(3,
					false, L.t("user.Loading_Advanced_Settings_failed"));
		}

		// Code 0 is sent and the session is closed on every path that opened a session, including
		// the exception path.
		this.advancedSettingsListener.updateState(0, false);
		sessionController.closeSession();
	}

	/**
	 * Saves all changes on the Advanced Settings tab.
	 */
	public void saveProfile() {
		this.advancedSettingsListener.updateState(2, true);
		this.advancedSettingsListener.updateState(3,
				true, L.t("user.Saving_Advanced_Settings"));

		// The request runs on a new thread, so saveProfile returns right after the two starting
		// states.
		Thread thread = new Thread(() -> {
			ISessionController sessionController = null;
			IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(sessionController);
			sessionController = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig,
					ipmiMessagingCommand, 30);
			if (sessionController == null) {
				this.advancedSettingsListener.updateState(
						3, true,
						L.t("user.Saving_Advanced_Settings_failed"));
				this.advancedSettingsListener.updateState(4,
						true);
				return;
			}

			String targetUrl = "/redfish/v1/AccountService/";
			targetUrl = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp())
					+ targetUrl;
			try {
				HashMap valuesToBeModified = new HashMap();
				// The threshold is sent as stored, while duration and counter are turned back into
				// seconds with getCounterInSeconds.
				valuesToBeModified.put("AccountLockoutThreshold", this.thresholdEnum);
				valuesToBeModified.put("AccountLockoutDuration", AccountLockoutSettingHelper
						.getCounterInSeconds(this.durationEnum.intValue()));
				valuesToBeModified.put("AccountLockoutCounterResetAfter", AccountLockoutSettingHelper
						.getCounterInSeconds(this.counterEnum.intValue()));

				// The body fetched from the same URL has the three lockout entries replaced before
				// being sent as the PATCH body.
				String patchBody = this.utils.getPatchBody(ipmiInterfaceConfig, targetUrl);

				String modifiedPatchBody = this.utils.updateEntryValue(patchBody, valuesToBeModified);

				int statusCode = this.utils.sendRedfishPatch(ipmiInterfaceConfig, targetUrl,
						modifiedPatchBody);
				if (200 <= statusCode && statusCode <= 210) {
					this.advancedSettingsListener.updateState(
							3, true,
							L.t("user.Saving_Advanced_Settings_done"));
				} else {
					this.advancedSettingsListener.updateState(
							3, true,
							L.t("user.Saving_Advanced_Settings_failed"));
				}
			} catch (Exception exp) {
				exp.printStackTrace();
				this.advancedSettingsListener.updateState(
						3, true,
						L.t("user.Saving_Advanced_Settings_failed"));
			}

			// Code 1 marks the end of a save, as code 0 does for a load.
			this.advancedSettingsListener.updateState(1, true);
			sessionController.closeSession();
		});

		thread.start();
	}
}
