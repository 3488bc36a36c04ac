/*
 * Shows power-supply, FRU and battery-backup readings gathered over an IPMI session in a read-only
 * table, with one column per detected slave address and one row per reading. Callers first store
 * connection details with setLANConfig or helpSetLANConfig. Each load, loadFRU or loadBBP call
 * then builds a new IPMIInterfaceConfig from those details, opens a session, detects the bus and
 * the slave addresses, reads each device, closes the session and writes rows through addRaw. The
 * table model is rebuilt only when the column count changes or a full load is requested, so
 * repeated reloads update cells in place. When no device is found, a card layout swaps the table
 * for an N/A label.
 */
package EvriVex;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.IPMII2CPMBusCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class JPMBusPanel
    extends JPanel {
    /**
     * Connection details stored by setLANConfig and copied into every IPMIInterfaceConfig by
     * getIPMIConfig; they stay null until setLANConfig runs.
     */
    String ip, id, pw;
    byte maxLevel;
    boolean isSMCRAKP;

    /**
     * Current table model, replaced by setHeader. Because backupHeader starts empty, the first
     * load that finds any device always calls setHeader before addRaw uses this field.
     */
    UneditableDefaultTableModel ts;
    /**
     * Status cells hold these exact instances, and the renderer compares cell values against them
     * with equals to pick the "on" or "off" text.
     */
    Icon greenIcon = new ImageIcon(getClass().getResource("/images/gledon-16.jpg"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/gledoff-16.jpg"));

    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Switches jPanel1 between the "table" card, which is the scroll pane, and the "na" card,
     * which is naLabel.
     */
    CardLayout cardLayout = new CardLayout();
    JTable jTable = new JTable();
    JLabel naLabel = new JLabel("N/A");

    /**
     * Created lazily by the first loadBBP call and reused by every later header click.
     */
    BBPDischargeSettingDialog bbpDischargeSettingDialog;
    /**
     * header holds the column names from the latest detection; backupHeader holds the names last
     * passed to setHeader, and its size decides whether the model must be rebuilt.
     */
    ArrayList header = new ArrayList();
    ArrayList backupHeader = new ArrayList();
    /**
     * Slave addresses from the last loadBBP; a click on header column c uses entry c - 1, because
     * column 0 is the Item column.
     */
    byte[] bbpSlaveAddrsFRUCopy;
    /**
     * Last clicked header column, written by the header listener in loadBBP.
     */
    int selectedColumn = 0;
    // the BBP header click listener must only be registered once
    private boolean bbpHeaderListenerAdded = false;

    /**
     * If jbInit fails, the error is only printed and the panel is still constructed.
     */
    public JPMBusPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of MaxLevel is used as the privilege, and the password characters are
     * turned into a String.
     */
    public void helpSetLANConfig(CSession session) {
        setLANConfig(session.SIP, session.userID, new String(session.UserPassword),
                     session.MaxLevel[0], session.isSMCRAKP);
    }

    /**
     * Only stores the values; nothing connects until one of the load methods runs.
     */
    public void setLANConfig(String ip, String id, String pw, byte maxLevel, boolean isSMCRAKP) {
        this.ip = ip;
        this.id = id;
        this.pw = pw;
        this.maxLevel = maxLevel;
        this.isSMCRAKP = isSMCRAKP;
    }

    /**
     * The reload variants pass false, so the model and its rows are kept when the column count is
     * unchanged; the full variants pass true, which always rebuilds the model and drops the
     * existing rows first.
     */
    public void reloadBBP() throws Exception {
        loadBBP(false);
    }

    public void fullLoadBBP() throws Exception {
        loadBBP(true);
    }

    public void reloadFRU() throws Exception {
        loadFRU(false);
    }

    public void fullLoadFRU() throws Exception {
        loadFRU(true);
    }

    public void reload() throws Exception {
        load(false);
    }

    public void fullLoad() throws Exception {
        load(true);
    }

    /**
     * Reads every detected power supply and fills the rows from Status through Slave Addr. Each
     * row list holds one value per device in detection order, so list position i lands in table
     * column i + 1.
     */
    public void load(boolean forceToSetHeader) throws Exception {

        IPMIInterfaceConfig config = getIPMIConfig();

        ISessionController sc = IPMIVersion.getSessionController(config);

        IPMII2CPMBusCommand i2CPMBusCommand = new IPMII2CPMBusCommand(null);

        // With no session controller or no link, the method returns quietly and leaves the table
        // as it was.
        if (sc == null)
            return;

        IPMINetworkInterface ipmiLink = sc.startup(config);

        if (ipmiLink == null)
            return;

        ArrayList infoList = new ArrayList();
        try {
        i2CPMBusCommand.setIPMIInterface(ipmiLink);

        // The steps run in a fixed order: bus ID detection comes before slave detection, and slave
        // detection comes before reading the name list and the address array.
        i2CPMBusCommand.detectBusID();

        i2CPMBusCommand.detectSlaveAddress();

        header = i2CPMBusCommand.getAvailableSlaveAddrsName();

        // With no devices, the session is closed here and the N/A card is shown; the old model
        // stays behind the hidden card.
        if (header.size() == 0) {
            showNALabel();
            sc.closeSession();
            return;
        }
        else {
            hideNALabel();

        }
        // For example, if two supplies are shown and a third appears, the sizes 2 and 3 differ.
        // setHeader then rebuilds the model with Item plus three columns, and addRaw appends every
        // row again. With equal counts and forceToSetHeader false, the existing rows are
        // overwritten in place.
        if (header.size() != backupHeader.size() ||
            forceToSetHeader) {
            setHeader(header);
            // backupHeader now refers to the same list object as header.
            backupHeader = header;

        }
        // setSlaveAddr selects each address before getAll reads it, so infoList index i matches
        // address index i.
        for (int i = 0; i < i2CPMBusCommand.getAvailableSlaveAddrs().length; i++) {
            i2CPMBusCommand.setSlaveAddr(i2CPMBusCommand.getAvailableSlaveAddrs()[i]);
            infoList.add(i2CPMBusCommand.getAll());
        }
        }
        catch (Exception ex) {
            // Closes the session before rethrowing, so a failed read does not leave it open; the
            // table is not changed on this path.
            sc.closeSession();
            throw ex;
        }

        // The session is closed before any rows are built; everything below works only on the
        // readings already in infoList.
        sc.closeSession();

        // process and translate info;
        ArrayList<Object>
            rowValues = new ArrayList<Object> ();

        for (int i = 0; i < infoList.size(); i++) {
            // A true getSimpleStatus shows greenIcon; any other result shows xRedIcon.
            if ( ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i)).getSimpleStatus())
                rowValues.add(greenIcon);
            else
                rowValues.add(xRedIcon);

        }

        // status
        addRaw("Status", rowValues);
        // rowValues is reused for each row. Clearing it is harmless because addRaw copies its
        // elements into the model and keeps no reference to the list.
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            // Input readings get a "(DC) " prefix when the device reports DC input, so the cell
            // becomes "(DC) " followed by the uiGetACInputVoltage text.
            String prefix = ( ( ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i)).isDCInput()) ?
                             "(DC) " : "");
            String inputVoltage = prefix +
                ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetACInputVoltage();
            rowValues.add(inputVoltage);

        }

        // inputVoltage
        addRaw("Input Voltage", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String prefix = ( ( ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i)).isDCInput()) ?
                             "(DC) " : "");
            String s = prefix +
                ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetACInputCurrent();
            rowValues.add(s);

        }

        // input current
        addRaw("Input Current", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetDC12VOutputVoltage();
        	rowValues.add(s);
        }

        // 12V output voltage
        addRaw("Main Output Voltage", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetDC12VOutputCurrent();
            rowValues.add(s);

        }

        // 12V output current

        addRaw("Main Output Current", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetTemperature1();
            rowValues.add(s);

        }

        // Temperature 1

        addRaw("Temperature 1", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetTemperature2();
            rowValues.add(s);

        }

        // Temperature 2

        addRaw("Temperature 2", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetFan1();
            rowValues.add(s);

        }

        // RPM 1

        addRaw("Fan 1", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetFan2();

            rowValues.add(s);

        }

        // RPM 2

        addRaw("Fan 2", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetDC12VOutputPower();
            rowValues.add(s);

        }

        // DC power

        addRaw("Main Output Power", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String prefix = ( ( ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i)).isDCInput()) ?
                             "(DC) " : "");

            String s = prefix +
                ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetACInputPower();
            rowValues.add(s);

        }

        // AC power

        addRaw("Input Power", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetPMBusRevision();
            rowValues.add(s);

        }

        // PMBUS Revision

        addRaw("PMBus Revision", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetPWSSerialNumber();
            rowValues.add(s);

        }

        // PWS Serial Number

        addRaw("PWS Serial", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetPWSModuleNumber();
            rowValues.add(s);

        }

        // PWS Module Number

        addRaw("PWS Module", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.PMBusHealth) infoList.get(i))
                .uiGetPWSRevision();
            rowValues.add(s);

        }

        // PWS Revision

        addRaw("PWS Revision", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            // Shows each slave address as hex followed by "h". The address array is indexed by
            // infoList position, and it has the same length because infoList was filled from it.
            String s = ByteUtility.byteToHex(i2CPMBusCommand.getAvailableSlaveAddrs()[i]) + "h";
            rowValues.add(s);

        }

        // Slave Addr

        addRaw("Slave Addr", rowValues);
        rowValues.clear();

        // Marks the table for layout again after the rows have changed.
        jTable.invalidate();
    }

    /**
     * Follows the same session, header and close sequence as load, but uses FRU detection and
     * getAllFRU to build the Status, Temperature, Fan and Slave Addr rows.
     */
    public void loadFRU(boolean forceToSetHeader) throws Exception {

        IPMIInterfaceConfig config = getIPMIConfig();

        ISessionController sc = IPMIVersion.getSessionController(config);

        IPMII2CPMBusCommand i2CPMBusCommand = new IPMII2CPMBusCommand(null);

        if (sc == null)
            return;

        IPMINetworkInterface ipmiLink = sc.startup(config);

        if (ipmiLink == null)
            return;

        ArrayList infoList = new ArrayList();
        try {
        i2CPMBusCommand.setIPMIInterface(ipmiLink);

        i2CPMBusCommand.detectBusID();

        i2CPMBusCommand.detectSlaveAddressFRU();

        header = i2CPMBusCommand.getAvailableSlaveAddrsFRUName();

        if (header.size() == 0) {
            showNALabel();
            sc.closeSession();

            return;
        }
        else {
            hideNALabel();

        }
        if (header.size() != backupHeader.size() ||
            forceToSetHeader) {
            setHeader(header);
            backupHeader = header;

        }

        for (int i = 0; i < i2CPMBusCommand.getAvailableSlaveAddrsFRU().length; i++) {
            i2CPMBusCommand.setSlaveAddrFRU(i2CPMBusCommand.getAvailableSlaveAddrsFRU()[i]);
            infoList.add(i2CPMBusCommand.getAllFRU());
        }
        }
        catch (Exception ex) {
            sc.closeSession();
            throw ex;
        }

        sc.closeSession();

        // process and translate info;
        ArrayList<Object>
            rowValues = new ArrayList<Object> ();

        for (int i = 0; i < infoList.size(); i++) {

        	IPMII2CPMBusCommand.FRUHealth fruHealth = (IPMII2CPMBusCommand.FRUHealth)infoList.get(i);

        	// Status cell choices: "N/A" without a status byte, greenIcon for status 1, xRedIcon
        	// for 0, and "Unknown" for any other value such as 2.
        	if(!fruHealth.isStatusByte) {
        		rowValues.add("N/A");
        	}
        	else {
            		if(fruHealth.getStatus() == 1) {
            			rowValues.add(greenIcon);
            		}
            		else if(fruHealth.getStatus() == 0){
            			rowValues.add(xRedIcon);
            		}
            		else {
            			rowValues.add("Unknown");
            		}
        	}

        }

        // status
        addRaw("Status", rowValues);
        rowValues.clear();


        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.FRUHealth) infoList.get(i))
                .uiGetTemperature();
            rowValues.add(s);

        }

        // Temperature

        addRaw("Temperature", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ( (IPMII2CPMBusCommand.FRUHealth) infoList.get(i))
                .uiGetFan();
            rowValues.add(s);

        }

        // Fan

        addRaw("Fan", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
            String s = ByteUtility.byteToHex(i2CPMBusCommand.getAvailableSlaveAddrsFRU()[i]) + "h";
            rowValues.add(s);

        }

        // Slave Addr

        addRaw("Slave Addr", rowValues);
        rowValues.clear();

        jTable.invalidate();
    }

    /**
     * Follows the same flow for battery-backup devices. It also creates the settings dialog on the
     * first call, keeps the address array for header clicks, and adds the header click listener
     * once.
     */
    public void loadBBP(boolean forceToSetHeader) throws Exception {

        // The dialog is created before any connection attempt, so it exists even if the session
        // later fails.
        if (bbpDischargeSettingDialog == null) {
        	bbpDischargeSettingDialog = new BBPDischargeSettingDialog();
        	bbpDischargeSettingDialog
    				.setJPMBusPanel(this);
        }

        IPMIInterfaceConfig config = getIPMIConfig();

        ISessionController sc = IPMIVersion.getSessionController(config);

        IPMII2CPMBusCommand i2CPMBusCommand = new IPMII2CPMBusCommand(null);

        if (sc == null)
            return;

        IPMINetworkInterface ipmiLink = sc.startup(config);

        if (ipmiLink == null)
            return;

        ArrayList infoList = new ArrayList();
        try {
        i2CPMBusCommand.setIPMIInterface(ipmiLink);

        i2CPMBusCommand.detectBusID();

        i2CPMBusCommand.detectSlaveAddressFRUBBP();
        // Kept so the header click handler, which runs later, can map a column to an address
        // without a new detection.
        bbpSlaveAddrsFRUCopy = i2CPMBusCommand.getAvailableSlaveAddrsFRUBBP();

        header = i2CPMBusCommand.getAvailableSlaveAddrsFRUBBPName();

        // Each name gets " (Click Setting)" appended in place before the size check, so a name n
        // is shown as n + " (Click Setting)".
        for (int i = 0; i < header.size(); i++)
        {
        	String s = (String) header.get(i);
        	header.set(i, s + " (Click Setting)");
        }

        if (header.size() == 0) {
            showNALabel();
            sc.closeSession();

            return;
        }
        else {
            hideNALabel();

        }
        if (header.size() != backupHeader.size() ||
            forceToSetHeader) {
            setHeader(header);
            backupHeader = header;

        }

        for (int i = 0; i < i2CPMBusCommand.getAvailableSlaveAddrsFRUBBP().length; i++) {
            i2CPMBusCommand.setSlaveAddrFRUBBP(i2CPMBusCommand.getAvailableSlaveAddrsFRUBBP()[i]);
            infoList.add(i2CPMBusCommand.getAllBBP());
        }
        }
        catch (Exception ex) {
            sc.closeSession();
            throw ex;
        }

        sc.closeSession();

        // process and translate info;
        ArrayList<Object>
            rowValues = new ArrayList<Object> ();

        // rowValues is already empty here, so this clear has no effect.
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getProductManufacturer();
            rowValues.add(s);
        }

        addRaw("Manufacturer", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getProductName();
            rowValues.add(s);
        }

        addRaw("Model Name", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getProductSerialNumber();
            rowValues.add(s);
        }

        addRaw("Serial Number", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getProductVersion();
            rowValues.add(s);
        }

        addRaw("Product Version", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getFirmwareVersionDisplay();
            rowValues.add(s);
        }

        addRaw("Firmware version", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryVoltageDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Voltage", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryCurrentDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Current", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryPackTemperatureDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Pack Temp", rowValues);

        // Whether the Board Temp row appears for all columns depends only on device 0 reporting a
        // temperature above zero. addRaw never removes rows, so a Board Temp row added by an
        // earlier load stays until setHeader rebuilds the model.
        if(((IPMII2CPMBusCommand.BBPHealth) infoList.get(0)).getBoardTemperature() > 0) {
            rowValues.clear();

            for (int i = 0; i < infoList.size(); i++) {
            	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBoardTemperatureDisplay();
                rowValues.add(s);
            }

            addRaw("Board Temp", rowValues);
        }

        // This clear sits outside the if, so the next row starts empty whether or not Board Temp
        // was added.
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryOutputWattageDisplay();
            rowValues.add(s);
        }

        addRaw("Power Wattage", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getCycleCountDisplay();
            rowValues.add(s);
        }

        addRaw("Cycle Count", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryPowerStatusDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Power Status", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getRemainingRelativeBatteryEnergyDisplay();
            rowValues.add(s);
        }

        addRaw("Remaining Energy", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryDischargeStatusDisplay();
            rowValues.add(s);
        }

        addRaw("Discharge Status", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryDischargeSettingDisplay();
            rowValues.add(s);
        }

        addRaw("Discharge Setting", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryDischargeRemainingDaysDisplay();
            rowValues.add(s);
        }

        addRaw("Discharge Remaining Days", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryStatusNumberDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Status #", rowValues);
        rowValues.clear();

        for (int i = 0; i < infoList.size(); i++) {
        	String s = ( (IPMII2CPMBusCommand.BBPHealth) infoList.get(i)).getBatteryStatusDescriptionsDisplay();
            rowValues.add(s);
        }

        addRaw("Battery Status", rowValues);
        rowValues.clear();

        // setHeader replaces only the model, so the same header component persists across loads.
        // The flag stops each loadBBP from adding another listener, which would open the dialog
        // several times per click.
        if (!bbpHeaderListenerAdded) {
        jTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {

				JTableHeader h = (JTableHeader) e.getSource();
				// columnAtPoint returns -1 outside any column and 0 for Item, so only values above
				// 0 open the dialog. For example, clicking column 2 loads the dialog for
				// bbpSlaveAddrsFRUCopy[1].
				selectedColumn = h.columnAtPoint(e.getPoint());
				// The thread captures this final copy because selectedColumn can change on a later
				// click before the thread reads it.
				final int column = selectedColumn;
				if(selectedColumn > 0) {
					// open the discharge setting dialog for the clicked battery column
					new Thread(){
						public void run() {
				        	try {
				        		int mvWidth = bbpDischargeSettingDialog.getWidth();
				        		int mvHeight = bbpDischargeSettingDialog.getHeight();

				        		// Centres the dialog over the EvriVex_2.getInstance() window. For
				        		// example, a window at x 100 with width 800 and a dialog of width
				        		// 400 gives x = 100 + (800 - 400) / 2 = 300.
				        		int x = (EvriVex_2.getInstance().getX() + (EvriVex_2.getInstance().getWidth() - mvWidth) / 2);
				        		int y = (EvriVex_2.getInstance().getY() + (EvriVex_2.getInstance().getHeight() - mvHeight) / 2);

								java.awt.Point pt = new java.awt.Point(x,y);
								setCursor(new Cursor(Cursor.WAIT_CURSOR));
								bbpDischargeSettingDialog.setLocation(pt);
					        	// Builds a new config from the current stored credentials on each
					        	// click, so a later setLANConfig affects the next click.
					        	bbpDischargeSettingDialog.load(getIPMIConfig(), bbpSlaveAddrsFRUCopy[column - 1]);
								bbpDischargeSettingDialog
										.setVisible(true);

								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
							finally {
								// Resets the cursor even when load throws; the exception itself is
								// only printed.
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						}

					}.start();

				}
			}
		});
            bbpHeaderListenerAdded = true;
        }

        jTable.invalidate();
    }

    /**
     * Column 0 is "Item", followed by the given names. The new model has zero rows, so earlier
     * rows are dropped and addRaw appends them again. All data columns share one
     * PMBusTableRenderer, and the Item column keeps the default renderer.
     */
    public void setHeader(ArrayList arraylist) {
        ArrayList headerName = new ArrayList();
        headerName.add("Item");
        headerName.addAll(1, arraylist);

        ts = new UneditableDefaultTableModel(headerName.toArray(), 0);
        jTable.setModel(ts);

        PMBusTableRenderer pmrend = new PMBusTableRenderer();
        for (int i = 0; i < arraylist.size(); i++) {
            jTable.getColumnModel().getColumn(i + 1).setCellRenderer(pmrend);
        }
    }

    /**
     * Scans column 0 from the top for an exact label match and returns the first matching row
     * index, or -1 when no row matches.
     */
    public int findRow(String item) {
        int rowSize = ts.getRowCount();
        int r = -1;
        for (int i = 0; i < rowSize; i++) {
            if (ts.getValueAt(i, 0).equals(item)) {
                r = i;
                break;
            }
        }
        return r;
    }

    /**
     * Overwrites the row labelled item in place, or appends it with the label in column 0. Values
     * go into columns 1 through raw.size(); on an update, any column past raw.size() keeps its old
     * value.
     */
    public void addRaw(String item, ArrayList raw) {
        int index = findRow(item);
        if (index != -1) {
            for (int i = 0; i < raw.size(); i++) {
                ts.setValueAt(raw.get(i), index, i + 1);

            }
        }
        else {
            ArrayList row = new ArrayList();
            row.add(item);
            for (int i = 0; i < raw.size(); i++) {
                row.add(raw.get(i));

            }
            ts.addRow(row.toArray());
        }

    }

    /**
     * Builds a new config from the stored credentials on every call; nothing is cached between
     * calls.
     */
    private IPMIInterfaceConfig getIPMIConfig() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(pw);
        config.setPrivilege(maxLevel);
        config.setSmcRAKP(isSMCRAKP);
        return config;
    }

    /**
     * The table card is shown first, so N/A appears only after showNALabel. Header reordering is
     * turned off, and the click handler maps the clicked column index straight to an address
     * index.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanel1.setLayout(cardLayout);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, "table");
        jPanel1.add(naLabel,
                    "na");
        cardLayout.show(jPanel1,
                        "table");
        jScrollPane1.getViewport().add(jTable);

        naLabel.setHorizontalAlignment(SwingConstants.CENTER);
        naLabel.setEnabled(false);

        this.jTable.getTableHeader().setReorderingAllowed(false);
    }

    public void showNALabel() {
        this.cardLayout.show(jPanel1, "na");
    }

    public void hideNALabel() {
        this.cardLayout.show(jPanel1, "table");
    }

    /**
     * Model that reports every cell as not editable, so the table only displays values.
     */
    class UneditableDefaultTableModel
        extends DefaultTableModel {
        public UneditableDefaultTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

    }

    /**
     * Renders each data cell as a right-aligned label wrapped in a new panel.
     */
    class PMBusTableRenderer
        extends JPanel
        implements TableCellRenderer {

        /**
         * Empty, and getTableCellRendererComponent does not call it.
         */
        protected void setValue(Object value) {

        }

        /**
         * Selected cells use the table's selection colours. Unselected cells use the table
         * background and blue text, which replaces the table foreground set on the line before.
         */
        public void fillColor(JTable table, JLabel l, boolean isSelected) {
            if (isSelected) {
                l.setBackground(table.getSelectionBackground());
                l.setForeground(table.getSelectionForeground());
            }
            else {
                l.setBackground(table.getBackground());
                l.setForeground(table.getForeground());

                l.setForeground(java.awt.Color.blue);

            }

        }

        public Component getTableCellRendererComponent(JTable table,
            Object object,
            boolean isSelected,
            boolean isFocued,
            int row,
            int column) {
            JLabel s = null;

            // Icon values get the text "on" or "off" when they are one of the panel's two icons,
            // and empty text for any other icon.
            if (object instanceof Icon) {
                String icon = "";
                if (object.equals(greenIcon))
                    icon = "on";
                else if (object.equals(xRedIcon))
                    icon = "off";

                JLabel jl = new JLabel(icon,
                    (Icon) object, JLabel.RIGHT);

                jl.setOpaque(true);
                fillColor(table, jl, isSelected);
                s = jl;
            }
            else {
                // Other values show their toString text. fillColor then replaces the blue set here
                // with the selection foreground when the cell is selected.
                JLabel jl = new JLabel(object.toString(), JLabel.RIGHT);
                jl.setForeground(java.awt.Color.blue);
                jl.setOpaque(true);
                fillColor(table, jl, isSelected);
                s = jl;

            }

            // A new panel and label are built on every call instead of being reused.
            JPanel jp = new JPanel();
            jp.setLayout(new BorderLayout());
            jp.add(s);
            return jp;
        }
    }
}
