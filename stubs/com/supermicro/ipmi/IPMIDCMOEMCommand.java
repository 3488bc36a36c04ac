// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * OEM requests used for firmware transfers: the controller fetches an image from a TFTP server
 * and flashes it, reporting its progress through a Progress receiver.
 */
public class IPMIDCMOEMCommand {

	private static final byte NETFN = 0x30;

	/** States of the update status (vendor command 0xA1). */
	static final int IDLE = 0, FETCHING = 1, FLASHING = 2, DONE = 3, FAILED = 4;

	/** Milliseconds between two reads of the update status. */
	static final int POLL_INTERVAL = 500;

	/**
	 * Receives the progress of a long transfer.
	 */
	public interface Progress {

		/**
		 * The progress so far.
		 */
		void setValue(int value);

		void message(String message);

		/**
		 * The estimated time left, in seconds.
		 */
		void left(long seconds);
	}

	private IPMIInterface ipmiInterface;

	public IPMIDCMOEMCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Has the controller fetch the firmware image file from the TFTP server (an IPv4 address and
	 * its port) and flash it (vendor command 0xA0), then follows the update status until the
	 * image is flashed. The controller's refusal (e.g. an image for another board) is thrown with
	 * its text.
	 */
	public void updateFirmwareByTFTP(InetAddress server, int port, String fileName, Progress progress) throws IPMIException {
		byte[] name = fileName.getBytes(StandardCharsets.US_ASCII);
		byte[] data = new byte[6 + name.length];
		System.arraycopy(server.getAddress(), 0, data, 0, 4);
		data[4] = (byte) port;
		data[5] = (byte) (port >> 8);
		System.arraycopy(name, 0, data, 6, name.length);
		ipmiInterface.sendCommand(NETFN, (byte) 0xA0, data);

		int shown = IDLE;
		while (true) {
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IPMIException("Interrupted");
			}
			byte[] status = ipmiInterface.sendCommand(NETFN, (byte) 0xA1, null).data;
			int state = status[0];
			if (state == FAILED)
				throw new IPMIException(new String(status, 2, status.length - 2, StandardCharsets.US_ASCII));
			if (state != shown) {
				shown = state;
				if (state == FETCHING)
					progress.message("Device is downloading the image");
				else if (state == FLASHING)
					progress.message("Flashing firmware ...");
			}
			progress.setValue(status[1]);
			if (state == DONE)
				return;
		}
	}
}
