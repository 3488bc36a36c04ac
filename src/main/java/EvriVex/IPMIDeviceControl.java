/*
 * Drives a remote management controller over IPMI, and reads one value over Redfish, on behalf of
 * a listener, with requests running as tasks on a two-thread pool. The action methods submit a
 * lambda that opens its own session through SessionControllerFactory using the stored interface
 * config. The lambda attaches the command objects it needs to that session's IPMIInterface, makes
 * its calls and reports progress and results through deviceStateListener.updateState as numeric
 * codes. Several queries store results in the shared IPMIDeviceProfile exposed by
 * getDeviceProfile. The private helpers each fill one profile field and are called in sequence by
 * getSystemInformation.
 */
package EvriVex;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.GlobalDefine.BootDevice;
import com.supermicro.ipmi.IPMIChassisCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMII2CPMBusCommand;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.redfish.BasicAuthClient;
import com.supermicro.redfish.RedfishHttpUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class IPMIDeviceControl {

    /**
     * Connection settings passed to every session factory call, and also used to build the Redfish
     * URL and its basic-auth client.
     */
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    /**
     * Receives progress and results: the first argument is a code, and any further arguments carry
     * values. Beyond the start, failure and finish codes, actions use their own codes, such as 5
     * for a power change, 10 for fan mode and 13 for boot device.
     */
    private IPMIDeviceControlInterface deviceStateListener;
    /**
     * Fixed pool of THREAD_POOL_MAXIMUN threads, so at most two submitted tasks talk to the device
     * at once and later ones wait in the pool's queue.
     */
    private ThreadPoolExecutor excutor;
    /**
     * One profile reused by all tasks: later tasks overwrite fields that earlier ones filled, and
     * clearInfo resets it when the system query cannot connect.
     */
    private IPMIDeviceProfile profile;
    private final int THREAD_POOL_MAXIMUN = 2;

    /**
     * Only stores the collaborators and builds the pool and profile; no connection is made until
     * an action method runs.
     */
    public IPMIDeviceControl(IPMIInterfaceConfig inIPMIInterfaceConfig, IPMIDeviceControlInterface idcInterface) {
        ipmiInterfaceConfig = inIPMIInterfaceConfig;
        deviceStateListener = idcInterface;
        excutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN);
        profile = new IPMIDeviceProfile();
    }

    /**
     * Gathers the full board inventory into the profile in one session. It reports 2 and clears
     * the profile when no session can be opened.
     */
    public void getSystemInformation() {
        excutor.submit((Runnable) () -> {
            // state codes: 0 finished, 1 started, 2 failed
            deviceStateListener.updateState(1);
            // Command objects start without an interface; only imc is handed to the factory, so
            // the others get the same connection afterwards through setIPMIInterface.
            IPMIMessagingCommand imc = new IPMIMessagingCommand(null);
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            IPMILanCommand ilc = new IPMILanCommand(null);
            IPMIGlobalCommand igc = new IPMIGlobalCommand(null);
            IPMII2CPMBusCommand i2pb = new IPMII2CPMBusCommand(null);
            IPMIChassisCommand icc = new IPMIChassisCommand(null);
            // The factory's retry variant is called with 10 as its third argument; a null result
            // means no session could be established.
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, imc, 10);
            try {
                if (isc == null) {
                    deviceStateListener.updateState(2);
                    profile.clearInfo();
                } else {
                    // The GUID is read first because getBiosInfo and getCpldVersion choose which
                    // commands to run by testing it against board families.
                    byte guid[] = imc.getSystemGUID();
                    IPMIInterface communication_interface = imc.getIPMIInterface();
                    ioc.setIPMIInterface(communication_interface);
                    ilc.setIPMIInterface(communication_interface);
                    igc.setIPMIInterface(communication_interface);
                    i2pb.setIPMIInterface(communication_interface);
                    icc.setIPMIInterface(communication_interface);
                    //bmc/bios/cpld
                    DeviceInfo deviceInfo = getDeviceInfo(igc);
                    getBmcFwVersion(deviceInfo);
                    getIpmiVersion(deviceInfo);
                    getModelName(deviceInfo);
                    // Redfish is queried over HTTPS apart from the IPMI session, so its result
                    // depends only on the shared config, not on the session.
                    getRedfishVersion();
                    getBmcMacAddress(ilc);
                    getBmcFwBuildTime(ioc);
                    getPowerState(icc);
                    getBiosInfo(ioc, guid);
                    getCpldVersion(ioc, i2pb, guid);
                    //all gets are finished
                    isc.closeSession();
                }
            } finally {
                // Being in finally, the finished code is reported even if a helper throws, and
                // also right after the failure code when no session was opened.
                deviceStateListener.updateState(0);
                if (isc != null) {
                    isc.closeSession();
                }
            }
        });
    }

    /**
     * Refreshes only the power field, using a chassis command as the session's command object.
     * Without a session it calls setChassisPowerState(false) and reports 2 before the final 0.
     */
    public void getChassisPowerState() {
        excutor.submit((Runnable) () -> {
            deviceStateListener.updateState(1);
            IPMIChassisCommand icc = new IPMIChassisCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, icc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setChassisPowerState(false);
            } else {
                getPowerState(icc);
                isc.closeSession();
            }
            deviceStateListener.updateState(0);
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Sends the one power action chosen by state and reports code 5 with the state when the
     * command returns true, or 2 when it returns false.
     */
    public void setChassisPowerState(int state) {
        excutor.submit((Runnable) () -> {
            IPMIChassisCommand icc = new IPMIChassisCommand(null);
            // Used only for state 5, where it borrows the chassis command's interface to issue the
            // cold reset.
            IPMIGlobalCommand igc = new IPMIGlobalCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, icc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setChassisPowerState(false);
            } else {
                boolean isRequestSuccess = false;
                // 0 power on, 1 power off, 2 soft shutdown, 3 power cycle, 4 reset, 5 BMC cold reset
                if(state == 0){
                    isRequestSuccess = icc.powerUp();
                }else if(state == 1){
                    isRequestSuccess = icc.powerDown();
                }else if(state == 2){
                    isRequestSuccess = icc.softShutdown();
                }else if(state == 3){
                    isRequestSuccess = icc.powerCycle();
                }else if(state == 4){
                    isRequestSuccess = icc.reset();
                } else if (state == 5) {
                    // Cold reset takes its own path: after the reset, EvriVex_2.getInstance() is
                    // asked to closeActivatelySession, and the task returns without reporting any
                    // result code.
                    igc.setIPMIInterface(icc.getIPMIInterface());
                    igc.coldReset();
                    EvriVex_2.getInstance().closeActivatelySession();
                    if (isc != null) {
                        isc.closeSession();
                    }
                    return;
                }
                if(!isRequestSuccess) {
                    deviceStateListener.updateState(2);
                }else{
                    deviceStateListener.updateState(5 , state);
                }
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Reads whether the UID light is lit and reports code 6 with 1 or 0. A failed read is logged
     * and reported as 0, the same value as off.
     */
    public void getUidMode() {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setUidState(false);
            } else {
                boolean isOn = false;
                try {
                    isOn = ioc.isUIDLit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceStateListener.updateState(6, isOn ? 1 : 0);
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Reads the fan mode byte, stores it in the profile and reports code 10 with it. On an
     * IPMIException the profile keeps its previous mode and the report carries -1.
     */
    public void getFanSpeed() {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setFanSpeedMode(-1);
            } else {
                byte fanMode = -1;
                try {
                    fanMode = ioc.getFANSpeedMode();
                    profile.setFanSpeedMode(fanMode);
                } catch (IPMIException e) {
                    e.printStackTrace();
                }
                deviceStateListener.updateState(10 , fanMode);
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Same flow as getFanSpeed, but for the capability byte: it is reported with code 9, and with
     * -1 when the read throws.
     */
    public void getFanCapability() {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setFanSpeedCapability((byte) -1);
            } else {
                byte fanCapabliity = -1;
                try {
                    fanCapabliity = ioc.getFANSpeedModeCapability();
                    profile.setFanSpeedCapability(fanCapabliity);
                } catch (IPMIException e) {
                    e.printStackTrace();
                }
                deviceStateListener.updateState(9 , fanCapabliity);
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Reads the next boot device and reports code 13 with its index from getBootDeviceIndex; the
     * profile is not touched.
     */
    public void getBootOption() {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            IPMIChassisCommand icc = new IPMIChassisCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
            } else {
                // The chassis command reuses the OEM command's session, and the OEM query decides
                // which boot-option format the chassis call must use.
                icc.setIPMIInterface(ioc.getIPMIInterface());
                boolean isOlderBootDevice = ioc.isOlderBootOptionDevice();
                // NONE is the fallback when the read throws, so a failed read reports index 0.
                BootDevice bootDevice = BootDevice.NONE;
                try {
                    bootDevice = icc.getBootDeviceOption(isOlderBootDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceStateListener.updateState(13 , getBootDeviceIndex(bootDevice));
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Turns the UID light on or off and reports code 7 with the requested state and whether the
     * command succeeded, both as 1 or 0; a successful switch-on gives updateState(7, 1, 1).
     */
    public void setUidMode(boolean state) {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setUidState(false);
            } else {
                boolean isSetSuccess = state ? ioc.enableUIDLED() : ioc.disableUIDLED();
                deviceStateListener.updateState(7, state ? 1 : 0, isSetSuccess ? 1 : 0);
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Reports code 11 with 1 when setFanSpeedModeCommand returns normally and 0 when it throws;
     * the profile is not updated on success.
     */
    public void setFanSpeed(int mode) {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
                profile.setFanSpeedMode(-1);
            } else {
                try {
                    // The cast keeps only the low eight bits, so mode 300 would be sent as 44.
                    ioc.setFanSpeedModeCommand((byte)mode);
                    deviceStateListener.updateState(11 , 1);
                }catch (Exception e){
                    deviceStateListener.updateState(11 , 0);
                }
                isc.closeSession();
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Maps bootOption through getBootDeviceEnum and, if the chassis accepts it, calls
     * keepBootFlagValidBit. It then reports code 14 with that call's result as 1 or 0 plus the
     * requested option; a refused setting reports 2.
     */
    public void setBootOption(int bootOption) {
        excutor.submit((Runnable) () -> {
            IPMIOEMCommand ioc = new IPMIOEMCommand(null);
            IPMIChassisCommand icc = new IPMIChassisCommand(null);
            ISessionController isc = (ISessionController) SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc, 10);
            if (isc == null) {
                deviceStateListener.updateState(2);
            } else {
                icc.setIPMIInterface(ioc.getIPMIInterface());
                boolean isOlderBootDevice = ioc.isOlderBootOptionDevice();
                if (!icc.setBootDeviceOption(getBootDeviceEnum(bootOption), isOlderBootDevice)) {
                    deviceStateListener.updateState(2);
                } else {
                    boolean state = icc.keepBootFlagValidBit();
                    deviceStateListener.updateState(14 , state?1:0 , bootOption);
                    isc.closeSession();
                }
            }
            if (isc != null) {
                isc.closeSession();
            }
        });
    }

    /**
     * Returns the shared profile object itself, so its values change as pool tasks write to it.
     */
    public IPMIDeviceProfile getDeviceProfile() {
        return profile;
    }

    /*
    * action function
    * */
    private DeviceInfo getDeviceInfo(IPMIGlobalCommand igc) {
        return igc.getDevice();
    }

    private void getBmcMacAddress(IPMILanCommand ilc) {
        String macAddress = ilc.getMAC();
        profile.setBmcMacAddress(macAddress);
    }

    /**
     * Builds the version as the major revision padded to two decimal digits, a dot, and the minor
     * revision in hex. A third hex part is appended when auxiliary firmware info is in use. For
     * example, major 1 becomes "01", so the string starts "01.". A null DeviceInfo stores null.
     */
    private void getBmcFwVersion(DeviceInfo deviceInfo) {
        String bmcVersion = null;
        if (deviceInfo != null) {
            if (deviceInfo.usingAuxiliaryFWVesion) {
                bmcVersion = String.format("%02d", deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2) + "." + ByteUtility.byteToHex(deviceInfo.auxiliaryFirmwareRevisionInfo[0]);
            } else {
                bmcVersion = String.format("%02d", deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
            }
        }
        profile.setBmcFwVersion(bmcVersion);
    }

    /**
     * Treats a null reply, or one whose first character is NUL, as no build time and stores null;
     * otherwise the text is converted by ByteUtility.transferDateFormat. An IPMIException also
     * stores null.
     */
    private void getBmcFwBuildTime(IPMIOEMCommand ioc) {
        String firwmwareBuildTime = null;
        try {
            byte[] firmware_build = ioc.getFirmwareBuild();
            // new String(byte[]) decodes with the platform default charset.
            String fw_build = firmware_build == null ? "" : new String(firmware_build);
            char c = fw_build.isEmpty() ? 0 : fw_build.toCharArray()[0];
            if (!(firmware_build == null || c == 0)) {
                firwmwareBuildTime = ByteUtility.transferDateFormat(fw_build);
            }
        } catch (IPMIException ex) {
            firwmwareBuildTime = null;
        }
        profile.setBmcFwBuildTime(firwmwareBuildTime);
    }

    /**
     * Skipped entirely for the three GUID families tested here, leaving the BIOS fields as they
     * were. Otherwise the version is trimmed and stored, and the date is converted from its BIOS
     * format. An empty string is stored for a null or NUL-led reply, and in both fields when an
     * IPMIException is thrown.
     */
    private void getBiosInfo(IPMIOEMCommand miOEM, byte[] guid) {
        if (!IPMIMessagingCommand.isP8DTUGUID(guid) && !IPMIMessagingCommand.isPOWER9GUID(guid) && !IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
            try {
                byte[] biosVer = miOEM.getBiosVer();
                String bios_ver = null;
                char c = 0;
                if (biosVer != null) {
                    bios_ver = new String(biosVer);
                    // Only the first character is inspected; a leading NUL marks the field as
                    // empty even if later bytes are set.
                    c = bios_ver.toCharArray()[0];
                }

                if (biosVer != null && c != 0) {
                    bios_ver = bios_ver.trim();
                    profile.setBiosFwVersion(bios_ver);
                } else {
                    profile.setBiosFwVersion("");
                }

                // The date step reuses biosVer, bios_ver and c, and c is reassigned only when the
                // date reply is non-null. The biosVer null check below is what keeps a stale c
                // from the version step from deciding the date branch.
                biosVer = miOEM.getBiosDate();
                if (biosVer != null) {
                    bios_ver = new String(biosVer);
                    c = bios_ver.toCharArray()[0];
                }
                if (biosVer != null && c != 0) {
                    profile.setBiosFwBuildTime(ByteUtility.transferDateFormatFromBiosFormat(bios_ver));
                } else {
                    profile.setBiosFwBuildTime("");
                }
            } catch (IPMIException ex) {
                profile.setBiosFwVersion("");
                profile.setBiosFwBuildTime("");
            }
        }
    }

    /**
     * Picks one of five CPLD reads by GUID family: the first group uses the 2500 I2C read, the RoT
     * and AST2600 group the OEM RoT read, two single families their own I2C reads, and anything
     * else the generic read. Branches are tested in order, so a GUID matching several groups takes
     * the first.
     */
    private void getCpldVersion(IPMIOEMCommand ioc, IPMII2CPMBusCommand i2pb, byte[] guid) {
        String cpldVersion = null;
        if (IPMIMessagingCommand.isAST2500GUID(guid) || IPMIMessagingCommand.isAST2500HW1GUID(guid) || IPMIMessagingCommand.is8USuperBladeGUID(guid) || IPMIMessagingCommand.isH11GUID(guid) || IPMIMessagingCommand.isH12GUID(guid)
                || IPMIMessagingCommand.isNuvotonGUID(guid) || IPMIMessagingCommand.isX12GUID(guid) || IPMIMessagingCommand.isJBOF2500GUID(guid) || IPMIMessagingCommand.isJBOD2500GUID(guid) || IPMIMessagingCommand.isB3ST1GUID(guid)) {
            cpldVersion = i2pb.getPLLDversion2500();
        } else if (IPMIMessagingCommand.isX11RotGUID(guid) || IPMIMessagingCommand.isH12RoTGUID(guid) || IPMIMessagingCommand.isX12RoTGUID(guid)
                || IPMIMessagingCommand.isX12RoTHW1GUID(guid) || IPMIMessagingCommand.isAST2600GUID(guid) || IPMIMessagingCommand.isAST2600HW1GUID(guid)
                || IPMIMessagingCommand.isB12RoTHW1GUID(guid) || IPMIMessagingCommand.isB12AST2600GUID(guid) || IPMIMessagingCommand.isX12DGOGUID(guid) || IPMIMessagingCommand.isH12SSFFGUID(guid) || IPMIMessagingCommand.isH12SSFRGUID(guid)
                || IPMIMessagingCommand.isB12AST2600MAC1GUID(guid) || IPMIMessagingCommand.isAST2600HW1ROT20GUID(guid) || IPMIMessagingCommand.isM12GUID(guid) || IPMIMessagingCommand.isX12DSCGUID(guid) || IPMIMessagingCommand.isH12SSGGUID(guid) || IPMIMessagingCommand.isX12DGQGUID(guid) || IPMIMessagingCommand.isH12DSGGUID(guid)
                || IPMIMessagingCommand.isX13ROTGUID(guid) || IPMIMessagingCommand.isX13ROTHW1GUID(guid) || IPMIMessagingCommand.isX13ROTMAC1GUID(guid) || IPMIMessagingCommand.isX13ROT8WAYSGUID(guid) || IPMIMessagingCommand.isX12SPTGUID(guid)
                || IPMIMessagingCommand.isB13AST2600RoTGUID(guid) || IPMIMessagingCommand.isH13ROTGUID(guid) || IPMIMessagingCommand.isX12DGUGUID(guid)){
            cpldVersion = ioc.getRotCPLDversion();
        } else if (IPMIMessagingCommand.isX12AST2600NonRoT(guid)) {
            cpldVersion = i2pb.getTatlowCPLDVersion();
        } else if (IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
            cpldVersion = i2pb.getHGICarrierBoardCPLDVersion();
        } else {
            cpldVersion = i2pb.getCPLDversion();
        }
        profile.setCpldVersion(cpldVersion);
    }

    /**
     * Fetches the Redfish service root with basic auth and stores its RedfishVersion member.
     * Status codes 200 to 210 count as success; any other status or any exception stores "N/A". If
     * the member is absent, Jackson's path().asText() yields an empty string, which is stored as
     * is.
     */
    private void getRedfishVersion() {
        String rf_url = "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp()) + "/redfish/v1/";
        BasicAuthClient m_BasicAuthClient = new BasicAuthClient(ipmiInterfaceConfig);
        try {
            int response_code = m_BasicAuthClient.send_https_get(rf_url);
            if (response_code >= 200 && response_code <= 210) {
                ObjectMapper m_ObjectMapper = new ObjectMapper();
                JsonNode m_JsonNode = m_ObjectMapper.readTree(m_BasicAuthClient.getResponseString());
                String redfishVersion = m_JsonNode.path("RedfishVersion").asText();
                profile.setRedfishVersion(redfishVersion);
            } else {
                profile.setRedfishVersion("N/A");
            }
        } catch (Exception ex) {
            profile.setRedfishVersion("N/A");
        }
    }

    /**
     * Only IPMIVersion equal to 2 maps to "2.0"; any other value gives "Unknown", and a null
     * DeviceInfo stores null.
     */
    private void getIpmiVersion(DeviceInfo deviceInfo) {
        String ipmiVersion = null;
        if (deviceInfo != null) {
            if (deviceInfo.IPMIVersion == 2) {
                ipmiVersion = "2.0";
            } else {
                ipmiVersion = "Unknown";
            }
        }
        profile.setIpmiVersion(ipmiVersion);
    }

    /**
     * The product ID is translated to a model name by IPMIOEMCommand.getBoardModel; a null
     * DeviceInfo stores null.
     */
    private void getModelName(DeviceInfo deviceInfo) {
        String modelName = null;
        if (deviceInfo != null) {
            modelName = IPMIOEMCommand.getBoardModel(deviceInfo.productID);
        }
        profile.setModelName(modelName);
    }

    /**
     * An IPMIException is recorded as power off, the same as a real off reading.
     */
    private void getPowerState(IPMIChassisCommand icc) {
        try {
            if (icc.isPowerOn()) {
                profile.setPowerState(true);
            } else {
                profile.setPowerState(false);
            }
        } catch (IPMIException ex) {
            profile.setPowerState(false);
        }
    }

    /**
     * Maps the caller's boot index 0 to 14 to the library enum, as the inverse of
     * getBootDeviceIndex: 9 gives UEFI_HD, and UEFI_HD maps back to 9. Any index outside that
     * range returns null.
     */
    public BootDevice getBootDeviceEnum(int bootOption) {
        switch (bootOption) {
            case 0:
                return BootDevice.NONE;
            case 1:
                return BootDevice.PXE;
            case 2:
                return BootDevice.HD_DEFAULT;
            case 3:
                return BootDevice.CD_DVD;
            case 4:
                return BootDevice.BIOS;
            case 5:
                return BootDevice.USB_KEY;
            case 6:
                return BootDevice.USB_HDD;
            case 7:
                return BootDevice.USB_FLOPPY;
            case 8:
                return BootDevice.USB_CD_DVD;
            case 9:
                return BootDevice.UEFI_HD;
            case 10:
                return BootDevice.UEFI_CD_DVD;
            case 11:
                return BootDevice.UEFI_USB_KEY;
            case 12:
                return BootDevice.UEFI_USB_HDD;
            case 13:
                return BootDevice.UEFI_USB_CDDVD;
            case 14:
                return BootDevice.UEFI_PXE;
            default:
                return null;
        }
    }

    /**
     * Inverse of getBootDeviceEnum; enum constants not listed here fall to default and report 0,
     * the same index as NONE.
     */
    private int getBootDeviceIndex(BootDevice bootDevice) {
        switch (bootDevice) {
            case NONE:
                return 0;
            case PXE:
                return 1;
            case HD_DEFAULT:
                return 2;
            case CD_DVD:
                return 3;
            case BIOS:
                return 4;
            case USB_KEY:
                return 5;
            case USB_HDD:
                return 6;
            case USB_FLOPPY:
                return 7;
            case USB_CD_DVD:
                return 8;
            case UEFI_HD:
                return 9;
            case UEFI_CD_DVD:
                return 10;
            case UEFI_USB_KEY:
                return 11;
            case UEFI_USB_HDD:
                return 12;
            case UEFI_USB_CDDVD:
                return 13;
            case UEFI_PXE:
                return 14;
            default:
                return 0;
        }
    }
}
