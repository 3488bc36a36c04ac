// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * OEM requests used for firmware transfers. This program uses only the progress callback.
 */
public class IPMIDCMOEMCommand {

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
}
