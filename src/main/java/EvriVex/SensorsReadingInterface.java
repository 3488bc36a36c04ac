package EvriVex;

/**
 * Listener of SensorsReadingControl: gets a status code when the readings change state.
 */
public interface SensorsReadingInterface {

	public void updateStatus(int index);
}
