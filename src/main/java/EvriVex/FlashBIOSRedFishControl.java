/*
 * Runs a BIOS update of a remote server through Redfish, and uses short IPMI sessions to read the
 * running BIOS version, check the chosen image and power the host down. One of two
 * setConfiguration overloads fills the inherited requestBody. getTargetVersion stores the login
 * and reads the installed version, and getImageVersion checks the image's board ID against the
 * target. doFlashing checks the body, the login and the file on the caller's thread, then powers
 * off if needed and uploads on a new thread. The session-based helpers each open their own session
 * and close it before a normal return, and progress goes to the listenser field as messages and
 * numeric states.
 */
package EvriVex;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.IPMIBMCFileCommand;
import com.supermicro.ipmi.IPMIChassisCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMIX9BIOSOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.redfish.RedfishHttpUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Fills the inherited hooks with BIOS-specific work; requestBody written by setConfiguration is
 * what doFlashing later sends, so one of the overloads must run before doFlashing or it stops at
 * state 0.
 */
public class FlashBIOSRedFishControl extends FlashRedFishBaseControl {

	public FlashBIOSRedFishControl(FlashRedFishInterface control) {
		super(control);
	}

	/**
	 * Builds the four-option body used when the device lacks the extended options; preserveImage
	 * is sent under the key BackupBIOS, so with all flags false the BIOS object reads PreserveME
	 * false, PreserveNVRAM false, PreserveSMBIOS false, BackupBIOS false.
	 */
	@Override
	protected void setConfiguration(boolean preserveME,
			boolean preserveNVRAM, boolean preserveSMBIOS, boolean preserveImage) {
		requestBody = "{\"Targets\": [\"/redfish/v1/Systems/1/Bios\"],\r\n" + 
				"\"@Redfish.OperationApplyTime\": \"Immediate\",\r\n" + 
				"\"Oem\": {\"Supermicro\": {\"BIOS\":{\"PreserveME\": "+(preserveME?"true":"false")+",\"PreserveNVRAM\": "+(preserveNVRAM?"true":"false")+",\"PreserveSMBIOS\": "
				+(preserveSMBIOS?"true":"false")+",\"BackupBIOS\": "+(preserveImage?"true":"false")+"}}}}";
	}
	
	/**
	 * Builds the nine-option body with the same target and immediate apply time; booleans are
	 * concatenated directly, so they print as true or false. The parameter names differ from the
	 * keys: preservePEHKey goes to PreserveOA and preserveSCDefaultKey goes to PreserveSECBOOTKEY.
	 */
	protected void setConfiguration(boolean preserveME,
			boolean preserveNVRAM, boolean preserveSMBIOS, boolean preserveImage,
			boolean preservePEHKey, boolean preserveSetupCfg, boolean preserveSetupPWD, boolean preserveSCDefaultKey, boolean preserveBootCfg) {
		requestBody = "{\"Targets\":[\"/redfish/v1/Systems/1/Bios\"],\r\n" + 
				"\"@Redfish.OperationApplyTime\":\"Immediate\",\r\n" + 
				"\"Oem\":{\"Supermicro\":{\"BIOS\":{\"PreserveME\":"+ preserveME+",\r\n" + 
				"\"PreserveNVRAM\":"+ preserveNVRAM+",\r\n" + 
				"\"PreserveSMBIOS\":"+ preserveSMBIOS+",\r\n" + 
				"\"PreserveOA\":"+ preservePEHKey+",\r\n" + 
				"\"PreserveSETUPCONF\":"+ preserveSetupCfg+",\r\n" + 
				"\"PreserveSETUPPWD\":"+ preserveSetupPWD+",\r\n" +				
				"\"PreserveSECBOOTKEY\":"+ preserveSCDefaultKey+",\r\n" +
				"\"PreserveBOOTCONF\":"+ preserveBootCfg+",\r\n" +
				"\"BackupBIOS\":"+ preserveImage+"}}}}";
	}

	/**
	 * Fields are checked in the order IP, username, password, and only the first empty one is
	 * reported before null is returned. No session means null with no message. A date of "D" with
	 * version bytes " 1.2 " gives "D Rev 1.2", and without a date the result is null even if the
	 * version was read.
	 */
	@Override
	protected String getTargetVersion(String ip, String username, String password) {
		if (!checkStringNotEmpty(ip)) {
			listenser.updateMessage("IP cannot be empty");
			return null;
		}
		if (!checkStringNotEmpty(username)) {
			listenser.updateMessage("Username cannot be empty");
			return null;
		}
		if (!checkStringNotEmpty(password)) {
			listenser.updateMessage("Password cannot be empty");
			return null;
		}
		// The credentials are stored before any session is tried, so they stay set even when the
		// session or the reads fail.
		loginIP = ip;
		loginID = username;
		loginPWD = password;
		
		interfaceConfig.setIp(ip);
		interfaceConfig.setUserName(username);
		interfaceConfig.setPassword(password);
		interfaceConfig.setPrivilege((byte) 4);
		IPMIOEMCommand command = new IPMIOEMCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null == session) {
			return null;
		}
		String date = null;
		String ver = null;
		try {
			byte[] dateBytes = command.getBiosDate();
			byte[] versionBytes = command.getBiosVer();
			if (null != dateBytes) {
				date = new String(dateBytes);
			}
			if (null != versionBytes) {
				ver = new String(versionBytes);
			}
		} catch (IPMIException e) {
			listenser.updateMessage(e.getMessage());
		}
		// Closing sits after the try block so the session is released on success and after an
		// IPMIException alike.
		session.closeSession();
		if (date == null) {
			return null;
		}
		return date + (ver == null ? "" : (" Rev " + ver.trim()));
	}

	@Override
	protected String getImageVersion(String ip, String filename) throws Exception {
		if (!checkLogin()) {
			// State 2 asks for the login; the check goes on only once that has succeeded.
			listenser.updateState(2);
			if (!checkLogin()) {
				return null;
			}
		}

		if (!checkStringNotEmpty(filename)) {
			listenser.updateMessage("filename cannot be empty");
			return null;
		}
		
		// getBiosInfo runs first in its own session, then getTargetBoardID opens a second one; a
		// null from either is turned into a message by checkBoardID. Unlike getTargetVersion, the
		// image revision is not trimmed.
		IPMIX9BIOSOEMCommand.BIOSInfo biosinfo = getBiosInfo(filename);
		if (checkBoardID(biosinfo, getTargetBoardID())) {// image is valid and its board ID matches the target's
			return biosinfo.date + (biosinfo.ver == null ? "" : (" Rev " + biosinfo.ver));
		} else {
			return null;
		}
	}
	
	
	/**
	 * Reads the HII version from the BMC's REST endpoint and falls back to "00.00" when the
	 * request, the entry map or the key is missing, so callers can call equals on the result
	 * without a null check.
	 */
	protected String getHIIVersion() {
		String url = "https://" + interfaceConfig.getIp() + "/restapi/smci/BmcInfo/";
		RedfishHttpUtils https = new RedfishHttpUtils();
		try {
			// A failed request is ignored, and the entry map is still read; any failure there also
			// leaves the fallback in effect.
			https.sendRedfishGet(interfaceConfig, url);;
		} catch (Exception e) {
		}
		HashMap<String, String> mapReturn = null;
		try {
			mapReturn = https.getEntry();
		} catch (Exception e) {
			
		}

		String HIIVer = null;
		if (mapReturn != null) {
			HIIVer = mapReturn.get("InternalFwVersion/NewHII");
		}
		if (HIIVer == null) {
			HIIVer = "00.00";
		}

		return HIIVer;
	}

	/**
	 * The checks run on the caller's thread, while power-off and upload run on a new thread;
	 * setPowerOff calls SwingUtilities.invokeAndWait, which cannot be called from the Swing event
	 * thread, so that work must stay off it.
	 */
	@Override
	protected void doFlashing() {
		// States seen here: 1 on entry, 0 for an empty body or a failed flash, 2 when not logged in,
		// 4 for a missing file, 3 when power-off fails, 7 when the flash is done.
		listenser.updateState(1);
		if (!checkStringNotEmpty(requestBody)) {
			listenser.updateState(0);
			return;
		}

		if (!checkLogin()) {
			listenser.updateState(2);
			return;
		}

		if (!checkFileExists()) {
			listenser.updateState(4);
			return;
		}
		
		new Thread(() -> {
			// Only hosts whose system GUID matches checkRoTModel are powered off first; all others
			// are flashed with the host in its current power state.
			if (checkRoTModel()) {
				if (!setPowerOff()) {
					listenser.updateState(3);
					return;
				}
			}

			try {
				redfishFlash.flashWorker(interfaceConfig, imageFile, requestBody, false);
			} catch (Exception e) {
				// A failed flash is told, and the dialog is usable again as after a failed firmware flash.
				e.printStackTrace();
				listenser.updateMessage(e.toString());
				listenser.updateState(0);
				return;
			}
			listenser.updateState(7);
		}).start();
		

	}
	
	/**
	 * Tries to parse the image with 8192 and, only if that yields null, with 10240; any exception
	 * is swallowed, so null stands for both an unreadable file and a failed session.
	 */
	private IPMIX9BIOSOEMCommand.BIOSInfo getBiosInfo(String filename) {
		IPMIX9BIOSOEMCommand command = new IPMIX9BIOSOEMCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null == session) {
			return null;
		}
		IPMIX9BIOSOEMCommand.BIOSInfo retInfo = null;
		try {
			retInfo = command.checkBIOSImage(filename, false, 8192);
			if (retInfo == null) {
				retInfo = command.checkBIOSImage(filename, false, 10240);
			}
		} catch (Exception e) {
		}
		session.closeSession();
		return retInfo;
	}
	
	/**
	 * Returns the BMC's product ID bytes, or null when no session can be opened.
	 */
	private byte[] getTargetBoardID() {
		IPMIOEMCommand command = new IPMIOEMCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null == session) {
			return null;
		}
		byte[] result = command.getProductID();
		session.closeSession();
		return result;
	}
	
	/**
	 * Reads two bytes at offset 8 of a file fetched from the BMC and converts them to an int;
	 * returns -1 when no session opens or any step throws, including a reply shorter than ten
	 * bytes.
	 */
	@SuppressWarnings("unused")
	private int getTargetOFID() {
		int result = -1;
		IPMIBMCFileCommand command = new IPMIBMCFileCommand (null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null != session) {
			try {
				byte[] res = new byte[2];
				System.arraycopy(command.generalFileDownloadbyArray((byte) 21, false, false), 8, res, 0, 2);
				result = ByteUtility.twoBytesToIntLSB(res);
			} catch (Exception e) {
			}
			session.closeSession();
		}
		return result;
	}

	private int getImageOFID(String filename) throws Exception {
		return new IPMIX9BIOSOEMCommand(null).checkBIOSImageOFID(filename);
	}
	
	/**
	 * Rejects only a positive image ID larger than the target's: target 3 and image 5 gives false,
	 * image 0 or below always passes.
	 */
	private boolean checkOFID(int tofid, int iofid) {
		if (iofid > 0) {
			if (iofid > tofid) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only the first two bytes of each ID are compared, so both arrays need at least two bytes. On
	 * a mismatch the message shows the image ID first and the BMC ID second, both as hex.
	 */
	private boolean checkBoardID(IPMIX9BIOSOEMCommand.BIOSInfo info, byte[] targetBoardID) {
		if (null == info) {
			listenser.updateMessage("BIOS File is invalid");
			return false;
		}
		if (null == targetBoardID) {
			listenser.updateMessage("Cannot get BIOS board ID");
			return false;
		}
		if (targetBoardID[0] == info.boardID[0] &&
			targetBoardID[1] == info.boardID[1]) {
			return true;
		}
		String imageBoardID = ByteUtility.bytesToHex(info.boardID);
		String BMCBoardID = ByteUtility.bytesToHex(targetBoardID);
		listenser.updateMessage("BIOS File invalid (Board ID mismatch. (" 
									+ imageBoardID + ")"
									+ "(" + BMCBoardID + "))");
		return false;
	}
	
	/**
	 * True when the system GUID matches any of the listed model predicates; false when no session
	 * can be opened.
	 */
	private boolean checkRoTModel() {
		boolean result = false;
		IPMIMessagingCommand command = new IPMIMessagingCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null == session) {
			return false;
		}
		byte[] systemGUID = command.getSystemGUID();
		result = IPMIMessagingCommand.isAST2600GUID(systemGUID) 
				|| IPMIMessagingCommand.isX12RoTGUID(systemGUID) 
				|| IPMIMessagingCommand.isX12RoTHW1GUID(systemGUID)
				|| IPMIMessagingCommand.isX12DGOGUID(systemGUID)
				|| IPMIMessagingCommand.isH12RoTGUID(systemGUID)
				|| IPMIMessagingCommand.isH13ROTGUID(systemGUID)
				|| IPMIMessagingCommand.isH12SSFFGUID(systemGUID)
				|| IPMIMessagingCommand.isH12SSFRGUID(systemGUID)
				|| IPMIMessagingCommand.isH12SSGGUID(systemGUID)
				|| IPMIMessagingCommand.isH12DSGGUID(systemGUID)
				|| IPMIMessagingCommand.isB12AST2600GUID(systemGUID)
				|| IPMIMessagingCommand.isB12AST2600MAC1GUID(systemGUID)
				|| IPMIMessagingCommand.isB13AST2600RoTGUID(systemGUID)
				|| IPMIMessagingCommand.isAST2600HW1ROT20GUID(systemGUID)
				|| IPMIMessagingCommand.isX12DSCGUID(systemGUID)
				|| IPMIMessagingCommand.isX12DGQGUID(systemGUID)
				|| IPMIMessagingCommand.isX13ROTGUID(systemGUID)
				|| IPMIMessagingCommand.isX13ROTHW1GUID(systemGUID)
				|| IPMIMessagingCommand.isX13ROTMAC1GUID(systemGUID)
				|| IPMIMessagingCommand.isX13ROT8WAYSGUID(systemGUID)
				|| IPMIMessagingCommand.isX12SPTGUID(systemGUID)
				|| IPMIMessagingCommand.isX12DGUGUID(systemGUID);
				
		session.closeSession();
		return result;
	}
	/**
	 * An already-off host returns true with no power command, and a refused power-down returns
	 * false. Otherwise four messages are shown 2 s apart (8 s), and the power state is then polled
	 * for up to 30 s. The final message and a 2 s pause follow in every case, so the worst case is
	 * about 40 s.
	 */
	private boolean setPowerOff() {
		boolean result = false;
		IPMIChassisCommand command = new IPMIChassisCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, command);
		if (null != session) {
			try {
				if (command.isPowerOn()) {
					if (!command.powerDown()) {
						result = false;
					} else {
						SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Update BIOS image requries system power off"));
						Thread.sleep(2000);
						SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Going to force shutdown the system"));
						Thread.sleep(2000);
						SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Detecting system power status"));
						Thread.sleep(2000);
						SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Wait for Power off ..."));
						Thread.sleep(2000);
						// poll the power state for up to 30 seconds
						for (int index = 0; index < 30; index++) {
							Thread.sleep(1000);
							if (!command.isPowerOn()) {
								result = true;
								break;
							}
						}
					}
				} else {
					result = true;
				}
			} catch (IPMIException | InterruptedException | InvocationTargetException e1) {
				result = false;
			}

			session.closeSession();
		}
		// This runs even when no session was opened, so that case also shows "Can not shut down
		// this system".
		try {
			if (result) {
				SwingUtilities.invokeAndWait(() -> listenser.updateMessage("System power status: off"));
			} else {
				SwingUtilities.invokeAndWait(() -> listenser.updateMessage("Can not shut down this system"));	
			}
			Thread.sleep(2000);
		} catch (InvocationTargetException | InterruptedException e) {
			listenser.updateMessage(e.getMessage());
		}
		return result;
	}
}
