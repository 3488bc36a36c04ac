/*
 * Builds the main Swing window of an SNMP trap receiver and routes every user action to a
 * TrapViewController, which holds the trap data. jbInit creates and lays out the components, then
 * AfterInit creates the controller, wires the table selection listeners and starts the receiver. A
 * pair of toggle buttons switches the shared scroll pane between the SNMPv1 and SNMPv3 trap
 * tables, and swaps the filter tabs to match. Selections in the filter trees and tables are turned
 * into filter text or trap indexes for the controller. The enabled state of the start button
 * records whether the receiver is running, and each start or stop is passed to registered
 * TrapReceiverStartStopListener objects. When isIPMIViewStart is set, closing the window hides it
 * instead of stopping the receiver and exiting the JVM.
 */
package EvriVex.trap;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.trap.table.SNMPUserTableView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TrapViewFrame extends JFrame {

	/**
	 * These static flags choose the window title in getTitleText. They are shared by every
	 * instance and are read once per frame while its fields are initialized.
	 */
	static public boolean clearCube = false;
	static public boolean acer = false;
	static public boolean gateway = false;
	static public boolean boxx = false;
	static public boolean cray = false;
	static public boolean zte = false;
	static public boolean depo = false;
	static public boolean itautec = false;
	static public boolean meru = false;
	static public boolean evoc = false;

	/**
	 * Stays null until AfterInit runs, which is why the tree selection handlers check it before
	 * forwarding a filter condition.
	 */
	public TrapViewController trapViewController;
	/**
	 * Built during field initialization with a reference to this frame, before jbInit runs; the
	 * Email toolbar button opens its settings dialog.
	 */
	TrapEmail trapEmail = new TrapEmail(this);

	/**
	 * Appended to most of the title strings in getTitleText.
	 */
	String BuildSeq = "210114";
	/**
	 * Tests the flags in a fixed order, and the first true flag chooses the title. For example,
	 * with both acer and zte set, the acer title is returned. With no flag set, the final else
	 * branch gives the default title.
	 */
	private String getTitleText (){
		String title;
		if(clearCube)
			title = "IPMI Trap Receiver172.31.1.51 - Northwind Systems";
		else if(acer)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+")";
		else if(gateway)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+")";
		else if(boxx )
			title = "Alder Trap Receiver V3.00 (build "+BuildSeq+") - Alder Workstations";
		else if(cray)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+") - Birch Computing";
		else if(zte)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+") - Cedar Networks";
		else if(depo)
			title = "Dune TR - Dune Systems.";
		else if (itautec)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+") - Elm Informatics";
		else if (meru)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+") ";
		else if (evoc)
			title = "IPMI Trap Receiver V2.0 (build "+BuildSeq+") - Fjord Devices";			
		else
			title = "IPMI Trap Receiver V3.0 (build "+BuildSeq+") - Granite Servers";
		return title;
	} 
	/**
	 * Computed while fields are initialized, so the static flags must be set before the frame is
	 * constructed. Changing them later does not alter the title that AfterInit applies.
	 */
	String title = getTitleText();

	/**
	 * Static and created lazily by the first save or load, so every frame shares one chooser of
	 * each kind, and the chooser keeps the directory last visited between uses.
	 */
	static JFileChooser saveFileChooser;
	static JFileChooser openFileChooser;

	/**
	 * Set by the load worker thread and cleared in its event-thread callback, so it covers the
	 * whole load and the table switch that follows it.
	 */
	boolean isLoading = false;
	/**
	 * Replaced in AfterInit by the titled frame that shows jChartPanel.
	 */
	JFrame chartFrame = new JFrame();
	/**
	 * When true, Exit and window closing only hide this frame. When false, they stop the receiver
	 * and call System.exit.
	 */
	boolean isIPMIViewStart = false;
	/**
	 * Created only after jbInit and AfterInit succeed, so it is still null during the receiver
	 * start inside AfterInit. The start and stop handlers check for null before notifying.
	 */
	ArrayList trapReceiverStartStopListeners;
	//Construct the frame
	public TrapViewFrame() {

		// Without this mask, processWindowEvent would not be guaranteed to see window events when
		// no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// The order matters: AfterInit uses the tables, the split pane and the icon that jbInit
		// creates. An exception from either step is printed, and the rest of construction is
		// skipped, which leaves the listener list null.
		try {
			jbInit();
			AfterInit();
			trapReceiverStartStopListeners = new ArrayList();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user table view is created before the controller so that its user list can be passed to
	 * the controller immediately. The receiver is then started before the chart frame exists.
	 */
	private void AfterInit() {
		userTableView = new SNMPUserTableView();
		trapViewController = new TrapViewController(this);
		trapViewController.updateUserTable(userTableView.getUserTableList());
		jSplitPane2.setDividerLocation(150);
		jTrapV1Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTrapV3Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Column 0 holds a 1-based trap number, which is converted to the 0-based index that
		// showTrapTree expects. For example, the value 3 gives showTrapTree(0, 2), where the first
		// argument 0 means SNMPv1. Events on an empty table are ignored. When no row is selected,
		// only the lead index is reset and no tree is shown.
		jTrapV1Table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				if (jTrapV1Table.getModel().getRowCount() == 0)
					return;

				if (jTrapV1Table.getSelectedRow() < 0){
					jTrapV1Table.getSelectionModel().setLeadSelectionIndex(0);
					return;
				}
				Object tmpValue = jTrapV1Table.getModel().getValueAt(jTrapV1Table.getSelectedRow(),0);
				trapViewController.showTrapTree(0, Integer.parseInt(tmpValue+"")-1);
			}
		});
		// Same handling as the SNMPv1 listener, but passes version 1 so that the controller reads
		// from its SNMPv3 trap list.
		jTrapV3Table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				if (jTrapV3Table.getModel().getRowCount() == 0)
					return;

				if (jTrapV3Table.getSelectedRow() < 0){
					jTrapV3Table.getSelectionModel().setLeadSelectionIndex(0);
					return;
				}
				Object tmpValue = jTrapV3Table.getModel().getValueAt(jTrapV3Table.getSelectedRow(),0);
				trapViewController.showTrapTree(1, Integer.parseInt(tmpValue+"")-1);
			}
		});

		// Starts the receiver as if the Start button had been pressed. The listener list does not
		// exist yet, so no start/stop listener is told about this first start.
		jStartButton_actionPerformed(null);
		jChartComboBox.addItem("Sender Bar Chart");
		jChartComboBox.addItem("Sender Pie Chart");

		// The chart window takes over jChartPanel as its content pane. It is shown only through
		// jChartButton_actionPerformed, which centres it on the screen.
		chartFrame = new JFrame("Chart");
		chartFrame.setContentPane(jChartPanel);

		chartFrame.setSize(new Dimension(500,400));
		chartFrame.setIconImage(imageTrapIcon.getImage());

		// The column model must already hold at least four columns at this point, or getColumn
		// throws. Equal preferred widths of 10 let the table's resize mode share the extra width
		// evenly among these columns.
		jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(10);
		jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(10);

		jChartButton.setVisible(false);
		// Replaces the placeholder title set in jbInit with the one computed from the static
		// flags.
		setTitle(title);
		setIconImage(imageTrapIcon.getImage());
	}

	//Component initialization
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	ImageIcon imageSave;
	ImageIcon imageLoad;
	ImageIcon imageStart;
	ImageIcon imageStop;
	ImageIcon imageClear;
	ImageIcon imageEmail;
	ImageIcon imageTrapIcon;
	ImageIcon imageChart;
	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuPreferences = new JMenuItem();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JToolBar jToolBar = new JToolBar();
	/**
	 * Both buttons belong to one ButtonGroup, so only one can be selected at a time. The selected
	 * button decides which table and filter tabs are shown, and which file filter the save and
	 * load choosers preselect.
	 */
	JToggleButton trapV1ToggleButton = new JToggleButton("SNMPv1");
	JToggleButton trapV3ToggleButton = new JToggleButton("SNMPv3");
	ButtonGroup group = new ButtonGroup();

	/**
	 * Stays null until AfterInit. It is the component shown inside the Preferences dialog.
	 */
	SNMPUserTableView userTableView = null;
	JLabel statusBar = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1;
	JPanel jMainPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * jSplitPane1 splits the window left and right. Its left side holds jSplitPane2, which puts
	 * the filter tabs above the trap structure tree.
	 */
	JSplitPane jSplitPane1 = new JSplitPane();
	JSplitPane jSplitPane2 = new JSplitPane();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	/**
	 * Laid out here, but shown only inside chartFrame, which becomes its parent in AfterInit.
	 */
	JPanel jChartPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JTabbedPane jTabbedPane = new JTabbedPane();
	JPanel jSenderPanel = new JPanel();
	JPanel jCommunityPanel = new JPanel();
	JPanel jSensorPanel = new JPanel();
	/**
	 * These four SNMPv3 filter panels are not added to the tabbed pane by jbInit. setTebPane swaps
	 * them in when the SNMPv3 view is selected.
	 */
	JPanel jPanelSNMPv3Sender = new JPanel();
	JPanel jPanelUsername = new JPanel();
	JPanel jPanelSensorName = new JPanel();
	JPanel jPanelSenosrType = new JPanel();
	BorderLayout borderLayoutSender = new BorderLayout();
	BorderLayout borderLayoutCommunity = new BorderLayout();
	BorderLayout borderLayoutSensor = new BorderLayout();
	BorderLayout borderLayoutSNMPv3Sender = new BorderLayout();
	BorderLayout borderLayoutUsername = new BorderLayout();
	BorderLayout borderLayoutSensorName = new BorderLayout();
	BorderLayout borderLayoutSenderType = new BorderLayout();
	JScrollPane jScrollPaneSender = new JScrollPane();
	JScrollPane jScrollPaneCommunity = new JScrollPane();
	JScrollPane jScrollPaneSensor = new JScrollPane();
	JScrollPane jScrollPaneSenderV3 = new JScrollPane();
	JScrollPane jScrollPaneUsername = new JScrollPane();
	JScrollPane jScrollPaneSensorName = new JScrollPane();
	JScrollPane jScrollPaneSensorType = new JScrollPane();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JScrollPane jTrapTreeScrollPane = new JScrollPane();
	JPanel jPanel4 = new JPanel();
	/**
	 * Shows the fields of the trap selected in whichever table is visible. Its contents are filled
	 * through showTrapTree and emptied through clearTrapTree.
	 */
	JTree jTrapTree = new JTree();
	JTree jSenderTree = new JTree();
	JTree jCommunityTree = new JTree();
	JTree jSensorTree = new JTree();
	JTree jTreeSenderV3 = new JTree();
	JTree jTreeUsername = new JTree();
	JTree jTreeSensorType = new JTree();
	JTree jTreeSensorName = new JTree();

	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout11 = new BorderLayout();
	JScrollPane jScrollPane6 = new JScrollPane();
	/**
	 * Both trap tables share jScrollPane6, and only one is its view at any time. The SNMPv1 table
	 * is the view at first.
	 */
	JTable jTrapV1Table = new JTable();
	public JTable jTrapV3Table = new JTable();
	JButton jSaveButton = new JButton();
	JButton jLoadButton = new JButton();
	JButton jStartButton = new JButton();
	JButton jStopButton = new JButton();

	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout12 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout13 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout14 = new BorderLayout();
	JLabel jLabel2 = new JLabel();

	int count = 0;
	JToolBar jToolBar1 = new JToolBar();
	JLabel jFilterLabel = new JLabel();
	JButton jclear2Button = new JButton();
	JButton JEmailButton = new JButton();
	/**
	 * These defaults are overwritten by the path chosen in the save or load dialog before either
	 * is used.
	 */
	String saveFilename = "c:\\snmp.pet";
	String loadFilename = "c:\\snmp.pet";

	JLabel jEmailBar = new JLabel();

	JPanel jPanel8 = new JPanel();
	JPanel jChart1Panel = new JPanel();
	JComboBox jChartComboBox = new JComboBox<>();
	BorderLayout borderLayout15 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	JButton jDrawChartButton = new JButton();
	JButton jChartButton = new JButton();
	JButton jNoFilterButton = new JButton();

	/**
	 * Loads the toolbar and menu icons from resources that sit beside this class. It then
	 * configures every component and assembles the layout: the toolbar at the top, the split panes
	 * in the centre and the status bar at the bottom.
	 */
	private void jbInit() throws Exception {

		image1 = new ImageIcon(TrapViewFrame.class.getResource("openFile.png"));
		image2 = new ImageIcon(TrapViewFrame.class.getResource("closeFile.png"));
		image3 = new ImageIcon(TrapViewFrame.class.getResource("help.png"));
		imageSave = new ImageIcon(TrapViewFrame.class.getResource("Save24.gif"));
		imageLoad = new ImageIcon(TrapViewFrame.class.getResource("Open24.gif"));
		imageStart = new ImageIcon(TrapViewFrame.class.getResource("Play24.gif"));
		imageStop = new ImageIcon(TrapViewFrame.class.getResource("Stop24.gif"));
		imageClear = new ImageIcon(TrapViewFrame.class.getResource("Delete24.gif"));
		imageEmail = new ImageIcon(TrapViewFrame.class.getResource("SendMail24.gif"));
		imageTrapIcon = new ImageIcon(TrapViewFrame.class.getResource("Middle.gif"));
		imageChart = new ImageIcon(TrapViewFrame.class.getResource("RowDelete24.gif"));
		contentPane = (JPanel)this.getContentPane();
		titledBorder1 = new TitledBorder("");
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(800, 600));
		this.setTitle("Frame Title");
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		statusBar.setOpaque(false);
		statusBar.setRequestFocusEnabled(true);
		statusBar.setVerifyInputWhenFocusTarget(true);
		statusBar.setText("  ");
		// Visible texts are looked up through L.t by key, so the labels follow whatever resource L
		// loads.
		jMenuFile.setText(L.t("trap.frame.File"));
		jMenuPreferences.setText(L.t("trap.frame.Preferences"));
		jMenuPreferences.setIcon(new ImageIcon(TrapViewFrame.class.getResource("preferences_16.png")));
		// Opens the modal SNMPv3 user table editor described in jMenuItemActionPreference.
		jMenuPreferences.addActionListener(event -> jMenuItemActionPreference());

		jMenuFileExit.setText(L.t("trap.frame.Exit"));
		jMenuFileExit.addActionListener(new TrapViewFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText(L.t("trap.frame.Help"));
		jMenuHelpAbout.setIcon(new ImageIcon(TrapViewFrame.class.getResource("help.png")));
		jMenuHelpAbout.setText(L.t("trap.frame.About"));
		jMenuHelpAbout.addActionListener(new TrapViewFrame_jMenuHelpAbout_ActionAdapter(this));
		jMainPanel.setLayout(borderLayout2);
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setMinimumSize(new Dimension(1, 294));
		jSplitPane2.setContinuousLayout(true);
		jSplitPane2.setDividerSize(6);
		jSplitPane2.setOneTouchExpandable(false);
		jSplitPane1.setOpaque(true);
		jSplitPane1.setContinuousLayout(true);
		jSplitPane1.setOneTouchExpandable(true);
		jSplitPane1.setDividerSize(6);
		jSplitPane1.setOneTouchExpandable(false);
		jPanel1.setLayout(borderLayout3);
		jPanel2.setMinimumSize(new Dimension(1, 1));
		jPanel2.setLayout(borderLayout4);
		jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		jTabbedPane.setOpaque(false);
		jTabbedPane.setRequestFocusEnabled(true);
		jSenderPanel.setLayout(borderLayoutSender);
		jCommunityPanel.setLayout(borderLayoutCommunity);
		jSensorPanel.setLayout(borderLayoutSensor);
		jPanelSNMPv3Sender.setLayout(borderLayoutSNMPv3Sender);
		jPanelUsername.setLayout(borderLayoutUsername);
		jPanelSensorName.setLayout(borderLayoutSensorName);
		jPanelSenosrType.setLayout(borderLayoutSenderType);

		jPanel3.setLayout(borderLayout8);
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setLayout(borderLayout13);
		jChartPanel.setLayout(borderLayout9);
		jPanel5.setLayout(borderLayout11);
		// Save starts disabled, like Clear below; clearJTable disables both again after the traps
		// are cleared.
		jSaveButton.setEnabled(false);
		jSaveButton.setMaximumSize(new Dimension(70, 51));
		jSaveButton.setPreferredSize(new Dimension(70,51));
		jSaveButton.setMinimumSize(new Dimension(51, 51));
		jSaveButton.setToolTipText(L.t("trap.frame.Save_Trap_to_File"));
		jSaveButton.setHorizontalAlignment(SwingConstants.CENTER);
		jSaveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jSaveButton.setIcon(imageSave);
		jSaveButton.setText(L.t("trap.frame.Save"));
		jSaveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jSaveButton.addActionListener(new TrapViewFrame_jSaveButton_actionAdapter(this));
		jLoadButton.setMaximumSize(new Dimension(70,51));
		jLoadButton.setPreferredSize(new Dimension( 70 , 51));
		jLoadButton.setMinimumSize(new Dimension(51 , 51 ));
		jLoadButton.setToolTipText(L.t("trap.frame.Load_traps_from_File"));
		jLoadButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jLoadButton.setIcon(imageLoad);
		jLoadButton.setText(L.t("trap.frame.Load"));
		jLoadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jLoadButton.addActionListener(new TrapViewFrame_jLoadButton_actionAdapter(this));
		jStartButton.setMaximumSize(new Dimension( 70 , 51));
		jStartButton.setPreferredSize(new Dimension( 70 , 51));
		jStartButton.setMinimumSize(new Dimension(51, 51));
		jStartButton.setToolTipText(L.t("trap.frame.Start_Trap_Receiver"));
		jStartButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jStartButton.setIcon(imageStart);
		jStartButton.setMnemonic('0');
		jStartButton.setText(L.t("trap.frame.Start"));
		jStartButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jStartButton.addActionListener(new TrapViewFrame_jStartButton_actionAdapter(this));
		jStopButton.setIcon(imageStop);
		// Stop stays disabled until a start succeeds, because the start and stop handlers keep
		// these two buttons in opposite states.
		jStopButton.setEnabled(false);
		jStopButton.setMaximumSize(new Dimension(70 , 51));
		jStopButton.setPreferredSize(new Dimension(70,51 ));
		jStopButton.setMinimumSize(new Dimension(51,51 )) ;

		jStopButton.setToolTipText(L.t("trap.frame.Stop_Trap_Receiver"));
		jStopButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jStopButton.setText(L.t("trap.frame.Stop"));
		jStopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jStopButton.addActionListener(new TrapViewFrame_jStopButton_actionAdapter(this));
		jPanel6.setLayout(borderLayout12);
		jPanel3.setMinimumSize(new Dimension(1, 1));
		jTrapV1Table.addKeyListener(new TrapViewFrame_jTrapTable_keyAdapter(this));
		jTrapV1Table.addMouseListener(new TrapViewFrame_jTrapTable_mouseAdapter(this));
		jLabel1.setBackground(Color.blue);
		jLabel1.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel1.setForeground(Color.blue);
		jLabel1.setToolTipText("");
		jLabel1.setVerifyInputWhenFocusTarget(true);
		jLabel1.setText("  "+L.t("trap.frame.Trap_Structure"));
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setLayout(borderLayout14);
		jLabel2.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel2.setForeground(Color.blue);
		jLabel2.setToolTipText("");
		jLabel2.setText("  "+L.t("trap.frame.Category"));
		// The SNMPv1 trees use adapter classes. The SNMPv3 trees pass a fixed index from 0 to 3,
		// which jTreeValueChanged maps back to the tree and passes to the controller as the filter
		// slot.
		jSenderTree.addTreeSelectionListener(new TrapViewFrame_jSenderTree_treeSelectionAdapter(this));
		jCommunityTree.addTreeSelectionListener(new TrapViewFrame_jCommunityTree_treeSelectionAdapter(this));
		jSensorTree.addTreeSelectionListener(new TrapViewFrame_jSensorTree_treeSelectionAdapter(this));
		jTreeSenderV3.addTreeSelectionListener(event -> jTreeValueChanged(event, 0));
		jTreeUsername.addTreeSelectionListener(event -> jTreeValueChanged(event, 1));
		jTreeSensorType.addTreeSelectionListener(event -> jTreeValueChanged(event, 2));
		jTreeSensorName.addTreeSelectionListener(event -> jTreeValueChanged(event, 3));
		jToolBar1.setFloatable(false);
		jFilterLabel.setBorder(BorderFactory.createEtchedBorder());
		jFilterLabel.setText(" ");
		jclear2Button.setEnabled(false);
		jclear2Button.setMaximumSize(new Dimension(70,51));
		jclear2Button.setPreferredSize(new Dimension(70, 51));
		jclear2Button.setMinimumSize(new Dimension(51, 51));
		jclear2Button.setToolTipText(L.t("trap.frame.Clear_all_Traps"));
		jclear2Button.setHorizontalTextPosition(SwingConstants.CENTER);
		jclear2Button.setIcon(imageClear);
		jclear2Button.setText(L.t("trap.frame.Clear"));
		jclear2Button.setVerticalTextPosition(SwingConstants.BOTTOM);
		jclear2Button.addActionListener(new TrapViewFrame_jclear2Button_actionAdapter(this));
		JEmailButton.setMaximumSize(new Dimension(80,51));
		JEmailButton.setPreferredSize(new Dimension(80,51));
		JEmailButton.setMinimumSize(new Dimension(51,51));
		JEmailButton.setToolTipText(L.t("trap.frame.Email_when_receiving_trap"));
		JEmailButton.setHorizontalTextPosition(SwingConstants.CENTER);
		JEmailButton.setIcon(imageEmail);
		JEmailButton.setText(L.t("trap.frame.Email"));
		JEmailButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		JEmailButton.addActionListener(new TrapViewFrame_JEmailButton_actionAdapter(this));
		jEmailBar.setBorder(BorderFactory.createEtchedBorder());
		jEmailBar.setPreferredSize(new Dimension(200, 4));
		jEmailBar.setRequestFocusEnabled(true);
		jEmailBar.setText("");
		jPanel8.setLayout(borderLayout15);
		jChart1Panel.setBorder(null);
		jPanel8.setBorder(BorderFactory.createEtchedBorder());
		jDrawChartButton.setText("Draw");
		jDrawChartButton.addActionListener(new TrapViewFrame_jDrawChartButton_actionAdapter(this));
		jChartButton.setEnabled(false);
		jChartButton.setMaximumSize(new Dimension(70,51));
		jChartButton.setPreferredSize(new Dimension(70,51));
		jChartButton.setMinimumSize(new Dimension(51,51));
		jChartButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jChartButton.setText("Chart");
		jChartButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		jChartButton.addActionListener(new TrapViewFrame_jChartButton_actionAdapter(this));
		jChartButton.setIcon(imageChart);
		jChartPanel.setEnabled(false);
		jNoFilterButton.setAlignmentY((float) 0.5);
		jNoFilterButton.setVerifyInputWhenFocusTarget(true);
		jNoFilterButton.setText("  "+L.t("trap.frame.All")+"  ");
		jNoFilterButton.addActionListener(new TrapViewFrame_jNoFilterButton_actionAdapter(this));
		// Toolbar order: receiver control, file actions, clear, email and chart, then a separator
		// before the SNMP version toggles.
		jToolBar.add(jStartButton, null);
		jToolBar.add(jStopButton, null);
		jToolBar.add(jSaveButton, null);
		jToolBar.add(jLoadButton, null);
		jToolBar.add(jclear2Button, null);
		jToolBar.add(JEmailButton, null);
		jToolBar.add(jChartButton,null);
		JSeparator jt = new JSeparator(SwingConstants.VERTICAL);
		jToolBar.add(jt,null);
		jToolBar.add(trapV1ToggleButton, null);
		jToolBar.add(trapV3ToggleButton, null);
		trapV1ToggleButton.setMaximumSize(new Dimension(70,51));
		trapV1ToggleButton.setPreferredSize(new Dimension(70, 51));
		trapV1ToggleButton.setMinimumSize(new Dimension(51, 51));
		trapV3ToggleButton.setMaximumSize(new Dimension(70, 51));
		trapV3ToggleButton.setPreferredSize(new Dimension(70, 51));
		trapV3ToggleButton.setMinimumSize(new Dimension(51, 51));
		group.add(trapV1ToggleButton);
                group.add(trapV3ToggleButton);

		// Selected before the action listeners are attached, and setSelected fires no ActionEvent
		// anyway, so no table switch runs during construction.
		trapV1ToggleButton.setSelected(true);
		trapV1ToggleButton.addActionListener(event -> toggleButtonSelectedListener(event));
		trapV3ToggleButton.addActionListener(event -> toggleButtonSelectedListener(event));

		jMenuFile.add(jMenuPreferences);
		jMenuFile.add(new JSeparator());
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);
		contentPane.add(jToolBar, BorderLayout.NORTH);
		contentPane.add(jMainPanel, BorderLayout.CENTER);
		jMainPanel.add(jSplitPane1, BorderLayout.CENTER);
		// The string constraints "left", "right", "top" and "bottom" tell JSplitPane which side
		// each component goes on.
		jSplitPane1.add(jSplitPane2, "left");
		jSplitPane2.add(jPanel2, "top");
		jPanel2.add(jTabbedPane, BorderLayout.CENTER);
		jTabbedPane.add(jSenderPanel, L.t("trap.frame.Sender"));
		jTabbedPane.add(jCommunityPanel, L.t("trap.frame.Community"));
		jTabbedPane.add(jSensorPanel, L.t("trap.frame.Sensor"));
		jSenderPanel.add(jScrollPaneSender, BorderLayout.CENTER);
		jCommunityPanel.add(jScrollPaneCommunity, BorderLayout.CENTER);
		jSensorPanel.add(jScrollPaneSensor, BorderLayout.CENTER);
		jPanelSNMPv3Sender.add(jScrollPaneSenderV3,BorderLayout.CENTER);
		jPanelUsername.add(jScrollPaneUsername,BorderLayout.CENTER);
		jPanelSensorName.add(jScrollPaneSensorName,BorderLayout.CENTER);
		jPanelSenosrType.add(jScrollPaneSensorType,BorderLayout.CENTER);

		jSplitPane1.add(jPanel1, "right");
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jChartPanel.add(jPanel8,BorderLayout.CENTER);
		jPanel8.add(jChart1Panel, BorderLayout.CENTER);
		jPanel8.add(jPanel9, BorderLayout.NORTH);
		jPanel9.add(jChartComboBox, null);
		jPanel9.add(jDrawChartButton, null);
		jPanel2.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(jLabel2, BorderLayout.CENTER);
		jPanel7.add(jToolBar1, BorderLayout.EAST);
		jToolBar1.add(jNoFilterButton, null);
		jSplitPane2.add(jPanel3, "bottom");
		jPanel3.add(jTrapTreeScrollPane, BorderLayout.CENTER);
		jTrapTreeScrollPane.getViewport().add(jTrapTree, null);
		jPanel3.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jLabel1, BorderLayout.CENTER);
		jScrollPaneSender.getViewport().add(jSenderTree, null);
		jScrollPaneCommunity.getViewport().add(jCommunityTree, null);
		jScrollPaneSensor.getViewport().add(jSensorTree, null);
		jScrollPaneSenderV3.getViewport().add(jTreeSenderV3, null);
		jScrollPaneUsername.getViewport().add(jTreeUsername, null);
		jScrollPaneSensorName.getViewport().add(jTreeSensorType,null);
		jScrollPaneSensorType.getViewport().add(jTreeSensorName, null);

		contentPane.add(jPanel6, BorderLayout.SOUTH);

		jPanel6.add(statusBar, BorderLayout.CENTER);
		jPanel6.add(jEmailBar, BorderLayout.EAST);
		jPanel5.add(jScrollPane6, BorderLayout.CENTER);
		jPanel5.add(jFilterLabel, BorderLayout.SOUTH);
		// The SNMPv1 table is placed in the viewport first, matching the initially selected SNMPv1
		// toggle.
		jScrollPane6.getViewport().add(jTrapV1Table, null);

		// jSplitPane2's divider is set again to 150 in AfterInit, after the frame has been fully
		// assembled.
		jSplitPane2.setDividerLocation(100);
		jSplitPane1.setDividerLocation(200);
	}

    /**
     * Clicking the toggle that is already selected still fires an action, so the table switch and
     * the tree refresh run again.
     */
    private void toggleButtonSelectedListener(ActionEvent actionEvent) {
        if(actionEvent.getSource().equals(trapV1ToggleButton)){
            updateJTable(0);
        }else if(actionEvent.getSource().equals(trapV3ToggleButton)){
            updateJTable(1);
        }
    }
    
    /**
     * JViewport holds a single view, so adding a table replaces the other one. The tabs are then
     * rebuilt and the structure tree is refreshed. A version other than 0 or 1 skips every branch
     * and only resets the filter message.
     */
    private void updateJTable(int version){
        if(version==0){
            jScrollPane6.getViewport().add(jTrapV1Table);
            setTebPane(0);
            if ( jTrapV1Table.getRowCount() > 0) {
			int index = 0;
			// With no selection, trap index 0 is shown. Otherwise the 1-based number in
			// column 0 is converted, as in the selection listeners.
			if (jTrapV1Table.getSelectedRow() >= 0){
				Object tmpValue = jTrapV1Table.getModel().getValueAt(jTrapV1Table.getSelectedRow(),0);
				index = Integer.parseInt(tmpValue+"")-1;
			}
			// Shows the selected trap, or trap index 0 when nothing is selected. For example, a
			// selected row whose column 0 holds 5 gives index 4.
			trapViewController.showTrapTree(0, index);
		}  else
			trapViewController.clearTrapTree();
        }
        else if(version==1){
            jScrollPane6.getViewport().add(jTrapV3Table);
            setTebPane(1);
            if ( jTrapV3Table.getRowCount() > 0) {
			int index = 0;
			if (jTrapV3Table.getSelectedRow() >= 0){
				Object tmpValue = jTrapV3Table.getModel().getValueAt(jTrapV3Table.getSelectedRow(),0);
				index = Integer.parseInt(tmpValue+"")-1;
			}
			trapViewController.showTrapTree(1, index);
		} else
			trapViewController.clearTrapTree();
        }
        // Runs for every version value, including the negative value passed after a failed load.
        trapViewController.resetFilterConditionMessage();
    }
    
    /**
     * Any version other than 0 builds the four SNMPv3 tabs. The tree selections inside the removed
     * panels are left as they were.
     */
    private void setTebPane(int version){
        this.jTabbedPane.removeAll();
        if(version==0){
            this.jTabbedPane.add(jSenderPanel, L.t("trap.frame.Sender"));
            this.jTabbedPane.add(jCommunityPanel, L.t("trap.frame.Community"));
            this.jTabbedPane.add(jSensorPanel, L.t("trap.frame.Sensor"));
        }else{
            this.jTabbedPane.add(jPanelSNMPv3Sender,L.t("trap.frame.Sender"));
            this.jTabbedPane.add(jPanelUsername,L.t("trap.frame.Username"));
            this.jTabbedPane.add(jPanelSensorName,L.t("trap.frame.SensorType"));
            this.jTabbedPane.add(jPanelSenosrType,L.t("trap.frame.SensorName"));
        }
    }
    
    public SNMPUserTableView getUserTableView() {
		return userTableView;
	}
	/**
	 * ArrayList allows duplicates, so a listener added twice is notified twice. Removing it takes
	 * out only its first occurrence.
	 */
	public void addTrapReceiverStartStopListener( TrapReceiverStartStopListener l ) {
		trapReceiverStartStopListeners.add(l);
	}
	public void removeTrapReceiverStartStopListener( TrapReceiverStartStopListener l ) {
		trapReceiverStartStopListeners.remove(l);
	}

	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// The receiver is stopped before System.exit, giving it a chance to release its resources
		// first.
		if ( isIPMIViewStart )
			this.setVisible(false);
		else {
		trapViewController.receiver.stopReceiver();
		System.exit(0);
	}
	}

	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// Centres the dialog over the frame. For example, an 800x600 frame at (100,50) with a
		// 300x200 dialog puts the dialog at (350,250). The size is taken from the preferred size
		// before pack, and show blocks because the dialog is modal.
		TrapViewFrame_AboutBox dlg = new TrapViewFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The superclass is called first so that registered window listeners and the default close
		// operation still run. The closing case is then handled by hiding or by the Exit handler.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (isIPMIViewStart )
			this.setVisible(false);
		else {
			jMenuFileExit_actionPerformed(null);
		}
		}
	}

	/**
	 * On success, Start is disabled and Stop is enabled, which is what isReceiverStart reads
	 * later. On failure, only the status text changes and both buttons keep their state.
	 */
	void jStartButton_actionPerformed(ActionEvent e) {
		if ( trapViewController.startReceiver() ) {
			statusBar.setText(L.t("trap.frame.Trap_Receiver_started"));
			jStartButton.setEnabled(false);
			jStopButton.setEnabled(true);
		} else {
			JOptionPane DialogPopUp = new JOptionPane();
			statusBar.setText(L.t("trap.frame.Trap_Receiver_cannot_start"));
		}
		// When embedded in the main application, that application's toolbar is asked to refresh
		// its trap button. This step is skipped if no instance exists.
		if ( isIPMIViewStart ) {
			if (EvriVex_2.getInstance() != null)
				EvriVex_2.getInstance().toolbar.setTrapButtonStatus();
		}
			
		// Listeners receive true after every start attempt, whatever startReceiver returned.
		if ( trapReceiverStartStopListeners != null ) {
			Iterator iter = trapReceiverStartStopListeners.iterator();
			while( iter.hasNext() )	{
				TrapReceiverStartStopListener eachListener = (TrapReceiverStartStopListener) iter.next();
				eachListener.action(true);
			}			
		}
	}

	/**
	 * Always resets the buttons to the stopped state, whatever the controller's stop did.
	 */
	void jStopButton_actionPerformed(ActionEvent e) {
		trapViewController.stopreceiver();
		jStartButton.setEnabled(true);
		jStopButton.setEnabled(false);
		statusBar.setText(L.t("trap.frame.Trap_Receiver_stoped"));
		if ( isIPMIViewStart ) {
			if (EvriVex_2.getInstance() != null)
				EvriVex_2.getInstance().toolbar.setTrapButtonStatus();
		}
		if ( trapReceiverStartStopListeners != null ) {
			Iterator iter = trapReceiverStartStopListeners.iterator();
			while( iter.hasNext() )	{
				TrapReceiverStartStopListener eachListener = (TrapReceiverStartStopListener) iter.next();
				eachListener.action(false);
			}			
		}
	}

	void jTrapTable_mouseClicked(MouseEvent e) {

	}

	void jTrapTable_keyTyped(KeyEvent e) {
	}

	/**
	 * The chooser preselects the filter that matches the visible version, but the format is
	 * decided by the filter active when the dialog is approved.
	 */
	void jSaveButton_actionPerformed(ActionEvent e) {

		if ( saveFileChooser == null ) {
			saveFileChooser = new JFileChooser();
			saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			saveFileChooser.setCurrentDirectory(new File(System.getProperty("user.dir") + "\\"));
			saveFileChooser.resetChoosableFileFilters();
			saveFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv1 Raw file (*.pet)", "pet"));
			saveFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv3 Raw file (*.petv3)", "petv3"));
		}
		// index 0 is the accept-all filter, 1 is SNMPv1, 2 is SNMPv3
		saveFileChooser.setFileFilter(
				saveFileChooser.getChoosableFileFilters()[(trapV1ToggleButton.isSelected() ? 1 : 2)]);
		if (saveFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The accept-all filter's description does not contain "SNMPv1", so saving with it
			// selected writes the SNMPv3 format.
			boolean isSNMPv1 = saveFileChooser.getFileFilter().getDescription().contains("SNMPv1");
			String absolutePath = saveFileChooser.getSelectedFile().getPath();
			saveFilename = absolutePath;
			if ( isSNMPv1 ) {
				// "traps" becomes "traps.pet"; a name already ending in ".pet" is kept.
				if ( !absolutePath.toLowerCase().endsWith(".pet") )
					saveFilename = saveFilename + ".pet";
			} else {
				// The check is only on the ending, so "traps.pet" saved as SNMPv3 becomes
				// "traps.pet.petv3".
				if ( !absolutePath.toLowerCase().endsWith(".petv3") )
					saveFilename = saveFilename + ".petv3";
			}
			statusBar.setText(L.t("trap.frame.saving_file"));
			// An empty table for the chosen format replaces the "saving" text with a message and
			// writes nothing.
			if (isSNMPv1 && jTrapV1Table.getModel().getRowCount() == 0) {
                            statusBar.setText(L.t("trap.frame.No_Trap_V1"));
                        } else if (!isSNMPv1 && jTrapV3Table.getModel().getRowCount() == 0) {
                            statusBar.setText(L.t("trap.frame.No_Trap_V3"));
                        } else {
                            // The file is written off the event thread, and the status bar shows
                            // the result once save returns.
                            new Thread(() -> {
                                boolean isSuccess = trapViewController.save(saveFilename,isSNMPv1);
                                statusBar.setText(isSuccess? L.t("trap.frame.file") + " \"" + saveFilename + "\" " + L.t("trap.frame.saved") : L.t("trap.frame.save_failed"));
                            }).start();
			}

		}

	}


	/**
	 * Loading clears the current traps through initialUI and then reads the file on a worker
	 * thread. The controller's return value is 0 for an SNMPv1 file, greater than 0 for SNMPv3 and
	 * negative on failure.
	 */
	void jLoadButton_actionPerformed(ActionEvent e) {

		if ( openFileChooser == null ) {
			openFileChooser = new JFileChooser();
			openFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			openFileChooser.setCurrentDirectory(new File(System.getProperty("user.dir") + "\\"));
			openFileChooser.resetChoosableFileFilters();
			openFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv1 Raw file (*.pet)", "pet"));
			openFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("SNMPv3 Raw file (*.petv3)", "petv3"));
		}
		openFileChooser.setFileFilter(
				openFileChooser.getChoosableFileFilters()[(trapV1ToggleButton.isSelected() ? 1 : 2)]);

		if (openFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			loadFilename = openFileChooser.getSelectedFile().getPath();
			
			statusBar.setText(L.t("trap.frame.loading_file"));
			new Thread(){
				public void run () {
					isLoading = true;
					trapViewController.initialUI();
					int loadedVersion = trapViewController.load(loadFilename);
					// Updates to the status bar, the toggles and the table are posted to the event
					// thread after load returns.
					SwingUtilities.invokeLater(() -> {
					statusBar.setText( loadedVersion >= 0 ? L.t("trap.frame.file") + " \"" + loadFilename + "\" " + L.t("trap.frame.loaded") : L.t("trap.frame.load_failed"));
					// setSelected fires no ActionEvent, so the table is switched by the explicit
					// updateJTable call. On failure the toggles are kept and updateJTable, given
					// a negative version, only resets the filter message.
					if ( loadedVersion == 0 )
						trapV1ToggleButton.setSelected(true);
					else if ( loadedVersion > 0 )
						trapV3ToggleButton.setSelected(true);
					updateJTable(loadedVersion);							
					isLoading = false;
					});
				}
			}.start();

		}
	}

	/**
	 * Shows the SNMPv3 user table in a modal OK/Cancel dialog. OK saves the table and decodes the
	 * SNMPv3 traps again with the new users. Cancel, or closing the dialog, reloads the table to
	 * drop the edits. The OK and Cancel work runs on a separate thread.
	 */
	private void jMenuItemActionPreference() {
		final int OK = 0;
		final ImageIcon icon = new ImageIcon(TrapViewFrame.class.getResource("preferences_16.png"));
		JOptionPane optionPane = new JOptionPane(userTableView, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dlg = optionPane.createDialog(this, L.t("trap.frame.SNMPV3_Trap_User_Table"));
		dlg.setIconImage(icon.getImage());
		dlg.setVisible(true);
		dlg.dispose();
		Object selectOption=optionPane.getValue();
		if(selectOption!=null){
			// The value is OK_OPTION (0) or CANCEL_OPTION from JOptionPane, and the local constant
			// OK stands for 0.
			final int option=(Integer)selectOption;
			new Thread(() -> {
                        if(option==OK){
                            userTableView.save();
                            trapViewController.decodeSNMPv3Trap(false);
                        }else
                            userTableView.load();
                    }).start();
		}else{
			userTableView.load();
		}
	}


	/**
	 * Maps index 0 to the sender tree, 1 to username, 2 to sensor type and 3 to sensor name. The
	 * selected node's text is passed to the controller as the filter for that slot, and the "All"
	 * node becomes the wildcard "*". Any other index, a missing controller or an empty selection
	 * returns without filtering.
	 */
	private void jTreeValueChanged(TreeSelectionEvent e, int treeIndex) {
		JTree tree = null;
		if ( treeIndex == 0 )
			tree = jTreeSenderV3;
		else if ( treeIndex == 1)
			tree = jTreeUsername;
		else if ( treeIndex == 2 )
			tree = jTreeSensorType;
		else if (treeIndex ==3 )
			tree = jTreeSensorName;

		if (trapViewController == null)
			return;

		if (tree == null)
			return;

		if (tree != null && !(tree.getSelectionPath() != null))
			return;

		String text = ((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent()).getUserObject().toString();
		if (text.equals(L.t("trap.frame.All"))) {
			text = "*";
		}
		trapViewController.setSenderV3Condition(text, treeIndex);
	}

	/**
	 * The SNMPv1 sender filter. Its text follows the same "All" to "*" rule as the SNMPv3 trees.
	 */
	void jSenderTree_valueChanged(TreeSelectionEvent e) {

		if (trapViewController == null)
			return;

		if (jSenderTree.getSelectionPath() == null)
			return;

		String text = ((DefaultMutableTreeNode)jSenderTree.getSelectionPath().getLastPathComponent()).getUserObject().toString();

		if (text.equals(L.t("trap.frame.All"))) {
			text = "*";
		}
		trapViewController.setSenderCondition(text);
	}

	/**
	 * The SNMPv1 community filter, with the same null checks and wildcard mapping as the sender
	 * tree.
	 */
	void jCommunityTree_valueChanged(TreeSelectionEvent e) {

		if (trapViewController == null)
			return;

		if (jCommunityTree.getSelectionPath() == null)
			return;

		String text = ((DefaultMutableTreeNode)jCommunityTree.getSelectionPath().getLastPathComponent()).getUserObject().toString();
		if (text.equals(L.t("trap.frame.All"))) {
			text = "*";
		}
		trapViewController.setCommunityCondition(text);
	}

	/**
	 * The SNMPv1 sensor filter, with the same null checks and wildcard mapping as the sender tree.
	 */
	void jSensorTree_valueChanged(TreeSelectionEvent e) {

		if (trapViewController == null)
			return;

		if (jSensorTree.getSelectionPath() == null)
			return;
		String text = ((DefaultMutableTreeNode)jSensorTree.getSelectionPath().getLastPathComponent()).getUserObject().toString();
		if (text.equals(L.t("trap.frame.All"))) {
			text = "*";
		}
		trapViewController.setSensorCondition(text);
	}

	/**
	 * Selecting each root fires that tree's selection listener, which passes the root's text to
	 * the controller as its filter condition.
	 */
	void jButton6_actionPerformed(ActionEvent e) {
		jSenderTree.setSelectionPath(new TreePath(jSenderTree.getModel().getRoot()));
		jCommunityTree.setSelectionPath(new TreePath(jCommunityTree.getModel().getRoot()));
		jSensorTree.setSelectionPath(new TreePath(jSensorTree.getModel().getRoot()));
	}

	/**
	 * Nothing is cleared unless the user answers Yes.
	 */
	void jclear2Button_actionPerformed(ActionEvent e) {
		if ( JOptionPane.showConfirmDialog( this, L.t("trap.frame.Are_you_sure_to_clear_all_the_traps"),
				L.t("trap.frame.Confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			clearJTable();
		}

	}

	/**
	 * Also called from outside this class. It resets the controller's views and disables Save and
	 * Clear, because no traps remain.
	 */
	public void clearJTable(){
		trapViewController.initialUI();
		jclear2Button.setEnabled(false);
		jSaveButton.setEnabled(false);
		statusBar.setText(L.t("trap.frame.clear_all_trap"));
		jEmailBar.setText("");
	}

	void JEmailButton_actionPerformed(ActionEvent e) {
		trapEmail.showSettingsDialog();
	}

	/**
	 * Redraws the chart from the controller's current trap data, using the type chosen in
	 * jChartComboBox.
	 */
	void jDrawChartButton_actionPerformed(ActionEvent e) {
		trapViewController.updateChart();

	}

	/**
	 * Centres the chart window on the screen. For example, a 500x400 frame on a 1920x1080 screen
	 * goes to (710,340). getSize returns a copy, so clamping only affects the position, and a
	 * frame larger than the screen is placed at (0,0).
	 */
	void jChartButton_actionPerformed(ActionEvent e) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension size = chartFrame.getSize();

		if ( size.height > dim.height)
			size.height = dim.height;

		if ( size.width > dim.width)
			size.width = dim.width;

		chartFrame.setLocation((dim.width - size.width)/2 , (dim.height - size.height)/2 );
		chartFrame.setVisible(true);
		chartFrame.show();
	}

	/**
	 * Moves every filter tree, both SNMPv1 and SNMPv3, back to its root, and each selection
	 * listener then passes its root's text to the controller.
	 */
	void jNoFilterButton_actionPerformed(ActionEvent e) {
		jSenderTree.setSelectionPath(new TreePath(jSenderTree.getModel().getRoot()));
		jCommunityTree.setSelectionPath(new TreePath(jCommunityTree.getModel().getRoot()));
		jSensorTree.setSelectionPath(new TreePath(jSensorTree.getModel().getRoot()));
		jTreeSenderV3.setSelectionPath(new TreePath(jTreeSenderV3.getModel().getRoot()));
		jTreeUsername.setSelectionPath(new TreePath(jTreeUsername.getModel().getRoot()));
		jTreeSensorType.setSelectionPath(new TreePath(jTreeSensorType.getModel().getRoot()));
		jTreeSensorName.setSelectionPath(new TreePath(jTreeSensorName.getModel().getRoot()));
	}

	/**
	 * Public entry points that run the same steps as the toolbar buttons, including the listener
	 * notifications.
	 */
	public void startReceiver(){
		jStartButton_actionPerformed(null);
	}

	public void stopReceiver(){
		jStopButton_actionPerformed(null);
	}

	/**
	 * Inferred from the button state: Start is disabled only after a successful start and until
	 * the next stop.
	 */
	public boolean isReceiverStart() {
		if ( jStartButton.isEnabled() )
			return false;
		else
			return true;
	}

	/**
	 * Writes directly to the controller's field, so this must not be called before AfterInit has
	 * created the controller.
	 */
	public void setEnablePopupAlertWindow(boolean filterMode) {
		trapViewController.enableShowAlertWindows = filterMode;
	}

	public void setIPMIViewStart(boolean isIPMIViewStart) {
		this.isIPMIViewStart = isIPMIViewStart;
	}

}
