package EvriVex;

import EvriVex.group.GroupManagementPanel;
import EvriVex.trap.TrapView;
import EvriVex.update.CheckUpdate;
import com.supermicro.ipmi.group.HostManager;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace
{

	// special group account
	public final static String GROUP_ACCOUNT = "GROUP_ACCOUNT";

	/**
	 * Static and mutable; the title and about strings are built from this value when the
	 * constructor runs.
	 */
	public static String BuildSeq = "221118";

	public static String BuildVersion = "2.21.0";

	public boolean DEBUG = false;

	DomainTree jDomainTree;

	/**
	 * Fixed capacity of 20 session slots, shared by every instance because the array is static.
	 */
	static SessionArray[] sessionarray = new SessionArray[20];

	// database vectors : domain and device
	Vector GroupVector;
	Vector DeviceVector;

	public DeviceFile xDeviceFile;

	// Tree definition
	DefaultMutableTreeNode rootNode;

	DefaultTreeModel treeModel;

	DefaultListModel listModel;

	String currentGroup = null; // current selected domain Name

	String domainFilterString = null; // device list string to show


	ButtonGroup sessionMenuGroup = new ButtonGroup();

	String Version, License1, License2;

	Image splashIm;

	JDialog modalDlg = null; // not null if confirm dialog is on screen

	tftpd TFTP_DLG;

	Discover Discover_DLG;

	javax.swing.JTabbedPane jTabbedPane;

	/**
	 * getInstance returns null until this field is assigned.
	 */
	static EvriVex_2 instance = null;

	/**
	 * Returns the shared instance.
	 */
	public static EvriVex_2 getInstance ()
	{
		return instance;
	}

	public int socketTimeout = 5;

	public int retryTime = 2;
	
	// property folder
	public static String propertyFolder = "";

	public static boolean autoLogin = false;

	// show the splash logo or not
	public static boolean showLogo = true;

	public static boolean showException = false;

	// Different OEM
	public static boolean pogo = false;

	public static boolean seanix = false;

	public static boolean transtec = false;

	public static boolean boxx = false;

	public static boolean inspur = false;

	public static boolean clearCube = false;

	public static boolean lenovo = false;

	public static boolean nec = false;

	public static boolean bull = false;

	public static boolean acer = false;

	public static boolean gateway = false;

	public static boolean cray = false;

	public static boolean zte = false;

	public static boolean depo = false;

	public static boolean itautec = false;

	public static boolean meru = false;

	public static boolean evoc = false;

	// if use proxy
	public boolean isProxyEnabled = false;

	// the proxy IP and port
	public String proxyIP = "";

	public int proxyPort = 0;

	// sensor layout configuration is changed, such as add a background image
	// etc.it will be true
	public static boolean configurationChanged = false;

	public static boolean sensorsLayoutChanged = false;

	// used for group account
	public String groupLoginID = "";

	public String groupLoginPassword = "";

	public HostManager hostManager = new HostManager();

	int tabIndex = 0;

	private int dividerDefaultLoc = 0;

	// language var
	Locale[] supportedLanguages;

	// translate from system auto generate few properties into more friendly
	// name for sel event
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();

	// define a default font if need set the default font
	public static String IPMI_DEFAULT_FONT = "default";

	DeviceStatus deviceStatus = new DeviceStatus();

	/**
	 * Holds one of the DEVICE_LIST_SORT_* values from 0 to 4; it starts as no sorting.
	 */
	public int deviceListSortMode = DEVICE_LIST_SORT_NONE;

	public final static int DEVICE_LIST_SORT_NONE = 0;

	public final static int DEVICE_LIST_SORT_ASCEND = 1;

	public final static int DEVICE_LIST_SORT_DESCEND = 2;

	public final static int DEVICE_LIST_SORT_AVAILABLE = 3;
	
	public final static int DEVICE_LIST_SORT_FILTER = 4;

	public DeviceListSortPanel deviceListSortPanel;

	Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));

	Icon GroupsIcon = new ImageIcon(getClass()
			.getResource("/images/groups.gif"));

	Icon DomainIcon = new ImageIcon(getClass().getResource(
			"/images/domain.gif"));

	public TrapView trapView;

	Calendar startTime;

	SplashWindow sw;

	public com.supermicro.ipmi.ConfigAccessor smcRAKPConfigAccessor = null;

	AboutDialog ad = null;

	static SystemPropertiesPanel systemPropertiesPanel = null;

	static SystemPropertiesPanel environmentVairablePanel = null;

	static SystemPropertiesPanel runTimePanel = null;

	public final static int IPMI_SESSION_TYPE = 0;

	public final static int CMM_SESSION_TYPE = 1;

	AvailableComparator availableComparator = new AvailableComparator();

	AscendComparator ascendComparator = new AscendComparator();

	DescendComparator descendComparator = new DescendComparator();


	/**
	 * Builds the main frame. The order matters: timeout, proxy and account settings load first,
	 * then the title, icon and splash image. initComponents must run before the menu items are
	 * hidden and before the trap view and LoadConfiguration, which rely on the created components.
	 */
	public EvriVex_2()
	{
		// set look and feel
		setLookAndFeel();
		
		// set application font
		setDefaultFont();
		
		// set up mapping table for names of customized sels
		setDisplayCustomizedNameMap();
		
		//Timeout Configuration
		LoadTimeoutConfiguration();
		
		//Proxy Configuration
		LoadProxyConfiguration();
		
		LoadSMCRAKPConfiguration();
		
		// Group credentials are only loaded when an ID is stored under GROUP_ACCOUNT; otherwise
		// groupLoginID and groupLoginPassword stay empty strings.
		if (DeviceNameAccount.getID(GROUP_ACCOUNT) != null)
		{
			groupLoginID = DeviceNameAccount.getID(GROUP_ACCOUNT);
			groupLoginPassword = DeviceNameAccount
					.getDecryptedPassword(GROUP_ACCOUNT);
		}
		
		// set title
		if (pogo)
		{
			Version = "AlderRemote Server Management Client " + BuildVersion
					+ " (build " + BuildSeq + ") ";
			License1 = "Copyright\u00a9 2011 Alderwick Labs. All rights reserved.";
			License2 = "Use is subject to license terms.";
		}
		else if (seanix)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ") - Brennock Systems Corp.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Brennock Systems Corp. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (transtec)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ") - Corvale GmbH.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Corvale GmbH. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (boxx)
		{
			Version = new String("DelmarView V3.00 (build " + BuildSeq
					+ ") - Delmar Works Co.");
			License1 = new String(
					"Copyright \u00a9 1999-2021 Delmar Works Co. All rights reserved");
			License2 = new String("Use is subject to license terms.");
		}
		else if (inspur)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ") - Eastmere Computing Co.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Eastmere Computing Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (clearCube)
		{
			Version = new String("FernView IPMI - Fernhollow Computing Co.");
			License1 = new String(
					"Copyright \u00a9 2011 Fernhollow Computing Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (lenovo)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ")");
			License1 = new String(
					"Copyright \u00a9 Glenbrook Computing Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (nec)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ")");
			License1 = new String(
					"Copyright \u00a9 Harrowgate Systems Co. 2011. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (acer)
		{
			Version = new String("Ivelton Smart Blade Manager V1.0 (build "
					+ BuildSeq + ")");
			License1 = new String("Copyright \u00a9 IVELTON. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
			// This overwrites the static BuildVersion after Version was built. Anything that reads
			// BuildVersion later sees "V1.0", while this title uses only BuildSeq.
			BuildVersion = "V1.0";
		}
		else if (gateway)
		{
			Version = new String("Jasperline Smart Blade Manager V1.0 (build "
					+ BuildSeq + ")");
			License1 = new String(
					"Copyright \u00a9 Jasperline. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
			BuildVersion = "V1.0";
		}
		else if (cray)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ") - Kestrel Computing Co.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Kestrel Computing Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (zte)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ") - Larkspur Systems Co.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Larkspur Systems Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (depo)
		{
			Version = new String("MORVEN SM " + BuildVersion + " (build "
					+ BuildSeq + ") - Morven Systems");
			License1 = new String(
					"Copyright \u00a9 1999-2011 Morven Systems. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (itautec)
		{
			Version = new String("Automanager IPMIView " + BuildVersion
					+ " (build " + BuildSeq + ") - Nordane Systems");
			License1 = new String(
					"Copyright \u00a9 1999-2011 Nordane Systems. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else if (meru)
		{
			Version = new String("IPMI View " + BuildVersion + " (build "
					+ BuildSeq + ")");

			License1 = new String("Use is subject to license terms.");
			License2 = "";
		}

		else if (evoc)
		{
			Version = new String("IPMIView " + BuildVersion + " (build "
					+ BuildSeq + ") -  Oakhurst Devices Co.");
			License1 = new String(
					"Copyright \u00a9 2002-2011 Oakhurst Devices Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}
		else
		{
			Version = new String("IPMIView " + BuildVersion + " (build "
					+ BuildSeq + ") - Pinecrest Server Co.");
			License1 = new String(
					"Copyright \u00a9 2022 Pinecrest Server Co. All rights reserved.");
			License2 = new String("Use is subject to license terms.");
		}

		// The padding and JVM version are appended in every branch. For meru License2 starts
		// empty, so it ends up as just the spaces plus "Java® VM:" and the version.
		License2 += "             ";
		License2 += ("Java\u00ae VM:" + System.getProperty("java.vm.version"));

		if (pogo)
		{
			// The pogo title adds a suffix after Version, which already contains the build number.
			setTitle(Version + "- Alderwick Labs");
		}
		else
		{
			setTitle(Version);
		}

		// set icon
		if (boxx)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/boxx_icon_32x32.jpg"))
					.getImage());
		else if (inspur)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/inspur_icon.jpg"))
					.getImage());
		else if (clearCube)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/cct_icon.jpg")).getImage());
		else if (lenovo)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/lenovo_icon.jpg"))
					.getImage());
		else if (acer)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/acer_icon.gif")).getImage());
		else if (gateway)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/acer_icon.gif")).getImage());
		else if (cray)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/cray_icon.jpg")).getImage());
		else if (depo)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/DEPO_icon.jpg"))
					.getImage());
		else if (itautec)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/Automanager_icon.jpg"))
					.getImage());
		else if (evoc)
			setIconImage(new ImageIcon(
					getClass().getResource("/images/EVOCIcon.jpg")).getImage());
		else
			setIconImage(new ImageIcon(
					getClass().getResource("/images/domain.gif")).getImage());

		// With showLogo false no image is requested and splashIm stays null.
		if (showLogo)
		{
			if (pogo)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource(
								"/images/pogoremote_view1.jpg"));
			}
			else if (seanix)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/seanix_view1.jpg"));
			}
			else if (transtec)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/transtec_view1.jpg"));
			}
			else if (boxx)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/boxx_view1.jpg"));
			}
			else if (inspur)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/inspur_view1.jpg"));
			}
			else if (clearCube)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/cct_view1.jpg"));
			}
			else if (lenovo)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/lenovo_view1.jpg"));
			}
			else if (nec)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/nec_view1.jpg"));
			}
			else if (bull)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/bull_view1.jpg"));
			}
			else if (acer)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/acer_view1.jpg"));
			}
			else if (gateway)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/gateway_view1.jpg"));
			}
			else if (cray)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/cray_view1.jpg"));
			}
			else if (zte)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/IPMIViewa1.jpg"));
			}
			else if (depo)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/DEPO_splash.jpg"));
			}
			else if (itautec)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass()
								.getResource("/images/Automanager_view1.jpg"));
			}
			else if (meru)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/IPMIViewa1.jpg"));
			}

			else if (evoc)
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/IPMIViewa1.jpg"));
			}

			else
			{
				splashIm = Toolkit.getDefaultToolkit().getImage(
						getClass().getResource("/images/IPMIViewa1.jpg"));
			}
			// Blocks the constructor until the splash image finishes loading or fails. An
			// interrupt is ignored, and startup goes on with whatever has loaded.
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(splashIm, 0);
			try
			{
				tracker.waitForID(0);
			}
			catch (InterruptedException e)
			{
			}
		}
		
		//initial UI by beans
		initComponents();
		// set session menu
		sessionMenu.setVisible(false);
		// set tree menu
		jSeparatorTree1.setVisible(false);
		// These sort and copy/paste items are created by initComponents but hidden, so they never
		// appear in the menus.
		jRBMiTreeNoSort.setVisible(false);
		jRBMiTreeSortByName.setVisible(false);
		// set list menu
		jMiListCopy.setVisible(false);
		jMiListPaste.setVisible(false);
		jSeparatorList1.setVisible(false);
		jRBMiListNoSort.setVisible(false);
		jRBMiListSortByName.setVisible(false);
		jCBMiListShowIP.setVisible(false);

		tftpdMenu.setVisible(false);

		trapView = new TrapView();
		trapView.frame.setVisible(false);
		trapView.frame.setEnablePopupAlertWindow(false);
		trapView.frame.setIPMIViewStart(true);
		// toolbar is created in initComponents, so this registration has to come after that call
		// or it would pass null.
		trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);

		// Fixed starting size for the trap window, in pixels.
		trapView.frame.setSize(new Dimension(750, 580));

		// load configuration
		LoadConfiguration();
		
		pack();
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				// Each time the main window is activated the open confirm dialog is shown again,
				// so it comes back in front of the frame.
				if (modalDlg != null)
					modalDlg.show();
			}
		});
		
		// Center the application on the screen
		center();
		
		// The trap button is set from the receiver's state as it stands after LoadConfiguration,
		// so this has to follow that call.
		if (trapView.frame.isReceiverStart())
		{
			toolbar.setTrapButtonStatus(true);
		}
		else
		{
			toolbar.setTrapButtonStatus(false);
		}
		
		// AvailableComparator reads the status that this monitor collects; until it has reported,
		// every device's status is whatever deviceStatus returns by default.
		deviceStatus.startMonitor();

		// check new update in of IPMIView
		new Thread()
		{

			@Override
			public void run()
			{
				try
				{
					// The update check runs on its own thread, so the constructor does not wait
					// for it. The one-second sleep only delays it, and an interrupt just starts it
					// early.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					//do nothing
				}
				
				CheckUpdate cu = new CheckUpdate();
				cu.startCheck(1);
			}
		}.start();
		
		//sort the list based on last sort choose
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					
				}
				// Swing components and models must be changed on the event dispatch thread, so the
				// sort is queued there instead of running on this helper thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					
					public void run()
					{
						deviceSortByConfiguration();
					}
				});
				
			}
			
		}.start();
	}

	/**
	 * One slot of sessionarray, holding the panels and the address, host name and description for
	 * one session.
	 */
	public class SessionArray
	{
		int sessionType;

		CMMSessionPanel cmmSessionPanel;

		IPMISession sessionpane;

		String sIP;

		String HostName;

		String Description;
	}
	/**
	 * Plain String.compareTo order, which is case-sensitive: "Zeta" sorts before "alpha" because
	 * uppercase letters have lower code points. Both elements must be Strings or the cast throws
	 * ClassCastException.
	 */
	class AscendComparator implements Comparator
	{

		public int compare(Object obj1, Object obj2)
		{
			String str1 = (String) obj1;
			String str2 = (String) obj2;

			return str1.compareTo(str2);
		}

	}

	/**
	 * Same case-sensitive comparison as AscendComparator with the operands swapped, giving reverse
	 * order; elements must be Strings.
	 */
	class DescendComparator implements Comparator
	{

		public int compare(Object obj1, Object obj2)
		{
			String str1 = (String) obj1;
			String str2 = (String) obj2;

			return str2.compareTo(str1);
		}

	}

	/**
	 * Compares host names by the status and device type that deviceStatus holds for each one, so
	 * devices reported as up sort ahead of those reported as down.
	 */
	class AvailableComparator implements Comparator
	{

		public int compare(Object obj1, Object obj2)
		{
			String hostname1 = (String) obj1;
			String hostname2 = (String) obj2;

			// Host names are turned into IPs first because deviceStatus is looked up by IP, not by
			// name.
			String ip1 = xDeviceFile.hostnameToIP(hostname1);
			String ip2 = xDeviceFile.hostnameToIP(hostname2);

			boolean status1 = deviceStatus.getStatus(ip1);
			boolean status2 = deviceStatus.getStatus(ip2);
			int deviceType1 = deviceStatus.getDeviceType(ip1);
			int deviceType2 = deviceStatus.getDeviceType(ip2);

			// Entries with a true status sort before those with a false one. Between two true
			// entries, a higher device type returns 1 and moves later; any other pair of types
			// counts as equal.
			if (status1 == true)
			{
				if (status1 == status2)
				{
					if (deviceType1 > deviceType2)
					{
						return 1;
					}
					else
					{
						return 0;
					}
				}
				else
				{
					return -1;
				}
			}
			else
			{
				// Here status1 is false, so a true status2 always wins and both false counts as a
				// tie.
				if (status2 == true)
				{
					return 1;
				}
				else
				{
					if (status2 == false)
					{
						return 0;
					}
					else
					{
						return -1;
					}
				}

			}

		}

	}

	private JLabel LogoLabel;

	public JLabel Message;

	private JPanel MessageBar;

	private JMenuItem aboutMenuItem;
	
	private JMenuItem configurationTipMenuItem;
	
	private JMenuItem onLineUpdateMenuItem; 

	private JMenu languageMenu;

	public JList deviceList;

	private JMenuItem discoverMenuItem;

	public JTree domainTree;

	private JMenuItem editDeleteDevice;

	private JMenuItem editDeleteGroup;

	private JMenu editDeleteMenu;

	private JMenuItem editDisjoinMenu;

	private JMenuItem editJoinMenu;

	private JMenu editMenu;

	private JMenuItem editModifyDevice;

	private JMenuItem editModifyGroup;

	private JMenu editModifyMenu;
	
	private JMenuItem editConnectSettingMenu;

	private JMenuItem editRefreshMenu;
	//Timeout Configuration
	private JMenuItem editTimeoutMenu;

	private JMenuItem exitMenuItem;

	private JMenu fileMenu;

	private JMenuItem fileNewDeviceMenuItem;

	private JMenuItem fileNewGroupMenuItem;

	private JMenuItem flashFirmwareMenuItem;

	private JMenuItem flashBIOSMenuItem;

	private JMenu fileNewMenu;

	private JMenu proxyMenu;
	//Proxy Configuration
	private JMenuItem proxySettingMenu;

	private JMenuItem proxyDownloadMenu;
	
	private JMenuItem proxyUploadMenu;
	
	private JMenu helpMenu;

	private JCheckBoxMenuItem jCBMiListShowIP;

	private JLabel jLabelGroup;

	private JLabel jLabelHost;
	
	private JLabel jLabelDomainFilter;

	private JMenuItem jMiListCloseSession;

	private JMenuItem jMiListCopy;

	private JMenuItem jMiListDelete;

	private JMenuItem jMiListDisjoin;

	private JMenuItem jMiListJoin;

	private JMenuItem jMiListModify;

	private JMenuItem jMiListNew;

	private JMenuItem jMiListPaste;

	private JMenuItem jMiListRefresh;

	private JMenuItem jMiTreeDelete;

	private JMenuItem jMiTreeJoin;

	private JMenuItem jMiTreeModify;

	private JMenuItem jMiTreeNew;

	private JMenuItem jMiTreeRefresh;
	
	private JMenuItem jMiConnectSetting;
	
	private JMenuItem jMiOpenInBrowser;

	private JPopupMenu jPMList;

	private JPopupMenu jPMTree;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JRadioButtonMenuItem jRBMiListNoSort;

	private JRadioButtonMenuItem jRBMiListSortByName;

	private JRadioButtonMenuItem jRBMiTreeNoSort;

	private JRadioButtonMenuItem jRBMiTreeSortByName;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JSeparator jSeparator1;

	private JSeparator jSeparator2;

	private JSeparator jSeparator3;

	private JSeparator jSeparator4;

	private JSeparator jSeparatorList1;

	private JSeparator jSeparatorList2;

	private JSeparator jSeparatorList3;

	private JSeparator jSeparatorTree1;

	private JSeparator jSeparatorTree2;

	public JSplitPane jSplitPane1;

	private JSplitPane jSplitPane2;

	private JMenuBar menuBar;

	private JMenuItem reloadmenuItem;

	private JMenuItem saveMenuItem;

	private JMenuItem sessionClose;

	private JMenu sessionMenu;

	private JMenuItem startTftpd;

	private JMenuItem stopTftpd;

	private JMenu tftpdMenu;

	private JRadioButtonMenuItem normalMenuItem;

	private JRadioButtonMenuItem groupMenuItem;
	
	private JMenuItem groupLoginMenuItem;

	private JMenu manageMenu;
	
	
	private JTextField jTextFieldDomainFilter;

	private GroupManagementPanel groupPanel;

	public TimeoutCounter timeoutCounter;
	
	public MainToolBar toolbar;

	String hostnameFromUDPScoket = "";
	
	Component rightUI = null;
	
	boolean isSelectNormal = true;
	
	boolean isSelectGroup = false;
	
	JTextField loginIDTextField = new JTextField();
	
	String tempSelectedDeviceIP;
	
}
