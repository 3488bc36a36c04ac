/*
 * Builds a Swing panel that reads two event logs from the machine named in ipmiInterfaceConfig,
 * shows them in a sortable table filtered by keyword, exports them as quoted comma-separated text
 * and clears them. HEL rows come either from the IPMI SEL, with sensor names from the SDR
 * repository, or from the Redfish system log. MEL rows come either from IPMIMELCommand or from the
 * Redfish manager log. A background probe started by setConfig picks which source is used. Button
 * handlers run on new threads: getEventButtonClicked checks the range with checkGetParameter,
 * rebuilds the table model and calls one of four loaders, each filling helTableSorter or
 * melTableSorter. Per-log query settings live in argsVecHEL and argsVecMEL.
 */
package EvriVex;

import EvriVex.blade.SWindow;
import EvriVex.group.FilterCondition;
import EvriVex.group.TableSorter;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.GlobalDefine;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMELCommand;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.IPMISELCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.SDRInfo;
import com.supermicro.ipmi.SDRRecord;
import com.supermicro.ipmi.SELInfo;
import com.supermicro.ipmi.SELRecord;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.redfish.RedfishHttpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Subclasses call initComponents, setMessageBar and setConfig before any button is used.
 * bottomToolbarMessage and ipmiInterfaceConfig are read by nearly every action, and setConfig also
 * decides which columns and loaders apply.
 */
public abstract class AbstractEventPanel extends JPanel
{
    /**
     * Values of eventType. They also select which argsVec array and which table sorter is active.
     */
    private static final int EVENT_TYPE_HEL                         = 0;
    private static final int EVENT_TYPE_MEL                         = 1;

    /**
     * Values stored in element 0 of argsVecHEL and argsVecMEL. They mirror the All, From and Last
     * radio buttons.
     */
    private static final int QUERY_RANGE_ALL                        = 0;
    private static final int QUERY_RANGE_SUB                        = 1;
    private static final int QUERY_RANGE_LAST                       = 2;

    /**
     * Short form used only by checkTimeRules. Its parse ignores trailing text, so the weekday
     * shown by the full form does not need to match.
     */
    private static final String EVENT_TIMESTAMP_FORMAT              = "yyyy/MM/dd HH:mm:ss";
    /**
     * Format written into the timestamp field by getHealthInfo, parsed back by setHealthInfo, and
     * used for the HEL date column. The day-name suffix is part of the text the user edits.
     */
    private static final String EVENT_TIMESTAMP_FORMAT_FULL         = "yyyy/MM/dd HH:mm:ss EEE";

    private static final String ICON_PATH_LIST                      = "/images/list.gif";
    private static final String ICON_PATH_SAVE                      = "/images/toolbar_save.gif";
    private static final String ICON_PATH_DEL                       = "/images/delete.gif";
    private static final String ICON_PATH_TIP                       = "/images/information.png";
    private static final String ICON_PATH_REFRESH                   = "/images/Refresh24.gif";
    private static final String ICON_PATH_SEARCH                    = "/images/search.PNG";

    /**
     * Layout is {range type, From begin, From end, Last count}, with 0 meaning an empty field.
     * Each log keeps its own copy, so switching logs restores that log's last range, for example
     * {QUERY_RANGE_SUB, 10, 20, 0}.
     */
    private int[] argsVecHEL = { QUERY_RANGE_ALL, 0, 0, 0 };
    private int[] argsVecMEL = { QUERY_RANGE_ALL, 0, 0, 0 };

    /**
     * Set once by the background thread in setTableHeader(). It decides the column headers, the
     * width tables, the four-way loader choice and how loadMELEntryCount counts. Until that thread
     * finishes it stays false.
     */
    private boolean isRedfishSupported = false;

    /**
     * Static, so every panel instance shares one chooser and it reopens in the folder last used.
     */
    protected static JFileChooser fileChooser;
    /**
     * Last SEL summary fetched by getHealthInfo. checkGetParameter reads its entry count as the
     * upper bound for HEL ranges and only fetches it when it is still null.
     */
    protected SELInfo healthInfo;
    protected RedfishHttpUtils utils;
    protected int    eventType = EVENT_TYPE_HEL;

    protected IPMIInterfaceConfig ipmiInterfaceConfig;
    protected SWindow sWindow;
    /**
     * Absolute path chosen in popupSaveFileDialog, always with the extension already added.
     * setEventsToFile reads it on its worker thread.
     */
    protected String exportFileName;
    /**
     * Attached to MessageCenter only while getEventButtonClicked is loading, so progress texts
     * reach the status bar during a load.
     */
    protected EventMessageCenterObserver messageCenterObserver;

    /**
     * One renderer instance is shared by every column. It is re-installed after each model change
     * because JTable recreates its columns when the model or its structure changes.
     */
    protected TableCellFilterRenderer filterCellRender;
    /**
     * Built lazily, and rebuilt on each Get, by setTableHeader(int, boolean). The loaders fill the
     * DefaultTableModel wrapped inside.
     */
    protected TableSorter helTableSorter;
    protected TableSorter melTableSorter;

    /**
     * Loaded from the classpath when the panel is built. A missing resource makes getResource
     * return null and the ImageIcon constructor then fails, so these files must stay on the
     * classpath.
     */
    protected Icon listIcon = new ImageIcon(getClass().getResource(ICON_PATH_LIST));
    protected Icon saveIcon = new ImageIcon(getClass().getResource(ICON_PATH_SAVE));
    protected Icon deleteIcon = new ImageIcon(getClass().getResource(ICON_PATH_DEL));
    protected Icon refreshIcon = new ImageIcon(getClass().getResource(ICON_PATH_REFRESH));
    protected Icon searchIcon = new ImageIcon(getClass().getResource(ICON_PATH_SEARCH));

    protected ImageIcon timeStampTipsIcon = new ImageIcon(getClass().getResource(ICON_PATH_TIP));
    protected JPanel  jTopPanel = new JPanel();
    protected JPanel  jTopPanelTop = new JPanel();
    protected JPanel  jTopPanelCentral = new JPanel();
    protected JPanel  jTopPanelCentralLine1 = new JPanel();
    protected JPanel  jTopPanelCentralLine2 = new JPanel();
    protected JPanel  jTopPanelCentralLine3 = new JPanel();
    protected JPanel  jTopPanelBottom = new JPanel();
    protected JPanel  jTopPanelTopBottom = new JPanel();
    protected JToolBar jTopToolBar = new JToolBar();
    protected JScrollPane jBottomScrollPane = new JScrollPane();
    protected JTable jEventTableTable = new JTable();
    protected ButtonGroup eventTypeButtonGroup = new ButtonGroup();
    protected ButtonGroup eventRangeButtonGroup = new ButtonGroup();
    protected JRadioButton jHELTypeRadioButton = new JRadioButton();
    protected JRadioButton jMELTypeRadioButton = new JRadioButton();
    protected JRadioButton jAllRadioButton = new JRadioButton();
    protected JRadioButton jFromRadioButton = new JRadioButton();
    protected JRadioButton jLastRadioButton = new JRadioButton();
    protected JButton jGetHELButton = new JButton();
    protected JButton jRefreshButton = new JButton();
    protected JButton jSaveButton = new JButton();
    protected JButton jDeleteButton = new JButton();
    protected IconTextField jKeywordTextField = new IconTextField();
    protected JTextField jEventRangeBeginTextField = new JTextField();
    protected JTextField jEventRangeEndTextField = new JTextField();
    protected JTextField jEventRangeLastTextField = new JTextField();
    protected JTextField jTextFieldHelTime = new JTextField();
    protected JLabel jEventRangeToLabel = new JLabel();
    protected JLabel jLastEeventsLabel = new JLabel();
    protected JLabel jHELVersionLabel = new JLabel();
    protected JLabel jHELVersionValueLabel = new JLabel();
    protected JLabel jTotalEntriesLabel = new JLabel();
    protected JLabel jTotalEntriesValueLabel = new JLabel();
    protected JLabel jFreeSpaceLabel = new JLabel();
    protected JLabel jFreeSpaceValueLabel = new JLabel();
    protected JLabel jRecentEntryAddedLabel = new JLabel();
    protected JLabel jRecentEntryAddedValueLabel = new JLabel();
    protected JLabel jRecentEntryErasedLabel = new JLabel();
    protected JLabel jRecentEntryErasedValueLabel = new JLabel();
    protected JLabel jLabelTimestamp = new JLabel();
    protected JLabel jLabelTimestampTips = new JLabel();

    /**
     * Status line owned by the enclosing window and supplied through setMessageBar. It stays null
     * until then, and getHealthInfo, handleMessageCenterObserver and the loaders write to it.
     */
    protected JLabel bottomToolbarMessage;

    /**
     * SWindow is the progress window shown by the loaders. The observer keeps a reference back to
     * this panel so MessageCenter notices are forwarded into handleMessageCenterObserver.
     */
    public AbstractEventPanel()
    {
        sWindow = new SWindow(EvriVex_2.getInstance(), "", "", "");
        messageCenterObserver = new EventMessageCenterObserver(this);
        filterCellRender = new TableCellFilterRenderer();
        utils = new RedfishHttpUtils();
    }

    /**
     * Initialize UI components.
     */
    protected void initComponents()
    {
        // Layouts must be set before setComponents adds children with BorderLayout constraints.
        // Listeners are attached last, after the initial selections and editability are in place.
        setComponentsLayout();
        setComponents();
        setComponentsColor();
        setComponentsSize();
        setComponentsText();
        setComponentsListenser();
    }

    /**
     * Lets subclasses hide clearing of the log from users, since jDeleteButton is the only entry
     * to deleteEventButtonClicked.
     */
    protected void setDeleteButtonEnable(boolean enabled)
    {
        jDeleteButton.setEnabled(enabled);
    }

    protected void setMessageBar(JLabel msgBar)
    {
        bottomToolbarMessage = msgBar;
    }

    /**
     * Every session the panel opens is created from this config, so it must be set before any
     * action. It also starts the thread that detects Redfish support and builds the matching table
     * header.
     */
    protected void setConfig(IPMIInterfaceConfig config)
    {
        this.ipmiInterfaceConfig = config;
        setTableHeader();
    }

    protected void setComponentsLayout()
    {
        this.setLayout(new BorderLayout());

        jTopPanel.setLayout(new BorderLayout());
        jTopPanelTop.setLayout(new BorderLayout());
        // The three inner lines are vertical boxes of horizontal boxes, so the label and value
        // pairs line up in columns using the preferred sizes from setComponentsSize.
        jTopPanelTopBottom.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        jTopPanelCentral.setLayout(new BoxLayout(jTopPanelCentral, BoxLayout.Y_AXIS));
        jTopPanelCentralLine1.setLayout(new BoxLayout(jTopPanelCentralLine1, BoxLayout.X_AXIS));
        jTopPanelCentralLine2.setLayout(new BoxLayout(jTopPanelCentralLine2, BoxLayout.X_AXIS));
        jTopPanelCentralLine3.setLayout(new BoxLayout(jTopPanelCentralLine3, BoxLayout.X_AXIS));
        jTopPanelBottom.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
    }

    protected void setComponents()
    {
        this.add(jTopPanel, BorderLayout.NORTH);
        this.add(jBottomScrollPane, BorderLayout.CENTER);

        jTopPanel.add(jTopPanelTop, BorderLayout.NORTH);
        jTopPanel.add(jTopPanelCentral, BorderLayout.CENTER);
        jTopPanel.add(jTopPanelBottom, BorderLayout.SOUTH);

        jTopPanelTop.add(jTopToolBar, BorderLayout.NORTH);
        jTopPanelTop.add(jTopPanelTopBottom, BorderLayout.SOUTH);

        jTopToolBar.add(jGetHELButton);
        jTopToolBar.add(jRefreshButton);
        jTopToolBar.add(jSaveButton);
        jTopToolBar.add(jDeleteButton);

        // A right margin of 10 pixels separates each toolbar button's text from the next button.
        Insets margin = new Insets(0, 0, 0, 10);
        jGetHELButton.setMargin(margin);
        jRefreshButton.setMargin(margin);
        jSaveButton.setMargin(margin);
        jDeleteButton.setMargin(margin);

        jTopPanelTopBottom.add(jHELTypeRadioButton);
        jTopPanelTopBottom.add(jMELTypeRadioButton);

        jTopPanelTopBottom.add(jKeywordTextField);

        jTopPanelCentral.add(jTopPanelCentralLine1);
        jTopPanelCentral.add(jTopPanelCentralLine2);
        jTopPanelCentral.add(jTopPanelCentralLine3);

        // Rigid areas of this size indent each information line by 20 pixels and keep it at least
        // 25 pixels high. The horizontal glue at each line's end keeps the content left-aligned.
        Dimension space = new Dimension(20, 25);

        jTopPanelCentralLine1.add(Box.createRigidArea(space));
        jTopPanelCentralLine1.add(jHELVersionLabel);
        jTopPanelCentralLine1.add(jHELVersionValueLabel);
        jTopPanelCentralLine1.add(jRecentEntryAddedLabel);
        jTopPanelCentralLine1.add(jRecentEntryAddedValueLabel);
        jTopPanelCentralLine1.add(Box.createHorizontalGlue());

        jTopPanelCentralLine2.add(Box.createRigidArea(space));
        jTopPanelCentralLine2.add(jTotalEntriesLabel);
        jTopPanelCentralLine2.add(jTotalEntriesValueLabel);
        jTopPanelCentralLine2.add(jRecentEntryErasedLabel);
        jTopPanelCentralLine2.add(jRecentEntryErasedValueLabel);
        jTopPanelCentralLine2.add(Box.createHorizontalGlue());

        jTopPanelCentralLine3.add(Box.createRigidArea(space));
        jTopPanelCentralLine3.add(jFreeSpaceLabel);
        jTopPanelCentralLine3.add(jFreeSpaceValueLabel);
        jTopPanelCentralLine3.add(jLabelTimestamp);
        jTopPanelCentralLine3.add(jTextFieldHelTime);
        jTopPanelCentralLine3.add(Box.createHorizontalStrut(10));
        jTopPanelCentralLine3.add(jLabelTimestampTips);
        jTopPanelCentralLine3.add(Box.createHorizontalGlue());

        jTopPanelBottom.add(jAllRadioButton);
        jTopPanelBottom.add(jFromRadioButton);
        jTopPanelBottom.add(jEventRangeBeginTextField);
        jTopPanelBottom.add(jEventRangeToLabel);
        jTopPanelBottom.add(jEventRangeEndTextField);
        jTopPanelBottom.add(jLastRadioButton);
        jTopPanelBottom.add(jEventRangeLastTextField);
        jTopPanelBottom.add(jLastEeventsLabel);

        // Button groups make each set mutually exclusive. The range choice per log is recorded
        // separately in argsVec by eventTimeRangeRadioButtonSelected.
        eventRangeButtonGroup.add(jAllRadioButton);
        eventRangeButtonGroup.add(jFromRadioButton);
        eventRangeButtonGroup.add(jLastRadioButton);

        eventTypeButtonGroup.add(jHELTypeRadioButton);
        eventTypeButtonGroup.add(jMELTypeRadioButton);

        jKeywordTextField.setIcon(searchIcon);
        jGetHELButton.setIcon(listIcon);
        jRefreshButton.setIcon(refreshIcon);
        jSaveButton.setIcon(saveIcon);
        jDeleteButton.setIcon(deleteIcon);
        jLabelTimestampTips.setIcon(timeStampTipsIcon);
        // The tooltip gives the same year, month, day and time limits that checkTimeRules and
        // dataTimeInvalidDialog apply, in HTML so the lines break.
        jLabelTimestampTips.setToolTipText(dataTimeRangeHtml());
        jLastRadioButton.setMargin(new Insets(0,20,0,0));


        jTopToolBar.setFloatable(false);
        // Starting state matches the argsVec defaults: HEL with range All. That is why the three
        // range fields begin read-only.
        jHELTypeRadioButton.setSelected(true);
        jAllRadioButton.setSelected(true);
        jEventRangeBeginTextField.setEditable(false);
        jEventRangeEndTextField.setEditable(false);
        jEventRangeLastTextField.setEditable(false);

        jBottomScrollPane.setViewportView(jEventTableTable);
    }

    protected void setComponentsColor()
    {
        Color blueColor = Color.blue;

        jHELVersionLabel.setForeground(blueColor);
        jTotalEntriesLabel.setForeground(blueColor);
        jFreeSpaceLabel.setForeground(blueColor);
        jRecentEntryAddedLabel.setForeground(blueColor);
        jRecentEntryErasedLabel.setForeground(blueColor);
        jLabelTimestamp.setForeground(blueColor);
    }

    protected void setComponentsSize()
    {
        jHELTypeRadioButton.setPreferredSize(new Dimension(100, 20));
        jMELTypeRadioButton.setPreferredSize(new Dimension(120, 20));
        jKeywordTextField.setPreferredSize(new Dimension(120, 20));

        jHELVersionLabel.setPreferredSize(new Dimension(100, 20));
        jTotalEntriesLabel.setPreferredSize(new Dimension(100, 20));
        jFreeSpaceLabel.setPreferredSize(new Dimension(100, 20));
        jHELVersionValueLabel.setPreferredSize(new Dimension(100, 20));
        jTotalEntriesValueLabel.setPreferredSize(new Dimension(100, 20));
        jFreeSpaceValueLabel.setPreferredSize(new Dimension(100, 20));

        jRecentEntryAddedLabel.setPreferredSize(new Dimension(170, 20));
        jRecentEntryAddedValueLabel.setPreferredSize(new Dimension(170, 20));
        jRecentEntryErasedLabel.setPreferredSize(new Dimension(170, 20));
        jRecentEntryErasedValueLabel.setPreferredSize(new Dimension(170, 20));

        jLabelTimestamp.setPreferredSize(new Dimension(170, 20));
        jTextFieldHelTime.setPreferredSize(new Dimension(185, 20));
        // Capping the maximum at the preferred size stops BoxLayout from stretching the timestamp
        // field across the rest of the line.
        jTextFieldHelTime.setMaximumSize(jTextFieldHelTime.getPreferredSize());
        jLabelTimestampTips.setPreferredSize(new Dimension(22, 22));

        jEventRangeBeginTextField.setPreferredSize(new Dimension(50, 20));
        jEventRangeEndTextField.setPreferredSize(new Dimension(50, 20));
        jEventRangeLastTextField.setPreferredSize(new Dimension(50, 20));

        jAllRadioButton.setPreferredSize(new Dimension(100, 20));
    }

    protected void setComponentsText()
    {
        jTopPanelTopBottom.setBorder(new TitledBorder(L.t("cmm.SEL.Event_Type")));
        jTopPanelCentral.setBorder(new TitledBorder(L.t("cmm.SEL.SEL_Information")));
        jTopPanelBottom.setBorder(new TitledBorder(L.t("cmm.SEL.Parameter_SEL")));

        jGetHELButton.setToolTipText(L.t("cmm.SEL.Get_SEL_Records"));
        jGetHELButton.setText(L.t("cmm.SEL.Get"));
        jRefreshButton.setToolTipText(L.t("cmm.SEL.Refresh_SEL_Information"));
        jRefreshButton.setText(L.t("cmm.SEL.Refresh"));
        jSaveButton.setToolTipText(L.t("cmm.SEL.Save_SEL_Records"));
        jSaveButton.setText(L.t("cmm.SEL.Save"));
        jDeleteButton.setToolTipText(L.t("cmm.SEL.Delete_SEL_Records"));
        jDeleteButton.setText(L.t("cmm.SEL.Delete"));

        jHELTypeRadioButton.setText(L.t("cmm.SEL.Event_Type_Health"));
        jMELTypeRadioButton.setText(L.t("cmm.SEL.Event_Type_Maintenance"));
        jHELVersionLabel.setText(L.t("cmm.SEL.SEL_Version"));
        jTotalEntriesLabel.setText(L.t("cmm.SEL.Total_Entries"));
        jFreeSpaceLabel.setText(L.t("cmm.SEL.Free_Space"));
        jRecentEntryAddedLabel.setText(L.t("cmm.SEL.Recent_Entry_Added"));
        jRecentEntryErasedLabel.setText(L.t("cmm.SEL.Recent_Entry_Erased"));
        jLabelTimestamp.setText(L.t("sel.Current_SEL_Device_Timestamp_colon"));

        jAllRadioButton.setText(L.t("cmm.SEL.All"));
        jFromRadioButton.setText(L.t("cmm.SEL.From"));
        jLastRadioButton.setText(L.t("cmm.SEL.Last"));
        jEventRangeToLabel.setText(L.t("cmm.SEL.To"));
        jLastEeventsLabel.setText(L.t("cmm.SEL.events"));
    }

    protected void setComponentsListenser()
    {
        // Each handler runs its slow work on a new thread, except saveButtonClicked, which shows
        // its dialogs first and only then starts the file write.
        jGetHELButton.addActionListener(event -> getEventButtonClicked(event));
        jRefreshButton.addActionListener(event -> refreshButtonClicked(event));
        jSaveButton.addActionListener(event -> saveButtonClicked(event));
        jDeleteButton.addActionListener(event -> deleteEventButtonClicked(event));

        jHELTypeRadioButton.addActionListener(event -> eventTypeRadioButtonSelected(event));
        jMELTypeRadioButton.addActionListener(event -> eventTypeRadioButtonSelected(event));

        jAllRadioButton.addActionListener(event -> eventTimeRangeRadioButtonSelected(event));
        jFromRadioButton.addActionListener(event -> eventTimeRangeRadioButtonSelected(event));
        jLastRadioButton.addActionListener(event -> eventTimeRangeRadioButtonSelected(event));

        // The cast turns each lambda into a SimpleDocumentListener, so every insert, remove or
        // attribute change of a range field runs setQueryRangeTextField.
        jEventRangeBeginTextField.getDocument().addDocumentListener((SimpleDocumentListener) event -> setQueryRangeBeginTextField(event));
        jEventRangeEndTextField.getDocument().addDocumentListener((SimpleDocumentListener) event -> setQueryRangeEndTextField(event));
        jEventRangeLastTextField.getDocument().addDocumentListener((SimpleDocumentListener) event -> setQueryRangeLastTextField(event));

        // Clicking empty space in these containers moves focus onto them. This takes focus from
        // the timestamp field and so fires its validation in focusLost.
        MouseListener lis = new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                event.getComponent().requestFocus();
            }

            @Override
            public void mousePressed(MouseEvent arg0)
            {
            }

            @Override
            public void mouseReleased(MouseEvent arg0)
            {
            }

            @Override
            public void mouseEntered(MouseEvent arg0)
            {
            }

            @Override
            public void mouseExited(MouseEvent arg0)
            {
            }
        };
        jTopPanel.addMouseListener(lis);
        jTopToolBar.addMouseListener(lis);
        jBottomScrollPane.addMouseListener(lis);

        jKeywordTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent arg0)
            {
                update();
            }

            @Override
            public void removeUpdate(DocumentEvent arg0)
            {
                update();
            }

            @Override
            public void insertUpdate(DocumentEvent arg0)
            {
                update();
            }

            // Runs on every keystroke. It rebuilds one condition per column from the current text,
            // reapplies the filter to whichever sorter is installed, and passes the keyword to the
            // renderer.
            public void update()
            {
                setKeywordTableFilterCondition((TableSorter) jEventTableTable.getModel(), jKeywordTextField.getText());
                ((TableSorter) jEventTableTable.getModel()).filter();
                filterCellRender.setKeyword(jKeywordTextField.getText());
            }
        });

        jTextFieldHelTime.addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent arg0)
            {
                // The opposite component is null when focus leaves the window. Going to
                // jRefreshButton skips validation, since refresh reloads the device time over the
                // field anyway.
                Component c = arg0.getOppositeComponent();

                if (null == c || (null != c && false == c.equals(jRefreshButton)))
                {
                    // A valid entry is written to the device and then read back. An invalid one
                    // shows the allowed ranges and restores the device's current time, so the
                    // field never keeps text the device rejected.
                    if (checkTimeRules())
                    {
                        setCurrentTimestamp();
                    }
                    else
                    {
                        dataTimeInvalidDialog();
                        getCurrentTimestamp();
                    }
                }
            }

            public void focusGained(FocusEvent arg0) {}
        });

        jTextFieldHelTime.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent arg0){}
            public void keyReleased(KeyEvent arg0){}

            public void keyPressed(KeyEvent arg0)
            {
                switch(arg0.getKeyCode())
                {
                    case KeyEvent.VK_ENTER:
                        // Enter moves focus away, which routes the value through focusLost and
                        // checks and writes it. Escape discards the edit by re-reading the time
                        // from the device.
                        arg0.getComponent().transferFocus();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        getCurrentTimestamp();
                        break;
                }
            }
        });
    }

    /**
     * Opens a SEL session with up to 10 retries and copies the SEL summary into healthInfo and the
     * information labels, including the device clock in the full timestamp format. It is called
     * from refresh, after a time write, after clearing the SEL, and from checkGetParameter. Any
     * exception is shown as a dialog. The session close and cursor reset come after the try, so
     * they also run when the fetch fails.
     */
    protected void getHealthInfo()
    {
        ISessionController sc = null;

        try
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            IPMISELCommand sel = new IPMISELCommand(null);
            sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, sel, 10);
            if (sc != null)
            {
                // healthInfo is only replaced when a session was opened. If the call returns null
                // the labels keep their old values.
                healthInfo = sel.getSELInfoModal();

                if (healthInfo != null)
                {
                    jHELVersionValueLabel.setText(healthInfo.getSELVersionString());
                    jTotalEntriesValueLabel.setText(healthInfo.getLogEntries() + "");
                    jFreeSpaceValueLabel.setText(healthInfo.getFreeSpace() + " " + L.t("cmm.SEL.bytes"));
                    jRecentEntryAddedValueLabel.setText(com.supermicro.ipmi.ByteUtility.fourByteToDateFormat2(healthInfo.getMostRecentAdditionTimeStamp()));
                    jRecentEntryErasedValueLabel.setText(com.supermicro.ipmi.ByteUtility.fourByteToDateFormat2(healthInfo.getMostRecentEraseTimeStamp()));
                    jTextFieldHelTime.setText(sel.getSELTimeWithSpecificFormat(EVENT_TIMESTAMP_FORMAT_FULL));
                    bottomToolbarMessage.setText(L.t("cmm.SEL.SEL_Information_refreshed"));
                }
            }
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.toString());
        }

        if (sc != null)
        {
            sc.closeSession();
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return;
    }

    /**
     * Opens a messaging session and reads the system GUID. Support is reported when
     * IPMIMessagingCommand.isBeforeX12 is false for that GUID or isHGIMEZZGUID is true. Without a
     * session the answer is false, so the IPMI columns and loaders are used.
     */
    protected boolean isRedfishSupported()
    {
        IPMIMessagingCommand cmd = new IPMIMessagingCommand(null);
        ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, cmd);
        boolean isSupported = false;

        if (null != sc)
        {
            byte guid[] = cmd.getSystemGUID();
            isSupported = ((IPMIMessagingCommand.isBeforeX12(guid) == false) || (IPMIMessagingCommand.isHGIMEZZGUID(guid) == true));
            sc.closeSession();
            sc = null;
        }

        return isSupported;
    }

    /**
     * Plain-text form of the limits for the warning dialog. Each value is left-padded to 12
     * characters after the localized field name.
     */
    private String dataTimeRangeString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(String.format(" %s : %-12s\n", L.t("sel.Year"), "2005 - 2037"));
        sb.append(String.format(" %s : %-12s\n", L.t("sel.Month"), "1 - 12"));
        sb.append(String.format(" %s : %-12s\n", L.t("sel.Day"), "1 - 31"));
        sb.append(String.format(" %s : %-12s\n", L.t("sel.Hour"), "0 - 23"));
        sb.append(String.format(" %s : %-12s\n", L.t("sel.Min"), "0 - 59"));
        sb.append(String.format(" %s : %-12s\n", L.t("sel.Sec"), "0 - 59"));

        return sb.toString();
    }

    private String dataTimeRangeHtml()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        sb.append(L.t("sel.Year")).append(": ").append(2005).append(" - ").append(2037).append("<br>");
        sb.append(L.t("sel.Month")).append(": 1 - 12<br>");
        sb.append(L.t("sel.Day")).append(": 1 - 31<br>");
        sb.append(L.t("sel.Hour")).append(": 0 - 23<br>");
        sb.append(L.t("sel.Min")).append(": 0 - 59<br>");
        sb.append(L.t("sel.Sec")).append(": 0 - 59<br>");
        sb.append("</html>");

        return sb.toString();
    }

    private void dataTimeInvalidDialog()
    {
        String message = L.t("sel.DateTime_invalid") + "\n" + "\n" + dataTimeRangeString();

        JOptionPane.showMessageDialog(this, message, L.t("sel.Warning"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Writes val little-endian into four bytes starting at offset. For example 0x5E0BE100 becomes
     * 00, E1, 0B, 5E. The caller must leave room for four bytes.
     */
    private void IntToByte(byte x[], int offset, int val)
    {
        x[offset + 0] = (byte) val;
        x[offset + 1] = (byte) (val >> 8);
        x[offset + 2] = (byte) (val >> 16);
        x[offset + 3] = (byte) (val >> 24);
    }

    /**
     * Copies one log's saved range into the radio buttons and fields. The four values are read
     * into locals first because each setText fires the document listener, which writes back into
     * the same array. The caller must already have set eventType to that log so those writes go to
     * the right array.
     */
    private void setQueryRangeRadioButton(int eventType)
    {
        int[] argsVecCurrent = eventType == EVENT_TYPE_HEL ? argsVecHEL : argsVecMEL;
        int type  = argsVecCurrent[0];
        int begin = argsVecCurrent[1];
        int end   = argsVecCurrent[2];
        int last  = argsVecCurrent[3];

        jAllRadioButton.setSelected(type == QUERY_RANGE_ALL);
        jFromRadioButton.setSelected(type == QUERY_RANGE_SUB);
        jLastRadioButton.setSelected(type == QUERY_RANGE_LAST);

        jEventRangeBeginTextField.setEditable(type == QUERY_RANGE_SUB);
        jEventRangeEndTextField.setEditable(type == QUERY_RANGE_SUB);
        jEventRangeLastTextField.setEditable(type == QUERY_RANGE_LAST);

        // Zero is shown as an empty field. setQueryRangeTextField reads an empty field back as 0,
        // so the pair round-trips.
        jEventRangeBeginTextField.setText(begin == 0 ? "" : String.valueOf(begin));
        jEventRangeEndTextField.setText(end == 0 ? "" : String.valueOf(end));
        jEventRangeLastTextField.setText(last == 0 ? "" : String.valueOf(last));
    }

    private void setTableHeader()
    {
        // The probe opens a network session, so it runs off the calling thread. The header is only
        // built after the flag is known, because both the column set and the widths depend on it.
        new Thread(() ->
        {
            isRedfishSupported = isRedfishSupported();
            setTableHeader(eventType, false);
        }).start();
    }

    private void setTableHeader(int eventType)
    {
        setTableHeader(eventType, false);
    }

    @SuppressWarnings("static-access")
    private void setTableHeader(int eventType, boolean forceToRebuild)
    {
        // Reuses the cached sorter for the log unless forceToRebuild is set. A rebuild gives a
        // fresh, empty model with columns chosen by the current isRedfishSupported. Either way any
        // active filter and its conditions are dropped, so a keyword from the other log does not
        // hide rows.
        jEventTableTable.removeAll();

        if (eventType == EVENT_TYPE_HEL)
        {
            if (null == helTableSorter || forceToRebuild)
            {
                helTableSorter = new TableSorter(new DefaultTableModel(getHELHeader().toArray(), 0));
            }
            jEventTableTable.setModel(helTableSorter);
        }
        else
        {
            if (null == melTableSorter || forceToRebuild)
            {
                melTableSorter = new TableSorter(new DefaultTableModel(getMELHeader().toArray(), 0));
            }
            jEventTableTable.setModel(melTableSorter);
        }

        ((TableSorter) jEventTableTable.getModel()).cancelFilter();
        ((TableSorter) jEventTableTable.getModel()).filterConditions.clear();

        setTableHeaderWidth(eventType);
        jEventTableTable.invalidate();
    }


    /**
     * Each width array has exactly as many entries as the header produced for the same log and
     * Redfish setting: five columns for HEL, and six or seven for MEL. The loop indexes widths by
     * the table's column count, so a header change needs a matching change here.
     */
    private void setTableHeaderWidth(int eventType)
    {
        final int HEL_TABLE_COLUMN_WIDTH[]          = new int[] { 30, 140, 90, 80, 300 };
        final int HEL_TABLE_COLUMN_REDFISH_WIDTH[]  = new int[] { 30,  60, 120, 80, 350 };

        final int MEL_TABLE_COLUMN_WIDTH[]          = new int[] { 40, 120, 70, 100, 90, 230 };
        final int MEL_TABLE_COLUMN_REDFISH_WIDTH[]  = new int[] { 40,  50, 115,  55,100, 90, 230 };

        int widths[] = eventType == EVENT_TYPE_HEL ?
                           isRedfishSupported ? HEL_TABLE_COLUMN_REDFISH_WIDTH : HEL_TABLE_COLUMN_WIDTH :
                           isRedfishSupported ? MEL_TABLE_COLUMN_REDFISH_WIDTH : MEL_TABLE_COLUMN_WIDTH;

        for (int i = 0, colsSize = jEventTableTable.getColumnModel().getColumnCount(); i < colsSize; ++i)
        {
            jEventTableTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
    }

    /**
     * Replaces all filter conditions with one per column, each using operator 4 and the same
     * keyword, with sorter.matchAll cleared. An empty keyword still yields one condition per
     * column.
     */
    private void setKeywordTableFilterCondition(TableSorter sorter, String value)
    {
        sorter.removeAllFilterCondition();
        sorter.matchAll = false;
        for (int i = 0; i < sorter.getColumnCount(); ++i)
        {
            FilterCondition fc = new FilterCondition();

            fc.filterOperator = 4;
            fc.filterColumnIndex = i;
            fc.filterValue = value;

            sorter.addFilterCondition(fc);
        }
    }

    /**
     * Must run again after each setModel or setDataVector, because the table then rebuilds its
     * columns and the custom renderer would otherwise be lost.
     */
    private void setTableCellRenderer()
    {
        for (int i = 0; i < jEventTableTable.getColumnCount(); ++i)
        {
            jEventTableTable.getColumnModel().getColumn(i).setCellRenderer(filterCellRender);
        }
    }

    /**
     * The Redfish variant adds Severity after Event and leaves out Sensor, so both variants have
     * five columns. The order must match the row layout built in loadHEL and loadHELByRedFish.
     */
    private Vector<String> getHELHeader()
    {
        Vector<String> columns = new Vector<String>();

        columns.add(L.t("sel.Event"));

        if (isRedfishSupported)
        {
            columns.add(L.t("sel.Severity"));
        }

        columns.add(L.t("sel.DateTime"));
        columns.add(L.t("sel.Sensor_Type"));

        if (!isRedfishSupported)
        {
            columns.add(L.t("sel.Sensor"));
        }

        columns.add(L.t("sel.Description"));

        return columns;
    }

    /**
     * Redfish adds Severity as the second of seven columns. The IPMI form has six. Rows from
     * loadMEL and loadMELByRedFish must use this order.
     */
    private Vector<String> getMELHeader()
    {
        Vector<String> columns = new Vector<String>();

        columns.add(L.t("cmm.SEL.Event"));

        if (isRedfishSupported)
        {
            columns.add(L.t("sel.Severity"));
        }

        columns.add(L.t("cmm.SEL.Time_Stamp"));
        columns.add(L.t("cmm.SEL.Interface"));
        columns.add(L.t("cmm.SEL.User"));
        columns.add(L.t("cmm.SEL.Source"));
        columns.add(L.t("cmm.SEL.Description"));

        return columns;
    }

    /**
     * Writes the field's time to the device and then reads it back, in that order and on one
     * worker thread, so the field shows what the device actually stored.
     */
    private void setCurrentTimestamp()
    {
        new Thread(() -> { setHealthInfo(); getHealthInfo(); }).start();
    }

    private void getCurrentTimestamp()
    {
        new Thread(() -> getHealthInfo()).start();
    }

    /**
     * Parses strictly, so impossible dates such as a 30 February fail. The year is the text before
     * the first slash and must lie between 2005 and 2037. For example "2020/05/01 10:00:00 Fri"
     * passes, while "2040/01/01 00:00:00 Sun" fails only on the year test.
     */
    private boolean checkTimeRules()
    {
        SimpleDateFormat df = new SimpleDateFormat();
        boolean checkPassed = false;

        df.setLenient(false);
        df.applyPattern(EVENT_TIMESTAMP_FORMAT);

        try
        {
            df.parse(jTextFieldHelTime.getText());
            int year = Integer.valueOf(jTextFieldHelTime.getText().split("/")[0]);

            if (2005 <= year && year <= 2037)
            {
                checkPassed = true;
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return checkPassed;
    }

    /**
     * Parses the full-format text as GMT, turns it into seconds since the epoch, and sends them as
     * four little-endian bytes through setSELTime. For example "2020/01/01 00:00:00 Wed" gives
     * 1577836800 seconds, which is sent as 00, E1, 0B, 5E. Years up to 2037, as enforced by
     * checkTimeRules, keep the seconds within int range for the cast.
     */
    private void setHealthInfo()
    {
        ISessionController sc = null;

        try
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            IPMISELCommand sel = new IPMISELCommand(null);

            sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, sel);
            if (sc != null)
            {
                byte[] sel_time = new byte[4];
                SimpleDateFormat sdf = new SimpleDateFormat(EVENT_TIMESTAMP_FORMAT_FULL);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

                // The ParsePosition overload returns null instead of throwing, which is why the
                // failure is tested with a null check.
                Date date = sdf.parse(jTextFieldHelTime.getText(), new ParsePosition(0));

                if (null == date)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Date_Time_format_invalid"));
                }
                else
                {
                    try
                    {
                        long sec = date.getTime() / 1000;
                        IntToByte(sel_time, 0, (int) sec);
                        sel.setSELTime(sel_time);
                    }
                    catch (NullPointerException e)
                    {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Date_Time_format_invalid"));
                    }
                }
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.toString());
        }

        if (sc != null)
        {
            sc.closeSession();
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Only notices whose sender string names the SEL, MEL or SDR command classes reach the status
     * bar. Other MessageCenter traffic is ignored, and arg is assumed to be a ClassMessage.
     */
    private void handleMessageCenterObserver(Observable o, Object arg)
    {
        MessageCenter.ClassMessage cm = (MessageCenter.ClassMessage) arg;

        if (cm.from.equals("com.supermicro.ipmi.IPMISELCommand") || cm.from.equals("com.supermicro.ipmi.IPMIMELCommand")
                || cm.from.equals("com.supermicro.ipmi.IPMISDRCommand"))
        {
            bottomToolbarMessage.setText(cm.content);
        }
    }

    /**
     * The whole fetch runs on a new thread. The Get button and all type and range radio buttons
     * are disabled for its duration, so eventType and the range cannot change mid-load. They are
     * re-enabled after both the normal and the exception path.
     */
    private void getEventButtonClicked(ActionEvent event)
    {
        Runnable runnable = () ->
        {
            jGetHELButton.transferFocusBackward();
            jGetHELButton.setEnabled(false);
            jHELTypeRadioButton.setEnabled(false);
            jMELTypeRadioButton.setEnabled(false);
            jAllRadioButton.setEnabled(false);
            jFromRadioButton.setEnabled(false);
            jLastRadioButton.setEnabled(false);

            try
            {
                if (checkGetParameter())
                {
                    // Rebuilding discards previous rows and any keyword filter before the loader
                    // fills the model. loadHEL depends on this, because it does not install
                    // helTableSorter itself.
                    setTableHeader(eventType, true);
                    // The observer is attached only around the loader call, so progress texts
                    // reach the status bar only during this load. The catch block detaches it too,
                    // so an exception does not leave it registered.
                    MessageCenter.getInstance().addObserver(messageCenterObserver);

                    if (eventType == EVENT_TYPE_HEL)
                    {
                        if (isRedfishSupported)
                        {
                            loadHELByRedFish();
                        }
                        else
                        {
                            loadHEL();
                        }
                    }
                    else if (eventType == EVENT_TYPE_MEL)
                    {
                        if (isRedfishSupported)
                        {
                            loadMELByRedFish();
                        }
                        else
                        {
                            loadMEL();
                        }
                    }

                    MessageCenter.getInstance().deleteObserver(messageCenterObserver);
                }
                else
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Get_SEL_Info_failed"), L.t("sel.Warning"), JOptionPane.WARNING_MESSAGE);
                }

                sWindow.setVisible(false);
            }
            catch (Exception ex)
            {
                MessageCenter.getInstance().deleteObserver(messageCenterObserver);
                sWindow.setVisible(false);
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ex.toString());
            }

            jGetHELButton.setEnabled(true);
            jHELTypeRadioButton.setEnabled(true);
            jMELTypeRadioButton.setEnabled(true);
            jAllRadioButton.setEnabled(true);
            jFromRadioButton.setEnabled(true);
            jLastRadioButton.setEnabled(true);
            jGetHELButton.requestFocus();
        };

        new Thread(runnable).start();
    }

    private void refreshButtonClicked(ActionEvent event)
    {
        Runnable runnable = () ->
        {
            getHealthInfo();
        };

        new Thread(runnable).start();
    }

    /**
     * Counts rows through the installed model, which is the sorter. Rows hidden by the keyword
     * filter may therefore affect the count, as the sorter defines it.
     */
    private boolean checkTableDataExists()
    {
        if (jEventTableTable.getModel().getRowCount() <= 0)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.No_data"));
            return false;
        }

        return true;
    }

    /**
     * Offers txt and csv filters, preselects csv, and adds the chosen filter's extension when the
     * name lacks it, comparing in lower case. For example "events" becomes "events.csv", while
     * "LOG.CSV" is kept. With the chooser's accept-all filter the extension is empty, so the name
     * is kept as typed. Returns false on cancel, or when the user declines to overwrite an
     * existing file.
     */
    private boolean popupSaveFileDialog()
    {
        if (null == fileChooser)
        {
            fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.txt or *.TXT)", "txt"));
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.csv or *.CSV)", "csv"));
        fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[1]);

        int rc = fileChooser.showSaveDialog(null);

        if (rc == JFileChooser.APPROVE_OPTION)
        {
            String ext = "";
            String str = fileChooser.getFileFilter().getDescription();

            if (str.contains("txt"))
            {
                ext = ".txt";
            }
            else if (str.contains("csv"))
            {
                ext = ".csv";
            }

            exportFileName = fileChooser.getSelectedFile().getAbsolutePath();

            if (!exportFileName.toLowerCase().endsWith(ext))
            {
                exportFileName += ext;
            }

            if (new File(exportFileName).exists())
            {
                return JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("sel.Do_you_want_to_overwrite_it"), L.t("sel.Request_Confirmation"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Writes the header names and then each visible row as quoted cells joined by commas, using
     * the platform line separator, whichever extension was chosen. Inner quotes are doubled, so He
     * said "hi" becomes "He said ""hi""". Header cells are neither quoted nor escaped. Cells are
     * read through the sorter, so the export follows the current sort and filter.
     */
    private StringBuffer getEventsFromTable()
    {
        StringBuffer sb = new StringBuffer();

        Vector<String> columns = eventType == EVENT_TYPE_HEL ? getHELHeader() : getMELHeader();

        for (int j = 0; j < columns.size(); j++)
        {
            if (j != columns.size() - 1)
            {
                sb.append(columns.get(j) + ",");
            }
            else
            {
                sb.append(columns.get(j));
            }
        }

        sb.append(System.getProperty("line.separator"));

        for (int i = 0; i < jEventTableTable.getRowCount(); i++)
        {
            for (int j = 0; j < jEventTableTable.getColumnCount(); j++)
            {
                if (j != jEventTableTable.getColumnCount() - 1)
                {
                    sb.append("\"" + ((String) ((TableSorter) jEventTableTable.getModel()).getValueAt(i, j)).replace("\"", "\"\"") + "\",");
                }
                else
                {
                    sb.append("\"" + ((String) ((TableSorter) jEventTableTable.getModel()).getValueAt(i, j)).replace("\"", "\"\"") + "\"");
                }
            }

            sb.append(System.getProperty("line.separator"));
        }

        return sb;
    }

    /**
     * The success dialog and status text are set only after both writes finish. Any IOException,
     * including failure to open the file, gives the locked or read-only warning instead.
     */
    private void setEventsToFile(StringBuffer sb)
    {
        try (FileOutputStream fos = new FileOutputStream(exportFileName))
        {

            // UTF-8 byte order mark so spreadsheet tools detect the encoding
            if (exportFileName.toLowerCase().endsWith(".csv"))
            {
                fos.write(new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf });
            }

            fos.write(sb.toString().getBytes("UTF-8"));
            fos.close();

            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("group.table.toolbar.save_to") + " " + exportFileName + " "
                    + L.t("group.table.toolbar.completed"));
            bottomToolbarMessage.setText(L.t("sel.Event_Log_Export_done"));
        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Cannot_save_to_file_It_probably_is_locked_or_read-only"), L.t("sel.Warning"),
                    JOptionPane.ERROR_MESSAGE);
            bottomToolbarMessage.setText(L.t("sel.Event_Log_Export_failed"));
        }
    }

    /**
     * Both checks and the file dialog run on the event thread. Only building the text and writing
     * the file move to a worker thread.
     */
    private void saveButtonClicked(ActionEvent event)
    {
        if (checkTableDataExists() && popupSaveFileDialog())
        {
            Runnable runnable = () -> setEventsToFile(getEventsFromTable());
            new Thread(runnable).start();
        }
    }

    /**
     * The confirmation and the deletion run on a worker thread. The log cleared is the one
     * selected when the user confirms, using clearSEL for HEL or clearSyslog for MEL.
     */
    private void deleteEventButtonClicked(ActionEvent event)
    {
        Runnable runnable = () ->
        {
            int rc = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Are_delete_logs"), L.t("cmm.SEL.Confirmation"), JOptionPane.YES_NO_OPTION);

            if (rc == JOptionPane.YES_OPTION)
            {
                if (eventType == EVENT_TYPE_HEL)
                {
                    deleteAllSEL();
                }
                else
                {
                    deleteAllMEL();
                }
            }
            return;
        };
        new Thread(runnable).start();
    }

    /**
     * Called on every change to one of the three range fields. It stores the parsed number in the
     * current log's argsVec slot, or 0 for an empty field. Non-numeric text such as "12a" shows a
     * warning and then puts back the last stored value. That restore fires the listener again and
     * leaves the stored value unchanged.
     */
    private void setQueryRangeTextField(DocumentEvent event, JTextField textFiled)
    {
        boolean success = false;
        int value = 0;
        int[] argsVecCurrent = eventType == EVENT_TYPE_HEL ? argsVecHEL : argsVecMEL;

        Document doc = event.getDocument();
        try
        {
            String text = doc.getText(0, doc.getLength());
            value = (null == text || text.isEmpty() ? 0 : Integer.parseInt(text));
            success = true;
        }
        catch (BadLocationException | NumberFormatException e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Input_data_invalid"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
        }

        if (true == success)
        {
            if (textFiled.equals(jEventRangeBeginTextField))
            {
                argsVecCurrent[1] = value;
            }
            else if (textFiled.equals(jEventRangeEndTextField))
            {
                argsVecCurrent[2] = value;
            }
            else if (textFiled.equals(jEventRangeLastTextField))
            {
                argsVecCurrent[3] = value;
            }
        }
        else
        {
            // restore the last valid value outside of the document notification
            Runnable runnable = () ->
            {
                if (textFiled.equals(jEventRangeBeginTextField))
                {
                    textFiled.setText((argsVecCurrent[1] == 0 ? "" : String.valueOf(argsVecCurrent[1])));
                }
                else if (textFiled.equals(jEventRangeEndTextField))
                {
                    textFiled.setText((argsVecCurrent[2] == 0 ? "" : String.valueOf(argsVecCurrent[2])));
                }
                else if (textFiled.equals(jEventRangeLastTextField))
                {
                    textFiled.setText((argsVecCurrent[3] == 0 ? "" : String.valueOf(argsVecCurrent[3])));
                }
            };

            new Thread(runnable).start();
        }
    }

    private void setQueryRangeBeginTextField(DocumentEvent event)
    {
        setQueryRangeTextField(event, jEventRangeBeginTextField);
    }

    private void setQueryRangeEndTextField(DocumentEvent event)
    {
        setQueryRangeTextField(event, jEventRangeEndTextField);
    }

    private void setQueryRangeLastTextField(DocumentEvent event)
    {
        setQueryRangeTextField(event, jEventRangeLastTextField);
    }

    /**
     * eventType is set before setQueryRangeRadioButton runs, because the document events fired by
     * its setText calls write into the array chosen by eventType. The SEL information panel and
     * Refresh apply only to HEL, so MEL hides the panel and disables Refresh.
     */
    private void eventTypeRadioButtonSelected(ActionEvent event)
    {
        if (event.getSource().equals(jHELTypeRadioButton))
        {
            eventType = EVENT_TYPE_HEL;
            setQueryRangeRadioButton(eventType);
            setTableHeader(eventType);
            jTopPanelCentral.setVisible(true);
            jRefreshButton.setEnabled(true);
        }
        else if (event.getSource().equals(jMELTypeRadioButton))
        {
            eventType = EVENT_TYPE_MEL;
            setQueryRangeRadioButton(eventType);
            setTableHeader(eventType);
            jTopPanelCentral.setVisible(false);
            jRefreshButton.setEnabled(false);
        }

        // Clearing the keyword fires the keyword listener, which drops the filter on the newly
        // installed sorter. The renderer is then attached to the new columns.
        jKeywordTextField.setText("");
        filterCellRender.clearKeyword();
        setTableCellRenderer();
    }

    /**
     * Records the chosen mode in element 0 of the current log's array. Field editability follows
     * the button: From unlocks begin and end, Last unlocks the count, All locks all three.
     */
    private void eventTimeRangeRadioButtonSelected(ActionEvent event)
    {
        int[] argsVecCurrent = eventType == EVENT_TYPE_HEL ? argsVecHEL : argsVecMEL;
        if (event.getSource().equals(jAllRadioButton))
        {
           argsVecCurrent[0] = QUERY_RANGE_ALL;
        }
        else if (event.getSource().equals(jFromRadioButton))
        {
            argsVecCurrent[0] = QUERY_RANGE_SUB;
        }
        else if (event.getSource().equals(jLastRadioButton))
        {
            argsVecCurrent[0] = QUERY_RANGE_LAST;
        }

        jEventRangeBeginTextField.setEditable(event.getSource().equals(jFromRadioButton));
        jEventRangeEndTextField.setEditable(event.getSource().equals(jFromRadioButton));
        jEventRangeLastTextField.setEditable(event.getSource().equals(jLastRadioButton));
    }

    /**
     * Clears the SEL over a fresh session. Without a session it returns silently. Afterwards it
     * empties the table and refreshes the summary, which also resets the cached healthInfo entry
     * count used for range checks.
     */
    private void deleteAllSEL()
    {
        ISessionController sc = null;
        IPMISELCommand sel = new IPMISELCommand(null);
        sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, sel);
        if (sc == null) return;

        sel.clearSEL();
        sc.closeSession();

        setTableHeader(eventType, true);
        getHealthInfo();
    }

    /**
     * Clears the log through IPMIOEMCommand.clearSyslog and empties the table. No summary refresh
     * follows, since the information panel is hidden for MEL.
     */
    private void deleteAllMEL()
    {
        ISessionController sc = null;
        IPMIOEMCommand ioc = new IPMIOEMCommand(null);

        sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, ioc);
        if (sc == null) return;

        ioc.clearSyslog();
        sc.closeSession();

        setTableHeader(eventType, true);
    }

    /**
     * With All selected, no limit is checked and it returns true. Otherwise it needs an entry
     * count: healthInfo for HEL, fetched once if still null, or loadMELEntryCount for MEL. From
     * requires 1 <= begin <= end <= entries, and Last requires 1 <= count <= entries. For example
     * with 50 entries, From 10 to 60 is out of range, and Last 0 is invalid. Each failure shows
     * its own warning and returns false.
     */
    private boolean checkGetParameter() throws Exception
    {
        int entries    = 0;
        int beginRange = 0;
        int endRange   = 0;
        int lastRange  = 0;

        if (!jAllRadioButton.isSelected())
        {
            if (eventType == EVENT_TYPE_HEL)
            {
                if (healthInfo == null)
                {
                    getHealthInfo();

                    if (null == healthInfo)
                    {
                        return false;
                    }
                }

                entries = healthInfo.getLogEntries();
            }
            else
            {
                entries = loadMELEntryCount();
            }

            if (jFromRadioButton.isSelected())
            {
                try
                {
                    beginRange = Integer.parseInt(jEventRangeBeginTextField.getText());
                }
                catch (NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ex.getMessage(), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                try
                {
                    endRange = Integer.parseInt(jEventRangeEndTextField.getText());
                }
                catch (NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ex.getMessage(), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                if (beginRange <= 0 || endRange <= 0 || beginRange > endRange)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Input_data_invalid"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                if (beginRange > entries || endRange > entries)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            else if (jLastRadioButton.isSelected())
            {
                try
                {
                    lastRange = Integer.parseInt(jEventRangeLastTextField.getText());
                }
                catch (NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ex.getMessage(), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                if (lastRange <= 0)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Input_data_invalid"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                if (lastRange > entries)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Parameter_out_range"), L.t("cmm.SEL.Warning"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Opens a MEL session with 10 retries, reads the whole log with update and closes the session,
     * then picks rows by From, Last or all. sc is nulled after the early close so the finally
     * block does not close it a second time. The early returns hide the progress window
     * themselves. Range text is parsed again here and was already checked by checkGetParameter.
     */
    private void loadMEL()
    {
        int  begin = -1;
        int  end = -1;
        int  last = -1;
        Object data[][] = null;
        ISessionController sc = null;
        IPMIMELCommand mel = null;
        List<Object[]> v = new ArrayList<>();
        List<Object[]> vRows = null;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        sWindow.setVisible(true);
        sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");
        try
        {
            mel = new IPMIMELCommand(null);
            sc = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, mel, 10);
            if (sc == null)
            {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Session create failed");
                sWindow.setVisible(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            if (mel.update() == false)
            {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "MEL parser get errors");
                sWindow.setVisible(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            sc.closeSession();
            sc = null;

            if (jFromRadioButton.isSelected())
            {
                begin = Integer.parseInt(jEventRangeBeginTextField.getText());
                end = Integer.parseInt(jEventRangeEndTextField.getText());
                vRows = mel.getEntryArrayList(begin, end);
            }
            else if (jLastRadioButton.isSelected())
            {
                last = Integer.parseInt(jEventRangeLastTextField.getText());
                vRows = mel.getEntryArrayList(last);
            }
            else
            {
                vRows = mel.getEntryArrayList();
            }

            if (vRows != null && vRows.size() > 0)
            {
                v = vRows;
                data = v.toArray(new Object[0][]);
            }
            else
            {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.MEL_is_empty"));
                sWindow.setVisible(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
            sWindow.setVisible(false);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        finally
        {
            if (sc != null)
            {
                sc.closeSession();
            }
        }

        // data stays null on empty or failed reads, so the model keeps the empty rows left by the
        // rebuild. On success the model, widths, sort header and renderer are installed in that
        // order, since setDataVector recreates the columns.
        if (data != null)
        {
            ((DefaultTableModel) melTableSorter.getTableModel()).setDataVector(data, getMELHeader().toArray());
            jEventTableTable.setModel(melTableSorter);
            setTableHeaderWidth(eventType);
            melTableSorter.setTableHeader(jEventTableTable.getTableHeader());
            setTableCellRenderer();
            jEventTableTable.invalidate();

            sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
        }

        try
        {
            // Keeps the Finished text on screen for half a second before the progress window and
            // status bar are cleared.
            Thread.sleep(500);
        }
        catch (InterruptedException e){}

        sWindow.setMessage("", "", "");
        bottomToolbarMessage.setText(" ");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Issues one GET for the manager log entries. Later getEntryList calls on utils pick from that
     * response by From range, Last count or all entries. Each entry map becomes one row in the
     * Redfish MEL column order: Id, Severity, converted Created time, three OEM fields for
     * interface, user and source, then Message.
     */
    private void loadMELByRedFish()
    {
        int  begin = -1;
        int  end = -1;
        int  last = -1;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        sWindow.setVisible(true);
        sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");
        Object data[][] = null;
        List entries;
        List<Object[]> events = new ArrayList<>();

        try
        {
            String host = RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp());
            String url = "https://" + host + "/redfish/v1/Managers/1/LogServices/Log1/Entries/";

            utils.sendRedfishGet(ipmiInterfaceConfig, url);

            if (jFromRadioButton.isSelected())
            {
                begin = Integer.parseInt(jEventRangeBeginTextField.getText());
                end = Integer.parseInt(jEventRangeEndTextField.getText());
                entries = utils.getEntryList(begin, end);
            }
            else if (jLastRadioButton.isSelected())
            {
                last = Integer.parseInt(jEventRangeLastTextField.getText());
                entries = utils.getEntryList(last);
            }
            else
            {
                entries = utils.getEntryList();
            }

            if (entries != null && entries.size() > 0)
            {
                List<Object> row;

                for (int i = 0; i < entries.size(); i++)
                {
                    row = new ArrayList<>();
                    row.add(((HashMap) entries.get(i)).get("Id"));
                    row.add(((HashMap) entries.get(i)).get("Severity"));
                    row.add(utils.convertDatetimeFormat((String) ((HashMap) entries.get(i)).get("Created")));
                    row.add(((HashMap) entries.get(i)).get("Oem/Supermicro/Interface"));
                    row.add(((HashMap) entries.get(i)).get("Oem/Supermicro/User"));
                    row.add(((HashMap) entries.get(i)).get("Oem/Supermicro/Source"));
                    row.add(((HashMap) entries.get(i)).get("Message"));
                    events.add(row.toArray());
                }

                data = events.toArray(new Object[0][]);
            }
            else
            {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.MEL_is_empty"));
                sWindow.setVisible(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
            sWindow.setVisible(false);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        if (data != null)
        {
            ((DefaultTableModel) melTableSorter.getTableModel()).setDataVector(data, getMELHeader().toArray());
            jEventTableTable.setModel(melTableSorter);
            setTableHeaderWidth(eventType);
            melTableSorter.setTableHeader(jEventTableTable.getTableHeader());
            setTableCellRenderer();
            jEventTableTable.invalidate();

            sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
        }

        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e){}

        sWindow.setMessage("", "", "");
        bottomToolbarMessage.setText(" ");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Opens a SEL session and shares its interface with the SDR and OEM commands, so one session
     * serves all three. The SDR records are read before the SEL rows, whose sensor column is
     * looked up in SDRRecord.sensorNumberToSensorName. A null product ID becomes two zero bytes
     * before it is passed to GlobalDefine.getEventType.
     */
    private void loadHEL()
    {
        int recordID = 1;
        byte[] prodIdBuf = new byte[2];
        ISessionController oemSC = null;
        IPMISELCommand sel = null;
        IPMISDRCommand sdr = null;
        IPMIOEMCommand oem = null;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
            sWindow.setVisible(true);
            sWindow.setMessage(L.t("cmm.SEL.Loading_HEL") + " ...", "", "");

            sel = new IPMISELCommand(null);
            sdr = new IPMISDRCommand(null);
            oem = new IPMIOEMCommand(null);
            oemSC = SessionControllerFactory.createSessionControllerWithRetry(ipmiInterfaceConfig, sel);

            if (oemSC != null)
            {
                sdr.setIPMIInterface(sel.getIPMIInterface());

                SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();

                if (sdrInfo == null)
                {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Get_SEL_failed"));
                }
                else
                {
                    sdr.getSDRs(sdrInfo.getRecordCount());

                    SELInfo info = sel.getSELInfoModal();

                    if (info == null)
                    {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.Get_SEL_failed"));
                    }
                    else if (info.getLogEntries() == 0)
                    {
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_empty"));
                    }
                    else
                    {
                        oem.setIPMIInterface(sel.getIPMIInterface());

                        prodIdBuf = oem.getProductID();

                        if (prodIdBuf == null)
                        {
                            prodIdBuf = new byte[2];
                        }

                        ArrayList<SELRecord> records = null;

                        ArrayList<Object[]> v = new ArrayList<>();

                        Object[][] data = null;

                        // recordID numbers rows by their position in the log. All starts at 1,
                        // From starts at begin, and Last starts at entries - last + 1. For example
                        // 100 entries with Last 10 fetches 91 to 100 and labels the first row 91.
                        if (jAllRadioButton.isSelected())
                        {
                            records = sel.getSELEntries(info.getLogEntries());
                        }
                        else if (jFromRadioButton.isSelected())
                        {
                            int begin = Integer.parseInt(jEventRangeBeginTextField.getText());
                            int end = Integer.parseInt(jEventRangeEndTextField.getText());
                            records = sel.getSELEntriesByRange(begin, end);
                            recordID = begin;
                        }
                        else if (jLastRadioButton.isSelected())
                        {
                            int last = Integer.parseInt(jEventRangeLastTextField.getText());
                            records = sel.getSELEntriesByRange(info.getLogEntries() - last + 1, info.getLogEntries());
                            recordID = info.getLogEntries() - last + 1;
                        }

                        if ((records != null) && (records.size() != 0))
                        {
                            for (SELRecord s : records)
                            {
                                ArrayList<Object> row = new ArrayList<>();
                                row.add("" + recordID);
                                row.add(ByteUtility.fourByteToDateFormatSpecific(s.getTimeStamp(), EVENT_TIMESTAMP_FORMAT_FULL));
                                // The mask turns the signed byte into 0 to 255. Sensor types 0xC1
                                // to 0xC5 show the type name and sensor number instead of an SDR
                                // name lookup.
                                row.add(GlobalDefine.getSensorType(s.getSensorType() & 0xff));
                                if (((s.getSensorType() & 0xff) >= 0xC1) && ((s.getSensorType() & 0xff) <= 0xC5))
                                {
                                    row.add(GlobalDefine.getSensorType(s.getSensorType() & 0xff) + " " + (s.getSensorNumber() & 0xff));
                                }
                                else
                                {
                                    row.add(SDRRecord.sensorNumberToSensorName.get("" + (s.getSensorNumber() & 0xff)));
                                }
                                // The event direction and event type are OR-ed into one byte
                                // before being decoded with the event data bytes, the sensor type
                                // and number, and the product ID.
                                row.add(GlobalDefine.getEventType((byte) (s.getEventDir() | s.getEventType()), s.getSensorType(), s.getEventData1(), s.getEventData2(),
                                        s.getEventData3(), prodIdBuf, s.getSensorNumber()));
                                v.add(row.toArray());
                                recordID++;
                            }
                            if ((v != null) && (v.size() > 0))
                            {
                                data = v.toArray(new Object[0][]);
                            }
                            sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");

                            try
                            {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e){}

                            ((DefaultTableModel) helTableSorter.getTableModel()).setDataVector(data, getHELHeader().toArray());
                            setTableHeaderWidth(eventType);
                            helTableSorter.setTableHeader(jEventTableTable.getTableHeader());
                            setTableCellRenderer();
                            jEventTableTable.invalidate();
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_Failed"));
                        }
                    }
                }
            }

            sWindow.setMessage("", "", "");
            bottomToolbarMessage.setText(" ");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
        }
        finally
        {
            if (oemSC != null)
            {
                oemSC.closeSession();
            }
        }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Same flow as loadMELByRedFish but against the system log. Each row follows the Redfish HEL
     * header: Id, Severity, converted Created time, SensorType or, when that key is absent,
     * OemSensorType, and Message joined to EntryCode as "Message - EntryCode".
     */
    private void loadHELByRedFish()
    {
        int  begin = -1;
        int  end = -1;
        int  last = -1;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        sWindow.setVisible(true);
        sWindow.setMessage(L.t("cmm.SEL.Loading_HEL") + " ...", "", "");
        Object data[][] = null;
        List entries;
        List<Object[]> events = new ArrayList<>();

        try
        {
            String host = RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp());
            String url = "https://" + host + "/redfish/v1/Systems/1/LogServices/Log1/Entries/";

            utils.sendRedfishGet(ipmiInterfaceConfig, url);

            if (jFromRadioButton.isSelected())
            {
                begin = Integer.parseInt(jEventRangeBeginTextField.getText());
                end = Integer.parseInt(jEventRangeEndTextField.getText());
                entries = utils.getEntryList(begin, end);
            }
            else if (jLastRadioButton.isSelected())
            {
                last = Integer.parseInt(jEventRangeLastTextField.getText());
                entries = utils.getEntryList(last);
            }
            else
            {
                entries = utils.getEntryList();
            }

            if (entries != null && entries.size() > 0)
            {
                List<Object> row;

                for (int i = 0; i < entries.size(); i++)
                {
                    row = new ArrayList<>();
                    row.add(((HashMap) entries.get(i)).get("Id"));
                    row.add(((HashMap) entries.get(i)).get("Severity"));
                    row.add(utils.convertDatetimeFormat((String) ((HashMap) entries.get(i)).get("Created")));
                    row.add(((HashMap) entries.get(i)).containsKey("SensorType") ? ((HashMap) entries.get(i)).get("SensorType") : ((HashMap) entries.get(i)).get("OemSensorType"));
                    row.add((String) ((HashMap) entries.get(i)).get("Message") + " - " + (String) ((HashMap) entries.get(i)).get("EntryCode"));
                    events.add(row.toArray());
                }

                data = events.toArray(new Object[0][]);
            }
            else
            {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("cmm.SEL.SEL_is_empty"));
                sWindow.setVisible(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e.getMessage());
            sWindow.setVisible(false);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        if (data != null)
        {
            ((DefaultTableModel) helTableSorter.getTableModel()).setDataVector(data, getHELHeader().toArray());
            jEventTableTable.setModel(helTableSorter);
            setTableHeaderWidth(eventType);
            helTableSorter.setTableHeader(jEventTableTable.getTableHeader());
            setTableCellRenderer();
            jEventTableTable.invalidate();
            sWindow.setMessage(L.t("cmm.SEL.Finished"), "", "");
        }

        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e){}

        sWindow.setMessage("", "", "");
        bottomToolbarMessage.setText(" ");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the progress window while counting. For a count of zero it hides the window again.
     * checkGetParameter then rejects any From or Last range, since every bound exceeds zero.
     */
    private int loadMELEntryCount() throws Exception
    {
        int count = 0;

        sWindow.setVisible(true);
        sWindow.setMessage(L.t("cmm.SEL.Loading_MEL") + " ...", "", "");

        if (isRedfishSupported)
        {
            // the count is that of the last answer, so the manager log is read first
            utils.sendRedfishGet(ipmiInterfaceConfig, "https://" + RedfishHttpUtils.getUrlIP(ipmiInterfaceConfig.getIp())
                    + "/redfish/v1/Managers/1/LogServices/Log1/Entries/");
            count = utils.getEntryListCount();
        }
        else
        {
            // count unknown without Redfish, so no upper bound is enforced
            count = Integer.MAX_VALUE;
        }

        if (count == 0)
        {
            sWindow.setMessage("", "", "");
            sWindow.setVisible(false);
        }

        return count;
    }

    /**
     * Kept as a field on the panel so the same instance can be added to and removed from the
     * shared MessageCenter around each load.
     */
    private class EventMessageCenterObserver implements Observer
    {
        private AbstractEventPanel adaptee;

        public EventMessageCenterObserver(AbstractEventPanel adaptee)
        {
            this.adaptee = adaptee;
        }

        @Override
        public void update(Observable o, Object arg)
        {
            adaptee.handleMessageCenterObserver(o, arg);
        }
    }

    /**
     * Routes all three DocumentListener callbacks to one update method, so a single lambda can
     * serve as a listener for inserts, removals and attribute changes alike.
     */
    public interface SimpleDocumentListener extends DocumentListener
    {
        void update(DocumentEvent e);

        @Override
        default void insertUpdate(DocumentEvent e)
        {
            update(e);
        }

        @Override
        default void removeUpdate(DocumentEvent e)
        {
            update(e);
        }

        @Override
        default void changedUpdate(DocumentEvent e)
        {
            update(e);
        }
    }
}
