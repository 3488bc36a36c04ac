/*
 * Collects SNMP traps from a Receiver and shows them in the TrapViewFrame: v1 and v3 tables,
 * filter trees, a detail tree, the status bar, an alert window on Windows and an email queue. The
 * collector notifies update, which adds a table row, adds any new values to the filter trees and,
 * unless the frame is loading, reports the trap. SNMPv3 traps are shown only after decoder tries
 * each entry of the user table, set by updateUserTable, to match, authenticate, decrypt and parse
 * them. The set...Condition methods store a filter value in a FilterCondition, re-filter the table
 * and rewrite the filter label. save and load write and read the collected traps in a binary file
 * that starts with a header text.
 */
package EvriVex.trap;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.trap.Receiver;
import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.parser.SNMPv1Parser;
import com.supermicro.ipmi.trap.parser.SNMPv3Parser;
import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;
import com.supermicro.ipmi.trap.traps.TrapFactory;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Registered in the constructor as the observer of the receiver's TrapCollector, so update runs
 * whenever the collector notifies. Every UI change goes through fields of trapViewFrame.
 */
public class TrapViewController implements Observer {
    TrapViewFrame trapViewFrame;
    /**
     * Created once in the constructor and kept for the controller's life; every collector access
     * in this class goes through receiver.getTrapCollector().
     */
    public Receiver receiver;
    TrapChart trapChart;
    /**
     * Read only by updateInfoDialog, and only on Windows; false stops the alert window, while the
     * table, trees, status bar and email queue are still updated.
     */
    boolean enableShowAlertWindows = true;

    /**
     * Created by initialSNMPv1TableFilterCondition and null until then, so the v1 setters and
     * updateFilterConditionMessage need initialUI to have run first.
     */
    FilterCondition senderCondition;
    FilterCondition communityCondition;
    FilterCondition sensorCondition;

    /**
     * Created by initialSNMPv3TableFilterCondition; they filter the v3 table's Sender, Username,
     * SensorType and SensorName columns.
     */
    FilterCondition senderV3Condition;
    FilterCondition usernameCondition; //columnIndex=3
    FilterCondition sensorTypeCondition;
    FilterCondition sensorNameCondition;

    /**
     * Header text written at the start of a saved file; load tells a v1 file from a v3 file by it.
     * Both headers have the same length, which load relies on when it reads one buffer of
     * fileVersion.length() bytes and compares it with each.
     */
    String fileVersion="supermicro-trap-v1";
    String fileV3Version="supermicro-trap-v3";

    /**
     * Holds one Vector for each row that decoder adds to the v3 table, in the same order. A full
     * re-decode clears it together with the table rows; getCacheList hands out this list itself,
     * not a copy.
     */
    List<Vector<Object>> listDecryptedTrapV3;

    /**
     * Null until updateUserTable is called; decoder treats null like an empty list.
     */
    List<UserTable> listUserTable;

    /**
     * Created by the first alert and reused for every later one.
     */
    SplashWindow sw = null;

    /**
     * Registers with the collector before initialUI, so every notification from then on reaches
     * update. The list is created here because decoder appends to it; this constructor doesn't
     * call startReceiver.
     */
    public TrapViewController(TrapViewFrame trapViewFrame) {
        this.trapViewFrame = trapViewFrame;
        listDecryptedTrapV3 = new ArrayList<>();
        receiver = new Receiver();
        receiver.getTrapCollector().addObserver(this);
        initialUI();
    }

    /**
     * Resets the view: clears the collector, resets the toolbar trap button when the main instance
     * exists, then rebuilds the table models, filter trees, detail tree and filter conditions. The
     * conditions come last because initialTableFilterCondition adds them to the TableSorter models
     * that initialTable has just installed; run earlier, they would be attached to models that are
     * then replaced.
     */
    public void initialUI(){
        clearTrapCollector();
        //update UI
        EvriVex_2 tempIPMIView = EvriVex_2.getInstance();
        if(null!=tempIPMIView){
            tempIPMIView.toolbar.clearTrapButton();
            tempIPMIView.toolbar.setTrapButtonStatus();
        }
        initialTable();
        initialFilterTree();
        initialTrapTree();
        initialTableFilterCondition();
    }

    public void clearTrapCollector(){
        receiver.getTrapCollector().clear();
    }

    public int getTrapCollectorSize(){
        return receiver.getTrapCollector().getTotalTraps();
    }

    public boolean startReceiver() {
        return receiver.startReceiver();
    }

    public void stopreceiver(){
        receiver.stopReceiver();
    }

    /**
     * Calls cancelFilter on both table sorters; the FilterCondition fields and the filter label
     * keep their values.
     */
    public void cancelFilter(){
        TableSorter tsV1 = (TableSorter) trapViewFrame.jTrapV1Table.getModel();
        TableSorter tsV3 = (TableSorter) trapViewFrame.jTrapV3Table.getModel();
        tsV1.cancelFilter();
        tsV3.cancelFilter();
    }


    /**
     * Casts o to TrapCollector, so this observer must only be registered with a collector;
     * arguments that aren't a BaseTrap are ignored. updateTable runs before updateTree because,
     * for a v3 trap, updateTable runs decoder, which reads the sensor fields that updateV3Tree
     * then uses.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(arg instanceof  BaseTrap){
            updateTable((TrapCollector)o,(BaseTrap)arg);
            updateTree((TrapCollector)o,(BaseTrap)arg);
            // While trapViewFrame.isLoading is true a trap reaches only the table and trees, so
            // traps loaded from a file raise no status message, alert window or email.
            if(!trapViewFrame.isLoading){
                updateStatusBar((TrapCollector)o,(BaseTrap)arg);
                //Windows alert...
                updateInfoDialog((TrapCollector)o,(BaseTrap)arg);
                //Send alert email
                trapViewFrame.trapEmail.sendToQueue((BaseTrap)arg);
            }
        }
    }

    /**
     * Installs a fresh DefaultTableModel wrapped in a TableSorter for each table, which drops all
     * existing rows. The column order fixes the indexes used by the filter conditions and by the
     * rows that updateTable and decoder build.
     */
    public void initialTable(){

        //for SNMPv1
        Object[] columnNames = { L.t("trap.control.Num"), L.t("trap.control.Sender"),
                                 L.t("trap.control.Community"), L.t("trap.control.Sensor"),
                                 L.t("trap.control.Description"), L.t("trap.control.LocalTimeStamp")};
        // v1 columns: 0 Num, 1 Sender, 2 Community, 3 Sensor, 4 Description, 5 LocalTimeStamp;
        // updateTable fills each row in this order.
        DefaultTableModel dtmV1 = new DefaultTableModel(columnNames,0);
        TableSorter tsV1 = new TableSorter(dtmV1);
        trapViewFrame.jTrapV1Table.setModel(tsV1);
        tsV1.setTableHeader(trapViewFrame.jTrapV1Table.getTableHeader());
        // Only the first four v1 columns get a preferred width of 10; the last two keep the
        // default width.
        trapViewFrame.jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(10);
        trapViewFrame.jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(10);
        trapViewFrame.jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(10);
        trapViewFrame.jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(10);

        //for SNMPv3
        Object[] columnNamesV3 = { L.t("trap.control.Num"), L.t("trap.control.Sender"),
                L.t("trap.control.LocalTimeStamp"), L.t("trap.control.Username"), L.t("trap.control.SensorType"),
                L.t("trap.control.SensorName"), L.t("trap.control.Description")};
        // v3 columns 0 to 6 in the order listed; decoder builds a seven-value Vector for each row
        // in this same order.
        DefaultTableModel dtmV3 = new DefaultTableModel(columnNamesV3,0);
        TableSorter tsV3 = new TableSorter(dtmV3);
        trapViewFrame.jTrapV3Table.setModel(tsV3);
        tsV3.setTableHeader(trapViewFrame.jTrapV3Table.getTableHeader());
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(0).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(1).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(2).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(3).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(4).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(5).setPreferredWidth(10);
        trapViewFrame.jTrapV3Table.getColumnModel().getColumn(6).setPreferredWidth(10);
    }

    /**
     * Each call creates new FilterCondition objects and adds them to the current sorters, so the
     * set...Condition methods afterwards act on the new objects.
     */
    public void initialTableFilterCondition(){
        initialSNMPv1TableFilterCondition();
        initialSNMPv3TableFilterCondition();
    }

    private void initialSNMPv1TableFilterCondition()
    {
        senderCondition = new FilterCondition();
        communityCondition = new FilterCondition();
        sensorCondition = new FilterCondition();

        // Every condition starts with operator 0 and value "*"; "*" is what the filter label shows
        // for a condition until a setter replaces it.
        senderCondition.filterOperator =  0;
        communityCondition.filterOperator = 0;
        sensorCondition.filterOperator =  0;

        // filterColumnIndex counts columns of the v1 table model built in initialTable.
        senderCondition.filterColumnIndex = 1; //columnIndex=1
        communityCondition.filterColumnIndex = 2; //columnIndex=2
        sensorCondition.filterColumnIndex = 3; //columnIndex=3

        senderCondition.filterValue = "*";
        communityCondition.filterValue = "*";
        sensorCondition.filterValue = "*";

        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(senderCondition);
        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(communityCondition);
        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).addFilterCondition(sensorCondition);
    }

    private void initialSNMPv3TableFilterCondition()
    {
        senderV3Condition = new FilterCondition();
        usernameCondition = new FilterCondition();
        sensorTypeCondition = new FilterCondition();
        sensorNameCondition = new FilterCondition();

        senderV3Condition.filterOperator =  0;
        usernameCondition.filterOperator = 0;
        sensorTypeCondition.filterOperator =  0;
        sensorNameCondition.filterOperator =  0;

        // These indexes point at the v3 table's Sender, Username, SensorType and SensorName
        // columns; they differ from the filter tree index used in setSenderV3Condition.
        senderV3Condition.filterColumnIndex = 1; //columnIndex=1
        usernameCondition.filterColumnIndex = 3; //columnIndex=3
        sensorTypeCondition.filterColumnIndex = 4; //columnIndex=4
        sensorNameCondition.filterColumnIndex = 5; //columnIndex=5

        senderV3Condition.filterValue = "*";
        usernameCondition.filterValue = "*";
        sensorTypeCondition.filterValue = "*";
        sensorNameCondition.filterValue = "*";

        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(senderV3Condition);
        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(usernameCondition);
        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(sensorTypeCondition);
        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).addFilterCondition(sensorNameCondition);
    }

    /**
     * Each v1 setter changes one condition, re-runs the v1 sorter's filter and rewrites the label
     * with all three current values. For example, after setSenderCondition("A") with no other
     * change, the label lists the sender as A and the community and sensor as "*".
     */
    public void setSenderCondition(Object v){
        senderCondition.filterValue = v;
        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).filter();
        updateFilterConditionMessage();
    }

    public void setCommunityCondition(Object v){
        communityCondition.filterValue = v;
        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).filter();
        updateFilterConditionMessage();
    }

    public void setSensorCondition(Object v){
        sensorCondition.filterValue = v;
        ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).filter();
        updateFilterConditionMessage();
    }

    /**
     * Maps the filter tree index to a condition: 0 sender, 1 username, 2 sensor type, 3 sensor
     * name. Note that index 1 filters table column 3. Any other index changes no condition but the
     * table is still re-filtered and the label rewritten.
     */
    public void setSenderV3Condition(Object v, int columnIndex){ //columnIndex of filterTree
        if(columnIndex == 0){
            senderV3Condition.filterValue = v;
        }else if(columnIndex == 1){
            usernameCondition.filterValue = v;
        }else if(columnIndex == 2){
            sensorTypeCondition.filterValue = v;
        }else if(columnIndex == 3){
            sensorNameCondition.filterValue = v;
        }
        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).filter();
        updateV3FilterConditionMessage();
    }

    /**
     * The v1 and v3 messages share one label, so it shows the filter of whichever table had a
     * setter run last.
     */
    public void updateFilterConditionMessage(){
        String message = "";
        message += L.t("trap.control.Sender") + " = " + senderCondition.filterValue;
        message += " , " + L.t("trap.control.Community") + " = " + communityCondition.filterValue;
        message += " , " + L.t("trap.control.Sensor") + " = " + sensorCondition.filterValue;
        trapViewFrame.jFilterLabel.setText(message);
    }

    public void updateV3FilterConditionMessage(){
        String message = "";
        message += L.t("trap.control.Sender") + " = " + senderV3Condition.filterValue;
        message += " , " + L.t("trap.control.Username") + " = " + usernameCondition.filterValue;
        message += " , " + L.t("trap.control.SensorType") + " = " + sensorTypeCondition.filterValue;
        message += " , " + L.t("trap.control.SensorName") + " = " + sensorNameCondition.filterValue;
        trapViewFrame.jFilterLabel.setText(message);
    }

    public void resetFilterConditionMessage(){
        trapViewFrame.jFilterLabel.setText("");
    }

    /**
     * For v1 the Num column takes the collector's v1 count at the moment the row is added, not a
     * value from the trap. For v3 decodeSNMPv3Trap(true) decodes the collector's last SNMPv3 trap,
     * not basetrap itself, so the trap must already be last in the collector's list when this
     * runs. Other trap types add no row but still enable the buttons.
     */
    public void updateTable(TrapCollector trapcollector,BaseTrap basetrap) {

        if(basetrap.getTrapType()== 0){
            SNMPv1Trap v1trap = (SNMPv1Trap) basetrap;
            Object[] data = {Integer.valueOf(trapcollector.getTrapV1Count()), v1trap.getIp(), v1trap.getCommunity(), v1trap.getSensor(), v1trap.getDescription(), v1trap.getTime()};
            ((DefaultTableModel)((TableSorter) trapViewFrame.jTrapV1Table.getModel()).getTableModel()).addRow(data);
            ((TableSorter) trapViewFrame.jTrapV1Table.getModel()).filter();
        }else if(basetrap.getTrapType()== 1){
            decodeSNMPv3Trap(true);
        }

        //Enable or Disable Button
        trapViewFrame.jclear2Button.setEnabled(true);
        // Clear and save are enabled once any trap has passed through here; nothing in this method
        // disables them.
        trapViewFrame.jSaveButton.setEnabled(true);
    }

    /**
     * Tries each user of listUserTable in turn on one v3 trap: username match, authentication,
     * decryption, then PDU loading. The description cell reports the deepest stage any user
     * reached, or the decoded text on success, and one row is added to both the table model and
     * listDecryptedTrapV3.
     */
    public void decoder(SNMPv3Parser v3Parser, SNMPv3Trap v3trap, DefaultTableModel tableModel){

        // Level reached by the deepest failure so far: 0 username, 1 authentication, 2 decrypt
        // returned null, 3 PDU load failed. A stage's message replaces tempDescription only while
        // no deeper stage has failed. Example: user A mismatches (Username_Mismatch, level 0),
        // user B matches but fails authentication (level 1, Authentication_Failed), user C
        // mismatches and, since level 1 > 0, the description stays Authentication_Failed.
        int tempErrorLevel = 0;
        String tempUsername = null;
        String tempDescription = null;
        String tempSensorType = null;
        String tempSensorName = null;
        String tempSensorValue = null;

        //import from UserTable
        for(int i=0;listUserTable != null && i<listUserTable.size();i++) {
            // setup runs at the start of every user's attempt, so the one parser passed in can be
            // reused across users and across traps.
            v3Parser.setup();
            int authProtocol = 0;
            //1.Match Username
            if(!v3Parser.isUsernameMatch(v3trap, listUserTable.get(i).getName())){
                 // A username mismatch never raises the level, so its message survives only while
                 // no user has matched.
                 if(tempErrorLevel<=0) {
                     tempDescription = L.t("trap.control.Username_Mismatch");
                 }
            }else {
                // Holds the last matching user's name, even when that user then fails a later
                // stage.
                tempUsername = listUserTable.get(i).getName();
                //2.IntegrityVerification (0 = MD5, 1 = SHA1)
                if(listUserTable.get(i).getAuthProtocol().getProtocol().contentEquals("MD5")){
                    authProtocol = 0;
                }else{
                    authProtocol = 1;
                }
                // Authentication uses the matched user's auth password and the protocol code
                // chosen just above.
                if(!v3Parser.isAuthenticated(v3trap, listUserTable.get(i).getAuthPassword().getBytes(), authProtocol)) {
                    if(tempErrorLevel<=1){
                        tempErrorLevel = 1;
                        tempDescription = L.t("trap.control.Authentication_Failed");
                    }
                } else {
                    int privProtocol;
                    //3.Decryption (0 = DES, 1 = AES)
                    if (listUserTable.get(i).getPrivProtocol().getProtocol().contentEquals("DES")) {
                        privProtocol = 0;
                    } else {
                        privProtocol = 1;
                    }
                    // decrypt needs both protocol codes as well as the privacy password; a null
                    // result counts as decryption failure at level 2.
                    byte[] decryptedBuff = v3Parser.decrypt(v3trap, listUserTable.get(i).getPrivPassword().getBytes(), privProtocol, authProtocol);
                    if (null == decryptedBuff) {
                        if (tempErrorLevel <= 2) {
                            tempErrorLevel = 2;
                            tempDescription = L.t("trap.control.Decryption_Failed");
                        }
                    } else {
                        //4.PDU Loading
                        if (v3Parser.loadPDU(v3trap, decryptedBuff)) {
                            //Decrypted pass
                            tempSensorType = v3trap.getSelSensorType();
                            // On a successful load the row takes sensor type, sensor name and
                            // description from the trap itself, replacing any earlier error
                            // message.
                            tempSensorName = v3trap.getSelSensorName();
                            tempDescription = v3trap.getSelDescription();
                        } else {
                            if(tempErrorLevel<=3){
                                tempErrorLevel = 3;
                                tempDescription = L.t("trap.control.Decryption_Failed");
                            }
                        }

                        // The loop stops at the first user for which the parser reports a
                        // successful load; otherwise later users are still tried and may change
                        // the description under the level rule.
                        if(v3Parser.isLoadSuccessful()) break;
                    }
                }
            }
        }

        //file is empty
        if(null == listUserTable || listUserTable.size() ==0){
            // With a null or empty list the loop doesn't run, so this message is the description
            // and the username and sensor cells stay null.
            tempDescription = L.t("trap.control.Setting_File_Is_Empty");
        }

        //update to table and List
        Vector<Object> tableData = new Vector<>();
        // The same Vector object is passed to the table model and to listDecryptedTrapV3, so both
        // hold the row in the same order.
        tableData.add(Integer.valueOf(v3trap.getNum()));
        tableData.add(v3trap.getTrapSourceIP());
        tableData.add(tempSensorValue);
        tableData.add(tempUsername);
        tableData.add(tempSensorType);
        tableData.add(tempSensorName);
        tableData.add(tempDescription);
        tableModel.addRow(tableData);
        ((TableSorter) trapViewFrame.jTrapV3Table.getModel()).filter();
        listDecryptedTrapV3.add(tableData);
    }

    /**
     * Returns without change when the receiver, its collector or the v3 list is null. With
     * isLatest true only the last v3 trap is decoded and appended. With false the v3 rows and
     * listDecryptedTrapV3 are cleared and every v3 trap is decoded again in list order with the
     * current user table.
     */
    public void decodeSNMPv3Trap(boolean isLatest) {
        if(receiver == null || receiver.getTrapCollector() == null || receiver.getTrapCollector().getSNMPv3Traps() == null){
            return;
        }
        ArrayList<SNMPv3Trap> v3TrapArray = receiver.getTrapCollector().getSNMPv3Traps();
        // One parser serves every decoder call of this run.
        SNMPv3Parser v3Parser = new SNMPv3Parser();

        TableSorter tableSorter = (TableSorter) trapViewFrame.jTrapV3Table.getModel();
        DefaultTableModel tableModel = (DefaultTableModel) tableSorter.getTableModel();

        if(isLatest){
            // An empty v3 list adds no row.
            if(v3TrapArray != null && v3TrapArray.size()>0) {
                decoder(v3Parser, v3TrapArray.get(v3TrapArray.size() - 1), tableModel);
            }
        }else{
            tableModel.setRowCount(0);
            listDecryptedTrapV3.clear();
            for(int k=0;k<v3TrapArray.size();k++) {
                decoder(v3Parser,v3TrapArray.get(k),tableModel);
            }
        }
    }

    /**
     * Gives each of the seven filter trees a new model whose only node is an "All" root and
     * selects that root, dropping all values collected earlier.
     */
    public void initialFilterTree() {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultMutableTreeNode subtop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel treeMode = new DefaultTreeModel(top);

        //SNMP v1
        DefaultTreeModel sendertreeMode = new DefaultTreeModel(subtop);
        trapViewFrame.jSenderTree.setModel(sendertreeMode);
        trapViewFrame.jSenderTree.setSelectionPath(new TreePath(subtop));
        DefaultMutableTreeNode communityTop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel communitytreeMode = new DefaultTreeModel(communityTop);
        trapViewFrame.jCommunityTree.setModel(communitytreeMode);
        trapViewFrame.jCommunityTree.setSelectionPath(new TreePath(communityTop));
        DefaultMutableTreeNode sensorTop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel sensortreeMode = new DefaultTreeModel(sensorTop);
        trapViewFrame.jSensorTree.setModel(sensortreeMode);
        trapViewFrame.jSensorTree.setSelectionPath(new TreePath(sensorTop));

        //SNMP v3
        DefaultMutableTreeNode senderV3Top = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel senderV3Mode = new DefaultTreeModel(senderV3Top);
        trapViewFrame.jTreeSenderV3.setModel(senderV3Mode);
        trapViewFrame.jTreeSenderV3.setSelectionPath(new TreePath(senderV3Top));

        DefaultMutableTreeNode usernameTop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel usernameMode = new DefaultTreeModel(usernameTop);
        trapViewFrame.jTreeUsername.setModel(usernameMode);
        trapViewFrame.jTreeUsername.setSelectionPath(new TreePath(usernameTop));

        DefaultMutableTreeNode sensorTypeTop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel sensorTypeMode = new DefaultTreeModel(sensorTypeTop);
        trapViewFrame.jTreeSensorType.setModel(sensorTypeMode);
        trapViewFrame.jTreeSensorType.setSelectionPath(new TreePath(sensorTypeTop));

        DefaultMutableTreeNode sensorNameTop = new DefaultMutableTreeNode(L.t("trap.control.All"));
        DefaultTreeModel sensorNameMode = new DefaultTreeModel(sensorNameTop);
        trapViewFrame.jTreeSensorName.setModel(sensorNameMode);
        trapViewFrame.jTreeSensorName.setSelectionPath(new TreePath(sensorNameTop));
    }

    /**
     * The detail tree starts with a single root node; showTrapTree later replaces the root with a
     * trap's decoded tree.
     */
    public void initialTrapTree(){
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(L.t("trap.control.Trap"));
        DefaultTreeModel treeMode = new DefaultTreeModel(top);
        trapViewFrame.jTrapTree.setModel(treeMode);
        trapViewFrame.jTrapTree.setSelectionPath(new TreePath(top));
    }

    /**
     * Stores the list reference only; rows already in the v3 table keep their old decode until
     * decodeSNMPv3Trap(false) runs.
     */
    public void updateUserTable(List<UserTable> _listUserTable){
        listUserTable = _listUserTable;
    }

    /**
     * TrapFactory gives the typed trap for each tree update; traps of other types change no tree.
     */
    public void updateTree(TrapCollector trapcollector,BaseTrap basetrap) {
        if(basetrap.getTrapType()== 0){
            updateV1Tree(trapcollector,TrapFactory.getSNMPv1Trap(basetrap));
        }else if(basetrap.getTrapType()== 1){
            updateV3Tree(trapcollector,TrapFactory.getSNMPv3Trap(basetrap));
        }
    }

    /**
     * For each of the three v1 trees, scans the root's children for one whose text equals the
     * trap's value and appends a new child only when none does, so each distinct value appears
     * once, in order of first arrival.
     */
    public void updateV1Tree(TrapCollector trapcollector,SNMPv1Trap v1trap) {
        int i = 0;
        int find = 0;

        // SenderTree
        DefaultTreeModel treeMode = (DefaultTreeModel) trapViewFrame.jSenderTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeMode.getRoot();
        DefaultMutableTreeNode dmtn = null;
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(v1trap.getIp())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v1trap.getIp());
            // Inserting at the current child count appends at the end; insertNodeInto notifies the
            // model's listeners, so the tree shows the node without a reload, and
            // scrollPathToVisible brings it into view.
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jSenderTree.scrollPathToVisible(new TreePath(node.getPath()));
        }
        //Community Tree
        treeMode = (DefaultTreeModel) trapViewFrame.jCommunityTree.getModel();
        root = (DefaultMutableTreeNode) treeMode.getRoot();
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(v1trap.getCommunity())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v1trap.getCommunity());
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jCommunityTree.scrollPathToVisible(new TreePath(node.getPath()));
        }
        //Sensor Tree
        treeMode = (DefaultTreeModel) trapViewFrame.jSensorTree.getModel();
        root = (DefaultMutableTreeNode) treeMode.getRoot();
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(v1trap.getSensor())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v1trap.getSensor());
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jSensorTree.scrollPathToVisible(new TreePath(node.getPath()));
        }
    }


    /**
     * Same find-or-append pattern as updateV1Tree, over the four v3 trees.
     */
    public void updateV3Tree(TrapCollector trapcollector,SNMPv3Trap v3trap) {
        int i = 0;
        int find = 0;

        //SenderTree (void decode result)
        DefaultTreeModel treeMode = (DefaultTreeModel) trapViewFrame.jTreeSenderV3.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeMode.getRoot();
        DefaultMutableTreeNode dmtn = null;
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(v3trap.getTrapSourceIP())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v3trap.getTrapSourceIP());
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jTreeSenderV3.scrollPathToVisible(new TreePath(node.getPath()));
        }
        //Username Tree (byte[] to String may be applied here[UTF-8])
        treeMode = (DefaultTreeModel) trapViewFrame.jTreeUsername.getModel();
        root = (DefaultMutableTreeNode) treeMode.getRoot();
        find = 0;
        // The username arrives as bytes and is decoded as UTF-8, so the tree compares and shows
        // text.
        String name = new String(v3trap.getMsgUserName(), StandardCharsets.UTF_8);
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(name)) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jTreeUsername.scrollPathToVisible(new TreePath(node.getPath()));
        }

        //Sensor Type Tree
        treeMode = (DefaultTreeModel) trapViewFrame.jTreeSensorType.getModel();
        root = (DefaultMutableTreeNode) treeMode.getRoot();
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            // The sensor type and name come from the trap's fields, which update reads only after
            // updateTable has run decoder on this trap.
            if (root.getChildAt(i).toString().equals(v3trap.getSelSensorType())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v3trap.getSelSensorType());
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jTreeSensorType.scrollPathToVisible(new TreePath(node.getPath()));
        }

        //Sensor Name Tree
        treeMode = (DefaultTreeModel) trapViewFrame.jTreeSensorName.getModel();
        root = (DefaultMutableTreeNode) treeMode.getRoot();
        find = 0;
        for (i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).toString().equals(v3trap.getSelSensorName())) {
                find = 1;
            }
        }
        if (find ==0) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(v3trap.getSelSensorName());
            int index = root.getChildCount();
            treeMode.insertNodeInto(node, root, index);
            trapViewFrame.jTreeSensorName.scrollPathToVisible(new TreePath(node.getPath()));
        }
    }

    /**
     * Rownum indexes the collector's list for the given type; ArrayList.get throws for an index
     * outside that list. A type other than 0 or 1 leaves the detail tree unchanged.
     */
    public void showTrapTree(int TrapType,int Rownum){
        BaseTrap basetrap = null;

        if(TrapType == 0){
            basetrap = null;
            basetrap = receiver.getTrapCollector().getSNMPv1Traps().get(Rownum);
        }else if(TrapType == 1){
            basetrap = receiver.getTrapCollector().getSNMPv3Traps().get(Rownum);
        }

        if(basetrap!=null){
            showTrapTree(basetrap);
        }
    }

    /**
     * clear trap tree
     */
    public void clearTrapTree(){
        // Setting a null root empties the tree, and reload makes the view redraw.
        DefaultTreeModel treeMode = (DefaultTreeModel) trapViewFrame.jTrapTree.getModel();
        if(null!=treeMode) {
            treeMode.setRoot(null);
            treeMode.reload();
        }
    }

    /**
     * get listDecryptedTrapV3
     * @return decrypted SNMPv3 table rows
     */
    public List<Vector<Object>> getCacheList(){return listDecryptedTrapV3;}

    /**
     * clear listDecryptedTrapV3
     */
    public void clearCacheList(){listDecryptedTrapV3.clear();}

    /**
     * @param trap    a SNMPv1Trap or SNMPv3Trap
     * Show trap tree
     */
    private void showTrapTree(BaseTrap trap){

        // A v1 trap's TrapTree is built once and stored in its uiObject1, so later views of the
        // same trap reuse it.
        if( 0 == trap.getTrapType()) {
            SNMPv1Trap sNMPv1Trap = TrapFactory.getSNMPv1Trap(trap);
            if (sNMPv1Trap.getUiObject1() == null) {
                TrapTree trapTree = new TrapTree();
                trapTree.decodeTrap(sNMPv1Trap.getDataBuff(), sNMPv1Trap.getDataLength());
                sNMPv1Trap.setUiObject1(trapTree);
            }
            ((DefaultTreeModel) trapViewFrame.jTrapTree.getModel()).setRoot(((TrapTree) sNMPv1Trap.getUiObject1()).rootNode);
            // getRowCount is read again on every pass, and expanding a row adds the rows below it,
            // so nested nodes are expanded too.
            for (int i = 0; i < trapViewFrame.jTrapTree.getRowCount(); i++) {
                trapViewFrame.jTrapTree.expandRow(i);
            }
        }
        else if(1 == trap.getTrapType()) {
            // A v3 trap's tree is built again on every call; nothing is cached.
            SNMPv3Trap sNMPv3Trap = TrapFactory.getSNMPv3Trap(trap);
            TrapTreeV3 trapTreeV3 = new TrapTreeV3();
            trapTreeV3.loadTrapTree(sNMPv3Trap);

            ((DefaultTreeModel) trapViewFrame.jTrapTree.getModel()).setRoot(trapTreeV3.getRootNode());
            for (int i = 0; i < trapViewFrame.jTrapTree.getRowCount(); i++) {
                trapViewFrame.jTrapTree.expandRow(i);
            }
        }
    }

    /**
     * Writes every trap the collector holds for one version, whatever the table filter shows. v1
     * layout: header text, then per record one length byte and that many data bytes. v3 layout:
     * header text, then per record a 4-byte number, one byte of IP text length, the IP bytes, a
     * 4-byte message length and the whole message.
     */
    public boolean save(String filename, boolean isV1){
        File file = new File(filename);
        FileOutputStream fileOutputStream = null;
        DataOutputStream dataOut = null;

        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            return false;
        }

        dataOut = new DataOutputStream(fileOutputStream);
        try {
            if(isV1){ //Save for SNMPv1
                // writeBytes writes the low byte of each header character.
                dataOut.writeBytes(fileVersion);
                for (int i=0; i<receiver.getTrapCollector().getTrapV1Count(); i++) {
                    SNMPv1Trap sNMPv1Trap = receiver.getTrapCollector().getSNMPv1Traps().get(i);
                    // The length is written as one byte, which load reads back as unsigned
                    // 0..255, so longer records are not saved.
                    if (sNMPv1Trap.getDataLength() > 0xFF) continue;
                    dataOut.writeByte(sNMPv1Trap.getDataLength());
                    dataOut.write(sNMPv1Trap.getDataBuff(), 0, sNMPv1Trap.getDataLength());
                }
            }
            else{  //Save for SNMPv3
                dataOut.writeBytes(fileV3Version);
                for (int i=0; i<receiver.getTrapCollector().getTrapV3Count(); i++) {
                    SNMPv3Trap sNMPv3Trap = receiver.getTrapCollector().getSNMPv3Traps().get(i);
                    // load reads these fields back in exactly this order, so changing one side
                    // requires changing the other.
                    dataOut.writeInt(sNMPv3Trap.getNum());
                    dataOut.writeByte(sNMPv3Trap.getTrapSourceIP().length());
                    dataOut.write(sNMPv3Trap.getTrapSourceIP().getBytes(), 0, sNMPv3Trap.getTrapSourceIP().length());
                    dataOut.writeInt(sNMPv3Trap.getWholeMsgLength());
                    dataOut.write(sNMPv3Trap.getMsgWholeMsg(), 0, sNMPv3Trap.getWholeMsgLength());
                }
            }
            // On success both streams are closed here; on failure the catch closes them
            // separately, ignoring errors while closing.
            dataOut.close();
            fileOutputStream.close();
        } catch (IOException e) {
            try {
                dataOut.close();
            } catch (IOException e2) {}
            try {
                fileOutputStream.close();
            } catch (IOException e2) {}
            return false;
        }
        // False is returned when the file cannot be opened or a write fails.
        return true;
    }

    /**
     * Load trap file
     *
     * @param filename
     * @return -1：file error, or the last SNMPv3 record could not be decoded
     * 		    0：SNMPv1 records (or none) read
     * 		    1：last SNMPv3 record loaded and UI updated
     */
    public int load(String filename){
        // Reads a file written by save and hands each record to the collector; the return value
        // reflects only the last record processed.
        File file = new File(filename);
        FileInputStream fileInputStream = null;
        DataInputStream dataIn = null;

        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            return -1;
        }

        dataIn = new DataInputStream(fileInputStream);
        // A file shorter than the header leaves zero bytes in buff, which then matches neither
        // header and gives the format error.
        byte[] buff = new byte[fileVersion.length()];
        boolean isVersionCorrect = false;
        try {

            dataIn.read(buff); //start to read data
        } catch (IOException e) {
            trapViewFrame.statusBar.setText(L.t("trap.control.file_error"));
            try {
                fileInputStream.close();
                dataIn.close();
            } catch (IOException ioException) {}
            return -1;
        }
        isVersionCorrect = fileVersion.equals(new String(buff));
        boolean isVersionV3Correct = fileV3Version.equals(new String(buff));
        if(!isVersionCorrect && !isVersionV3Correct){
            trapViewFrame.statusBar.setText(L.t("trap.control.file") + " \"" + filename + "\" " + L.t("trap.control.format_error"));
            try {
                fileInputStream.close();
                dataIn.close();
            } catch (IOException e) {}
            return -1;
        }

        boolean isEnd = false;
        int receiveresult = 0;
        // read records until the end of the file (or a read error)
        do {
            try {
                if(isVersionCorrect){
                    //Read V1 record
                    int DataBufferL = dataIn.readByte() & 0xFF;
                    byte[] DataBuffer = new byte[DataBufferL];
                    // A zero-length record makes read return 0, so that record is skipped without
                    // being decoded.
                    if(dataIn.read(DataBuffer) > 0) {
                        BaseTrap v1basetrap = new SNMPv1Parser().decode(DataBuffer, DataBufferL);
                        // The decoded v1 trap is added through put like a received one;
                        // receiveresult stays 0 for v1 files.
                        receiver.getTrapCollector().put(null, v1basetrap);
                        receiveresult=0;
                    }
                }else if(isVersionV3Correct){
                    // Fields are read in the order save writes them: number, IP length and bytes,
                    // message length and bytes.
                    int num = dataIn.readInt();//read int
                    byte[] TrapSourceIPBuffer = new byte[dataIn.readByte()];
                    dataIn.read(TrapSourceIPBuffer);
                    String TrapSourceIP = new String(TrapSourceIPBuffer, StandardCharsets.UTF_8);
                    int MsgWholeMsgL = dataIn.readInt();//read lenth of MsgWholeMsg
                    byte[] MsgWholeMsg = new byte[MsgWholeMsgL];
                    dataIn.read(MsgWholeMsg);  //start to read data
                    // A record that fails to decode sets the result to -1, but reading continues,
                    // and a later decoded record sets it back to 1.
                    BaseTrap basetrap = new SNMPv3Parser().decode(MsgWholeMsg,MsgWholeMsgL);
                    if(basetrap != null){
                        basetrap.setNum(num);
                        basetrap.setTrapSourceIP(TrapSourceIP);
                        // After the trap is stored, updateTable and updateTree are called here
                        // directly for this record.
                        receiver.getTrapCollector().setSNMPv3Traps(TrapFactory.getSNMPv3Trap(basetrap));

                        updateTable(receiver.getTrapCollector(), basetrap);
                        updateTree(receiver.getTrapCollector(), basetrap);
                        receiveresult=1;
                    }else{
                        receiveresult=-1;
                    }
                }


            }
            catch (Exception e){
                // Any exception ends the loop, including the EOFException that readByte or readInt
                // throws at the end of the file; records read before it stay in the collector.
                isEnd = true;
            }
        } while (!isEnd);

        try {
            fileInputStream.close();
            dataIn.close();
        } catch (IOException e) {
        }

        // With a header and no records the result stays 0.
        return receiveresult;
    }

    /**
     * Builds the message from sender IP, sensor and description; v3 uses the sensor name and
     * description that decoder loaded into the trap.
     */
    public void updateStatusBar(TrapCollector trapcollector,BaseTrap basetrap) {
        String statusbarMsg = null;
        if(basetrap.getTrapType()== 0){
            SNMPv1Trap v1trap = (SNMPv1Trap)basetrap;
            statusbarMsg = L.t("trap.control.sender") + " IP =" + v1trap.getIp() + ", "
                                + L.t("trap.control.content") + " = [ " + v1trap.getSensor() + " ] " + v1trap.getDescription();
        }else if(basetrap.getTrapType()== 1){
            SNMPv3Trap v3trap = (SNMPv3Trap)basetrap;
            statusbarMsg = L.t("trap.control.sender") + " IP =" + v3trap.getTrapSourceIP() + ", "
                                + L.t("trap.control.content") + " = [ " + v3trap.getSelSensorName() + " ] " + v3trap.getSelDescription();
        }
        trapViewFrame.statusBar.setText(L.t("trap.control.a_trap_received") + ": " + statusbarMsg);
    }
    /**
     * Builds the alert title and two lines first, then shows the window only when os.name contains
     * "Window" and enableShowAlertWindows is true. A trap type other than 0 or 1 returns before
     * anything is shown.
     */
    public void updateInfoDialog(TrapCollector trapcollector,BaseTrap basetrap) {

        String infoDialogTitle = "";
        String message1 = "";
        String message2 = "";
        if (basetrap.getTrapType() == 0) {
            SNMPv1Trap v1trap = (SNMPv1Trap) basetrap;
            infoDialogTitle = L.t("trap.control.a_trap_received");
            message1 = L.t("trap.control.Sender") + ": " + v1trap.getIp();
            message2 = L.t("trap.control.content") + ": [ " + v1trap.getSensor() + " ] " + v1trap.getDescription();
        } else if (basetrap.getTrapType() == 1) {
            SNMPv3Trap v3trap = (SNMPv3Trap)basetrap;
            infoDialogTitle = L.t("trap.control.a_trap_received");
            message1 = L.t("trap.control.Sender") + ": " + v3trap.getTrapSourceIP();
            // Missing v3 sensor name or description, as when decoding failed, are shown as
            // "Unknown".
            message2 = L.t("trap.control.content") + ": [ " + ((v3trap.getSelSensorName()!=null)?v3trap.getSelSensorName(): "Unknown") + " ] " + ((v3trap.getSelDescription()!=null)?v3trap.getSelDescription():"Unknown");
        } else {
            return;
        }
        if (System.getProperties().get("os.name").toString().indexOf("Window") == -1) {
            return;
            }
        else{ //window os only
            if (!enableShowAlertWindows) {
                return;
            }
        }
        // The first alert creates the window; later alerts replace its text and show the same
        // window again.
        if (sw == null){
            sw = new SplashWindow(trapViewFrame, infoDialogTitle, message1, message2);
        }
        else{
        sw.setMessage(infoDialogTitle,message1,message2);
        }
        sw.repaint();
        sw.show();
        // The watchdog time is set to 10 after every show.
        sw.setWatchDogTime(10);
    }
    /**
     * Creates the chart on the first call only, then redraws it from the whole current collector
     * on every call.
     */
    public void updateChart() {
        if (trapChart == null)
            trapChart = new TrapChart(trapViewFrame);
        trapChart.draw(receiver.getTrapCollector());
    }

}
