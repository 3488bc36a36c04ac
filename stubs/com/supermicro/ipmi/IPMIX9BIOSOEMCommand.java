// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * BIOS update requests of the X9 and later boards; here only the checks of a BIOS image file.
 *
 * <p>A BIOS image of this library carries its identity in a line of plain text at the start of
 * one of its blocks, e.g.
 *
 * <pre>BIOS board=3B01 date=02/20/2024 version=1.1 ofid=2</pre>
 *
 * board: the board ID, hex (its first two bytes are the product ID of the board the image is
 * for); date and version: the BIOS build date and version; ofid (optional): the OFID number.
 */
public class IPMIX9BIOSOEMCommand {

	/** The identity line ends within this many bytes. */
	static final int HEADER_MAX = 256;

	private IPMIInterface ipmiInterface;

	public IPMIX9BIOSOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Reads the identity of a BIOS image, looking for it in blocks of the given size. Returns null
	 * when the file is not a valid image. The option is not used by this replacement.
	 */
	public BIOSInfo checkBIOSImage(String fileName, boolean option, int blockSize) {
		HashMap<String, String> fields;
		try {
			fields = identity(fileName, blockSize);
		} catch (IOException e) {
			return null;
		}
		if (fields == null || fields.get("date") == null || fields.get("version") == null)
			return null;
		BIOSInfo info = new BIOSInfo();
		String board = fields.getOrDefault("board", "");
		if (board.length() < 4 || board.length() % 2 != 0)
			return null;
		info.boardID = new byte[board.length() / 2];
		try {
			for (int i = 0; i < info.boardID.length; i++)
				info.boardID[i] = (byte) Integer.parseInt(board.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			return null;
		}
		info.date = fields.get("date");
		info.ver = fields.get("version");
		return info;
	}

	/**
	 * Returns the OFID of a BIOS image, or 0 or less when it has none.
	 */
	public int checkBIOSImageOFID(String fileName) throws IPMIException {
		HashMap<String, String> fields;
		try {
			fields = identity(fileName, 8192);
			if (fields == null)
				fields = identity(fileName, 10240);
		} catch (IOException e) {
			throw new IPMIException("Cannot read " + fileName + ": " + e.getMessage());
		}
		try {
			return fields == null ? 0 : Integer.parseInt(fields.getOrDefault("ofid", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The fields of the first identity line found at the start of a block, or null.
	 */
	private static HashMap<String, String> identity(String fileName, int blockSize) throws IOException {
		try (InputStream in = new FileInputStream(fileName)) {
			byte[] block = new byte[blockSize];
			int n;
			while ((n = in.readNBytes(block, 0, blockSize)) > 0) {
				String head = new String(block, 0, Math.min(n, HEADER_MAX), StandardCharsets.ISO_8859_1);
				int eol = head.indexOf('\n');
				if (head.startsWith("BIOS ") && eol > 0) {
					HashMap<String, String> fields = new HashMap<>();
					for (String field : head.substring(5, eol).trim().split(" +")) {
						int eq = field.indexOf('=');
						if (eq > 0)
							fields.put(field.substring(0, eq), field.substring(eq + 1));
					}
					return fields;
				}
			}
		}
		return null;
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
