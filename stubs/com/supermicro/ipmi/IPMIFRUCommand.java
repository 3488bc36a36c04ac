// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * FRU inventory commands.
 */
public class IPMIFRUCommand {

	private static final byte NETFN = 0x0A;

	private IPMIInterface ipmiInterface;

	public IPMIFRUCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the FRU data of one FRU device. Returns null when it cannot be read.
	 */
	public FRUInfo getFRUData(byte fruDeviceID) {
		byte[] image;
		try {
			byte[] info = ipmiInterface.sendCommand(NETFN, (byte) 0x10, new byte[] { fruDeviceID }).data;
			image = new byte[(info[0] & 0xFF) | (info[1] & 0xFF) << 8];
			for (int offset = 0; offset < image.length;) {
				int count = Math.min(32, image.length - offset);
				byte[] d = ipmiInterface.sendCommand(NETFN, (byte) 0x11,
						new byte[] { fruDeviceID, (byte) offset, (byte) (offset >> 8), (byte) count }).data;
				int got = d[0] & 0xFF;
				if (got == 0)
					return null;
				System.arraycopy(d, 1, image, offset, got);
				offset += got;
			}
		} catch (IPMIException e) {
			return null;
		}
		// common header: offsets of the board (byte 3) and product (byte 4) areas in 8-byte units
		FRUInfo fru = new FRUInfo();
		int board = (image[3] & 0xFF) * 8;
		if (board > 0) {
			fru.fru.board.languageCode = image[board + 2];
			fru.fru.board.mfgDateTime = java.util.Arrays.copyOfRange(image, board + 3, board + 6);
			byte[][] f = fields(image, board + 6, 4);
			fru.fru.board.boardManufacturer = f[0];
			fru.fru.board.boardProductName = f[1];
			fru.fru.board.boardSerialNumber = f[2];
			fru.fru.board.boardPartNumber = f[3];
		}
		int product = (image[4] & 0xFF) * 8;
		if (product > 0) {
			byte[][] f = fields(image, product + 3, 6);
			fru.fru.product.productManufacturerName = f[0];
			fru.fru.product.productName = f[1];
			fru.fru.product.productPartModelNumber = f[2];
			fru.fru.product.productVersion = f[3];
			fru.fru.product.productSerialNumber = f[4];
			fru.fru.product.assetTag = f[5];
		}
		return fru;
	}

	/**
	 * The bytes of count type/length fields from pos on; after the end marker 0xC1 the rest are empty.
	 */
	private static byte[][] fields(byte[] image, int pos, int count) {
		byte[][] f = new byte[count][];
		for (int i = 0; i < count; i++) {
			int tl = image[pos] & 0xFF;
			if (tl == 0xC1) {
				f[i] = new byte[0];
				continue;
			}
			f[i] = java.util.Arrays.copyOfRange(image, pos + 1, pos + 1 + (tl & 0x3F));
			pos += 1 + (tl & 0x3F);
		}
		return f;
	}
}
