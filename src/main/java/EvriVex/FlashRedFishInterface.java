package EvriVex;

/**
 * Listener of the Redfish flash controls: state codes, message texts and progress in percent.
 */
public interface FlashRedFishInterface {

	public void updateState(int state);

	public void updateMessage(String message);

	public void updateProgress(int progress);
}
