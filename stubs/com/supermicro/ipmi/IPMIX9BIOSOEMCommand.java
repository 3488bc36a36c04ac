// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * BIOS update requests of the X9 and later boards; here only the checks of a BIOS image file.
 */
public class IPMIX9BIOSOEMCommand {

	private IPMIInterface ipmiInterface;

	public IPMIX9BIOSOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the identity of a BIOS image, looking for it in blocks of the given size. Returns null
	 * when the file is not a valid image.
	 */
	public BIOSInfo checkBIOSImage(String fileName, boolean option, int blockSize) {
		return null; // GAP: flash
	}

	/**
	 * Returns the OFID of a BIOS image, or 0 or less when it has none.
	 */
	public int checkBIOSImageOFID(String fileName) throws IPMIException {
		throw new IPMIException("BIOS image check not available"); // GAP: flash
	}

	/**
	 * The identity of a BIOS image.
	 */
	public static class BIOSInfo {

		/**
		 * The board ID; its first two bytes are compared with the product ID of the board.
		 */
		public byte[] boardID;

		public String date;

		public String ver;
	}
}
