/*
 * Reads and writes a management controller's network settings over IPMI for a Swing UI. load fills
 * nspArr[0] and save pushes only the fields that differ between an old and a new
 * NetworkSettingProperties; each runs on a new background thread. Each of them opens one session
 * per command family (AMI OEM, LAN, OEM IPv6, host name) through SessionControllerFactory, runs
 * that family's field helpers, then closes the session. Progress goes back through
 * NetworkSettingInterface.updateStatus: code 2 then 0 for loading, 3 then 1 for saving, and each
 * completion call runs on the event thread. setIPMIInterfaceConfig must be called first, because
 * every session is built from interfaceConfig.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.IPMIOEMHostNameCommand;
import com.supermicro.ipmi.IPMIOEMIpv6Command;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Keeps no device values of its own. The caller owns the NetworkSettingProperties objects, and the
 * background threads write into them.
 */
public class NetworkSettingPropertiesController
{

    /**
     * Connection settings used for every session this class opens. It stays null until
     * setIPMIInterfaceConfig is called.
     */
    private IPMIInterfaceConfig interfaceConfig = null;
    /**
     * Receives the status codes 2, 0, 3 and 1 described in load and save.
     */
    private NetworkSettingInterface networkSettingInterface = null;

    public NetworkSettingPropertiesController(NetworkSettingInterface networkSettingInterface)
    {
        this.networkSettingInterface = networkSettingInterface;
    }

    /**
     * Only affects sessions opened after the call. A load or save thread already running reads the
     * field when it opens each of its sessions.
     */
    public void setIPMIInterfaceConfig(IPMIInterfaceConfig interfaceConfig)
    {
        this.interfaceConfig = interfaceConfig;
    }

    /**
     * Returns right after starting the worker thread, so nspArr[0] is filled asynchronously.
     * nspArr must hold a non-null element at index 0; no other element is touched. The status flag
     * is not interpreted here and is passed back unchanged with both the loading (2) and completed
     * (0) codes.
     */
    public void load(final NetworkSettingProperties[] nspArr, final boolean status)
    {
        // 2: loading
        networkSettingInterface.updateStatus(2, status);
        //get value in background, to avoid blocking the whole UI
        Thread getThread = new Thread(() -> {
            // The four groups run one after another, each with its own session. If the factory
            // returns null for a group, its fields keep whatever values nspArr[0] already held.
            getIPMIAMIOEMCommand(nspArr);//General
            getIPMILanCommand(nspArr);//IPv4, IPv6, VLAN, MAC
            getIPMIOEMIPv6Command(nspArr);//IPv4 DNS, IPv6
            getIPMIMiscCommand(nspArr);//General host name, RMCP+ port
            // invokeAndWait blocks the worker until the UI has handled code 0, so the UI reads
            // nspArr[0] only after every group above has written it.
            try {
                // 0: loading completed
                SwingUtilities.invokeAndWait(() -> networkSettingInterface.updateStatus(0, status));
            } catch (InvocationTargetException | InterruptedException ex) {
                // An interrupted or failing completion call is only printed when
                // EvriVex_2.showException is set, so the UI may never see code 0 in that case.
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        });
        getThread.start();
    }

    /**
     * Like load, this returns at once. Code 3 is sent with false on the calling thread, and code 1
     * later carries whether the controller is expected to reset.
     */
    public void save(final NetworkSettingProperties oldNsp, final NetworkSettingProperties newNsp)
    {
        // 3: saving
        networkSettingInterface.updateStatus(3, false);
        //save in background
        Thread saveThread = new Thread(() -> {
            // Only setIPMILanCommand can make this true; the other three always return false. For
            // example, with newNsp in IPv4 static mode and a changed address, the LAN group
            // returns true and code 1 is sent with true.
            boolean bMCReset = false;
            bMCReset |= setIPMIAMIOEMCommand(oldNsp, newNsp);
            bMCReset |= setIPMIOEMIpv6Command(oldNsp, newNsp);
            bMCReset |= setIPMIMiscCommand(oldNsp, newNsp);
            // The LAN group runs last, and within it the IPv4 address write comes last. Per the
            // comment at setIP, that write causes a controller reset, so every other write is sent
            // before it.
            bMCReset |= setIPMILanCommand(oldNsp, newNsp);
            try {
                // A lambda can only capture an effectively final variable, and bMCReset is
                // reassigned above, so its value is copied here.
                final boolean finalMCReset = bMCReset;
                // 1: saving completed
                SwingUtilities.invokeAndWait(() -> networkSettingInterface.updateStatus(1, finalMCReset));
            } catch (InvocationTargetException | InterruptedException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        });
        saveThread.start();
    }

    /**
     * Reads the general interface mode, the capability mask, the active interface, and the
     * dedicated and shared link details. The load path passes an extra argument of 30 to the
     * factory, while the save path uses the overload without it.
     */
    private void getIPMIAMIOEMCommand(NetworkSettingProperties[] nspArr)
    {
        IPMIAMIOEMCommand amiOEMCommand = new IPMIAMIOEMCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, amiOEMCommand, 30);
        if (null != sc) {
            getLANInterfaceMode(nspArr, amiOEMCommand);//General LAN Interface
            getLANInterfaceSupportMask(nspArr, amiOEMCommand);
            // getActivedInterface and the six link helpers after it each call getNetworkLinkStatus
            // again instead of sharing one result.
            getActivedInterface(nspArr, amiOEMCommand);

            //get Dedicate LAN Info
            getDedicatedLinkMode(nspArr, amiOEMCommand);
            getDedicatedStatus(nspArr, amiOEMCommand);
            getDedicatedSpeed(nspArr, amiOEMCommand);
            getDedicatedDuplexMode(nspArr, amiOEMCommand);

            //get Share LAN Info
            getShareStatus(nspArr, amiOEMCommand);
            getShareSpeed(nspArr, amiOEMCommand);
            getShareDuplexMode(nspArr, amiOEMCommand);

            sc.closeSession();
        }

    }

    /**
     * Reads the protocol flags, IPv4 addressing, IPv6 static routes, MAC and VLAN through one
     * IPMILanCommand session.
     */
    private void getIPMILanCommand(NetworkSettingProperties[] nspArr)
    {
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiLanCommand, 30);
        if (null != sc) {
            getLANProtocol(nspArr, ipmiLanCommand);// General support ipv4, ipv6
            getIPv4DHCPMode(nspArr, ipmiLanCommand);//IPv4
            getIPv4Address(nspArr, ipmiLanCommand);
            getIPv4SubnetMask(nspArr, ipmiLanCommand);
            getIPv4Gateway(nspArr, ipmiLanCommand);

            getIPv6StaticRouteMode(nspArr, ipmiLanCommand);//IPv6
            getIPv6StaticRouteAddressList(nspArr, ipmiLanCommand);

            getMACAddress(nspArr, ipmiLanCommand);//General

            getVLANMode(nspArr, ipmiLanCommand);//General VLAN
            getVLANID(nspArr, ipmiLanCommand);

            sc.closeSession();
        }
    }

    /**
     * The IPv4 DNS servers are read here rather than in the LAN group, because they come from the
     * OEM IPv6 command.
     */
    private void getIPMIOEMIPv6Command(NetworkSettingProperties[] nspArr)
    {
        IPMIOEMIpv6Command ipmiOemIpv6Command = new IPMIOEMIpv6Command(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOemIpv6Command, 30);
        if (null != sc) {
            getIPv4DNSServer(nspArr, ipmiOemIpv6Command);//IPv4, DNS server settings
            getIPv6DHCPMode(nspArr, ipmiOemIpv6Command);
            getIPv6AddressList(nspArr, ipmiOemIpv6Command);
            getIPv6AutoConfigMode(nspArr, ipmiOemIpv6Command);
            getIPv6DNSServer(nspArr, ipmiOemIpv6Command);
            getIPv6DUID(nspArr, ipmiOemIpv6Command);//IPv6
            sc.closeSession();
        }
    }

    /**
     * Reads the host name over its own session.
     */
    private void getIPMIMiscCommand(NetworkSettingProperties[] nspArr)
    {
        IPMIOEMHostNameCommand ipmiOemHostNameCommand = new IPMIOEMHostNameCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOemHostNameCommand, 30);
        if (null != sc) {
            getHostname(nspArr, ipmiOemHostNameCommand);//General
            sc.closeSession();
        }
        // Runs outside the null check, so the RMCP port is set even when no session could be
        // opened.
        getRMCPPort(nspArr);//General
    }

    /**
     * Always returns false. It only sends the LAN interface mode, and only when that mode differs
     * between oldNsp and newNsp.
     */
    private boolean setIPMIAMIOEMCommand(NetworkSettingProperties oldNsp, NetworkSettingProperties newNsp)
    {
        boolean bMCReset = false;
        IPMIAMIOEMCommand amiOEMCommand = new IPMIAMIOEMCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, amiOEMCommand);
        if (null != sc) {
            if (oldNsp.isGeneralLanInterfaceModeChanged(newNsp)) {
                setLANInterfaceMode(newNsp, amiOEMCommand);
            }
            sc.closeSession();
        }
        return bMCReset;
    }

    /**
     * Returns true only when setIPv4Address runs, which needs a session, IPv4 static mode and a
     * changed address.
     */
    private boolean setIPMILanCommand(NetworkSettingProperties oldNsp, NetworkSettingProperties newNsp)
    {
        boolean bMCReset = false;
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiLanCommand);
        if (null != sc) {
            // Both flags are encoded in one protocol byte, so a change to either one rewrites the
            // whole byte from newNsp.
            if (oldNsp.isIPv4EnableChanged(newNsp) || oldNsp.isIPv6EnableChanged(newNsp)) {
                setLANProtocol(newNsp, ipmiLanCommand);
            }

            if (oldNsp.isIPv4DhcpModeChanged(newNsp)) {
                setIPv4DHCPMode(newNsp, ipmiLanCommand);
            }
            // Subnet mask and gateway are only sent in static mode; under DHCP, changes to them
            // are not written.
            if (newNsp.isIPv4StaticMode()) {
                if (oldNsp.isIPv4SubMaskChanged(newNsp)) {
                    setIPv4SubnetMask(newNsp, ipmiLanCommand);
                }
                if (oldNsp.isIPv4GatewayChanged(newNsp)) {
                    setIPv4Gateway(newNsp, ipmiLanCommand);
                }
            }

            // The static route mode, the prefix list and the router list are compared and written
            // independently, so any subset of them may be sent.
            if (oldNsp.isIPv6EnableStaticRouteChanged(newNsp)) {
                setIPv6StaticRouteMode(newNsp, ipmiLanCommand);
            }
            if (oldNsp.isIPv6PrefixRouteListChanged(newNsp)) {
                setIPv6RoutePrefixAddressList(newNsp, ipmiLanCommand);
            }
            if (oldNsp.isIPv6RouterAddressListChanged(newNsp)) {
                setIPv6StaticRouteAddressList(newNsp, ipmiLanCommand);
            }

            // If both the VLAN flag and the ID changed, setVLANMode and setVLANID send the same
            // combined request twice.
            if (oldNsp.isGeneralEnableVLANChanged(newNsp)) {
                setVLANMode(newNsp, ipmiLanCommand);
            }
            if (oldNsp.isGeneralVLANIDChanged(newNsp)) {
                setVLANID(newNsp, ipmiLanCommand);
            }

            // Kept as the last write of the session. The result of setIPv4Address becomes the
            // reset flag returned from this group.
            if (newNsp.isIPv4StaticMode()) {
                if (oldNsp.isIPv4AddressChanged(newNsp)) {
                    bMCReset = setIPv4Address(newNsp, ipmiLanCommand);
                }
            }
            sc.closeSession();
        }
        return bMCReset;
    }

    /**
     * Always returns false. It writes IPv4 DNS (only in static mode), IPv6 DHCP mode, the address
     * list diff, auto-config and IPv6 DNS.
     */
    private boolean setIPMIOEMIpv6Command(NetworkSettingProperties oldNsp, NetworkSettingProperties newNsp)
    {
        boolean bMCReset = false;
        IPMIOEMIpv6Command ipmiOemIpv6Command = new IPMIOEMIpv6Command(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOemIpv6Command);
        if (null != sc) {
            //IPv4 DNS server
            if (newNsp.isIPv4StaticMode()) {
                if (oldNsp.isIPv4PrimaryDNSServerChanged(newNsp) || oldNsp.isIPv4SecondaryDNSServerChanged(newNsp)) {
                    setIPv4DNSServer(newNsp, ipmiOemIpv6Command);
                }
            }
            //IPv6----------------
            if (oldNsp.isIPv6DhcpModeChanged(newNsp)) {
                setIPv6DHCPMode(newNsp, ipmiOemIpv6Command);
            }
            // This mutates newNsp. Pending additions and removals are merged into its address list
            // first, so the diff in setIPv6AddressList already includes them.
            if (newNsp.isIPv6AddressPendingAddChanged()) {
                newNsp.setIPv6AddressList(newNsp.getIPv6AddressPendingAdd(), true);//apply pending addition to the local list
            }
            if (newNsp.isIPv6AddressPendingDelChanged()) {
                newNsp.setIPv6AddressList(newNsp.getIPv6AddressPendingDel(), false);//apply pending removal to the local list
            }
            // Runs without a change check; the helper itself only sends addresses that appear in
            // one list but not the other.
            setIPv6AddressList(oldNsp, newNsp, ipmiOemIpv6Command);//only set changes
            if (oldNsp.isIPv6EnableAutoConfigChanged(newNsp)) {
                setIPv6AutoConfigMode(newNsp, ipmiOemIpv6Command);
            }
            if (oldNsp.isIPv6DNSServerChanged(newNsp)) {
                setIPv6DNSServer(newNsp, ipmiOemIpv6Command);
            }
            sc.closeSession();
        }
        return bMCReset;
    }

    /**
     * Always returns false. It writes the host name only when it changed.
     */
    private boolean setIPMIMiscCommand(NetworkSettingProperties oldNsp, NetworkSettingProperties newNsp)
    {
        boolean bMCReset = false;
        IPMIOEMHostNameCommand ipmiOemHostNameCommand = new IPMIOEMHostNameCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOemHostNameCommand);
        if (null != sc) {
            if (oldNsp.isGeneralHostnameChanged(newNsp)) {
                setHostname(newNsp, ipmiOemHostNameCommand);
            }
            sc.closeSession();
        }
        return bMCReset;
    }

    /**
     * Maps the protocol byte to the two enable flags. For example, 2 sets both flags, 1 sets IPv6
     * only and 0 sets IPv4 only. Any other value clears both flags but still marks IPv6 as
     * supported.
     */
    private boolean getLANProtocol(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                // 0: IPv4 only, 1: IPv6 only, 2: both
                byte ipProtocol = ipmiLanCommand.getIPProtocol();
                nspArr[0].setIPv4Enable(0 == ipProtocol || 2 == ipProtocol);
                nspArr[0].setIPv6Enable(1 == ipProtocol || 2 == ipProtocol);
                nspArr[0].setIPv6ProtocolSupport(true);
            } catch (IPMIException ex) {
                nspArr[0].setIPv4Enable(true);
                nspArr[0].setIPv6Enable(false);
                nspArr[0].setIPv6ProtocolSupport(false);
            }
        }
        return true;
    }

    /**
     * The setting type is stored as the IPv4 DHCP mode without any mapping. setIPv4DHCPMode sends
     * it back cast to a byte.
     */
    private boolean getIPv4DHCPMode(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            nspArr[0].setIPv4DhcpMode(ipmiLanCommand.getLanSettingType());
        }
        return true;
    }

    private boolean getIPv4Address(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            nspArr[0].setIPv4Address(ipmiLanCommand.getIP());
        }
        return true;
    }

    private boolean getIPv4SubnetMask(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            nspArr[0].setIPv4SubMask(ipmiLanCommand.getSubnetMask());
        }
        return true;
    }

    private boolean getIPv4Gateway(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            nspArr[0].setIPv4Gateway(ipmiLanCommand.getGatewayIP());
        }
        return true;
    }

    private boolean getIPv4DNSServer(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                byte[] dnsBytes = ipmiOemIpv6Command.getIPV4DNS();
                //parse dns bytes to string
                if (null != dnsBytes && dnsBytes.length > 0) {
                    boolean primary = true;
                    StringBuilder priStr = new StringBuilder();
                    StringBuilder secStr = new StringBuilder();
                    for (int i = 0; i < dnsBytes.length; i++) {
                        if (0 == dnsBytes[i]) {
                            primary = false;
                        } else if (primary) {
                            priStr.append((char) dnsBytes[i]);
                        } else {
                            secStr.append((char) dnsBytes[i]);
                        }
                    }
                    nspArr[0].setIPv4PrimaryDNSServer(priStr.toString(), false);
                    nspArr[0].setIPv4SecondaryDNSServer(secStr.toString(), false);
                } else {//no dns server
                    nspArr[0].setIPv4PrimaryDNSServer("", false);
                    nspArr[0].setIPv4SecondaryDNSServer("", false);
                }
            } catch (IPMIException ex) {
                nspArr[0].setIPv4PrimaryDNSServer("", false);
                nspArr[0].setIPv4SecondaryDNSServer("", false);
            }
        }
        return true;
    }

    /**
     * If the read fails, the previously held DHCP mode is kept.
     */
    private boolean getIPv6DHCPMode(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            //get IPv6DhcpMode
            try {
                nspArr[0].setIPv6DhcpMode(ipmiOemIpv6Command.getIPV6DHCPMode());
            } catch (IPMIException ex) {
                //nothing to do
            }
        }
        return true;
    }

    /**
     * The reply is a run of 17-byte records, 16 address bytes followed by one prefix-length byte.
     * Trailing bytes that do not fill a whole record are dropped by the integer division.
     */
    private boolean getIPv6AddressList(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            //get IPv6AddressList
            byte[] ipv6AddrList = null;
            try {
                // If the read fails, ipv6AddrList stays null and the existing address list in
                // nspArr[0] is left unchanged.
                ipv6AddrList = ipmiOemIpv6Command.getIPV6AddressList();
            } catch (IPMIException ex) {
                //nothing to do
            }
            if (null != ipv6AddrList) {
                int count = ipv6AddrList.length / 17;
                List<String> ipStrList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    byte[] dataActiveIp = new byte[17];//16 for IP address and 1 for prefixLength
                    List<String> byteStrList = NetworkSettingUtility.bytesToHexStringList(Arrays.copyOfRange(ipv6AddrList, i * 17, i * 17 + 17));
                    StringBuffer displayIpStr = new StringBuffer();
                    // j steps 0, 2, ..., 16. Each step below 16 appends one group of two hex
                    // bytes, giving eight colon-separated groups. The step at 16 appends the
                    // prefix.
                    for (int j = 0; j < 17; j += 2) {
                        if (j < 16) {
                            if (0 != j) {
                                displayIpStr.append(":");
                            }
                            displayIpStr.append(byteStrList.get(j));
                            displayIpStr.append(byteStrList.get(j + 1));
                        } else {// get prefix length and add to string
                            displayIpStr.append("/");
                            // The last hex string is parsed back in base 16, so a prefix byte of
                            // 0x40 is shown as /64.
                            String prefixLength = byteStrList.get(byteStrList.size() - 1);
                            displayIpStr.append(Integer.parseInt(prefixLength, 16));
                        }
                    }
                    // The full eight-group form is passed through shortenAddress with true, the
                    // same flag the write path gives extendedAddress for addresses with a prefix.
                    String activeIpStr = NetworkSettingUtility.shortenAddress(displayIpStr.toString(), true);
                    ipStrList.add(activeIpStr);
                }
                // An empty reply yields an empty list, which replaces the previous list.
                nspArr[0].setIPv6AddressList(ipStrList);
            }
        }
        return true;
    }

    private boolean getIPv6AutoConfigMode(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            //get IPv6AutoConfigMode
            try {
                nspArr[0].setIPv6EnableAutoConfig(ipmiOemIpv6Command.isAutoConfig());
            } catch (IPMIException ex) {
                //nothing to do
            }
        }
        return true;
    }

    /**
     * The server is returned as character bytes and is converted to the shortened display form
     * without a prefix. A null reply or a failed read clears it to an empty string.
     */
    private boolean getIPv6DNSServer(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            //get IPv6DNSServer
            try {
                byte[] ipv6DnsBytes = ipmiOemIpv6Command.getIPV6DNS();
                if (null != ipv6DnsBytes) {
                    StringBuilder ipv6StrBuf = new StringBuilder();
                    for (int i = 0; i < ipv6DnsBytes.length; i++) {
                        ipv6StrBuf.append((char) ipv6DnsBytes[i]);
                    }
                    nspArr[0].setIPv6DNSServer(NetworkSettingUtility.shortenAddress(ipv6StrBuf.toString(), false));
                } else {
                    nspArr[0].setIPv6DNSServer("");
                }
            } catch (IPMIException ex) {
                nspArr[0].setIPv6DNSServer("");
            }
        }
        return true;
    }

    /**
     * Each DUID byte becomes its hex string followed by a space, so two bytes 00 and 01 give "00
     * 01 " with a trailing space. If the read fails, the previous DUID is kept.
     */
    private boolean getIPv6DUID(NetworkSettingProperties[] nspArr, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                byte[] duidArr =  ipmiOemIpv6Command.getDuid();
                List<String> duidStrList = NetworkSettingUtility.bytesToHexStringList(duidArr);
                StringBuffer duidStr = new StringBuffer();
                for (String str : duidStrList) {
                    duidStr.append(str + " ");// add space between bytes
                }
                nspArr[0].setIPv6DUID(duidStr.toString());
            } catch (IPMIException ex) {
               //nothing to do
            }
        }
        return true;
    }

    /**
     * If the read fails, the previous static route flag is kept.
     */
    private boolean getIPv6StaticRouteMode(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            //get IPv6StaticRouteMode
            try {
                nspArr[0].setIPv6EnableStaticRoute(ipmiLanCommand.isRouteStaticEnabled());
            } catch (IPMIException ex) {
                //nothing to do
            }
        }
        return true;
    }

    /**
     * Both lists are always replaced. The router list always has two entries, while the prefix
     * list holds two, one or zero entries depending on where an exception stops the try block.
     */
    private boolean getIPv6StaticRouteAddressList(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            //get IPv6 Router address and prefix length
            List<String> routerAddressList = new ArrayList<>();
            List<String> prefixRouteList = new ArrayList<>();

            String routerIP1 = NetworkSettingUtility.standardizeAddress(ipmiLanCommand.getStaticRouterIP1(), false);
            routerAddressList.add(routerIP1);

            String routerIP2 = NetworkSettingUtility.standardizeAddress(ipmiLanCommand.getStaticRouterIP2(), false);
            routerAddressList.add(routerIP2);

            try {
                String prefixValue1 = NetworkSettingUtility.standardizeAddress(ipmiLanCommand.getStaticRouterPrefixValue1(), false);
                // Each prefix entry is stored as "address/length". setIPv6RoutePrefixAddressList
                // splits on that same slash when writing.
                prefixRouteList.add(prefixValue1 + "/" + ipmiLanCommand.getStaticRouterPrefixLength1());

                String prefixValue2 = NetworkSettingUtility.standardizeAddress(ipmiLanCommand.getStaticRouterPrefixValue2(), false);
                prefixRouteList.add(prefixValue2 + "/" + ipmiLanCommand.getStaticRouterPrefixLength2());
            } catch (IPMIException ex) {
                //nothing to do
            }

            //set IPv6 Router address and prefix length
            nspArr[0].setIPv6RouterAddressList(routerAddressList);
            nspArr[0].setIPv6PrefixRouteList(prefixRouteList);
        }
        return true;
    }

    /**
     * Catches any Exception, not only IPMIException. On failure the previous host name is kept.
     */
    private boolean getHostname(NetworkSettingProperties[] nspArr, IPMIOEMHostNameCommand ipmiOemHostNameCommand)
    {
        if (null != ipmiOemHostNameCommand) {
            try {
                nspArr[0].setGeneralHostname(ipmiOemHostNameCommand.getIPMIHostName());
            } catch (Exception ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The MAC value from the command is stored as returned.
     */
    private boolean getMACAddress(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            nspArr[0].setGeneralMACAddress(ipmiLanCommand.getMAC());
        }
        return true;
    }

    /**
     * If the read fails, the previous VLAN flag is kept.
     */
    private boolean getVLANMode(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            //get VLAN
            try {
                nspArr[0].setGeneralEnableVLAN(ipmiLanCommand.isVLANEnabled());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The VLAN tag is stored as its decimal string. setVLANMode and setVLANID parse it back with
     * Integer.valueOf.
     */
    private boolean getVLANID(NetworkSettingProperties[] nspArr, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                //set vlan id
                nspArr[0].setGeneralVLANID(String.valueOf(ipmiLanCommand.getVLANTag()));
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The mode value is stored as returned. setLANInterfaceMode writes it back cast to a byte.
     */
    private boolean getLANInterfaceMode(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            //get LANInterfaceMode
            try {
                nspArr[0].setGeneralLanInterfaceMode(amiOEMCommand.getLANMode());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Only the first capability byte is used. It is widened with its sign, so 0x80 becomes -128,
     * and a null reply gives a mask of 0.
     */
    private boolean getLANInterfaceSupportMask(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                byte[] lanModeCap = amiOEMCommand.getLANModeCap();
                nspArr[0].setGeneralLanInterfaceSupportMask(null != lanModeCap ? (int) lanModeCap[0] : 0);
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The RMCP+ port is a fixed string, the standard IPMI port, and is not read from the device.
     */
    private boolean getRMCPPort(NetworkSettingProperties[] nspArr)
    {
        nspArr[0].setGeneralRMCPPort("623");
        return true;
    }

    /**
     * Byte 1 selects the label, so a reply shorter than two bytes leaves the active interface
     * unchanged.
     */
    private boolean getActivedInterface(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                byte[] linkArr = amiOEMCommand.getNetworkLinkStatus();
                //byte[1]: 0 -- dedicated, otherwise shared
                if (null != linkArr) {
                    if (linkArr.length > 1) {
                        String lanMode = (0 == linkArr[1]) ? "Dedicate" : "Share";
                        nspArr[0].setGeneralActivedInterface(lanMode);
                    }
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Codes 0x00 to 0x05 map to fixed link-mode labels; any other code becomes "Unknown". For
     * example, 0x04 gives "100M Full Duplex".
     */
    private boolean getDedicatedLinkMode(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                String netLinkConfigStr;
                byte netLinkConfig = amiOEMCommand.getNetworkLinkConfig();
                if (0x00 == netLinkConfig) {
                    netLinkConfigStr =  "Auto Negotiation";
                } else if (0x01 == netLinkConfig) {
                    netLinkConfigStr =  "10M Half Duplex";
                } else if (0x02 == netLinkConfig) {
                    netLinkConfigStr =  "10M Full Duplex";
                } else if (0x03 == netLinkConfig) {
                    netLinkConfigStr =  "100M Half Duplex";
                } else if (0x04 == netLinkConfig) {
                    netLinkConfigStr =  "100M Full Duplex";
                } else if (0x05 == netLinkConfig) {
                    netLinkConfigStr =  "1G Full Duplex";
                } else {
                    netLinkConfigStr =  "Unknown";
                }
                nspArr[0].setGeneralDedicatedLinkeMode(netLinkConfigStr);
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Only a reply of exactly 9 bytes is used. Any other length leaves the dedicated status
     * unchanged.
     */
    private boolean getDedicatedStatus(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                String status;
                //byte[4]: dedicated link connected
                if (null != linkStaArr && linkStaArr.length == 9) {
                    status = (linkStaArr[4] == 0x00) ?  "Disconnected" : "Connected";
                    nspArr[0].setGeneralDedicatedStatus(status);
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * A connected link maps byte 5 to a speed, so [4]=1 with [5]=0x02 gives "1G"; a disconnected
     * link gives "Unknown". Unlike the status helper, a reply that is not 9 bytes still writes the
     * initial empty string.
     */
    private boolean getDedicatedSpeed(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                String activeSpeed = "";
                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                //byte[4]: dedicated link connected
                //byte[5]: ACTIVE_SPEED    0x00-10M 0x01-100M  0x02-1G  0x03-10G  other-unknown
                if (null != linkStaArr && linkStaArr.length == 9) {
                    if (linkStaArr[4] != 0x00) {
                        if (linkStaArr[5] == 0x00) {
                            activeSpeed = "10M";
                        } else if (linkStaArr[5] == 0x01) {
                            activeSpeed =  "100M";
                        } else if (linkStaArr[5] == 0x02) {
                            activeSpeed =  "1G";
                        } else if (linkStaArr[5] == 0x03) {
                            activeSpeed =  "10G";
                        } else {
                            activeSpeed =  "Unknown";
                        }
                    } else {
                        activeSpeed =  "Unknown";
                    }
                }
                nspArr[0].setGeneralDedicatedSpeed(activeSpeed);
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Duplex is only reported while byte 4 shows the dedicated link as connected; otherwise it is
     * "Unknown". A reply that is not 9 bytes leaves it unchanged.
     */
    private boolean getDedicatedDuplexMode(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {

                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                //byte[3]: duplex    0x00-half  otherwise full
                //byte[4]: dedicated link connected
                if (null != linkStaArr && linkStaArr.length == 9) {
                    if (linkStaArr[4] != 0x00) {
                        nspArr[0].setGeneralDedicatedDuplex((linkStaArr[3] == 0x00) ?  "Half Duplex" :  "Full Duplex");
                    } else {
                        nspArr[0].setGeneralDedicatedDuplex("Unknown");
                    }
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Byte 7 holds the shared link state. As with the dedicated helpers, only 9-byte replies are
     * used.
     */
    private boolean getShareStatus(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                String status;
                if (null != linkStaArr && linkStaArr.length == 9) {
                    //byte[7]: shared link connected
                    if (linkStaArr[7] == 0x00) {
                        status = "Disconnected";
                    } else {
                        status = "Connected";
                    }
                    nspArr[0].setGeneralShareStatus(status);
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Byte 8 encodes speed and duplex together, and this helper keeps only the speed. For example,
     * 0x05 gives "100M" and 0x08 gives "10G". A reply that is not 9 bytes sets an empty string.
     */
    private boolean getShareSpeed(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                String activeSpeed = "";
                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                if (null != linkStaArr && linkStaArr.length == 9) {
                    //byte[8]: shared link speed and duplex
                    switch (linkStaArr[8]) {
                        case 0x01:
                        case 0x02:
                            activeSpeed =  "10M";
                            break;
                        case 0x03:
                        case 0x04:
                        case 0x05:
                            activeSpeed =  "100M";
                            break;
                        case 0x06:
                        case 0x07:
                            activeSpeed =  "1G";
                            break;
                        case 0x08:
                            activeSpeed =  "10G";
                            break;
                        default:
                            activeSpeed = "Unknown";
                            break;
                    }
                }
                nspArr[0].setGeneralShareSpeed(activeSpeed);
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Reads the same byte 8 as getShareSpeed but keeps the duplex. For example, 0x06 gives "Half
     * Duplex" and 0x05 gives "Full Duplex". Code 0x08 has a speed but falls to "Unknown" here.
     */
    private boolean getShareDuplexMode(NetworkSettingProperties[] nspArr, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                String duplex = null;
                byte[] linkStaArr = amiOEMCommand.getNetworkLinkStatus();
                if (null != linkStaArr && linkStaArr.length == 9) {
                    //byte[8]: shared link speed and duplex
                    switch (linkStaArr[8]) {
                        case 0x01:
                        case 0x03:
                        case 0x06:
                            duplex = "Half Duplex";
                            break;
                        case 0x02:
                        case 0x04:
                        case 0x05:
                        case 0x07:
                            duplex = "Full Duplex";
                            break;
                        default:
                            duplex = "Unknown";
                            break;
                    }
                    nspArr[0].setGeneralShareDuplex(duplex);
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The later checks override the earlier ones: only IPv6 gives 1, both flags give 2, and only
     * IPv4 or neither flag gives 0.
     */
    private boolean setLANProtocol(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                // 0: IPv4 only, 1: IPv6 only, 2: both
                int protocol = 0;
                if (newNsp.isIPv4Enable()) {
                    protocol = 0;
                }
                if (newNsp.isIPv6Enable()) {
                    protocol = 1;
                }
                if (newNsp.isIPv4Enable() && newNsp.isIPv6Enable()) {
                    protocol = 2;
                }
                ipmiLanCommand.setIPProtocol((byte) protocol);
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The stored DHCP mode int is narrowed to a byte, so only its low 8 bits are sent.
     */
    private boolean setIPv4DHCPMode(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            ipmiLanCommand.setLanSettingType((byte) newNsp.getIpv4DhcpMode());
        }
        return true;
    }

    /**
     * Returns true whatever setIP does. This return value alone is what raises the reset flag in
     * save.
     */
    private boolean setIPv4Address(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            ipmiLanCommand.setIP(newNsp.getIPv4Address());/*this operation will cause bmc reset*/
        }
        return true;
    }

    private boolean setIPv4SubnetMask(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            ipmiLanCommand.setSubnetMask(newNsp.getIPv4SubMask());
        }
        return true;
    }

    private boolean setIPv4Gateway(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            ipmiLanCommand.setGatewayIP(newNsp.getIPv4Gateway());
        }
        return true;
    }

    private boolean setIPv4DNSServer(NetworkSettingProperties newNsp, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                boolean clearPrimaryDNS = false;
                boolean clearSecondaryDNS = false;
                if (null == newNsp.getIPv4PrimaryDNSServer() || newNsp.getIPv4PrimaryDNSServer().isEmpty()) {
                    clearPrimaryDNS = true;
                }
                if (null == newNsp.getIPv4SecondaryDNSServer() || newNsp.getIPv4SecondaryDNSServer().isEmpty()) {
                    clearSecondaryDNS = true;
                }
                if (clearPrimaryDNS && clearSecondaryDNS) {
                    ipmiOemIpv6Command.clearIPV4DNS();//set no dns server, clear IPv4 DNS
                } else {
                    //format DNS server, set IPv4 DNS
                    String[] priDNSStr = (clearPrimaryDNS ? "0.0.0.0" : newNsp.getIPv4PrimaryDNSServer()).split("\\.");
                    String[] secDNSStr = (clearSecondaryDNS ? "0.0.0.0" : newNsp.getIPv4SecondaryDNSServer()).split("\\.");
                    ByteBuffer ipv4DnsBuffer = ByteBuffer.allocate(8);// two 4-byte addresses
                    for (String s : priDNSStr) {
                        ipv4DnsBuffer.put(Integer.valueOf(s).byteValue());
                    }
                    for (String s : secDNSStr) {
                        ipv4DnsBuffer.put(Integer.valueOf(s).byteValue());
                    }
                    // Sends raw octets, whereas the read path decodes the servers from character
                    // bytes.
                    ipmiOemIpv6Command.setIPV4DNS(ipv4DnsBuffer.array());
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The DHCP mode from newNsp is passed through unchanged.
     */
    private boolean setIPv6DHCPMode(NetworkSettingProperties newNsp, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                ipmiOemIpv6Command.setIPV6DHCPMode(newNsp.getIpv6DhcpMode());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Diffs the two lists by exact string match. Entries only in newNsp are sent as additions
     * first, then entries only in oldNsp are sent as removals. A failure on one address is printed
     * and the loop moves on to the next.
     */
    private boolean setIPv6AddressList(NetworkSettingProperties oldNsp, NetworkSettingProperties newNsp, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            for (String str : newNsp.getIPv6AddressList()) {
                if (!oldNsp.getIPv6AddressList().contains(str)) {
                    // convert address with prefix length to bytes
                    byte[] prefixIPBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(str, true));
                    try {
                        ipmiOemIpv6Command.setIPV6Address(prefixIPBytes, true);
                    } catch (IPMIException ex) {
                        if (EvriVex_2.showException) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            for (String str : oldNsp.getIPv6AddressList()) {
                if (!newNsp.getIPv6AddressList().contains(str)) {
                    // convert address with prefix length to bytes
                    byte[] prefixIPBytes = NetworkSettingUtility.ipv6IPStrToBytes(NetworkSettingUtility.extendedAddress(str, true));
                    try {
                        ipmiOemIpv6Command.setIPV6Address(prefixIPBytes, false);
                    } catch (IPMIException ex) {
                        if (EvriVex_2.showException) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The auto-config flag from newNsp is passed through unchanged.
     */
    private boolean setIPv6AutoConfigMode(NetworkSettingProperties newNsp, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                ipmiOemIpv6Command.setAutoConfigMode(newNsp.isIPv6AutoConfigEnable());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * An empty or null server clears the IPv6 DNS setting. Otherwise the expanded form without a
     * prefix is sent as text.
     */
    private boolean setIPv6DNSServer(NetworkSettingProperties newNsp, IPMIOEMIpv6Command ipmiOemIpv6Command)
    {
        if (null != ipmiOemIpv6Command) {
            try {
                if (null == newNsp.getIPv6DNSServer() || newNsp.getIPv6DNSServer().isEmpty()) {
                    ipmiOemIpv6Command.clearIPV6DNS();
                } else {
                    String ipStr = NetworkSettingUtility.extendedAddress(newNsp.getIPv6DNSServer(), false);
                    ipmiOemIpv6Command.setIPV6DNS(ipStr);
                }
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The static route flag from newNsp is passed through unchanged.
     */
    private boolean setIPv6StaticRouteMode(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                ipmiLanCommand.setRouteStatus(newNsp.isIPv6StaticRouteEnable());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Both router slots are written every time, so the router list must hold at least two entries.
     * Slots are numbered 1 and 2 to match the device indexes.
     */
    private boolean setIPv6StaticRouteAddressList(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                ipmiLanCommand.setStaticRouterAddress(1, NetworkSettingUtility.extendedAddress(newNsp.getIPv6RouterAddressList().get(0), false));
                ipmiLanCommand.setStaticRouterAddress(2, NetworkSettingUtility.extendedAddress(newNsp.getIPv6RouterAddressList().get(1), false));
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Slots are numbered from 1 in list order, and the index advances even when a write fails, so
     * each entry always lands in its own slot. Each entry needs the "address/length" form:
     * "2001:db8::/64" gives address "2001:db8::" and length 64.
     */
    private boolean setIPv6RoutePrefixAddressList(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            int index = 1;
            for (String str : newNsp.getIPv6PrefixRouteList()) {
                String prefixIP = str.split("/")[0];
                String prefixLength = str.split("/")[1];
                try {
                    ipmiLanCommand.setStaticRouterPrefixValue(index, NetworkSettingUtility.extendedAddress(prefixIP, false));
                    ipmiLanCommand.setStaticRouterPrefixLength(index, Integer.valueOf(prefixLength));
                } catch (IPMIException ex) {
                    if (EvriVex_2.showException) {
                        ex.printStackTrace();
                    }
                }
                index++;
            }
        }
        return true;
    }

    /**
     * Catches any Exception, the same way getHostname does.
     */
    private boolean setHostname(NetworkSettingProperties newNsp, IPMIOEMHostNameCommand ipmiOemHostNameCommand)
    {
        if (null != ipmiOemHostNameCommand) {
            try {
                ipmiOemHostNameCommand.setIPMIHostName(newNsp.getGeneralHostname());
            } catch (Exception ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * VLAN enable and ID go in one request, so the current ID from newNsp is always sent with the
     * flag. The ID must be a decimal string that Integer.valueOf can parse.
     */
    private boolean setVLANMode(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                ipmiLanCommand.setVLANEnabled(newNsp.isGeneralVLANEnable(), Integer.valueOf(newNsp.getGeneralVLANID()));
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Sends the same combined request as setVLANMode, so a changed ID also resends the current
     * enable flag.
     */
    private boolean setVLANID(NetworkSettingProperties newNsp, IPMILanCommand ipmiLanCommand)
    {
        if (null != ipmiLanCommand) {
            try {
                ipmiLanCommand.setVLANEnabled(newNsp.isGeneralVLANEnable(), Integer.valueOf(newNsp.getGeneralVLANID()));
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The interface mode int is narrowed to a byte before sending, so only its low 8 bits reach
     * the device.
     */
    private boolean setLANInterfaceMode(NetworkSettingProperties newNsp, IPMIAMIOEMCommand amiOEMCommand)
    {
        if (null != amiOEMCommand) {
            try {
                amiOEMCommand.setLANMode((byte) newNsp.getGeneralLanInterfaceMode());
            } catch (IPMIException ex) {
                if (EvriVex_2.showException) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }
}
