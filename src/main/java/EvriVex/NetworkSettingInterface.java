package EvriVex;

/**
 * Listener of NetworkSettingPropertiesController: status 0 get done, 1 set done, 2 get running,
 * 3 set running.
 */
public interface NetworkSettingInterface {

	public void updateStatus(int status, boolean quitPopupWindow);

	public void updateMessage(String message);
}
