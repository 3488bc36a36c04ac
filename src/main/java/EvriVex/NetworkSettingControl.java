/*
 * Ties one properties object, a profile and a properties controller to a single IPMI connection
 * setting. Callers fill the connection from a session with setControlSession, hand it to the
 * controller with setControllerConfig, and then load, update or save. Each of these calls
 * delegates to the controller or the profile and passes element 0 of the properties array.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

public class NetworkSettingControl{
	private NetworkSettingProfile profile;
	/**
	 * A one-element array, because the controller's load method takes an array while every other
	 * method here uses only element 0.
	 */
	private NetworkSettingProperties properties[] = new NetworkSettingProperties[1];
	private NetworkSettingPropertiesController controller;
	private IPMIInterfaceConfig interfaceConfig = null;
	
	public NetworkSettingControl(NetworkSettingInterface nsi){
		profile = new NetworkSettingProfile();
		properties[0] = new NetworkSettingProperties();
		controller = new NetworkSettingPropertiesController(nsi);
		interfaceConfig = new IPMIInterfaceConfig();
	}
	
	public void load(boolean isForce){
		controller.load(properties,isForce);
	}
	
	public void save(){
		controller.save(profile.retrieve(),properties[0]);
		
	}
	
	public void update(){
		profile.update(properties[0]);
	}
	
	/**
	 * Copies the session's address, user and password into the connection config with privilege
	 * level 4. The controller does not receive the config until setControllerConfig is called.
	 */
	public void setControlSession(CSession nextSession){
		interfaceConfig.setIp(nextSession.SIP);
		interfaceConfig.setUserName(nextSession.userID);
		interfaceConfig.setPassword(new String(nextSession.UserPassword));
		interfaceConfig.setPrivilege((byte) 4);
		interfaceConfig.setSmcRAKP(nextSession.isSMCRAKP);
	}
	
	public void setControllerConfig(){
		controller.setIPMIInterfaceConfig(interfaceConfig);
	}
	
	public NetworkSettingProperties getProperties(){
		return properties[0];
	}
	
	public NetworkSettingProfile getProfile(){
		return profile;
	}
	
}
