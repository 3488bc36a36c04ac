package EvriVex;

/**
 * The network settings as last read from the BMC. Saving compares the edited properties with
 * this snapshot.
 */
public class NetworkSettingProfile {

	private NetworkSettingProperties properties = new NetworkSettingProperties();

	/**
	 * Takes a copy of the given properties as the new snapshot.
	 */
	public void update(NetworkSettingProperties newProperties) {
		properties.copy(newProperties);
	}

	public NetworkSettingProperties retrieve() {
		return properties;
	}
}
