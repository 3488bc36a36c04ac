/*
 * Shared base for Redfish flash controllers. It holds the login fields, image path, request body,
 * an IPMI interface config and a RedfishFlash whose progress callbacks it forwards to the
 * listener. Subclasses use its login, file and connection checks before and after flashing.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.redfish.RedfishFlash;

import java.io.File;

public abstract class FlashRedFishBaseControl implements IPMIDCMOEMCommand.Progress {

	/**
	 * RETRY_LINK_UP of -1 makes checkConnectionState poll with no limit; RETRY_LINK_DOWN of 60
	 * allows 61 polls about one second apart.
	 */
	static final int RETRY_LINK_UP = -1;
	static final int RETRY_LINK_DOWN = 60;

	protected String loginIP;
	protected String loginID;
	protected String loginPWD;
	protected String imageFile;
	protected String requestBody;
	
	protected IPMIInterfaceConfig interfaceConfig;
	protected FlashRedFishInterface listenser;
	protected RedfishFlash redfishFlash;
	
	public FlashRedFishBaseControl(FlashRedFishInterface listener) {
		this.listenser = listener;
		init();
	}

	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}

	public void setLoginUsername(String loginID) {
		this.loginID = loginID;
	}

	public void setLoginPassword(String loginPWD) {
		this.loginPWD = loginPWD;
	}

	public void setFirmwareFile(String imageFile) {
		this.imageFile = imageFile;
	}
	
	/**
	 * Progress callbacks from RedfishFlash, registered in init, reach the listener here; the
	 * remaining-time callback is ignored.
	 */
	@Override
	public void setValue(int value) {
		listenser.updateProgress(value);
	}

	@Override
	public void message(String message) {
		listenser.updateMessage(message);
	}

	@Override
	public void left(long seconds) {}

	protected abstract String getTargetVersion(String loginIP, String loginID, String loginPWD);
	protected abstract String getImageVersion(String ip, String fileName) throws Exception;
	protected abstract void setConfiguration(boolean preserveCFG, boolean preserveSDR, boolean preserveSSL, boolean backupImage);
	protected abstract void doFlashing();

	/**
	 * Sends the display state from a separate thread, then waits for the requested link
	 * transitions. If both flags are false it reports ready at once, and with waitLinkUp set the
	 * call blocks until the device answers.
	 */
	protected boolean checkConnectionRecovery(String ip, int displayState, boolean waitLinkUp, boolean waitLinkDown) {
		boolean ret = false;
		asyncNotifyMessage(displayState);
		// link up is only awaited once the requested link down has been seen
		if ((!waitLinkDown || checkConnectionState(false, ip, RETRY_LINK_DOWN))
				&& (!waitLinkUp || checkConnectionState(true, ip, RETRY_LINK_UP))) {
			ret = true;
		}
		if (ret) {
			listenser.updateMessage("Device is ready now.");
		} else {
			listenser.updateMessage("Device connection recover failed.");
		}
		return ret;
	}

	protected boolean checkConnectionState(boolean checkState, String ip, int retry) {
		int count = 0;
		boolean ret = false;
		if (checkState) {
			listenser.updateMessage("Wait for Link up ...");
		} else {
			listenser.updateMessage("Wait for Link down ...");
		}
		// Link down means getSystemGUIDByIP returned null, and link up means it returned a GUID.
		// With retry 60, count runs from 0 to 60 in the condition, so the body runs 61 times,
		// while a negative retry keeps the condition true. An interrupted sleep is printed and
		// polling continues.
		do {
			byte[] GUID = IPMIMessagingCommand.getSystemGUIDByIP(ip);
			if (!checkState && null == GUID) {
				ret = true;
				break;
			}
			if (checkState && null != GUID) {
				ret = true;
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (count++ < retry || retry < 0);
		return ret;
	}

	/**
	 * Needs all three login fields non-empty but opens the session from interfaceConfig. Success
	 * means startup returned non-null, and any session created is closed before returning.
	 */
	protected boolean checkLogin() {
		boolean ret = false;
		ISessionController session = null;
		if (checkStringNotEmpty(loginIP) && checkStringNotEmpty(loginID) && checkStringNotEmpty(loginPWD)) {
			session = IPMIVersion.getSessionController(interfaceConfig);
			if (session != null && session.startup(interfaceConfig) != null) {
				ret = true;
			}
		}
		if (session != null) {
			session.closeSession();
		}
		return ret;
	}

	/**
	 * True only for a non-empty path that File.exists accepts, which includes directories.
	 */
	protected boolean checkFileExists()  {
		boolean ret = false;
		if(checkStringNotEmpty(imageFile)) {
			File f = new File(imageFile);
			if(f != null && f.exists()) {
				ret = true;
			}
		}
		return ret;
	}

	protected boolean checkStringNotEmpty(String data) {
		boolean ret = false;
		if (data != null && !data.isEmpty()) {
			ret = true;
		}
		return ret;
	}

	private void init() {
		loginIP = null;
		loginID = null;
		loginPWD = null;
		imageFile = null;
		requestBody = null;

		interfaceConfig = new IPMIInterfaceConfig();
		redfishFlash = new RedfishFlash();
		redfishFlash.setProgress(this);
	}

	/**
	 * Each call starts its own thread, so the state update may reach the listener after messages
	 * sent later from the calling thread.
	 */
	private void asyncNotifyMessage(int displayState) {
		Runnable myRunnable = () -> {
			listenser.updateState(displayState);
		};
		new Thread(myRunnable).start();
	}
}
