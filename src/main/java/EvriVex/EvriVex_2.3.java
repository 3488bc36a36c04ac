package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

/**
 * This is the main window. Its static branding flags choose images, link targets, some menu texts
 * and which menu items appear.
 */
public class EvriVex_2 extends javax.swing.JFrame
	implements reStartTftpdIFace 
{
	JTabbedPane jTabbedPane;

	/**
	 * Starts at 5 and is passed to the TimeoutCounter when initComponents runs. A later change to
	 * this field does not reach that constructor call.
	 */
	public int socketTimeout = 5;
	/**
	 * These static flags are read once, while initComponents builds the window. They must be set
	 * before the frame is built; changing them later has no effect on the images, texts or menus
	 * already created.
	 */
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
		
	/**
	 * Computed in initComponents from the logo width and the first split pane's divider size.
	 */
	private int dividerDefaultLoc = 0;


	Locale supportedLanguages[]; 

	/**
	 * Keys are locale display names. Values are the labels shown in the language menu.
	 */
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
	public static String IPMI_DEFAULT_FONT = "default"; 

	/**
	 * Starts at 0. Any edit of the filter field sets it to 4.
	 */
	public int deviceListSortMode = 0;

	public DeviceListSortPanel deviceListSortPanel;

	/**
	 * Every image path in this class must exist on the classpath. A missing one makes getResource
	 * return null, and new ImageIcon(null URL) throws, stopping construction of the frame.
	 */
	Icon GroupsIcon = new ImageIcon(getClass().getResource("/images/groups.gif"));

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
	private JMenuItem editTimeoutMenu;
	private JMenuItem exitMenuItem;
	private JMenu fileMenu;
	private JMenuItem fileNewDeviceMenuItem;
	private JMenuItem fileNewGroupMenuItem;
	private JMenuItem flashFirmwareMenuItem;
	private JMenuItem flashBIOSMenuItem;
	private JMenu fileNewMenu;
	private JMenu proxyMenu;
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
	
    /**
     * Builds the whole window: toolbar, both split panes, popup menus, menu bar and message bar.
     * The branding flags are read here once. Components are created first so the listeners added
     * later can refer to them, and pack() runs last.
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
        // Takes socketTimeout as it is at this moment.
        timeoutCounter = new TimeoutCounter(socketTimeout);
        groupPanel = new GroupManagementPanel();

        toolbar = new MainToolBar();
        toolbar.setFloatable(false);
    
        	toolbar.initialButtonsStatus();

        // The toolbar goes north, the split pane center and the message bar south of the content
        // pane.
        getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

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

        jSeparatorTree1.setEnabled(false);
        jPMTree.add(jSeparatorTree1);
        
        // The tree's sort items start disabled with No Sort shown as selected. The list's sort
        // items below also start disabled.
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

        // Under this flag the list's join and disjoin items get fixed English text instead of L.t
        // keys; editDisjoinMenu does the same further down.
        if (clearCube == true)
        	jMiListJoin.setText("Join to group");
        else
        	jMiListJoin.setText(L.t("main.Join"));
        // The list's Join item calls the tree's join handler, so both popups start the same
        // action.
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
        
        // Focus changes of the frame itself go to formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        // Overridden below by a 1x1 minimum before the frame is packed.
        jSplitPane1.setMinimumSize(new java.awt.Dimension(800, 58));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(Color.white);

        LogoLabel.setBackground(Color.white);
        LogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Only the first true flag in this chain picks the large image. With no flag set, the
        // default image is used. Two of the later branches load the same file.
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
		
        // pack() uses this preferred size, so it sets the initial size of the right pane and
        // largely the frame's starting size.
        LogoLabel.setPreferredSize(new java.awt.Dimension(680, 565));
        jPanel1.add(LogoLabel,java.awt.BorderLayout.CENTER);
        jSplitPane1.setRightComponent(jPanel1);
        // Minimum sizes of 1x1 on both sides let the one-touch buttons collapse either side almost
        // fully. JSplitPane will not move the divider past a child's minimum size.
        jPanel1.setMinimumSize(new Dimension(1,1));
        jSplitPane1.setOneTouchExpandable(true);
        // This replaces the 800x58 minimum set earlier; only this value stays in effect.
        jSplitPane1.setMinimumSize(new Dimension(1,1));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        ImageIcon supermicroLogo;
        JLabel supermicroLogoLabel = new JLabel();
        supermicroLogoLabel.addMouseListener(new MouseListener() {


			@Override
			public void mouseClicked(MouseEvent arg0) {
				
			// Clicks do nothing for these four flags. mouseEntered checks the same four, so the
			// hand cursor only appears where a click opens a page; keep both lists identical.
			if (acer == true || gateway == true || zte == true || meru == true)
				return;

				// The first true flag picks the page. Any flag not listed here, and no flag at
				// all, falls through to the default page.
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
				
				if (acer == true || gateway == true || zte == true || meru == true)
				{
					return;
				}
									
				((JLabel)arg0.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));

			}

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
        
       
        // This chain has a different order and different members than the large-image chain. Flags
        // without a branch here fall back to the default logo.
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

        // The divider position is the logo width plus the divider thickness as read at this point.
        // For example, a 191-pixel logo with a 10-pixel divider gives 201.
        dividerDefaultLoc  =  supermicroLogo.getIconWidth() + jSplitPane1.getDividerSize() ;
        // For these four flags the logo panel is never added, so the click and hover handlers
        // above never fire. dividerDefaultLoc is still computed from the logo width.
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

        // 0 is JSplitPane.VERTICAL_SPLIT: the device list sits on top and the group tree below.
        jSplitPane2.setOrientation(0);

        jScrollPane2.setMinimumSize(new Dimension(1,1));
        jScrollPane2.setSize(new Dimension(150,300));

        deviceList.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
            	// Enter runs the click handler with a null event, so deviceListMouseClicked has to
            	// accept null. The event is consumed so the key is not handled a second time.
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
        
        deviceList.addMouseListener(new MouseInputAdapter()  {
        	// This is set on press and cleared on release, so a drag is only handled between a
        	// press and a release seen by this adapter.
        	Point lastPoint = null;
        	
        	public void mousePressed(MouseEvent evt)  {
        		lastPoint = evt.getPoint();
        	}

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
                
                // Drags not begun by a press in this list, already consumed, not using the left
                // button, or with Shift held are left to the list's own handling.
                if (lastPoint == null || event.isConsumed() 
                        || !SwingUtilities.isLeftMouseButton(event)
                        || event.isShiftDown()) {
                        
                        return;
                }

                int newLead = objSrc.locationToIndex(event.getPoint());
                
                // locationToIndex gives -1 only when the list has no cells. Otherwise it returns
                // the nearest cell, so dragging below the last row still extends to the last row.
                if (newLead == -1) {
                        return;
                }
                
                int lastLead = objSrc.locationToIndex(lastPoint);
                
                // Nothing changes while the pointer stays over the cell where the press happened.
                if (newLead == lastLead) {
                        return;
                }

                // getCellBounds returns null for an index the list no longer holds. In that case
                // the selection is left alone as well as the scroll position.
                Rectangle objNewLeadBounds = objSrc.getCellBounds(newLead, newLead);
                if (objNewLeadBounds != null)
                {
                        objSrc.scrollRectToVisible(objNewLeadBounds);
                                
                // The anchor is the cell under the press point. lastPoint is not moved during a
                // drag, so every range starts at the press cell. Without Ctrl, pressing on cell 2
                // and dragging to 5 selects 2..5; dragging back to 3 then selects 2..3.
                int lastAnchor = lastLead;
                
                
                // With Ctrl the anchor's state decides the result, and lastAnchor equals lastLead
                // here. If the anchor is selected, it is removed and re-added with the range, so
                // Ctrl-dragging from selected 3 to 6 leaves 3..6 selected. If it is not selected,
                // 3..6 is cleared instead.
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
                    objSrc.setSelectionInterval(lastAnchor, newLead);
                }
            }
        	}
        });
        
        // the mouse adapter above also has to receive drag events
        MouseListener[] mouseListeners = deviceList.getMouseListeners();
        // A MouseInputAdapter registered with addMouseListener gets no motion events. The loop
        // finds it by type, so any other MouseInputAdapter already on deviceList would also start
        // receiving drags.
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
        jTextFieldDomainFilter.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                // For a plain text field this fires for attribute changes, not typing, but it is
                // routed the same way so all three paths stay identical.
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
                // Every edit, including clearing the field, sets mode 4, rebuilds the list from
                // the whole current text (empty text after clearing) and stores 4. The list is
                // refreshed before the mode is written.
                deviceListSortMode = 4;
                refreshList(jTextFieldDomainFilter.getText());
                writeDeviceProperties(4);
            }
        });
        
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
        JLabel groupLabel = new JLabel("Groups");
        // Style 1 is Font.BOLD at size 12. An unknown family name makes AWT fall back to the
        // Dialog font.
        groupLabel.setFont(new java.awt.Font(IPMI_DEFAULT_FONT, 1, 12));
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

        // This is the starting height of the device-list pane in pixels; the group tree gets the
        // rest.
        jSplitPane2.setDividerLocation(350);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
        MessageBar.setLayout(new java.awt.BorderLayout());
        // A single space gives the label a text height, so the message bar does not collapse to
        // zero height while there is no message.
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

		// The firmware and BIOS items get their listeners in every case, but are only placed in
		// the File menu when the flag is false. The language menu below follows the same rule.
		if (!clearCube){
			fileMenu.add(new JSeparator());
			fileMenu.add(flashFirmwareMenuItem);
			fileMenu.add(flashBIOSMenuItem);
		}
		
		{
			// Each supported locale becomes one radio item in a shared ButtonGroup, so at most one
			// language is shown as selected. A null current locale leaves none selected.
			supportedLanguages = L.findSupportedLanguage();
			Locale currentLocale = LoadLanguageConfiguration();
			languageMenu.setText(L.t("main.Language"));
			ButtonGroup groupLanguage  = new ButtonGroup();
			JRadioButtonMenuItem jrbLanguageMenuItem;
			
			for (int i = 0; i < supportedLanguages.length ; i++) {
				String language = supportedLanguages[i].getDisplayName();
				
				// Display names without a custom label map to themselves, so the later get always
				// returns a label. Two locales with the same display name would share one entry.
				if (displayCustomizedNameMap.get(language) == null)
					displayCustomizedNameMap.put(language, language);					
				
				jrbLanguageMenuItem = new JRadioButtonMenuItem(displayCustomizedNameMap.get(language));
				jrbLanguageMenuItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						languageMenuItemActionPerformed(evt);
					}
				});
				languageMenu.add(jrbLanguageMenuItem);
				languageMenu.setIcon(new ImageIcon(getClass().getResource("/images/ic_Earth.png")));
				
				groupLanguage.add(jrbLanguageMenuItem);
				// Both language and country must match. A locale with the same language but
				// another country is not selected.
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
        // Only Start is usable at launch; Stop starts disabled.
        stopTftpd.setEnabled(false);
        stopTftpd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopTftpdActionPerformed(evt);
            }
        });

        tftpdMenu.add(stopTftpd);
        menuBar.add(tftpdMenu);
        helpMenu.setText(L.t("main.Help"));

		proxyMenu.setText("main.Proxy");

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


		manageMenu.setText(L.t("main.Manage"));
		normalMenuItem.setText(L.t("main.Server"));
		groupMenuItem.setText(L.t("main.Group"));
		groupLoginMenuItem.setText(L.t("main.Setting"));
		// Exactly one of server and group mode is selected, with server mode selected at start.
		// Drag selection in the device list only works while group mode is selected.
		ButtonGroup groupManage = new ButtonGroup();
		groupManage.add(normalMenuItem);
		groupManage.add(groupMenuItem);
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
		// The help items are added after the bar is installed. A JMenu's contents can still change
		// after that.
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


		if (!(pogo == true || seanix == true || transtec == true || boxx == true))
		{
		}

        helpMenu.add(aboutMenuItem);
        helpMenu.add(configurationTipMenuItem);

        jTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tabChangedHandler(evt);
			}
        });

        // The counter sits at the right end of the message bar and starts hidden.
        MessageBar.add(timeoutCounter, java.awt.BorderLayout.EAST);
        timeoutCounter.setVisible(false);

        // Sizes the frame from its children's preferred sizes, so the logo and split-pane settings
        // above must be in place first.
        pack();
    }
	
}
