/*
 * Holds one set of LAN settings for IPv4, IPv6 and the general interface, with validating setters,
 * plain getters and per-field change tests. The isXxxChanged methods compare this instance against
 * another one passed in, and copy makes one instance match another field by field, so one instance
 * can serve as a baseline for the other. Setters that return boolean leave the field untouched and
 * return false when input fails a range check or a NetworkSettingUtility check, so callers must
 * check the result. The three IPv6 lists belong to the instance and their getters hand them out
 * live.
 */
package EvriVex;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettingProperties {
    /**
     * IPv4 mode codes. setIPv4DhcpMode accepts only the closed range from IPV4_STATIC_IP to
     * IPV4_DHCP, so a new code must fall inside that span or the range check must change.
     */
    public static final int IPV4_STATIC_IP = 0x01;
    public static final int IPV4_DHCP = 0x02;
    
    /**
     * IPv6 mode codes 0 to 2. setIPv6DhcpMode uses the first and last of these as its bounds.
     */
    public static final int IPV6_DHCP_STATELESS = 0x00;
    public static final int IPV6_DHCP_STATEFUL = 0x01;
    public static final int IPV6_DHCP_DISABLED = 0x02;
    
    /**
     * LAN interface mode codes, range-checked the same way by setGeneralLanInterfaceMode. They run
     * in sequence, unlike the support mask bits: share is mode 1 here but mask bit 2.
     */
    public static final int LAN_INTERFACE_DEDICATED = 0x00;
    public static final int LAN_INTERFACE_SHARE = 0x01;
    public static final int LAN_INTERFACE_FAILOVER = 0x02;

    /**
     * Link speed and duplex codes, ordered from auto-negotiation at 0 up to 100M full duplex at 4.
     */
    public static final int LINK_AUTO_NEGOTIATION = 0;
    public static final int LINK_10M_HALF_DUPLEX = 1;
    public static final int LINK_10M_FULL_DUPLEX = 2;
    public static final int LINK_100M_HALF_DUPLEX = 3;
    public static final int LINK_100M_FULL_DUPLEX = 4;
    
    /**
     * Cap on entries that the single-address setIPv6AddressList will add; the list-replacing
     * overload and copy do not apply it.
     */
    public static final int IPV6_ADDRESS_COUNT_LIMIT = 5;
    
    private int ipv4DhcpMode;                   // IPv4 DHCP Mode: IPV4_STATIC_IP / IPV4_DHCP
    private int ipv6DhcpMode;                   // IPv6 DHCP Mode: IPV6_DHCP_STATELESS / IPV6_DHCP_STATEFUL / IPV6_DHCP_DISABLED
    private int generalLanInterfaceMode;        // LAN Interface Mode: LAN_INTERFACE_DEDICATED / LAN_INTERFACE_SHARE / LAN_INTERFACE_FAILOVER
    private int generalLanInterfaceSupportMask; // LAN Interface Support Mask: 0 or bits 0x1 dedicated, 0x2 share, 0x4 failover
    private boolean ipv4Enable;                 // IPv4 Enable
    private boolean ipv6Enable;                 // IPv6 Enable
    private boolean ipv6EnableAutoConfig;       // IPv6 Address Auto-Configuration Enable
    private boolean ipv6EnableStaticRoute;      // IPv6 Static Routes Enable
    private boolean ipv6ProtocolSupport;        // IPv6 Protocol Support
    private boolean generalEnableVLAN;          // LAN Interface Enable VLAN
    private String ipv4Address;                 // IPv4 Address
    private String ipv4SubMask;                 // IPv4 Subnet Mask
    private String ipv4Gateway;                 // IPv4 Default Gateway
    private String ipv4PrimaryDNSServer;        // IPv4 Primary DNS Server IP
    private String ipv4SecondaryDNSServer;      // IPv4 Secondary DNS Server IP
    private String ipv6AddressPendingAdd;       // IPv6 Add Addresses
    private String ipv6AddressPendingDel;       // IPv6 Delete Addresses
    private String ipv6DNSServer;               // IPv6 Primary DNS Servers IP
    private String ipv6DUID;                    // IPv6 DUID
    private String generalHostname;             // Hostname
    private String generalMACAddress;           // MAC Address
    private String generalVLANID;               // LAN Interface VLAN ID
    private String generalRMCPPort;             // RMCP Port Number
    private String generalActivedInterface;     // Actived LAN Interface
    /**
     * Dedicated link mode text. It is set, copied and returned as given, with no validation.
     */
    private String generalDedicatedLinkeMode;
    private String generalDedicatedStatus;      // Dedicated LAN Interface Status
    private String generalDedicatedSpeed;       // Dedicated LAN Interface Speed
    private String generalDedicatedDuplex;      // Dedicated LAN Interface Duplex
    private String generalShareStatus;          // Shared LAN Interface Status
    private String generalShareSpeed;           // Shared LAN Interface Speed
    private String generalShareDuplex;          // Shared LAN Interface Duplex
    
    /**
     * Each list is created once per instance and never reassigned. Setters and copy clear and
     * refill it, so references handed out by the getters stay attached to this object.
     */
    private ArrayList<String> ipv6AddressList = new ArrayList<String>();            // IPv6 Addresses
    private ArrayList<String> ipv6PrefixRouteList = new ArrayList<String>();        // IPv6 Prefix Routes
    private ArrayList<String> ipv6RouterAddressList = new ArrayList<String>();      // IPv6 Router Addresses

    /**
     * Makes this instance match the argument field by field, and the argument must be non-null.
     * Strings are shared by reference, which is harmless because String is immutable. The three
     * lists are refilled element by element, so the two instances never share a list. The pending
     * IPv6 add and delete strings are not copied and keep whatever this instance held.
     */
    public void copy(NetworkSettingProperties property) {
        ipv4DhcpMode = property.getIpv4DhcpMode();
        ipv4Enable = property.isIPv4Enable();
        ipv4Address = property.getIPv4Address();
        ipv4SubMask = property.getIPv4SubMask();
        ipv4Gateway = property.getIPv4Gateway();
        ipv4PrimaryDNSServer = property.getIPv4PrimaryDNSServer();
        ipv4SecondaryDNSServer = property.getIPv4SecondaryDNSServer();

        ipv6DhcpMode = property.getIpv6DhcpMode();
        ipv6Enable = property.isIPv6Enable();
        ipv6ProtocolSupport = property.isIPv6ProtocolSupport();
        ipv6EnableAutoConfig = property.isIPv6AutoConfigEnable();
        ipv6EnableStaticRoute = property.isIPv6StaticRouteEnable();
        ipv6DNSServer = property.getIPv6DNSServer();
        ipv6DUID = property.getIPv6DUID();

        generalHostname = property.getGeneralHostname();
        generalMACAddress = property.getGeneralMACAddress();
        generalEnableVLAN = property.isGeneralVLANEnable();
        generalVLANID = property.getGeneralVLANID();
        generalRMCPPort = property.getGeneralRMCPPort();
        generalLanInterfaceMode = property.getGeneralLanInterfaceMode();
        generalLanInterfaceSupportMask = property.getGeneralLanInterfaceSupportMask();
        generalActivedInterface = property.getGeneralActivedInterface();
        generalDedicatedLinkeMode = property.getGeneralDedicatedLinkeMode();
        generalDedicatedStatus = property.getGeneralDedicatedStatus();
        generalDedicatedSpeed = property.getGeneralDedicatedSpeed();
        generalDedicatedDuplex = property.getGeneralDedicatedDuplex();
        generalShareStatus = property.getGeneralShareStatus();
        generalShareSpeed = property.getGeneralShareSpeed();
        generalShareDuplex = property.getGeneralShareDuplex();

        // Clearing before addAll drops entries from the earlier state. If property is this same
        // object, each clear also empties the source, so copy(this) leaves all three lists empty.
        ipv6AddressList.clear();
        ipv6AddressList.addAll(property.getIPv6AddressList());
        ipv6RouterAddressList.clear();
        ipv6RouterAddressList.addAll(property.getIPv6RouterAddressList());
        ipv6PrefixRouteList.clear();
        ipv6PrefixRouteList.addAll(property.getIPv6PrefixRouteList());
    }

    // check property, true: valid, false: invalid
    public boolean isLanProtocolValid() {
        // False only when IPv4 and IPv6 are both disabled.
        return ipv4Enable || ipv6Enable;
    }

    // true: IPv4 uses a static address
    public boolean isIPv4StaticMode() {
        return ipv4DhcpMode == NetworkSettingProperties.IPV4_STATIC_IP;
    }

    // is the property changed ? true: changed, false: unchanged
    public boolean isIPv4DhcpModeChanged(NetworkSettingProperties property) {
        // Each int and boolean change test reads the argument's private field directly and uses
        // !=, so any difference at all counts as changed.
        return property.ipv4DhcpMode != ipv4DhcpMode;
    }

    public boolean isIPv6DhcpModeChanged(NetworkSettingProperties property) {
        return property.ipv6DhcpMode != ipv6DhcpMode;
    }

    public boolean isGeneralLanInterfaceModeChanged(NetworkSettingProperties property) {
        return property.generalLanInterfaceMode != generalLanInterfaceMode;
    }

    public boolean isIPv4EnableChanged(NetworkSettingProperties property) {
        return property.ipv4Enable != ipv4Enable;
    }

    public boolean isIPv6EnableChanged(NetworkSettingProperties property) {
        return property.ipv6Enable != ipv6Enable;
    }

    public boolean isIPv6EnableAutoConfigChanged(NetworkSettingProperties property) {
        return property.ipv6EnableAutoConfig != ipv6EnableAutoConfig;
    }

    public boolean isIPv6EnableStaticRouteChanged(NetworkSettingProperties property) {
        return property.ipv6EnableStaticRoute != ipv6EnableStaticRoute;
    }

    public boolean isGeneralEnableVLANChanged(NetworkSettingProperties property) {
        return property.generalEnableVLAN != generalEnableVLAN;
    }

    public boolean isIPv4AddressChanged(NetworkSettingProperties property) {
        // String change tests use equalsIgnoreCase, so "FE80::1" and "fe80::1" count as unchanged.
        // The argument's field must be non-null or this throws NullPointerException, while a null
        // field on this side simply counts as changed.
        return !property.ipv4Address.equalsIgnoreCase(ipv4Address);
    }

    public boolean isIPv4SubMaskChanged(NetworkSettingProperties property) {
        return !property.ipv4SubMask.equalsIgnoreCase(ipv4SubMask);
    }

    public boolean isIPv4GatewayChanged(NetworkSettingProperties property) {
        return !property.ipv4Gateway.equalsIgnoreCase(ipv4Gateway);
    }

    public boolean isIPv4PrimaryDNSServerChanged(NetworkSettingProperties property) {
        return !property.ipv4PrimaryDNSServer.equalsIgnoreCase(ipv4PrimaryDNSServer);
    }

    public boolean isIPv4SecondaryDNSServerChanged(NetworkSettingProperties property) {
        return !property.ipv4SecondaryDNSServer.equalsIgnoreCase(ipv4SecondaryDNSServer);
    }

    public boolean isIPv6DNSServerChanged(NetworkSettingProperties property) {
        return !property.ipv6DNSServer.equalsIgnoreCase(ipv6DNSServer);
    }

    public boolean isIPv6AddressPendingAddChanged() {
        // True only while a non-empty pending value is held. Both null before any successful set
        // and "" after clearIPv6AddressPendingAdd give false. It takes no argument because it
        // reports pending work rather than a difference between two instances.
        return (ipv6AddressPendingAdd != null && !ipv6AddressPendingAdd.isEmpty());
    }

    public boolean isIPv6AddressPendingDelChanged() {
        return (ipv6AddressPendingDel != null && !ipv6AddressPendingDel.isEmpty());
    }

    public boolean isIPv6PrefixRouteListChanged(NetworkSettingProperties property) {
        // ArrayList.equals compares element by element and in order, so [a, b] against [b, a]
        // reports changed. Entries that differ only in case also report changed, unlike the string
        // tests above. A null list on the argument reports unchanged.
        return null != property.ipv6PrefixRouteList && !property.ipv6PrefixRouteList.equals(ipv6PrefixRouteList);
    }

    public boolean isIPv6RouterAddressListChanged(NetworkSettingProperties property) {
        return null != property.ipv6RouterAddressList && !property.ipv6RouterAddressList.equals(ipv6RouterAddressList);
    }

    public boolean isGeneralHostnameChanged(NetworkSettingProperties property) {
        return !property.generalHostname.equalsIgnoreCase(generalHostname);
    }

    public boolean isGeneralVLANIDChanged(NetworkSettingProperties property) {
        return !property.generalVLANID.equalsIgnoreCase(generalVLANID);
    }

    // getter functions
    public int getIpv4DhcpMode() {
        return ipv4DhcpMode;
    }

    public int getIpv6DhcpMode() {
        return ipv6DhcpMode;
    }
    
    public int getGeneralLanInterfaceMode() {
        return generalLanInterfaceMode;
    }

    public int getGeneralLanInterfaceSupportMask() {
        return generalLanInterfaceSupportMask;
    }
    
    // 0 means supporting all interface
    public boolean isGeneralLanInterfaceDedicatedSupport() {
        // Worked example: mask 0x5 gives dedicated true (0x5 & 1 is 1), share false (0x5 & 2 is 0)
        // and failover true (0x5 & 4 is 4). Mask 0 gives true for all three, and so does 0x7.
        return generalLanInterfaceSupportMask == 0 || (generalLanInterfaceSupportMask & 1) != 0;
    }
    
    public boolean isGeneralLanInterfaceShareSupport() {
        return generalLanInterfaceSupportMask == 0 || (generalLanInterfaceSupportMask & 2) != 0;
    }
    
    public boolean isGeneralLanInterfaceFailoverSupport() {
        return generalLanInterfaceSupportMask == 0 || (generalLanInterfaceSupportMask & 4) != 0;
    }
    
    public boolean isIPv4Enable() {
        return ipv4Enable;
    }

    public boolean isIPv6Enable() {
        return ipv6Enable;
    }

    public boolean isIPv6ProtocolSupport() {
        return ipv6ProtocolSupport;
    }

    public boolean isIPv6AutoConfigEnable() {
        return ipv6EnableAutoConfig;
    }

    public boolean isIPv6StaticRouteEnable() {
        return ipv6EnableStaticRoute;
    }

    public boolean isGeneralVLANEnable() {
        return generalEnableVLAN;
    }
    
    public String getIPv4Address() {
        return ipv4Address;
    }

    public String getIPv4Gateway() {
        return ipv4Gateway;
    }

    public String getIPv4SubMask() {
        return ipv4SubMask;
    }

    public String getIPv4PrimaryDNSServer() {
        return ipv4PrimaryDNSServer;
    }

    public String getIPv4SecondaryDNSServer() {
        return ipv4SecondaryDNSServer;
    }
    
    public String getIPv6DNSServer() {
        return ipv6DNSServer;
    }
    
    public String getIPv6DUID() {
        return ipv6DUID;
    }
    
    public String getGeneralVLANID() {
        return generalVLANID;
    }
    
    public String getGeneralHostname() {
        return generalHostname;
    }
    
    public String getGeneralDedicatedLinkeMode() {
        return generalDedicatedLinkeMode;
    }
    
    public String getGeneralMACAddress() {
        return generalMACAddress;
    }

    public String getGeneralRMCPPort() {
        return generalRMCPPort;
    }

    public String getGeneralActivedInterface() {
        return generalActivedInterface;
    }

    public String getGeneralDedicatedStatus() {
        return generalDedicatedStatus;
    }

    public String getGeneralDedicatedSpeed() {
        return generalDedicatedSpeed;
    }

    public String getGeneralDedicatedDuplex() {
        return generalDedicatedDuplex;
    }

    public String getGeneralShareStatus() {
        return generalShareStatus;
    }

    public String getGeneralShareSpeed() {
        return generalShareSpeed;
    }

    public String getGeneralShareDuplex() {
        return generalShareDuplex;
    }

    public String getIPv6AddressPendingAdd() {
        return ipv6AddressPendingAdd;
    }

    public String getIPv6AddressPendingDel() {
        return ipv6AddressPendingDel;
    }
    
    /**
     * Returns the live backing list, not a copy. Adding or removing through it changes this
     * instance, skips IPV6_ADDRESS_COUNT_LIMIT and affects later change tests.
     */
    public List<String> getIPv6AddressList() {
        return ipv6AddressList;
    }
    
    public List<String> getIPv6RouterAddressList() {
        return ipv6RouterAddressList;
    }
    
    public List<String> getIPv6PrefixRouteList() {
        return ipv6PrefixRouteList;
    }
    
    // validate and setter functions
    public boolean setIPv4DhcpMode(int ipv4DhcpMode) {
        // With IPV4_STATIC_IP at 1 and IPV4_DHCP at 2, passing 0 or 3 returns false and keeps the
        // previous mode.
        if (IPV4_STATIC_IP <= ipv4DhcpMode && ipv4DhcpMode <= IPV4_DHCP) {
            this.ipv4DhcpMode = ipv4DhcpMode;
            return true;
        } else {
            return false;
        }
    }

    public boolean setIPv6DhcpMode(int ipv6DhcpMode) {
        if (IPV6_DHCP_STATELESS <= ipv6DhcpMode && ipv6DhcpMode <= IPV6_DHCP_DISABLED) {
            this.ipv6DhcpMode = ipv6DhcpMode;
            return true;
        } else {
            return false;
        }
    }
    
    public boolean setGeneralLanInterfaceMode(int generalLanInterfaceMode) {
        if (LAN_INTERFACE_DEDICATED <= generalLanInterfaceMode && generalLanInterfaceMode <= LAN_INTERFACE_FAILOVER) {
            this.generalLanInterfaceMode = generalLanInterfaceMode;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Stored without a check. The support tests read only bits 1, 2 and 4, and 0 reads as all
     * supported.
     */
    public void setGeneralLanInterfaceSupportMask(int generalLanInterfaceSupportMask) {
        this.generalLanInterfaceSupportMask = generalLanInterfaceSupportMask;
    }
    
    public void setIPv4Enable(boolean ipv4Enable) {
        this.ipv4Enable = ipv4Enable;
    }

    public void setIPv6Enable(boolean ipv6Enable) {
        this.ipv6Enable = ipv6Enable;
    }

    public void setIPv6ProtocolSupport(boolean ipv6ProtocolSupport) {
        this.ipv6ProtocolSupport = ipv6ProtocolSupport;
    }

    public void setIPv6EnableAutoConfig(boolean ipv6EnableAutoConfig) {
        this.ipv6EnableAutoConfig = ipv6EnableAutoConfig;
    }

    public void setIPv6EnableStaticRoute(boolean ipv6EnableStaticRoute) {
        this.ipv6EnableStaticRoute = ipv6EnableStaticRoute;
    }

    public void setGeneralEnableVLAN(boolean generalEnableVLAN) {
        this.generalEnableVLAN = generalEnableVLAN;
    }
    
    /**
     * When the check fails the old address stays in place, so a false return leaves the object
     * unchanged.
     */
    public boolean setIPv4Address(final String ipv4Address) {
        if (NetworkSettingUtility.isValidIPv4(ipv4Address)) {
            this.ipv4Address = ipv4Address;
            return true;
        } else {
            return false;
        }
    }

    public boolean setIPv4SubMask(final String ipv4SubMask) {
        if (NetworkSettingUtility.isValidIPv4(ipv4SubMask)) {
            this.ipv4SubMask = ipv4SubMask;
            return true;
        } else {
            return false;
        }
    }

    public boolean setIPv4Gateway(final String ipv4Gateway) {
        if (NetworkSettingUtility.isValidIPv4(ipv4Gateway)) {
            this.ipv4Gateway = ipv4Gateway;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The address is validated only in static mode. An empty string is always accepted, and when
     * is_static_ip is false any text is stored: "abc" with false returns true, while "abc" with
     * true fails isValidIPv4 and returns false. A null string throws, because isEmpty runs first.
     */
    public boolean setIPv4PrimaryDNSServer(final String ipv4PrimaryDNSServer, final boolean is_static_ip) {
        if (ipv4PrimaryDNSServer.isEmpty() ||
                !is_static_ip ||
                (is_static_ip && NetworkSettingUtility.isValidIPv4(ipv4PrimaryDNSServer))) {
            this.ipv4PrimaryDNSServer = ipv4PrimaryDNSServer;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as the primary server: empty or non-static input is stored unchecked, and static
     * input must pass isValidIPv4.
     */
    public boolean setIPv4SecondaryDNSServer(final String ipv4SecondaryDNSServer, final boolean is_static_ip) {
        if (ipv4SecondaryDNSServer.isEmpty() ||
                !is_static_ip ||
                (is_static_ip && NetworkSettingUtility.isValidIPv4(ipv4SecondaryDNSServer))) {
            this.ipv4SecondaryDNSServer = ipv4SecondaryDNSServer;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Stores the output of standardizeAddress rather than the raw input, so
     * getIPv6AddressPendingAdd may return different text from what was passed. A rejected value
     * leaves the previous pending address in place.
     */
    public boolean setIPv6AddressPendingAdd(final String ipv6AddressPendingAdd) {
        if (NetworkSettingUtility.isValidIPv6(ipv6AddressPendingAdd, true)) {
            this.ipv6AddressPendingAdd = NetworkSettingUtility.standardizeAddress(ipv6AddressPendingAdd, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same validation and standardizing as the pending add, applied to the address queued for
     * deletion.
     */
    public boolean setIPv6AddressPendingDel(final String ipv6AddressPendingDel) {
        if (NetworkSettingUtility.isValidIPv6(ipv6AddressPendingDel, true)) {
            this.ipv6AddressPendingDel = NetworkSettingUtility.standardizeAddress(ipv6AddressPendingDel, true);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Resets to "" rather than null. isIPv6AddressPendingAddChanged treats both as nothing
     * pending.
     */
    public void clearIPv6AddressPendingAdd() {
        this.ipv6AddressPendingAdd = "";
    }

    public void clearIPv6AddressPendingDel() {
        this.ipv6AddressPendingDel = "";
    }
    
    /**
     * An empty string skips validation. Any other text must pass isValidIPv6 with false as the
     * second flag. Null throws on isEmpty.
     */
    public boolean setIPv6DNSServer(final String ipv6DNSServer) {
        if (ipv6DNSServer.isEmpty() ||
                NetworkSettingUtility.isValidIPv6(ipv6DNSServer, false)) {
            this.ipv6DNSServer = ipv6DNSServer;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The DUID, hostname, MAC address, port, interface and status setters below store their text
     * as given, with no validation.
     */
    public void setIPv6DUID(String duid) {
        ipv6DUID = duid;
    }
    
    public void setGeneralHostname(String hostname) {
        generalHostname = hostname;
    }
    
    public void setGeneralMACAddress(final String generalMACAddress) {
        this.generalMACAddress = generalMACAddress;
    }

    /**
     * isValidVLANID is tried first. If it rejects the input, an empty string is still accepted and
     * stored as "0", and anything else returns false and keeps the old ID.
     */
    public boolean setGeneralVLANID(final String generalVLANID) {
        if (NetworkSettingUtility.isValidVLANID(generalVLANID)) {
            this.generalVLANID = generalVLANID;
            return true;
        } else if (generalVLANID.equals("")) {
            this.generalVLANID = "0";
            return true;
        } else {
            return false;
        }
    }

    public void setGeneralRMCPPort(final String generalRMCPPort) {
        this.generalRMCPPort = generalRMCPPort;
    }

    public void setGeneralActivedInterface(String generalActivedInterface) {
        this.generalActivedInterface = generalActivedInterface;
    }
    
    public void setGeneralDedicatedLinkeMode(String generalDedicatedLinkeMode) {
        this.generalDedicatedLinkeMode = generalDedicatedLinkeMode;
    }

    public void setGeneralDedicatedStatus(final String generalDedicatedStatus) {
        this.generalDedicatedStatus = generalDedicatedStatus;
    }

    public void setGeneralDedicatedSpeed(final String generalDedicatedSpeed) {
        this.generalDedicatedSpeed = generalDedicatedSpeed;
    }

    public void setGeneralDedicatedDuplex(final String generalDedicatedDuplex) {
        this.generalDedicatedDuplex = generalDedicatedDuplex;
    }

    public void setGeneralShareStatus(final String generalShareStatus) {
        this.generalShareStatus = generalShareStatus;
    }

    public void setGeneralShareSpeed(final String generalShareSpeed) {
        this.generalShareSpeed = generalShareSpeed;
    }

    public void setGeneralShareDuplex(final String generalShareDuplex) {
        this.generalShareDuplex = generalShareDuplex;
    }

    /**
     * Adds when addOrRemove is true and removes when it is false. The address is not validated and
     * duplicates are allowed. Adding fails once the list holds IPV6_ADDRESS_COUNT_LIMIT entries:
     * with 5 held, a sixth add returns false. Removal deletes the first equal entry and returns
     * true even when nothing matched. A null address returns false in both modes.
     */
    public boolean setIPv6AddressList(final String ipv6Address, boolean addOrRemove) {
        if (null != ipv6Address) {
            // add
            if (addOrRemove == true) {
                if (ipv6AddressList.size() < IPV6_ADDRESS_COUNT_LIMIT){
                    ipv6AddressList.add(ipv6Address);
                } else {
                    return false;
                }
            } else {
                ipv6AddressList.remove(ipv6Address);
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole list with no validation and no count limit. clear runs before addAll, so
     * passing the held list itself, such as the result of getIPv6AddressList, leaves it empty. A
     * null argument throws after the list is already cleared.
     */
    public void setIPv6AddressList(final List<String> ipv6AddressList) {
        this.ipv6AddressList.clear();
        this.ipv6AddressList.addAll(ipv6AddressList);
    }

    public void setIPv6RouterAddressList(final List<String> ipv6RouterAddressList) {
        this.ipv6RouterAddressList.clear();
        this.ipv6RouterAddressList.addAll(ipv6RouterAddressList);
    }
    
    public void setIPv6PrefixRouteList(final List<String> ipv6PrefixRouteList) {
        this.ipv6PrefixRouteList.clear();
        this.ipv6PrefixRouteList.addAll(ipv6PrefixRouteList);
    }

    /**
     * Overwrites an existing slot, so index must be between 0 and size minus 1 or ArrayList.set
     * throws IndexOutOfBoundsException; the slots come from the list setter or copy. The
     * standardized address is stored, and an invalid address returns false with the slot
     * untouched.
     */
    public boolean setIPv6RouterAddressList(final String ipv6RouterAddress, int index) {
        if (NetworkSettingUtility.isValidIPv6(ipv6RouterAddress, false)) {
            ipv6RouterAddressList.set(index, NetworkSettingUtility.standardizeAddress(ipv6RouterAddress, false));
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The entry must pass both the IPv6 check with true as the second flag and the prefix check
     * before its standardized form replaces the slot. The same index rule as the router setter
     * applies.
     */
    public boolean setIPv6PrefixRouteList(final String ipv6PrefixRoute, int index) {
        if (NetworkSettingUtility.isValidIPv6(ipv6PrefixRoute, true) &&
                NetworkSettingUtility.isValidIPv6Prefix(ipv6PrefixRoute)) {
            ipv6PrefixRouteList.set(index, NetworkSettingUtility.standardizeAddress(ipv6PrefixRoute, true));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blanks a slot by writing the all-zero address instead of removing it, so the list size and
     * the positions of the other entries stay fixed. The index must already exist.
     */
    public void clearIPv6RouteAddressList(int index) {
        ipv6RouterAddressList.set(index, "0000:0000:0000:0000:0000:0000:0000:0000");
    }

    /**
     * Prefix counterpart of the router clear: writes the all-zero address with a /64 length into
     * the slot.
     */
    public void clearIPv6PrefixRouteList(int index) {
        ipv6PrefixRouteList.set(index, "0000:0000:0000:0000:0000:0000:0000:0000/64");
    }
}
