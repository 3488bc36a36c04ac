// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish.text): only the members this program calls.
package com.supermicro.redfish.text;

/**
 * Converts the account lockout times of the Redfish AccountService (in seconds) to and from the
 * choice indices the settings view shows: 0 Never (0 s), 1 10 s, 2 30 s, 3 1 min, 4 5 min,
 * 5 10 min, 6 30 min.
 */
public class AccountLockoutSettingHelper {

	private static final int[] SECONDS = { 0, 10, 30, 60, 300, 600, 1800 };

	/**
	 * The index of a time in seconds, e.g. 300 gives 4; -1 when the time is not one of the
	 * choices.
	 */
	public static int getCounterInEnum(Integer seconds) {
		if (seconds != null) {
			for (int i = 0; i < SECONDS.length; i++) {
				if (SECONDS[i] == seconds.intValue()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The time in seconds of an index, e.g. 4 gives 300.
	 *
	 * @throws IllegalArgumentException when the index is not one of the choices
	 */
	public static int getCounterInSeconds(int index) {
		if (index < 0 || index >= SECONDS.length) {
			throw new IllegalArgumentException("No lockout time for index " + index);
		}
		return SECONDS[index];
	}
}
