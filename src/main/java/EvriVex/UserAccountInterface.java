package EvriVex;

/**
 * Listener of UsersAccountControl and UsersAdvancedSettingsView: a state code with optional
 * message texts.
 */
public interface UserAccountInterface {

	public void updateState(int stateCode, String... extras);
}
