// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Application and messaging requests: the system GUID, which tells the controller family apart,
 * and the user table. The static is...GUID tests classify a GUID read from a device; they are
 * null-safe and answer false for a GUID they do not recognise.
 */
public class IPMIMessagingCommand {

	private IPMIInterface ipmiInterface;

	public IPMIMessagingCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the system GUID over the session of this command. Returns null when it cannot be read.
	 */
	public byte[] getSystemGUID() {
		return null; // GAP: transport
	}

	/**
	 * Asks the device at the address for its system GUID without a session. Returns null when the
	 * device does not answer, so callers use it as a link check.
	 */
	public static byte[] getSystemGUIDByIP(String ip) {
		return null; // GAP: transport
	}

	/**
	 * As {@link #getSystemGUIDByIP(String)}, with the socket timeout in seconds and the number of retries.
	 */
	public static byte[] getSystemGUIDByIP(String ip, int timeout, int retry) {
		return null; // GAP: transport
	}

	/**
	 * Returns how many user IDs the controller supports, or 0 when it cannot be read.
	 */
	public int getNumberOfAvailableUser() {
		return 0; // GAP: settings
	}

	/**
	 * Returns the name stored for the user ID, or null when it cannot be read.
	 */
	public String getUserNameByID(byte userID) {
		return null; // GAP: settings
	}

	public static boolean is8USuperBladeGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMIAddOnGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMIAspeedGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMIGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMIOnBoardGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMISIMBLGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAMIX9GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2400GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2500GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2500HW1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2600GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2600HW1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isAST2600HW1ROT20GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isATENAspeedGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isATENGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isATENSuperBladeGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isB12AST2600GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isB12AST2600MAC1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isB12RoTHW1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isB13AST2600RoTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isB3ST1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isBeforeX12(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isCB3GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isCMMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH11GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12DSGGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12RoTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12SSFFGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12SSFRGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH12SSGGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isH13ROTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isHGIMEZZGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isJBOD2500GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isJBOF2500GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isM12GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isMicroBladeCMM64MBGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isMicroBladeCMMAST2600GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isMicroBladeCMMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isMicroBladeNodeGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isNormalBladeCMMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isNuvotonGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isOSAGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isOfficeBladeCMMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isP8DTUGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isPOWER9GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isPepperconGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isPepperconNoneKVMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isRenesasATENGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isSAS3_946E90GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isSIMBL(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isTwinBladeCMMGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX11RotGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12AST2600NonRoT(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12AST2600NonRoTHW1(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12DGOGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12DGQGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12DGUGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12DSCGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12RoTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12RoTHW1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX12SPTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX13ROT8WAYSGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX13ROTGUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX13ROTHW1GUID(byte[] guid) {
		return false; // GAP: transport
	}

	public static boolean isX13ROTMAC1GUID(byte[] guid) {
		return false; // GAP: transport
	}
}
