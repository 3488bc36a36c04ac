/*
 * Shows a server's IPMI sensors as a desktop of internal frames: fans, voltages, temperatures,
 * on/off sensors, other-unit sensors, a PSU panel and a table of discrete sensors. GetSensors
 * opens an IPMI session and walks the SDR repository, parsing each record into a SensorRecord. It
 * then builds one panel or table row per record from its sensor type and event/reading type.
 * RefreshSensors later re-reads each stored sensor number and converts the raw bytes with that
 * record's M, B and exponents; a timer, a button and a re-entry guard drive it. showFrame and
 * getLayoutPosition restore and save frame geometry as one delimited string per host.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessage;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SDRInfo;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * preset must run before GetSensors, showFrame or any refresh, because those read Session,
 * hostname, Message and Devicefile, which are set there. GetSensors fills the panel arrays and
 * discreteSensorlist that RefreshSensors later walks, so a refresh before a completed load has
 * nothing to update.
 */
public class Sensors20 extends JPanel implements ComboTabListener {

    /**
     * Set true at the end of a completed GetSensors; later calls then only clear Session.Loading
     * and return, so the SDR walk and panel creation happen once per instance.
     */
    boolean bLoaded = false;
    /**
     * Gate for RefreshSensors and for rescheduling in jAutoTimerItemStateChanged; it starts false,
     * so timer ticks and combo changes do nothing until setRefreshFlag(true) is called.
     */
    boolean refreshFlag = false;
    /**
     * Read and written only through the synchronized getPriorDone, setPriorDone and
     * tryBeginRefresh, so timer threads and the manual-refresh thread see one value; it is false
     * from the start of a refresh until that refresh ends.
     */
    boolean priorDone = true;       //avoid re-entry
    /**
     * Used only to turn a discrete offset into display text through getDiscreteSensorReading.
     */
    com.supermicro.ipmi.GlobalDefine gd = new com.supermicro.ipmi.GlobalDefine();
    RMCP rmcpPacket = null;
    String SIP;
    String hostname;
    JLabel Message;
    CSession Session;
    DeviceFile Devicefile;
    /**
     * Copied from Session.Loading when GetSensors starts; each refresh writes it back into
     * Session.Loading while it runs and sets -1 when done.
     */
    int TabId;
    UDPSocket udpSocket;
    /**
     * Record count from Get SDR Repository Info; it bounds the walk in GetSDRRecords. It keeps its
     * old value if the info request fails, and while it is 0 GetSensors builds no panels.
     */
    int TotalEntries = 0;
    java.util.Timer timer;
    /**
     * Holds SensorRecord objects in SDR order; cleared before each walk and read twice by
     * GetSensors, once to count panels per type and once to build them.
     */
    Vector sRecords = new Vector(10);
    //create panel array for sensor
    int FanPanelSize = 0;
    /**
     * These counts size the panel arrays below and bound every loop over them; GetSensors adds to
     * them in its counting pass, and each loop also stops at the first null slot.
     */
    int VolPanelSize = 0;
    int TempPanelSize = 0;
    int SensorPanelSize = 0;
    int textTempPanelSize = 0;
    int powerConsumptionPanelSize = 0;
    /**
     * Filled in SDR order by GetSensors; each panel keeps its sensor number and, where a
     * conversion applies, the M, B and exponents that RefreshSensors reads back.
     */
    JFanPanel FanPanel[];
    JVolPanel VolPanel[];
    JTempPanel TempPanel[];
    JSensorPanel SensorPanel[];
    JTextTempPanel textTempPanel[];
    JPowerConsumptionPanel powerConsumptionPanel[];
    JTable table = new JTable();
    /**
     * Model for the discrete-sensor table, whose columns Status, Name and Value are set in
     * GetSensors; every cell is read-only, rows are added through setTableData and cleared through
     * removeTableData.
     */
    @SuppressWarnings("serial")
	DefaultTableModel tablemodel = new DefaultTableModel() {
        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;   //Disallow the editing of any cell
        }
    };
    /**
     * Records shown in the discrete table, kept so RefreshSensors can rebuild every row by sensor
     * number without walking the SDR again.
     */
    LinkedList<SensorRecord> discreteSensorlist = new LinkedList<SensorRecord>();
    private JPSUPanel PSUPanel;
    private javax.swing.JInternalFrame PSUFrame;
    private JDesktopPane jDesktopPane1;
    private javax.swing.JInternalFrame FANFrame;
    private javax.swing.JPanel FANGroup;
    private javax.swing.JInternalFrame VOLFrame;
    private JPanel VOLGroup;
    private javax.swing.JInternalFrame SENSORFrame;
    private JPanel SENSORGroup;
    private javax.swing.JInternalFrame TEMPFrame;
    private javax.swing.JPanel TEMPGroup;
    private javax.swing.JInternalFrame PowerConFrame;
    private javax.swing.JPanel PowerConGroup;
    private javax.swing.JInternalFrame DiscreteFrame;
    private javax.swing.JPanel DiscreteGroup;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jRefreshLabel;
    private javax.swing.JComboBox jAutoTimer;
    private javax.swing.JLabel jTimerLabel;
    private javax.swing.JButton jManuRefresh;
    private javax.swing.JButton jSaveLayout;
    private javax.swing.JCheckBox jHideItem;
    private javax.swing.JCheckBox jHistoryItem;

    /** Creates new form Sensors20 */
    public Sensors20() {
        initComponents();
        timer = new java.util.Timer();
        FANFrame.setVisible(false);
        VOLFrame.setVisible(false);
        TEMPFrame.setVisible(false);
        SENSORFrame.setVisible(false);
        PSUFrame.setVisible(false);
        PowerConFrame.setVisible(false);
        DiscreteFrame.setVisible(false);
        FANFrame.setFrameIcon(null);
        VOLFrame.setFrameIcon(null);
        TEMPFrame.setFrameIcon(null);
        SENSORFrame.setFrameIcon(null);
        PSUFrame.setFrameIcon(null);
        PowerConFrame.setFrameIcon(null);
        DiscreteFrame.setFrameIcon(null);

        // Each tick starts its own thread, so a slow IPMI exchange never holds the timer thread
        // and later ticks still fire on time; overlapping runs are turned away by tryBeginRefresh.
        TimerTask refreshTask = new java.util.TimerTask() {

            @Override
            public void run() {
                new Thread() {

                    @Override
                    public void run() {
                        RefreshSensors();
                    }
                }.start();
            }
        };

        // A cancelled java.util.Timer accepts no new tasks, so the one just made is replaced
        // before scheduling; the first run comes 60000 ms after construction, then every 60000 ms.
        timer.cancel();
        timer = new java.util.Timer();
        timer.schedule(refreshTask, 60000, 60000);

        jAutoTimer.addItem("10");
        jAutoTimer.addItem("20");
        jAutoTimer.addItem("30");
        jAutoTimer.addItem("45");
        jAutoTimer.addItem("60");
        jAutoTimer.addItem("90");
        jAutoTimer.addItem("120");
        jAutoTimer.setSelectedIndex(4);
        validate();

    }

    //Prepair things
    public void preset(String sip, UDPSocket s, CSession cs,  JLabel xMessage,  DeviceFile d) {
        // hostname keys both the layout lookup in showFrame and the layout save; Session also
        // configures the PSU panel and the RMCP packet here.
        hostname = sip;
        Session = cs;
        Message =  xMessage;
        udpSocket = s;
        Devicefile = d;
        rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
        PSUPanel.setLANConfig(Session);
    }

    /**
     * Swaps the label that all progress and error text goes to; messages from any later refresh
     * thread land on the new label.
     */
    public void setXMessgage( JLabel xMessage) {
        Message =  xMessage;
    }

    /**
     * Turns automatic and manual refresh on or off; RefreshSensors returns at once while false.
     */
    public void setRefreshFlag(boolean b) {
        refreshFlag = b;
    }

    /**
     * Restores frame geometry from element 3 of the device entry for hostname. The string has the
     * format getLayoutPosition builds: '|'-separated segments x,y,height,width,state for FAN, VOL,
     * TEMP, SENSOR, PSU and optionally Discrete. State 1 iconifies, 2 maximizes and anything else
     * restores normal. An empty string leaves the bounds set in initComponents.
     */
    public void showFrame() {
        //for layout manager
        Rectangle Rec = new Rectangle();
        String Layout = "";
        boolean isDiffentVendors = false;

        try{
            // An index error while reading the entry is only printed, leaving Layout empty so no
            // frame moves.
            Layout = (String) Devicefile.getDevice(hostname).get(3);//get layout setting
        }
        catch(ArrayIndexOutOfBoundsException outofbounds){
            System.out.println("Load Layout Error");
        }

        if (Layout.length() > 0) {
            // Each field runs from just after fromIndex to the next separator. For
            // "0,0,190,200,0|210,..." the first comma at index 1 gives x 0, the comma at 3 gives y
            // 0, then height 190, width 200, and state "0" up to the '|'. Height comes before
            // width, as getLayoutPosition writes them.
            int fromIndex = 0;
            int pos = Layout.indexOf(',', fromIndex);
            Rec.x = Integer.parseInt(Layout.substring(0, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf('|', fromIndex + 1);
            FANFrame.setBounds(Rec);
            String frameState = Layout.substring(fromIndex + 1, pos);
            // A veto of the icon or maximum change is swallowed; the frame keeps the bounds just
            // set and its current state.
            if (frameState.compareTo("1") == 0) {
                try {
                    FANFrame.setIcon(true);
                } catch (PropertyVetoException ex) {
                }
            } else if (frameState.compareTo("2") == 0) {
                try {
                    FANFrame.setMaximum(true);
                } catch (PropertyVetoException ex) {
                }
            } else {
                try {
                    FANFrame.setMaximum(false);
                    FANFrame.setIcon(false);
                } catch (PropertyVetoException ex) {
                }
            }

            // The same parse repeats for the voltage, temperature and sensor frames, each segment
            // starting just after the '|' that closed the previous one.
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.x = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));

            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf('|', fromIndex + 1);
            VOLFrame.setBounds(Rec);
            frameState = Layout.substring(fromIndex + 1, pos);
            if (frameState.compareTo("1") == 0) {
               try {
                   VOLFrame.setIcon(true);
               } catch (PropertyVetoException ex) {
               }
            } else if (frameState.compareTo("2") == 0) {
               try {
                   VOLFrame.setMaximum(true);
               } catch (PropertyVetoException ex) {
               }
            } else {
               try {
                   VOLFrame.setMaximum(false);
                   VOLFrame.setIcon(false);
               } catch (PropertyVetoException ex) {
               }
            }
            
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.x = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf('|', fromIndex + 1);
            TEMPFrame.setBounds(Rec);
            frameState = Layout.substring(fromIndex + 1, pos);
            if (frameState.compareTo("1") == 0) {
               try {
                   TEMPFrame.setIcon(true);
               } catch (PropertyVetoException ex) {
               }
            } else if (frameState.compareTo("2") == 0) {
               try {
                   TEMPFrame.setMaximum(true);
               } catch (PropertyVetoException ex) {
               }
            } else {
               try {
                   TEMPFrame.setMaximum(false);
                   TEMPFrame.setIcon(false);
               } catch (PropertyVetoException ex) {
               }
            }
            
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.x = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf('|', fromIndex + 1);
            SENSORFrame.setBounds(Rec);
            frameState = Layout.substring(fromIndex + 1, pos);
            if (frameState.compareTo("1") == 0) {
               try {
                   SENSORFrame.setIcon(true);
               } catch (PropertyVetoException ex) {
               }
            } else if (frameState.compareTo("2") == 0) {
               try {
                   SENSORFrame.setMaximum(true);
               } catch (PropertyVetoException ex) {
               }
            } else {
               try {
                   SENSORFrame.setMaximum(false);
                   SENSORFrame.setIcon(false);
               } catch (PropertyVetoException ex) {
               }
            }
            
                        
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.x = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf(',', fromIndex + 1);
            Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
            
            fromIndex = pos;
            pos = Layout.indexOf('|', fromIndex + 1);
            PSUFrame.setBounds(Rec);

            //if pos < 0 there is no "|" after the PSU entry, so no DiscreteFrame entry follows.
            if(pos < 0){
                isDiffentVendors = false;
            }
            else{
                isDiffentVendors = true;
            }

            // With five segments no '|' follows the PSU entry, so its state runs to the end of the
            // string; with six it stops at the '|' before the Discrete segment. A string ending in
            // "...,362,300,0" gives PSU state "0" and leaves DiscreteFrame at its initComponents
            // bounds.
            if(isDiffentVendors != true) frameState = Layout.substring(fromIndex + 1, Layout.length());
            else frameState = Layout.substring(fromIndex + 1, pos);
            
            if (frameState.compareTo("1") == 0) {
               try {
                   PSUFrame.setIcon(true);
               } catch (PropertyVetoException ex) {
               }
            } else if (frameState.compareTo("2") == 0) {
               try {
                   PSUFrame.setMaximum(true);
               } catch (PropertyVetoException ex) {
               }
            } else {
               try {
                   PSUFrame.setMaximum(false);
                   PSUFrame.setIcon(false);
               } catch (PropertyVetoException ex) {
               }
            }
                                    
            // The Discrete segment is the last one, so its state takes the rest of the string and
            // needs no closing '|'.
            fromIndex = pos;         
            if(isDiffentVendors == true){
                pos = Layout.indexOf(',', fromIndex + 1);
                Rec.x = Integer.parseInt(Layout.substring(fromIndex + 1, pos));
                fromIndex = pos;
                pos = Layout.indexOf(',', fromIndex + 1);
                Rec.y = Integer.parseInt(Layout.substring(fromIndex + 1, pos));

                fromIndex = pos;
                pos = Layout.indexOf(',', fromIndex + 1);
                Rec.height = Integer.parseInt(Layout.substring(fromIndex + 1, pos));

                fromIndex = pos;
                pos = Layout.indexOf(',', fromIndex + 1);
                Rec.width = Integer.parseInt(Layout.substring(fromIndex + 1, pos));

                fromIndex = pos;
                DiscreteFrame.setBounds(Rec);
              
                frameState = Layout.substring(fromIndex + 1, Layout.length());
                if (frameState.compareTo("1") == 0) {
                    try {
                        DiscreteFrame.setIcon(true);
                    } catch (PropertyVetoException ex) {
                    }
                } else if (frameState.compareTo("2") == 0) {
                    try {
                        DiscreteFrame.setMaximum(true);
                    } catch (PropertyVetoException ex) {
                    }
                } else {
                    try {
                        DiscreteFrame.setMaximum(false);
                        DiscreteFrame.setIcon(false);
                    } catch (PropertyVetoException ex) {
                    }
                }
            }
        }    
        repaint();
    }

    /**
     * Stores the repository's record count in TotalEntries and reports the outcome on Message; a
     * failed request leaves TotalEntries unchanged. GetSensors ignores the returned flag and tests
     * TotalEntries instead.
     */
    private boolean GetSDRRepoInfo(IPMISDRCommand sdrCMD) {
        SDRInfo sdrInfo = sdrCMD.getSDRRepositoryInfoModal();
        if (null != sdrInfo) {
            TotalEntries = sdrInfo.getRecordCount();
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_succeeded") );
            return true;
        } else {
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed") );
            return false;
        }
    }

    /**
     * Loads the sensor list once: opens a session, reads the repository size, walks every SDR
     * record, then makes two passes over sRecords, one counting records per sensor type and one
     * creating panels. Types used: 1 temperature, 0xc0 text temperature, 2 voltage, 4 fan, 5 and 8
     * on/off panels, 11 other-unit panels; 0x23 and discrete event types become table rows. A
     * failed SDR walk returns before bLoaded is set, so a later call walks the repository again.
     */
    public void GetSensors() {
        if (bLoaded) {
            Session.Loading = -1;
            return;
        }
        
        // TabId remembers the Session.Loading value at load time so each refresh can put the same
        // value back while it runs.
        TabId = Session.Loading;
        IPMISDRCommand sdrCMD = new IPMISDRCommand(null);
        // A fresh session is opened for the load; every path below that gets a session closes it
        // before returning.
        ISessionController ipmiSession = SessionControllerFactory.createSessionControllerWithRetry(getIPMIConfig(), sdrCMD);
        if (null == ipmiSession) {            
        	Session.Loading = -1;
            Message.setText(L.t("sensor.Get_SDR_Repository_Info_failed") );
            return;
        }
        
        GetSDRRepoInfo(sdrCMD);
        
        if (TotalEntries > 0) {
            sRecords.removeAllElements();
            if (!GetSDRRecords(sdrCMD)) {
                ipmiSession.closeSession();
                return;
            }
            // m, n, p, a, b and c are the next free slot in the temperature, voltage, sensor,
            // text-temperature, fan and other-unit arrays.
            int m = 0, n = 0, p = 0, a = 0 ,b = 0, c = 0;
            int i;
            boolean isFan = false;
            boolean isVolt = false;
            boolean isTemp = false;
            boolean isSensors = false;
            // isPower is never cleared, so the PSU frame is shown whenever the repository has
            // records.
            boolean isPower = true;
            boolean isPowerConsumption = false;
            boolean isDiscrete = false;
            TEMPGroup.removeAll();
            VOLGroup.removeAll();
            FANGroup.removeAll();
            SENSORGroup.removeAll();
            Object[] columns = {"Status", "Name", "Value"};
            tablemodel.setColumnIdentifiers(columns);
            table.setModel(tablemodel);
            SensorRecord r = null;
            // The system GUID is fetched only when the session does not already hold one; it is
            // used just for the blade-node VBAT rule below.
            byte[] guid = null;
            if(Session.guid == null) {
            	guid = IPMIMessagingCommand.getSystemGUIDByIP(Session.SIP);
            } else guid = Session.guid;
            
            //calculate panel size
            for (i = 0; i < sRecords.size(); i++) {
                r = (SensorRecord) sRecords.get(i);
                if (r.SensorType == 1) {
                    TempPanelSize++;
                }
                if (r.SensorType == 0xc0) {
                    textTempPanelSize++;
                }
                if (r.SensorType == 2) {
                    VolPanelSize++;
                }
                if (r.SensorType == 4) {
                    FanPanelSize++;
                }
                if (r.SensorType == 5 || r.SensorType == 8) {
                    SensorPanelSize++;
                }
                if (r.SensorType == 11) {
                    powerConsumptionPanelSize++;
                }
            }
            // Each array gets one slot per record counted above, and the fill loop uses the same
            // type tests, so each slot counter stays within its array.
            FanPanel = new JFanPanel[FanPanelSize];
            VolPanel = new JVolPanel[VolPanelSize];
            TempPanel = new JTempPanel[TempPanelSize];
            SensorPanel = new JSensorPanel[SensorPanelSize];
            textTempPanel = new JTextTempPanel[textTempPanelSize];
            powerConsumptionPanel = new JPowerConsumptionPanel[powerConsumptionPanelSize];
            
            for (i = 0; i < sRecords.size(); i++) {
                r = (SensorRecord) sRecords.get(i);
                if (r.SensorType == 1) {
                    isTemp = true;
                    // A raw reading of 0 or -1 (0xFF) sets the value text to "N/A", but the raw
                    // byte still goes to the panel.
                    if (r.Reading == 0) {
                        r.valueString = new String("N/A");
                    }
                    if (r.Reading == -1) {
                        r.valueString = new String("N/A");
                    }
                    // The panel keeps the sensor number and conversion factors so RefreshSensors
                    // can convert new readings without the SDR.
                    TempPanel[m] = new JTempPanel(r.SensorNumber, r.M, r.B, r.RExp, r.BExp);
                    TempPanel[m].init(r.SensorName, r.Reading, r.Maximum, r.valueString, r.MaxString);
                    TEMPGroup.add(TempPanel[m]);
                    m++;
                }
                //text status temperature sensors (type 0xc0)
                if (r.SensorType == 0xc0) {
                    // Reading here is what GetSDRRecords stored for type 0xc0: the third response
                    // byte, or 0x07 when bit 0x20 of the second byte was set; the hide logic
                    // treats 0x07 as inactive.
                    textTempPanel[a] = new JTextTempPanel(r.SensorName, r.SensorNumber);
                    textTempPanel[a].reading = r.Reading;
                    TEMPGroup.add(textTempPanel[a]);
                    a++;
                }
                if (r.SensorType == 11) {
                    isPowerConsumption = true;
                    powerConsumptionPanel[c] = new JPowerConsumptionPanel(r.SensorName, r.Reading, r.SensorNumber, r.M, r.B, r.RExp, r.BExp);
                    PowerConGroup.add(powerConsumptionPanel[c]);
                    c++;
                }
                if (r.SensorType == 2) {
                    isVolt = true;
                    VolPanel[n] = new JVolPanel(r.SensorNumber, r.M, r.B, r.RExp, r.BExp);
                    if (r.Reading == 0) {
                        r.valueString = new String("N/A");
                    }
                    if (r.Reading == -1) {
                        r.valueString = new String("N/A");
                    }
                   
                    //VBAT sensors on blade nodes show "N/A" as maximum
                    if (IPMIMessagingCommand.isMicroBladeNodeGUID(guid) && r.SensorName.contains("VBAT")) {
                        r.MaxString = new String("N/A");
                    }
                    
                    // When Session.isPeppercon is set, the sensor named "-12" gets its raw Minimum
                    // and Maximum, and their MinString and MaxString, in the reverse argument
                    // order from every other voltage sensor.
                    if(Session.isPeppercon && r.SensorName.equalsIgnoreCase("-12")) {
                        VolPanel[n].init(r.SensorName, r.Reading, r.Minimum, r.Maximum, r.valueString, r.MaxString, r.MinString);
                    }
                    else {
                        VolPanel[n].init(r.SensorName, r.Reading, r.Maximum, r.Minimum, r.valueString, r.MaxString, r.MinString);
                    }
                    VOLGroup.add(VolPanel[n]);
                    n++;
                }
                if (r.SensorType == 4) {
                    isFan = true;
                    FanPanel[b] = new JFanPanel(r.SensorNumber, r.M, r.B, r.RExp, r.BExp, r.Linearization, Session);
                    // A zero fan reading is rewritten to -1 in the record itself, so it shows
                    // "N/A", the same rule RefreshSensors applies to fans.
                    if (r.Reading == 0) {
                        r.Reading = -1;
                    }
                    if (r.Reading == -1) {
                        r.valueString = new String("N/A");
                    }
                    FanPanel[b].init(r.SensorName, r.Reading, r.Minimum, r.valueString, r.MinString);
                    FANGroup.add(FanPanel[b]);
                    FanPanel[b].animation();
                    b++;
                }
                if (r.SensorType == 5 || r.SensorType == 8) {
                    isSensors = true;
                    SensorPanel[p] = new JSensorPanel(r.SensorNumber, r.SensorType);
                    SensorPanel[p].init(udpSocket, Session, Message, r.Reading);
                    SENSORGroup.add(SensorPanel[p]);
                    p++;
                }                

                // Type 0x23 rows come from the reading byte: 1, 2 and 4 map to the transition
                // texts with status "OK"; any other value, including 0 when no command object
                // exists, gives "N/A" in both columns.
                if (r.SensorType == 0x23) {
                    isDiscrete = true;                                        
                    discreteSensorlist.add(r);
                    String state = "";
                    String discreteReading = "";
                    switch(getSensorReadingFromSensorNumber(sdrCMD, r.SensorNumber)){
                        case 1:
                            discreteReading = "Tr. to Idle";
                            break;
                        case 2:
                            discreteReading = "Tr. to Active";
                            break;
                        case 4:
                            discreteReading = "Tr. to Busy";
                            break;
                        default:
                            discreteReading = "N/A";
                            break;
                    }
                    if(discreteReading.equalsIgnoreCase("N/A")){
                        setTableData(tablemodel, "N/A", r.SensorName, discreteReading);
                    }
                    else{                        
                        setTableData(tablemodel, "OK", r.SensorName, discreteReading);            
                    }
                }
                // && binds tighter than ||, so the exclusion of sensor types 5 and 8 applies only
                // to event type 0x6F; a type 5 or 8 record with code 0x03, 0x06 or 0x09 still gets
                // a table row beside its SensorPanel.
                if (r.eventReadingTypeCode == 0x03 ||
                    r.eventReadingTypeCode == 0x06 ||
                    r.eventReadingTypeCode == 0x09 ||
                    r.eventReadingTypeCode == 0x6F && r.SensorType != 0x05 && r.SensorType != 0x08) {
                    //////////////////////////////////////////////////////////////////
                    // 0x03 => Discrete - Digital Discrete                          //
                    // 0x06 => Discrete - State Asserted/Deasserted Offset (0-7)    //
                    // 0x09 => Discrete - Availability Status                       //
                    // 0x6F => Discrete - Sensor Specific Reading                   //
                    //////////////////////////////////////////////////////////////////
                    isDiscrete = true;
                    discreteSensorlist.add(r);
                    String state = "N/A";
                    int value = getDiscreteReading(sdrCMD, r.SensorNumber);
                    byte realDiscrete = -1;                    
                    // realDiscrete ends as the highest set bit of the low byte of the offset mask,
                    // or -1 if none is set. Example: value 0x05 sets bits 0 and 2, so realDiscrete
                    // is 2; value 0 leaves -1 and the value text "N/A".
                    for(int i1 = 0; i1 < 8; i1++){
                        if(((value >> i1) & 1) == 1) realDiscrete = (byte)i1;                                               
                    }
                    
                    String valueConverted;
                    if(realDiscrete == -1) valueConverted = "N/A";
                    else{
                        valueConverted = gd.getDiscreteSensorReading(r.eventReadingTypeCode, (byte)r.SensorType, realDiscrete );
                    }
                    
                    // For the generic event types the state depends on the asserted offset: offset
                    // 0 is OK for 0x03 and 0x06, offset 1 is OK for 0x03 and 0x09 but Fail for
                    // 0x06, offset 5 is Fail for 0x09, and any other pairing stays "N/A".
                    if(r.eventReadingTypeCode != 0x6F){
                        if(realDiscrete == 0){
                            switch(r.eventReadingTypeCode){
                                case 0x03:
                                case 0x06:
                                    state = "OK";
                                    break;
                                default:

                                    break;
                            }
                        }
                        else if(realDiscrete == 1)
                        {
                            switch(r.eventReadingTypeCode){
                                case 0x03:
                                case 0x09:
                                    state = "OK";
                                    break;
                                case 0x06:
                                    state = "Fail";
                                    break;
                                default:

                                    break;
                            }
                        }   
                        else if(realDiscrete == 5)
                        {
                            switch(r.eventReadingTypeCode){                            
                                case 0x09:
                                    state = "Fail";
                                    break;
                                default:

                                    break;
                            }
                        }
                    }
                    else{ // r.eventReadingTypeCode == 0x6F
                        if(r.SensorType == 0x05){// Chassis Intruder
                            if(realDiscrete == -1){
                                state = valueConverted = "OK";                                
                            }
                            else
                                state = "Fail";
                        }else if(r.SensorType == 0x07){// Processor Sensors
                            if(realDiscrete == 7)
                                state = "OK";
                            else if(realDiscrete != -1)
                                state = "Fail";
                        }else if(r.SensorType == 0x08){// Power Supply
                            if(realDiscrete == 0)
                                state = "OK";
                            else
                                state = "Fail";
                        }else if(r.SensorType == 0x0c){// Memory Status
                            if(realDiscrete == 6)
                                state = "OK";
                            else if(realDiscrete != -1)
                                state = "Fail";
                        }else if(r.SensorType == 0x0d){// Drive Slot (Bay)
                            if(realDiscrete==0 || realDiscrete==4)
                                state = "OK";
                            else if(realDiscrete!=-1)
                                state = "Fail";
                        }
                        else if(r.SensorType == 0xc3){ // OEM type: show the raw reading
                            // For type 0xc3 the value column shows the whole offset mask as a
                            // decimal number instead of converted text, and the state is left at
                            // its starting "N/A".
                            valueConverted = Integer.toString(value);;
                        }


                    }
                    // When valueConverted holds the "N/A" literal assigned above, the state
                    // becomes "N/A" too, so both columns agree for a record with no asserted
                    // offset.
                    if(valueConverted == "N/A") state = "N/A";
                    setTableData(tablemodel, state, r.SensorName, valueConverted);
                }
            }
            // The session is closed here; only Swing updates follow, so nothing below talks to the
            // BMC.
            ipmiSession.closeSession();
            this.repaint();
            this.grabFocus();
            
            int index = 0;

            // Hide inactive starts checked, so on first load temperature panels showing "0.0" or
            // "N/A", text-temperature panels with reading 0x07, and fan and voltage panels showing
            // "N/A" are hidden; unchecked, all four kinds are shown.
            if(jHideItem.isSelected()){
                for (index = 0; index < TempPanelSize && TempPanel[index] != null; index++) {
                    if(TempPanel[index].tempMeter.m_ShowString.compareTo("0.0") == 0 || "N/A".equals(TempPanel[index].tempMeter.m_ShowString) ) TempPanel[index].setVisible(false);
                }

                for (index = 0; index < textTempPanelSize && textTempPanel[index] != null; index++) {
                    if(textTempPanel[index].reading == 0x07 ) textTempPanel[index].setVisible(false);
                }

                for (index = 0; index < FanPanelSize && FanPanel[index] != null; index++) {
                    if(FanPanel[index].fanMeter.m_ShowString.compareTo("N/A") == 0) FanPanel[index].setVisible(false);
                }

                for (index = 0; index < VolPanelSize && VolPanel[index] != null; index++) {
                    if(VolPanel[index].volMeter.m_ShowString.compareTo("N/A") == 0) VolPanel[index].setVisible(false);
                }
            }
            else{
                for (index = 0; index < TempPanelSize && TempPanel[index] != null; index++) {
                    TempPanel[index].setVisible(true);
                }

                for (index = 0; index < textTempPanelSize && textTempPanel[index] != null; index++) {
                    textTempPanel[index].setVisible(true);
                }

                for (index = 0; index < FanPanelSize && FanPanel[index] != null; index++) {
                    FanPanel[index].setVisible(true);
                }

                for (index = 0; index < VolPanelSize && VolPanel[index] != null; index++) {
                    VolPanel[index].setVisible(true);
                }
            }
                
            if (isFan) {
                FANFrame.setVisible(true);
            }
            if (isVolt) {
                VOLFrame.setVisible(true);
            }
            if (isTemp) {
                TEMPFrame.setVisible(true);
            }
            // The sensor frame is shown only when at least one SensorPanel was built in this load.
            if (isSensors) {
                if (p > 0) {
                    SENSORFrame.setVisible(true);
                } else {
                    SENSORFrame.setVisible(false);
                }
            }

            if (isPower) {
                PSUFrame.setVisible(true);
            }
            if(isPowerConsumption) {
                PowerConFrame.setVisible(true);
            }
            // The table goes into a scroll pane on the discrete frame only when at least one
            // discrete row was added, with a preferred view of 300 by 100 pixels.
            if(isDiscrete){
                DiscreteFrame.setVisible(true);
                table.setPreferredScrollableViewportSize(new Dimension(300, 100));
                DiscreteGroup.add(new JScrollPane(table));
            }
            // The refresh and layout controls stay disabled from initComponents until a load with
            // records reaches this point.
            jRefreshLabel.setEnabled(true);
            jTimerLabel.setEnabled(true);
            jAutoTimer.setEnabled(true);
            jManuRefresh.setEnabled(true);
            jSaveLayout.setEnabled(true);

        } else {
            ipmiSession.closeSession();
        }
        TEMPFrame.pack();
        SENSORFrame.pack();

        bLoaded = true;
        Session.Loading = -1;
    }



    /**
     * Re-reads every sensor held by the panels and the discrete list over one new session and
     * pushes new display text into each panel; it never walks the SDR again, so the set of sensors
     * stays what GetSensors found. It runs on worker threads from the timer or the button. It
     * returns at once when refreshFlag is false or another refresh holds the guard, and both
     * remaining paths release the guard.
     */
    public void RefreshSensors() {
        boolean ret;
        int bExp;
        int i,rExp;
        int m;
        int b;
        // One 256-byte buffer is reused for every sensor; GetSensor copies at most that many bytes
        // into it.
        byte[] data = new byte[256];
        String tmpString;
        double tmpValue;

        if (!refreshFlag) {
            return;
        }
        if (!tryBeginRefresh()) {
            return;
        }
        
        // Session.Loading holds the tab recorded by GetSensors while the refresh runs and is set
        // back to -1 on both exits below.
        Session.Loading = TabId;
        setPriorDone(false);
        jManuRefresh.setEnabled(false);
        Message.setText(L.t("sensor.Refreshing_sensors_status") );
        IPMISDRCommand sdrCMD = new IPMISDRCommand(null);
        ISessionController ipmiSession = SessionControllerFactory.createSessionControllerWithRetry(getIPMIConfig(), sdrCMD);
        // Without a session nothing is read; the button and guard are released so the next tick or
        // click can try again.
        if(ipmiSession == null){
            Message.setText("Refreshing sensors failed");
            jManuRefresh.setEnabled(true);
            setPriorDone(true);
            Session.Loading = -1;
        }
        else{
            //do fans reading here            
            for (i = 0; i < FanPanelSize && FanPanel[i] != null; i++) {
                ret = GetSensor(sdrCMD, FanPanel[i].SensorNumber, data);
                if (!ret) {//give a default reading
                    data[0] = -1;
                }
                m = FanPanel[i].M;

                b = FanPanel[i].B;

                rExp = FanPanel[i].RExp;

                bExp = FanPanel[i].BExp;

                // Same conversion as GetSDRRecords: (M x raw + B x 10^BExp) x 10^RExp, then 1/x
                // for linearization 7 or squared for 8, truncated to whole units. Example: M 70, B
                // 0, both exponents 0 and raw 100 give "7000".
                tmpValue = ((double)m * ByteToInt(data, 0, 1) + b * Math.pow(10.0,bExp)) * Math.pow(10.0,rExp);
                if (FanPanel[i].Linearization == 7) {
                    tmpValue = 1.0 / tmpValue;
                } else if (FanPanel[i].Linearization == 8) {
                    tmpValue = tmpValue * tmpValue;
                }

                tmpString = new String((int) tmpValue + "");
                // A zero or failed reading becomes -1 and shows "N/A", matching how GetSensors set
                // up the fan panels.
                if(data[0] == 0) data[0] = -1;
                if (data[0] == -1) {                    
                    tmpString = new String("N/A");
                }
                FanPanel[i].updateValue(data[0], tmpString);
            }

            //do volts reading here
            for (i = 0; i < VolPanelSize && VolPanel[i] != null; i++) {
                GetSensor(sdrCMD, VolPanel[i].SensorNumber, data);
                m = VolPanel[i].M;
                b = VolPanel[i].B;
                rExp = VolPanel[i].RExp;
                bExp = VolPanel[i].BExp;

                // The value is kept in hundredths so the text has at most two decimals; M 1, B 0,
                // zero exponents and raw 12 give 1200 and "12.0". Raw 0, raw 255 and a failed read
                // (data[0] set to -1, which ByteToInt reads as 255) show "N/A" and pass 0 to the
                // panel.
                int hundredths = (int) (((m * ByteToInt(data, 0, 1) + b * Math.pow(10.0,bExp)) * Math.pow(10.0,rExp)) * 100.0);

                if (data[0] != -1 && ByteToInt(data, 0, 1) != 0 && ByteToInt(data, 0, 1) != 255) {
                    tmpString = new String(hundredths / 100.0 + "");
                } else {
                    tmpString = new String("N/A");
                    data[0] = 0;
                }
                
                VolPanel[i].updateValue(data[0], tmpString);
            }

            //do temp reading here
            for (i = 0; i < TempPanelSize && TempPanel[i] != null; i++) {
                GetSensor(sdrCMD, TempPanel[i].SensorNumber, data);
                m = TempPanel[i].M;
                b = TempPanel[i].B;
                rExp = TempPanel[i].RExp;
                bExp = TempPanel[i].BExp;
                
                int hundredths = (int) (((m * ByteToInt(data, 0, 1) + b * Math.pow(10.0,bExp)) * Math.pow(10.0,rExp)) * 100.0);

                if (data[0] != -1 && ByteToInt(data, 0, 1) != 0 && ByteToInt(data, 0, 1) != 255) {
                    // Values above 127.00 are treated as negative by subtracting 256.00: raw 250
                    // with M 1, B 0 and zero exponents gives 25000 - 25600 = -600 hundredths,
                    // shown as "-6.0".
                    if (hundredths > 12700) {
                        hundredths = hundredths - 25600;
                    }
                    tmpString = new String(hundredths / 100.0 + "");
                } else {
                    tmpString = new String("N/A");
                }               
                TempPanel[i].updateValue(data[0], tmpString);
            }

            //do text temperature sensors
            for (i = 0; i < textTempPanelSize && textTempPanel[i] != null; i++) {
                // A failed read fills the buffer with -1, which sets bit 0x20 of the second byte,
                // so the panel gets status 0x07 and is treated as inactive, the same value
                // GetSDRRecords stores for that bit.
                if (!GetSensor(sdrCMD, textTempPanel[i].sensorNumber, data)) {
                    java.util.Arrays.fill(data, (byte) -1);
                }
                byte textTemp = -1;
                if((data[1] & 0x20)>0) textTemp = 0x07;
                else textTemp = data[2];
                
                textTempPanel[i].updateStatus(textTemp);
            }

            //do sensors reading here
            for (i = 0; i < SensorPanelSize && SensorPanel[i] != null; i++) {
                // A failed read keeps the panel's last state, as a failed session does.
                if (GetSensor(sdrCMD, SensorPanel[i].SensorNumber, data)) {
                    SensorPanel[i].updateValue(data[2]);
                }
            }

            //do power consumption sensors
            for (i = 0; i < powerConsumptionPanelSize && powerConsumptionPanel[i] != null; i++) {
                GetSensor(sdrCMD, powerConsumptionPanel[i].SensorNumber, data);
                m = powerConsumptionPanel[i].M;
                b = powerConsumptionPanel[i].B;
                rExp = powerConsumptionPanel[i].RExp;
                bExp = powerConsumptionPanel[i].BExp;

                int hundredths = (int) (((m * ByteToInt(data, 0, 1) + b * Math.pow(10.0,bExp)) *Math.pow(10.0, rExp)) * 100.0);

                // Raw 0 or 255 shows "N/A"; a failed read also lands here because GetSensor sets
                // data[0] to -1, which reads as 255.
                if(ByteToInt(data, 0, 1) != 0 && ByteToInt(data, 0, 1) != 255){
                    tmpString = new String(hundredths / 100.0 + "");
                } else {
                    tmpString = new String("N/A");
                }
                powerConsumptionPanel[i].updateStatus(tmpString);
            }   
            
            // All table rows are dropped and rebuilt from discreteSensorlist in its order with the
            // same rules as GetSensors, except that a 0x23 sensor with a known reading is marked
            // "Normal" instead of "OK".
            removeTableData(tablemodel);
            
            for (i = 0; i < discreteSensorlist.size(); i++) {
                SensorRecord dsensor = discreteSensorlist.get(i);
                if(dsensor.SensorType == 0x23){
                    String state = "";
                    String discreteReading = "";
                    switch(getSensorReadingFromSensorNumber(sdrCMD, dsensor.SensorNumber)){
                        case 1:
                            discreteReading = "Tr. to Idle";
                            break;
                        case 2:
                            discreteReading = "Tr. to Active";
                            break;
                        case 4:
                            discreteReading = "Tr. to Busy";
                            break;
                        default:
                            discreteReading = "N/A";
                            break;
                    }
                    if(discreteReading.equalsIgnoreCase("N/A")){
                        setTableData(tablemodel, "N/A", dsensor.SensorName, discreteReading);
                    }
                    else{                        
                        setTableData(tablemodel, "Normal", dsensor.SensorName, discreteReading);            
                    }
                }
                else{
                    String state = "N/A";
                    int value = getDiscreteReading(sdrCMD, dsensor.SensorNumber);
                    byte realDiscrete = -1;                    
                    for(int i1 = 0; i1 < 8; i1++){
                        if(((value >> i1) & 1) == 1) realDiscrete = (byte)i1;                                               
                    }
                    
                    String valueConverted;
                    if(realDiscrete == -1) valueConverted = "N/A";
                    else{
                        valueConverted = gd.getDiscreteSensorReading(dsensor.eventReadingTypeCode, (byte)dsensor.SensorType, realDiscrete );
                    }
                    
                    if(dsensor.eventReadingTypeCode != 0x6F){
                        if(realDiscrete == 0){
                            switch(dsensor.eventReadingTypeCode){
                                case 0x03:
                                case 0x06:
                                    state = "OK";
                                    break;
                                default:

                                    break;
                            }
                        }
                        else if(realDiscrete == 1)
                        {
                            switch(dsensor.eventReadingTypeCode){
                                case 0x03:
                                case 0x09:
                                    state = "OK";
                                    break;
                                case 0x06:
                                    state = "Fail";
                                    break;
                                default:

                                    break;
                            }
                        }   
                        else if(realDiscrete == 5)
                        {
                            switch(dsensor.eventReadingTypeCode){                            
                                case 0x09:
                                    state = "Fail";
                                    break;
                                default:

                                    break;
                            }
                        }
                    }
                    else{ // dsensor.eventReadingTypeCode == 0x6F
                        if(dsensor.SensorType == 0x05){// Chassis Intruder
                            if(realDiscrete == -1){
                                state = valueConverted = "OK";                                
                            }
                            else
                                state = "Fail";
                        }else if(dsensor.SensorType == 0x07){// Processor Sensors
                            if(realDiscrete == 7)
                                state = "OK";
                            else if(realDiscrete != -1)
                                state = "Fail";
                        }else if(dsensor.SensorType == 0x08){// Power Supply
                            if(realDiscrete == 0)
                                state = "OK";
                            else
                                state = "Fail";
                        }else if(dsensor.SensorType == 0x0c){// Memory Status
                            if(realDiscrete == 6)
                                state = "OK";
                            else if(realDiscrete != -1)
                                state = "Fail";
                        }else if(dsensor.SensorType == 0x0d){// Drive Slot (Bay)
                            if(realDiscrete==0 || realDiscrete==4)
                                state = "OK";
                            else if(realDiscrete!=-1)
                                state = "Fail";
                        }
                        else if(dsensor.SensorType == 0xc3){ // OEM type: show the raw reading
                            valueConverted = Integer.toString(value);;
                        }


                    }
                    if(valueConverted == "N/A") state = "N/A";
                    setTableData(tablemodel, state, dsensor.SensorName, valueConverted);            
                }                
            }
            ipmiSession.closeSession();
            // One redraw after all rows are in, so the table never shows a half-built list.
            tablemodel.fireTableDataChanged();
            Message.setText(L.t("sensor.Getting_PSU_PMBus_FRU_data") );
            // The PSU panel reloads after the sensor session is closed, with the progress label
            // showing each stage.
            helpRefreshPSU();                        
            Message.setText(L.t("sensor.Refreshing_sensors_status_completed") );
            jManuRefresh.setEnabled(true);
            setPriorDone(true);
            Session.Loading = -1;
            this.repaint();
        }
    }

    public void helpRefreshPSU(){
        PSUPanel.load(Session);
    }

    /**
     * Sends Get Sensor Reading for one sensor number and copies the reply bytes into data, up to
     * data's length. With a null command object, a null reply or a nonzero completion code it
     * writes -1 to data[0], posts a message to MessageCenter and returns false, so callers that
     * ignore the result still see the -1 marker.
     */
    private boolean GetSensor(IPMISDRCommand sdrCMD, int number, byte[] data) {

        boolean bRet = false;

        Message.setText(L.t("Getting_status_of_sensor_number_colon") + number);
        if( null != sdrCMD ){
            IPMIMessage msg  = sdrCMD.getSensorReadingCommand((byte)number);
            if(msg != null && msg.completionCode == 0){
                System.arraycopy(msg.data, 0, data, 0, Math.min(msg.data.length, data.length));
                return true;//data is got in msg.data
            }
        }
        
        data[0] = -1;
        MessageCenter.getInstance().put(this, "Can't execute GetSensor");
        return bRet;
    }

    /**
     * Reads nReq bytes of one SDR record from offset OFT[0], under reservation rid, for the record
     * ID in nid. The reply's first two bytes, the next record's ID, go into RID and the rest into
     * nSDR, with nSDRLength[0] set to nReq. GetSDRRecords passes its RID as nid and its nID as
     * RID, so the names swap between caller and callee.
     */
    private boolean GetSDRRecord(IPMISDRCommand sdrCMD, byte[] rid, byte[] nid, byte[] RID, byte[] OFT, byte[] nSDR, int nSDRLength[], byte nReq) {
        IPMIMessage msg = sdrCMD.getSDRCommand(rid, nid, OFT[0], nReq);
        if( null != msg){
            if (msg.completionCode == 0) {
                System.arraycopy(msg.data, 0, RID, 0, 2);
                // Exactly nReq bytes are copied from offset 2, so the reply must hold at least
                // nReq + 2 bytes.
                System.arraycopy(msg.data, 2, nSDR, 0, nReq);
                nSDRLength[0] = nReq;
                
                return true;
            } else {
                // A nonzero completion code is posted twice, as hex and as its text, and the
                // method returns false.
                MessageCenter.getInstance().put(this, "ccode ="+  com.supermicro.ipmi.ByteUtility.byteToHex(msg.completionCode));
                MessageCenter.getInstance().put(this, com.supermicro.ipmi.GlobalDefine.getCompletionCodeString(msg.completionCode));
            }
        } 
        else {
            MessageCenter.getInstance().put(this, "Can't execute Get SDR");            
        }
        return false;
    }

    /**
     * Stores the two reservation bytes in rid for every later Get SDR call in the walk. Message is
     * set only when sdrCMD is null; a null reservation returns false silently, and GetSDRRecords
     * then reads no record and reports failure.
     */
    private boolean ReserveSDR(IPMISDRCommand sdrCMD, byte[] rid) {

        if( null != sdrCMD ){
            byte SdrRID[] = sdrCMD.getSDRReservationID();
            if( null != SdrRID){
               System.arraycopy(SdrRID, 0, rid, 0, 2);               
               return true;
            }
        } else {
            Message.setText(L.t("sensor.ReserveSDR_error") );
        }
        return false;
    }

    /**
     * Walks the repository from record ID 0. Each record's first 8 bytes are read; full (type 1)
     * and compact (type 2) records then get the rest in chunks of at most 8 and are appended to
     * sRecords. Other record types still advance the walk. It stops at next ID 0xFFFF, after
     * TotalEntries records, or at the first failed header read; it returns the last record's flag.
     */
    private boolean GetSDRRecords(IPMISDRCommand sdrCMD) {
        int t;
        byte[] RID = {0, 0};
        byte[] nID = {0, 0};
        byte[] rID = {0, 0};
        byte[] OFT = {0};
        byte[] data = new byte[128];
        byte[] SDR = new byte[128];
        byte[] nSDR = new byte[128];
        int[] nLength = new int[1];
        int[] nSDRLength = new int[1];
        int sdrTotal = 0, maxReq;
        String tmpString;
        double tmpValue;
        Vector v = new Vector(1);

        boolean bRet = false;
        if(sdrCMD == null){
            Message.setText(L.t("sensor.Get_SDR_Record_failed") );
            return bRet;
        }

        // The wait cursor is replaced by the default cursor on both exits at the end.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        sdrTotal = 0;
        // Record ID 0 asks for the first record; the two bytes are little-endian, as ByteToInt
        // reads them.
        RID[0] = (byte) sdrTotal;
        RID[1] = (byte) (sdrTotal >> 8);
        
        int sdrIndex = sdrTotal;
        if (ReserveSDR(sdrCMD, rID)) {
            do {
                bRet = false;
                Object[] messageArguments = {"" + sdrIndex};
                Message.setText(L.t("sensor.Getting_SDR_Record_colon") + sdrIndex);
                // Each header read starts at offset 0 for 8 bytes, enough to hold the record type
                // at SDR[3] and the remaining length at SDR[4].
                OFT[0] = 0;
                maxReq = 8;
                if (GetSDRRecord(sdrCMD, rID, RID, nID, OFT, SDR, nLength, (byte) maxReq)) {
                    SensorRecord r1 = new SensorRecord();
                    Message.setText( L.f("sensor.Get_SDR_Record__succeeded", messageArguments )  );
                    if (SDR[3] == 1) {
                        //read the rest of the full sensor record
                        t = Math.min((int) SDR[4] - nLength[0] + 5, SDR.length - nLength[0]);
                        while (t > 0) {
                            OFT[0] = (byte) nLength[0];
                            if (t > 8) {
                                maxReq = 8;
                            } else {
                                maxReq = t;
                            }
                            // A failed chunk ends the loop, but the record is still parsed and
                            // added from the bytes already read, and the walk goes on.
                            if (!GetSDRRecord(sdrCMD, rID, RID, nID, OFT, nSDR, nSDRLength, (byte) maxReq)) {
                                Message.setText( L.f("sensor.Get_SDR_Record__failed", messageArguments )  );
                                Logger.writeLog("Get SDR Record: " + sdrIndex + " failed");
                                break;
                            }
                            System.arraycopy(nSDR, 0, SDR, nLength[0], nSDRLength[0]);
                            nLength[0] += nSDRLength[0];
                            t -= nSDRLength[0];
                        }
                        // Sensor number, type and event/reading type sit at SDR bytes 7, 12 and 13
                        // in both record layouts.
                        r1.SensorNumber = SDR[7] & 0xFF;
                        r1.SensorType = ByteToInt(SDR, 12, 1);
                        GetSensor(sdrCMD, r1.SensorNumber, data);
                        
                        // The stored Reading is the third reply byte for types 5, 8 and 0xc0 and
                        // the first byte otherwise; for 0xc0, bit 0x20 of the second byte replaces
                        // it with 0x07.
                        int reading = ByteToInt(data, 0, 1);
                        if((r1.SensorType == 5) || (r1.SensorType == 8) || (r1.SensorType == 0xc0)) {
                        	r1.Reading = data[2];
                        	if((r1.SensorType == 0xc0) && ((data[1] & 0x20)>0)) r1.Reading = 0x07;
                        }
                        else r1.Reading = data[0];
                        
                        ByteArrayOutputStream r2 = new ByteArrayOutputStream();
                        // The name is every byte from offset 48 to the end of what was read,
                        // decoded with the platform default charset; a record shorter than that
                        // gives an empty name.
                        r2.write(SDR, 48, Math.max(0, nLength[0] - 48));
                        r1.SensorName = r2.toString();
                        // Maximum and Minimum keep the raw bytes at 37 and 40; the same conversion
                        // as the reading turns them into MaxString and MinString below.
                        r1.Maximum = SDR[37];
                        r1.Minimum = SDR[40];

//**************M,B,RExp,BExp*****************
                        int linearization = SDR[23] & 0x7F;
                        // M and B are 10-bit two's-complement values: 8 low bits from one byte
                        // plus the top two bits of the next byte moved to bits 8-9. Example: low
                        // byte 0xFF with top bits 11 gives 1023, which is at least 512, so m =
                        // -(512 - 511) = -1.
                        int m = ((SDR[25] & 0xc0) << 2) + (SDR[24] & 0xff);

                        if (m >= 512) {
                            m = -(512 - (m & 511));
                        }
                        int b = ((SDR[27] & 0xc0) << 2) + (SDR[26] & 0xff);

                        if (b >= 512) {
                            b = -(512 - (b & 511));
                        }
                        // The exponents are 4-bit two's-complement nibbles of byte 29, high nibble
                        // R and low nibble B; 0xF becomes -(8 - 7) = -1 and 0x7 stays 7.
                        int rexp = (SDR[29] & 0xf0) >> 4;

                        if (rexp >= 8) {
                            rexp = -(8 - (rexp & 7));
                        }
                        int bexp = SDR[29] & 0xf;

                        if (bexp >= 8) {
                            bexp = -(8 - (bexp & 7));
                        }
                        // Fan values are whole numbers in all three branches, and the thresholds
                        // get the same linearization as the reading.
                        if (r1.SensorType == 4) {
                            if (linearization == 7) {
                                tmpValue = 1.0 / ((m * reading + b * Math.pow(10.0,bexp)) * Math.pow(10.0, rexp));
                                r1.valueString = new String((int) tmpValue + "");
                                double maxValue = ((m * ByteToInt(SDR, 37, 1) + b * Math.pow(10.0, bexp)) * Math.pow(10.0, rexp));
                                maxValue = 1.0 / maxValue;
                                r1.MaxString = new String((int) maxValue + "");

                                double minValue = ((m * ByteToInt(SDR, 40, 1) + b * Math.pow(10.0, bexp)) * Math.pow(10.0, rexp));
                                minValue = 1.0 / minValue;
                                r1.MinString = new String((int) minValue + "");
                            } else if (linearization == 8) {
                                tmpValue = ((m * reading + b * Math.pow(10.0, bexp)) * Math.pow(10.0, rexp));
                                tmpValue = tmpValue * tmpValue;
                                tmpString = new String((int) tmpValue + "");
                                r1.valueString = new String(tmpString);

                                double maxValue = ((m * ByteToInt(SDR, 37, 1) + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp));
                                maxValue = maxValue * maxValue;
                                tmpString = new String((int) maxValue + "");
                                r1.MaxString = new String(tmpString);

                                double minValue = ((m * ByteToInt(SDR, 40, 1) + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp));
                                minValue = minValue * minValue;
                                tmpString = new String((int) minValue + "");

                                r1.MinString = new String(tmpString);
                            } else {
                                int wholeValue = (int) (((m * reading + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp)));

                                tmpString = new String(wholeValue + "");
                                r1.valueString = new String(tmpString);

                                wholeValue = (int) (((m * ByteToInt(SDR, 37, 1) + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp)));

                                tmpString = new String(wholeValue + "");
                                r1.MaxString = new String(tmpString);

                                wholeValue = (int) (((m * ByteToInt(SDR, 40, 1) + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp)));

                                tmpString = new String(wholeValue + "");
                                r1.MinString = new String(tmpString);
                            }
                        } else {
                            // Other sensors keep two decimals through hundredths, and only type 1
                            // readings get the above-127 wrap used in RefreshSensors.
                            int hundredths = (int) (((m * reading + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp)) * 100.0);

                            if ((r1.SensorType == 1)&&(hundredths > 12700)) {
                                hundredths = hundredths - 25600;
                            }

                            tmpString = new String(hundredths / 100.0 + "");
                            r1.valueString = new String(tmpString);
                            hundredths = (int) (((m * ByteToInt(SDR, 37, 1) + b * Math.pow(10.0,bexp)) * Math.pow(10.0,rexp)) * 100.0);


                            tmpString = new String(hundredths / 100.0 + "");
                            r1.MaxString = new String(tmpString);
                            hundredths = (int) (((m * ByteToInt(SDR, 40, 1) + b * Math.pow(10.0, bexp)) * Math.pow(10.0,rexp)) * 100.0);
                            tmpString = new String(hundredths / 100.0 + "");
                            r1.MinString = new String(tmpString);
                        }
                        // The conversion factors travel with the record into the panel
                        // constructors, which is how RefreshSensors can convert later readings
                        // without re-reading the SDR.
                        r1.Linearization = linearization;
                        r1.M = m;
                        r1.B = b;
                        r1.RExp = rexp;
                        r1.BExp = bexp;
                        sRecords.addElement(r1);
                    } else if (SDR[3] == 2) {
                        //read the rest of the compact sensor record
                        t = Math.min((int) SDR[4] - nLength[0] + 5, SDR.length - nLength[0]);
                        while (t > 0) {
                            OFT[0] = (byte) nLength[0];
                            if (t > 8) {
                                maxReq = 8;
                            } else {
                                maxReq = t;
                            }
                            if (!GetSDRRecord(sdrCMD, rID, RID, nID, OFT, nSDR, nSDRLength, (byte) maxReq)) {
                                Message.setText( L.f("sensor.Get_SDR_Record__failed", messageArguments )  );
                                Logger.writeLog("Get SDR Record: " + sdrIndex + " failed");
                                break;
                            }
                            System.arraycopy(nSDR, 0, SDR, nLength[0], nSDRLength[0]);
                            nLength[0] += nSDRLength[0];
                            t -= nSDRLength[0];
                        }
                        r1.SensorNumber = SDR[7] & 0xFF;
                        r1.SensorType = ByteToInt(SDR, 12, 1);
                        GetSensor(sdrCMD, r1.SensorNumber, data);
                        ByteArrayOutputStream r2 = new ByteArrayOutputStream();
                        r2.write(SDR, 32, Math.max(0, nLength[0] - 32));
                        r1.SensorName = r2.toString();
                        sRecords.addElement(r1);
                    }

                    // Set for every record read, including types not added to sRecords; for added
                    // records it decides whether GetSensors gives them a discrete table row.
                    r1.eventReadingTypeCode = SDR[13];                 
                    // The next record ID from the reply becomes the ID fetched on the next pass;
                    // 0xFFFF ends the walk just below.
                    System.arraycopy(nID, 0, RID, 0, 2);
                    bRet = true;
                } else {                    
                    Message.setText( L.f("sensor.Get_SDR_Record__failed", messageArguments )  );
                }
                if (bRet) {
                    //0xFFFF marks the last record
                    if (ByteToInt(RID, 0, 2) == 65535) {
                        break;
                    }
                } else {
                    break;
                }
            } while (sdrIndex++ < TotalEntries - 1);
        }
        if (ByteToInt(RID, 0, 2) == 65535) {
            Message.setText( L.t("sensor.Get_SDR_Record_successful")  );
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return bRet;
        }
        Message.setText( L.t("sensor.Get_SDR_Record_failed")  );
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return bRet;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Creates every frame on one desktop pane with default bounds that showFrame may later
        // override, plus the control strip at the bottom and the listeners that route focus,
        // combo, button and checkbox events to the handlers below. Controls start disabled until
        // GetSensors enables them; the PSU frame is added to the desktop without being made
        // visible.
        PSUPanel = new JPSUPanel();
        PSUFrame = new javax.swing.JInternalFrame();
        jDesktopPane1 = new javax.swing.JDesktopPane();
        FANFrame = new javax.swing.JInternalFrame();
        FANGroup = new javax.swing.JPanel();
        VOLFrame = new javax.swing.JInternalFrame();
        VOLGroup = new javax.swing.JPanel();
        SENSORFrame = new javax.swing.JInternalFrame();
        SENSORGroup = new javax.swing.JPanel();
        TEMPFrame = new javax.swing.JInternalFrame();
        TEMPGroup = new javax.swing.JPanel();
        PowerConFrame = new javax.swing.JInternalFrame();
        PowerConGroup = new javax.swing.JPanel();
        DiscreteFrame = new javax.swing.JInternalFrame();
        DiscreteGroup = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jRefreshLabel = new javax.swing.JLabel();
        jAutoTimer = new javax.swing.JComboBox<>();
        jTimerLabel = new javax.swing.JLabel();
        jManuRefresh = new javax.swing.JButton();
        jSaveLayout = new javax.swing.JButton();
        jHideItem = new javax.swing.JCheckBox();
        jHistoryItem = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        jDesktopPane1.setBorder(new javax.swing.border.EtchedBorder());
        FANFrame.setMaximizable(true);
        FANFrame.setTitle(L.t("sensor.Fans") );
        FANFrame.setIconifiable(true);
        FANFrame.setForeground(java.awt.Color.black);
        FANFrame.setResizable(true);
        FANFrame.setVisible(true);
        FANFrame.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                FANFrameFocusGained(evt);
            }
        });

        JScrollPane FanScrollPanel = new JScrollPane(FANGroup);
        FanScrollPanel.setPreferredSize(new Dimension(200, 190));
        FANGroup.setPreferredSize(new Dimension(200, 190));
        FANFrame.getContentPane().add(FanScrollPanel, java.awt.BorderLayout.CENTER);

        jDesktopPane1.add(FANFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        FANFrame.setBounds(0, 0, 200, 190);

        VOLFrame.setMaximizable(true);
        VOLFrame.setTitle(L.t("sensor.Voltages") );
        VOLFrame.setIconifiable(true);
        VOLFrame.setForeground(java.awt.Color.black);
        VOLFrame.setResizable(true);
        VOLFrame.setVisible(true);
        VOLFrame.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                VOLFrameFocusGained(evt);
            }
        });        
        
        JScrollPane VolScrollPanel = new JScrollPane(VOLGroup);
        VolScrollPanel.setPreferredSize(new Dimension(250, 240));
        VOLGroup.setPreferredSize(new Dimension(250, 240));
        VOLFrame.getContentPane().add(VolScrollPanel, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(VOLFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        VOLFrame.setBounds(210, 0, 400, 190);

        SENSORFrame.setMaximizable(true);
        SENSORFrame.setTitle(L.t("sensor.Sensors") );
        SENSORFrame.setIconifiable(true);
        SENSORFrame.setResizable(true);
        SENSORFrame.setVisible(true);
        SENSORFrame.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                SENSORFrameFocusGained(evt);
            }
        });
        SENSORFrame.getContentPane().add(SENSORGroup, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(SENSORFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        SENSORFrame.setBounds(370, 250, 200, 130);
        SENSORFrame.setPreferredSize(new Dimension(200, 130));
        TEMPFrame.setMaximizable(true);
        TEMPFrame.setTitle(L.t("sensor.Temperatures") );
        TEMPFrame.setIconifiable(true);
        TEMPFrame.setResizable(true);
        TEMPFrame.setVisible(true);
        TEMPFrame.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                TEMPFrameFocusGained(evt);
            }
        });
        
        JScrollPane TempScrollPanel = new JScrollPane(TEMPGroup);
        TempScrollPanel.setPreferredSize(new Dimension(600, 110));
        TEMPGroup.setPreferredSize(new Dimension(600, 110));
        TEMPFrame.getContentPane().add(TempScrollPanel, java.awt.BorderLayout.CENTER);

        jDesktopPane1.add(TEMPFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        TEMPFrame.setBounds(0, 190, 260, 210);

        PowerConFrame.setMaximizable(true);
        PowerConFrame.setTitle("Other Units-based Sensors");
        PowerConFrame.setIconifiable(true);
        PowerConFrame.setResizable(true);
        PowerConFrame.setVisible(true);
        PowerConFrame.addFocusListener(new java.awt.event.FocusAdapter()
        {   
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                OtherFrameFocusGained(evt);
            }
        });
        PowerConFrame.getContentPane().add(PowerConGroup, java.awt.BorderLayout.CENTER);
        jDesktopPane1.add(PowerConFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        PowerConFrame.setBounds(370, 370, 200, 100);
        PowerConFrame.setPreferredSize(new Dimension(200, 100));
        
        
        //Discrete Sensors
        DiscreteFrame.setMaximizable(true);
        DiscreteFrame.setTitle("Discrete Sensors");
        DiscreteFrame.setIconifiable(true);
        DiscreteFrame.setResizable(true);
        DiscreteFrame.setVisible(true);
        DiscreteFrame.addFocusListener(new java.awt.event.FocusAdapter()
        {   
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                DiscreteFrameFocusGained(evt);
            }
        });

       
        JScrollPane DiscScrollPanel = new JScrollPane(DiscreteGroup);        
        DiscreteFrame.getContentPane().add(DiscScrollPanel, java.awt.BorderLayout.CENTER);
        
        jDesktopPane1.add(DiscreteFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);
        DiscreteFrame.setBounds(300, 300, 300, 100);
        DiscreteFrame.setPreferredSize(new Dimension(220, 110));

        add(jDesktopPane1, java.awt.BorderLayout.CENTER);

        jPanel8.setEnabled(false);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jRefreshLabel.setText(L.t("sensor.Refresh_every") );
        jRefreshLabel.setForeground(java.awt.Color.black);
        jRefreshLabel.setEnabled(false);
        jPanel1.add(jRefreshLabel);

        jAutoTimer.setPreferredSize(new java.awt.Dimension(50, 26));
        jAutoTimer.setEnabled(false);
        jAutoTimer.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jAutoTimerItemStateChanged(evt);
            }
        });

        jPanel1.add(jAutoTimer);

        jTimerLabel.setText(L.t("sensor.seconds") );
        jTimerLabel.setForeground(java.awt.Color.black);
        jTimerLabel.setEnabled(false);
        jPanel1.add(jTimerLabel);

        jManuRefresh.setText(L.t("sensor.Refresh_Now") );
        jManuRefresh.setEnabled(false);
        jManuRefresh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jManuRefreshActionPerformed(evt);
            }
        });

        jPanel1.add(jManuRefresh);

        jPanel8.add(jPanel1);

        jSaveLayout.setText(L.t("sensor.Save_Layout"));
        jSaveLayout.setEnabled(false);
        jSaveLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSaveLayoutActionPerformed(evt);
            }
        });

        jPanel8.add(jSaveLayout);

        // Hide inactive starts checked, which is why GetSensors hides empty panels on its first
        // pass.
        jHideItem.setSelected(true);
        jHideItem.setText(L.t("sensor.Hide_inactive_item"));
        jHideItem.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHideItemItemStateChanged(evt);
            }
        });

        jHistoryItem.setSelected(false);
        jHistoryItem.setText(L.t("sensor.Show_History"));
        jHistoryItem.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jHistoryItemItemStateChanged(evt);
            }
        });
        
        JPanel CheckPanel = new JPanel();
        CheckPanel.setLayout(new java.awt.GridLayout(2, 1));
        CheckPanel.add(jHideItem);
        CheckPanel.add(jHistoryItem);

        jPanel8.add(CheckPanel);

        add(jPanel8, java.awt.BorderLayout.SOUTH);

        PSUFrame.getContentPane().add(PSUPanel, java.awt.BorderLayout.CENTER);
        PSUFrame.setBounds(0, 280, 300, 362);
        PSUFrame.setMaximizable(true);
        PSUFrame.setTitle("PSU");
        PSUFrame.setIconifiable(true);
        PSUFrame.setForeground(java.awt.Color.black);
        PSUFrame.setResizable(true);
        jDesktopPane1.add(PSUFrame, javax.swing.JLayeredPane.DEFAULT_LAYER);

    }

    /**
     * Each focus handler brings its own frame to the front of the desktop's layer.
     */
    private void SENSORFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        SENSORFrame.moveToFront();
    }

    private void TEMPFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        TEMPFrame.moveToFront();
    }

    private void VOLFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        VOLFrame.moveToFront();
    }

    private void FANFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        FANFrame.moveToFront();
    }
    
    private void OtherFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        PowerConFrame.moveToFront();
    }
    
    private void DiscreteFrameFocusGained(java.awt.event.FocusEvent evt)
    {
        DiscreteFrame.moveToFront();
    }

    private void jSaveLayoutActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Stores the current geometry string under hostname in a file under
        // EvriVex_2.propertyFolder; showFrame parses this same format.
        String layout = getLayoutPosition();
        Devicefile.SaveLayoutToFile(EvriVex_2.propertyFolder +"IPMIView", hostname, layout);
        Message.setText(L.t("sensor.Layout_Configuration_saved") );
    }

    /**
     * Builds the string showFrame parses: six '|'-separated segments for FAN, VOL, TEMP, SENSOR,
     * PSU and Discrete, each x,y,height,width,state. getNormalBounds gives restored geometry, so
     * an iconified or maximized frame still saves its normal size, and maximized (2) wins over
     * iconified (1). FANFrame at its default bounds in normal state gives "0,0,190,200,0".
     */
    private String getLayoutPosition(){
        String layout;
        Rectangle r = FANFrame.getNormalBounds();
        String frameState = "";
        if (FANFrame.isMaximum()) {
            frameState = "2";
        } else if (FANFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
        layout = r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;
        r = VOLFrame.getNormalBounds();
        if (VOLFrame.isMaximum()) {
            frameState = "2";
        } else if (VOLFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
        layout += "|" + r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;

        r = TEMPFrame.getNormalBounds();
        if (TEMPFrame.isMaximum()) {
            frameState = "2";
        } else if (TEMPFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
    
        layout += "|" + r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;

        r = SENSORFrame.getNormalBounds();
        if (SENSORFrame.isMaximum()) {
            frameState = "2";
        } else if (SENSORFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
        layout += "|" + r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;

        r = PSUFrame.getNormalBounds();
        if (PSUFrame.isMaximum()) {
            frameState = "2";
        } else if (PSUFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
        layout += "|" + r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;
                
        r = DiscreteFrame.getNormalBounds();
        if (DiscreteFrame.isMaximum()) {
            frameState = "2";
        } else if (DiscreteFrame.isIcon()) {
            frameState = "1";
        } else {
            frameState = "0";
        }
        layout += "|" + r.x + "," + r.y + "," + r.height + "," + r.width + "," + frameState;
        
        return layout;
    }
    
    /**
     * Checked, the same tests as GetSensors hide or show each temperature, fan and voltage panel,
     * while text-temperature panels with 0x07 are only hidden, never re-shown, in this branch.
     * Unchecked, every panel is shown. Before GetSensors the counts are 0, so no loop touches the
     * still-null arrays.
     */
    private void jHideItemItemStateChanged(java.awt.event.ItemEvent evt) {
        int index = 0;
        if(jHideItem.isSelected()){
            for (index = 0; index < TempPanelSize; index++) {
                if(TempPanel[index] != null)
                if(TempPanel[index].tempMeter.m_ShowString.compareTo("0.0") ==0 || "N/A".equals(TempPanel[index].tempMeter.m_ShowString) ) TempPanel[index].setVisible(false);
                else TempPanel[index].setVisible(true);
            }

            for (index = 0; index < textTempPanelSize && textTempPanel[index] != null; index++) {
                if(textTempPanel[index].reading == 0x07 ) textTempPanel[index].setVisible(false);
            }

            for (index = 0; index < FanPanelSize; index++) {
                if(FanPanel[index] != null)
                if(FanPanel[index].fanMeter.m_ShowString.compareTo("N/A") == 0) FanPanel[index].setVisible(false);
                else FanPanel[index].setVisible(true);
            }

            for (index = 0; index < VolPanelSize; index++) {
                if(VolPanel[index] != null)
                if(VolPanel[index].volMeter.m_ShowString .compareTo("N/A" ) == 0 )VolPanel[index].setVisible(false);
                else VolPanel[index].setVisible(true);
            }
        }
        else{
            for (index = 0; index < TempPanelSize; index++) {
                if(TempPanel[index] != null){
                    if(TempPanel[index].isVisible() != true) TempPanel[index].setVisible(true);
                }
            }

            for (index = 0; index < textTempPanelSize; index++) {
                if(textTempPanel[index] != null){
                    if(textTempPanel[index].isVisible() != true) textTempPanel[index].setVisible(true);
                }
            }

            for (index = 0; index < FanPanelSize; index++) {
                if(FanPanel[index] != null){
                    if(FanPanel[index].isVisible() != true) FanPanel[index].setVisible(true);
                }
            }

            for (index = 0; index < VolPanelSize; index++) {
                if(VolPanel[index] != null){
                    if(VolPanel[index].isVisible() != true) VolPanel[index].setVisible(true);
                }
            }
        }    
    }

    /**
     * Switches every fan, voltage and temperature panel between its history view and its meter
     * view. The one-pixel shift right of each frame here is undone by the shift left when history
     * is turned off, so the frames end where they began after an on-off pair.
     */
    private void jHistoryItemItemStateChanged(java.awt.event.ItemEvent evt) {
        int index = 0;
        if (jHistoryItem.isSelected()) {
            for (index = 0; index < FanPanelSize; index++) {
                if(FanPanel[index] != null){
                    FanPanel[index].showHistory();
                    FanPanel[index].invalidate();
                }
            }
            for (index = 0; index < VolPanelSize; index++) {
                if(VolPanel[index] != null){
                    VolPanel[index].showHistory();
                    VolPanel[index].invalidate();
                }
            }
            for (index = 0; index < TempPanelSize; index++) {
                if(TempPanel[index] != null){
                    TempPanel[index].showHistory();
                    TempPanel[index].invalidate();
                }
            }

            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x + 1, p.y);

            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x + 1, p.y);

            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x + 1, p.y);
        } else {
            for (index = 0; index < FanPanelSize; index++) {
                if(FanPanel[index] != null){
                    FanPanel[index].showMeter();
                    FanPanel[index].invalidate();
                }
            }

            for (index = 0; index < VolPanelSize; index++) {
                if(VolPanel[index] != null){
                    VolPanel[index].showMeter();
                    VolPanel[index].invalidate();
                }
            }

            for (index = 0; index < TempPanelSize; index++) {
                if(TempPanel[index] != null){
                    TempPanel[index].showMeter();
                    TempPanel[index].invalidate();
                }
            }

            Point p = FANFrame.getLocation();
            FANFrame.setLocation(p.x - 1, p.y);

            p = VOLFrame.getLocation();
            VOLFrame.setLocation(p.x - 1, p.y);
            
            p = TEMPFrame.getLocation();
            TEMPFrame.setLocation(p.x - 1, p.y);
        }
        this.validate();
        this.invalidate();
    }

    /**
     * Reschedules the refresh at the chosen period in seconds, used as both first delay and
     * interval; "45" gives 45000 ms. A cancelled java.util.Timer takes no new tasks, so a new one
     * is made each time. While refreshFlag is false nothing changes, and a choice made then
     * applies only once the combo changes again.
     */
    public void jAutoTimerItemStateChanged(java.awt.event.ItemEvent evt) {
        if (refreshFlag) {
            int time = Integer.parseInt((String) jAutoTimer.getSelectedItem());

            TimerTask refreshTask = new java.util.TimerTask() {

                @Override
                public void run() {
                    new Thread() {

                        @Override
                        public void run() {
                            RefreshSensors();
                        }
                    }.start();
                }
            };
            timer.cancel();

            timer = new java.util.Timer();
            timer.schedule(refreshTask, time * 1000, time * 1000);
        }
    }

    /**
     * The refresh runs on a new thread so the IPMI exchange does not block the Swing event thread,
     * with a wait cursor meanwhile; it still needs refreshFlag and the re-entry guard to do
     * anything.
     */
    private void jManuRefreshActionPerformed(java.awt.event.ActionEvent evt)
    {
        new Thread() {

            @Override
            public void run() {
                Cursor c = new Cursor(java.awt.Cursor.WAIT_CURSOR);
                setCursor(c);
                RefreshSensors();
                c = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(c);
            }
        }.start();
    }

    //little-endian bytes to int
    private int ByteToInt(byte[] data, int offset, int len) {
        int i;
        int temp = 0;

        // Reads from the last byte back to the first so the byte at offset ends lowest, each
        // masked to 0-255. Example: {0xFF, 0xFF} gives 65535, the end marker GetSDRRecords checks,
        // and a single byte -1 gives 255.
        for (i = offset + len - 1; i >= offset; i--) {
            temp <<= 8;
            temp += data[i] & 0xff;
            
        }

        return temp;
    }

    /**
     * Writes value as four little-endian bytes, the reverse of ByteToInt with len 4; 0x01020304
     * puts 0x04 at offset and 0x01 at offset + 3.
     */
    private void IntToByte(byte[] buffer, int offset, int value) {
        buffer[offset + 3] = (byte) (value >> 24);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 0] = (byte) (value >> 0);
    }

    @SuppressWarnings("unchecked")
	public void removeTableData(DefaultTableModel tableModel) {
        int tableRows = tableModel.getRowCount();

        if (0 == tableRows) {
            return;
        }
        
        // Rows go from the last index down, so each removal leaves the indexes still to be removed
        // unchanged.
        for(int i = (tableRows - 1); i >= 0; i--){
            tableModel.removeRow( i );
        }
    }

    /**
     * Appends one row in column order Status, Name, Value; addRow already notifies listeners of
     * the insert, and fireTableDataChanged then redraws the whole table.
     */
    public void setTableData(DefaultTableModel tableModel, String status, String name, String currentReading) {
        String[] columnValues = new String[3];
        columnValues[0] = status;
        columnValues[1] = name;
        columnValues[2] = currentReading;
        tableModel.addRow(columnValues);
        tableModel.fireTableDataChanged();
    }

    private synchronized boolean getPriorDone() {
        return priorDone;
    }

    private synchronized void setPriorDone(boolean value) {
        priorDone = value;
    }

    /**
     * Tests and claims the guard in one synchronized step, so two threads started by ticks or
     * clicks close together cannot both pass, as separate get and set calls could allow.
     */
    private synchronized boolean tryBeginRefresh() {
        if (!priorDone) {
            return false;
        }
        priorDone = false;
        return true;
    }

    /**
     * Returns the sensor's reading byte widened with its sign, or 0 when sdrCMD is null; callers
     * map 1, 2 and 4 to text and everything else to "N/A".
     */
    private int getSensorReadingFromSensorNumber(IPMISDRCommand sdrCMD, int sensorNumber){        
        byte reading = 0;        
        if(sdrCMD!=null) reading = sdrCMD.getSensorReading((byte)sensorNumber);                    
        return reading;        
    }
    
    /**
     * Returns the offset mask byte, or 0 when sdrCMD is null, which callers show as "N/A" since no
     * bit is set. The byte is sign-extended, but callers test only bits 0 to 7, so 0x80 still
     * reads as offset 7.
     */
    private int getDiscreteReading(IPMISDRCommand sdrCMD, int sensorNumber){        
        byte reading = 0;        
        if(sdrCMD!=null) reading = sdrCMD.getDiscreteOffset((byte)sensorNumber);                    
        return reading;        
    }    
    
    /**
     * Builds a new config from Session on each call, so every session opened by GetSensors or
     * RefreshSensors uses the address, user, password, first privilege level and RAKP setting held
     * at that moment.
     */
    private IPMIInterfaceConfig getIPMIConfig() {
        IPMIInterfaceConfig ipmiConfig = new IPMIInterfaceConfig();
        ipmiConfig.setIp(Session.SIP);
        ipmiConfig.setUserName(Session.userID);
        ipmiConfig.setPassword(new String(Session.UserPassword));
        ipmiConfig.setPrivilege(Session.MaxLevel[0]);
        ipmiConfig.setSmcRAKP(Session.isSMCRAKP);
        return ipmiConfig;
    }

    /**
     * Prints a fixed line and touches none of the panel state.
     */
    public static void main(String r[]) {        
        System.out.println("\u00a4\u00a4\u00a4\u00e5\u00b4\u00fa\u00b8\u00d5 abc test");  
    }

    /**
     * One parsed SDR entry from GetSDRRecords, shared by the panel builders and the discrete-table
     * code. Reading, Maximum and Minimum are raw signed bytes, so 0xFF compares equal to -1; the
     * String fields hold the converted text shown at load time.
     */
    class SensorRecord {

        int SensorNumber;
        int SensorType;
        byte Reading;
        byte Maximum;
        byte Minimum;
        String valueString;
        String MaxString;        
        String MinString;
        String SensorName;
        byte UpperLimit;
        byte LowerLimit;
        int Linearization;
        int M;
        int B;
        int RExp;
        int BExp;
        /**
         * A signed byte compared against constants up to 0x6F, all below 0x80, so those
         * comparisons match the raw byte values.
         */
        byte eventReadingTypeCode;
    }
}
