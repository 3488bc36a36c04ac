package EvriVex;

/**
 * Listener of the device control tab: IPMIDeviceControl and the UID, fan, boot and power panels
 * report state codes with their values through it.
 */
public interface IPMIDeviceControlInterface {

	public void updateState(int what, Integer... arg);

	/**
	 * A byte value (fan mode, fan capability) is passed on as one Integer of the same value.
	 */
	public default void updateState(int what, byte arg) {
		updateState(what, Integer.valueOf(arg));
	}
}
