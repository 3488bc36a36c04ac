// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.io.ByteArrayOutputStream;

/**
 * Transfers files kept by the controller.
 */
public class IPMIBMCFileCommand {

	private static final byte NETFN = 0x30;

	/** Bytes asked for per read. */
	static final int CHUNK = 64;

	private IPMIInterface ipmiInterface;

	public IPMIBMCFileCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Downloads the file of the given type and returns its content. It is read in pieces (vendor
	 * command 0xA2: file type, offset least significant byte first, count) until the controller
	 * gives less than asked for. The two options are not used by this replacement.
	 */
	public byte[] generalFileDownloadbyArray(byte fileType, boolean option1, boolean option2) throws IPMIException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		byte[] piece;
		do {
			int offset = file.size();
			piece = ipmiInterface.sendCommand(NETFN, (byte) 0xA2,
					new byte[] { fileType, (byte) offset, (byte) (offset >> 8), (byte) CHUNK }).data;
			file.write(piece, 0, piece.length);
		} while (piece.length == CHUNK);
		return file.toByteArray();
	}
}
