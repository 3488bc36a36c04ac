package EvriVex;

/**
 * Listener of UsersAdvancedSettingsControl: an action code, whether it succeeded, and optional
 * message texts.
 */
public interface UsersAdvancedSettingsInterface {

	public void updateState(int action, boolean success, String... item);
}
