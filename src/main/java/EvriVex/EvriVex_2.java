/*
 * Builds and runs the main Swing window of a server management client. The constructor loads the
 * timeout, proxy and account settings from small text files under propertyFolder. It then picks
 * the title, icon and splash art from static branding flags, builds every widget in
 * initComponents, and loads devices and groups from a DeviceFile into the device list and the
 * group tree. Double-clicking a device opens a session in one of the 20 slots of the static
 * sessionarray; each session is also a tab in jTabbedPane and a radio item in sessionMenu, and
 * every close path must keep those three in step. main must set propertyFolder and the flags
 * before construction, because the constructor reads them.
 */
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
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeSelectionModel;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.net.UnknownHostException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.tree.TreePath;
import org.xbill.DNS.Address;
import java.awt.event.InputEvent;
import javax.swing.tree.TreeNode;
import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.supermicro.ipmi.MessageCenter;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.awt.AWTEvent;
import java.awt.HeadlessException;
import javax.swing.JPasswordField;
import javax.swing.ListSelectionModel;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.awt.Window;

/**
 * Main frame. Settings live in small plain-text files under propertyFolder, one value per line,
 * read and written in a fixed order.
 * This is the main window. Its static branding flags choose images, link targets, some menu texts
 * and which menu items appear.
 * Main window. It hosts up to 20 open sessions in the static sessionarray and owns the menus and
 * dialogs for timeouts, proxy, TFTP, discovery and language.
 * Main window that starts firmware and BIOS flashing for the selected device and drives scripted
 * device login. Open sessions are tracked in the fixed 20-slot static sessionarray.
 */
public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace
{
	// special group account
	public final static String GROUP_ACCOUNT = "GROUP_ACCOUNT";

	/**
	 * Build sequence text put into Version for most branding choices. Some titles use it without
	 * BuildVersion.
	 */
	public static String BuildSeq = "221118";

	/**
	 * Version text put into Version. The acer and gateway branches of the constructor replace it,
	 * after their Version text is already built, so any later read of this static sees the
	 * replacement.
	 */
	public static String BuildVersion = "2.21.0";

	/**
	 * Set to true by main only for the first argument d, and only after the frame has been built
	 * and shown.
	 */
	public boolean DEBUG = false;

	DomainTree jDomainTree;

	/**
	 * Fixed table of open sessions with slots 0 to 19; a null slot is free. A new session takes
	 * the lowest free slot. Every close path nulls the slot and removes the matching tab and
	 * sessionMenu item. Many loops use the literal 20 instead of the array length, so changing the
	 * size means changing those loops as well.
	 */
	static SessionArray[] sessionarray = new SessionArray[20];

	// database vectors : domain and device
	Vector GroupVector;
	
	/**
	 * Device names currently shown in the list. They are loaded from xDeviceFile for currentGroup,
	 * then setuplist sorts and filters this vector in place.
	 */
	Vector DeviceVector;

    /**
     * Device and group store loaded by LoadConfiguration from propertyFolder + "IPMIView". Every
     * name-to-IP lookup, add, modify, join, disjoin and save goes through this one object, and the
     * reload item replaces it with a new one.
     */
    public DeviceFile xDeviceFile;

	// Tree definition
	DefaultMutableTreeNode rootNode;

	/**
	 * Rebuilt by LoadConfiguration and refreshTree, which always set a fresh model on domainTree
	 * instead of editing nodes in place.
	 */
	DefaultTreeModel treeModel;

	/**
	 * Backing model of deviceList. refreshList swaps in a new instance on every refresh, while
	 * setuplist clears and fills whichever instance the field holds at that moment.
	 */
	DefaultListModel listModel;

	// selected group
	String currentGroup = null;
	/**
	 * Last filter text handed to refreshList, or null when the text is empty. MyListCellRenderer
	 * reads this field to highlight the matching part of each name, so it must be set before the
	 * list repaints.
	 */
	String		domainFilterString = null; // device list string to show


	/**
	 * Radio group for the per-session items in sessionMenu, so only one open session shows as
	 * selected.
	 */
	ButtonGroup sessionMenuGroup = new ButtonGroup();

	/**
	 * Set once by the constructor from the branding flags. The splash window and PicturePanel draw
	 * all three texts, and the frame title uses Version.
	 */
	String Version, License1, License2;		//	Lisence String display. (Second String)
	/**
	 * Loaded only when showLogo is true. SplashWindow sizes itself to this image, and PicturePanel
	 * in the About dialog draws it.
	 */
	Image					splashIm;

	/**
	 * Whenever the frame is activated or gains focus, this dialog is shown again so it stays in
	 * front. Every dialog helper sets it just before its setVisible call and clears it after that
	 * call returns.
	 */
	JDialog modalDlg = null; // not null if confirm dialog is on screen

	/**
	 * Created by startTftpdActionPerformed. stopTftpdActionPerformed calls closeService on it, so
	 * a stop needs an earlier start.
	 */
	tftpd TFTP_DLG;

	/**
	 * A new discovery dialog is built each time the discover item is used; the field keeps the
	 * last one.
	 */
	Discover Discover_DLG;

	/**
	 * One tab per open session, titled with the host name. The close paths find tabs with
	 * indexOfTab(host name), so each tab title must equal its SessionArray.HostName.
	 */
	javax.swing.JTabbedPane jTabbedPane;

	/**
	 * Set by main after the constructor returns. getInstance returns null until then, so code that
	 * runs during construction cannot use it.
	 */
	static EvriVex_2 instance = null;

	/**
	 * Returns the shared instance.
	 */
	public static EvriVex_2 getInstance ()
	{
		return instance;
	}
	/* Socket timeout */
	public int socketTimeout = 5 ;
	/* Retry times */
	public int retryTime = 2 ;
	
	/**
	 * Prefix for every settings file name, taken from the second command-line argument. Names are
	 * built by plain concatenation, so a folder needs a trailing separator. Example: "conf/" gives
	 * "conf/timeout.properties", while "conf" gives "conftimeout.properties". Empty means the
	 * working directory.
	 */
	public static String propertyFolder = "";

	/**
	 * When true, each newly opened IPMI session has autoLogin called on it right after its tab and
	 * menu item are added.
	 */
	public static boolean autoLogin = false;

	// show the splash logo or not
	public static boolean showLogo = true;

	/**
	 * Set by main when the first argument is e.
	 */
	public static boolean showException = false;
	/**
	 * Branding flags. main can set pogo, seanix, transtec, boxx, inspur or clearCube from the
	 * first argument. The constructor, initComponents and both painters test the flags in fixed
	 * if-else chains, so when several are true the first one tested in that chain wins.
	 */
	public static boolean pogo = false;


	/**
	 * Besides its texts and images, seanix makes both splash painters stop after the black shadow
	 * pass, so the front text pass is not drawn.
	 */
	public static boolean seanix 			= false;
		
	/**
	 * Moves the painted splash text 10 pixels lower in both painters. It also hides the small logo
	 * strip and the online update item.
	 */
	public static boolean transtec = false;

	/**
	 * Besides its title, icon and images, this flag also removes the online update item from the
	 * Help menu.
	 */
	public static boolean boxx = false;

	public static boolean inspur = false;	
	/**
	 * Gives fixed English texts to the join and remove items, leaves the flash items and the
	 * language menu out of the File menu, and stops the painters from drawing Version.
	 */
	public static boolean clearCube 		= false;
	/**
	 * One of the flags that make the painters draw the front text in black instead of white.
	 */
	public static boolean lenovo 			= false;
	public static boolean nec 			    = false;
	/**
	 * This flag picks a splash image, a logo picture and the text colour, but the title chain has
	 * no branch for it, so the default title applies.
	 */
	public static boolean bull 			    = false;
	
	/**
	 * Together with gateway, it renames the root tree node to Domain in LoadConfiguration and
	 * turns off the small logo link.
	 */
	public static boolean acer = false;

	public static boolean gateway = false;
	/**
	 * Moves the painted splash text to x 25 and 15 pixels up in both painters, and picks black
	 * front text.
	 */
	public static boolean cray		    = false;

	/**
	 * Turns off the small logo link and its hand cursor.
	 */
	public static boolean zte = false;
    /**
     * Both splash painters draw only the image, with no text, when this is set.
     */
    public static boolean depo 			= false;

	public static boolean itautec = false;

	/**
	 * Hides the small logo strip and turns off its link. Its License2 is empty, so only the JVM
	 * text ends up on that line.
	 */
	public static boolean meru = false;
	
	public static boolean evoc = false;

	// if use proxy
	public boolean isProxyEnabled = false;

	// the proxy IP and port
	public String proxyIP = "";

	/**
	 * 0 means not set; the proxy dialog then shows an empty port field.
	 */
	public int proxyPort = 0;

	// sensor layout configuration is changed, such as add a background image
	// etc.it will be true
	public static boolean configurationChanged = false;

	public static boolean sensorsLayoutChanged = false;
	
	/**
	 * Group-mode account, filled at start from the saved GROUP_ACCOUNT entry. The group login
	 * dialog or scriptSetLoginData changes it, and only the dialog saves it.
	 */
	public String	groupLoginID		= "";
    public String groupLoginPassword = "";

	public HostManager hostManager = new HostManager();
	
	/**
	 * Last selected session tab index, stored by tabChangedHandler. UI_debug uses a local variable
	 * of the same name, not this field.
	 */
	int tabIndex = 0;
		
	/**
	 * Small logo width plus the divider size, worked out in initComponents. It is used to place
	 * the divider when the first session opens and when the last session closes. 0 means it was
	 * never set, and callers then keep the current divider location.
	 */
	private int dividerDefaultLoc = 0;

	// language var
	Locale[] supportedLanguages;

	// translate from system auto generate few properties into more friendly
	// name for sel event
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();

	// define a default font if need set the default font
	public static String IPMI_DEFAULT_FONT = "default";

	  /**
	   * Keeps online state, device type and version text per IP. Its monitor starts at the end of
	   * the constructor. The comparators, both renderers, the tab icons and the flash routing all
	   * read from it.
	   */
	  DeviceStatus deviceStatus = new DeviceStatus();

	/**
	 * One of the DEVICE_LIST_SORT_* values; setuplist reads it each time the list is built.
	 */
	public int deviceListSortMode = DEVICE_LIST_SORT_NONE;

	public final static int DEVICE_LIST_SORT_NONE = 0;

	public final static int DEVICE_LIST_SORT_ASCEND = 1;

	public final static int DEVICE_LIST_SORT_DESCEND = 2;

	public final static int DEVICE_LIST_SORT_AVAILABLE = 3;
	
	/**
	 * Set while the filter field is edited. setuplist applies no sort in this mode, and
	 * deviceSortByConfiguration maps a saved 4 back to NONE, so the list is unsorted after a
	 * restart either way.
	 */
	public final static int DEVICE_LIST_SORT_FILTER = 4;

	public DeviceListSortPanel deviceListSortPanel;

	/**
	 * Shown on jLabelGroup while a group is the source of the device list; DomainIcon is shown for
	 * the root.
	 */
	Icon GroupIcon = new javax.swing.ImageIcon(getClass().getResource(
			"/images/group.gif"));

	Icon GroupsIcon = new ImageIcon(getClass()
			.getResource("/images/groups.gif"));
	Icon DomainIcon = new javax.swing.ImageIcon(getClass().getResource(
			"/images/domain.gif"));

	/**
	 * Created hidden in the constructor with popups off. Its receiver reports to the toolbar, and
	 * its running state sets the toolbar trap button at start.
	 */
	public TrapView trapView;
	
	/**
	 * Set by main right after construction.
	 */
	Calendar startTime;

	/**
	 * Splash window shown during construction when showLogo is true; it is disposed after the
	 * frame is packed and centred.
	 */
	SplashWindow sw;

	/**
	 * Per-IP settings read from smcrakp.properties in the working directory, not under
	 * propertyFolder. When a session opens, a value of on, in any letter case, ticks that
	 * session's jUseSMCRakp box.
	 */
	public ConfigAccessor smcRAKPConfigAccessor = null;

	/**
	 * Built on the first About click; later clicks call showMeUp, which refreshes the panels and
	 * shows the same dialog again.
	 */
	AboutDialog ad = null;
	
	/**
	 * These three panels are static, and each AboutDialog constructor replaces them.
	 */
	static SystemPropertiesPanel systemPropertiesPanel = null;

	static SystemPropertiesPanel environmentVairablePanel = null;

	static SystemPropertiesPanel runTimePanel = null;

	/**
	 * Values meant for SessionArray.sessionType. The close and open paths here tell the kinds
	 * apart by whether cmmSessionPanel is null.
	 */
	public final static int IPMI_SESSION_TYPE = 0;

	public final static int CMM_SESSION_TYPE = 1;

	/**
	 * One instance of each comparator, shared by setuptree and setuplist.
	 */
	AvailableComparator availableComparator = new AvailableComparator();

	AscendComparator ascendComparator = new AscendComparator();

	DescendComparator descendComparator = new DescendComparator();


	/**
	 * Order matters here: the settings loads come first because initComponents reads
	 * socketTimeout, the texts are set before the splash shows, LoadConfiguration runs after the
	 * widgets exist, and monitoring starts after every device IP has been registered. Two
	 * background threads then wait one second each, one to check for updates and one to apply the
	 * saved sort.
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
		
		// Created only when the field is still null, so a second call keeps the same accessor.
		LoadSMCRAKPConfiguration();
		
		// A saved group account preloads groupLoginID and groupLoginPassword, so the group login
		// dialog shows them and group mode can use them at once.
		if (DeviceNameAccount.getID(GROUP_ACCOUNT) != null)
		{
			groupLoginID = DeviceNameAccount.getID(GROUP_ACCOUNT);
			groupLoginPassword = DeviceNameAccount
					.getDecryptedPassword(GROUP_ACCOUNT);
		}
		
		// set title
		if (pogo)
		{
			// Each branding flag has its own Version, License1 and License2 texts. The first true
			// flag in this chain wins, and the final else covers the case where no flag is set.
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
			// BuildVersion is replaced only after Version has been built, and this Version text
			// never contains it anyway.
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

		// The spaces and the java.vm.version system property are appended to every brand's
		// License2, so the painters draw the license note and the JVM version on one line.
		License2 += "             ";
		License2 += ("Java\u00ae VM:" + System.getProperty("java.vm.version"));

		// Only pogo adds a suffix to the window title; every other choice uses Version as it is.
		if (pogo)
		{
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

		// The splash image follows the same flag order as the title chain; zte, meru, evoc and the
		// default all use the same image.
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
			// The tracker blocks until the splash image is fully loaded. SplashWindow reads the
			// image width and height in its constructor, and java.awt.Image reports -1 for both
			// until loading is done.
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(splashIm, 0);
			try
			{
				// An interrupt is ignored and construction goes on.
				tracker.waitForID(0);
			}
			catch (InterruptedException e)
			{
			}
			// The splash stays on screen through initComponents and LoadConfiguration and is
			// disposed only after the frame is packed and centred.
			sw = new SplashWindow(this);
		}
		
		//initial UI by beans
		initComponents();
		// set session menu
		sessionMenu.setVisible(false);
		// set tree menu
		jSeparatorTree1.setVisible(false);
		jRBMiTreeNoSort.setVisible(false);
		jRBMiTreeSortByName.setVisible(false);
		// set list menu
		jMiListCopy.setVisible(false);
		jMiListPaste.setVisible(false);
		jSeparatorList1.setVisible(false);
		jRBMiListNoSort.setVisible(false);
		jRBMiListSortByName.setVisible(false);
		jCBMiListShowIP.setVisible(false);

		// Remote Flash is built in initComponents but hidden here, so its start and stop items are
		// not reachable from the menu bar.
		tftpdMenu.setVisible(false);

		// The trap viewer is created hidden, with popups off, and its receiver gets the toolbar as
		// a listener, so trap events reach the toolbar without the viewer window being shown.
		trapView = new TrapView();
		trapView.frame.setVisible(false);
		trapView.frame.setEnablePopupAlertWindow(false);
		trapView.frame.setIPMIViewStart(true);
		trapView.frame.trapViewController.receiver.addTrapReceiverListener(toolbar);

		trapView.frame.setSize(new Dimension(750, 580));

		// load configuration
		LoadConfiguration();
		
		// Packing again sizes the frame to the filled tree and list before center reads getSize.
		pack();
		// On each activation, a dialog tracked in modalDlg is shown again so it cannot end up
		// behind the main frame.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				if (modalDlg != null)
					modalDlg.show();
			}
		});
		
		// Center the application on the screen
		center();
		if (sw != null)
			sw.dispose();
		
		// The toolbar trap button reflects whether the trap receiver is already running at start.
		if (trapView.frame.isReceiverStart())
		{
			toolbar.setTrapButtonStatus(true);
		}
		else
		{
			toolbar.setTrapButtonStatus(false);
		}
		
		// Monitoring starts only after LoadConfiguration has added every known device IP to
		// deviceStatus.
		deviceStatus.startMonitor();

		// check new update in of IPMIView
		new Thread()
		{

			@Override
			public void run()
			{
				try
				{
					// The update check waits one second on its own thread so that it starts after
					// the window is up.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					//do nothing
				}
				
				CheckUpdate cu = new CheckUpdate();
				cu.startCheck(CheckUpdate.START_FROM_IPMIVIEW_START_UP);
			}
		}.start();
		
		//sort the list based on last sort choose
		new Thread()
		{
			public void run()
			{
				try
				{
					// After a one-second wait, the saved sort is applied with invokeLater on the
					// event thread, because deviceSortByConfiguration rebuilds the list and tree
					// models.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					
				}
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
     * One used slot of sessionarray. When a session opens, exactly one of cmmSessionPanel and
     * sessionpane is set, chosen by deviceStatus.isCMMType. HostName must equal both the tab title
     * and the sessionMenu item text, since all lookups match on it.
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
	 * Plain String.compareTo on names, so upper case sorts before lower case. Example: "Zeta"
	 * comes before "alpha" because 'Z' is 90 and 'a' is 97.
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
	 * Same comparison as AscendComparator with the arguments swapped, which gives the reverse
	 * order.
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
	 * Orders host names by monitored state and device type, using xDeviceFile to look up each IP.
	 * Names themselves are never compared, so devices that compare equal keep their earlier order,
	 * since Collections.sort is stable.
	 */
	class AvailableComparator implements Comparator
	{

		public int compare(Object obj1, Object obj2)
		{
			String hostname1 = (String) obj1;
			String hostname2 = (String) obj2;

			// Both IPs are looked up on every comparison, so sorting n names does roughly n log n
			// lookups of each kind.
			String ip1 = xDeviceFile.hostnameToIP(hostname1);
			String ip2 = xDeviceFile.hostnameToIP(hostname2);

			boolean status1 = deviceStatus.getStatus(ip1);
			boolean status2 = deviceStatus.getStatus(ip2);
			int deviceType1 = deviceStatus.getDeviceType(ip1);
			int deviceType2 = deviceStatus.getDeviceType(ip2);

			// Entries with a true status sort before those with a false one. Between two true
			// entries, the lower device type sorts first and equal types count as equal.
			if (status1 == true)
			{
				if (status1 == status2)
				{
					// Example: online hosts of types 3 and 1 give Integer.compare(3, 1) = 1, so
					// the host of type 1 is placed first.
					return Integer.compare(deviceType1, deviceType2);
				}
				else
				{
					return -1;
				}
			}
			else
			{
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

	/**
	 * Large picture shown on the right while no session is open. It sits in jPanel1, which the
	 * close paths put back when the last session goes.
	 */
	private JLabel LogoLabel;

    /**
     * Status line. Many paths write to it, and the close paths set it back to the main.Ready text
     * 1.5 seconds later from a background thread.
     */
    public JLabel Message;

	private JPanel MessageBar;

	private JMenuItem aboutMenuItem;
	
	private JMenuItem configurationTipMenuItem;
	
	private JMenuItem onLineUpdateMenuItem; 

	private JMenu languageMenu;
/***************************************************************************************************
 ***************************************************************************************************
 ***************************************************************************************************
**
**								Program Swing IFace Declaration								   **
**
***************************************************************************************************
***************************************************************************************************
***************************************************************************************************/
    public JList deviceList;

	private JMenuItem discoverMenuItem;
	  /**
	   * Group tree: a root node named GlobalDefine.IPMI_DOMAIN with one child per group, rebuilt
	   * from scratch by setuptree.
	   */
	  public JTree domainTree;
	  private JMenuItem editDeleteDevice;
	  private JMenuItem editDeleteGroup;

	private JMenu editDeleteMenu;
	  private JMenuItem editDisjoinMenu; // Right Side Panel
	  // =====================================================================
	  // Menu Bar
	  // =====================================================================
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

	/**
	 * In the list popup, this item is enabled only when the right-clicked device has an open
	 * session.
	 */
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

	/**
	 * List popup. deviceListMouseReleased sets which items are enabled, based on currentGroup and
	 * the selection, before each show.
	 */
	private JPopupMenu jPMList;

	/**
	 * Tree popup. domainTreeMouseReleased enables modify, delete and join only for a non-root
	 * group.
	 */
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
    /**
     * The left side holds the list and tree. The right side switches between jPanel1 (logo),
     * jTabbedPane (sessions) and groupPanel (group mode).
     */
    public JSplitPane jSplitPane1;

	private JSplitPane jSplitPane2;

	private JMenuBar menuBar;

	private JMenuItem reloadmenuItem;

	private JMenuItem saveMenuItem;
 
	  /**
	   * Its text is the main.Close text, a space, and the host name of the selected session.
	   * Several close paths read the host name back out of this text, so every update must keep
	   * that form.
	   */
	  private JMenuItem sessionClose;
    /**
     * Holds one radio item per open session, followed by jSeparator1 and sessionClose as the last
     * two items. Loops use getItemCount() - 2 to skip those two, and a count of 2 means no session
     * item is left.
     */
    private JMenu sessionMenu;
    private JMenuItem startTftpd;
    private JMenuItem stopTftpd;

	private JMenu tftpdMenu;
    /**
     * Server mode and group mode are one radio group, so exactly one of the two is selected.
     */
    private JRadioButtonMenuItem normalMenuItem;
    private JRadioButtonMenuItem groupMenuItem;
	
	private JMenuItem groupLoginMenuItem;

	private JMenu manageMenu;
	
	
	/**
	 * Every edit switches to FILTER mode, rebuilds the list with the new text and writes mode 4 to
	 * sort.properties.
	 */
	private JTextField jTextFieldDomainFilter;

    /**
     * Right-side panel for group mode. Leaving group mode and exiting both call closeAll on it.
     */
    private GroupManagementPanel groupPanel;

	/**
	 * Built in initComponents from the socketTimeout loaded before that call, then added hidden to
	 * the status bar.
	 */
	public TimeoutCounter timeoutCounter;

    public MainToolBar toolbar;

    /**
     * Host passed in by closeActivatelySessionFromNoResponse. The deferred helper closes a session
     * only when this equals the host named in sessionClose.
     */
    String hostnameFromUDPScoket = "";
    /**
     * Right component saved on entering group mode and put back on leaving it.
     */
    Component rightUI = null;

    /**
     * Mode guards: clicking the mode that is already active does nothing.
     */
    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    /**
     * Reused by every group login dialog, unlike the password field, which is created fresh each
     * time.
     */
    JTextField loginIDTextField = new JTextField();
	/**
	 * IP of the first selected device, stored just before a firmware dialog thread starts; the
	 * Peppercon, AMI and ATEN dialog threads read it when they run.
	 */
	String tempSelectedDeviceIP;

	/**
	 * Callback required by reStartTftpdIFace. It puts the Remote Flash items back in the stopped
	 * state, so that Start is enabled again.
	 */
	public void reStartTftpd() {
		this.startTftpd.setEnabled(true);
		this.stopTftpd.setEnabled(false);	
	}
	
	/**
	 * Loads devices and groups and rebuilds both views. The reload item calls it again; each call
	 * replaces xDeviceFile with a new object read from the file and resets the list to the
	 * domain-wide list.
	 */
	private void LoadConfiguration() {
		// For acer and gateway, the root label becomes Domain. This must happen before setuptree
		// names the root node and before the label text is set below.
		if ( this.acer == true || this.gateway == true )
			GlobalDefine.IPMI_DOMAIN = "Domain";
		xDeviceFile = new DeviceFile();
		xDeviceFile.LoadFromFile(this.propertyFolder + "IPMIView");
	
		setuptree();
		this.treeModel = new DefaultTreeModel(this.rootNode);
		domainTree.setModel(treeModel);
		domainTree.setCellRenderer(new MyTreeCellRenderer());
		// Single selection, because join, modify and delete act on one group at a time.
		domainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		domainTree.setToolTipText("");
		domainTree.setShowsRootHandles(false);
		
		jLabelGroup.setText(GlobalDefine.IPMI_DOMAIN);
		jLabelGroup.setIcon(this.DomainIcon);
		jLabelGroup.setForeground(Color.blue);
		jLabelGroup.setFont(new Font(this.IPMI_DEFAULT_FONT,Font.BOLD,12));
		

		// Row 0 is the root node, so the tree starts with the whole domain selected.
		domainTree.setSelectionRow(0);

    	// null asks for every device rather than one group's members, which matches currentGroup
    	// being null for the root.
    	DeviceVector = xDeviceFile.getDeviceVector(null);
        listModel = new DefaultListModel();
		
        setuplist(DeviceVector);
        
        String hostname;
        // Each device's IP is registered with deviceStatus so the monitor, the comparators and the
        // renderers all have an entry for it.
        for (int num=0;num<DeviceVector.size();num++){
        	hostname = (String)DeviceVector.get(num);
        	String ip = xDeviceFile.hostnameToIP(hostname);
        	this.deviceStatus.addDevice(ip);
        }
		
		deviceList.setModel(listModel);

		deviceList.setCellRenderer(new MyListCellRenderer());
	}

	private void LoadProxyConfiguration() {
		File file = new File(this.propertyFolder + "proxy.properties");
		String enable = "";
		String ip = "";
		String port = "";
		if ( file.exists() ) {
			try {
				FileReader fr = new FileReader(this.propertyFolder + "proxy.properties");
				BufferedReader br = new BufferedReader(fr);
				
				// A missing line reads as null; for the port, null becomes 0.
				enable = br.readLine();
				ip = br.readLine();
				port = br.readLine();
		    	fr.close();

		    	if ( "1".equals(enable) )
		    		this.isProxyEnabled = true;
		    	else
		    		this.isProxyEnabled = false;
		    	this.proxyIP = ip;
		    	if ( port != null )
		    		this.proxyPort = Integer.parseInt(port);
		    	else
		    		this.proxyPort = 0;
			} 
	        catch (FileNotFoundException e1){ 
				
	        }
	        catch (IOException ex) {
	                      
			}

			// These log lines run even after a caught read error and show whatever was read up to
			// that point.
			Logger.writeLog("read proxy.properties ok");
			Logger.writeLog("enable = " + enable);
			Logger.writeLog("ip  = " + ip);
			Logger.writeLog("port  = " + port);

		}
		else {
        	Logger.writeLog("the proxy.properties don't exist in the folder");
		}

	}


	/**
	 * Builds the accessor only once; later calls keep the existing one.
	 */
	private void LoadSMCRAKPConfiguration() { 
		if ( this.smcRAKPConfigAccessor == null ) {
			this.smcRAKPConfigAccessor = new ConfigAccessor(".", "smcrakp.properties");
		}
	}

	/**
	 * Writes the three-line format that LoadProxyConfiguration reads, replacing the file. If
	 * propertyFolder names a missing folder it is created first; File.mkdir makes only the last
	 * level of the path.
	 */
	private void writePorxyProperties(boolean isEnable, String ip, int port) {
		if ( this.propertyFolder.length() > 0 ) {
			File file = new File(this.propertyFolder);
			if ( file.exists() == false )
				file.mkdir();
		}

		try{
            FileWriter fstream = new FileWriter(this.propertyFolder + "proxy.properties",false);
        	BufferedWriter out = new BufferedWriter(fstream);

            out.write( (isEnable==true) ? "1\n" : "0\n" );
            out.write(ip + "\n");
            out.write(port + "\n");

    	    out.close();       
        }
        catch (IOException ex) {
        	System.out.println("--- error to write log[proxy.properties]! ---");
		}
	}

	/**
	 * Maps the saved number to a sort mode: 1 ascending, 2 descending, 3 available first, and 0, 4
	 * or any other value no sort. Both the list and the tree are then rebuilt.
	 */
	public void deviceSortByConfiguration() {

		switch (LoadDeviceSortConfiguration() ) {
		case 0:
			this.deviceListSortMode = DEVICE_LIST_SORT_NONE;
			break;
		case 1:
			this.deviceListSortMode = DEVICE_LIST_SORT_ASCEND;
			break;
		case 2:
			this.deviceListSortMode = DEVICE_LIST_SORT_DESCEND;
			break;
		case 3:
			this.deviceListSortMode = DEVICE_LIST_SORT_AVAILABLE;
			break;

		default:
			this.deviceListSortMode = DEVICE_LIST_SORT_NONE;
		}
		
		this.refreshList();
		this.refreshTree();
	}

	
	/**
	 * Returns the first line of sort.properties as a number. A missing file, an empty file, a read
	 * error or text that is not a number all give 0. Only the first line is read, so the
	 * DoNotShowConfigure marker on a later line does not affect it.
	 */
	private int LoadDeviceSortConfiguration() {
		File file = new File(this.propertyFolder + "sort.properties" );
		
		if ( file.exists()==false )
			return 0;
		
		int result = 0;

		try {
			FileReader fr = new FileReader(this.propertyFolder + "sort.properties");
			BufferedReader br = new BufferedReader(fr);

			String sortMode = br.readLine();
			br.close();
			fr.close();
			
			if ( sortMode != null )
				result = Integer.parseInt(sortMode);
			else
				result = 0;
		}
		catch ( NumberFormatException ex) {
			return 0;
		}
        catch (FileNotFoundException e1){
        	return 0;
        }
        catch (IOException ex) {
            return 0;              
		}
	
		return result;
	}
	
	
	/**
	 * Rewrites sort.properties with the mode value as its first line. The marker check must run
	 * before the FileWriter is opened, because opening with append false empties the file at once.
	 */
	public void writeDeviceProperties(int value) {
		if ( this.propertyFolder.length() > 0 ) {
			File file = new File(this.propertyFolder);
			if ( file.exists() == false )
				file.mkdir();
		}
				
		try{
            boolean keepMarker = hasDoNotShowMarker();
            FileWriter fstream = new FileWriter(this.propertyFolder + "sort.properties",false);
        	BufferedWriter out = new BufferedWriter(fstream);
        	
        	// No range check; values outside 0 to 3 read back as mode 0. An existing
        	// DoNotShowConfigure marker is kept on its own line.
        	out.write("" + value);
        	if (keepMarker)
        		out.write(System.getProperty("line.separator") + "DoNotShowConfigure" + System.getProperty("line.separator"));

			out.close();
        }
        catch (IOException ex) {
        	System.out.println("--- error to write log[sort.properties]! ---");
		}
	}

	/**
	 * Scans every line for the DoNotShowConfigure text. A missing or unreadable file counts as
	 * having no marker.
	 */
	private boolean hasDoNotShowMarker() {
		File f = new File(this.propertyFolder + "sort.properties");
		if (!f.exists())
			return false;
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			try {
				String line;
				while ((line = br.readLine()) != null)
					if (line.contains("DoNotShowConfigure"))
						return true;
			} finally {
				br.close();
			}
		} catch (IOException ex) {
		}
		return false;
	}

    /**
     * Puts the given font on every UIManager default whose value is a FontUIResource, so
     * components created afterwards use it. Entries holding other kinds of values are left alone.
     */
    @SuppressWarnings("unchecked")
	public static void setUIFont (FontUIResource f) {
    Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = UIManager.get (key);
      if (value instanceof FontUIResource)
           UIManager.put (key, f);
      }
  } 


/**
 * Builds a Locale from two lines of language.properties, language first and country second, or
 * returns null when the file is missing. main calls it before the frame exists, after
 * propertyFolder has been set from the arguments. Example: lines en and US give the locale en_US.
 */
public static Locale LoadLanguageConfiguration() {
	File file = new File(propertyFolder + "language.properties");
	String country  = "";
	String language = "";
	if ( file.exists() ) {
		try {
			FileReader fr = new FileReader(propertyFolder + "language.properties");
			BufferedReader br = new BufferedReader(fr);
			
			// Lines are read in the same order that writeLanguageProperties writes them.
			language = br.readLine();
			country  = br.readLine();
	    	fr.close();


		} 
        catch (FileNotFoundException e1){ 
			
        }
        catch (IOException ex) {
                      
		}
		Logger.writeLog("read language.properties ok");
		
		  return new Locale(language, country);
	}
	else {
		Logger.writeLog("the language.properties don't exist in the folder, we create that as default value");
		return null;
	}
}
  
/**
 * Writes the language code and then the country code, the order LoadLanguageConfiguration reads
 * them back; the folder rule matches the other writers.
 */
private static void writeLanguageProperties(String l, String c) {

	if ( propertyFolder.length() > 0 ) {
		File f = new File(propertyFolder);
		if ( f.exists() == false )
			f.mkdir();
	}
	
	try{
        FileWriter fstream = new FileWriter( propertyFolder + "language.properties", false);
    	BufferedWriter out = new BufferedWriter(fstream);

        out.write(l + "\n");
        out.write(c + "\n");
	    out.close();       
    }
    catch (IOException ex) {
    	System.out.println("--- error to write log[language.properties]! ---");
    }
		
}


/**
 * Reads the socket timeout, then the retry count, from timeout.properties. When the file is
 * absent, the current field values are written out as a new file instead.
 */
private void LoadTimeoutConfiguration() {
	File file = new File(propertyFolder + "timeout.properties");
	String timeout = "";
	String retry = "";
	if ( file.exists() ) {
		try {
			FileReader fr = new FileReader(propertyFolder + "timeout.properties");
			BufferedReader br = new BufferedReader(fr);
			
			timeout = br.readLine();
			retry = br.readLine();
	    	fr.close();

    		// Defaults used for a missing line: 15 for the timeout and 1 for retries. These differ
    		// from the field initialisers of 5 and 2. Example: a file holding only 20 sets
    		// socketTimeout to 20 and retryTime to 1.
    		int timeoutTime = 15;
    		int retryTime = 1;
	    	try {
	    		if ( timeout != null )
	    			timeoutTime = Integer.parseInt(timeout);
	    		if ( retry != null )
	    			retryTime = Integer.parseInt(retry);

	    		// Both fields change only when both present lines parse. If either line is not a
	    		// number, both fields keep their earlier values.
	    		this.socketTimeout = timeoutTime;
	    		this.retryTime = retryTime;
	    	}
	    	catch ( NumberFormatException ex ) {}


		} 
        catch (FileNotFoundException e1){ 
			
        }
        catch (IOException ex) {
                      
		}
		Logger.writeLog("read timeout.properties ok");
		Logger.writeLog("TimeOut = " + socketTimeout);
		Logger.writeLog("RetryTime = " + retryTime);
	}
	else {
		// Writes the current values, 5 and 2 unless something changed them first, so the file
		// exists on the next start.
		Logger.writeLog("the timeout.properties don't exist in the folder , we create that as default value");
		this.writeTimeoutProperties(socketTimeout, retryTime);
	}
}

/**
 * Two lines, timeout then retry, replacing the file; a missing folder named by propertyFolder is
 * created first.
 */
private void writeTimeoutProperties(int t, int r){

	if ( propertyFolder.length() > 0 ) {
		File f = new File(propertyFolder);
		if ( f.exists() == false )
			f.mkdir();
	}
	
	try{
        FileWriter fstream = new FileWriter(propertyFolder + "timeout.properties", false);
    	BufferedWriter out = new BufferedWriter(fstream);

        out.write(t + "\n");
        out.write(r + "\n");
	    out.close();       
    }
    catch (IOException ex) {
    	System.out.println("--- error to write log[timeout.properties]! ---");
    }
}
	
    /**
     * Creates every widget, wires each menu item to its handler, and lays out the frame: toolbar
     * north, jSplitPane1 in the centre, status bar south. It reads the branding flags,
     * socketTimeout and the language file, so the constructor loads the settings before calling
     * it.
     */
    private void initComponents() {
        JMenuItem jMenuItem1;

        jPMTree = new JPopupMenu();
        jMiTreeNew = new JMenuItem();
        jMiTreeModify = new JMenuItem();
        jMiTreeDelete = new JMenuItem();
        jMiTreeRefresh = new JMenuItem();
        jMiConnectSetting = new JMenuItem();
        jMiOpenInBrowser = new JMenuItem();
        jSeparatorTree1 = new JSeparator();
        jRBMiTreeNoSort = new JRadioButtonMenuItem();
        jRBMiTreeSortByName = new JRadioButtonMenuItem();
        jSeparatorTree2 = new JSeparator();
        jMiTreeJoin = new JMenuItem();
        jPMList = new JPopupMenu();
        jMiListNew = new JMenuItem();
        jMiListModify = new JMenuItem();
        jMiListDelete = new JMenuItem();
        jMiListRefresh = new JMenuItem();
        jMiListCopy = new JMenuItem();
        jMiListPaste = new JMenuItem();
        jSeparatorList1 = new JSeparator();
        jRBMiListNoSort = new JRadioButtonMenuItem();
        jRBMiListSortByName = new JRadioButtonMenuItem();
        jSeparatorList2 = new JSeparator();
        jCBMiListShowIP = new JCheckBoxMenuItem();
        jMiListDisjoin = new JMenuItem();
        jMiListJoin = new JMenuItem();
        jSeparatorList3 = new JSeparator();
        jMiListCloseSession = new JMenuItem();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        LogoLabel = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabelHost = new JLabel();
        jLabelGroup = new JLabel();
        jSplitPane2 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        deviceList = new JList<>();
        jScrollPane1 = new JScrollPane();
        domainTree = new JTree();
        MessageBar = new JPanel();
        Message = new JLabel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        fileNewMenu = new JMenu();
        fileNewDeviceMenuItem = new JMenuItem();
        fileNewGroupMenuItem = new JMenuItem();
        flashFirmwareMenuItem = new JMenuItem();
        flashBIOSMenuItem = new JMenuItem();
        
        discoverMenuItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        reloadmenuItem = new JMenuItem();
        saveMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        editModifyMenu = new JMenu();
        editConnectSettingMenu = new JMenuItem();
        editModifyDevice = new JMenuItem();
        editModifyGroup = new JMenuItem();
        editDeleteMenu = new JMenu();
        editDeleteDevice = new JMenuItem();
        editDeleteGroup = new JMenuItem();
        jSeparator3 = new JSeparator();
        editJoinMenu = new JMenuItem();
        editDisjoinMenu = new JMenuItem();
        jSeparator4 = new JSeparator();
        editRefreshMenu = new JMenuItem();
        editTimeoutMenu = new JMenuItem();
        sessionMenu = new JMenu();
        jSeparator1 = new JSeparator();
        sessionClose = new JMenuItem();
        tftpdMenu = new JMenu();
        startTftpd = new JMenuItem();
        stopTftpd = new JMenuItem();
        helpMenu = new JMenu();
        proxyMenu = new JMenu();
        proxySettingMenu = new JMenuItem();
        proxyDownloadMenu = new JMenuItem();
        proxyUploadMenu = new JMenuItem();
		manageMenu = new JMenu();
		normalMenuItem = new JRadioButtonMenuItem();
		groupMenuItem = new JRadioButtonMenuItem();
		groupLoginMenuItem = new JMenuItem();
		aboutMenuItem = new JMenuItem();
        configurationTipMenuItem = new JMenuItem();
        onLineUpdateMenuItem = new JMenuItem();
        languageMenu = new JMenu();

        jTabbedPane = new JTabbedPane();
        timeoutCounter = new TimeoutCounter(socketTimeout);
        groupPanel = new GroupManagementPanel();

        toolbar = new MainToolBar();
        toolbar.setFloatable(false);
    
        	// Any exception while loading the help set leads to initialButtonsStatus on the
        	// toolbar instead of help support.
        	try
        	{
        		toolbar.initJavaHelp(new EvriVex.help.JavaHelpWrapper(getClass().getClassLoader(), "IPMIHelp.hs"));
        	}
        	catch (Exception e)
        	{
        		toolbar.initialButtonsStatus();
        	}

        getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

        // Tree popup order: new, modify, delete, refresh, then the disabled sort items, a
        // separator and join.
        jMiTreeNew.setText(L.t("main.New_Group"));
        jMiTreeNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeNewActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeNew);

        jMiTreeModify.setText(L.t("main.Modify"));
        jMiTreeModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeModifyActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeModify);

        jMiTreeDelete.setText(L.t("main.Delete"));
        jMiTreeDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeDeleteActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeDelete);

        jMiTreeRefresh.setText(L.t("main.Refresh"));
        jMiTreeRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeRefreshActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeRefresh);  

        // The sort items are added disabled here and hidden by the constructor; only Sort By Name
        // has a listener, and its handler is empty.
        jSeparatorTree1.setEnabled(false);
        jPMTree.add(jSeparatorTree1);
        
        jRBMiTreeNoSort.setSelected(true);
        jRBMiTreeNoSort.setText("No Sort");
        jRBMiTreeNoSort.setEnabled(false);
        jPMTree.add(jRBMiTreeNoSort);
        jRBMiTreeSortByName.setText("Sort By Name");
        jRBMiTreeSortByName.setEnabled(false);
        jRBMiTreeSortByName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRBMiTreeSortByNameActionPerformed(evt);
            }
        });

        jPMTree.add(jRBMiTreeSortByName);

        jPMTree.add(jSeparatorTree2);

        jMiTreeJoin.setText(L.t("main.Join"));
        jMiTreeJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeJoinActionPerformed(evt);
            }
        });

        jPMTree.add(jMiTreeJoin); 

        // List popup items; deviceListMouseReleased sets their enabled states each time the popup
        // opens.
        jMiListNew.setText(L.t("main.New_System"));
        jMiListNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListNewActionPerformed(evt);
            }
        });

        jPMList.add(jMiListNew);

        jMiListModify.setText(L.t("main.Modify"));
        jMiListModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListModifyActionPerformed(evt);
            }
        });

        jPMList.add(jMiListModify);

        jMiListDelete.setText(L.t("main.Delete"));
        jMiListDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListDeleteActionPerformed(evt);
            }
        });

        jPMList.add(jMiListDelete);

        jMiListRefresh.setText(L.t("main.Refresh"));
        jMiListRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListRefreshActionPerformed(evt);
            }
        });

        jPMList.add(jMiListRefresh);

        jMiConnectSetting.setText(L.t("main.IPMI_Security"));
        jMiConnectSetting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMiConnectSettingActionPerformed(evt);
            }
        });

        jPMList.add(jMiConnectSetting);

        jMiOpenInBrowser.setText(L.t("main.Open_In_Browser"));
        jMiOpenInBrowser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jOpenInBrowserActionPerformed(evt);
            }
        });

        jPMList.add(jMiOpenInBrowser);

        // Copy and Paste get no listeners and are hidden by the constructor.
        jMiListCopy.setText(L.t("main.Copy"));
        jPMList.add(jMiListCopy);

        jMiListPaste.setText(L.t("main.Paste"));
        jPMList.add(jMiListPaste);

        jSeparatorList1.setEnabled(false);
        jPMList.add(jSeparatorList1);

        jRBMiListNoSort.setText("No Sort");
        jRBMiListNoSort.setEnabled(false);
        jPMList.add(jRBMiListNoSort);

        jRBMiListSortByName.setText("Sort By Name");
        jRBMiListSortByName.setEnabled(false);
        jPMList.add(jRBMiListSortByName);

        jPMList.add(jSeparatorList2);

        jCBMiListShowIP.setText("Show IP");
        jPMList.add(jCBMiListShowIP);

        // clearCube gets fixed English texts for join and remove; every other brand uses L.t keys.
        if (clearCube == true)
        	jMiListJoin.setText("Join to group");
        else
        	jMiListJoin.setText(L.t("main.Join"));
        // List Join reuses the tree join handler, which joins the selected devices to the group
        // selected in the tree.
        jMiListJoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiTreeJoinActionPerformed(evt);
            }
        });

        jPMList.add(jMiListJoin);

        if (clearCube == true)
        	jMiListDisjoin.setText("Remove from group");
        else
        	jMiListDisjoin.setText(L.t("main.Disjoin"));
        jMiListDisjoin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListDisjoinActionPerformed(evt);
            }
        });

        jPMList.add(jMiListDisjoin);
        jPMList.add(jSeparatorList3);

        jMiListCloseSession.setText(L.t("main.Close_Session"));
        jMiListCloseSession.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMiListCloseSessionActionPerformed(evt);
            }
        });

        jPMList.add(jMiListCloseSession);
        
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        // This minimum width is replaced further down by a 1 by 1 minimum.
        jSplitPane1.setMinimumSize(new java.awt.Dimension(800, 58));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(Color.white);

        LogoLabel.setBackground(Color.white);
        LogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Right-pane logo picture, chosen in the same flag order as the splash. nec reuses its
        // splash image here, while meru and evoc share one picture.
        if (pogo == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/pogoremote_view2.jpg")));
        }
        else if (seanix == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/seanix_view2.jpg")));
        }
        else if (transtec == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/transtec_view2.jpg")));
        }
        else if (boxx == true)
        {
            LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/boxx_view2.jpg")));        	
        }
        else if (inspur == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/inspur_view2.jpg")));
        }
        else if (clearCube == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/cct_view2.jpg")));
        }
        else if (lenovo == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/lenovo_view2.jpg")));
        }
        else if (nec == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/nec_view1.jpg")));        	
		}
        else if (bull == true)
        {
			LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/bull_view2.jpg")));
        }
        else if (acer == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/acer_view2.jpg")));
        }
        else if (gateway == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/gateway_view2.jpg")));
        }
        else if (cray == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/cray_view2.jpg")));
        }
        else if (zte == true)
        {
            LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/zteIPMIView.jpg")));
        }
        else if (depo == true)
        {
        	LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/DEPO_background.jpg")));
        }
		else if (itautec == true)
		{
			LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/Automanager_background.jpg")));
		}
		else if(meru == true)
	   {
			LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));
		}else if(evoc == true){
		    LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb1.jpg")));
		   
		}
        else
        {        	
			LogoLabel.setIcon(new ImageIcon(getClass().getResource("/images/IPMIViewb2.jpg")));
		}
		
        LogoLabel.setPreferredSize(new java.awt.Dimension(680, 565));
        jPanel1.add(LogoLabel,java.awt.BorderLayout.CENTER);
        jSplitPane1.setRightComponent(jPanel1);
        jPanel1.setMinimumSize(new Dimension(1,1));
        // The 1 by 1 minimum sizes let the divider move almost to either edge, and the one-touch
        // arrows can collapse either side.
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.setMinimumSize(new Dimension(1,1));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        ImageIcon supermicroLogo;
        JLabel supermicroLogoLabel = new JLabel();
        // Clicking the small logo opens a web page for the active brand. acer, gateway, zte and
        // meru return early from both click and enter, so their logo neither links nor shows a
        // hand cursor.
        supermicroLogoLabel.addMouseListener(new MouseListener() {


			@Override
			public void mouseClicked(MouseEvent arg0) {
				
			if (acer == true || gateway == true || zte == true || meru == true)
				return;

				// Each remaining brand flag has its own page, in if-else order; when no flag is
				// set, the last branch is used.
				if (inspur == true)
				{
				    BrowserControl.displayURL("http://www.vendor-a.example");					
				}
				else if (clearCube == true)
				{
					BrowserControl.displayURL("http://support.vendor-b.example");
				}
				else if (lenovo == true)
				{
					BrowserControl.displayURL("http://www.vendor-c.example");
				}
				else if (boxx == true)
				{
					BrowserControl.displayURL("https://www.vendor-d.example/");
				}
			    else if (cray == true)
				{
					BrowserControl.displayURL("https://downloads.vendor-e.example/Downloads.aspx");
				}
			    else if (depo == true)
			    {
			    	BrowserControl.displayURL("http://www.vendor-f.example");
			    }
				
				else if (itautec == true)
				{
					BrowserControl.displayURL("http://www.vendor-g.example");
				}
				else if (evoc==true){
				    BrowserControl.displayURL("http://www.vendor-h.example");
				}else
				{
				
					BrowserControl.displayURL("https://www.maker.example");
				}


			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				
				// The same four brands get no hand cursor, matching the early return in
				// mouseClicked.
				if (acer == true || gateway == true || zte == true || meru == true)
				{
					return;
				}
									
				((JLabel)arg0.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));

			}

			// The cursor is reset for every brand, including those that never got a hand cursor.
			@Override
			public void mouseExited(MouseEvent arg0) {

				((JLabel)arg0.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				
				
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {

			}

        });

        supermicroLogoLabel.setSize(191, 51);
        
       
        // Small logo picture by flag. pogo, seanix and transtec have no branch and get the default
        // picture, but the strip that would show it is added only for flags other than those three
        // and meru.
        if (inspur ==true)
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/inspur_logo.jpg"));
        else if (clearCube ==true)
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/cct_logo.jpg"));
        else if (lenovo ==true)
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/lenovo_logo.jpg"));
        else if (boxx == true)
        {
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/boxx_logo.jpg"));
        }
        else if (acer == true)
        {
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/acer_logo.jpg"));
        }
        else if (gateway == true)
    	{

    		supermicroLogo = new ImageIcon(getClass().getResource("/images/gateway_logo.jpg"));
    	}else if(cray==true){
    	    supermicroLogo = new ImageIcon(getClass().getResource("/images/cray_logo.jpg"));
    	}else if(zte==true){
    	    supermicroLogo = new ImageIcon(getClass().getResource("/images/zteLogo.jpg"));
    	}else if(depo==true){
    		supermicroLogo = new ImageIcon(getClass().getResource("/images/DEPO_logo.jpg"));
    			
        }else if(itautec == true)
        {
			supermicroLogo = new ImageIcon(getClass().getResource("/images/Itautec_logo.jpg"));
		}else if(meru==true){
    	    supermicroLogo = new ImageIcon(getClass().getResource("/images/superLogo.jpg"));
    	}else if(evoc==true){
    	    supermicroLogo = new ImageIcon(getClass().getResource("/images/EVOC_logo.jpg"));
    	}
    	else
        {
        	supermicroLogo = new ImageIcon(getClass().getResource("/images/superLogo2014.jpg"));
        }
			
        supermicroLogoLabel.setIcon(supermicroLogo);

        // The default divider location is the logo width plus the divider width, so the left side
        // is just wide enough for the logo. Example: a 191-pixel logo and a 10-pixel divider give
        // 201. It is worked out even when the strip is not shown.
        dividerDefaultLoc  =  supermicroLogo.getIconWidth() + jSplitPane1.getDividerSize() ;
        if (pogo == false && seanix == false && transtec == false && meru == false)
        {
        	JPanel supermicroLogoLabelPanel = new JPanel();
        	supermicroLogoLabelPanel.setLayout(new BorderLayout());

        	supermicroLogoLabelPanel.setBackground(Color.WHITE);
        	supermicroLogoLabelPanel.add(supermicroLogoLabel, BorderLayout.CENTER);
        	supermicroLogoLabelPanel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)));
        	jPanel3.add(supermicroLogoLabelPanel, java.awt.BorderLayout.NORTH);
        }

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        // Device list on top and group tree below; the divider starts 350 pixels down.
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jScrollPane2.setMinimumSize(new Dimension(1,1));
        jScrollPane2.setSize(new Dimension(150,300));

        // Enter in the list acts like a double-click: passing null makes deviceListMouseClicked
        // skip its click-count check.
        deviceList.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
            	if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            		deviceListMouseClicked(null);
            		evt.consume();
            	}
             }
            public void keyReleased(KeyEvent e) {
             }
            public void keyTyped(KeyEvent e) {
             }
        });
        
        // One adapter handles press, release, click and drag. lastPoint keeps the press position
        // so that a drag can tell which row it started on.
        deviceList.addMouseListener(new MouseInputAdapter()  {
        	Point lastPoint = null;
        	
        	public void mousePressed(MouseEvent evt)  {
        		lastPoint = evt.getPoint();
        	}

        	// Release clears lastPoint before the popup logic runs, so a later drag needs a new
        	// press.
        	public void mouseReleased(MouseEvent evt) {    		
        		lastPoint = null;
        		deviceListMouseReleased(evt);
        	}
        	
        	public void mouseClicked(MouseEvent evt) {      		
        		deviceListMouseClicked(evt);
        	}
        	
        	// drag selection is only active in group management mode
        	public void mouseDragged(MouseEvent event) {
        		if (!groupMenuItem.isSelected())
        			return;
        		
                JList objSrc = (JList)event.getSource();
                
                // Drags with no press point, already consumed events, non-left buttons and
                // shift-drags are left to the list's own handling.
                if (lastPoint == null || event.isConsumed() 
                        || !SwingUtilities.isLeftMouseButton(event)
                        || event.isShiftDown()) {
                        
                        return;
                }

                // locationToIndex gives -1 only for an empty list; beyond the last row it returns
                // the nearest row.
                int newLead = objSrc.locationToIndex(event.getPoint());
                
                if (newLead == -1) {
                        return;
                }
                
                int lastLead = objSrc.locationToIndex(lastPoint);
                
                // Nothing changes while the pointer stays on the row where the press happened.
                if (newLead == lastLead) {
                        return;
                }

                Rectangle objNewLeadBounds = objSrc.getCellBounds(newLead, newLead);
                if (objNewLeadBounds != null)
                {
                        objSrc.scrollRectToVisible(objNewLeadBounds);
                                
                // The anchor is always the pressed row, so each drag event spans from there to the
                // current row. Example: pressing row 2 and dragging to row 5 selects rows 2 to 5,
                // and dragging back to row 3 selects rows 2 to 3.
                int lastAnchor = lastLead;
                
                
                // With Ctrl held and the pressed row already selected, the range from it to the
                // current row is added. If the pressed row was not selected, that range is removed
                // instead, including the pressed row.
                if (event.isControlDown())  {
                    if (objSrc.isSelectedIndex(lastAnchor))
                    {
                        objSrc.removeSelectionInterval(lastAnchor, lastLead);
                        objSrc.addSelectionInterval(lastAnchor, newLead);
                    }
                    else
                    {   
                        objSrc.addSelectionInterval(lastAnchor, lastLead);
                        objSrc.removeSelectionInterval(lastAnchor, newLead);                    
                    }
                } else {
                    // Without Ctrl, the selection is replaced by the single range from the pressed
                    // row to the current row.
                    objSrc.setSelectionInterval(lastAnchor, newLead);
                }
            }
        	}
        });
        
        // the mouse adapter above also has to receive drag events
        MouseListener[] mouseListeners = deviceList.getMouseListeners();
        // addMouseListener never delivers mouseDragged, so every MouseInputAdapter found among the
        // list's mouse listeners is also registered as a motion listener; the adapter above is one
        // of them.
        for (int i = 0; i< mouseListeners.length ; i++) {
                if (mouseListeners[i] instanceof MouseInputAdapter) {
                        deviceList.addMouseMotionListener(
                                (MouseInputAdapter)mouseListeners[i]);
                }  
        }
        
        
        jScrollPane2.setViewportView(deviceList);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());

        JPanel sortPanelOut = new JPanel();
        sortPanelOut.setLayout(new BorderLayout());
        
        JPanel sortPanel = new JPanel();
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new BorderLayout());
        jTextFieldDomainFilter = new JTextField();
        // Any insert, remove or attribute change in the filter text switches to FILTER mode and
        // rebuilds the list. Clearing the field therefore still leaves FILTER mode, which shows
        // every device with no sort.
        jTextFieldDomainFilter.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                update();
            }

            @Override
            public void removeUpdate(DocumentEvent arg0) {
                update();
            }

            @Override
            public void insertUpdate(DocumentEvent arg0) {
                update();
            }

            public void update()
            {
                deviceListSortMode = DEVICE_LIST_SORT_FILTER;
                refreshList(jTextFieldDomainFilter.getText());
                writeDeviceProperties(DEVICE_LIST_SORT_FILTER);
            }
        });
        
        // Filter row below the list: a label on the left and the text field filling the rest.
        jLabelDomainFilter = new JLabel(L.t("main.Filter"));
        jLabelDomainFilter.setBorder(new EmptyBorder(0, 10, 0, 10));
        filterPanel.add(jLabelDomainFilter, BorderLayout.WEST);
        filterPanel.add(jTextFieldDomainFilter, BorderLayout.CENTER);
        filterPanel.setBackground(Color.GRAY);
        sortPanel.setLayout(new BorderLayout());
        sortPanel.add(jLabelGroup, BorderLayout.WEST);

        deviceListSortPanel = new DeviceListSortPanel();
        sortPanel.add(deviceListSortPanel, BorderLayout.EAST);
        sortPanelOut.add(sortPanel, BorderLayout.NORTH);
        
        tablePanel.add(jScrollPane2, BorderLayout.CENTER);
        tablePanel.add(sortPanelOut, BorderLayout.NORTH);
        tablePanel.add(filterPanel, BorderLayout.SOUTH);
        jSplitPane2.setTopComponent(tablePanel);

        jScrollPane1.setMinimumSize(new Dimension(1,1));
        jScrollPane1.setSize(new Dimension(150,400));

        domainTree.setShowsRootHandles(true);
        // The tree listener sends release to the popup logic and clicks to the group selection
        // logic.
        domainTree.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent evt) {

				domainTreeMouseReleased(evt);

			}

            public void mouseClicked(MouseEvent evt) {

                domainTreeMouseClicked(evt);

            }
        });
        jScrollPane1.setViewportView(domainTree);

        JPanel groupTreePanel = new JPanel();
        groupTreePanel.setLayout(new BorderLayout());
        JPanel groupFieldPanel = new JPanel();
        groupFieldPanel.setLayout(new BorderLayout());
        // Group header: a bold label with the groups icon on the left and a GroupToolBarPanel on
        // the right.
        JLabel groupLabel = new JLabel("Groups");
        groupLabel.setFont(new java.awt.Font(IPMI_DEFAULT_FONT, Font.BOLD, 12));
        groupLabel.setForeground(java.awt.Color.blue);
        groupLabel.setIcon(GroupsIcon);
        groupFieldPanel.add(groupLabel, BorderLayout.WEST);
        groupFieldPanel.add(new GroupToolBarPanel(),BorderLayout.EAST);

        groupTreePanel.add(jScrollPane1, BorderLayout.CENTER);
        groupTreePanel.add(groupFieldPanel, BorderLayout.NORTH);
        jSplitPane2.setBottomComponent(groupTreePanel);

        jPanel2.add(jSplitPane2, java.awt.BorderLayout.CENTER);


        jSplitPane1.setLeftComponent(jPanel2);
        jPanel2.setMinimumSize(new Dimension(1,1));

        // The upper part of the vertical split gets 350 pixels at the start.
        jSplitPane2.setDividerLocation(350);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
        MessageBar.setLayout(new java.awt.BorderLayout());
        // A single space keeps the status label at text height while it has no message.
        Message.setText(" ");
        Message.setHorizontalTextPosition(SwingConstants.LEFT);
        MessageBar.setBorder(new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED));
        MessageBar.add(Message, java.awt.BorderLayout.CENTER);

        getContentPane().add(MessageBar, java.awt.BorderLayout.SOUTH);

        fileMenu.setText(L.t("main.File"));
        fileNewMenu.setText(L.t("main.New"));
        fileNewDeviceMenuItem.setText(L.t("main.System"));
        fileNewDeviceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewDeviceMenuItemActionPerformed(evt);
            }
        });

        fileNewMenu.add(fileNewDeviceMenuItem);

        fileNewGroupMenuItem.setText(L.t("main.Group"));
        fileNewGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewGroupMenuItemActionPerformed(evt);
            }
        });

        fileNewMenu.add(fileNewGroupMenuItem);

        fileMenu.add(fileNewMenu);

        discoverMenuItem.setText(L.t("main.Discover_IPMI_Device"));
        discoverMenuItem.setActionCommand("Discover");
        discoverMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discoverMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(discoverMenuItem);
        fileMenu.add(jSeparator2);

        reloadmenuItem.setText(L.t("main.Reload_Configuration"));
        reloadmenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reloadmenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(reloadmenuItem);

        saveMenuItem.setText(L.t("main.Save_Configuration"));
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveMenuItem);

        // Both flash items are created and wired for every brand, but the next block adds them to
        // the File menu only when clearCube is not set.
        flashFirmwareMenuItem.setText(L.t("main.Update_IPMI_Firmware"));
        flashFirmwareMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                flashFirmwareMenuItemActionPerformed(evt);
            }
        });
        flashBIOSMenuItem.setText(L.t("main.Update_IPMI_BIOS"));
        flashBIOSMenuItem.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		flashBIOSMenuItemActionPerformed(e);
        	}
        });

		if (!clearCube){
			fileMenu.add(new JSeparator());
			fileMenu.add(flashFirmwareMenuItem);
			fileMenu.add(flashBIOSMenuItem);
		}
		
		{
			// Builds one radio item per language that L.findSupportedLanguage returns. Each item
			// shows the custom name from displayCustomizedNameMap, and a display name with no
			// custom entry is first mapped to itself, which languageMenuItemActionPerformed relies
			// on.
			supportedLanguages = L.findSupportedLanguage();
			// The saved locale is read again only to pre-select its item; with no file it is null
			// and no item is selected.
			Locale currentLocale = LoadLanguageConfiguration();
			languageMenu.setText(L.t("main.Language"));
			ButtonGroup groupLanguage  = new ButtonGroup();
			JRadioButtonMenuItem jrbLanguageMenuItem;
			
			for (int i = 0; i < supportedLanguages.length ; i++) {
				String language = supportedLanguages[i].getDisplayName();
				
				if (displayCustomizedNameMap.get(language) == null)
					displayCustomizedNameMap.put(language, language);					
				
				// The item text is a map value, which languageMenuItemActionPerformed later maps
				// back to a display name.
				jrbLanguageMenuItem = new JRadioButtonMenuItem(displayCustomizedNameMap.get(language));
				jrbLanguageMenuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						languageMenuItemActionPerformed(evt);
					}
				});
				languageMenu.add(jrbLanguageMenuItem);
				languageMenu.setIcon(new ImageIcon(getClass().getResource("/images/ic_Earth.png")));
				
				groupLanguage.add(jrbLanguageMenuItem);
				// An item is selected only when both the language and the country code match the
				// saved locale.
				if (currentLocale != null 
						&& currentLocale.getLanguage().equals(supportedLanguages[i].getLanguage())
					&& currentLocale.getCountry().equals(supportedLanguages[i].getCountry()))
					jrbLanguageMenuItem.setSelected(true);
			}
			
			
		}
		
		if (!clearCube){
			fileMenu.add(new JSeparator());
			fileMenu.add(languageMenu);
		}
		
        exitMenuItem.setText(L.t("main.Exit"));
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(new JSeparator());
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText(L.t("main.Edit"));

        editMenu.setRolloverEnabled(true);
        // Focus on the Edit menu refreshes its item texts and enabled states from the current list
        // and tree selection.
        editMenu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                editMenuFocusGained(evt);
            }
        });

        editModifyMenu.setText(L.t("main.Modify"));
        editModifyDevice.setText(L.t("main.System"));
        editModifyDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editModifyDeviceActionPerformed(evt);
            }
        });

        editModifyMenu.add(editModifyDevice);

        editModifyGroup.setText(L.t("main.Group"));
        editModifyGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editModifyGroupActionPerformed(evt);
            }
        });

        editModifyMenu.add(editModifyGroup);

        editMenu.add(editModifyMenu);

        editDeleteMenu.setText(L.t("main.Delete"));
        editDeleteDevice.setText(L.t("main.System"));
        editDeleteDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDeleteDeviceActionPerformed(evt);
            }
        });

        editDeleteMenu.add(editDeleteDevice);

        editDeleteGroup.setText(L.t("main.Group"));
        editDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDeleteGroupActionPerformed(evt);
            }
        });

        editDeleteMenu.add(editDeleteGroup);

        editMenu.add(editDeleteMenu);

        editConnectSettingMenu.setText(L.t("main.IPMI_Security"));
        editConnectSettingMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editConnectSettingActionPerformed(evt);
            }
        });

        editMenu.add(editConnectSettingMenu);

        editMenu.add(jSeparator3);

        editJoinMenu.setText(L.t("main.Join"));
        editJoinMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editJoinMenuActionPerformed(evt);
            }
        });

        editMenu.add(editJoinMenu);

        if (clearCube == true)
        	editDisjoinMenu.setText("Remove from group");
        else
        	editDisjoinMenu.setText(L.t("main.Disjoin"));
        editDisjoinMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDisjoinMenuActionPerformed(evt);
            }
        });

        editMenu.add(editDisjoinMenu);

        editMenu.add(jSeparator4);

        editRefreshMenu.setText(L.t("main.Refresh"));
        editRefreshMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editRefreshMenuActionPerformed(evt);
            }
        });

        editMenu.add(editRefreshMenu);

        editTimeoutMenu.setText(L.t("main.Timeout"));
        editTimeoutMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editTimeoutMenuActionPerformed(evt);
            }
        });
        editMenu.add(editTimeoutMenu);
        menuBar.add(editMenu);
        sessionMenu.setText(L.t("main.Session"));
        // The separator and Close are added first; session items are later inserted before them at
        // getItemCount() - 2.
        sessionMenu.add(jSeparator1);


        sessionClose.setText(L.t("main.Close"));
        sessionClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sessionCloseActionPerformed(evt);
            }
        });

        sessionMenu.add(sessionClose);
        menuBar.add(sessionMenu);

        tftpdMenu.setText("Remote Flash");
        startTftpd.setText("Start Service");
        startTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(startTftpd);
        stopTftpd.setText("Stop Service");
        // Stop starts disabled; the start and stop handlers switch the two items each time.
        stopTftpd.setEnabled(false);
        stopTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(stopTftpd);
        menuBar.add(tftpdMenu);
        helpMenu.setText(L.t("main.Help"));

		proxyMenu.setText(L.t("main.Proxy"));

		// The proxy menu texts are fixed English, unlike most items here.
		proxySettingMenu.setText("Proxy Setting...");
		proxySettingMenu.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				proxySettingMenuItemActionPerformed(evt);
			}
		});
		proxyMenu.add(proxySettingMenu);

		proxyDownloadMenu.setText("Download server list from proxy");
		proxyDownloadMenu.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				proxyDownloadMenuItemActionPerformed(evt);
			}
		});
		proxyMenu.add(proxyDownloadMenu);
		
		proxyUploadMenu.setText("Upload server list to proxy");
		proxyUploadMenu.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt){
				proxyUploadMenuItemActionPerformed(evt);
			}
		});
		proxyMenu.add(proxyUploadMenu);
		menuBar.add(proxyMenu);


		manageMenu.setText(L.t("main.Manage"));
		normalMenuItem.setText(L.t("main.Server"));
		groupMenuItem.setText(L.t("main.Group"));
		groupLoginMenuItem.setText(L.t("main.Setting"));
		ButtonGroup groupManage = new ButtonGroup();
		groupManage.add(normalMenuItem);
		groupManage.add(groupMenuItem);
		// The program starts in server mode, which matches the initial values of isSelectNormal
		// and isSelectGroup.
		normalMenuItem.setSelected(true);
		normalMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				normalMenuItemActionPerformed(evt);
			}
		});

		groupMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				groupMenuItemActionPerformed(evt);
			}
		});

		groupLoginMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				groupLoginMenuItemActionPerformed(evt);
			}
		});

		manageMenu.add(normalMenuItem);
		manageMenu.add(groupMenuItem);
		manageMenu.add(new JSeparator());
		manageMenu.add(groupLoginMenuItem);
		menuBar.add(manageMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

        aboutMenuItem.setText(L.t("main.About"));
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });

        configurationTipMenuItem.setText(L.t("main.Configuration_Tip"));
        configurationTipMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configurationTipMenuItemActionPerformed(evt);
            }
        });

        jMenuItem1 = new JMenuItem();
        jMenuItem1.setText(L.t("main.Help.Topic"));

        if (!inspur && !lenovo && boxx)
		{
		}

		onLineUpdateMenuItem.setText(L.t("main.On-line_Update"));

		onLineUpdateMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onlineUpdateItemActionPerformed(evt);
			}
		});


		// The online update item is left out for pogo, seanix, transtec and boxx; About and
		// Configuration Tip are always added.
		if (!(pogo == true || seanix == true || transtec == true || boxx == true))
		{
			helpMenu.add(onLineUpdateMenuItem);
		}

        helpMenu.add(aboutMenuItem);
        helpMenu.add(configurationTipMenuItem);

        // Every change of the selected session tab runs tabChangedHandler with the event.
        jTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tabChangedHandler(evt);
			}
        });

        // The timeout counter sits at the right of the status bar and starts hidden.
        MessageBar.add(timeoutCounter, java.awt.BorderLayout.EAST);
        timeoutCounter.setVisible(false);

        pack();
    }

	/**
	 * Runs the tree modify handler, then rebuilds the list and the tree.
	 */
	private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeModifyActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editModifyDeviceActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListModifyActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editRefreshMenuActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
		refreshTree();
	}

	/**
	 * Shows a two-field dialog until the user cancels or enters two integers. Negative input is
	 * made positive, so -3 is stored as 3, and the values go into the fields and into
	 * timeout.properties.
	 */
	private void editTimeoutMenuActionPerformed(java.awt.event.ActionEvent evt) {
		Object[] options = new Object[2];
		String Timeout = L.t("main.Timeout_for_retry");
		JTextField txtTimeout = new JTextField();

		JTextField txtRetryTime = new JTextField();
		String RetryTime = L.t("main.Number_of_retry");

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridLayout(1, 2));
		leftPanel.add(new JLabel(Timeout));
		leftPanel.add(txtTimeout);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(1, 2));
		rightPanel.add(new JLabel(RetryTime));
		rightPanel.add(txtRetryTime);

		txtTimeout.setText("" + socketTimeout);
		txtRetryTime.setText("" + retryTime);
		options[0] = leftPanel;
		options[1] = rightPanel;

		boolean repeat = true;
		// A parse error shows a message and opens the dialog again. The same text fields are
		// reused, so the user's typing is kept.
		while (repeat) {
			int i = JOptionPane.showOptionDialog(this, options,
					L.t("main.Setting"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			int timeout = 0;
			int retry = 0;

			if (i == JOptionPane.OK_OPTION) {
				String strtimeout = txtTimeout.getText();
				String strretry = txtRetryTime.getText();

				try {
					timeout = Integer.parseInt(strtimeout);
					retry = Integer.parseInt(strretry);
				} catch (NumberFormatException ne) {
					JOptionPane
							.showMessageDialog(
									this,
									L.t("main.The_Both_fields_require_digital"),
									"Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				// Example: entries -10 and 2 store socketTimeout 10 and retryTime 2.
				timeout = Math.abs(timeout);
				retry = Math.abs(retry);

				socketTimeout = timeout;
				retryTime = retry;

				writeTimeoutProperties(socketTimeout, retryTime);
				Logger.writeLog("New Setting Timeout = " + socketTimeout
						+ " , Retry = " + retryTime);

				repeat = false;
			} else {
				repeat = false;
			}
		}
	}

	/**
	 * Builds a new modal discovery dialog, centres it on the frame and tracks it in modalDlg while
	 * it is shown, so focus or activation brings it back to the front.
	 */
	public void discoverMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		Discover_DLG = new Discover(this, true, xDeviceFile);
		// Centring: frame x plus half the width difference. Example: a frame 1000 wide at x 100
		// and a dialog 400 wide give x = 100 + 300 = 400.
		int x = this.getX() + (this.getWidth() - Discover_DLG.getWidth()) / 2;
		int y = this.getY()
				+ (this.getHeight() - Discover_DLG.getHeight()) / 2;
		java.awt.Point loc = new java.awt.Point(x, y);
		Discover_DLG.setLocation(loc);
		// Cleared right after show returns, so no dialog is brought back after this one closes.
		modalDlg = Discover_DLG;
		Discover_DLG.show();
		modalDlg = null;
	}

	private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG.closeService();
		startTftpd.setEnabled(true);
		stopTftpd.setEnabled(false);
	}

	/**
	 * Creates a tftpd dialog, centres and shows it, then marks the service as running by disabling
	 * Start and enabling Stop.
	 */
	private void startTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG = new tftpd(this, false);
		int x = this.getX() + (this.getWidth() - TFTP_DLG.getWidth()) / 2;
		int y = this.getY() + (this.getHeight() - TFTP_DLG.getHeight()) / 2;
		java.awt.Point loc = new java.awt.Point(x, y);
		TFTP_DLG.setLocation(loc);
		TFTP_DLG.show();
		stopTftpd.setEnabled(true);
		startTftpd.setEnabled(false);
	}

	/**
	 * Same rule as windowActivated: a tracked dialog is shown again when the frame gains focus.
	 */
	private void formFocusGained(java.awt.event.FocusEvent evt) {
		if (modalDlg != null) {
			modalDlg.show();
		}
	}

	private void fileNewGroupMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		jMiTreeNewActionPerformed(evt);
	}

	private void fileNewDeviceMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		jMiListNewActionPerformed(evt);
	}

	/**
	 * Defers the close to the event queue with invokeLater, so the menu action finishes before the
	 * session is torn down.
	 */
	public void sessionCloseActionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				helpSessionCloseActionPerformed();
			}
		});
	}

	/**
	 * Closes the session named in sessionClose's text, then shows a neighbouring session or the
	 * logo pane. In group mode it first starts the switch back to server mode and selects the
	 * server item.
	 */
	private void helpSessionCloseActionPerformed() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (isSelectGroup) {
			normalMenuItemActionPerformed(null);
			normalMenuItem.setSelected(true);
		}

		// The host name is everything after the first space of the Close text. Example: "Close
		// node 1" gives "node 1". The cold-reset and no-response helpers cut at the last space
		// instead, which would give "1".
		String HostName = sessionClose.getText().substring(
				sessionClose.getText().indexOf(" ") + 1,
				sessionClose.getText().length());

		boolean IsClose = false;

		int indexSessionSel = -1;
		int indexSessionSelNext = -1;

		// Every slot is scanned. The CMM branch breaks out after its close; the IPMI branch keeps
		// scanning, so later slots are compared against the name as well.
		for (int idsession = 0; idsession < sessionarray.length; idsession++) {

			if (sessionarray[idsession] != null) {
				if (sessionarray[idsession].HostName.equals(HostName)) {
					// Removes this host's radio item while skipping the separator and Close. When
					// only those two remain, the menu is hidden and the toolbar close button
					// disabled.
					for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)// remove
																			// menu
					{

						String Hname = (sessionMenu.getItem(i)).getText();

						if (Hname.compareTo(HostName) == 0) {
							sessionMenu.remove(i);

							if (sessionMenu.getItemCount() == 2) {
								sessionMenu.setVisible(false);
								toolbar.disableCloseSessionButton();
							}

							break;
						}
					}

					String strIP = this.xDeviceFile.hostnameToIP(HostName);
					// A CMM session is recognised by a non-null cmmSessionPanel.
					boolean isCMMDevice = sessionarray[idsession].cmmSessionPanel != null;

					if (isCMMDevice) {

						sessionarray[idsession].cmmSessionPanel.closeCMM();

						sessionarray[idsession].sessionpane = null;
						sessionarray[idsession].cmmSessionPanel = null;
						sessionarray[idsession].sIP = null;
						sessionarray[idsession].HostName = null;
						sessionarray[idsession].Description = null;
						sessionarray[idsession] = null;
						IsClose = true;

						// The tab is found by its title, which is the host name.
						// tabChangedHandler(null) then syncs the menu and the list to whatever tab
						// is now selected.
						jTabbedPane.remove(jTabbedPane.indexOfTab(HostName));
						tabChangedHandler(null);
						Object[] args = { HostName };
						Message.setText(L.f("main.Session_for_is_closed", args));

						// get the next session open to show
						for (int i = idsession - 1; i >= 0; i--)
							if (sessionarray[i] != null) {
								// The nearest earlier open slot is preferred; the search below
								// keeps the nearest later one as a fallback.
								indexSessionSel = i;
								break;
							}

						for (int i = idsession + 1; i < sessionarray.length; i++)
							if (sessionarray[i] != null) {
								indexSessionSelNext = i;
								break;
							}

						// run garbage collection in a background thread
						new Thread() {
							public void run() {
								// Garbage collection is requested on a background thread, so the
								// event thread does not wait for it.
								System.gc();
							}
						}.start();

						break;
					} else
					{

						// IPMI teardown in this order: close the TCR pane, stop SOL if running,
						// cancel both sensor timers, stop the session timer, stop virtual media
						// and both KVM panels, drop the session if it was activated, then mark the
						// UDP socket closed and remove the pane.
						sessionarray[idsession].sessionpane.TCRPane.closeTCR();

						if (sessionarray[idsession].sessionpane.SOLPane20
								.isSOLRunning()) {
							sessionarray[idsession].sessionpane.SOLPane20
									.stopSOL();
						}

						if (sessionarray[idsession].sessionpane.SensorsPane20.timer != null) {
							sessionarray[idsession].sessionpane.SensorsPane20.timer
									.cancel();
							sessionarray[idsession].sessionpane.SensorsPane20.timer = null;
						}

						if (sessionarray[idsession].sessionpane.SensorsPane.timer != null) {
							sessionarray[idsession].sessionpane.SensorsPane.timer
									.cancel();
							sessionarray[idsession].sessionpane.SensorsPane.timer = null;
						}

						sessionarray[idsession].sessionpane.stopTimer();

						if (sessionarray[idsession].sessionpane.virtualMedia != null) {
							sessionarray[idsession].sessionpane.virtualMedia
									.stop();
						}

						if (sessionarray[idsession].sessionpane.kvmAMIPanel != null) {
							sessionarray[idsession].sessionpane.kvmAMIPanel
									.stopVM();
							sessionarray[idsession].sessionpane.kvmAMIPanel
									.close();
							sessionarray[idsession].sessionpane.kvmAMIPanel = null;
						}

						if (sessionarray[idsession].sessionpane.kvmATENPanel != null) {
							sessionarray[idsession].sessionpane.kvmATENPanel
									.stopVM();
							sessionarray[idsession].sessionpane.kvmATENPanel
									.close();
							sessionarray[idsession].sessionpane.kvmATENPanel = null;
						}

						if (sessionarray[idsession].sessionpane.Session.SessionActivated)
							sessionarray[idsession].sessionpane
									.DropSession(true);

						// The socket is marked closed only after DropSession has run.
						sessionarray[idsession].sessionpane.udpSocket.bClosed = true;
						remove(sessionarray[idsession].sessionpane);
						sessionarray[idsession].sessionpane = null;
						sessionarray[idsession].sIP = null;
						sessionarray[idsession].HostName = null;
						sessionarray[idsession].Description = null;
						sessionarray[idsession] = null;
						System.gc();
						IsClose = true;

						Object[] args = { HostName };
						Message.setText(L.f("main.Session_for_is_closed", args));

						jTabbedPane.remove(jTabbedPane.indexOfTab(HostName));
						tabChangedHandler(null);

						// get the next session open to show
						for (int i = idsession - 1; i >= 0; i--)
							if (sessionarray[i] != null) {
								indexSessionSel = i;
								break;
							}

						for (int i = idsession + 1; i < sessionarray.length; i++)
							if (sessionarray[i] != null) {
								indexSessionSelNext = i;
								break;
							}
					}

				}
			}
		}

		// After a close, the nearest earlier session is shown, otherwise the nearest later one,
		// otherwise the logo pane. Example: with sessions in slots 1, 3 and 5, closing slot 3
		// shows slot 1, and closing slot 1 alone would show slot 3.
		if (IsClose) {
			if (indexSessionSel >= 0) {
				jTabbedPane.setSelectedIndex(jTabbedPane
						.indexOfTab(sessionarray[indexSessionSel].HostName));

				jLabelHost.setText(sessionarray[indexSessionSel].HostName);

				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if ((sessionMenu.getItem(i))
							.getText()
							.compareTo(
									sessionarray[indexSessionSel].HostName) == 0) {
						(sessionMenu.getItem(i)).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " "
								+ sessionarray[indexSessionSel].HostName);
						break;
					}
				}
			} else {
				if (indexSessionSelNext >= 0) {
					jTabbedPane
							.setSelectedIndex(jTabbedPane
									.indexOfTab(sessionarray[indexSessionSelNext].HostName));

					jLabelHost.setText(sessionarray[indexSessionSelNext].HostName);

					for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
					{
						if ((sessionMenu.getItem(i))
								.getText()
								.compareTo(
										sessionarray[indexSessionSelNext].HostName) == 0) {
							(sessionMenu.getItem(i)).setSelected(true);
							sessionClose.setText(L.t("main.Close") + " "
									+ sessionarray[indexSessionSelNext].HostName);
							break;
						}
					}
				} else {
					// With no session left, the logo pane comes back at dividerDefaultLoc, or at
					// the current divider location when that value was never set.
					int loc = dividerDefaultLoc;

					if (loc == 0) {
						loc = jSplitPane1.getDividerLocation();
					}

					jSplitPane1.setRightComponent(jPanel1);
					jSplitPane1.setDividerLocation(loc);
					jLabelHost.setText("");
				}
			}
		}

		// The closed message is set again here for every call, then replaced by the main.Ready
		// text 1.5 seconds later from a background thread.
		Object[] args = { HostName };
		Message.setText(L.f("main.Session_for_is_closed", args));

		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException ie) {
				}
				Message.setText(L.t("main.Ready"));
			}
		}.start();

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loops until the user cancels or gives valid input: the IP text must not be empty, and the
	 * port must parse as an integer. The IP text is not checked for form. Valid input updates the
	 * three fields and rewrites proxy.properties.
	 */
	private void proxySettingMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		Object[] options = new Object[3];

		JCheckBox chkBoxProxy = new JCheckBox("enable proxy");

		String proxyIPStr = "Proxy IP";
		JTextField txtProxyIP = new JTextField(15);

		String proxyPortStr = "Proxy Port";
		JTextField txtProxyPort = new JTextField(15);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1, 1));
		topPanel.add(chkBoxProxy);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridLayout(1, 2));
		leftPanel.add(new JLabel(proxyIPStr));
		leftPanel.add(txtProxyIP);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(1, 2));
		rightPanel.add(new JLabel(proxyPortStr));
		rightPanel.add(txtProxyPort);

		chkBoxProxy.setSelected(isProxyEnabled);
		txtProxyIP.setText("" + proxyIP);
		// A stored port of 0 shows as an empty field.
		txtProxyPort.setText(proxyPort == 0 ? "" : "" + proxyPort);

		options[0] = topPanel;
		options[1] = leftPanel;
		options[2] = rightPanel;

		boolean repeat = true;
		while (repeat) {
			int i = JOptionPane.showOptionDialog(this, options, "Proxy Setting",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, null, null);
			int port = 0;
			String enable = "";
			String ip = "";
			String strPort = "";

			if (i == JOptionPane.OK_OPTION) {
				// The check box state passes through the text true or false before it becomes a
				// boolean again.
				enable = chkBoxProxy.isSelected() ? "true" : "false";
				ip = txtProxyIP.getText();
				strPort = txtProxyPort.getText();

				if (ip == null || ip.length() == 0) {
					JOptionPane.showMessageDialog(this,
							"proxy IP fields required", "Error",
							JOptionPane.ERROR_MESSAGE);
					continue;
				}

				try {
					port = Integer.parseInt(strPort);
				} catch (NumberFormatException ne) {
					JOptionPane.showMessageDialog(this,
							"proxy port fields require digital", "Error",
							JOptionPane.ERROR_MESSAGE);
					continue;
				}

				isProxyEnabled = enable.equals("true") ? true : false;
				proxyIP = ip;
				proxyPort = port;

				writePorxyProperties(isProxyEnabled, proxyIP, proxyPort);

				Logger.writeLog("New Setting enable = " + isProxyEnabled
						+ " , proxyIP = " + proxyIP + " , proxy Port = "
						+ proxyPort);

				repeat = false;
			} else {
				repeat = false;
			}
		}
	}

	/**
	 * After a confirmation, and only with the proxy enabled, it asks the proxy over UDP for its
	 * devices: request 3 returns the count, and request 4,i returns device i as comma-separated
	 * ID, IP, uid and an optional nick name. Each device is added to xDeviceFile, and the list is
	 * refreshed at the end.
	 */
	private void proxyDownloadMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		int i = JOptionPane.showConfirmDialog(this,
				"Are you sure to download server list from proxy ?", "Confirm",
				JOptionPane.YES_NO_OPTION);

		if (i != JOptionPane.YES_OPTION)
			return;

		if (isProxyEnabled == false) {
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}

		UDPSocket udpSocket = new UDPSocket(3, 1);
		byte[] data = null;
		String QUERY_NUMBER_OF_DEVICE = "3";
		data = QUERY_NUMBER_OF_DEVICE.getBytes();
		data = udpSocket.sendData(proxyIP, proxyPort, data);
		int numberOfDevices = 0;

		if (data != null) {
			String strData = new String(data);
			// The reply to request 3 is read as a decimal count.
			numberOfDevices = Integer.parseInt(strData);
			Message.setText("Number of Servers = " + numberOfDevices);

			for (int i1 = 0; i1 < numberOfDevices; i1++) {
				// Indexes start at 0. Example: a count of 3 leads to requests 4,0, 4,1 and 4,2.
				String QUERY_DEVICE = "4," + i1;
				data = QUERY_DEVICE.getBytes();
				data = udpSocket.sendData(proxyIP, proxyPort, data);

				if (data != null) {
					strData = new String(data);

					StringTokenizer devices = new StringTokenizer(strData, ",");
					String DeviceID = devices.nextToken();
					String IP = devices.nextToken();
					String uid = devices.nextToken();
					// The nick name is the fourth field when present, otherwise empty. The ID is
					// passed as the device name, and the nick name as the description.
					String nickName = devices.hasMoreTokens() ? devices.nextToken() : "";

					xDeviceFile.addDevice(DeviceID, IP, nickName);
				}
			}

			refreshList();
		} else {
			Message.setText("Get server list failed");
		}
	}

	/**
	 * Sends request 3 to check that the proxy answers, then reads IPMIView.properties line by line
	 * and sends each device as "2,name,IP,623,description". Lines starting with ! are skipped, and
	 * reading stops at the first empty line or at end of file.
	 */
	private void proxyUploadMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		int i = JOptionPane.showConfirmDialog(this,
				"Are you sure to upload your server list to proxy ?",
				"Confirm", JOptionPane.YES_NO_OPTION);

		if (i != JOptionPane.YES_OPTION)
			return;

		if (isProxyEnabled == false) {
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}

		UDPSocket udpSocket = new UDPSocket(3, 1);
		byte[] data = null;
		String SEND_NUMBER_OF_DEVICE = "3";
		data = SEND_NUMBER_OF_DEVICE.getBytes();
		data = udpSocket.sendData(proxyIP, proxyPort, data);

		if (data != null) {
			File deviceListFile = new File(propertyFolder + "IPMIView.properties");
			String DeviceID = "";
			String ServerIP = "";
			String ServerName = "";
			int numberOfSavedServers = 0;

			if (deviceListFile.exists()) {
				try {
					FileReader fr = new FileReader(propertyFolder + "IPMIView.properties");
					BufferedReader br = new BufferedReader(fr);
					String line = "";
					// The loop ends at end of file or at the first empty line, whichever comes
					// first.
					while ((line = br.readLine()) != null && line.length() != 0) {
						if (line.charAt(0) == '!')
							continue;

						StringTokenizer strValue = new StringTokenizer(line,
								"=");
						// Each entry has the form name=IP:description, with the value taken as the
						// second token around the = signs.
						String HostName = strValue.nextToken();

						String value = strValue.nextToken();
						// A saved sensor layout (it holds '|') follows the description after the last ':'.
						int end = value.lastIndexOf(':');
						if (value.indexOf('|', end) > end && value.indexOf(':') < end)
							value = value.substring(0, end);
						// The IP ends at the first colon when the text before it passes
						// isIPAddress. Otherwise, as with an IPv6 value, the last colon is used.
						// Example: for "host:ab:cd" the first part "host" fails the test, so the
						// split gives "host:ab" and "cd".
						int sep = value.indexOf(':');
						if (!isIPAddress(value.substring(0, sep)))
							sep = value.lastIndexOf(':');
						String IP = value.substring(0, sep);
						String Description = value.substring(sep + 1);

						// The port field is always the literal 623, whatever the device.
						String SEND_DEVICE = 2 + "," + HostName + "," + IP
								+ "," + 623 + "," + Description;

						data = SEND_DEVICE.getBytes();
						data = udpSocket.sendData(proxyIP, proxyPort, data);

						numberOfSavedServers++;
						Message.setText("Server: " + HostName + " is uploaded");
					}
					br.close();
					fr.close();
				} catch (FileNotFoundException fe) {
				} catch (IOException ie) {
				}

				// After the loop, the status line shows the count of sent entries, replacing the
				// per-server messages.
				Message.setText(numberOfSavedServers + " Server(s) info uploaded");
			} else {
				Message.setText("No Server info here");
			}
		} else {
			Message.setText("Upload server list failed");
		}
	}

	/**
	 * Maps the clicked item's text back to a display name through displayCustomizedNameMap, then
	 * writes the matching locale's codes to language.properties. main applies the language only at
	 * start, hence the restart message.
	 */
	private void languageMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		String seledtedItem = ((JRadioButtonMenuItem) evt.getSource())
				.getText();

		// findFirst().get() expects every item text to be a value in the map, which initComponents
		// ensures when it maps missing display names to themselves.
		String key = displayCustomizedNameMap.entrySet().stream()
				.filter(entry -> seledtedItem.equals(entry.getValue()))
				.findFirst().get().getKey();

		for (int i = 0; i < supportedLanguages.length; i++)
			if (supportedLanguages[i].getDisplayName().equals(key)) {
				writeLanguageProperties(supportedLanguages[i].getLanguage(),
						supportedLanguages[i].getCountry());

				JOptionPane
						.showMessageDialog(
								this,
								L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));
			}
	}

	/**
	 * The first click builds the dialog, and its constructor shows it; later clicks only refresh
	 * and reshow the same instance.
	 */
	public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		if (ad == null) {
			ad = new AboutDialog(EvriVex_2.this);
		} else {
			ad.showMeUp();
		}
	}

	/**
	 * Shows where the settings files live: propertyFolder when it is set, otherwise the working
	 * directory.
	 */
	public void configurationTipMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Only the trailing dot is removed from the path, so "/opt/app/." becomes "/opt/app/".
		String path = new File(".").getAbsolutePath().replaceAll("\\.$", "");

		if (propertyFolder.length() != 0) {
			path = propertyFolder;
		}

		JOptionPane.showMessageDialog(null, L
				.t("main.Configuration_Description1")
				+ path
				+ L.t("main.Configuration_Description2"), L
				.t("main.Configuration_Tip"), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Runs the manual update check on a new thread with the wait cursor set through getInstance;
	 * main has set the instance by the time a menu click can happen.
	 */
	public void onlineUpdateItemActionPerformed(java.awt.event.ActionEvent evt) {
		new Thread() {
			public void run() {
				getInstance().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				CheckUpdate cu = new CheckUpdate();
				cu.startCheck(CheckUpdate.START_FROM_MANUAL);
				getInstance().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}.start();
	}

	private void editDisjoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListDisjoinActionPerformed(evt);
	}

	private void editJoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeJoinActionPerformed(evt);
	}

	/**
	 * Re-reads devices and groups from disk. Open session tabs are left as they are.
	 */
	private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		LoadConfiguration();

	}

  /**
   * Rebuilds the Edit item texts and states from the selection. The device items name the selected
   * device, the group items name the selected non-root group, and Join and Disjoin are enabled
   * only when a device and a non-root group are both selected.
   */
  private void editMenuFocusGained(FocusEvent e) {
    String devicename, groupname;

    devicename = "";
    int selectedindex = deviceList.getAnchorSelectionIndex();
    int[] selectedIndices = deviceList.getSelectedIndices();
    // disable join disjoin menu
    editJoinMenu.setText(L.t("main.Join"));
    editJoinMenu.setEnabled(false);
    if (clearCube == true)
      editDisjoinMenu.setText("Remove from group");
    else
      editDisjoinMenu.setText(L.t("main.Disjoin"));
    editDisjoinMenu.setEnabled(false);

    deviceList.grabFocus();

    if (deviceList.getSelectedValue() == null && selectedIndices.length == 0) {// no
                                                                               // system
                                                                               // selected
      editModifyDevice.setText(L.t("main.System"));
      editDeleteDevice.setText(L.t("main.System"));
      editModifyDevice.setEnabled(false);
      editDeleteDevice.setEnabled(false);
    } else {
      editModifyDevice.setText(deviceList.getSelectedValue().toString());
      editDeleteDevice.setText(deviceList.getSelectedValue().toString());
      editModifyDevice.setEnabled(true);
      editDeleteDevice.setEnabled(true);
    }

    // This test treats a node with the text IPMI_Domain, in any letter case, as the root; the test
    // further down compares with GlobalDefine.IPMI_DOMAIN instead.
    if (domainTree.getSelectionCount() != 0 && !domainTree.getSelectionPath()
        .getLastPathComponent().toString().equalsIgnoreCase("IPMI_Domain")) {
      editModifyGroup.setText(
          domainTree.getSelectionPath().getLastPathComponent().toString());
      editDeleteGroup.setText(
          domainTree.getSelectionPath().getLastPathComponent().toString());
      editModifyGroup.setEnabled(true);
      editDeleteGroup.setEnabled(true);
    } else {
      editModifyGroup.setText(L.t("main.Group"));
      editDeleteGroup.setText(L.t("main.Group"));
      editModifyGroup.setEnabled(false);
      editDeleteGroup.setEnabled(false);
    }
    if (selectedindex == -1 || domainTree.getSelectionCount() == 0
        || domainTree.getSelectionPath().getLastPathComponent()
            .toString().equals(GlobalDefine.IPMI_DOMAIN)) {
      return;
    }
    deviceList.grabFocus();
    if (deviceList.getSelectedValue() == null && selectedIndices.length == 0) {
      return;
    } else if (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
    }

    // With more than one device selected, "..." follows the anchor name. Example: "node1..." when
    // three devices are selected.
    if (selectedIndices.length > 1) {
      devicename += "...";
    }

    groupname = domainTree.getSelectionPath().getLastPathComponent().toString();
    // Join is offered when the tree group differs from the group the list shows, and Disjoin when
    // they are the same.
    if (!groupname.equals(currentGroup)) {
      editJoinMenu.setText(devicename + " " + L.t("main.Join") + " "
          + groupname);
      editJoinMenu.setEnabled(true);
    }
    if (currentGroup != null && groupname.equals(currentGroup)) {
      if (clearCube == true)
        editDisjoinMenu.setText(
            devicename + " remove from group " + groupname);
      else
        editDisjoinMenu.setText(devicename + " " + L.t("main.Disjoin") + " "
            + groupname);
      editDisjoinMenu.setEnabled(true);
    }
  }

  private void editDeleteGroupActionPerformed(ActionEvent e) {
    jMiTreeDeleteActionPerformed(e);
    refreshTree();
    refreshList();
  }

  private void editDeleteDeviceActionPerformed(ActionEvent e) {
    jMiListDeleteActionPerformed(e);
    refreshList();
    refreshTree();
  }

  /**
   * Saves devices and groups. Unless sort.properties holds the DoNotShowConfigure marker, it then
   * shows where the file went. Ticking the box and pressing OK appends the marker; More opens the
   * configuration tip. A failed save shows an error and nothing else.
   */
  public void saveMenuItemActionPerformed(ActionEvent e) {

    if (xDeviceFile.SaveToFile(propertyFolder + "IPMIView")) {
      Message.setText(L.t("main.Save_configuration_successfully"));
      // Only the trailing dot is removed from the path, so "/opt/app/." becomes "/opt/app/".
      String p = new File(".").getAbsolutePath().replaceAll("\\.$", "");
      if(propertyFolder.length()!=0){
    	  p = propertyFolder;
      }
      
      FileReader reader = null;
      // sort.properties is created empty when missing, so the marker scan always has a file to
      // read.
      File fp = new File(propertyFolder + "sort.properties");
      if (fp.exists()) {
      	try {
              reader = new FileReader(fp);
          } catch (FileNotFoundException fe) {
          	fe.printStackTrace();
          }
      } else {
      	try {
              fp.createNewFile();
              reader = new FileReader(fp);
          } catch (IOException ie) {
          	ie.printStackTrace();
          }
      }
      
      BufferedReader textFile = new BufferedReader(reader);
      try {
      	// ready() stays true while data remains, so the scan stops at end of file and returns
      	// early when a line holds the marker.
      	while(textFile.ready()){
      		String strLine = textFile.readLine();
      		if(strLine != null && strLine.contains("DoNotShowConfigure")){
      			textFile.close();
      			if(reader!= null){
      				reader.close();
      			}
      			return;
      		}
      	}
      } catch (IOException ioe) {  
      	ioe.printStackTrace();
      }
      
      try {
      	reader.close();
      	JPanel panel = new JPanel();
      	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      	JLabel label = new JLabel(" The configuration file has been save to");
      	JLabel configpath = new JLabel(p + "IPMIView.properties");
      	JCheckBox checkbox = new JCheckBox("Do not show this dialog next time");
      	configpath.setForeground(Color.BLUE);
      	panel.setAlignmentX(Component.LEFT_ALIGNMENT);
      
      	panel.add(label);
      	panel.add(configpath);
      	panel.add(Box.createVerticalStrut(30));
      	panel.add(checkbox);
      	
      	Object[] options = {"OK", "More" };
      	// Option 0 is OK and option 1 is More, so NO_OPTION, which is 1, means More was pressed.
      	int sel = JOptionPane.showOptionDialog(null, panel, "Configuration file", 
      			JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
      
      	if (sel == JOptionPane.OK_OPTION ) {
      		if (checkbox.isSelected() == true) {
      			if(propertyFolder.length()>0){
          			File f = new File(propertyFolder);
        				if(!f.exists()){
        					f.mkdir();
        				}
        			}
      			// Appends the marker on its own line after the mode value; writeDeviceProperties
      			// keeps it when it later rewrites the mode.
      			FileWriter filewriter = new FileWriter(propertyFolder + "sort.properties", true);
      			BufferedWriter s = new BufferedWriter(filewriter);
      			s.write(System.getProperty("line.separator"));
	      		s.write("DoNotShowConfigure"+System.getProperty("line.separator"));
	      		s.close();
	      		filewriter.close();
      		}
      	} else if (sel == JOptionPane.NO_OPTION ) {
      		JOptionPane.showMessageDialog(null, L.t("main.Configuration_Description1") +p+ L.t("main.Configuration_Description2"), L.t("main.Configuration_Tip"), JOptionPane.WARNING_MESSAGE );
      	}
      } catch (IOException ie) {
      	ie.printStackTrace();
      }
    } else
      JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
  }

  /**
   * Close Session from the list popup. The close runs later on the event queue with logging turned
   * on.
   */
  private void jMiListCloseSessionActionPerformed(ActionEvent e) {
    Runnable longOpeationHandler = new Runnable() {
      public void run() {
        helpJMiListCloseSessionActionPerformed(true);
      }
    };
    SwingUtilities.invokeLater(longOpeationHandler);
  }

  /**
   * Closes the session of the device selected in the list. doLogger is passed on to DropSession,
   * which is how closeInactivatelySession closes with false.
   */
  private void helpJMiListCloseSessionActionPerformed(boolean doLogger) {
    int newindex = -1;
    int nextindex = -1;
    boolean sessionfound = false;
    // The host comes from the list selection, not from the sessionClose text.
    String sessionHost = deviceList.getSelectedValue().toString();
    int i, j;

    // Both branches break after the first match, so i stays at the closed slot for the
    // next-session search below. With no match, i ends at 20.
    for (i = 0; i < 20; i++) {
      if (sessionarray[i] != null
          && sessionarray[i].HostName.compareTo(sessionHost) == 0) {
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText().compareTo(sessionHost) == 0) {
            sessionMenu.remove(j);
            if (sessionMenu.getItemCount() == 2) {
              sessionMenu.setVisible(false);
              toolbar.disableCloseSessionButton();
            }
            break;
          }
        }
        if (sessionarray[i].cmmSessionPanel != null) {// cmm
                                                                        // session
          sessionarray[i].cmmSessionPanel.closeCMM();
          sessionfound = true;
          for (j = i - 1; j >= 0; j--) { // find the previous open session
            if (sessionarray[j] != null) {
              newindex = j;
              break;
            }
          }
          jTabbedPane.remove(jTabbedPane.indexOfTab(sessionHost));
          Object[] arguments = { sessionHost };
          Message.setText(L.f("main.Session_for_is_closed", arguments));
          sessionarray[i].sessionpane = null;
          sessionarray[i].cmmSessionPanel = null;
          sessionarray[i].sIP = null;
          sessionarray[i].HostName = null;
          sessionarray[i].Description = null;
          sessionarray[i] = null;
          Thread runner = new Thread() {
            @Override
            public void run() {
              System.gc();
            }
          };
          runner.start();
          break;
        } else {
          // This IPMI path drops the session before it stops virtual media and KVM, which is the
          // reverse of the Session menu path.
          sessionarray[i].sessionpane.TCRPane.closeTCR();
          if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
            sessionarray[i].sessionpane.SOLPane20.stopSOL();
          }
          if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
            sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
            sessionarray[i].sessionpane.SensorsPane20.timer = null;
          }
          if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
            sessionarray[i].sessionpane.SensorsPane.timer.cancel();
            sessionarray[i].sessionpane.SensorsPane.timer = null;
          }
          sessionarray[i].sessionpane.stopTimer();
          if (sessionarray[i].sessionpane.Session.SessionActivated) {
            sessionarray[i].sessionpane.DropSession(doLogger);
          }

          if (sessionarray[i].sessionpane.virtualMedia != null) {
            sessionarray[i].sessionpane.virtualMedia.stop();
          }
          if (sessionarray[i].sessionpane.kvmAMIPanel != null) {
            sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
            sessionarray[i].sessionpane.kvmAMIPanel.close();
            sessionarray[i].sessionpane.kvmAMIPanel = null;
          }
          if (sessionarray[i].sessionpane.kvmATENPanel != null) {
            sessionarray[i].sessionpane.kvmATENPanel.stopVM();
            sessionarray[i].sessionpane.kvmATENPanel.close();
            sessionarray[i].sessionpane.kvmATENPanel = null;
          }
          sessionarray[i].sessionpane.udpSocket.bClosed = true;
          remove(sessionarray[i].sessionpane);
          sessionarray[i].sessionpane = null;
          sessionarray[i].sIP = null;
          sessionarray[i].HostName = null;
          sessionarray[i].Description = null;
          sessionarray[i] = null;
          System.gc();
          sessionfound = true;
          Object[] arguments = { sessionHost };
          Message.setText(L.f("main.Session_for_is_closed", arguments));
          jTabbedPane.remove(jTabbedPane.indexOfTab(sessionHost));
          for (j = i - 1; j >= 0; j--) { // find the previous open session
            if (sessionarray[j] != null) {
              newindex = j;
              break;
            }
          }
          break;
        }
      }
    }

    // find the next open session
    for (i = i + 1; i < 20; i++) {
      // The search starts after the closed slot. With no match, i was 20 and became 21, so nothing
      // is found.
      if (sessionarray[i] != null) {
        nextindex = i;
        break;
      }
    }
    // The previous session wins, then the next one, otherwise the logo pane returns at the current
    // divider location.
    if (sessionfound == true) {
      if (newindex >= 0) {
        jTabbedPane
            .setSelectedIndex(jTabbedPane.indexOfTab(
                sessionarray[newindex].HostName));
        jLabelHost.setText(sessionarray[newindex].HostName);
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText()
              .compareTo(sessionarray[newindex].HostName) == 0) {
            sessionMenu.getItem(j).setSelected(true);
            sessionClose.setText(
                L.t("main.Close") + " " + sessionarray[newindex].HostName);
            break;
          }
        }
      } else if (nextindex >= 0) {
        jTabbedPane
            .setSelectedIndex(jTabbedPane.indexOfTab(
                sessionarray[nextindex].HostName));
        jLabelHost.setText(sessionarray[nextindex].HostName);
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText()
              .compareTo(sessionarray[nextindex].HostName) == 0) {
            sessionMenu.getItem(j).setSelected(true);
            sessionClose.setText(
                L.t("main.Close") + " " + sessionarray[nextindex].HostName);
            break;
          }
        }
      } else {
        // Unlike the Session menu path, this keeps the current divider location rather than
        // dividerDefaultLoc.
        int Dividerlocation = jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(jPanel1);
        jSplitPane1.setDividerLocation(Dividerlocation);
        jLabelHost.setText("");
      }
    }
    Object[] arguments = { sessionHost };
    Message.setText(L.f("main.Session_for_is_closed", arguments));
    Thread runner = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        Message.setText(L.t("main.Ready"));
      }
    };
    runner.start();
  }

  /**
   * Deletes the first selected device unless it has an open session, in which case a message is
   * shown and nothing changes. The stored IP and description are passed along with the name.
   */
  private void jMiListDeleteActionPerformed(ActionEvent e) {
    Vector device = new Vector(20);

    String devicename, deviceip, description;
    devicename = deviceip = description = null;
    if (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      device = xDeviceFile.getDevice(devicename);
      // getDevice returns a vector whose index 1 holds the IP and index 2 the description; index 0
      // is not read here.
      deviceip = device.get(1).toString();
      description = device.get(2).toString();

      // check session
      for (int j = 0; j < 20; j++) {
        if (sessionarray[j] != null && sessionarray[j].HostName
            .compareTo(devicename) == 0) {

          JOptionPane.showMessageDialog(this,
              "Cannot delete this device when session is opened ", "Info",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }

      xDeviceFile.deleteDevice(devicename, deviceip, description);
    }
    refreshList();
    this.domainTree.repaint();
  }

  /**
   * Edits each selected device in turn. Each pass takes the first selected device and deselects
   * it, so the loop ends when nothing is left selected. A device with an open session shows a
   * message and ends the whole loop.
   */
  private void jMiListModifyActionPerformed(ActionEvent e) {
    String devicename, deviceip, description;
    int i;

    Vector device = new Vector(20);

    devicename = deviceip = description = null;
    i = 0;
    while (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      // Deselecting the device is what moves the loop forward; without it the same device would be
      // picked again on every pass.
      deviceList.removeSelectionInterval(deviceList.getSelectedIndex(),
          deviceList.getSelectedIndex());
      device = xDeviceFile.getDevice(devicename);
      deviceip = device.get(1).toString();
      description = device.get(2).toString();

      // check session
      for (i = 0; i < 20; i++) {
        if (sessionarray[i] != null
            && sessionarray[i].HostName.compareTo(devicename) == 0) {

          JOptionPane.showMessageDialog(this,
              "Cannot modify this device when session is opened ", "Info",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }

      final DeviceEditor deviceEditor = new DeviceEditor(devicename, deviceip,
          description);
      deviceEditor.setLocation(100, 100);
      deviceEditor.setTitle(L.t("main.Modify_the_system"));
      // Modal, so setVisible at the end blocks until OK hides the editor or the window is closed,
      // and only then does the loop continue.
      deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);

      // Rejects names that hold !, ;, = or :. The upload path shows that the saved file uses ! to
      // start comment lines and = and : to split fields. A bad name hides the editor, while a bad
      // address leaves it open.
      deviceEditor.jButtonOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          int i;

          String devicename = deviceEditor.jTFdevicename.getText();
          String deviceip = deviceEditor.jTFIP.getText();
          String description = deviceEditor.jTFdescription.getText();

          String old_devicename = deviceEditor.old_devicename;
          String old_deviceip = deviceEditor.old_IP;
          String old_description = deviceEditor.old_description;

          if (devicename.indexOf("!") >= 0 || devicename.indexOf(";") >= 0
              || devicename.indexOf("=") >= 0 || devicename.indexOf(":") >= 0) {
            JOptionPane.showMessageDialog(getInstance(),
                L.t("main.Invalid_character") + "(;:=!)");
            deviceEditor.setVisible(false);
            return;
          }
          // Text that is neither dotted IPv4 nor IPv6 is resolved as a host name with
          // Address.getByName and replaced by the resolved address.
          if (!EvriVex_2.isIPAddress(deviceip) && !EvriVex_2.isIPV6Format(deviceip))
        	try {
				deviceip = Address.getByName(deviceip).getHostAddress();
			} catch (UnknownHostException e) {
				JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP or hostname format"));
				return;
			}

          // Duplicate check against every device; keeping the device's old name is allowed.
          Vector devicenamelist = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
          for (i = 0; i < devicenamelist.size(); i++) {
            if (devicename.compareTo((String) devicenamelist.get(i)) == 0 &&
          	!(old_devicename.equals(devicename))) {
              JOptionPane.showMessageDialog(getInstance(),
                  L.t("main.Duplicated_System_name"));
              deviceEditor.setVisible(false);
              return;
            }
          }
          // The old values are passed along with the new ones.
          xDeviceFile.modifyDevice(devicename, deviceip, description,
              old_devicename, old_deviceip, old_description);

          // The row selected before refreshList is selected again after the new model is set.
          int index = deviceList.getSelectedIndex();

          deviceEditor.setVisible(false);
          refreshList();
          deviceList.setSelectedIndex(index);
          deviceStatus.monitor(deviceip);
        }
      });
      deviceEditor.setVisible(true);
    }
  }

  /**
   * Removes every selected device from currentGroup, one at a time, deselecting each as it goes.
   * Nothing happens without both a list selection and a tree selection.
   */
  public void jMiListDisjoinActionPerformed(ActionEvent e) {

    String devicename;
    devicename = null;

    if (deviceList.getSelectedValue() == null
        || domainTree.getSelectionCount() == 0) {// no system or group selected
      return;
    }

    while (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      int index = deviceList.getSelectedIndex();
      deviceList.removeSelectionInterval(index, index);
      xDeviceFile.disjoinGroup(currentGroup, devicename);
    }
    refreshList();
    domainTree.repaint();
  }

  /**
   * Joins every selected device to the group of the selected tree node, skipping devices already
   * in that group. Nothing happens without both selections.
   */
  public void jMiTreeJoinActionPerformed(ActionEvent e) {
    DefaultMutableTreeNode selectnode = null;

    String groupname;

    if (deviceList.getSelectedValue() == null
        || domainTree.getSelectionCount() == 0) {// no system or group selected
      return;
    }

    TreePath path = null;
    if ((path = domainTree.getSelectionPath()) != null) {
      selectnode = (DefaultMutableTreeNode) path.getLastPathComponent();
      groupname = selectnode.toString();
      Vector devicenamelist = xDeviceFile.getDeviceVector(groupname);

      Object[] selected = deviceList.getSelectedValues();
      String name;
      for (int x = 0; x < selected.length; x++) {
        name = selected[x].toString();
        // An empty member list skips the search, and every selected device is joined directly.
        if (devicenamelist.size() > 0) {
          boolean found = false;
          for (int k = 0; k < devicenamelist.size(); k++) {
            if (name.compareTo((String) devicenamelist.get(k)) == 0) {
              found = true;
            }
          }
          if (found == false) {
            xDeviceFile.joinGroup(groupname, name);
          }
        } else {

          xDeviceFile.joinGroup(groupname, name);
        }
      }

    }
    this.domainTree.repaint();
  }

  public void jMiListRefreshActionPerformed(ActionEvent e) {
    refreshList();
  }

	/**
	 * Opens, or switches to, a session for the selected device. It is called with a real click,
	 * with null from the Enter key, and with a made-up double-click from scriptOpenDevice.
	 */
	private void deviceListMouseClicked(MouseEvent evt) {

		int IdleSession = -1;
		if (evt != null) {
			// BUTTON1_MASK is the left-button mask, so only a left double-click opens a session. A
			// null event skips this check and opens the selected device directly.
			if (evt.getClickCount() != 2 || (evt.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
				return;
		}

		// In group mode a double-click starts toolbar.flashSelectedServerMode on a new thread
		// instead of opening a session.
		if (groupMenuItem.isSelected()) {
			Thread thrd = new Thread() {
				public void run() {
					toolbar.flashSelectedServerMode();
				}
			};
			thrd.start();
			return;
		}

		// set low memory warning
		if (availableMemory() < 26214400L) {
			// Reached when availableMemory reports less than 26214400 bytes, which is 25 × 1024 ×
			// 1024; no session is opened.
			JOptionPane
					.showMessageDialog(
							this,
							L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));
			return;
		}

		if (deviceList.getSelectedValue() == null)
			return;
		String user_devicename = deviceList.getSelectedValue().toString();
		Vector device = xDeviceFile.getDevice(user_devicename);
		// jLabelHost shows the device even if the user then declines to connect to it.
		jLabelHost.setText(user_devicename);
		String user_ip = device.get(1).toString();
		String user_description = device.get(2).toString();

		// wait cursor while the session is prepared
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// If device is offline, warning dialog appears
		boolean isOnline = deviceStatus.getStatus(user_ip);
		// An offline device needs confirmation. The wait cursor is reset before the question, so
		// it is not left on when the user says no.
		if (!isOnline) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			int ConnOfflineDev = JOptionPane.showConfirmDialog(this,
					L.t("main.Device_is_offline")
							+ "\nWould you like connect it anyway ?", "Confirm",
					JOptionPane.YES_NO_OPTION);
			if (ConnOfflineDev != JOptionPane.YES_OPTION)
				return;
		}

		boolean isavailable = false;
		// One pass both looks for an open session of this host and remembers the lowest free slot.
		// An existing session only has its tab, menu item and Close text selected.
		for (int i = 0; i < 20; i++) {
			if (sessionarray[i] != null) {
				if (sessionarray[i].HostName.compareTo(user_devicename) == 0) {
					jTabbedPane.setSelectedIndex(jTabbedPane
							.indexOfTab(user_devicename));

					for (int j = 0; j < sessionMenu.getItemCount(); j++) {
						JRadioButtonMenuItem jrbmi = (JRadioButtonMenuItem) sessionMenu
								.getItem(j);
						if (jrbmi.getText().compareTo(user_devicename) == 0) {
							jrbmi.setSelected(true);
							sessionClose.setText(L.t("main.Close") + " "
									+ user_devicename);
							break;
						}
					}

					isavailable = true;
					break;
				}
			} else if (IdleSession < 0) {
				IdleSession = i;
			}
		}

		if (!isavailable) {
			if (IdleSession >= 0) {
				// When slot 0 is the free slot, the tab pane is put on the right in place of
				// whatever was there, at the default divider location or the current one.
				if (IdleSession == 0) {

					// use the stored divider location, else the current one
					int d_loc = dividerDefaultLoc;
					if (d_loc == 0) {
						d_loc = jSplitPane1.getDividerLocation();
					}

					// put the tab pane back as the right component
					jSplitPane1.setRightComponent(null);
					jSplitPane1.setRightComponent(jTabbedPane);
					jSplitPane1.setDividerLocation(d_loc);
				}

				sessionarray[IdleSession] = new SessionArray();
				sessionarray[IdleSession].sIP = user_ip;
				sessionarray[IdleSession].HostName = user_devicename;
				sessionarray[IdleSession].Description = user_description;

				// CMM-type devices get a CMMSessionPanel and all others an IPMISession; only the
				// IPMISession gets this frame as TopMost.
				if (deviceStatus.isCMMType(user_ip)) {
					sessionarray[IdleSession].cmmSessionPanel = new CMMSessionPanel(
							user_devicename, user_ip, user_description,
							Message, xDeviceFile);
				} else {
					sessionarray[IdleSession].sessionpane = new IPMISession(
							user_devicename, user_ip, user_description,
							Message, xDeviceFile);
					sessionarray[IdleSession].sessionpane.Session.TopMost = this;
				}

				ImageIcon icon;
				// Online devices get a tab icon by device type, using the same image groups as
				// MyListCellRenderer; offline devices get the off icon.
				if (deviceStatus.getStatus(user_ip)) {
					int DevType = deviceStatus.getDeviceType(user_ip);
					switch (DevType) {
					case DeviceStatus.DEVICE_UNKNOWN: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
					}
						break;
					case DeviceStatus.DEVICE_OSA: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
					}
						break;
					case DeviceStatus.DEVICE_PEPPERCON_KVM: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_kvm.gif"));
					}
						break;
					case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_none_kvm.gif"));
					}
						break;
					case DeviceStatus.DEVICE_PEPPERCON_CMM:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm.gif"));
						break;
					case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm_office_blade.gif"));
						break;
					case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm_office_blade.gif"));
						break;
					case DeviceStatus.DEVICE_BLADE_MODULE:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_simbl.gif"));
						break;
					case DeviceStatus.DEVICE_AMI:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami.gif"));
						break;
					case DeviceStatus.DEVICE_AMI_SIMBL:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_simbl.gif"));
						break;
					case DeviceStatus.DEVICE_ATEN:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_aten.gif"));
						break;
					case DeviceStatus.DEVICE_AMI_X9:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_x9.gif"));
						break;
					case DeviceStatus.DEVICE_ATEN_ASPEED:
					case DeviceStatus.DEVICE_ATEN_SUPERBLADE:
					case DeviceStatus.DEVICE_AST2400:
					case DeviceStatus.DEVICE_AST2500:
					case DeviceStatus.DEVICE_P8DTU:
					case DeviceStatus.DEVICE_H11:
					case DeviceStatus.DEVICE_POWER9:
					case DeviceStatus.DEVICE_H12:
					case DeviceStatus.DEVICE_NUVOTON:
					case DeviceStatus.DEVICE_HGIMEZZ:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_aten_aspd.gif"));
						break;
					case DeviceStatus.DEVICE_AMI_ASPEED:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_aspd.gif"));
						break;
					case DeviceStatus.DEVICE_MICROBLADECMM:
					case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm.gif"));
						break;
					case DeviceStatus.DEVICE_AST2500_X12:
					case DeviceStatus.DEVICE_H12ROT:
					case DeviceStatus.DEVICE_AST2600:
					case DeviceStatus.DEVICE_B12ROT:
					case DeviceStatus.DEVICE_B12AST2600:
					case DeviceStatus.DEVICE_X12DGO:
					case DeviceStatus.DEVICE_M12:
					case DeviceStatus.DEVICE_X12SDV:
					case DeviceStatus.DEVICE_X12STW:
					case DeviceStatus.DEVICE_X12DSC:
					case DeviceStatus.DEVICE_B3AST2500:
					case DeviceStatus.DEVICE_X12DGQ:
					case DeviceStatus.DEVICE_X13ROT:
					case DeviceStatus.DEVICE_B13AST2600:
					case DeviceStatus.DEVICE_H13ROT:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_x12.png"));
						break;
					default:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
						break;
					}
				} else {
					icon = new javax.swing.ImageIcon(getClass().getResource(
							"/images/device_off.gif"));
				}

				// The tab title is the device name and its tooltip the description; every
				// indexOfTab lookup depends on that title.
				if (deviceStatus.isCMMType(user_ip)) {
					jTabbedPane.addTab(user_devicename, icon,
							sessionarray[IdleSession].cmmSessionPanel,
							sessionarray[IdleSession].Description);
					sessionarray[IdleSession].cmmSessionPanel.setDefaultButton();
				} else {
					jTabbedPane.addTab(user_devicename, icon,
							sessionarray[IdleSession].sessionpane,
							sessionarray[IdleSession].Description);
					sessionarray[IdleSession].sessionpane.setDefaultButton();
				}

				jTabbedPane.setSelectedIndex(jTabbedPane
						.indexOfTab(user_devicename));

				JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem(
						user_devicename);

				sessionMenuGroup.add(jrbmi);
				jrbmi.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						sessionMenuActionPerformed(evt);
					}
				});
				// Inserted before the separator and Close, which always stay the last two items.
				sessionMenu.insert(jrbmi, sessionMenu.getItemCount() - 2);
				jrbmi.setSelected(true);

				sessionClose.setText(L.t("main.Close") + " " + user_devicename);
				sessionMenu.setVisible(true);

				// Auto Login
				if (autoLogin && sessionarray[IdleSession].sessionpane != null) {
					// autoLogin applies only to IPMI sessions, since CMM slots have no
					// sessionpane.
					sessionarray[IdleSession].sessionpane.autoLogin();
				}

				// Auto Load ID/Password
				if (DeviceNameAccount.getID(user_devicename) != null
						&& !deviceStatus.isCMMType(user_ip)) {
					// A saved account for this device name fills the login fields. The SMC RAKP
					// box follows smcrakp.properties keyed by IP, where on means ticked.
					String id = DeviceNameAccount.getID(user_devicename);
					String password = DeviceNameAccount
							.getDecryptedPassword(user_devicename);
					String bRakp;
					if (smcRAKPConfigAccessor != null) {
						bRakp = smcRAKPConfigAccessor.getProperty(user_ip);
					} else {
						bRakp = null;
					}
					boolean bUseSMCRakp = (bRakp != null && bRakp
							.equalsIgnoreCase("on"));

					sessionarray[IdleSession].sessionpane.UserID.setText(id);
					sessionarray[IdleSession].sessionpane.Password
							.setText(password);
					sessionarray[IdleSession].sessionpane.jSaveAccount
							.setSelected(true);
					sessionarray[IdleSession].sessionpane.jUseSMCRakp
							.setSelected(bUseSMCRakp);
				}
			} else {
				// All 20 slots are in use.
				JOptionPane.showMessageDialog(getInstance(),
						L.t("main.Too_many_sessions_opened"));
			}
			toolbar.enableCloseSessionButton();
		}

		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * On a right-button release with a selected row, the list popup opens. At domain level
	 * (currentGroup null), new, modify, delete and join are offered; inside a group, only refresh,
	 * join and disjoin.
	 */
	private void deviceListMouseReleased(java.awt.event.MouseEvent evt) {
		if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
				&& deviceList.getSelectedIndex() >= 0) {
			if (currentGroup == null) {
				jMiListNew.setEnabled(true);
				jMiListRefresh.setEnabled(true);
				jMiListDisjoin.setEnabled(false);
				if (deviceList.getSelectedValue() != null) {
					jMiListModify.setEnabled(true);
					jMiListDelete.setEnabled(true);
					jMiListJoin.setEnabled(true);
				} else {
					jMiListModify.setEnabled(false);
					jMiListDelete.setEnabled(false);
					jMiListJoin.setEnabled(false);
				}
			} else {
				jMiListNew.setEnabled(false);
				jMiListModify.setEnabled(false);
				jMiListDelete.setEnabled(false);
				jMiListRefresh.setEnabled(true);
				if (deviceList.getSelectedValue() != null) {
					jMiListDisjoin.setEnabled(true);
					jMiListJoin.setEnabled(true);
				} else {
					jMiListDisjoin.setEnabled(false);
					jMiListJoin.setEnabled(false);
				}
			}

			// The open-session check decides whether Close Session is enabled in the popup.
			String user_devicename = deviceList.getSelectedValue().toString();
			boolean isavailable = false;
			for (int i = 0; i < 20; i++) {
				if (sessionarray[i] != null) {
					if (sessionarray[i].HostName.compareTo(user_devicename) == 0) {
						isavailable = true;
						break;
					}
				}
			}

			if (isavailable) {
				jMiListCloseSession.setEnabled(true);
			} else {
				jMiListCloseSession.setEnabled(false);
			}

			jPMList.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Picks the first free default name by counting up; the scan starts over from 0 whenever the
	 * candidate is taken. Example: with the base text plus 1 and plus 2 both present, count ends
	 * at 3.
	 */
	public void jMiListNewActionPerformed(java.awt.event.ActionEvent evt) {
		int index = 0;
		int count = 1;
		Vector DeviceVector = xDeviceFile
				.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		while (index < DeviceVector.size()) {
			if (((String) DeviceVector.get(index)).compareTo(L
					.t("main.New_System")
					+ count) == 0) {
				index = 0;
				count++;
			} else {
				index++;
			}
		}

		// Generate a default device
		String user_deviceName = L.t("main.New_System") + count;
		String user_defaultIP = "0.0.0.0";
		String user_defaultDescription = L.t("main.DESCRIPTION");

		// Show the dialog box
		final DeviceEditor deviceEditor = new DeviceEditor(user_deviceName,
				user_defaultIP, user_defaultDescription);

		int x = getX() + (this.getWidth() - deviceEditor.getWidth()) / 2;
		int y = getY() + (this.getHeight() - deviceEditor.getHeight()) / 2;
		deviceEditor.setLocation(new java.awt.Point(x, y));
		deviceEditor.setTitle(L.t("main.Add_a_new_system"));
		deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
		// Checks the name characters, resolves a non-literal address, rejects duplicates, then
		// adds the device, starts monitoring its IP, closes the editor and selects the last list
		// row.
		deviceEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_devicename = deviceEditor.jTFdevicename.getText();
				String user_ip = deviceEditor.jTFIP.getText();
				String user_description = deviceEditor.jTFdescription.getText();

				if (user_devicename.indexOf("!") >= 0
						|| user_devicename.indexOf(";") >= 0
						|| user_devicename.indexOf("=") >= 0
						|| user_devicename.indexOf(":") >= 0) {
					JOptionPane.showMessageDialog(getInstance(),
							L.t("main.Invalid_character") + "(;:=!)");
					return;
				}

				// As in modify, text that is not an IPv4 or IPv6 literal is resolved as a host
				// name.
				if (!isIPAddress(user_ip) && !isIPV6Format(user_ip)) {
					try {
						user_ip = Address.getByName(user_ip).getHostAddress();
					} catch (UnknownHostException e) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("Invalid IP or hostname format"));
						return;
					}
				}

				Vector DeviceVector = xDeviceFile
						.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
				for (int i = 0; i < DeviceVector.size(); i++) {
					if (user_devicename.compareTo((String) DeviceVector.get(i)) == 0) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("main.Duplicated_System_name"));
						return;
					}
				}

				xDeviceFile.addDevice(user_devicename, user_ip,
						user_description);
				// Monitoring starts at once, so the new device gets a status before the next
				// refresh.
				deviceStatus.monitor(user_ip);
				deviceEditor.setVisible(false);
				refreshList();

				deviceList.clearSelection();
				deviceList.setSelectedIndex(deviceList.getModel().getSize() - 1);
			}
		});
		deviceEditor.setVisible(true);
	}

	private void jRBMiTreeSortByNameActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	public void jMiTreeRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		refreshTree();
	}

	/**
	 * A double-click on a node makes it the source of the list. The root sets currentGroup to null
	 * and shows all devices; a group shows its members, filtered by the current filter text.
	 */
	private void domainTreeMouseClicked(java.awt.event.MouseEvent evt) {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) domainTree
				.getLastSelectedPathComponent();

		// Reached when the click lands with no node selected.
		if (selectedNode == null) {
			Message.setText("Get domain tree failed");
			return;
		}

		// Single clicks only select the node; the list source changes only on a double-click.
		if (evt.getClickCount() == 2) {
			currentGroup = selectedNode.toString();
			jLabelGroup.setText(currentGroup);
			if (currentGroup.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
				/* if Root node is selected, show the domain icon */
				currentGroup = null;
				jLabelGroup.setIcon(DomainIcon);
			} else {
				jLabelGroup.setIcon(GroupIcon);
			}
			DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
			String SearchPattren = jTextFieldDomainFilter.getText();
			// Unlike refreshList, this fills the existing listModel and does not update
			// domainFilterString or reselect devices.
			setuplist(DeviceVector, (SearchPattren == null || SearchPattren
					.isEmpty()) ? null : SearchPattren);
			expandAll(domainTree, true);
		}
	}

	/**
	 * Starts the recursive walk at the root; true expands every node, false collapses them.
	 */
	public void expandAll(JTree tree, boolean expand) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		expandAll(tree, new TreePath(root), expand); // Traverse tree from root
	}

	/**
	 * Walks depth first and expands or collapses each node after its children, so inner paths are
	 * handled before their parents.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			Enumeration<?> e = node.children();

			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);// Recursion
			}
		}

		// Expand or collapse this node after its children
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Opens GroupEditor for the selected non-root group; with no selection, or with the root
	 * selected, it returns without a dialog.
	 */
	private void jMiTreeModifyActionPerformed(java.awt.event.ActionEvent evt) {
		Vector DeviceVector = new Vector(20);
		String old_description = null;
		String old_groupname = null;

		TreePath selectionPath = domainTree.getSelectionPath();
		if (selectionPath == null) {
			return;
		}

		String user_groupname = selectionPath.getLastPathComponent()
				.toString();

		/* if the root domain is selected, rename is forbidden */
		if (user_groupname.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
			return;
		}

		// Get the default value
		DeviceVector = xDeviceFile.getGroupVector(user_groupname);
		// For a group name, getGroupVector gives a vector whose index 1 holds the description.
		String user_description = DeviceVector.get(1).toString();

		// Show the dialog box
		final GroupEditor groupEditor = new GroupEditor(user_groupname,
				user_description);

		groupEditor.setLocation(100, 100);
		groupEditor.setTitle(L.t("main.Modify_the_group"));
		groupEditor.show();

		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_groupname = groupEditor.jTFgroupname.getText();
				String user_description = groupEditor.jTFdescription.getText();
				String old_groupname = groupEditor.old_groupname;
				String old_description = groupEditor.old_description;
				xDeviceFile.modifyGroup(user_groupname, user_description,
						old_groupname, old_description);
				groupEditor.hide();
				refreshTree();
			}
		});
	}

	/**
	 * Deletes the selected group unless it is the root, then rebuilds the tree; the list is not
	 * refreshed here.
	 */
	private void jMiTreeDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		Vector DeviceVector = null;
		String old_groupname = null;

		TreePath selectionPath = domainTree.getSelectionPath();
		if (selectionPath != null) {
			old_groupname = selectionPath.getLastPathComponent().toString();
			/* the root domain is never deleted */
			if (old_groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
				xDeviceFile.deleteGroup(old_groupname);
			}
		}

		refreshTree();
	}

	/**
	 * Picks a free default group name the same way new devices do, scanning
	 * getGroupVector(IPMI_DOMAIN) and counting up from 1.
	 */
	public void jMiTreeNewActionPerformed(java.awt.event.ActionEvent evt) {
		int index = 0;
		int count = 1;
		Vector DeviceVector = xDeviceFile
				.getGroupVector(GlobalDefine.IPMI_DOMAIN);
		while (index < DeviceVector.size()) {
			if (((String) DeviceVector.get(index)).compareTo(L
					.t("main.New_Group")
					+ count) == 0) {
				index = 0;
				count++;
			} else {
				index++;
			}
		}

		// Generate a default group
		String user_groupname = L.t("main.New_Group") + count;
		String description_default = L.t("main.DESCRIPTION");

		final GroupEditor groupEditor = new GroupEditor(user_groupname,
				description_default);

		int x = getX() + (this.getWidth() - groupEditor.getWidth()) / 2;
		int y = getY() + (this.getHeight() - groupEditor.getHeight()) / 2;
		groupEditor.setLocation(new java.awt.Point(x, y));
		groupEditor.setTitle(L.t("main.Add_a_new_group"));
		// Modal, so setVisible blocks until the OK handler hides the editor on success; bad input
		// leaves it open.
		groupEditor.setModal(true);
		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_groupname = groupEditor.jTFgroupname.getText();
				String user_description = groupEditor.jTFdescription.getText();

				if (user_groupname.indexOf("!") >= 0
						|| user_groupname.indexOf(";") >= 0
						|| user_groupname.indexOf("=") >= 0
						|| user_groupname.indexOf(":") >= 0) {
					JOptionPane.showMessageDialog(getInstance(),
							L.t("main.Invalid_character") + "(;:=!)");
					return;
				}

				Vector GroupVector = xDeviceFile
						.getGroupVector(GlobalDefine.IPMI_DOMAIN);
				for (int i = 0; i < GroupVector.size(); i++) {
					if (user_groupname.compareTo((String) GroupVector.get(i)) == 0) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("main.Duplicated_Group_name"));
						return;
					}
				}

				xDeviceFile.addGroup(user_groupname, user_description);
				groupEditor.setVisible(false);
				refreshTree();
			}
		});
		groupEditor.setVisible(true);
	}

	/**
	 * Shown on a popup trigger or a right-button release. New and refresh are always enabled;
	 * modify and delete only for a non-root group, and join only for a non-root group with a
	 * device selected.
	 */
	private void domainTreeMouseReleased(java.awt.event.MouseEvent evt) {
		if (evt.isPopupTrigger()
				|| (evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) domainTree
					.getLastSelectedPathComponent();

			if (selectedNode != null
					&& selectedNode.toString().compareTo(
							GlobalDefine.IPMI_DOMAIN) != 0) {
				if (selectedNode != null)
					jMiTreeNew.setEnabled(true);
				jMiTreeModify.setEnabled(true);
				jMiTreeDelete.setEnabled(true);
				jMiTreeRefresh.setEnabled(true);
				if (deviceList.getSelectedValue() != null) {
					jMiTreeJoin.setEnabled(true);
				} else {
					jMiTreeJoin.setEnabled(false);
				}
			} else {
				if (selectedNode != null)
					jMiTreeNew.setEnabled(true);
				jMiTreeModify.setEnabled(false);
				jMiTreeDelete.setEnabled(false);
				jMiTreeRefresh.setEnabled(true);
				jMiTreeJoin.setEnabled(false);
			}
			jPMTree.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Asks to save a changed configuration (Cancel aborts) and asks for confirmation when sessions
	 * are open. It then closes SOL, drops the sessions, closes the group panels and exits.
	 */
	private void exitMenuItemActionPerformed(ActionEvent evt) {			// Exit the Application
		if (checkChangeConfiguration() == JOptionPane.CANCEL_OPTION)
			return;

		if( checkIPMIRunning() != JOptionPane.OK_OPTION)
			return;

		// if can not close in 10 seconds, exit anyway.
		new Thread(){
			// Watchdog: exits after 10 seconds even if a shutdown step below blocks.
			public void run(){
				try{Thread.sleep(1000*10);}catch(InterruptedException e){}
				System.exit(0);
			}
		}.start();

		closeALLSOL();
		closeALLUOL();
		dropAllSessions();
		groupPanel.closeAll();
		System.exit(0);
	}		

	
	/**
	 * Prints each installed font family with YES or NO, depending on whether the font can show the
	 * whole test string; canDisplayUpTo returns -1 when every character can be shown.
	 */
	public static void testFont() {
		String testStr = "\u00A4\u00A4\u00A4\u00E5";
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAllFonts();
		int position;
		for (int i = 0; i < fonts.length; i++) {
			position = fonts[i].canDisplayUpTo(testStr);
			if (position != -1 && position != testStr.length())
			{
				System.out.print(fonts[i].getFamily()); System.out.print(" :    "); System.out.println("NO ");
			}
			else {
				System.out.print(fonts[i].getFamily()); System.out.print(" :    "); System.out.println("YES ");
			}
		}
	}

	/**
	 * Sets up the process before building the frame: the optional second argument sets
	 * propertyFolder, the language file sets every locale, and the first argument picks one mode
	 * letter. The frame is built and shown only after all of that.
	 */
	public static void main( String[] args ) {

		// args[1] is properties folder; the language setting is read from it.
		if (  args.length == 2 ) {
			// args[1] is taken only when exactly two arguments are given, and it must be set
			// before the language file is read.
			propertyFolder = args[1];
		}

		// set default language.
		Locale loc = LoadLanguageConfiguration();
		// if no default locale found, use en_US.
		if( loc == null)
			loc = new Locale("en", "us");

		// The locale goes to the JVM default and to each text catalogue before any window text is
		// created.
		Locale.setDefault(loc);
		L.setLocale(loc);
		com.supermicro.ipmi.lang.L.setLocale(loc);
		nn.pp.rc.T.loadCatalog(loc.getLanguage() + "_" + loc.getCountry());
		// TW gets its own language id; every other locale uses its language code in upper case, so
		// en gives EN.
		if( loc.getCountry().equalsIgnoreCase("TW"))
			LocaleStrings.SetLanguageID("TW");
		else
			LocaleStrings.SetLanguageID(loc.getLanguage().toUpperCase());
		
		// d turns on log display and log writing, skips the splash and sets UOLDebug.debugLevel to
		// 1.
		if (args.length != 0) {
			if ("d".equalsIgnoreCase(args[0])) {
				Logger.displayLog = true;
				showLogo = false;
				Logger.writeLog = true;
				UOLDebug.debugLevel = 1; 
			}
		}
		
		// Each brand letter sets one flag before the constructor runs, because the constructor
		// reads them.
		if (args.length != 0 && "p".equalsIgnoreCase(args[0])) 
			pogo = true;
		
		if (args.length != 0 && "s".equalsIgnoreCase(args[0])) 
			seanix = true;
		
		if (args.length != 0 && "t".equalsIgnoreCase(args[0])) 
			transtec = true;
		
		if (args.length != 0 && "x".equalsIgnoreCase(args[0])) 
			boxx = true;
		
		if (args.length != 0 && "i".equalsIgnoreCase(args[0])) 
			inspur = true;
		
		if (args.length != 0 && "c".equalsIgnoreCase(args[0])) 
			clearCube = true;
		
		if (args.length != 0 && "e".equalsIgnoreCase(args[0])) 
			showException = true;

        // instance is set only after the constructor returns, so getInstance is null during
        // construction.
        instance = new EvriVex_2();
		instance.startTime = Calendar.getInstance();
        instance.show();

		// The frame is grown after the first show and shown again. Example: a packed 900 by 600
		// frame becomes 901 by 630.
		Dimension d = instance.getSize();
		instance.invalidate();
		instance.setSize(new Dimension(d.width+1, d.height+30));
		instance.show();
		
		// q sets timeout 5 and retry 3 after construction, overriding the file values for this run
		// only; nothing is written back.
		if (args.length != 0 && "q".equalsIgnoreCase(args[0])) {
			instance.socketTimeout = 5 ;
			instance.retryTime = 3  ;
		}
		
		if (args.length != 0 && "d".equalsIgnoreCase(args[0])) {
			instance.DEBUG = true;
		}
		MessageCenter.getInstance().deleteObservers();
	}
	
	/**
	 * Builds a new root named GlobalDefine.IPMI_DOMAIN with one child per group, sorted by
	 * ascendComparator. It replaces rootNode, so the caller must set a new model for the tree to
	 * show it.
	 */
	public void setuptree()
	{
		rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);

		Vector v;

		v = xDeviceFile.getGroupVector(null);
		
		Vector vt = new Vector();
		
		// the group vector holds pairs; only every second entry is a group name
		for (int i = 0; i < v.size(); i += 2) {
			// Example: a group vector [A, x, B, y] yields the nodes A and B.
			vt.add(v.get(i).toString());
		}		
		
		// Group nodes are always sorted ascending, whatever the list sort mode is.
		Collections.sort(vt, ascendComparator);
				
		for (int i = 0; i < vt.size(); i++ )
		{
			String s = ((String)vt.get(i)).toString();		
			DefaultMutableTreeNode leaf2 = new DefaultMutableTreeNode(s);
			rootNode.add(leaf2);
		}
	}
		
	/**
	 * Rebuilds the nodes and sets a new model; JTree.setModel clears the tree selection.
	 */
	public void refreshTree()
	{		
		setuptree();
		treeModel = new DefaultTreeModel( rootNode );
		domainTree.setModel( treeModel );
		domainTree.setCellRenderer(new MyTreeCellRenderer());
	}

	public void setuplist(Vector<String> deviceVector) {
		setuplist(deviceVector, null);
	}

	/**
	 * Sorts deviceVector in place by the current mode, filters it in place, then fills listModel,
	 * so the caller's vector ends up sorted and filtered.
	 */
	public void setuplist(Vector<String> deviceVector, String domainFilterString) {
		listModel.clear();

		// subList over the whole vector is a view, so sorting it sorts deviceVector itself.
		List subdeviceVector = deviceVector.subList(0, deviceVector.size());
		switch (deviceListSortMode) {
			case DEVICE_LIST_SORT_ASCEND:
				Collections.sort(subdeviceVector, ascendComparator);
				break;
			case DEVICE_LIST_SORT_DESCEND:
				Collections.sort(subdeviceVector, descendComparator);
				break;
			case DEVICE_LIST_SORT_AVAILABLE:
				Collections.sort(subdeviceVector, availableComparator);
				break;
			default:
				break;
		}
		
		// The filter copies matches out of the sorted view into a new list before it clears
		// deviceVector, so the clear does not destroy the source.
		filterDeviceVector(deviceVector, subdeviceVector, domainFilterString);
		for (int i = 0; i < deviceVector.size(); i++) {
			listModel.addElement(deviceVector.get(i).toString());
		}
	}

	/**
	 * Keeps names that contain the filter text, ignoring case. Example: filter "NoD" keeps "node1"
	 * and drops "rack". A null or empty filter leaves the vector as it is.
	 */
	private void filterDeviceVector(Vector<String> deviceVector, List<String> subdeviceVector, String domainFilterString) {
		if (domainFilterString != null && domainFilterString.length() > 0) { // Filter
			@SuppressWarnings({ "rawtypes" })
			List filtedList = (List) subdeviceVector.stream().filter(device-> device.toLowerCase().contains(domainFilterString.toLowerCase()))
				.collect(Collectors.toList());
			deviceVector.clear();
			deviceVector.addAll(filtedList);
		}
	}

	/**
	 * Rebuilds the list with the text now in the filter field; empty text means no filter.
	 */
	@Override
	public void refreshList() {
		String domainFilterString = jTextFieldDomainFilter.getText();
		refreshList(domainFilterString != null && !domainFilterString.isEmpty() ? domainFilterString : null);
	}

	/**
	 * Reloads currentGroup's devices, sorts and filters them into a new model, registers each IP
	 * with deviceStatus, and reselects by name every device that was selected before.
	 */
	public void refreshList( String domainFilterString )
	{
		// Selected names are read before the model is replaced, because the new model starts with
		// no selection.
		List list = deviceList.getSelectedValuesList();

		// Keep it for refresh
		this.domainFilterString = domainFilterString;
		
		// null currentGroup gives every device, which is the domain-wide list.
		DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
		
		listModel = new DefaultListModel();
		setuplist(DeviceVector, domainFilterString);
		for (int i = 0; i < DeviceVector.size(); i++) {
			String IP = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
			deviceStatus.addDevice(IP);
		}
		
		deviceList.setModel(listModel);
		deviceList.setCellRenderer(new MyListCellRenderer());
		// Select the prviously selected devices
		deviceList.removeSelectionInterval(0, deviceList.getModel().getSize()-1);
		// Reselecting by name keeps a device selected even when sorting has moved it to another
		// row.
		for( int i=0; i<deviceList.getModel().getSize(); i++ ) {
			String tmp = (String)deviceList.getModel().getElementAt(i);

			boolean isSelected = false;
			for( int j=0; j< list.size(); j++ ) {
				if(tmp.equals(list.get(j))) {
					isSelected = true;
				}
			}

			if( isSelected )
				deviceList.addSelectionInterval(i, i);
		}

		return;
	}

	/**
	 * Session menu choice: shows that host's tab, updates the Close text and the host label, then
	 * selects the same device in the list if it is shown.
	 */
	public void sessionMenuActionPerformed(ActionEvent evt) {
		String xdevicename = ((JMenuItem) evt.getSource()).getText();
		for( int i=0; i<20; i++ )
		{
			if( sessionarray[i] != null )
			if ( sessionarray[i].HostName.compareTo(xdevicename) == 0 )
			{
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(xdevicename));
				sessionClose.setText(L.t("main.Close")+" "+xdevicename);
				jLabelHost.setText(xdevicename);
				break;
			}
		}
		// The list selection is cleared even when the host is not in the current list.
		deviceList.clearSelection();
		for( int i=0; i<deviceList.getModel().getSize(); i++)
		{
			if( deviceList.getModel().getElementAt(i).toString().compareTo(xdevicename) == 0 )
			{
				deviceList.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Centres the frame, treating a frame larger than the screen as screen-sized so the location
	 * never goes negative. Example: a frame 2000 wide on a screen 1600 wide is placed at x 0.
	 */
	private void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Tries the Windows look and feel. Where it is not available the exception is ignored and the
	 * default stays. The internal frame title font is set either way.
	 */
	private void setLookAndFeel() {
		// set look and feel
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
		}

		UIManager.put("InternalFrame.titleFont", new Font("Serif", Font.BOLD, 12));

	}

	/**
	 * On systems other than Windows, registers the TrueType file named in the code from the
	 * working directory, if it exists, makes it the UI font, and names it in IPMI_DEFAULT_FONT.
	 * Otherwise IPMI_DEFAULT_FONT stays default.
	 */
	private void setDefaultFont(){
		String sOSName = System.getProperty("os.name");
		
		IPMI_DEFAULT_FONT = "default";
		// A null os.name is treated like a non-Windows system.
		if ( sOSName != null && sOSName.startsWith("Windows"))
			return;

		try {
			final File font =  new File("PMingLiU-02.ttf");
			if( font == null || (font != null && ! font.exists() ))
				return;
	
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, font));
			Font myFont = new Font("PMingLiu", Font.PLAIN, 12);
			setUIFont(new FontUIResource(myFont));
			IPMI_DEFAULT_FONT = "PMingLiu";

		} catch (FontFormatException | IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Maps the display names of three locales to custom menu texts. It runs before initComponents,
	 * so these entries are in place when missing names are mapped to themselves there.
	 */
	private void setDisplayCustomizedNameMap(){
		displayCustomizedNameMap.put(Locale.TAIWAN.getDisplayName(), L.t("main.Language.ZH_TW"));
		displayCustomizedNameMap.put(Locale.CHINA.getDisplayName(), L.t("main.Language.CH_CN"));
		displayCustomizedNameMap.put(Locale.US.getDisplayName(), L.t("main.Language.EN_US"));
	}
	
	
	/**
	 * Handles a change of the selected session tab.
	 */
	
	public void tabChangedHandler(ChangeEvent e) {
		// Called by the tab listener, and with null by the close paths. It records the index,
		// selects the matching menu item and Close text, gives focus to the text or video console
		// of an IPMI session, and selects the host in the device list.
		tabIndex = jTabbedPane.getSelectedIndex();
		
		// With a real event and no tabs left, nothing else is done.
		if (( e != null ) && ( jTabbedPane.getComponentCount() <= 0))
			return;

		int indexSession = jTabbedPane.getSelectedIndex();
		
		// -1 means no tab is selected.
		if( indexSession < 0)
			return; 
		
		String selectTabName = jTabbedPane.getTitleAt(indexSession);
		

		for( int i=0; i<20; i++ )
		{
			if( sessionarray[i] != null )
			if ( sessionarray[i].HostName.compareTo(selectTabName) == 0 )
			{
				for( int j=0; j<sessionMenu.getItemCount(); j++ )
				{
					JRadioButtonMenuItem xItem = (JRadioButtonMenuItem)sessionMenu.getItem(j);
					// JMenu.getItem returns null for the separator, which ends the search; session
					// items all come before it.
					if( xItem == null)
						break;
					if( xItem.getText().compareTo(selectTabName) == 0 )
					{
						xItem.setSelected(true);
						sessionClose.setText(L.t("main.Close")+" "+selectTabName);
						break;
					}
				}

				// CMM sessions have no sessionpane, so the inner-tab check applies only to IPMI
				// sessions.
				if (!deviceStatus.isCMMType(xDeviceFile.hostnameToIP(selectTabName)))
				{
					int tabtmpindex = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
					String selectTabName1 = sessionarray[i].sessionpane.jTabbedPane1.getTitleAt(tabtmpindex);
				
					// Inner tabs are matched by their titles from the login text keys; only the
					// text console and the video console get focus.
					if (selectTabName1.equals( L.t("login.Text_Console") ))
					{
						sessionarray[i].sessionpane.SOLPane20.requestFocusForConsole();
						break;
					} else if (selectTabName1.equals(L.t("login.Video_Console"))) {
						if (sessionarray[i].sessionpane.Session.isPeppercon) {
							sessionarray[i].sessionpane.kvmPanel.requestFocusForKVMConsole();
						}
					}
					break;
				}
			}
		}

		// Keeps the list selection on the host of the selected tab when that host is listed.
		deviceList.clearSelection();
		for( int i=0; i<deviceList.getModel().getSize(); i++)
		{
			if( deviceList.getModel().getElementAt(i).toString().compareTo(selectTabName) == 0 )
			{
				deviceList.setSelectedIndex(i);
				break;
			}
		}
	}
	

	/**
	 * Closes the list-selected session through the deferred path, with logging on.
	 */
	public void closeActivatelySession() {		
		this.jMiListCloseSessionActionPerformed(null);
	}

	/**
	 * Closes the list-selected session at once, with DropSession(false).
	 */
	public void closeInactivatelySession() {		
		this.helpJMiListCloseSessionActionPerformed(false);
	}

	/**
	 * Defers the cold-reset close to the event queue.
	 */
	public void closeActivatelySessionForColdReset() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseActivatelySessionForColdReset();
			}
		});
	}

	/**
	 * Closes the session named after the last space of the Close text and treats it as an IPMI
	 * session, also cancelling the IPMDevicePane timer. activeSessionIndex is the last open slot
	 * before the match, and inactiveSessionIndex the last open slot after it.
	 */
	private void helpCloseActivatelySessionForColdReset() {
		boolean bClosed = false;
		int activeSessionIndex = -1 ;
		int inactiveSessionIndex = -1 ;
		// Example: the Close text "Close node-1" gives "node-1".
		String xitemText = sessionClose.getText().
			substring(sessionClose.getText().lastIndexOf(" ")+1);
		int k = 0;

		for( k=0; k<20; k++ )
		{	
			if( sessionarray[k] == null )
				continue;
			if( sessionarray[k].HostName.compareTo(xitemText) == 0 )
			{
				sessionarray[k].sessionpane.TCRPane.closeTCR (); 
				// stop the panels' timers before the pane is removed
				if (sessionarray[k].sessionpane.SensorsPane20.timer != null) {
					sessionarray[k].sessionpane.SensorsPane20.timer.cancel(); 
					sessionarray[k].sessionpane.SensorsPane20.timer = null;
				}
				
				if (sessionarray[k].sessionpane.SensorsPane.timer != null) {
					sessionarray[k].sessionpane.SensorsPane.timer.cancel(); 
					sessionarray[k].sessionpane.SensorsPane.timer = null;
				}
				
				// This path also cancels the IPMDevicePane timer, which the menu and list close
				// paths leave alone.
				if (sessionarray[k].sessionpane.IPMDevicePane.timer1 != null) {
					sessionarray[k].sessionpane.IPMDevicePane.timer1.cancel(); 
					sessionarray[k].sessionpane.IPMDevicePane.timer1 = null;
				}

				if( sessionarray[k].sessionpane.Session.SessionActivated )
					sessionarray[k].sessionpane.DropSession(true);
				
				sessionarray[k].sessionpane.udpSocket.bClosed = true;

				remove(sessionarray[k].sessionpane);
				sessionarray[k].sessionpane = null;
				sessionarray[k].sIP = null;
				sessionarray[k].HostName = null;
				sessionarray[k].Description = null;
				sessionarray[k] = null;
				System.gc();
				bClosed = true;
				
				for( int i=0; i<(sessionMenu.getItemCount()-2); i++ )
				{
					if( sessionMenu.getItem(i).getText().compareTo(xitemText) == 0 )
					{
						sessionMenu.remove(i);
						if (sessionMenu.getItemCount() == 2) {
							sessionMenu.setVisible(false);
							this.toolbar.disableCloseSessionButton();
						}
						break;
					}
				}
				Object[] arguments = {xitemText};
				this.Message.setText(L.f("main.Session_for_is_closed", arguments));
				this.jTabbedPane.remove(this.jTabbedPane.indexOfTab(xitemText));
				break;
			}
			else
			{
				activeSessionIndex = k ;		
			}
		}
		
		// Runs to the end without breaking, so it keeps the last open slot after the closed one.
		// With no match, k was 20 and becomes 21, so this loop does nothing.
		for (k += 1;k<20; k++ )
		{
			if( sessionarray[k] == null )
				continue;
			else{
				inactiveSessionIndex = k;
			}
		}
		
		// The same choice order as the other close paths: the earlier session, else the later one,
		// else the logo pane.
		if( bClosed == true )
		{
			if( activeSessionIndex >= 0 )
			{
				this.jTabbedPane.setSelectedIndex(this.jTabbedPane.indexOfTab(sessionarray[activeSessionIndex].HostName));
				this.jLabelHost.setText(sessionarray[activeSessionIndex].HostName);
				for( int i=0; i<(sessionMenu.getItemCount()-2); i++ )
				{
					if( sessionMenu.getItem(i).getText().compareTo(sessionarray[activeSessionIndex].HostName) == 0 )
					{
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close")+" "+sessionarray[activeSessionIndex].HostName);
						break;
					}
				}
			}
			else 
			{
				if( inactiveSessionIndex >= 0 )
				{
					this.jTabbedPane.setSelectedIndex(this.jTabbedPane.indexOfTab(sessionarray[inactiveSessionIndex].HostName));
					this.jLabelHost.setText(sessionarray[inactiveSessionIndex].HostName);
					for( int i=0; i<(sessionMenu.getItemCount()-2); i++ )
					{
						if( sessionMenu.getItem(i).getText().compareTo(sessionarray[inactiveSessionIndex].HostName) == 0 )
						{
							sessionMenu.getItem(i).setSelected(true);
							sessionClose.setText(L.t("main.Close")+" "+sessionarray[inactiveSessionIndex].HostName);
							break;
						}
					}
				}
				else
				{
					int iTemp = jSplitPane1.getDividerLocation();
					jSplitPane1.setRightComponent(jPanel1);
					jSplitPane1.setDividerLocation(iTemp);
					
					this.jLabelHost.setText("");
				}
			}
		}

		Object[] arguments = {xitemText};
		this.Message.setText(L.f("main.Session_for_is_closed", arguments));


		Thread rt = new Thread()
		{
			public void run()
			{
				try{ Thread.sleep(1500); }catch(InterruptedException e){}
				Message.setText(L.t("main.Ready"));
			}
		};
		rt.start();	
	}

	/**
	 * Stores the host reported as not responding and defers the close to the event queue; the
	 * helper compares it with the Close text before acting.
	 */
	public void closeActivatelySessionFromNoResponse(String hostname) {
		hostnameFromUDPScoket = hostname;
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseActivatelySessionFromNoPresponse();
			}
		});
	}
    /**
     * Window close follows the exit steps, except that closeALLUOL is not called. Returning
     * without calling super for WINDOW_CLOSING keeps the frame open when the user cancels; other
     * window events go to the default handling.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if (this.checkChangeConfiguration() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            if (this.checkIPMIRunning() != JOptionPane.OK_OPTION)
            {
                return;
            }

            // force the exit if closing the sessions hangs
            new Thread()
            {
                // Same 10-second watchdog as the Exit item.
                public void run()
                {
                    try
                    {
                        Thread.sleep(10000);
                    } catch (InterruptedException ex){}
                    System.exit(0);
                }
            }.start();

            closeALLSOL();
            dropAllSessions();
            groupPanel.closeAll();
            System.exit(0);
        }
        else
        {
            super.processWindowEvent(e);
        }
    }

    /**
     * Asks Yes, No or Cancel only when configurationChanged is set. Yes saves, since OK_OPTION and
     * YES_OPTION are both 0. It returns the choice, or OK when nothing changed.
     */
    private int checkChangeConfiguration() throws HeadlessException
    {
        int select = JOptionPane.OK_OPTION;
        if (configurationChanged)
        {
            select = JOptionPane.showConfirmDialog(this , L.t("main.Save_changes_to_configuration") , L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            // No (1) skips the save but still lets the exit go on; only Cancel stops it.
            if (select == JOptionPane.OK_OPTION)
            {
                if (xDeviceFile.SaveToFile(propertyFolder + "IPMIView"))
                {
                    JOptionPane.showMessageDialog(this, L.t("main.Save_configuration_successfully"));
                }
                else
                {
                    JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
                }
            }
        }
        return select;
    }

    /**
     * Returns OK when every slot is empty, otherwise the Yes or No answer. Callers go on only on
     * OK, which has the same value as YES.
     */
    private int checkIPMIRunning() throws HeadlessException
    {
        int select = JOptionPane.OK_OPTION;
        // check any session opened.
        boolean open = false;
        for (int i=0;i<sessionarray.length;i++)
        {
            if (sessionarray[i]!=null) open = true;
        }

        if (open)
        {
            select = JOptionPane.showConfirmDialog(this, L.t("main.Are_you_sure_to_quit"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
        }
        return select;
    }

    /**
     * For each IPMI session with SOL running, stops SOL and closes its TCR pane. CMM slots are
     * skipped because their sessionpane is null.
     */
    private void closeALLSOL()
    {
        Logger.writeLog("call closeALLSOL");
        for (int i=0;i<sessionarray.length;i++)
        {
            if (sessionarray[i] != null)
            if (sessionarray[i].sessionpane != null)
            if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning())
            {
                sessionarray[i].sessionpane.SOLPane20.stopSOL();
                sessionarray[i].sessionpane.TCRPane.closeTCR();
            }
        }
    }
    /**
     * Only writes a log line.
     */
    private void closeALLUOL()
    {
        Logger.writeLog("call closeALLSOL");
    }

    /**
     * Closes every activated session on its device before the program exits.
     */
    private void dropAllSessions()
    {
        // CMM slots are skipped because their sessionpane is null. The session timer is stopped
        // before the drop.
        for (int i = 0; i < sessionarray.length; i++)
        {
            if (sessionarray[i] != null && sessionarray[i].sessionpane != null)
            {
                sessionarray[i].sessionpane.stopTimer();
                if (sessionarray[i].sessionpane.Session.SessionActivated)
                    sessionarray[i].sessionpane.DropSession(true);
            }
        }
    }

    /**
     * Opens the connection settings for the first selected device, with its stored IP; with no
     * selection nothing happens.
     */
    public void editConnectSettingActionPerformed(AWTEvent e)
    {
        Vector value = new Vector(20);
        String hostname = null;
        String ip = null;
        Object temp;
        if ((temp = deviceList.getSelectedValue()) != null)
        {
            hostname = temp.toString();
            ip = xDeviceFile.getDevice(hostname).get(1).toString();
            showConnectConfig(hostname, ip);
        }
    }
    public void jMiConnectSettingActionPerformed(AWTEvent e)
    {
        editConnectSettingActionPerformed(null);
    }
    public void jOpenInBrowserActionPerformed(AWTEvent e)
    {
        Vector value = new Vector(20);
        String hostname = null;
        String ip = null;
        Object temp;
        if ((temp = deviceList.getSelectedValue()) != null)
        {
            hostname = temp.toString();
            ip = xDeviceFile.getDevice(hostname).get(1).toString();
            BrowserControl.displayURL("http://" + ip);
        }
    }

    /**
     * Loads the saved settings for the host into a ConnectConfig panel, shows it in an OK/Cancel
     * dialog, and on OK saves them under the host name. The message shown says they take effect in
     * the next new session.
     */
    public void  showConnectConfig(String hostname, String ip)
    {
        int select = JOptionPane.CANCEL_OPTION;
        final Object[] msg = new Object[1];
        final ConnectConfig conConfig = new ConnectConfig();
        conConfig.load(hostname);
        conConfig.setIP(ip);
        msg[0] = conConfig;
        select = JOptionPane.showOptionDialog(this, msg,
                                        L.t("main.IPMI_Security"),
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null, null, null);
        if (select == JOptionPane.OK_OPTION)
        {
            conConfig.save(hostname);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // Closes the session whose host name is shown in the close menu item, if the UDP socket reported it as not responding.
    private void helpCloseActivatelySessionFromNoPresponse()
    {
        int i,j,prev,next;
        boolean bfinded = false;
        String hostname = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ")+1).toString();
        // Acts only if the reported host is still the one named in sessionClose; otherwise nothing
        // is closed and no message is shown.
        if (! hostnameFromUDPScoket.equals(hostname)) return;
        prev = next = -1;
        for (i = 0; i < 20; i++)
        {
            if (sessionarray[i] != null)
            {
                if (sessionarray[i].HostName.compareTo(hostname) == 0)
                {
                    JLabel temp = new JLabel();
                    // IPMIVersion 0 uses the first set of panes, and any other value the 20 set.
                    // Each pane gets a new JLabel that is never added to any container as its
                    // message target.
                    if (sessionarray[i].sessionpane.Session.IPMIVersion == 0) {
                        sessionarray[i].sessionpane.SELPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.SensorsPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.BMCPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.IPMDevicePane.setXMessgage(temp);
                        sessionarray[i].sessionpane.UsersPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.TCRPane.setXMessgage(temp);
                    } else {
                        sessionarray[i].sessionpane.SELPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.SensorsPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.UsersPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.SOLPane20.setXMessgage(temp);
                    }

                    sessionarray[i].sessionpane.TCRPane.closeTCR();
                    if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane20.timer = null;
                    }
                    if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane.timer = null;
                    }

                    if (sessionarray[i].sessionpane.virtualMedia != null) {
                        sessionarray[i].sessionpane.virtualMedia.stop();
                    }
                    if (sessionarray[i].sessionpane.kvmAMIPanel != null) {
                        sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
                        sessionarray[i].sessionpane.kvmAMIPanel.close();
                        sessionarray[i].sessionpane.kvmAMIPanel = null;
                    }
                    if (sessionarray[i].sessionpane.kvmATENPanel != null) {
                        sessionarray[i].sessionpane.kvmATENPanel.stopVM();
                        sessionarray[i].sessionpane.kvmATENPanel.close();
                        sessionarray[i].sessionpane.kvmATENPanel = null;
                    }
                    if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null) {
                        sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
                        sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
                    }

                    if (sessionarray[i].sessionpane.Session.SessionActivated)
                    {
                        sessionarray[i].sessionpane.DropSession(true);
                    }
                    sessionarray[i].sessionpane.udpSocket.bClosed = true;
                    remove(sessionarray[i].sessionpane);
                    sessionarray[i].sessionpane = null;
                    sessionarray[i].sIP = null;
                    sessionarray[i].HostName = null;
                    sessionarray[i].Description = null;
                    sessionarray[i] = null;

                    bfinded = true;

                    System.gc();
                    for (j=0;j<sessionMenu.getItemCount()-2; j++)
                    {
                        if (sessionMenu.getItem(j).getText().compareTo(hostname) == 0)
                        {
                            sessionMenu.remove(j);
                            if (sessionMenu.getItemCount() == 2)
                            {
                                sessionMenu.setVisible(false);
                                this.toolbar.disableCloseSessionButton();
                            }
                            break;
                        }
                    }
                    Object[] tab = new Object[1];
                    tab[0] = hostname;
                    Message.setText(L.f("main.Session_for_is_closed", tab));
                    this.jTabbedPane.remove(this.jTabbedPane.indexOfTab(hostname));
                    break;
                }
                // prev records the last open slot before the match; the loop below records next,
                // the last open slot after it.
                prev = i;
            }
        }
        // i++ steps past the closed slot. With no match, i becomes 21 and the loop below does
        // nothing.
        i++;

        for (; i < 20; i++)
        {
            if (sessionarray[i] != null)
                next = i;
        }

        // The same choice order as the other close paths: prev, else next, else the logo pane.
        if (bfinded)
        {
            if (prev >= 0)
            {
                this.jTabbedPane.setSelectedIndex( this.jTabbedPane.indexOfTab(sessionarray[prev].HostName));
                jLabelHost.setText(sessionarray[prev].HostName);

                for (int z=0;z<sessionMenu.getItemCount()-2; z++)
                {
                    if (sessionMenu.getItem(z).getText().compareTo(sessionarray[prev].HostName) == 0)
                    {
                        sessionMenu.getItem(z).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[prev].HostName);
                        break;
                    }
                }
            }
            else if (next >= 0)
            {
                this.jTabbedPane.setSelectedIndex( this.jTabbedPane.indexOfTab(sessionarray[next].HostName));
                jLabelHost.setText(sessionarray[next].HostName);
                for (int z=0;z<sessionMenu.getItemCount()-2; z++)
                {
                    if (sessionMenu.getItem(z).getText().compareTo(sessionarray[next].HostName) == 0)
                    {
                        sessionMenu.getItem(z).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[next].HostName);
                        break;
                    }
                }
            }
            else
            {
                final int pos = jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(pos);
                jLabelHost.setText("");
            }
        }
        Object[] tab = new Object[1];
        tab[0] = hostname;
        Message.setText(L.f("main.Session_for_is_closed", tab));
        new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e)
                {

                }
                Message.setText(L.t("main.Ready"));
            }
        }.start();
    }
    /**
     * Leaves group mode: closes the group panels on a worker thread, then on the event thread
     * restores the saved right component, single selection and the server toolbar state. Does
     * nothing when already in server mode.
     */
    public void normalMenuItemActionPerformed(ActionEvent e)
    {
        if (isSelectNormal) return;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new Thread()
        {
            public void run()
            {
                // closeAll runs off the event thread; the UI changes are posted back with
                // invokeLater.
                groupPanel.closeAll();
                SwingUtilities.invokeLater(new Runnable()
                {
                public void run()
                {
                int pos = jSplitPane1.getDividerLocation();
                // rightUI is whatever groupMenuItemActionPerformed saved, either the logo pane or
                // the tab pane.
                jSplitPane1.setRightComponent(rightUI);
                jSplitPane1.setDividerLocation(pos);
                deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                UI_debug();
                isSelectNormal = true;
                isSelectGroup = false;
                toolbar.selectServer();
                normalMenuItem.setSelected(true);
                }
                });
            }
        }.start();
    }

    // Briefly switches every session with a created KVM UI to its tab 7 and back, then restores the cursor.
    private void UI_debug()
    {
        // The outer tab index is saved and restored at the end. The cursor reset at the end also
        // ends the wait cursor set by normalMenuItemActionPerformed.
        int tabIndex = jTabbedPane.getSelectedIndex();
        for (int i=0;i<20;i++)
        {
            if (sessionarray[i] != null)
            if (sessionarray[i].HostName != null)
            if (sessionarray[i].sessionpane != null)
            if (sessionarray[i].sessionpane.kvmPanel != null)
            if (sessionarray[i].sessionpane.kvmPanel.isCreateUI)
            if (sessionarray[i].sessionpane.jTabbedPane1.getTabCount()>=7)
            {
                // The outer tab is found by the session's host name. The inner tab that was selected
                // is saved in z and restored after 100 ms.
                jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[i].HostName));
                jTabbedPane.validate();
                int z = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
                try { Thread.sleep(100); } catch (InterruptedException ee) {}
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(z);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
            }
        }
        jTabbedPane.setSelectedIndex(tabIndex);
        jTabbedPane.validate();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Saves the current right component, puts groupPanel there at the same divider position, and
     * allows multiple selection in the device list for choosing group targets.
     */
    public void groupMenuItemActionPerformed(ActionEvent e)
    {
        if (isSelectGroup) return;

        rightUI = jSplitPane1.getRightComponent();

        int pos = jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(groupPanel);
        jSplitPane1.setDividerLocation(pos);
        // Multiple selection is also what lets the drag-select code in the list listener act.
        deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.invalidate();
        isSelectNormal = false;
        isSelectGroup = true;
        toolbar.selectGroup();
        groupMenuItem.setSelected(true);
    }
    /**
     * Asks for the group account. On OK the ID and password go into the fields and are saved under
     * GROUP_ACCOUNT when the box is ticked, or the saved entry is removed when it is not. Cancel
     * changes nothing.
     */
    public void groupLoginMenuItemActionPerformed(ActionEvent e)
    {
        Object[] msg = new Object[4];

        String loginStr = L.t("main.Login_ID");
        JPasswordField psw = new JPasswordField();;
        String passwordStr = L.t("main.Password");

        JPanel loginPanel = new JPanel();
        loginPanel.setLayout(new GridLayout(1, 2));
        loginPanel.add(new JLabel( loginStr));
        loginPanel.add(loginIDTextField);

        JPanel passwordPanel = new JPanel();
        passwordPanel.setLayout(new GridLayout(1, 2));
        passwordPanel.add(new JLabel(passwordStr));
        passwordPanel.add(psw);

        JCheckBox savePassword = new JCheckBox(L.t("login.save_ID_and_Password"));
        // The box starts ticked when an account is already saved.
        if (DeviceNameAccount.getID("GROUP_ACCOUNT")  != null)
        {
            savePassword.setSelected(true);
        }
        else
        {
            savePassword.setSelected(false);
        }

        JLabel adminLevel = new JLabel( "* " + L.t("main.Administrator_level_is_required"));

        loginIDTextField.setText(groupLoginID);
        psw.setText(groupLoginPassword);

        msg[0] = loginPanel;
        msg[1] = passwordPanel;
        msg[2] = savePassword;
        msg[3] = adminLevel;

        // showOptionDialog blocks the calling thread, so focus is requested from a separate thread
        // after a 100 ms sleep, by which point the dialog is expected to be showing.
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException ex1) {}
                loginIDTextField.requestFocus();
            }
        };

            Thread thread = new Thread(r);
      thread.start();

        if (JOptionPane.OK_OPTION ==
            JOptionPane.showOptionDialog(this, msg,
                                         L.t("main.Group_Login_Setting"),
                                         JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,
                                         null,
                                         null,
                                         null))
        {
            groupLoginID = loginIDTextField.getText();
            groupLoginPassword = new String(psw.getPassword());
            if (savePassword.isSelected())
            {
                DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
            }
            else
            {
                DeviceNameAccount.remove("GROUP_ACCOUNT");
            }
        }

    }

    /**
     * Looks up the stored IP of each selected name, in selection order. An empty selection gives
     * an empty array, never null.
     */
    public String[] getSelectedDeivceIPs()
    {
        Object[] selected = deviceList.getSelectedValues();
        String[] ips = new String[selected.length];
        for (int i=0;i<selected.length;i++)
        {
            ips[i] = xDeviceFile.getDevice(selected[i].toString()).get(1).toString();
        }
        return ips;
    }

    /**
     * Same order as getSelectedDeivceIPs, so index i of both arrays refers to the same device.
     */
    public String[] getSelectedDeivceNames()
    {
        Object[] selected = deviceList.getSelectedValues();
        String[] names = new String[selected.length];
        for (int i=0;i<selected.length;i++)
        {
            names[i] = selected[i].toString();
        }
        return names;
    }

	/**
	 * Uses only the first selected device. It must have no open session; its device type then
	 * picks a confirmation text and, after OK, one of five dialog kinds.
	 */
	public void flashFirmwareMenuItemActionPerformed(ActionEvent evt) {
		String SelectedIPs[] = getInstance().getSelectedDeivceIPs();
		String IPMIViewName[] = getInstance().getSelectedDeivceNames();
		if(SelectedIPs == null || SelectedIPs.length == 0)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_firmware"));
			return;
		}
		// The open-session check compares by IP text, not by device name.
		if(helpCheckIfOpenSession(SelectedIPs[0]) == true)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + IPMIViewName[0] + "(" + SelectedIPs[0] + ") " + L.t("before_firmware_update"),null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String ConfirmMsg = null;
		// device type codes as returned by DeviceStatus.getDeviceType
		switch(deviceStatus.getDeviceType(SelectedIPs[0]))
		{
		// UNKNOWN and OSA stop with a message, and so does any type not listed, through default.
		case DeviceStatus.DEVICE_UNKNOWN:
			JOptionPane.showMessageDialog(this, L.t("main.Unable_to_connect_to_this_device"));
			return;
		case DeviceStatus.DEVICE_OSA:
			JOptionPane.showMessageDialog(this, L.t("main.This_device_does_not_support_firmware_update_via_network"));
			return;
		case DeviceStatus.DEVICE_PEPPERCON_KVM:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI+KVM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_CMM:
			ConfirmMsg = L.t("main.This_is_a") + "Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM:
			ConfirmMsg = L.t("main.This_is_an") + "Office Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM:
			ConfirmMsg = L.t("main.This_is_a") + "TiwnBlade Blade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_BLADE_MODULE:
			ConfirmMsg = L.t("main.This_is_a") + "SIM IPMI+KVM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_AMI:
			ConfirmMsg = L.t("main.This_is_a") + "SIM(W)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_AMI_SIMBL:
			ConfirmMsg = L.t("main.This_is_a")+"SIMBL(W)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_ATEN:
			ConfirmMsg = L.t("main.This_is_a")+"SIM(WA)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_AMI_X9:
			ConfirmMsg = L.t("main.This_is_a")+"SIM(X9)" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_ATEN_ASPEED:
			ConfirmMsg = L.t("main.This_is_a")+"ASPEED BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AMI_ASPEED:
			ConfirmMsg = L.t("main.This_is_a")+"ASPD_M BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_ima");
			break;
		case DeviceStatus.DEVICE_MICROBLADECMM:
			ConfirmMsg = L.t("main.This_is_a") + "MicroBlade CMM" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		case DeviceStatus.DEVICE_SAS3_94E690:
			ConfirmMsg = L.t("main.This_is_a") + "SAS3_94E690" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2400:
			ConfirmMsg = L.t("main.This_is_a") + "AST2400 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2500:
			ConfirmMsg = L.t("main.This_is_a") + "AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_AST2500_X12:
			ConfirmMsg = L.t("main.This_is_a")+"X12 AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_P8DTU:
		case DeviceStatus.DEVICE_POWER9:
			ConfirmMsg = L.t("main.This_is_a")+"OPENPOWER BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_H11:
			ConfirmMsg = L.t("main.This_is_a")+"H11 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_H12:
			ConfirmMsg = L.t("main.This_is_a")+"H12 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_NUVOTON:
			ConfirmMsg = L.t("main.This_is_a")+"NUVOTON BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_H12ROT:
			ConfirmMsg = L.t("main.This_is_a")+"H12RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_AST2600:
			ConfirmMsg = L.t("main.This_is_a")+"X12 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update") + L.t("main.file_suffix_desc_bin32");
			break;
		case DeviceStatus.DEVICE_B12ROT:
			ConfirmMsg = L.t("main.This_is_a")+"B12RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B12AST2600:
			ConfirmMsg = L.t("main.This_is_a")+"B12 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DGO:
			ConfirmMsg = L.t("main.This_is_a")+"X12DGO BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_M12:
			ConfirmMsg = L.t("main.This_is_a")+"M12 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12SDV:
			ConfirmMsg = L.t("main.This_is_a")+"X12SDV BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12STW:
			ConfirmMsg = L.t("main.This_is_a")+"X12STW BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DSC:
			ConfirmMsg = L.t("main.This_is_a")+"X12DSC BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B3AST2500:
			ConfirmMsg = L.t("main.This_is_a")+"B3 AST2500 BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X12DGQ:
			ConfirmMsg = L.t("main.This_is_a")+"X12DGQ BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_HGIMEZZ:
			ConfirmMsg = L.t("main.This_is_a")+"HGI MEZZ BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_X13ROT:
			ConfirmMsg = L.t("main.This_is_a")+"X13 ROT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_B13AST2600:
			ConfirmMsg = L.t("main.This_is_a")+"B13 AST2600RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_H13ROT:
			ConfirmMsg = L.t("main.This_is_a")+"H13RoT BMC" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update")+ L.t("main.file_suffix_desc_bin");
			break;
		case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
			ConfirmMsg = L.t("main.This_is_a")+"MicroBlade CMM AST2600" + L.t("main.Please_make_sure_you_have_correct_firmware_for_update");
			break;
		default:
			JOptionPane.showMessageDialog(this, L.t("Unknown device"));
			return;
		}
		int Confirm = JOptionPane.showConfirmDialog(this, ConfirmMsg, L.t("main.Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		
		// Anything but OK, including closing the dialog, stops here.
		if(Confirm != JOptionPane.OK_OPTION)
			return;

		// Stored in a field because the Peppercon, AMI and ATEN dialog threads read the IP from
		// here when they run.
		tempSelectedDeviceIP = SelectedIPs[0];
		// pick the flash dialog matching the device's firmware family
		if (deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AMI || deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AMI_SIMBL) {
			// AMI and AMI_SIMBL use the AMI dialog; AMI_X9 and AMI_ASPEED use the X9 one.
			showAMIFlashDialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AMI_X9 || deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AMI_ASPEED) {
			showAMIFlashX9Dialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_ATEN 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_ATEN_ASPEED
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_MICROBLADECMM
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_SAS3_94E690
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2400
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2500
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H11
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_P8DTU
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_POWER9
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_NUVOTON
				) {
					// ATEN, the ASPEED and AST types, MICROBLADECMM, SAS3_94E690, H11, H12, P8DTU,
					// POWER9 and NUVOTON share the ATEN dialog.
					showATENFlashDialog();
		}
		else if (deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2500_X12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2600
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H12ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H13ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B12ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B12AST2600
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DGO
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_M12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12SDV
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12STW
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DSC
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B3AST2500
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DGQ
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_HGIMEZZ
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X13ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B13AST2600 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_MICROBLADECMM_AST2600 ) {
					// The X12 and later board types, and MICROBLADECMM_AST2600, use the Redfish
					// dialog.
					showRedFishFlashFirmwareDialog();
		}
		else {
			// The remaining listed types, the PEPPERCON ones and BLADE_MODULE, use the Peppercon
			// dialog.
			showPepperconFlashDialog();
		}

	}

	/**
	 * BIOS update is offered only for the Redfish group of types. HGIMEZZ and
	 * MICROBLADECMM_AST2600 get a not-supported message, and every other type, unknown ones
	 * included, gets the X12 notice.
	 */
	public void flashBIOSMenuItemActionPerformed(ActionEvent evt) {
		String SelectedIPs[] = getInstance().getSelectedDeivceIPs();
		String IPMIViewName[] = getInstance().getSelectedDeivceNames();
		if(SelectedIPs == null || SelectedIPs.length == 0)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_select_the_system_which_you_want_to_update_bios"));
			return;
		}
		if(helpCheckIfOpenSession(SelectedIPs[0]) == true)
		{
			JOptionPane.showMessageDialog(this, L.t("main.Please_close_session_for") + " " + IPMIViewName[0] + "(" + SelectedIPs[0] + ") " + L.t("before_bios_update"),null, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Same list as the firmware Redfish branch, minus HGIMEZZ and MICROBLADECMM_AST2600.
		if (deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2500_X12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_AST2600
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H12ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_H13ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B12ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B12AST2600
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DGO
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_M12
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12SDV
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12STW
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DSC
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B3AST2500
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X12DGQ
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_X13ROT
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_B13AST2600) {
			showRedFishFlashBIOSDialog(SelectedIPs[0]);
		}
		else if(deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_HGIMEZZ 
				|| deviceStatus.getDeviceType(SelectedIPs[0]) == DeviceStatus.DEVICE_MICROBLADECMM_AST2600 ) {
			JOptionPane.showMessageDialog(this, "This device is not supported");
		}
		else {
			JOptionPane.showMessageDialog(this, "IPMIView BIOS update support models start from X12");	
		}
	}

	/**
	 * Each show*Dialog method builds its dialog on a new thread, centres it on the frame, and
	 * keeps modalDlg pointing at it until setVisible returns.
	 */
	private void showPepperconFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmware dialog = new FlashFirmware(tempSelectedDeviceIP);
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	private void showAMIFlashX9Dialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareAMIX9 dialog = new FlashFirmwareAMIX9(tempSelectedDeviceIP);
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	private void showAMIFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareAMI dialog = new FlashFirmwareAMI(tempSelectedDeviceIP);
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}

	private void showATENFlashDialog(){
		Runnable run = new Runnable()
		{
			public void run() {
				FlashFirmwareATEN dialog = new FlashFirmwareATEN(tempSelectedDeviceIP);
				// ATEN gets the X9 setup. ATEN_ASPEED, MICROBLADECMM and SAS3_94E690 get the X10
				// setup, and the AST types and the other listed types get the X11 setup.
				if(deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_ATEN)
				{
					dialog.setX9Type();
				}
				else if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_ATEN_ASPEED
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_MICROBLADECMM
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_SAS3_94E690)
				{
					dialog.setX10Type();
				}
				else if (deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_AST2400 
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_AST2500
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H11
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_P8DTU
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_POWER9
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H12
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_H12ROT
						|| deviceStatus.getDeviceType(tempSelectedDeviceIP) == DeviceStatus.DEVICE_NUVOTON)
				{
					dialog.setX11Type();
				}
				
				int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
				int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
				dialog.setLocation(new Point(x, y));
				modalDlg = dialog;
				dialog.setVisible(true);
				modalDlg = null;
			}
		};
		new Thread(run).start();
	}
	
	/**
	 * The Redfish dialogs are made modal, so setVisible blocks this worker thread until the dialog
	 * closes, and modalDlg is cleared after that.
	 */
	private void showRedFishFlashFirmwareDialog() {
		Runnable run = () -> {
			FlashFirmwareRedFishView dialog = new FlashFirmwareRedFishView();
			dialog.setLoginIP(tempSelectedDeviceIP);
			int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
			int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
			dialog.setLocation(new Point(x, y));
			modalDlg = dialog;
			dialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			dialog.setVisible(true);
			modalDlg = null;
		};
		new Thread(run).start();
	}
	
	/**
	 * The IP is passed as a parameter here rather than through tempSelectedDeviceIP.
	 */
	private void showRedFishFlashBIOSDialog(String SelectedIP) {
		Runnable run = () -> {
			FlashBIOSRedFishView dialog = new FlashBIOSRedFishView();
			dialog.setLoginIP(SelectedIP);
			int x = getX() + ((getWidth() - dialog.getWidth()) / 2);
			int y = getY() + ((getHeight() - dialog.getHeight()) / 2);
			dialog.setLocation(new Point(x, y));
			modalDlg = dialog;
			dialog.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
			dialog.setVisible(true);
			modalDlg = null;
		};
		new Thread(run).start();
	}
	

	/**
	 * True when any used slot holds exactly the same IP text; the match is by string, not by
	 * resolved address.
	 */
	public boolean helpCheckIfOpenSession(String sIP)
	{
		for(int i=0; i < 20; i++)
		{
			if(sessionarray[i] != null)
			{
				if (sessionarray[i].sIP.compareTo(sIP) == 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Marks the configuration as changed, so Exit and window close ask to save, and enables the
	 * toolbar save button.
	 */
	public void setConfigurationUpdated()
	{
		configurationChanged = true;
		toolbar.enableSaveButton();
	}
	
	/**
	 * Scripted open: selects the device by name, waits 2 seconds, sends a made-up left
	 * double-click, waits 5 seconds for the session, then presses Login on its IPMI session. The
	 * waits sleep the calling thread.
	 */
	public void scriptOpenDevice(String devicename)
	{
		Logger.printLog("Select Device :" + devicename);
		deviceList.clearSelection();
		for(int i = 0; i < deviceList.getModel().getSize(); i++)
			if(deviceList.getModel().getElementAt(i).toString().compareTo(devicename) == 0)
			{
				deviceList.setSelectedIndex(i);
				break;
			}
		// The first wait gives the selection time to settle before the click.
		delay(2000);
		Logger.printLog("Click on the device");
		// simulated double click with button 1
		deviceListMouseClicked(
				new MouseEvent(this, 0, 0, MouseEvent.BUTTON1_MASK, 0, 0, 2, false));
		delay(5000);
		Logger.printLog("Login");

		// Login is sent to every slot whose host name matches.
		for (int i=0; i<20; i++)
		{
			if (sessionarray[i] != null && sessionarray[i].HostName.compareTo(devicename) == 0)
				sessionarray[i].sessionpane.jLoginActionPerformed(null);
		}

	}
	
	/**
	 * Runs when the class loads, after the field initialiser, so sessionarray starts as 20 empty
	 * slots either way.
	 */
	static
	{
        sessionarray = new SessionArray[20];
	}

/***************************************************************************************************
 ***************************************************************************************************
 ***************************************************************************************************
**
**								Program Automation Functions Section.						   
**
**
**
**
**
***************************************************************************************************
***************************************************************************************************
***************************************************************************************************/

	public void scriptCloseCurrentDevice()
	{
		// Acts the same as pressing the toolbar close-session button.
		Logger.printLog("Close tab");
		toolbar.jCloseSessionButton_actionPerformed(null);
	}
	
	/**
	 * Selects inner tab tabIdx in the IPMI session of this host.
	 */
	public void scriptChangeTab( String hostname, int tabIdx )
	{
		Logger.printLog("Change tab to " + tabIdx);
		
		for (int i=0;i<20;i++) {
			if (sessionarray[i] != null) {
				if (sessionarray[i].HostName.compareTo(hostname) == 0) 
					sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(tabIdx);
			}
		}
	}
	
	/**
	 * Scripted switch to server mode through the toolbar button handler.
	 */
	public void scriptSelectServerMode()
	{
		this.toolbar.jServerManagementButton_actionPerformed(null);
	}
	
	public void scriptSelectGroupMode()
	{
		this.toolbar.jGroupManagementButton_actionPerformed(null);
	}
	
	/**
	 * Adds each matching row to the selection without clearing it, so repeated calls build a
	 * selection of several devices.
	 */
	public void scriptSelectDeviceOnGrorpMode(String device)
	{
		for(int i=0; i<this.deviceList.getModel().getSize(); i++){
			if(((String)this.deviceList.getModel().getElementAt(i)).equals(device))
				this.deviceList.addSelectionInterval(i,i);
		}
	}
	
	/**
	 * Sets the group login fields in memory only; nothing is saved.
	 */
	public void scriptSetLoginData(String id, String pwd)
	{
		this.groupLoginID = id;
		this.groupLoginPassword = pwd;
	}
	
	/**
	 * Selects a tab of the group panel by index.
	 */
	public void scriptChangeGroupTab(int idx)
	{
		this.groupPanel.jTabbedPane1.setSelectedIndex(idx);
	}
	
	public void scriptGroupSelectSEL(int idx)
	{
		// The event log page is selected before selPanel is driven. The check box is set before the
		// query runs, so the query sees it checked.
		this.groupPanel.jTabbedPane1.setSelectedComponent(this.groupPanel.selPanel);
		this.groupPanel.selPanel.jCheckBox1.setSelected(true);
		this.groupPanel.selPanel.jComboBox1.setSelectedIndex(idx);
		this.groupPanel.selPanel.jQueryButton_actionPerformed(null);
	}
	
	/**
	 * Sleeps the calling thread; an interrupt only ends the wait early.
	 */
	public void delay(int time)
	{
		try{
			Thread.sleep(time);
		}catch(InterruptedException e){}
	}
/***************************************************************************************************
 ***************************************************************************************************
 ***************************************************************************************************
**
**								Program Support Functions Section.							   
**
**	Note : Some of these functions could be placed into another class.
**		   For readability, the functions are placed here
**
***************************************************************************************************
***************************************************************************************************
***************************************************************************************************/

    public static boolean isIPAddress(String s)
    {
        Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        return pattern.matcher(s).matches();
    }
    
    /**
     * Checks IPv6 text: at most one ::, no single colon at either end, at most 8 groups of 1 to 4
     * hex digits, an optional dotted IPv4 tail that counts as two groups, and exactly 8 groups
     * when there is no ::.
     */
    public static boolean isIPV6Format(String ipaddress)
    {
    	// Example: "1::2::3" holds :: at two positions and is rejected here.
    	boolean partialMode = ipaddress.indexOf("::") > -1;
    	if (partialMode && ipaddress.indexOf("::") != ipaddress.lastIndexOf("::")){
    		return false;
    	}
    	
    	//checking ipaddress should not start or end with ":"
    	if ((ipaddress.startsWith(":") && !ipaddress.startsWith("::")) || 
    		(ipaddress.endsWith(":") && !ipaddress.endsWith("::"))){
    		return false;
    	}
    	
    	// split drops trailing empty strings, so a trailing :: loses its empty token, which is
    	// added back below.
    	Object[] tokens = ipaddress.split(":");
    	
    	if (partialMode){
    		List list = new ArrayList(Arrays.asList(tokens));
    		if (ipaddress.endsWith("::")){
    			list.add("");
    		}else if (ipaddress.startsWith("::") && !list.isEmpty()){ 
				list.remove(0);
    		}
    		tokens = list.toArray();
    	}
    	
		//checking if token numbers are 8 at most
		if (tokens.length > 8) {
			return false;
		}

		//checking if the value range of tokens is 0 ~ 65535 
		int validTokenCount = 0;
		int emptyCount = 0;
		
		for(int i=0;i<tokens.length;i++){
			String token = (String)tokens[i];
			// Two empty tokens in a row would mean another ::, which is rejected.
			if (token.length()==0){
				emptyCount++;
				if (emptyCount > 1){
					return false;
				}
			}else {
				emptyCount=0;
				// an embedded IPv4 address must be the last token and counts as two
				if (token.indexOf(".") > -1 ){
					// The IPv4 part must be at the very end of the text.
					if (!ipaddress.endsWith(token)){
						return false;
					}
					// The IPv4 tail may be at most the seventh token; the extra count here makes
					// it worth two groups.
					if ( (i <= tokens.length-1) && i <=6 ){
						if (!isIPAddress(token)) return false;
						validTokenCount++; //1 more (for ipv4)
					}else {
						return false;
					}
				}else {
					// More than 4 hex digits cannot fit in one group.
					if (token.length() > 4) {
						return false;
					}
					int number=0;
					try
					{
						// Parsed as hex; up to 4 digits means 0 to 65535, for example ffff is
						// 65535.
						number = Integer.valueOf(token, 16);
					}catch (NumberFormatException e) {
						return false;
					}
					if (number < 0 || number > 65535){
						return false;
					}
				}
			}
			validTokenCount++;
		}
		
		// Example: 1:2:3:4:5:6:7:8 counts 8 and passes, while 1:2:3 counts 3 and fails unless the
		// text holds ::.
		if (validTokenCount < 8 && !partialMode){	//not in complete mode
			return false;
		}
		
		return true;
    }
    
    /**
     * Six colon-separated pairs of hex digits; hyphens or other separators are rejected.
     */
    public static boolean isMacAddress(String s)
    {
        Pattern pattern = Pattern.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
        return pattern.matcher(s).matches();
    }
    
    /**
     * Heap the JVM may still use: the maximum heap minus the part of the current heap in use.
     * Example: max 512 MiB, total 256 MiB and free 100 MiB give 356 MiB.
     */
    public static long availableMemory() {
        return Runtime.getRuntime().maxMemory()
                - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }
	
	
    /**
     * Draws each tree node with an icon and an (online/total) count, for example "rack (2/5)",
     * plus an HTML tooltip listing each member with its IP and On or Off. It queries xDeviceFile
     * and deviceStatus on every paint.
     */
    class MyTreeCellRenderer extends DefaultTreeCellRenderer{
        
        final Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
        final Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

        public MyTreeCellRenderer(){
        	super();
        	setOpaque(true);
        }

        /**
         * The domain icon is used for the root name and the group icon for every other node.
         */
        public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus){
        	
        	if (value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0){
        		setIcon(DomainIcon);
        	}else{
        		setIcon(GroupIcon);
        	}
        	
        	Vector devices = new Vector();
        	StringBuffer s = new StringBuffer();
        	
        	int availableCnt = 0;
        	// The root node counts every device, and a group node counts only its members.
        	if (value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0){
        		devices = xDeviceFile.getDeviceVector(null);
        	}else{
        		devices = xDeviceFile.getDeviceVector(value.toString());
        	}
        	
        	String device;
        	String ip;
        	boolean available;
        	
        	s.append("<HTML><BODY>" + value.toString() + " includes: <BR>");
        	for(int i=0; i<devices.size(); i++){
        		device = (String)devices.get(i);
        		ip = xDeviceFile.hostnameToIP((String)devices.get(i));
        		available = deviceStatus.getStatus(ip);
        		String status = available? "On": "Off";
        		s.append(" " + device + " ( " + ip+ " ) " + status + "<BR>");
        		if (available) availableCnt++;
        	}
        	s.append("</BODY></HTML>");
        	
        	setToolTipText(s.toString());
        	// Example: a group with five members, two of them online, reads "rack (2/5)".
        	setText(value.toString() + " ("+availableCnt+"/"+devices.size()+")");
        	
        	// Selected nodes are white on blue, others blue on white.
        	setBackground(sel? Color.blue: Color.white);
        	setForeground(sel? Color.white: Color.blue);
        	
        	return this;
        }
    }
    
    // My list cell render used to indicate status of remote host by the Icon.
    class MyListCellRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * Icons are loaded once per renderer, but refreshList creates a new renderer on every
         * refresh.
         */
        final Icon xIcon = new ImageIcon(this.getClass().getResource("/images/device.gif"));
        final Icon offIcon = new ImageIcon(this.getClass().getResource("/images/device_off.gif"));
        final Icon kvmIcon = new ImageIcon(this.getClass().getResource("/images/device_kvm.gif"));
        final Icon noneKvmIcon = new ImageIcon(this.getClass().getResource("/images/device_none_kvm.gif"));
        final Icon cmmIcon = new ImageIcon(this.getClass().getResource("/images/device_cmm.gif"));
        final Icon cmmOfficeBladeIcon = new ImageIcon(this.getClass().getResource("/images/device_cmm_office_blade.gif"));
        final Icon simblIcon = new ImageIcon(this.getClass().getResource("/images/device_simbl.gif"));
        final Icon amiIcon = new ImageIcon(this.getClass().getResource("/images/device_ami.gif"));
        final Icon amiSimblIcon = new ImageIcon(this.getClass().getResource("/images/device_ami_simbl.gif"));
        final Icon atenIcon = new ImageIcon(this.getClass().getResource("/images/device_aten.gif"));
        final Icon amiX9Icon = new ImageIcon(this.getClass().getResource("/images/device_ami_x9.gif"));
        final Icon atenASPDIcon = new ImageIcon(this.getClass().getResource("/images/device_aten_aspd.gif"));
        final Icon atenX12Icon = new ImageIcon(this.getClass().getResource("/images/device_x12.png"));
        final Icon amiASPDIcon = new ImageIcon(this.getClass().getResource("/images/device_ami_aspd.gif"));
        
        public MyListCellRenderer()
        {
        	super();
        	setOpaque(true);
        }

        /**
         * Sets the icon and tooltip from the device's status and type, then the text, with filter
         * highlighting when a filter is active.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {        	
        	// The list holds host names; the IP is looked up for the status, type and tooltip.
        	String ip = xDeviceFile.hostnameToIP((String)value);
        	if (deviceStatus.getStatus(ip))
        	{
        		// icon chosen by device type
        		switch(deviceStatus.getDeviceType(ip)){
        			case DeviceStatus.DEVICE_UNKNOWN	:
        				setIcon(xIcon);
        				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
        				break;
        		
        		 	case DeviceStatus.DEVICE_OSA	:
   		 				setIcon(xIcon);
   		 				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
   		 				break;
   		 				
           			case DeviceStatus.DEVICE_PEPPERCON_KVM 	:
           				setIcon(kvmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           				
           			case DeviceStatus.DEVICE_PEPPERCON_NONE_KVM :
           				setIcon(noneKvmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           				
           			case DeviceStatus.DEVICE_PEPPERCON_CMM	:
           				setIcon(cmmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           			case DeviceStatus.DEVICE_PEPPERCON_OFFICE_BLADE_CMM	:
           				setIcon(cmmOfficeBladeIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
					case DeviceStatus.DEVICE_PEPPERCON_TWIN_BLADE_CMM	:
						setIcon(cmmOfficeBladeIcon);
          				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
          				break;
           			case DeviceStatus.DEVICE_BLADE_MODULE	:
                       setIcon(simblIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case DeviceStatus.DEVICE_AMI	:
                       setIcon(amiIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case DeviceStatus.DEVICE_AMI_SIMBL	:
                       setIcon(amiSimblIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case DeviceStatus.DEVICE_ATEN:
                       setIcon(atenIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   case DeviceStatus.DEVICE_AMI_X9:
                       setIcon(amiX9Icon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                   
                   case DeviceStatus.DEVICE_ATEN_ASPEED:
                   case DeviceStatus.DEVICE_AST2400:
                   case DeviceStatus.DEVICE_AST2500:
                   case DeviceStatus.DEVICE_P8DTU:
                   case DeviceStatus.DEVICE_H11:
                   case DeviceStatus.DEVICE_POWER9:
                   case DeviceStatus.DEVICE_H12:
                   case DeviceStatus.DEVICE_NUVOTON:
                   case DeviceStatus.DEVICE_HGIMEZZ:
                       setIcon(atenASPDIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                   case DeviceStatus.DEVICE_AMI_ASPEED: 
                       setIcon(amiASPDIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case DeviceStatus.DEVICE_AST2500_X12:
                   case DeviceStatus.DEVICE_H12ROT:
                   case DeviceStatus.DEVICE_AST2600:
                   case DeviceStatus.DEVICE_B12ROT:
                   case DeviceStatus.DEVICE_B12AST2600:
                   case DeviceStatus.DEVICE_X12DGO:
                   case DeviceStatus.DEVICE_M12:
                   case DeviceStatus.DEVICE_X12SDV:
                   case DeviceStatus.DEVICE_X12STW:
                   case DeviceStatus.DEVICE_X12DSC:
                   case DeviceStatus.DEVICE_B3AST2500:
                   case DeviceStatus.DEVICE_X12DGQ:
                   case DeviceStatus.DEVICE_X13ROT:
                   case DeviceStatus.DEVICE_B13AST2600:
                   case DeviceStatus.DEVICE_H13ROT:
                       setIcon(atenX12Icon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   case DeviceStatus.DEVICE_MICROBLADECMM:
                   case DeviceStatus.DEVICE_MICROBLADECMM_AST2600:
                       setIcon(cmmIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   default: // show unknown type of device with the default device icon.
                       setIcon(xIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                   }
        	}
        	else
        	{
        		setIcon(offIcon);
        		setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
        	}
        	
        	// highlight the part of the name that matches domainFilterString
        	String s = null;
        	// Highlighting applies only while domainFilterString is set and not empty.
        	if (null != domainFilterString && domainFilterString.length() > 0) {
        		String v, x1, x2, x3;
        		int i1, i2;
        		
        		v = String.valueOf(value);
        		// The match ignores case. The name is split into the part before the match, the
        		// match and the part after, with the match in red. Example: filter "od" on "Node1"
        		// gives "N", "od" and "e1"; without a match the whole name goes into the first
        		// part.
        		i1 = v.toLowerCase().indexOf(domainFilterString.toLowerCase());
        		i2 = i1 + domainFilterString.length();
        		
        		x1 = (i1 >= 0 ? v.substring(0, i1) : v);
        		x2 = (i1 >= 0 ? v.substring(i1, i2) : "");
        		x3 = (i1 >= 0 ? v.substring(i2) : "");
        		
        		s = "<html>" +
        				"<font color = " + (isSelected ? "WHITE" : "BLACK") + ">" + x1 + "</font>" +
        				"<font color = #D94C4C>" + x2 + "</font>" +
        				"<font color = " + (isSelected ? "WHITE" : "BLACK") + ">" + x3 + "</font>" +
        				"</html>";
        	}
        	// HTML text when filtering, plain text otherwise. With HTML the font tags set the
        	// colours, so the label foreground is left at the list's.
        	setText(s==null ? value.toString() : s);
        	
        	setForeground(s==null ? 
        					(isSelected ? Color.WHITE : Color.BLACK) : list.getForeground());
        	
            // Selected rows get a blue background and the rest white, in both text modes.
            setBackground(isSelected ? new Color(67, 146, 224) : Color.WHITE);
                     
            return this;
        }
    }

    // New extra java inner classes.

    class JIconCheckBox extends JPanel
    {
        /**
         * A check box next to an icon label, both in one panel. Selection calls go to the box, and
         * text and icon calls go to the label.
         */
        JCheckBox jcb = new JCheckBox();
        JLabel jl;

        public JIconCheckBox()
        {
            add(jcb);
            jl = new JLabel();
            add(jl);
        }

        public JIconCheckBox(String s, Icon i)
        {
            add(jcb);
            jl = new JLabel(s, i, SwingConstants.LEFT);
            add(jl);
        }

        public boolean isSelected()
        {
            return jcb.isSelected();
        }

        public void setSelected(boolean b)
        {
            jcb.setSelected(b);
        }

        public String getText()
        {
            return jl.getText();
        }

        public void setText(String s)
        {
            jl.setText(s);
        }

        public Icon getIcon()
        {
            return jl.getIcon();
        }

        public void setIcon(Icon i)
        {
            jl.setIcon(i);
        }
    }
    
    // paint picture
    class PicturePanel extends JPanel
    {
        /**
         * Paints the splash image with Version and the license texts for the About tab: a black
         * shadow one pixel to the right, then the front text.
         */
        protected Image picture;

        public PicturePanel()
        {
            super();
            picture = splashIm;
        }

        public void paint(Graphics g)
        {
        	// Text positions: x 50 and rows at y 311, 331 and 351. transtec moves the rows 10
        	// down, clearCube moves x to 160, and cray sets x to 25 and moves the rows 15 up.
        	// Example: with cray, Version is drawn at (26, 296) and then at (25, 296).
        	int	iCount = 50;
            int	iVer = 311;
            int	iLic1 = 331;
            int	iLic2 = 351;
          
            if (transtec)
			{
            	iVer += 10;
            	iLic1 += 10;
            	iLic2 += 10;
		}
            if (clearCube)
			iCount += 110;
	    	
	    	if (cray)
	    	{
	    		iCount = 25;
	    		iVer -= 15;
	    		iLic1 -= 15;
	    		iLic2 -= 15;
	    	}
	
            // Nothing is drawn when the picture is null, which happens when showLogo was false at
            // construction.
            if (null != picture)
            {
            	g.drawImage(splashIm, 0, 0, this);
                g.setFont(Font.getFont("Arrial"));

                // Background
                g.setColor(Color.black);
				
				// Do not paint over the image for Depo.
				if(depo)
					return;
				
				// clearCube never draws Version, in either pass.
				if (!clearCube)
					g.drawString(Version, iCount + 1, iVer);
				g.drawString(License1, iCount + 1, iLic1);
				g.drawString(License2, iCount + 1, iLic2);

                if (seanix)
					return;
					
				
                // The front text is black for these brands and white for all others.
                if (clearCube || lenovo || nec || bull || cray)
                	g.setColor(Color.black);
                else
                	g.setColor(Color.white);
                

                // Front word.
				if (!clearCube)
	                g.drawString(Version, iCount, iVer);
                g.drawString(License1, iCount, iLic1);
                g.drawString(License2, iCount, iLic2);
            }
        }
    }

    // About dialog
    class AboutDialog extends JDialog
    {
        /**
         * Modal About dialog with four tabs: the painted picture and three SystemPropertiesPanel
         * views. It shows itself at the end of its constructor, so construction blocks until it is
         * closed.
         */
        JButton okButton = null;
        PicturePanel picture = null;
        JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        
        AboutDialog(Frame frame)
        {
            super(frame, L.t("main.About"), true);
            setBackground(Color.black);
            repaint();

            okButton = new JButton(L.t("main.OK"));
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });
            picture = new PicturePanel();
            
            // Each construction replaces the three static panels.
            systemPropertiesPanel = new SystemPropertiesPanel();
            systemPropertiesPanel.getSystemProperties();
            systemPropertiesPanel.setTitle(L.t("main.System_Proerties"));
            systemPropertiesPanel.setTimeDiff();
            environmentVairablePanel = new SystemPropertiesPanel();
            environmentVairablePanel.getEnv();
            environmentVairablePanel.setTitle(L.t("main.Environment_Variables"));
            environmentVairablePanel.setTimeDiff();
            runTimePanel = new SystemPropertiesPanel();
            runTimePanel.getRunTime();
            runTimePanel.setTitle(L.t("main.Run_Time"));
            runTimePanel.setTimeDiff();
            
            getContentPane().setLayout(new BorderLayout());
            jtabedPane.setTabPlacement(JTabbedPane.TOP);
            jtabedPane.add(L.t("main.About"), picture);
            jtabedPane.add(L.t("main.System_Proerties"), systemPropertiesPanel);
            jtabedPane.add(L.t("main.Environment_Variables"), environmentVairablePanel);
            jtabedPane.add(L.t("main.Run_Time"), runTimePanel);
            
            JPanel jp = new JPanel();
            jp.setSize(510, 20);
            
            getContentPane().add(jtabedPane, BorderLayout.CENTER);
            getContentPane().add(jp, BorderLayout.SOUTH);

            
            setBackground(Color.black);

            okButton.setSize(100, 30);
            jp.add(okButton);

            // Width is 510 plus the parent's left inset; height is 370 plus the top inset, the
            // button height less 1, and 30. Example: insets of 8 and 30 with a 30-pixel button
            // give 518 by 459.
            Insets insets = getParent().getInsets();
            setSize(510 + insets.left, 370 + insets.top + okButton.getHeight()-1 + 30);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle rect = getBounds();
            setLocation((screenSize.width - rect.width) / 2, (screenSize.height - rect.height) / 2);
            invalidate();
            show();
        }
        
        /**
         * Refreshes the three panels, then shows the dialog again; being modal, this call blocks
         * until the dialog is closed.
         */
        public void showMeUp()
        {
        	systemPropertiesPanel.refresh();
        	environmentVairablePanel.refresh();
        	runTimePanel.refresh();
        	
        	this.setVisible(true);
        }
    }

	/**
	 * Undecorated window sized to splashIm and centred on the screen. It shows itself from its
	 * constructor and paints like PicturePanel.
	 */
	class SplashWindow extends Window {

		SplashWindow(Frame f) {
			super(f);
			// The constructor waits on a MediaTracker before it builds this window, so the image
			// size is known here.
			setSize(splashIm.getWidth(this), splashIm.getHeight(this));
			// centerTheSplash
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle d = getBounds();
			this.setLocation((dim.width - d.width) / 2, (dim.height - d.height) / 2);
			setVisible(true);
		}

		/**
		 * Same layout as PicturePanel, except that clearCube sets x to 140 and seanix skips the
		 * front pass instead of returning.
		 */
		public void paint(Graphics g) {
			int txt_x = 50;
			int txt_y = 311;
			int txt_y_err = 331;
			int txt_y_pas = 351;

			if (EvriVex_2.transtec) {
				txt_y += 10;
				txt_y_err += 10;
				txt_y_pas += 10;
			}
			if (EvriVex_2.clearCube) {
				txt_x = 140;
			}
			if (EvriVex_2.cray) {
				txt_x = 25;
				txt_y -= 15;
				txt_y_err -= 15;
				txt_y_pas -= 15;
			}

			if (splashIm != null) {
				g.drawImage(splashIm, 0, 0, this);

				g.setFont(Font.getFont("Arrial"));
				g.setColor(Color.black);

				// As in PicturePanel, depo shows the image alone.
				if (depo == true) {
					return;
				}
				// shadow text, drawn one pixel to the right
				if (clearCube == false) {
					g.drawString(Version, txt_x + 1, txt_y);
				}
				g.drawString(License1, txt_x + 1, txt_y_err);
				g.drawString(License2, txt_x + 1, txt_y_pas);


				if (seanix == false) {
					// The front text is black for these brands and white for all others.
					if ((clearCube == true) || (lenovo == true) || (nec == true) || (bull == true) || (cray == true)) {
						g.setColor(Color.black);
					} else {
						g.setColor(Color.white);
					}
					if (clearCube == false) {
						g.drawString(Version, txt_x, txt_y);
					}
					g.drawString(License1, txt_x, txt_y_err);
					g.drawString(License2, txt_x, txt_y_pas);
				}

			}
		}
	}
    // END of Inner Class definitions.
}
//End of EvriVex_2.java
