/*
 * Shows event-log records gathered from a group of hosts in one table, for two event types (health
 * and maintenance), each with its own TableSorter model, host list and last-update text. A query
 * runs on a background thread through runExclusiveQuery, whose class-wide isRunning flag lets only
 * one run at a time. doQuery registers this panel as an observer and runs hostManager with the SEL
 * or MEL command. update() then receives each Host followed by its Result and appends rows to the
 * model for the type captured when the query began. Rows are filtered either by host on column 0
 * or by a keyword across every column. A Timer can repeat queries, and the save button writes the
 * shown rows as CSV.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.IconTextField;
import EvriVex.L;
import EvriVex.TableCellFilterRenderer;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.GlobalDefine;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SDRRecord;
import com.supermicro.ipmi.SELRecord;
import com.supermicro.ipmi.group.CommandForGettingMELRecords;
import com.supermicro.ipmi.group.CommandForGettingSELRecords;
import com.supermicro.ipmi.group.Host;
import com.supermicro.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

public class SELPanel extends PPanel implements Observer {   //事件紀錄的主頁面

    /**
     * Select which of the two parallel sets of state is used: model, host list, last-update text
     * and column widths. Every branch tests only for HEL, so any other value is handled as MEL.
     */
    private static final int EVENT_TYPE_HEL = 0;    //定義兩種事件類型常數
    private static final int EVENT_TYPE_MEL = 1;

    /**
     * Follows the radio buttons and can change while a query is still running.
     */
    private int eventType = EVENT_TYPE_HEL;         //預設為健康事件
    /**
     * Captured at the start of doQuery, so update() and doQuery's finally block keep writing to
     * the model and host list of the type that was queried, even if the user switches type
     * mid-run.
     */
    private int queryEventType = EVENT_TYPE_HEL;    //查詢開始時的事件類型

    /**
     * Full label text for each type, restored into jLastUpdateLabel when the radio selection
     * changes; empty until that type has been queried.
     */
    private String last_update_hel;     //分別紀錄最後更新的時間
    private String last_update_mel;

    /**
     * Host names that returned a successful Result in the last query of each type, followed by the
     * localized "All" entry appended when the query ends; used to refill jHostComboBox when
     * switching type.
     */
    private ArrayList<String> helHostList;  //目前的伺服器列表
    private ArrayList<String> melHostList;

    Timer timer;

    /**
     * The column-0 condition created by initialTableFilterCondition;
     * jHostComboBox_itemStateChanged changes its filterValue in place and refilters, so it must be
     * the condition held by the model currently shown.
     */
    FilterCondition hostFilter = null;

    /**
     * Both are built in showHeader; setTableHeader rebuilds one of them when called with update
     * true, so each new query starts from an empty model of that type.
     */
    TableSorter helTableSorter;     //不同事件類型使用的table
    TableSorter melTableSorter;

    /**
     * Created once in myInit and reused for every run.
     */
    CommandForGettingSELRecords commandForGettingSELRecords;
    CommandForGettingMELRecords commandForGettingMELRecords;

    /**
     * A single renderer shared by every column of whichever model is shown; it carries the current
     * keyword.
     */
    TableCellFilterRenderer filterCellRender;

    //圖檔位置
    Icon listIcon = new ImageIcon(getClass().getResource("/images/list.gif"));
    Icon saveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon deleteIcon = new ImageIcon(getClass().getResource("/images/delete.gif"));

    BorderLayout borderLayout1 = new BorderLayout();

    JPanel jPanel1 = new JPanel();
    JPanel jPanel1_1 = new JPanel();

    ButtonGroup eventTypeButtonGroup = new ButtonGroup();
    BorderLayout borderLayout1_1 = new BorderLayout();

    //健康事件和維護事件radio button
    JRadioButton helRadioButton = new JRadioButton();
    JRadioButton melRadioButton = new JRadioButton();

    IconTextField keywordTextField = new IconTextField();

    JPanel jPanel2 = new JPanel();

    JScrollPane jScrollPane1 = new JScrollPane();
    JButton jQueryButton = new JButton();//查詢伺服器事件
    BorderLayout borderLayout2 = new BorderLayout();

    //查詢後的結果
    JTable jTable = new JTable();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jPanel3 = new JPanel();
    /**
     * Holds the interval in seconds as strings, from "10" to "120"; setReflashTimer parses the
     * selected one.
     */
    public JComboBox jComboBox1 = new JComboBox();  //固定幾秒更新資料的重新整理區間
    JLabel jLabel2 = new JLabel();  //秒
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    public JCheckBox jCheckBox1 = new JCheckBox();

    JPanel jPanel5 = new JPanel();
    JLabel jLastUpdateLabel = new JLabel();

    JPanel jPanel6 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JComboBox<String> jHostComboBox = new JComboBox<>();    //只顯示某一台伺服器結果
    BorderLayout borderLayout4 = new BorderLayout();

    /**
     * The last Host announced by hostManager; update() reads its records when the following Result
     * arrives, so it relies on a Host notification coming before each Result.
     */
    Host host = null;
    Result result = null;
    /**
     * Static and guarded by the SELPanel.class lock, so one query runs at a time across every
     * SELPanel instance and the refresh timer.
     */
    static boolean isRunning = false;

    JToolBar jToolBar1 = new JToolBar();
    BorderLayout borderLayout5 = new BorderLayout();

    JButton jSaveButton = new JButton();    //儲存成csv
    JButton jClearButton = new JButton();   //清除表格資料

    String pathName;
    /**
     * Created on the first save and shared by every instance afterwards, so later dialogs reuse
     * the same chooser.
     */
    static JFileChooser fileChooser;

    /**
     * Builds the components first and the data state second; an exception is only printed, so the
     * panel can end up partly initialised.
     */
    public SELPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the toolbar and event-type bar in the north, and the bordered table area in the center
     * with the host selector above it and the refresh controls and last-update label below it.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(L.t("sel.Event"));
        this.setLayout(borderLayout1);

        jQueryButton.setToolTipText(L.t("group.table.toolbar.Get"));
        jQueryButton.setIcon(listIcon);
        jQueryButton.addActionListener(new SEL_JQueryButton_actionAdapter(this));

        jPanel1_1.setBorder(new TitledBorder(L.t("cmm.SEL.Event_Type")));
        jPanel1_1.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        jPanel1_1.add(helRadioButton);
        jPanel1_1.add(melRadioButton);
        jPanel1_1.add(keywordTextField);

        helRadioButton.setPreferredSize(new Dimension(100, 20));
        melRadioButton.setPreferredSize(new Dimension(120, 20));
        keywordTextField.setPreferredSize(new Dimension(120, 20));
        keywordTextField.setIcon(new ImageIcon(getClass().getResource("/images/search.PNG")));

        helRadioButton.setText(L.t("cmm.SEL.Event_Type_Health"));
        melRadioButton.setText(L.t("cmm.SEL.Event_Type_Maintenance"));

        eventTypeButtonGroup.add(helRadioButton);
        eventTypeButtonGroup.add(melRadioButton);
        helRadioButton.setSelected(true);

        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(titledBorder1);
        jLabel2.setText(L.t("group.sel.seconds"));
        jPanel4.setLayout(borderLayout3);
        jCheckBox1.setText(L.t("group.sel.Refresh_every"));
        jCheckBox1.addActionListener(new SEL_JCheckBox1_actionAdapter(this));
        jComboBox1.addItemListener(new SEL_JComboBox1_itemAdapter(this));
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jLabel1.setText(L.t("group.sel.Host_colon") + "  ");
        jPanel6.setLayout(borderLayout4);
        jHostComboBox.addItemListener(new SELPanel_jHostComboBox_itemAdapter(this));
        jPanel2.setLayout(borderLayout5);
        jToolBar1.setFloatable(false);
        jSaveButton.setToolTipText(L.t("group.table.toolbar.Save"));
        jSaveButton.setIcon(saveIcon);
        jSaveButton.addActionListener(new SELPanel_jSaveButton_actionAdapter(this));
        jClearButton.setToolTipText(L.t("group.table.toolbar.Clear"));
        jClearButton.setIcon(deleteIcon);
        jClearButton.addActionListener(new SELPanel_jClearButton_actionAdapter(this));
        this.add(jPanel1, BorderLayout.CENTER);
        jToolBar1.add(jQueryButton);//查詢事件
        jToolBar1.add(jClearButton);
        jToolBar1.add(jSaveButton);//另存csv

        jScrollPane1.getViewport().add(jTable);//查詢的結果表格
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel3.add(jCheckBox1);//每幾秒更新
        jPanel3.add(jComboBox1);
        jPanel3.add(jLabel2);
        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jPanel3, BorderLayout.WEST);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(jLastUpdateLabel);//最後更新時間
        jPanel1.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(jHostComboBox, BorderLayout.CENTER);   //伺服器下拉選單
        jPanel6.add(jLabel1, BorderLayout.WEST);
        this.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jToolBar1, BorderLayout.CENTER);
        jPanel2.add(jPanel1_1, BorderLayout.SOUTH);
    }

    /**
     * Fills the refresh choices, creates the per-type lists and commands, and wires the radio
     * buttons and keyword field to filtering before building the empty models.
     */
    private void myInit() {
        jComboBox1.addItem("10");
        jComboBox1.addItem("20");
        jComboBox1.addItem("30");
        jComboBox1.addItem("45");
        jComboBox1.addItem("60");
        jComboBox1.addItem("90");
        jComboBox1.addItem("120");
        // Index 4 is "60". Selecting it fires the item listener added in jbInit, but that handler
        // only reschedules when the checkbox is ticked, so no timer starts here.
        jComboBox1.setSelectedIndex(4); //預設值60秒
        last_update_hel = "";
        last_update_mel = "";
        helHostList = new ArrayList<>();
        melHostList = new ArrayList<>();
        commandForGettingSELRecords = new CommandForGettingSELRecords();
        commandForGettingMELRecords = new CommandForGettingMELRecords();
        filterCellRender = new TableCellFilterRenderer();
        helRadioButton.addActionListener(event -> eventTypeRadioButtonSelected(event)); //選擇事件類型
        melRadioButton.addActionListener(event -> eventTypeRadioButtonSelected(event));

        // Every edit of the keyword reapplies filtering to whichever model jTable shows at that
        // moment.
        keywordTextField.getDocument().addDocumentListener(new DocumentListener() { //輸入關鍵字
            @Override
            public void changedUpdate(DocumentEvent event) {
                update();
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                update();
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                update();
            }

            // Resetting the host selector to "All" first sets hostFilter back to "*" through the
            // combo's item listener; the host and keyword filters are never combined.
            public void update() {  //若有輸入keyword則不可選擇伺服器
                if (jHostComboBox.getItemCount() > 0 && !jHostComboBox.getSelectedItem().equals(L.t("group.sel.All"))) {
                    jHostComboBox.setSelectedItem(L.t("group.sel.All"));
                }
                // With an empty keyword the single host condition is rebuilt, so hostFilter points
                // at a new object. Otherwise the host selector is disabled and one CONTAINS
                // condition per column replaces it.
                if ((null == keywordTextField.getText()) || keywordTextField.getText().length() <= 0) {
                    jHostComboBox.setEnabled(true);
                    filterCellRender.clearKeyword();
                    initialTableFilterCondition((TableSorter) jTable.getModel());
                } else {
                    jHostComboBox.setEnabled(false);
                    filterCellRender.setKeyword(keywordTextField.getText());
                    initialKeywordTableFilterCondition((TableSorter) jTable.getModel(), keywordTextField.getText());
                }
                ((TableSorter) jTable.getModel()).filter();
            }
        });

        showHeader();
    }

    /**
     * Replaces every condition with one EQUALS test on column 0 (Host) set to ANY_VALUE, and keeps
     * it in hostFilter so the host selector can change its value later.
     */
    public void initialTableFilterCondition(TableSorter tableModel) {   //以伺服器欄位建立過濾條件，預設為*
        tableModel.removeAllFilterCondition();
        // matchAll is true here and false in the keyword variant, which adds several conditions at
        // once.
        tableModel.matchAll = true;

        hostFilter = new FilterCondition();
        hostFilter.filterOperator = FilterCondition.OPERATOR_EQUALS;
        hostFilter.filterColumnIndex = 0;
        hostFilter.filterValue = FilterCondition.ANY_VALUE;
        tableModel.addFilterCondition(hostFilter);
    }

    /**
     * Adds one CONTAINS condition per column, so a health table gets 7 conditions and a
     * maintenance table gets 8, all holding the same keyword.
     */
    public void initialKeywordTableFilterCondition(TableSorter tableModel, String keyword) {
        tableModel.removeAllFilterCondition();
        tableModel.matchAll = false;

        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            FilterCondition filterCondition = new FilterCondition();
            filterCondition.filterOperator = FilterCondition.OPERATOR_CONTAINS;
            filterCondition.filterColumnIndex = i;
            filterCondition.filterValue = keyword;
            tableModel.addFilterCondition(filterCondition);
        }
    }

    /**
     * Creates empty models for both types and shows the health one, matching helRadioButton being
     * selected by default.
     */
    public void showHeader() {
        helTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_HEL).toArray(), 0));
        melTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_MEL).toArray(), 0));

        jTable.setModel(helTableSorter);
    }

    /**
     * The column order must match the 7-value rows from makeFormatedData and the width arrays in
     * setTableHeaderWidth (7 for HEL, 8 for MEL). It is also reused as the CSV header line.
     */
    public ArrayList<String> getHeader(int eventType) { //得到表格欄位，因兩種事件欄位不同
        ArrayList<String> list = new ArrayList<>();
        if (eventType == EVENT_TYPE_HEL) {
            list.add(L.t("group.sel.Host"));
            list.add(L.t("group.sel.IP"));
            list.add(L.t("sel.Severity"));
            list.add(L.t("sel.DateTime"));
            list.add(L.t("sel.Sensor_Type"));
            list.add(L.t("sel.Sensor"));
            list.add(L.t("sel.Description"));
        } else {
            list.add(L.t("group.sel.Host"));
            list.add(L.t("group.sel.IP"));
            list.add(L.t("sel.Severity"));
            list.add(L.t("cmm.SEL.Time_Stamp"));
            list.add(L.t("cmm.SEL.Interface"));
            list.add(L.t("cmm.SEL.User"));
            list.add(L.t("cmm.SEL.Source"));
            list.add(L.t("cmm.SEL.Description"));
        }
        return list;
    }

    /**
     * Runs on the calling thread and blocks until hostManager.run returns; the button and the
     * timer reach it through runExclusiveQuery on their own threads.
     */
    public void doQuery() {
        // Nothing changes, not even the buttons, when isShowMeNow() is false.
        if (!isShowMeNow()) return;

        jQueryButton.setEnabled(false);
        jClearButton.setEnabled(false);
        jSaveButton.setEnabled(false);

        queryEventType = eventType;
        jHostComboBox.removeAllItems(); //初始化伺服器列表
        if (eventType == EVENT_TYPE_HEL) {
            helHostList.clear();
        } else {
            melHostList.clear();
        }

        // Returning here, before any model is replaced, keeps the previous rows on screen.
        if (initialData() == false) {
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            return;
        }
        ((TableSorter) jTable.getModel()).cancelFilter();
        ((TableSorter) jTable.getModel()).filterConditions.clear();
        // update true forces a new empty model for this type, which drops rows from the previous
        // run and resets the filter to "any host".
        setTableHeader(eventType, true);
        // Both observers are registered before run so that progress messages and per-host results
        // reach this panel while run is executing.
        SELMessageCenterObserver messageCenterObserver = new SELMessageCenterObserver(this);//取得message
        MessageCenter.getInstance().addObserver(messageCenterObserver);
        hostManager.addObserver(this);
        try {
            hostManager.run(eventType == EVENT_TYPE_HEL ? commandForGettingSELRecords : commandForGettingMELRecords);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {   //更新伺服器列表與狀態
            // The finally block runs even if run throws, so observers are always removed and the
            // buttons re-enabled. Later queries therefore do not pile up duplicate observers.
            MessageCenter.getInstance().deleteObserver(messageCenterObserver);
            hostManager.deleteObserver(this);
            jQueryButton.setEnabled(true);
            jClearButton.setEnabled(true);
            jSaveButton.setEnabled(true);
            setLastUpdate();
            // queryEventType is used rather than eventType, so the combo is filled with the hosts
            // of the type that was queried. Selecting "All" afterwards sets the host filter to "*"
            // through the item listener.
            if (queryEventType == EVENT_TYPE_HEL) {
                helHostList.add(L.t("group.sel.All"));
                helHostList.forEach(h -> jHostComboBox.addItem(h));
            } else {
                melHostList.add(L.t("group.sel.All"));
                melHostList.forEach(h -> jHostComboBox.addItem(h));
            }
            jHostComboBox.setSelectedItem(L.t("group.sel.All"));
            xMessage.setText(L.t("group.sel.Finish"));
        }
    }

    @Override
    public synchronized void update(Observable observable, Object object) {
        if (object instanceof Host) { //記錄目前查詢的伺服器
            host = (Host) object;
            xMessage.setText(L.t("group.sel.Getting_SEL_data_from") + " " + host.getIp() + " ...");
            return;
        }

        if (object instanceof Result) {   //表格更新資料
            result = (Result) object;
            if (result.booleanResult == true) {
                if (queryEventType == EVENT_TYPE_HEL) {
                    for (int i = 0; i < host.selRecords.size(); i++) {
                        // Older hosts supply SELRecord objects that are formatted here; otherwise
                        // each element is already a row list. Inserting at getRowCount() appends,
                        // just as addRow does.
                        if (host.isBeforeX12) {
                            ArrayList list = makeFormatedData(host, (SELRecord) host.selRecords.get(i));
                            ((DefaultTableModel) helTableSorter.getTableModel()).addRow(list.toArray());
                        } else {
                            ArrayList list = (ArrayList) host.selRecords.get(i);
                            ((DefaultTableModel) helTableSorter.getTableModel()).insertRow(((DefaultTableModel) helTableSorter.getTableModel()).getRowCount(), list.toArray());
                        }
                    }
                    // The model and header are set again after each host so rows appear as results
                    // arrive. The host name is recorded only on success, so the selector lists
                    // only hosts that returned data.
                    jTable.setModel(helTableSorter);
                    helTableSorter.setTableHeader(jTable.getTableHeader());
                    helTableSorter.fireTableDataChanged();
                    helHostList.add(host.getHostname());
                } else {
                    for (int i = 0; i < host.melRecords.size(); i++) {
                        ArrayList list = (ArrayList) host.melRecords.get(i);
                        ((DefaultTableModel) melTableSorter.getTableModel()).insertRow(((DefaultTableModel) melTableSorter.getTableModel()).getRowCount(), list.toArray());
                    }
                    jTable.setModel(melTableSorter);
                    melTableSorter.setTableHeader(jTable.getTableHeader());
                    melTableSorter.fireTableDataChanged();
                    melHostList.add(host.getHostname());
                }
                // setModel rebuilds the table's columns, which drops their renderers, so the
                // keyword renderer is installed again.
                setTableCellRenderer();
                jTable.invalidate();
            } else {
                // On failure no rows are added and the host is not listed; the dialog shows the
                // result's description and the host's IP.
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), result.description + "\n" + result.host.getIp());
            }
        }
    }

    /**
     * Builds one 7-value health row in header order: host name, IP, an empty severity, timestamp,
     * sensor type, sensor name and event description.
     */
    public ArrayList makeFormatedData(Host host, SELRecord record) {
        ArrayList list = new ArrayList();
        list.add(host.getHostname());
        list.add(host.getIp());
        list.add("");
        list.add(ByteUtility.fourByteToDateFormat2(record.getTimeStamp()));
        list.add(GlobalDefine.getSensorType(record.getSensorType() & 0x000000FF));
        // Masking with 0xFF keeps only the low 8 bits, so a sensor number of -1 becomes 255 and
        // the lookup key is "255", not "-1".
        list.add(SDRRecord.sensorNumberToSensorName.get((record.getSensorNumber() & 0x000000FF) + ""));
        // Event direction and event type are ORed into a single byte and passed along with the
        // three data bytes, the host's product ID and the sensor number.
        list.add(GlobalDefine.getEventType((byte) (record.getEventDir() | record.getEventType()), record.getSensorType(), record.getEventData1(),
                record.getEventData2(), record.getEventData3(), host.productID, record.getSensorNumber()));
        return list;
    }

    /**
     * A new thread keeps the Swing event thread free during a run that can span many hosts.
     */
    public void jQueryButton_actionPerformed(ActionEvent e) {   //在另一執行緒查詢
        new Thread() {
            @Override
            public void run() {
                runExclusiveQuery();
            }
        }.start();
    }

    /**
     * The check and set happen under one lock, so a second click or timer tick during a run
     * returns at once instead of waiting. The finally block clears the flag even if doQuery
     * throws.
     */
    private void runExclusiveQuery() {
        synchronized (SELPanel.class) {
            if (isRunning) {
                return;
            }
            isRunning = true;
        }
        try {
            doQuery();
        } finally {
            synchronized (SELPanel.class) {
                isRunning = false;
            }
        }
    }

    public void jCheckBox1_actionPerformed(ActionEvent e) {
        setReflashTimer();
    }

    /**
     * For example, "45" runs the first query after 45000 ms and then every 45000 ms. Any existing
     * timer is cancelled before a new one is created, so only one schedule is active.
     */
    private void setReflashTimer() throws NumberFormatException {   //讓系統定時、定時查詢事件
        int second = Integer.parseInt((String) jComboBox1.getSelectedItem());;

        //設定自動更新狀態
        if (jCheckBox1.isSelected()) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Each tick starts its own thread so a long query does not hold up the Timer
                    // thread. The tick is skipped when loginID or loginPassword is null or empty.
                    new Thread() {
                        @Override
                        public void run() {
                            if (loginID == null || loginID.length() == 0 || loginPassword == null || loginPassword.length() == 0) {
                                return;
                            }
                            runExclusiveQuery();
                        }
                    }.start();
                }
            };
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(task, second * 1000, second * 1000);
        } else {
            timer.cancel();
        }
    }

    /**
     * The number in parentheses is the row count of the wrapped DefaultTableModel, so it counts
     * every row, not just the filtered ones. The text is kept per type so switching type can
     * restore it.
     */
    public void setLastUpdate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (queryEventType == EVENT_TYPE_HEL) {
            last_update_hel = L.t("group.sel.last_update_colon") + sdf.format(Calendar.getInstance().getTime()) + " (" + helTableSorter.getTableModel().getRowCount() + ")";
            jLastUpdateLabel.setText(last_update_hel);
        } else {
            last_update_mel = L.t("group.sel.last_update_colon") + sdf.format(Calendar.getInstance().getTime()) + " (" + melTableSorter.getTableModel().getRowCount() + ")";
            jLastUpdateLabel.setText(last_update_mel);
        }
    }

    /**
     * A new interval only reschedules when auto-refresh is ticked.
     */
    public void jComboBox1_itemStateChanged(ItemEvent e) {  //更新資料的間隔時間
        if (jCheckBox1.isSelected()) {
            setReflashTimer();
        }
    }

    /**
     * Casts every notification to ClassMessage and shows only the text sent by the SEL and SDR
     * command classes, ignoring all other senders.
     */
    public void handleMessageCenterObserver(Observable observable, Object object) { //訊息狀態

        MessageCenter.ClassMessage classMessage = (MessageCenter.ClassMessage) object;
        if (classMessage.from.equals("com.supermicro.ipmi.IPMISELCommand") || classMessage.from.equals("com.supermicro.ipmi.IPMISDRCommand")) {
            xMessage.setText(classMessage.content);
        }
    }

    /**
     * A null selection occurs while the combo is emptied by removeAllItems and is ignored. "All"
     * maps to "*", and any other name becomes the exact EQUALS value for column 0.
     */
    public void jHostComboBox_itemStateChanged(ItemEvent e) {   //下拉選單選擇伺服器
        String name = (String) jHostComboBox.getSelectedItem();

        String value = "";
        if (name == null) {
            return;
        } else if (name.equals(L.t("group.sel.All"))) {
            value = "*";
        } else {
            value = name;
        }

        hostFilter.filterValue = value;
        ((TableSorter) jTable.getModel()).filter();
    }

    /**
     * Clears only the currently selected type. The filter and conditions are dropped before the
     * rows, and the last-update label is left unchanged.
     */
    public void jClearButton_actionPerformed(ActionEvent e) {
        if (eventType == EVENT_TYPE_HEL) {
            helTableSorter.cancelFilter();
            helTableSorter.filterConditions.clear();
            helTableSorter.removeAllFilterCondition();

            helHostList.clear();
            // The count is read once before the loop because each removeRow(0) shifts the rows up
            // and shrinks the model.
            int size = helTableSorter.getTableModel().getRowCount();
            for (int i = 0; i < size; i++) {
                ((DefaultTableModel) helTableSorter.getTableModel()).removeRow(0);
            }
        } else {
            melTableSorter.cancelFilter();
            melTableSorter.filterConditions.clear();
            melTableSorter.removeAllFilterCondition();

            melHostList.clear();
            int size = melTableSorter.getTableModel().getRowCount();
            for (int i = 0; i < size; i++) {
                ((DefaultTableModel) melTableSorter.getTableModel()).removeRow(0);
            }
        }
        jHostComboBox.removeAllItems();
    }

    public void jSaveButton_actionPerformed(ActionEvent e) {    //將表格資料輸出為csv檔案
        if (fileChooser == null) fileChooser = new JFileChooser();

        // Nothing is asked or written when the shown model has no rows.
        if (jTable.getModel().getRowCount() == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
            return;
        }

        boolean flag = false;
        int option = fileChooser.showSaveDialog(null);  //對話窗
        if (option == JFileChooser.APPROVE_OPTION) {
            pathName = fileChooser.getSelectedFile().getAbsolutePath();

            // An existing file is overwritten only after an explicit Yes; No, closing the dialog,
            // or cancelling the chooser leaves flag false.
            if (new File(pathName).exists()) {//overwrite
                int result1 = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Do_you_want_to_overwrite_it"),
                        L.t("group.table.toolbar.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
                if (result1 == JOptionPane.YES_OPTION) {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        if (flag == false) return;
        // Writing happens on its own thread and reads eventType and the table at the moment it
        // runs, not when the button was pressed.
        new Thread() {
            @Override
            public void run() {//寫檔並顯示完成訊息
                StringBuffer buffer = new StringBuffer();
                ArrayList header = getHeader(eventType);
                for (int i = 0; i < header.size(); i++) {
                    buffer.append(header.get(i));
                    if (i != header.size() - 1) {
                        buffer.append(",");
                    }
                }
                buffer.append("\n");
                for (int i = 0; i < jTable.getRowCount(); i++) { //row
                    for (int n = 0; n < jTable.getColumnCount(); n++) { //column
                        buffer.append(csvCell(((TableSorter)(jTable.getModel())).getValueAt(i, n)));
                        if (n != jTable.getColumnCount() - 1) {
                            buffer.append(",");
                        }
                    }
                    buffer.append("\n");
                }
                try (FileOutputStream fo = new FileOutputStream(pathName)) {
                    // These three bytes are the UTF-8 byte order mark, written only for names
                    // ending in ".csv".
                    if (pathName.endsWith(".csv")) {
                        byte[] b = new byte[3];
                        b[0] = (byte) 0xEF;
                        b[1] = (byte) 0xBB;
                        b[2] = (byte) 0xBF;
                        fo.write(b);
                    }
                    fo.write(buffer.toString().getBytes("UTF-8"));
                    fo.close();
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " + pathName + " " + L.t("group.table.toolbar.completed"));
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.Cannot_save_to_file_It_probably_is_locked_or_read-only"), L.t("group.table.toolbar.Warning"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }.start();
    }

    /**
     * Switches the shown model without querying. setTableHeader with update false keeps the
     * existing rows but rebuilds the host filter, and the host selector is refilled from that
     * type's list.
     */
    private void eventTypeRadioButtonSelected(ActionEvent e) {  //選擇不同事件類型
        if (e.getSource().equals(helRadioButton)) {
            eventType = EVENT_TYPE_HEL;
            setTableHeader(EVENT_TYPE_HEL, false);
            jLastUpdateLabel.setText(last_update_hel);
            jHostComboBox.removeAllItems();
            helHostList.forEach(h -> jHostComboBox.addItem(h));
        } else if (e.getSource().equals(melRadioButton)) {
            eventType = EVENT_TYPE_MEL;
            setTableHeader(EVENT_TYPE_MEL, false);
            jLastUpdateLabel.setText(last_update_mel);
            jHostComboBox.removeAllItems();
            melHostList.forEach(h -> jHostComboBox.addItem(h));
        }

        // Clearing a non-empty field fires the document listener, which reapplies the host filter
        // to the newly shown model.
        keywordTextField.setText("");
        filterCellRender.clearKeyword();

        setTableCellRenderer();

        if (jHostComboBox.getItemCount() > 0) {
            jHostComboBox.setSelectedItem(L.t("group.sel.All"));
        }
    }

    /**
     * Column i takes headerWidth[i], so the arrays must match getHeader: 7 widths for health and 8
     * for maintenance.
     */
    private void setTableHeaderWidth(int eventType) {   //依事件類型設定欄位寬度
        int[] helHeaderWidth = {100, 80, 65, 110, 85, 60, 300};
        int[] emelHeaderWidth = {100, 80, 65, 110, 70, 100, 90, 230};
        int[] headerWidth = (eventType == EVENT_TYPE_HEL) ? helHeaderWidth : emelHeaderWidth;

        for (int i = 0, l = jTable.getColumnModel().getColumnCount(); i < l; i++) {
            jTable.getColumnModel().getColumn(i).setPreferredWidth(headerWidth[i]);
        }
    }

    /**
     * doQuery passes update true to start from an empty model, and the radio buttons pass false to
     * keep the rows. Both paths rebuild the filter, so hostFilter always belongs to the shown
     * model.
     */
    private void setTableHeader(int eventType, boolean update) {    //更新表格標題
        jTable.removeAll();

        if (eventType == EVENT_TYPE_HEL) {
            if (helTableSorter == null || update) {
                helTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_HEL).toArray(), 0));
            }
            initialTableFilterCondition(helTableSorter);
            jTable.setModel(helTableSorter);
        } else {
            if (melTableSorter == null || update) {
                melTableSorter = new TableSorter(new DefaultTableModel(getHeader(EVENT_TYPE_MEL).toArray(), 0));
            }
            initialTableFilterCondition(melTableSorter);
            jTable.setModel(melTableSorter);
        }
        setTableHeaderWidth(eventType);
        jTable.invalidate();
    }

    /**
     * A value containing a comma, quote, CR or LF is wrapped in quotes with inner quotes doubled,
     * so a"b,c is written as "a""b,c". A null value is written as "null".
     */
    private static String csvCell(Object value) {
        String s = String.valueOf(value);
        if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }

    /**
     * This must run again after every setModel, because the table's columns are recreated then.
     */
    private void setTableCellRenderer() {
        for (int i = 0; i < jTable.getColumnCount(); i++) {
            jTable.getColumnModel().getColumn(i).setCellRenderer(filterCellRender);
        }
    }
}
