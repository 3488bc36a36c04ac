/*
 * Drives a BMC firmware update over Redfish and reports to a FlashRedFishInterface listener.
 * getTargetVersion checks the login, stores it in the inherited fields and in interfaceConfig, and
 * reads the running version over IPMI. getImageVersion lets the board GUID pick an image parser,
 * and setConfiguration builds the JSON request. doFlashing checks the request, login and file,
 * then flashes on a worker thread. Of these methods only getTargetVersion fills interfaceConfig,
 * so it must run before doFlashing for the login check and the flash to use the entered address
 * and credentials.
 */
package EvriVex;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

public class FlashFirmwareRedFishControl extends FlashRedFishBaseControl {
 
	public FlashFirmwareRedFishControl(FlashRedFishInterface listener) {
		super(listener);
	}

	/**
	 * Builds the JSON body by concatenation: manager 1 as the target, immediate apply time, and
	 * one OEM BMC block where each flag becomes a bare true or false, so backupImage=false yields
	 * "BackupBMC": false. Until this runs requestBody is null and doFlashing refuses to start.
	 */
	@Override
	protected void setConfiguration(boolean preserveCFG, boolean preserveSDR, boolean preserveSSL, boolean backupImage){
		requestBody = "{"				
			+ "\"Targets\":[\"/redfish/v1/Managers/1\"],"
			+ "\"@Redfish.OperationApplyTime\":\"Immediate\","
			+ "\"Oem\":{"
			+ "\"Supermicro\":{"
			+ "\"BMC\":{"
			+ "\"PreserveCfg\": " + (preserveCFG?"true":"false") + ","
			+ "\"PreserveSdr\": " + (preserveSDR?"true":"false") + ","
			+ "\"PreserveSsl\": " + (preserveSSL?"true":"false") + ","
			+ "\"BackupBMC\": " + (backupImage?"true":"false")
			+ "}"
			+ "}"
			+ "}"
			+"}";
	} 

	/**
	 * An empty address, username or password gives a message and null. Otherwise the values go
	 * both to the login fields checked by checkLogin and to interfaceConfig, which is used for
	 * sessions and flashing. A failed session creation returns null with no message, and the
	 * session is closed right after getDevice.
	 */
	@Override
	protected String getTargetVersion(String loginIP, String loginID, String loginPWD) {

		if (!checkStringNotEmpty(loginIP)) {
			listenser.updateMessage("IP cannot be empty");
			return null;
		}
		if (!checkStringNotEmpty(loginID)) {
			listenser.updateMessage("Username cannot be empty");
			return null;
		}
		if (!checkStringNotEmpty(loginPWD)) {
			listenser.updateMessage("Password cannot be empty");
			return null;
		}

		this.loginIP = loginIP;
		this.loginID = loginID;
		this.loginPWD = loginPWD;

		interfaceConfig.setIp(loginIP);
		interfaceConfig.setUserName(loginID);
		interfaceConfig.setPassword(loginPWD);
		interfaceConfig.setPrivilege((byte)4);

		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(interfaceConfig, globalCommand);
		if (session == null) {
			return null;
		}
	
	   DeviceInfo deviceInfo = globalCommand.getDevice();
	   session.closeSession();

	   // firmwareRevision1 is written in decimal and the other bytes go through
	   // ByteUtility.byteToHex, so revision1 3 with revision2 0x10 gives "3." plus the hex text of
	   // 0x10. A third field from the first auxiliary byte appears only when the device reports an
	   // auxiliary version.
	   if (deviceInfo.usingAuxiliaryFWVesion) {
		  return "" + deviceInfo.firmwareRevision1 + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2) + "."
				+ ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]);
	   } else {
		  return "" + deviceInfo.firmwareRevision1 + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
	   }
	}

	/**
	 * Empty inputs give a message and null. The GUID fetch sits outside the try, so its exceptions
	 * reach the caller, while a parser exception becomes a listener message and null.
	 */
	@Override
	protected String getImageVersion(String ip, String imageFile) throws Exception {
		String version = null;
		if (!checkStringNotEmpty(ip)) {
			listenser.updateMessage("IP cannot be empty");
			return version;
		}
		if (!checkStringNotEmpty(imageFile)) {
			listenser.updateMessage("filename cannot be empty");
			return version;
		}
	
		byte[] GUID = IPMIMessagingCommand.getSystemGUIDByIP(ip);
	
		try {
			// Tests run in order and the first match picks the parser, so reordering branches
			// changes the choice for any GUID that several tests accept. With no match the
			// listener gets a type error and null is returned.
			if(IPMIMessagingCommand.isX12GUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12(imageFile);
			else if(IPMIMessagingCommand.isX12RoTGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12RoT(imageFile);
			else if(IPMIMessagingCommand.isX12RoTHW1GUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12RoTHW1(imageFile);
			else if(IPMIMessagingCommand.isAST2600GUID(GUID))
				version = redfishFlash.checkFirmwareVersionAST2600(imageFile);
			else if(IPMIMessagingCommand.isAST2600HW1GUID(GUID))
				version = redfishFlash.checkFirmwareVersionAST2600HW1(imageFile);
			else if(IPMIMessagingCommand.isH12RoTGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH12RoT(imageFile);
			else if(IPMIMessagingCommand.isH13ROTGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH13RoT(imageFile);
			else if(IPMIMessagingCommand.isH12SSFFGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH12SSFF(imageFile);
			else if(IPMIMessagingCommand.isH12SSFRGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH12SSFR(imageFile);
			else if(IPMIMessagingCommand.isB12RoTHW1GUID(GUID))			
				version = redfishFlash.checkFirmwareVersionB12RoTHW1(imageFile);
			else if(IPMIMessagingCommand.isB12AST2600GUID(GUID))
				version = redfishFlash.checkFirmwareVersionB12AST2600RoTHW1(imageFile);
			else if(IPMIMessagingCommand.isX12DGOGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12DGO(imageFile);
			else if(IPMIMessagingCommand.isAST2600HW1ROT20GUID(GUID))
				version = redfishFlash.checkFirmwareVersionAST2600HW1ROT20(imageFile);
			else if(IPMIMessagingCommand.isB12AST2600MAC1GUID(GUID))
				version = redfishFlash.checkFirmwareVersionB12AST2600MAC1(imageFile);
			else if(IPMIMessagingCommand.isM12GUID(GUID))
				version = redfishFlash.checkFirmwareVersionM12(imageFile);
			else if(IPMIMessagingCommand.isX12AST2600NonRoT(GUID))			
				version = redfishFlash.checkFirmwareVersionX12SDV(imageFile);
			else if(IPMIMessagingCommand.isX12AST2600NonRoTHW1(GUID))			
				version = redfishFlash.checkFirmwareVersionX12STW(imageFile);
			else if(IPMIMessagingCommand.isX12DSCGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12DSC(imageFile);
			else if(IPMIMessagingCommand.isH12SSGGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH12SSG(imageFile);
			else if(IPMIMessagingCommand.isB3ST1GUID(GUID))			
				version = redfishFlash.checkFirmwareVersionB3AST2500(imageFile);
			else if(IPMIMessagingCommand.isX12DGQGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12DGQ(imageFile);
			else if(IPMIMessagingCommand.isH12DSGGUID(GUID))
				version = redfishFlash.checkFirmwareVersionH12DSG(imageFile);
			else if(IPMIMessagingCommand.isHGIMEZZGUID(GUID))
				version = redfishFlash.checkFirmwareVersionHGIMEZZ(imageFile);
			else if(IPMIMessagingCommand.isX13ROTGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX13ROT(imageFile);
			else if(IPMIMessagingCommand.isX13ROTHW1GUID(GUID))
				version = redfishFlash.checkFirmwareVersionX13ROTHW1(imageFile);
			else if(IPMIMessagingCommand.isX13ROT8WAYSGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX13ROT8WAYS(imageFile);
			else if(IPMIMessagingCommand.isX13ROTMAC1GUID(GUID))			
				version = redfishFlash.checkFirmwareVersionX13ROTMAC1(imageFile);	
			else if(IPMIMessagingCommand.isX12SPTGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12SPT(imageFile);
			else if(IPMIMessagingCommand.isB13AST2600RoTGUID(GUID))			
				version = redfishFlash.checkFirmwareVersionB13ROT(imageFile);
			else if(IPMIMessagingCommand.isX12DGUGUID(GUID))
				version = redfishFlash.checkFirmwareVersionX12DGU(imageFile);
			else if(IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(GUID))			
				version = redfishFlash.checkFirmwareVersionMicroBladeCMMAST2600(imageFile);				
			else
				listenser.updateMessage("Target BMC type error");
		} catch (Exception e) {
			listenser.updateMessage(e.getMessage());
		}
		return version;
	}

	/**
	 * Sends state 1, then stops with state 0 if no request body is set, state 2 if the login check
	 * fails, or state 4 if the image path is empty or missing. The flash itself runs on a new
	 * thread, so this method returns at once and later listener calls come from that thread.
	 */
	@Override
	protected void doFlashing() {
		listenser.updateState(1);
		if(!checkStringNotEmpty(requestBody)) {
			listenser.updateState(0);
			return;
		}

		if(!checkLogin()) {
			listenser.updateState(2);
			return;
		}
		if(!checkFileExists()) {
			listenser.updateState(4);
			return;
		}

		Runnable myRunnable = () -> {
		  // A worker exception becomes a listener message through toString, and state 0 follows
		  // whether the flash succeeded or not.
		  try {	
			redfishFlash.flashWorker(interfaceConfig, imageFile, requestBody, true);
		  }
		  catch(Exception exception) {
				listenser.updateMessage(exception.toString());
		  }
		  listenser.updateState(0);  
		};
		new Thread(myRunnable).start();
	}
}
