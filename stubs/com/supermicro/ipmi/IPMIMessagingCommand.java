// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Application and messaging requests: the system GUID, which tells the controller family apart,
 * and the user table. The static is...GUID tests classify a GUID read from a device; they are
 * null-safe and answer false for a GUID they do not recognise.
 */
public class IPMIMessagingCommand {

	private IPMIInterface ipmiInterface;

	/**
	 * The GUID rule of this library: a system GUID names a board family when its byte 14 (as
	 * the device sends it in the Get System GUID reply) is {@value #FAMILY_MARKER}; its byte 15 is
	 * then the family number below. Every other GUID belongs to no family, and all is...GUID tests
	 * answer false for it. Each family has its own number, so exactly one family test is true for a
	 * family GUID; isCMMGUID covers the three blade CMM families, and isBeforeX12 is false only for
	 * the X12 and later families listed in X12_OR_LATER (a GUID of no family, or none, counts as
	 * before X12, so that its controller's licence is asked).
	 */
	public static final int FAMILY_MARKER = 0xFA;

	public static final int OSA = 0x01;
	public static final int PEPPERCON = 0x02;
	public static final int PEPPERCONNONEKVM = 0x03;
	public static final int NORMALBLADECMM = 0x04;
	public static final int OFFICEBLADECMM = 0x05;
	public static final int TWINBLADECMM = 0x06;
	public static final int AMI = 0x07;
	public static final int AMISIMBL = 0x08;
	public static final int ATEN = 0x09;
	public static final int SIMBL = 0x0A;
	public static final int AMIX9 = 0x0B;
	public static final int ATENASPEED = 0x0C;
	public static final int AMIASPEED = 0x0D;
	public static final int MICROBLADENODE = 0x0E;
	public static final int MICROBLADECMM = 0x0F;
	public static final int MICROBLADECMM64MB = 0x10;
	public static final int MICROBLADECMMAST2600 = 0x11;
	public static final int ATENSUPERBLADE = 0x12;
	public static final int SAS3_946E90 = 0x13;
	public static final int AST2400 = 0x14;
	public static final int AST2500 = 0x15;
	public static final int F_8USUPERBLADE = 0x16;
	public static final int AST2500HW1 = 0x17;
	public static final int X11ROT = 0x18;
	public static final int X12 = 0x19;
	public static final int X12ROT = 0x1A;
	public static final int X12ROTHW1 = 0x1B;
	public static final int X12AST2600NONROT = 0x1C;
	public static final int AST2600 = 0x1D;
	public static final int AST2600HW1 = 0x1E;
	public static final int AST2600HW1ROT20 = 0x1F;
	public static final int X12SPT = 0x20;
	public static final int X12DGU = 0x21;
	public static final int B12ROTHW1 = 0x22;
	public static final int B13AST2600ROT = 0x23;
	public static final int B12AST2600 = 0x24;
	public static final int B12AST2600MAC1 = 0x25;
	public static final int H11 = 0x26;
	public static final int H12 = 0x27;
	public static final int H12ROT = 0x28;
	public static final int H12SSFF = 0x29;
	public static final int H12SSFR = 0x2A;
	public static final int H12SSG = 0x2B;
	public static final int H12DSG = 0x2C;
	public static final int H13ROT = 0x2D;
	public static final int X12DGO = 0x2E;
	public static final int P8DTU = 0x2F;
	public static final int POWER9 = 0x30;
	public static final int CB3 = 0x31;
	public static final int NUVOTON = 0x32;
	public static final int JBOF2500 = 0x33;
	public static final int JBOD2500 = 0x34;
	public static final int M12 = 0x35;
	public static final int X12AST2600NONROTHW1 = 0x36;
	public static final int X12DSC = 0x37;
	public static final int B3ST1 = 0x38;
	public static final int X12DGQ = 0x39;
	public static final int HGIMEZZ = 0x3A;
	public static final int X13ROT = 0x3B;
	public static final int X13ROTHW1 = 0x3C;
	public static final int X13ROTMAC1 = 0x3D;
	public static final int X13ROT8WAYS = 0x3E;
	public static final int AMIADDON = 0x3F;
	public static final int AMIONBOARD = 0x40;
	public static final int RENESASATEN = 0x41;

	static final java.util.Set<Integer> X12_OR_LATER = java.util.Set.of(
			MICROBLADECMMAST2600, X12, X12ROT, X12ROTHW1, X12AST2600NONROT, AST2600, AST2600HW1,
			AST2600HW1ROT20, X12SPT, X12DGU, B12ROTHW1, B13AST2600ROT, B12AST2600, B12AST2600MAC1, H12,
			H12ROT, H12SSFF, H12SSFR, H12SSG, H12DSG, H13ROT, X12DGO, M12, X12AST2600NONROTHW1, X12DSC,
			B3ST1, X12DGQ, X13ROT, X13ROTHW1, X13ROTMAC1, X13ROT8WAYS);

	/** The name of each family, by number (index 0: none). */
	static final String[] FAMILY_NAMES = { null,
			"OSA", "Peppercon", "PepperconNoneKVM", "NormalBladeCMM", "OfficeBladeCMM", "TwinBladeCMM",
			"AMI", "AMISIMBL", "ATEN", "SIMBL", "AMIX9", "ATENAspeed", "AMIAspeed", "MicroBladeNode",
			"MicroBladeCMM", "MicroBladeCMM64MB", "MicroBladeCMMAST2600", "ATENSuperBlade",
			"SAS3_946E90", "AST2400", "AST2500", "8USuperBlade", "AST2500HW1", "X11Rot", "X12", "X12RoT",
			"X12RoTHW1", "X12AST2600NonRoT", "AST2600", "AST2600HW1", "AST2600HW1ROT20", "X12SPT",
			"X12DGU", "B12RoTHW1", "B13AST2600RoT", "B12AST2600", "B12AST2600MAC1", "H11", "H12",
			"H12RoT", "H12SSFF", "H12SSFR", "H12SSG", "H12DSG", "H13ROT", "X12DGO", "P8DTU", "POWER9",
			"CB3", "Nuvoton", "JBOF2500", "JBOD2500", "M12", "X12AST2600NonRoTHW1", "X12DSC", "B3ST1",
			"X12DGQ", "HGIMEZZ", "X13ROT", "X13ROTHW1", "X13ROTMAC1", "X13ROT8WAYS", "AMIAddOn",
			"AMIOnBoard", "RenesasATEN" };

	/**
	 * The family number of the GUID, or 0 for none.
	 */
	public static int family(byte[] guid) {
		if (guid == null || guid.length < 16 || (guid[14] & 0xFF) != FAMILY_MARKER)
			return 0;
		return guid[15] & 0xFF;
	}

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
		try {
			return ipmiInterface.sendCommand((byte) 0x06, (byte) 0x37, null).data;
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Asks the device at the address for its system GUID without a session. Returns null when the
	 * device does not answer, so callers use it as a link check.
	 */
	public static byte[] getSystemGUIDByIP(String ip) {
		return getSystemGUIDByIP(ip, LanSession.DEFAULT_TIMEOUT, LanSession.DEFAULT_RETRY);
	}

	/**
	 * As {@link #getSystemGUIDByIP(String)}, with the socket timeout in seconds and the number of retries.
	 */
	public static byte[] getSystemGUIDByIP(String ip, int timeout, int retry) {
		LanSession lan = new LanSession(ip, timeout, retry);
		try {
			return lan.command(0x06, 0x37, null).data;
		} catch (IPMIException e) {
			return null;
		} finally {
			lan.close();
		}
	}

	/** The LAN channel, whose user access the user commands read and write. */
	static final byte LAN_CHANNEL = 0x01;

	/**
	 * Returns how many user IDs the controller supports, or 0 when it cannot be read.
	 */
	public int getNumberOfAvailableUser() {
		try {
			return getUserAccess((byte) 1)[0] & 0x3F;
		} catch (IPMIException e) {
			return 0;
		}
	}

	/**
	 * Returns the name stored for the user ID, or null when it cannot be read.
	 */
	public String getUserNameByID(byte userID) {
		try {
			// Get User Name: 16 bytes, padded with NULs
			byte[] d = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x46, new byte[] { userID }).data;
			int n = 0;
			while (n < d.length && n < 16 && d[n] != 0)
				n++;
			return new String(d, 0, n, java.nio.charset.StandardCharsets.UTF_8);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * Set User Name: the name in 16 bytes, padded with NULs; an empty name frees the ID.
	 */
	public void setUserName(byte userID, String name) throws IPMIException {
		byte[] d = new byte[17];
		d[0] = userID;
		byte[] b = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		System.arraycopy(b, 0, d, 1, Math.min(16, b.length));
		ipmiInterface.sendCommand((byte) 0x06, (byte) 0x45, d);
	}

	/** Operations of Set User Password. */
	public static final byte USER_DISABLE = 0x00, USER_ENABLE = 0x01, USER_SET_PASSWORD = 0x02;

	/**
	 * Set User Password: disables or enables the user, or sets its password (the 20-byte form,
	 * padded with NULs); password is null for the first two.
	 */
	public void setUserPassword(byte userID, byte operation, String password) throws IPMIException {
		byte[] d = new byte[password == null ? 2 : 22];
		d[0] = (byte) (userID & 0x3F | (password == null ? 0 : 0x80));
		d[1] = operation;
		if (password != null) {
			byte[] b = password.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			System.arraycopy(b, 0, d, 2, Math.min(20, b.length));
		}
		ipmiInterface.sendCommand((byte) 0x06, (byte) 0x47, d);
	}

	/**
	 * Get User Access on the LAN channel: [0] bits 5-0 the number of user IDs, [1] bits 7-6 the
	 * user's enable status (01 enabled, 10 disabled) and bits 5-0 the number of enabled IDs,
	 * [2] the number of fixed names, [3] bit 4 IPMI messaging allowed, bits 3-0 the privilege
	 * limit (2 User, 3 Operator, 4 Administrator, 0x0F no access).
	 */
	public byte[] getUserAccess(byte userID) throws IPMIException {
		return ipmiInterface.sendCommand((byte) 0x06, (byte) 0x44, new byte[] { LAN_CHANNEL, userID }).data;
	}

	/**
	 * Set User Access on the LAN channel: the privilege limit, with IPMI messaging allowed unless
	 * the limit is no access (0x0F).
	 */
	public void setUserAccess(byte userID, byte privilege) throws IPMIException {
		byte channel = (byte) (0x80 | (privilege == 0x0F ? 0 : 0x10) | LAN_CHANNEL);
		ipmiInterface.sendCommand((byte) 0x06, (byte) 0x43, new byte[] { channel, userID, privilege, 0x00 });
	}

	/**
	 * Set User Payload Access on the LAN channel: enables or disables the SOL payload for the user.
	 */
	public void setUserSOLPayloadAccess(byte userID, boolean enable) throws IPMIException {
		byte op = (byte) ((enable ? 0x00 : 0x40) | (userID & 0x3F));
		ipmiInterface.sendCommand((byte) 0x06, (byte) 0x4C, new byte[] { LAN_CHANNEL, op, 0x02, 0x00, 0x00, 0x00 });
	}

	/**
	 * Get User Payload Access on the LAN channel: whether the SOL payload is enabled for the user.
	 */
	public boolean isUserSOLPayloadEnabled(byte userID) throws IPMIException {
		byte[] d = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x4D, new byte[] { LAN_CHANNEL, userID }).data;
		return (d[0] & 0x02) != 0;
	}

	public static boolean is8USuperBladeGUID(byte[] guid) {
		return family(guid) == F_8USUPERBLADE;
	}

	public static boolean isAMIAddOnGUID(byte[] guid) {
		return family(guid) == AMIADDON;
	}

	public static boolean isAMIAspeedGUID(byte[] guid) {
		return family(guid) == AMIASPEED;
	}

	public static boolean isAMIGUID(byte[] guid) {
		return family(guid) == AMI;
	}

	public static boolean isAMIOnBoardGUID(byte[] guid) {
		return family(guid) == AMIONBOARD;
	}

	public static boolean isAMISIMBLGUID(byte[] guid) {
		return family(guid) == AMISIMBL;
	}

	public static boolean isAMIX9GUID(byte[] guid) {
		return family(guid) == AMIX9;
	}

	public static boolean isAST2400GUID(byte[] guid) {
		return family(guid) == AST2400;
	}

	public static boolean isAST2500GUID(byte[] guid) {
		return family(guid) == AST2500;
	}

	public static boolean isAST2500HW1GUID(byte[] guid) {
		return family(guid) == AST2500HW1;
	}

	public static boolean isAST2600GUID(byte[] guid) {
		return family(guid) == AST2600;
	}

	public static boolean isAST2600HW1GUID(byte[] guid) {
		return family(guid) == AST2600HW1;
	}

	public static boolean isAST2600HW1ROT20GUID(byte[] guid) {
		return family(guid) == AST2600HW1ROT20;
	}

	public static boolean isATENAspeedGUID(byte[] guid) {
		return family(guid) == ATENASPEED;
	}

	public static boolean isATENGUID(byte[] guid) {
		return family(guid) == ATEN;
	}

	public static boolean isATENSuperBladeGUID(byte[] guid) {
		return family(guid) == ATENSUPERBLADE;
	}

	public static boolean isB12AST2600GUID(byte[] guid) {
		return family(guid) == B12AST2600;
	}

	public static boolean isB12AST2600MAC1GUID(byte[] guid) {
		return family(guid) == B12AST2600MAC1;
	}

	public static boolean isB12RoTHW1GUID(byte[] guid) {
		return family(guid) == B12ROTHW1;
	}

	public static boolean isB13AST2600RoTGUID(byte[] guid) {
		return family(guid) == B13AST2600ROT;
	}

	public static boolean isB3ST1GUID(byte[] guid) {
		return family(guid) == B3ST1;
	}

	/**
	 * True for a GUID of a family from before the X12 generation, and for a GUID of no known
	 * family or none (its licence is then asked); false for X12 and later families.
	 */
	public static boolean isBeforeX12(byte[] guid) {
		return !X12_OR_LATER.contains(family(guid));
	}

	public static boolean isCB3GUID(byte[] guid) {
		return family(guid) == CB3;
	}

	/**
	 * True for the blade CMM families (normal, office and twin blade).
	 */
	public static boolean isCMMGUID(byte[] guid) {
		return isNormalBladeCMMGUID(guid) || isOfficeBladeCMMGUID(guid) || isTwinBladeCMMGUID(guid);
	}

	public static boolean isH11GUID(byte[] guid) {
		return family(guid) == H11;
	}

	public static boolean isH12DSGGUID(byte[] guid) {
		return family(guid) == H12DSG;
	}

	public static boolean isH12GUID(byte[] guid) {
		return family(guid) == H12;
	}

	public static boolean isH12RoTGUID(byte[] guid) {
		return family(guid) == H12ROT;
	}

	public static boolean isH12SSFFGUID(byte[] guid) {
		return family(guid) == H12SSFF;
	}

	public static boolean isH12SSFRGUID(byte[] guid) {
		return family(guid) == H12SSFR;
	}

	public static boolean isH12SSGGUID(byte[] guid) {
		return family(guid) == H12SSG;
	}

	public static boolean isH13ROTGUID(byte[] guid) {
		return family(guid) == H13ROT;
	}

	public static boolean isHGIMEZZGUID(byte[] guid) {
		return family(guid) == HGIMEZZ;
	}

	public static boolean isJBOD2500GUID(byte[] guid) {
		return family(guid) == JBOD2500;
	}

	public static boolean isJBOF2500GUID(byte[] guid) {
		return family(guid) == JBOF2500;
	}

	public static boolean isM12GUID(byte[] guid) {
		return family(guid) == M12;
	}

	public static boolean isMicroBladeCMM64MBGUID(byte[] guid) {
		return family(guid) == MICROBLADECMM64MB;
	}

	public static boolean isMicroBladeCMMAST2600GUID(byte[] guid) {
		return family(guid) == MICROBLADECMMAST2600;
	}

	public static boolean isMicroBladeCMMGUID(byte[] guid) {
		return family(guid) == MICROBLADECMM;
	}

	public static boolean isMicroBladeNodeGUID(byte[] guid) {
		return family(guid) == MICROBLADENODE;
	}

	public static boolean isNormalBladeCMMGUID(byte[] guid) {
		return family(guid) == NORMALBLADECMM;
	}

	public static boolean isNuvotonGUID(byte[] guid) {
		return family(guid) == NUVOTON;
	}

	public static boolean isOSAGUID(byte[] guid) {
		return family(guid) == OSA;
	}

	public static boolean isOfficeBladeCMMGUID(byte[] guid) {
		return family(guid) == OFFICEBLADECMM;
	}

	public static boolean isP8DTUGUID(byte[] guid) {
		return family(guid) == P8DTU;
	}

	public static boolean isPOWER9GUID(byte[] guid) {
		return family(guid) == POWER9;
	}

	public static boolean isPepperconGUID(byte[] guid) {
		return family(guid) == PEPPERCON;
	}

	public static boolean isPepperconNoneKVMGUID(byte[] guid) {
		return family(guid) == PEPPERCONNONEKVM;
	}

	public static boolean isRenesasATENGUID(byte[] guid) {
		return family(guid) == RENESASATEN;
	}

	public static boolean isSAS3_946E90GUID(byte[] guid) {
		return family(guid) == SAS3_946E90;
	}

	public static boolean isSIMBL(byte[] guid) {
		return family(guid) == SIMBL;
	}

	public static boolean isTwinBladeCMMGUID(byte[] guid) {
		return family(guid) == TWINBLADECMM;
	}

	public static boolean isX11RotGUID(byte[] guid) {
		return family(guid) == X11ROT;
	}

	public static boolean isX12AST2600NonRoT(byte[] guid) {
		return family(guid) == X12AST2600NONROT;
	}

	public static boolean isX12AST2600NonRoTHW1(byte[] guid) {
		return family(guid) == X12AST2600NONROTHW1;
	}

	public static boolean isX12DGOGUID(byte[] guid) {
		return family(guid) == X12DGO;
	}

	public static boolean isX12DGQGUID(byte[] guid) {
		return family(guid) == X12DGQ;
	}

	public static boolean isX12DGUGUID(byte[] guid) {
		return family(guid) == X12DGU;
	}

	public static boolean isX12DSCGUID(byte[] guid) {
		return family(guid) == X12DSC;
	}

	public static boolean isX12GUID(byte[] guid) {
		return family(guid) == X12;
	}

	public static boolean isX12RoTGUID(byte[] guid) {
		return family(guid) == X12ROT;
	}

	public static boolean isX12RoTHW1GUID(byte[] guid) {
		return family(guid) == X12ROTHW1;
	}

	public static boolean isX12SPTGUID(byte[] guid) {
		return family(guid) == X12SPT;
	}

	public static boolean isX13ROT8WAYSGUID(byte[] guid) {
		return family(guid) == X13ROT8WAYS;
	}

	public static boolean isX13ROTGUID(byte[] guid) {
		return family(guid) == X13ROT;
	}

	public static boolean isX13ROTHW1GUID(byte[] guid) {
		return family(guid) == X13ROTHW1;
	}

	public static boolean isX13ROTMAC1GUID(byte[] guid) {
		return family(guid) == X13ROTMAC1;
	}
}
