/*
 * Builds a Swing tab that reads and writes a BMC's SNMP alert settings over IPMI and also hosts a
 * LAN mode sub-panel and a fan mode sub-panel. init or preset binds the tab to a CSession and
 * rebuilds the sub-panels; the first call records the tab id, and preset also starts a background
 * reload. Reading runs GetSNMPConfiguration, which sends raw get-LAN-configuration requests over
 * the shared UDPSocket for the community string, the destination count and each destination, and
 * fills SNMPServers, which the table model shows and edits. A toolbar save writes the community
 * and each row that has an IP address back with SetLANConfiguration, calls a helper for the
 * firmware families flagged on the session that sets alert entries through a library IPMI session,
 * and then reloads. Each raw request holds the Session lock, and Session.Loading carries the tab
 * id while work runs and is set back to -1 at the end.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIPEFCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.SystemLockdownCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SizeRequirements;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements ComboTabListener so the hosting tab container can pass toolbar saves, refreshes and
 * tab changes to toolbarAction; the listener given to the constructor is the one this panel
 * reports toolbar status back to.
 */
public class Notifications_SNMP extends JPanel implements ComboTabListener{

    /**
     * Set by the first init or preset; later calls skip the one-time setup and only rebuild the
     * sub-panels and the packet builder.
     */
    boolean bLoaded = false;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Packet builder for raw RMCP requests, taken again from the factory on each init or preset.
     */
    RMCP rmcpPacket = null;
    String SIP;
    JLabel Message;
    CSession Session;
    /**
     * Copy of Session.Loading taken on the first init or preset; written back to Session.Loading
     * while this tab loads or saves.
     */
    int TabId;
    /**
     * Shared socket the raw requests go out on; replies are parsed from its recvBuf and
     * receiveByteLength.
     */
    UDPSocket udpSocket;
    int ServerCount = 0;

    /**
     * Number of SNMP destinations the BMC reported, from 1 to 15, or 0 before a successful count
     * read; also the table row count for the flagged firmware families.
     */
    int iNumRec = 0;
    /**
     * Fifteen rows of {IP text, MAC text}, one per destination selector in order; the table model
     * reads and writes this array directly.
     */
    String[][] SNMPServers;
    String[] ColumnHead = { L.t("bmc.IP_Address"), L.t("bmc.MAC_Address") };
    int[] BRate = { 4800, 9600, 19200, 38400, 57600, 115200 };
    String[] BKSetting = new String[2];
    /**
     * Filled alongside SNMPServers with the values read; rows whose read failed stay as empty
     * strings here, while SNMPServers holds "N/A" for them.
     */
    String[][] BKSNMPServers;
    /**
     * Community text as received, untrimmed; reset to an empty string before each read and
     * compared with the field on save.
     */
    String BKCommunity;
    String BKSMTPServer;
    /**
     * Both flags are cleared on every SNMP reload.
     */
    boolean[] RWChangable = new boolean[2];
    boolean AnyChangableSNMP = false;

    String IPAddress;
    String MACAddress;
    String NetMask;
    String Gateway;
    String GWMAC;
    String vlanTag;
    boolean isEnableVLAN;
    boolean isDHCP;

    /**
     * Holds the SNMP group first, then the LAN mode panel and the fan mode panel; rebuilt children
     * are removed and re-added at the end.
     */
    JPanel contentPanel;
    
    //fan mode
    LANModePanel lanModePanel;
    LANModeAMIPanel lanModeAMIPanel;
    FanModePanel fanModePanel;
    
    /**
     * Built once, on the first init or preset, with a fixed privilege byte; used only for the
     * lockdown check before a save.
     */
    private IPMIInterfaceConfig ipmiInterfaceConfig;

    /**
     * Receives toolbar status changes (loading, locked, reset) around each read and save.
     */
    private ComboTabListener comboTabListener;

    private JPanel jALERT;
    private JComboBox jComboBox1;
    private JTextField jCommunity;
    private JTextField jGWMAC;
    private JTextField jGateway;
    private JTextField jIPAddress;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField jMACAddress;
    private JTextField jNetMask;
    private JTextField jPPPInit;
    private JPanel jPanel2;
    private JPanel configurationPanel;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jRS232;
    private JButton jRefresh;
    private JTable jSNMPTable;
    private JScrollPane jScrollPane1;
    private JButton jUpdateLAN;
    private JCheckBox jDHCPCheckBox;
    private JButton jUpdateRS232;
    private JButton jUpdateSNMP;
    private BMC_Manage20ConfigModel configModel;
    private JLabel jVLANLabel;
    private JTextField jVLANTagTextField;
    private JCheckBox jVLANIsEnabledCheckBox;

    /** Creates the SNMP notification panel */
    public Notifications_SNMP(ComboTabListener comboTabListener) {

        // Components are built before the listener is stored, and nothing here talks to the BMC;
        // that waits for init or preset.
        initComponents();
        
        this.comboTabListener = comboTabListener;
    }

    /**
     * The other families get the LAN mode panel of the library's LAN mode command, shown like the
     * AMI one when its load succeeds.
     */
    private void addLANModePanel() {
        // Detaching the previous instance keeps repeated init or preset calls from stacking copies
        // in contentPanel.
        if(lanModePanel != null && lanModePanel.getParent() == contentPanel){
            contentPanel.remove(lanModePanel);
        }
        // Each sub-panel gets its own copy of the address, user, password and highest privilege,
        // taken from the session at this moment.
        lanModePanel = new LANModePanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0], Message);
        // If load throws, the new panel stays out of the layout and the tab shows only its other
        // panels.
        try{
            lanModePanel.load();
            contentPanel.add(lanModePanel);
        }catch (Exception ex){
        }
    }

    /**
     * The fan mode panel is rebuilt and shown when the board reports its fan mode.
     */
    private void addFanModePanel() {
        if(fanModePanel != null && fanModePanel.getParent() == contentPanel){
            contentPanel.remove(fanModePanel);
        }
        fanModePanel = new FanModePanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0], Message);
        try{
            fanModePanel.load();
            contentPanel.add(fanModePanel);
        }catch (Exception ex){
            
        }
        // contentPanel is a one-row GridLayout that adds a column per child, so after a remove and
        // an add the layout is redone for the new panel to show.
        contentPanel.revalidate();
    }


    /**
     * Sets up the tab without reading the BMC; preset() does the same and also starts a reload the
     * first time. The LAN mode panel (the AMI one on AMI firmware) and the fan mode panel are
     * rebuilt on every call, but the
     * part after the bLoaded check runs only once per instance.
     */
    public void init(UDPSocket udpSocket, CSession session, JLabel label) {
        // Session is replaced on every call, so a later call can rebind the tab to another
        // connection.
        Session = session;

        // The label and socket are assigned under the same Session lock that each raw request
        // holds, so they do not change in the middle of a request.
        synchronized (Session) {
            Session.lockout();
            this.Message = label;
            this.udpSocket = udpSocket;
            Session.releaselock();
        }

        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
            jLabel8.setVisible(false);
            jGWMAC.setVisible(false);
            jDHCPCheckBox.setVisible(true);
        }

        // The VLAN check box, label and field follow the session's isVLANSupported flag on every
        // call.
        if (Session.isVLANSupported) {
            jVLANIsEnabledCheckBox.setVisible(true);
            jVLANLabel.setVisible(true);
            jVLANTagTextField.setVisible(true);
        } else {
            jVLANIsEnabledCheckBox.setVisible(false);
            jVLANLabel.setVisible(false);
            jVLANTagTextField.setVisible(false);
        }
        
        // The GUID decides which LAN mode panel is used; in this branch the old panel is detached
        // and a new one is always built and loaded.
        if(IPMIMessagingCommand.isAMIGUID(Session.guid) || IPMIMessagingCommand.isAMIX9GUID(Session.guid) || IPMIMessagingCommand.isAMIAspeedGUID(Session.guid)){
            if(lanModeAMIPanel != null){
                if(lanModeAMIPanel.getParent() == contentPanel){
                    contentPanel.remove(lanModeAMIPanel);
                }
            }
            lanModeAMIPanel = null;
            if(lanModeAMIPanel == null){
                lanModeAMIPanel = new LANModeAMIPanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
                try{
                    lanModeAMIPanel.load();
                    contentPanel.add(lanModeAMIPanel);
                }catch (Exception ex){
                    
                }
            }
        } else {
            addLANModePanel();
        }
        // The fan mode panel is rebuilt for every firmware family after the LAN mode panel, so it
        // sits in the last column.
        addFanModePanel();

        synchronized (Session) {
            Session.lockout();
            // A fresh packet builder is taken for this session on every call, before the bLoaded
            // check, so a rebound session gets a matching builder.
            this.rmcpPacket = RMCPFactory.getInstance().createRMCP(session);
            Session.releaselock();
        }

        // On repeat calls only the Loading marker is cleared, and the one-time setup below is
        // skipped.
        if (bLoaded) {
            Session.Loading = -1;
            return;
        }

        // TabId is whatever Session.Loading holds at this point, so it must carry this tab's id
        // when the first call is made.
        TabId = session.Loading;
        bLoaded = true;
        Session.Loading = -1;
        
        // Copies the address and credentials at this moment, so later changes to the session's
        // credentials are not seen by the lockdown check.
        this.ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp(Session.SIP);
        ipmiInterfaceConfig.setUserName(Session.userID);
        ipmiInterfaceConfig.setPassword(new String(Session.UserPassword));
        ipmiInterfaceConfig.setPrivilege((byte)0x04);
        ipmiInterfaceConfig.setSmcRAKP(Session.isSMCRAKP);
    }

    public void preset(UDPSocket udpSocket, CSession session, JLabel label) {
        Session = session;
        synchronized (Session) {
            Session.lockout();
            this.Message = label;
            this.udpSocket = udpSocket;
            Session.releaselock();
        }

        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
            jLabel8.setVisible(false);
            jGWMAC.setVisible(false);
            jDHCPCheckBox.setVisible(true);
        }

        if (Session.isVLANSupported) {
            jVLANIsEnabledCheckBox.setVisible(true);
            jVLANLabel.setVisible(true);
            jVLANTagTextField.setVisible(true);
        } else {
            jVLANIsEnabledCheckBox.setVisible(false);
            jVLANLabel.setVisible(false);
            jVLANTagTextField.setVisible(false);
        }
        
        if(IPMIMessagingCommand.isAMIGUID(Session.guid) || IPMIMessagingCommand.isAMIX9GUID(Session.guid) || IPMIMessagingCommand.isAMIAspeedGUID(Session.guid)){
            if(lanModeAMIPanel != null){
                if(lanModeAMIPanel.getParent() == contentPanel){
                    contentPanel.remove(lanModeAMIPanel);
                }
            }
            lanModeAMIPanel = null;
            if(lanModeAMIPanel == null){
                lanModeAMIPanel = new LANModeAMIPanel(Session.SIP, Session.userID, new String(Session.UserPassword), Session.MaxLevel[0]);
                try{
                    lanModeAMIPanel.load();
                    contentPanel.add(lanModeAMIPanel);
                }catch (Exception ex){
                    
                }
            }
        } else {
            addLANModePanel();
        }
        addFanModePanel();
        
        synchronized (Session) {
            Session.lockout();
            this.rmcpPacket = RMCPFactory.getInstance().createRMCP(session);
            Session.releaselock();
        }

        if (bLoaded) {
            Session.Loading = -1;
            return;
        }

        TabId = session.Loading;
        // reload only starts a worker thread and returns, so bLoaded and ipmiInterfaceConfig are
        // set while the first read is still running.
        reload();
        bLoaded = true;
        Session.Loading = -1;
        
        this.ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp(Session.SIP);
        ipmiInterfaceConfig.setUserName(Session.userID);
        ipmiInterfaceConfig.setPassword(new String(Session.UserPassword));
        ipmiInterfaceConfig.setPrivilege((byte)0x04);
        ipmiInterfaceConfig.setSmcRAKP(Session.isSMCRAKP);
    }

    /**
     * Lets the host swap the status label without rebinding the session.
     */
    public void setXMessgage(JLabel label) {
        Message = label;
    }

    /**
     * Reads the community (parameter 0x10) and the destination count (0x11), then each destination
     * (0x13) by selector, and rebuilds the table from the results; it blocks on the network and
     * runs on the worker threads of reload and save.
     */
    private void GetSNMPConfiguration() {
        byte[] authType = { IPMISession.AUTH_MD5 };
        byte[] receBuffer = new byte[256];
        // GetLanConByte[1] holds the parameter selector and [2] the set selector; the same array
        // is rewritten for each request.
        byte[] GetLanConByte = { 0x1, 0x3, 0x0, 0x0 };
        int[] ReceByteLen = new int[1];
        int i, j;
        // Read in this order because the count read second bounds the destination loop below.
        byte[] Para = { 0x10, 0x11 };

        Vector Parameters = new Vector(1);

        // Cleared first so a failed count request leaves zero destinations and the second loop
        // sends nothing.
        iNumRec = 0;

        for (int n = 0; n < Para.length; n++) {
            // The lock covers reading Session.SessionSeq through IncreaseSessionSeq, so the
            // sequence number placed in the packet is the one advanced afterwards.
            synchronized (Session) {
                Session.lockout();
                Parameters.removeAllElements();
                Parameters.addElement(authType);
                Parameters.addElement(Session.SessionSeq);
                Parameters.addElement(Session.SessionID);
                GetLanConByte[1] = Para[n];
                Parameters.addElement(GetLanConByte);
                SIP = Session.SIP;
                switch (Para[n]) {
                case 0x10:
                    Message.setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Community"));
                    break;
                case 0x11:
                    Message.setText(L.t("bmc.Getting_LAN_Configuration_Number_of_SNMP_Alerting_Destinations"));
                    break;
                }

                rmcpPacket.RMCPSetup((byte) 7,
                        (byte) 48, (byte) 2,
                        (byte) 65,
                        Parameters, Session, receBuffer, ReceByteLen);
                // On a true return the reply is parsed and the sequence advanced; on false the
                // failure text for this step is shown and nothing is parsed.
                if (udpSocket.SendPacket(SIP,
                        623, Session.InboundSessionSeq, receBuffer,
                        ReceByteLen[0], true)) {
                    Session.IncreaseSessionSeq(); // for next time request

                    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
                            udpSocket.receiveByteLength);
                    // A completion code of zero is success; element 1 of retValue holds the
                    // parameter data.
                    if (rmcpPacket.compeletecode == 0) {
                        byte[] retValue = (byte[]) rmcpPacket.retValue.get(1);
                        switch (Para[n]) {
                        case 0x10:
                            ByteArrayOutputStream out_0x10 = new ByteArrayOutputStream();
                            out_0x10
                                    .write(retValue, 0, retValue.length);
                            // trim() also drops trailing zero bytes, since they are below U+0020,
                            // so the field shows only the text while BKCommunity keeps the padded
                            // form.
                            jCommunity.setText(out_0x10.toString().trim());
                            BKCommunity = out_0x10.toString();
                            Message
                                    .setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Community"));
                            break;
                        case 0x11:
                            // Only the low four bits count, and zero reads as 15: 0x04 gives 4
                            // rows, while 0x00 or 0xF0 gives 15. 15 is also the size of
                            // SNMPServers, so selectors never run past the arrays.
                            iNumRec = (retValue[0] & 0x0f);
                            iNumRec = (iNumRec != 0) ? iNumRec
                                    : 15;
                            Message
                                    .setText(L.t("bmc.Getting_LAN_Configuration_succeeded_Number_of_SNMP_Alerting_Destinations"));
                            break;
                        }
                    } else {
                        switch (Para[n]) {
                        case 0x10:
                            Message
                                    .setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community"));
                            break;
                        case 0x11:
                            Message
                                    .setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations"));
                            break;
                        }
                    }
                } else { // send failed
                    switch (Para[n]) {
                    case 0x10:
                        Message
                                .setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Community"));
                        break;
                    case 0x11:
                        Message
                                .setText(L.t("bmc.Getting_LAN_Configuration_failed_Number_of_SNMP_Alerting_Destinations"));
                        break;
                    }
                }
                Session.releaselock();
            }
        }

        // Both arrays are rebuilt with empty strings on every read, so rows past iNumRec show
        // blank cells rather than old values.
        SNMPServers = new String[15][2];
        BKSNMPServers = new String[15][2];
        for (i = 0; i < 15; i++) {
            SNMPServers[i][0] = "";
            SNMPServers[i][1] = "";
            BKSNMPServers[i][0] = "";
            BKSNMPServers[i][1] = "";
        }
        // j advances for every selector. A destination whose send fails is marked "N/A" like a
        // BMC error, so rows stay aligned with their selectors.
        for (i = 1, j = 0; i <= iNumRec; i++)// i is the destination selector, j the table row
        {
            synchronized (Session) {
                Session.lockout();
                Parameters.removeAllElements();
                Parameters.addElement(authType);
                Parameters.addElement(Session.SessionSeq);
                Parameters.addElement(Session.SessionID);

                // Set selector i picks destination i; the loop starts at 1, so selector 0 is not
                // read.
                GetLanConByte[1] = 0x13;
                GetLanConByte[2] = (byte) (i & 0xff);
                Parameters.addElement(GetLanConByte);
                SIP = Session.SIP;
                Message
                        .setText(L.t("bmc.Getting_LAN_Configuration_SNMP_Alerting_Destinations_-_")
                                + (i + 1));

                rmcpPacket.RMCPSetup((byte) 7,
                        (byte) 48, (byte) 2,
                        (byte) 65,
                        Parameters, Session, receBuffer, ReceByteLen);
                if (udpSocket.SendPacket(SIP,
                        623, Session.InboundSessionSeq, receBuffer,
                        ReceByteLen[0], true)) {
                    Session.IncreaseSessionSeq(); // for next time request

                    rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
                            udpSocket.receiveByteLength);
                    if (rmcpPacket.compeletecode == 0) {
                        Message
                                .setText(L.t("bmc.Getting_LAN_Configuration_succeeded_SNMP_Alerting_Destinations_-_")
                                        + (i + 1));
                        byte[] arryRecByte = (byte[]) rmcpPacket.retValue.get(1);

                        // Bytes 3 to 6 of the reply are the IPv4 address in dotted order and bytes
                        // 7 to 12 the MAC; & 0xff turns each signed byte into 0 to 255, so byte
                        // -64 prints as 192.
                        String inputaddress = ((arryRecByte[3]) & 0xff) + "."
                                + ((arryRecByte[4]) & 0xff) + "."
                                + ((arryRecByte[5]) & 0xff) + "."
                                + ((arryRecByte[6]) & 0xff);
                        SNMPServers[j][0] = inputaddress;
                        BKSNMPServers[j][0] = inputaddress;
                        inputaddress = "";
                        inputaddress = ByteToMAC(arryRecByte, 7);
                        SNMPServers[j][1] = inputaddress;
                        BKSNMPServers[j][1] = inputaddress;
                        j++;
                    } else {
                        // A failed destination keeps its row with "N/A" in the IP cell and an
                        // empty MAC, and the save loop skips rows marked this way.
                        SNMPServers[j++][0] = "N/A";
                        Message
                                .setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_")
                                        + (i + 1));
                    }
                } else { // send failed
                    SNMPServers[j++][0] = "N/A";
                    Message
                            .setText(L.t("bmc.Getting_LAN_Configuration_failed_SNMP_Alerting_Destinations_-_")
                                    + (i + 1));
                }
                Session.releaselock();
            }
        }
        // ------------ showup snmp servers configuration ----------------

        String[] ColumnToolTips = { L.t("bmc.SNMP_trap_receivers_IP_address"),
                L.t("bmc.SNMP_trap_receivers_MAC_address") };

        // The table is built from the array only to get a JTable; setModel then swaps in
        // dataModel, so rows and cells come from dataModel reading SNMPServers on demand.
        jSNMPTable = new JTable(SNMPServers, ColumnHead);
        jSNMPTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jSNMPTable.setModel(dataModel);
        jScrollPane1.setVisible(true);

        // The custom header is put on the new table so its column tips come from ColumnToolTips.
        ToolTipHeader hdr = new ToolTipHeader(jSNMPTable.getColumnModel());

        hdr.setToolTipStrings(ColumnToolTips);
        hdr.setToolTipText("Default ToolTip TEXT");
        jSNMPTable.setTableHeader(hdr);

        // getColumn finds columns by header text, which comes from ColumnHead through
        // dataModel.getColumnName, so these lookups must use the same L.t keys.
        jSNMPTable.getColumn(L.t("bmc.IP_Address")).setPreferredWidth(140);
        jSNMPTable.getColumn(L.t("bmc.MAC_Address")).setPreferredWidth(140);

        jSNMPTable.setFont(new Font("Courier New", 0, 12));
        jSNMPTable.setForeground(Color.blue);

        jScrollPane1.setViewportView(jSNMPTable);

        // SizeRequirements() has minimum, preferred and maximum all set to zero, so column 1, the
        // MAC column, gets zero width and is hidden on these families.
        if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
            SizeRequirements req = new SizeRequirements();
            TableColumn col = jSNMPTable.getColumnModel().getColumn(1);
            SizeRequirements req2 = new SizeRequirements();
            req2.preferred = col.getPreferredWidth();
            req2.minimum = col.getMinWidth();
            req2.maximum = col.getMaxWidth();
            col.setMinWidth(req.minimum);
            col.setMaxWidth(req.maximum);
            col.setPreferredWidth(req.preferred);
            jSNMPTable.getColumn(L.t("bmc.IP_Address")).setPreferredWidth(148);
        }
    }

    /**
     * Writes one LAN configuration parameter, with Para_Select[1] as the parameter number and
     * Value as the data, using the same lock, send and sequence steps as the reads; callers get no
     * result back.
     */
    private void SetLANConfiguration(byte Para, byte[] Value) {
        byte[] authType = { IPMISession.AUTH_MD5 };
        byte[] receBuffer = new byte[256];
        byte[] Para_Select = { 0x01, 0x00 };
        int[] ReceByteLen = new int[1];
        Vector Parameters = new Vector(1);

        synchronized (Session) {
            Session.lockout();
            Parameters.removeAllElements();
            Parameters.addElement(authType);
            Parameters.addElement(Session.SessionSeq);
            Parameters.addElement(Session.SessionID);
            Para_Select[1] = Para;
            Parameters.addElement(Para_Select);
            Parameters.addElement(Value);

            SIP = Session.SIP;

            rmcpPacket
                    .RMCPSetup((byte) 7,
                            (byte) 48,
                            (byte) 1,
                            (byte) 65, Parameters,
                            Session, receBuffer, ReceByteLen);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, receBuffer,
                    ReceByteLen[0], true)) {
                Session.IncreaseSessionSeq();

                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
                        udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0) {

                }
                // The completion code is logged whether or not it is zero; a failed send logs
                // nothing.
                Logger.writeLog("code =" + rmcpPacket.compeletecode);
            }
            Session.releaselock();
        }
    }

    /**
     * Creates every widget field, but places only the SNMP group jALERT, as the first column of
     * contentPanel, ahead of the panels init adds later.
     */
    private void initComponents() {
    	Font labelFont = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 11);
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jIPAddress = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jMACAddress = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jNetMask = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jGateway = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jGWMAC = new javax.swing.JTextField();
        jUpdateLAN = new javax.swing.JButton();
        jDHCPCheckBox = new javax.swing.JCheckBox();
        jLabel10 = new javax.swing.JLabel();
        jALERT = new javax.swing.JPanel();
        jUpdateSNMP = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCommunity = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jSNMPTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jRS232 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        jPPPInit = new javax.swing.JTextField();
        jUpdateRS232 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jRefresh = new javax.swing.JButton();
        jVLANLabel = new javax.swing.JLabel();
        jVLANTagTextField = new javax.swing.JTextField();
        jVLANIsEnabledCheckBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());
        
        contentPanel = new JPanel();
        // GridLayout(1, 0) means one row, with a column of equal width added per child.
        contentPanel.setLayout(new GridLayout(1, 0));
        add(contentPanel, BorderLayout.CENTER);
        
        // AbsoluteLayout places each child at a fixed x, y, width and height; -1 keeps the
        // preferred size.
        jALERT.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        jALERT.setBorder(new javax.swing.border.TitledBorder(null, L.t("bmc.SNMP"),
                javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                javax.swing.border.TitledBorder.TOP, 
                labelFont, java.awt.Color.blue));
        
        jUpdateSNMP.setText(L.t("bmc.Update"));
        jUpdateSNMP.setEnabled(false);
        // A toolbar save reaches the same handler through toolbarAction.
        jUpdateSNMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jUpdateSNMPActionPerformed(evt);
            }
        });

        jLabel1.setText(L.t("bmc.Community"));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jALERT.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, 120, -1));

        jLabel2.setText(L.t("bmc.SNMP_Trap_Receivers"));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jALERT.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 45, -1, -1));
        jCommunity.setForeground(java.awt.Color.blue);
        jALERT.add(jCommunity, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 150, -1));

        jPanel6.setLayout(new BorderLayout());
        jScrollPane1.setPreferredSize(new java.awt.Dimension(150, 250));

        jSNMPTable.setForeground(java.awt.Color.blue);
        jSNMPTable.setFont(new java.awt.Font("Courier New", 0, 12));
        jSNMPTable.setPreferredSize(new java.awt.Dimension(150, 250));
        // This first table is a placeholder; GetSNMPConfiguration replaces it in the scroll pane's
        // viewport after each read.
        jSNMPTable.setPreferredScrollableViewportSize(new Dimension(150, 105));
        jScrollPane1.setViewportView(jSNMPTable);

        jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jALERT.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 45, 150, 268));

        contentPanel.add(jALERT);
        
    }

    private void initModels() {
        
    }
    
    /**
     * Builds a fresh config from the current session, using the session's highest privilege rather
     * than the fixed byte used for ipmiInterfaceConfig.
     */
    private IPMIInterfaceConfig getIPMIConfig(){
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(Session.SIP);
        config.setUserName(Session.userID);
        config.setPassword(new String(Session.UserPassword));
        config.setPrivilege(Session.MaxLevel[0]);
        config.setSmcRAKP(Session.isSMCRAKP);
        
        return config;
    }
    
    /**
     * Saving runs on a new thread so the BMC round trips do not block the caller; it reads the
     * table cells and the community field from that thread.
     */
    private void jUpdateSNMPActionPerformed(java.awt.event.ActionEvent evt) {
        
        new Thread() {
            public void run() {
                // A locked-down BMC stops the save before any toolbar state or Loading marker is
                // changed.
                if(isSystemLockdown()){
                    return;
                }
                
                // LOADING then LOCKED is the same sequence reload uses, matched by RESET at the
                // end.
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
                
                boolean isValueChanged = false;
                
                Session.Loading = TabId;
                Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(hourglassCursor);
                
                // A null BKCommunity means no read has run yet, so the community is not written;
                // after a failed read it is an empty string, so any non-empty text is written.
                if (BKCommunity != null && jCommunity.getText().compareTo(BKCommunity) != 0) {
                    // community is sent as a fixed 18-byte field
                    byte[] aByte = new byte[18];
                    byte[] communityBytes = jCommunity.getText().getBytes();
                    // Longer text is cut at 18 bytes and shorter text is zero-padded: "public"
                    // fills bytes 0 to 5 and leaves 12 zeros.
                    System.arraycopy(communityBytes, 0, aByte, 0, Math.min(communityBytes.length, aByte.length));
                    SetLANConfiguration((byte)0x10, aByte);
                    isValueChanged = true;
                }
                
                byte[] bufSend;
    
                // Request layout for parameter 0x13: byte 0 is the destination selector, bytes 1
                // and 2 are zero, bytes 3 to 6 the IP and 7 to 12 the MAC; the buffer is reused,
                // and every byte is rewritten for each row sent.
                byte[] TmpByte = new byte[13];
                // Every row with an IP is written back, whether or not it was edited.
                for (int i = 0; i < jSNMPTable.getRowCount(); i++) {
                    // Row i maps to selector i + 1, the same pairing the read loop uses, so row 0
                    // writes destination 1; & 0xf keeps the value within 0 to 15.
                    TmpByte[0] = (byte) ((i + 1) & 0xf);
                    TmpByte[2] = 0x00;
                    TmpByte[1] = 0x00;
                    // rows with an empty or unavailable IP are skipped
                    if(((String)jSNMPTable.getValueAt(i, 0) != null && ((String)jSNMPTable.getValueAt(i, 0)).length() != 0) 
                            && !((String)jSNMPTable.getValueAt(i, 0)).equals("N/A")) {
                        // send IP address
                        bufSend = IPToByte(((String) jSNMPTable.getValueAt(i, 0)));
                        System.arraycopy(bufSend, 0, TmpByte, 3, 4);
    
                        // send MAC address
                        String mac = ((String) jSNMPTable.getValueAt(i, 1));
                        // An empty MAC is sent as all zeros rather than skipping the row.
                        if (mac == null || mac.length() == 0) {
                            mac = "00:00:00:00:00:00";
                        }
    
                        bufSend = MACToByte(mac);
                        // An unparseable MAC skips the row entirely: nothing is written, and it
                        // does not count as a change.
                        if (bufSend == null) {
                            continue;
                        }
                        System.arraycopy(bufSend, 0, TmpByte, 7, 6);
                        SetLANConfiguration((byte)0x13, TmpByte);
                        
                        if(Session.isPeppercon){
                            helpAddSNMPforPeppercon((byte) (i + 1));
                        }else if(Session.isAMI || Session.isAMIX9){
                            if (((String)jSNMPTable.getValueAt(i, 0)).equals("0.0.0.0")) {
                                helpAddSNMPforAMI((byte)(i+1), false);
                            }
                            else {
                                helpAddSNMPforAMI((byte)(i+1), true);
                            }
                        }else if(Session.isATEN || Session.isATEN_ASPD || Session.isCB3){
                            if (((String)jSNMPTable.getValueAt(i, 0)).equals("0.0.0.0")) {
                                helpAddSNMPforATEN((byte)(i+1), false);
                            }
                            else {
                                helpAddSNMPforATEN((byte)(i+1), true);
                            }
                        }
                        isValueChanged = true;
                    }
                }

                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(normalCursor);
                
                // Re-reading after a change refreshes the table and BKCommunity from the BMC.
                if(isValueChanged){
                    reloadSNMPCfg();
                }
                // Loading is cleared and the toolbar reset even when nothing was written.
                Session.Loading = -1;
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            }
        }.start();
    }

    /**
     * Opens its own library session with the session's credentials and highest privilege, calls
     * the default event filter, alert policy and destination type setters for this selector, then
     * closes the session; returns true only if all three calls succeed.
     */
    private boolean helpAddSNMPforPeppercon(byte eventNum){
        IPMIInterfaceConfig sysConfig = new IPMIInterfaceConfig();
        sysConfig.setIp(Session.SIP);
        sysConfig.setUserName(Session.userID);
        sysConfig.setPassword(new String(Session.UserPassword));
        sysConfig.setPrivilege(Session.MaxLevel[0]);
        sysConfig.setSmcRAKP(Session.isSMCRAKP);
        
        ISessionController sessionController = IPMIVersion.getSessionController(sysConfig);
        IPMIPEFCommand subCommand = new IPMIPEFCommand(null);
        IPMILanCommand lanCommand = new IPMILanCommand(null);
        
        // A null interface means no session started; the helper then returns false and sends
        // nothing.
        IPMINetworkInterface networkInterface = sessionController.startup(sysConfig);
        
        if(networkInterface == null){
            return false;
        }
        
        subCommand.setIPMIInterface(networkInterface);
        lanCommand.setIPMIInterface(networkInterface);
        
        int index = 0;
        boolean subCommandResult1 = subCommand.setDefaultEventFilterTableEntry((byte)0x01, (byte)index);
        boolean subCommandResult2 = subCommand.setDefaultAlertPolicyTableEntry(eventNum, (byte)index, eventNum);
        boolean subCommandResult3 = lanCommand.setDefaultPEFDestinationType(eventNum);
        
        sessionController.closeSession();
        
        return subCommandResult1 & subCommandResult2 & subCommandResult3;
    }
    
    /**
     * Writes four alert policy entries for the destination, then sets its default destination
     * type, all in one library session that is closed before returning.
     */
    private boolean helpAddSNMPforAMI(byte eventNum, boolean isSetNFilter){
        IPMIInterfaceConfig sysConfig = new IPMIInterfaceConfig();
        sysConfig.setIp(Session.SIP);
        sysConfig.setUserName(Session.userID);
        sysConfig.setPassword(new String(Session.UserPassword));
        sysConfig.setPrivilege(Session.MaxLevel[0]);
        sysConfig.setSmcRAKP(Session.isSMCRAKP);
        
        ISessionController sessionController = IPMIVersion.getSessionController(sysConfig);
        IPMIPEFCommand subCommand = new IPMIPEFCommand(null);
        IPMILanCommand lanCommand = new IPMILanCommand(null);
        
        IPMINetworkInterface networkInterface = sessionController.startup(sysConfig);
        
        if(networkInterface == null){
            return false;
        }
        
        subCommand.setIPMIInterface(networkInterface);
        lanCommand.setIPMIInterface(networkInterface);
        
        boolean subCommandResult1 = true;
        
        boolean subCommandResult2 = true;
        for(int alertPolicy = 1; alertPolicy <= 4; alertPolicy++){//use 1 ~ 4 for the set policy, don't include index 0
            int destinationSelector = 1;//Always set the first destination
            if(isSetNFilter){
                // Entry numbers run from (eventNum - 1) * 4 + 1: eventNum 2 gives entries 5, 6, 7
                // and 8 for policies 1 to 4, and eventNum 15 ends at 60, which still fits in a
                // byte; with the flag false each entry is written disabled with selector 0.
                subCommandResult2 &= subCommand.setAlertPolicyTableEntry((byte)((alertPolicy - 1) + (eventNum - 1) * 4 + 1), (byte)alertPolicy, true, (byte)destinationSelector, eventNum);
            }else{
                subCommandResult2 &= subCommand.setAlertPolicyTableEntry((byte)((alertPolicy - 1) + (eventNum - 1) * 4 + 1), (byte)alertPolicy, false, (byte)0, eventNum);
            }
        }
        boolean subCommandResult3 = lanCommand.setDefaultPEFDestinationType(eventNum);
        
        sessionController.closeSession();
        
        return subCommandResult1 & subCommandResult2 & subCommandResult3;
    }
    
    /**
     * Uses filter and alert policy entry eventNum + 1, so row 0 (selector 1) uses entry 2; with
     * isSetNFilter false the filter entry goes through the disable setter instead.
     */
    private boolean helpAddSNMPforATEN(byte eventNum, boolean isSetNFilter){
        IPMIInterfaceConfig sysConfig = new IPMIInterfaceConfig();
        sysConfig.setIp(Session.SIP);
        sysConfig.setUserName(Session.userID);
        sysConfig.setPassword(new String(Session.UserPassword));
        sysConfig.setPrivilege(Session.MaxLevel[0]);
        sysConfig.setSmcRAKP(Session.isSMCRAKP);
        ISessionController sessionController = IPMIVersion.getSessionController(sysConfig);
        IPMIPEFCommand subCommand = new IPMIPEFCommand(null);
        IPMILanCommand lanCommand = new IPMILanCommand(null);
        IPMINetworkInterface networkInterface = sessionController.startup(sysConfig);
        if(networkInterface == null){
            return false;
        }
        subCommand.setIPMIInterface(networkInterface);
        lanCommand.setIPMIInterface(networkInterface);
        boolean subCommandResult1 = true;
        boolean subCommandResult2 = true;
        if(isSetNFilter){
            subCommandResult1 = subCommand.setDefaultEventFilterTableEntryForATEN((byte)(eventNum + 1), (byte)4);
        }else{
            subCommandResult1 = subCommand.setDefaultDisableEventFilterTableEntryForATEN((byte)(eventNum + 1));            
        }
        subCommandResult2 = subCommand.setDefaultAlertPolicyTableEntry((byte)(eventNum + 1), (byte)4, eventNum);
        boolean subCommandResult3 = lanCommand.setDefaultPEFDestinationType(eventNum);
        sessionController.closeSession();
        return subCommandResult1 & subCommandResult2 & subCommandResult3;
    }

    private void jDHCPActionPerformed(java.awt.event.ActionEvent evt) {
        setDHCPUIStatus(jDHCPCheckBox.isSelected());
    }

    /**
     * z true disables the static IP, MAC, gateway and netmask fields; false enables them.
     */
    public void setDHCPUIStatus(boolean z){
        jIPAddress.setEnabled(!z);
        jMACAddress.setEnabled(!z);
        jGateway.setEnabled(!z);
        jNetMask.setEnabled(!z);
    }

    /**
     * Resets the values compared on save before reading, so a failed community read leaves
     * BKCommunity empty rather than holding the previous value; the wait cursor stays on for the
     * whole of GetSNMPConfiguration.
     */
    private void reloadSNMPCfg() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Message.setText(L.t("bmc.Loading_SNMP_Information"));

        BKSMTPServer = "" ;

        BKCommunity = "";
        RWChangable[0] = false;
        RWChangable[1] = false;

        // Get BMC SNMP Server Community
        // Get BMC SNMP Server Trap Receiver records count
        GetSNMPConfiguration();

        Message.setText(L.t("bmc.Loading_SNMP_Information_done"));

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * The lockdown command is handed to createSessionController, and its isSystemLocked result
     * decides the outcome; if no controller is made, only a status message is set and the command
     * is still queried. A controller that exists is closed on both paths.
     */
    private boolean isSystemLockdown(){
        SystemLockdownCommand lockdown = new SystemLockdownCommand(null);
        
        ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, lockdown);
        if(sessionController == null){
            Message.setText("createSessionController failed");
        }
        if(lockdown!=null && lockdown.isSystemLocked()){
            Message.setText(L.t("bmc.InSystemLockdownMode"));
            JOptionPane.showMessageDialog(this, L.t("bmc.InSystemLockdownMode"), L.t("bmc.Forbidden"), JOptionPane.ERROR_MESSAGE);
            if(sessionController != null){
                sessionController.closeSession();
            }
            return true;
        }
        if(sessionController != null){
            sessionController.closeSession();
        }
        
        return false;
    }
    /**
     * Runs the read on a new thread; Session.Loading holds TabId and the toolbar stays locked
     * until reloadSNMPCfg returns.
     */
    private void reload() {
        new Thread() {
            public void run() {
                Session.Loading = TabId;
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
                reloadSNMPCfg();
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
                Message.setText(L.t("bmc.Loading_BMC_Setting_Information_done"));
                Session.Loading = -1;
            }
        }.start();
    }

    /**
     * Formats six bytes from offset i as uppercase hex pairs joined by colons; a "0" is prefixed
     * and the last two characters kept, so 0x5 gives "05" and 0xAB gives "AB". b must hold at
     * least i + 6 bytes.
     */
    private String ByteToMAC(byte[] b, int i) {
        String s = "";
        String temp = "0" + Integer.toHexString(b[i] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2)) + ':';
        temp = "0" + Integer.toHexString(b[i + 1] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2)) + ':';
        temp = "0" + Integer.toHexString(b[i + 2] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2)) + ':';
        temp = "0" + Integer.toHexString(b[i + 3] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2)) + ':';
        temp = "0" + Integer.toHexString(b[i + 4] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2)) + ':';
        temp = "0" + Integer.toHexString(b[i + 5] & 0xff);
        s = s + (temp.toUpperCase().substring(temp.length() - 2));
        return s;
    }

    /**
     * Takes the hex digits at positions 0-1, 3-4, 6-7, 9-10, 12-13 and from 15 on, ignoring the
     * characters between them, so "01:23:45:67:89:AB" gives "0123456789AB".
     */
    private byte[] MACToByte(String s) {
        byte[] sTemp = new byte[6];
        byte[] sMAC = new byte[17];

        String HexMac;
        long uMAC = 0;

        // An empty string gives six zero bytes without a dialog.
        if (s.length() == 0)
            return sTemp;
        else {
            HexMac = "";
            for (int i = 0; i < 5; i++) {
                HexMac += s.substring(i * 3, (i * 3) + 2);
            }
            HexMac += s.substring(15);

            try {
                // For example, "002590AB0C1D" parses to 0x002590AB0C1D. If parsing fails, a dialog
                // is shown and null is returned.
                uMAC = Long.parseLong(HexMac, 16);
            } catch (java.lang.NumberFormatException e) {
                new javax.swing.JOptionPane();
                JOptionPane.showMessageDialog(EvriVex_2
                        .getInstance(), L.t("bmc.Invalid_character_in_MAC"));
                return null;
            }
            // The low byte is taken first, so sTemp comes out reversed; flipping it gives the
            // bytes in written order, 01 23 45 67 89 AB for the example above.
            for (int i = 0; i < 6; i++) {
                sTemp[i] = (byte) (uMAC & 0xff);
                uMAC >>= 8;
            }
            byte[] sMACRev = new byte[6];
            for (int i = 0; i < 6; i++)
                sMACRev[i] = sTemp[5 - i];
            return sMACRev;
        }
    }

    /**
     * 46 is the character code of '.', so i, j and k are the three dot positions; each octet is
     * masked to its low eight bits, so "300" becomes 44.
     */
    private byte[] IPToByte(String s) {
        byte[] a = new byte[4];

        if (s.length() == 0)
            return a;
        else {
            int i, j, k;
            i = s.indexOf(46, 0);
            try {
                a[3] = (byte) (Integer.parseInt(s.substring(0, i).trim()) & 0xff);
                j = s.indexOf(46, i + 1);
                a[2] = (byte) (Integer.parseInt(s.substring(i + 1, j).trim()) & 0xff);
                k = s.indexOf(46, j + 1);
                a[1] = (byte) (Integer.parseInt(s.substring(j + 1, k).trim()) & 0xff);
                a[0] = (byte) (Integer.parseInt(s.substring(k + 1).trim()) & 0xff);
            } catch (java.lang.NumberFormatException e) {
                new javax.swing.JOptionPane();
                JOptionPane.showMessageDialog(EvriVex_2
                        .getInstance(), L.t("bmc.Invalid_character_in_IP"));
            }
            byte[] aRev = new byte[4];

            for (int m = 0; m < 4; m++) {
                aRev[m] = a[3 - m];
            }
            return aRev;
        }
    }

    // table model
    TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount() {
            return 2;
        }

        // For the flagged families the row count follows iNumRec, so it is zero until a count read
        // succeeds; other boards always get three rows.
        public int getRowCount() {
            if (Session.isPeppercon || Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3) {
                return iNumRec;
            } else {
                return 3;
            }
        }

        public Object getValueAt(int row, int col) {

            // row stays below getRowCount, at most 15, and SNMPServers has 15 rows, so either
            // count fits.
            return SNMPServers[row][col];
        }

        public String getColumnName(int column) {
            return ColumnHead[column];
        }

        // The column class comes from row 0, which holds a String once a read has filled
        // SNMPServers.
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        // Every cell is editable; setValueAt is where input is checked.
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        // check the MAC address format
        public void setValueAt(Object aValue, int row, int col) {
            // Only the length and the colons at positions 2, 5, 8, 11 and 14 are checked; hex digits are checked
            // later by MACToByte. An empty value is accepted and clears the cell. A rejected value
            // leaves the cell unchanged.
            if (col == 1) {
                if (((String) aValue).length() > 0) {
                    byte[] b = ((String) aValue).getBytes();
                    if ((b.length < 15) || (b[2] != 0x3a) || (b[5] != 0x3a) || (b[8] != 0x3a)
                            || (b[11] != 0x3a) || (b[14] != 0x3a)) {
                        new JOptionPane();
                        JOptionPane.showMessageDialog(EvriVex_2
                                .getInstance(), L.t("bmc.MAC_address_must_be_format"));
                        return;
                    }
                }
            }
            // check the IP address format
            else if (col == 0) {
                // Counts dot-separated tokens and rejects anything other than four, so "10.0.0"
                // fails here, while non-numeric parts pass and reach IPToByte on save.
                if (((String) aValue).length() > 0) {
                    String strIpAddr = (String) aValue;
                    int partCount = 0;
                    java.util.StringTokenizer ipParts = new java.util.StringTokenizer(
                            strIpAddr, ".");

                    while (ipParts.hasMoreTokens()) {
                        ipParts.nextToken();
                        partCount++;
                    }

                    if (partCount != 4) {
                        new JOptionPane();
                        JOptionPane.showMessageDialog(EvriVex_2
                                .getInstance(), L.t("bmc.IP_address_must_be_format"));
                        return;
                    }
                }
            }
            // Accepted values go straight into SNMPServers, which the save reads back through
            // getValueAt.
            SNMPServers[row][col] = (String) aValue;
        }
    };

    // displays tooltip text in the table column header
    class ToolTipHeader extends JTableHeader {
        /**
         * Indexed by model column; filled by setToolTipStrings.
         */
        String[] toolTips;

        public ToolTipHeader(TableColumnModel model) {
            super(model);
        }

        public String getToolTipText(MouseEvent e) {
            java.awt.Point p = e.getPoint();
            int index = columnAtPoint(p);
            // Converting to the model index keeps each tip with its column after columns are
            // dragged; a missing array or an out-of-range index gives an empty tip.
            int realIndex = getTable().convertColumnIndexToModel(index);
            String tip;

            try {
                tip = toolTips[realIndex];
            } catch (NullPointerException ne) {
                tip = "";
            } catch (ArrayIndexOutOfBoundsException ea) {
                tip = "";
            }

            // An empty tip falls back to the header's own tooltip text, which GetSNMPConfiguration
            // sets to a default.
            if (tip.length() < 1)
                tip = super.getToolTipText(e);

            return tip;
        }

        public void setToolTipStrings(String[] strs) {
            toolTips = strs;
        }
    }

    /**
     * Save starts the update worker, and refresh or a tab change starts a reload; other source
     * types are ignored. Both return at once, since each starts its own thread.
     */
    public void toolbarAction(int sourceType){
        if(sourceType == ComboTab.BUTTON_SAVE){
            this.jUpdateSNMPActionPerformed(null);
        }else if(sourceType == ComboTab.BUTTON_REFRESH || sourceType == ComboTab.TAB_CHANGE){
            this.reload();
        }
    }
}
