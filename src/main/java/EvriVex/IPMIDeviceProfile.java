/*
 * Holds information about one device as plain mutable fields, with a getter and a setter for each
 * and no validation. clearInfo resets the version, build time, model and MAC strings to null and
 * the power state to false. It leaves the UID state, boot option, fan speed mode and fan speed
 * capability as they were. Fields never set read as null for strings, false for booleans and 0 for
 * numbers.
 */
package EvriVex;

public class IPMIDeviceProfile {

    private String bmcFwVersion;
    private String bmcFwBuildTime;
    private String biosFwVersion;
    private String biosFwBuildTime;
    private String cpldVersion;
    private String redfishVersion;
    private String ipmiVersion;
    private String modelName;
    private String bmcMacAddress;
    /**
     * Written by both setChassisPowerState and setPowerState, which store into this same field in
     * the same way.
     */
    private boolean powerState;
    private boolean uidState;
    private int bootoption;
    
    private int fanSpeedMode;
    /**
     * Kept as a raw byte; this class does not interpret it.
     */
    private byte fanSpeedCapability;
    
    
    /**
     * After this call the string getters return null and isPowerState returns false until each is
     * set again. uidState, bootoption, fanSpeedMode and fanSpeedCapability keep their current
     * values.
     */
    public void clearInfo(){
        bmcFwVersion = null;
        bmcFwBuildTime = null;
        
        biosFwVersion = null;
        biosFwBuildTime = null;
        
        cpldVersion = null;
        redfishVersion = null;
        ipmiVersion = null;
        
        modelName = null;
        bmcMacAddress = null;
        powerState = false;
    }

    /**
     * Same effect as setPowerState.
     */
    public void setChassisPowerState(boolean state) {
        powerState = state;
    }

    public String getBmcFwVersion() {
        return bmcFwVersion;
    }

    public String getBmcFwBuildTime() {
        return bmcFwBuildTime;
    }
    
    public String getBiosFwVersion() {
        return biosFwVersion;
    }
    
    public String getBiosFwBuildTime() {
        return biosFwBuildTime;
    }

    public String getCpldVersion() {
        return cpldVersion;
    }

    public String getRedfishVersion() {
        return redfishVersion;
    }
    
    public String getIpmiVersion() {
        return ipmiVersion;
    }

    public String getModelName() {
        return modelName;
    }

    public String getBmcMacAddress() {
        return bmcMacAddress;
    }

    public boolean isPowerState() {
        return powerState;
    }

    public boolean isUidState() {
        return uidState;
    }

    public int getBootoption() {
        return bootoption;
    }
    
    public int  getFanSpeedMode() {
        return fanSpeedMode;
    }
    
    public byte getFanSpeedCapability() {
        return fanSpeedCapability;
    }
    
    public void setBmcFwVersion(String bmcFwVersion) {
        this.bmcFwVersion = bmcFwVersion;
    }

    public void setBmcFwBuildTime(String bmcFwBuildTime) {
        this.bmcFwBuildTime = bmcFwBuildTime;
    }
    
    public void setBiosFwVersion(String biosFwVersion) {
        this.biosFwVersion = biosFwVersion;
    }

    public void setBiosFwBuildTime(String biosFwBuildTime) {
        this.biosFwBuildTime = biosFwBuildTime;
    }

    public void setCpldVersion(String cpldVersion) {
        this.cpldVersion = cpldVersion;
    }

    public void setRedfishVersion(String redfishVersion) {
        this.redfishVersion = redfishVersion;
    }
    
    public void setIpmiVersion(String ipmiVersion) {
        this.ipmiVersion = ipmiVersion;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setBmcMacAddress(String bmcMacAddress) {
        this.bmcMacAddress = bmcMacAddress;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public void setUidState(boolean uidState) {
        this.uidState = uidState;
    }

    public void setBootoption(int bootoption) {
        this.bootoption = bootoption;
    }

    public void setFanSpeedMode(int fanSpeedMode) {
        this.fanSpeedMode = fanSpeedMode;
    }
    
    public void setFanSpeedCapability(byte fanSpeedCapability) {
        this.fanSpeedCapability = fanSpeedCapability;
    }

}
