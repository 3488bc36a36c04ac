package EvriVex;

import EvriVex.group.GroupManagementPanel;

import com.ami.kvm.jviewer.gui.LocaleStrings;
import com.supermicro.ipmi.MessageCenter;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
	public boolean DEBUG = false;

	/**
	 * Session slots are fixed at 20, and the loops over sessions use the same literal bound.
	 */
	static SessionArray []sessionarray = new SessionArray[20];

	Vector DeviceVector;

	public DeviceFile xDeviceFile;

	DefaultMutableTreeNode rootNode;
	DefaultTreeModel treeModel;
	DefaultListModel listModel;

	// selected group
	String currentGroup = null;
	String domainFilterString = null;

	JTabbedPane jTabbedPane;

	static EvriVex_2 instance = null;
	/* Socket timeout */
	public int socketTimeout = 5 ;
	/* Retry times */
	public int retryTime = 2 ;
	public static String propertyFolder = "";
	public static boolean showLogo = true;
	public static boolean showException = false;
	public static boolean pogo = false;
	public static boolean seanix = false;
	public static boolean transtec = false;
	public static boolean boxx = false;
	public static boolean inspur = false;
	public static boolean clearCube = false;
	
	int tabIndex = 0;
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();

	public static String IPMI_DEFAULT_FONT = "default";
	
	DeviceStatus deviceStatus = new DeviceStatus();

	// 0: no sort, 1: ascending, 2: descending, 3: by availability
	public int deviceListSortMode = 0;
	
	Calendar startTime;
	public JLabel Message;
	public JList deviceList;
	public JTree domainTree;
	private JLabel jLabelHost;
	private JPanel jPanel1;
	public JSplitPane jSplitPane1;

	private JMenuItem sessionClose;
	private JMenu sessionMenu;
	private JTextField jTextFieldDomainFilter;
	private GroupManagementPanel groupPanel;
	public MainToolBar toolbar;
	String hostnameFromUDPScoket = "";

	private void exitMenuItemActionPerformed(ActionEvent evt) {			// Exit the Application
		if (checkChangeConfiguration() == JOptionPane.CANCEL_OPTION)
			return;

		if( checkIPMIRunning() != JOptionPane.OK_OPTION)
			return;

		// if can not close in 10 seconds, exit anyway.
		new Thread(){
			public void run(){
				try{Thread.sleep(1000*10);}catch(InterruptedException e){}
				System.exit(0);
			}
		}.start();

		closeALLSOL();
		closeALLUOL();
		groupPanel.closeAll();
		System.exit(0);
	}		

	
	public static void testFont() {
		String testStr = "\u00A4\u00A4\u00A4\u00E5";
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAllFonts();
		int position;
		for (int i = 0; i < fonts.length; i++) {
			position = fonts[i].canDisplayUpTo(testStr);
			// YES is printed when the whole test string can be drawn (-1) or the returned index
			// equals its length.
			if (position != -1 && position != testStr.length())
			{
				System.out.print(fonts[i].getFamily()); System.out.print(" :    "); System.out.println("NO ");
			}
			else {
				System.out.print(fonts[i].getFamily()); System.out.print(" :    "); System.out.println("YES ");
			}
		}
	}

	public static void main( String[] args ) {

		// set default language.
		Locale loc = LoadLanguageConfiguration();
		// if no default locale found, use en_US.
		if( loc == null)
			loc = new Locale("en", "us");

		Locale.setDefault(loc);
		L.setLocale(loc);
		com.supermicro.ipmi.lang.L.setLocale(loc);
		nn.pp.rc.T.loadCatalog(loc.getLanguage() + "_" + loc.getCountry());
		// A TW country selects "TW"; every other locale uses its upper-cased language, so zh_CN
		// gives "ZH".
		if( loc.getCountry().equalsIgnoreCase("TW"))
			LocaleStrings.SetLanguageID("TW");
		else
			LocaleStrings.SetLanguageID(loc.getLanguage().toUpperCase());
		
		// Only args[0] is read as a mode flag, so one run enables at most one of these modes; "d"
		// also turns on logging.
		if (args.length != 0) {
			if ("d".equalsIgnoreCase(args[0])) {
				Logger.displayLog = true;
				showLogo = false;
				Logger.writeLog = true;
				UOLDebug.debugLevel = 1; 
			}
		}
		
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

		// args[1] is properties folder.
		if (  args.length == 2 ) {
			propertyFolder = args[1];
		}

        instance = new EvriVex_2();
		instance.startTime = Calendar.getInstance();
        instance.show();

		// The frame grows after it is first shown, so 800x600 becomes 801x630.
		Dimension d = instance.getSize();
		instance.invalidate();
		instance.setSize(new Dimension(d.width+1, d.height+30));
		instance.show();
		
		// These values are set only after the frame has been built and shown.
		if (args.length != 0 && "q".equalsIgnoreCase(args[0])) {
			instance.socketTimeout = 5 ;
			instance.retryTime = 3  ;
		}
		
		if (args.length != 0 && "d".equalsIgnoreCase(args[0])) {
			instance.DEBUG = true;
		}
		MessageCenter.getInstance().deleteObservers();
	}
	
	public void setuptree()
	{
		rootNode = new DefaultMutableTreeNode(GlobalDefine.IPMI_DOMAIN);

		Vector v;

		v = xDeviceFile.getGroupVector(null);
		
		Vector vt = new Vector();
		
		// the group vector holds pairs; only every second entry is a group name
		for (int i = 0; i < v.size(); i += 2) {
			vt.add(v.get(i).toString());
		}		
		
		Collections.sort(vt, ascendComparator);
				
		for (int i = 0; i < vt.size(); i++ )
		{
			String s = ((String)vt.get(i)).toString();		
			DefaultMutableTreeNode leaf2 = new DefaultMutableTreeNode(s);
			rootNode.add(leaf2);
		}
	}
		
	public void refreshTree()
	{		
		setuptree();
		treeModel = new DefaultTreeModel( rootNode );
		domainTree.setModel( treeModel );
		domainTree.setCellRenderer(new MyTreeCellRenderer());
	}

	AvailableComparator availableComparator = new AvailableComparator();
	AscendComparator ascendComparator = new AscendComparator();
	DescendComparator descendComparator = new DescendComparator();

	public void setuplist(Vector<String> deviceVector) {
		setuplist(deviceVector, null);
	}

	public void setuplist(Vector<String> deviceVector, String domainFilterString) {
		listModel.clear();

		// The subList spans the whole vector and is a view of it, so sorting it reorders
		// deviceVector in place; any mode other than 1, 2 or 3 keeps the stored order.
		List subdeviceVector = deviceVector.subList(0, deviceVector.size());
		switch (deviceListSortMode) {
			case 1:
				Collections.sort(subdeviceVector, ascendComparator);
				break;
			case 2:
				Collections.sort(subdeviceVector, descendComparator);
				break;
			case 3:
				Collections.sort(subdeviceVector, availableComparator);
				break;
			default:
				break;
		}
		
		filterDeviceVector(deviceVector, subdeviceVector, domainFilterString);
		for (int i = 0; i < deviceVector.size(); i++) {
			listModel.addElement(deviceVector.get(i).toString());
		}
	}

	/**
	 * This changes the caller's vector, so after setuplist the passed vector holds only the
	 * sorted, filtered devices.
	 */
	private void filterDeviceVector(Vector<String> deviceVector, List<String> subdeviceVector, String domainFilterString) {
		// A null or empty filter keeps every device; otherwise the match is a case-insensitive
		// substring, so "rack" keeps "Rack12-BMC".
		if (domainFilterString != null && domainFilterString.length() > 0) { // Filter
			@SuppressWarnings({ "rawtypes" })
			List filtedList = (List) subdeviceVector.stream().filter(device-> ((String) device).toLowerCase().contains(domainFilterString.toLowerCase()))
				.collect(Collectors.toList());
			deviceVector.clear();
			deviceVector.addAll(filtedList);
		}
	}

	@Override
	public void refreshList() {
		String domainFilterString = jTextFieldDomainFilter.getText();
		// Empty field text is passed as null, meaning no filter.
		refreshList(domainFilterString != null && !domainFilterString.isEmpty() ? domainFilterString : null);
	}

	public void refreshList( String domainFilterString )
	{
		List list = deviceList.getSelectedValuesList();

		// Keep it for refresh
		this.domainFilterString = domainFilterString;
		
		DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
		
		// A new model is made first, because setuplist fills listModel and the list is then
		// switched to it.
		listModel = new DefaultListModel();
		setuplist(DeviceVector, domainFilterString);
		// DeviceVector was filtered by setuplist, so only the devices still listed are added to
		// deviceStatus.
		for (int i = 0; i < DeviceVector.size(); i++) {
			String IP = xDeviceFile.hostnameToIP((String)DeviceVector.get(i));
			deviceStatus.addDevice(IP);
		}
		
		deviceList.setModel(listModel);
		deviceList.setCellRenderer(new MyListCellRenderer());
		// Select the prviously selected devices
		deviceList.removeSelectionInterval(0, deviceList.getModel().getSize()-1);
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

	private void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		// The frame size is capped at the screen size first, so the location is never negative.
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	private void setLookAndFeel() {
		// set look and feel
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
		}

		UIManager.put("InternalFrame.titleFont", new Font("Serif", Font.BOLD, 12));

	}

	/**
	 * On Windows the default font stays; elsewhere PMingLiU-02.ttf in the working directory is
	 * registered if it exists, and on any failure the name stays "default".
	 */
	private void setDefaultFont(){
		String sOSName = System.getProperty("os.name");
		
		IPMI_DEFAULT_FONT = "default";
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
	
	private void setDisplayCustomizedNameMap(){
		displayCustomizedNameMap.put(Locale.TAIWAN.getDisplayName(), L.t("main.Language.ZH_TW"));
		displayCustomizedNameMap.put(Locale.CHINA.getDisplayName(), L.t("main.Language.CH_CN"));
		displayCustomizedNameMap.put(Locale.US.getDisplayName(), L.t("main.Language.EN_US"));
	}
	
	
	/**
	 * Handles a change of the selected session tab.
	 */
	
	public void tabChangedHandler(ChangeEvent e) {
		tabIndex = jTabbedPane.getSelectedIndex();
		
		// A null event skips this check, so a direct call goes on even with no tabs.
		if (( e != null ) && ( jTabbedPane.getComponentCount() <= 0))
			return;

		int indexSession = jTabbedPane.getSelectedIndex();
		
		// With no tab selected there is nothing to sync.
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
					// The loop stops at the first null item, so later items are never checked.
					JRadioButtonMenuItem xItem = (JRadioButtonMenuItem)sessionMenu.getItem(j);
					if( xItem == null)
						break;
					if( xItem.getText().compareTo(selectTabName) == 0 )
					{
						xItem.setSelected(true);
						sessionClose.setText(L.t("main.Close")+" "+selectTabName);
						break;
					}
				}

				// For non-CMM devices, focus goes to the console on the selected inner tab.
				if (!deviceStatus.isCMMType(xDeviceFile.hostnameToIP(selectTabName)))
				{
					int tabtmpindex = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
					String selectTabName1 = sessionarray[i].sessionpane.jTabbedPane1.getTitleAt(tabtmpindex);
				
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
	

	public void closeActivatelySession() {		
		this.jMiListCloseSessionActionPerformed(null);
	}

	public void closeInactivatelySession() {		
		this.helpJMiListCloseSessionActionPerformed(false);
	}

	public void closeActivatelySessionForColdReset() {
		// The close runs later on the Swing event thread, since it edits tabs and menus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseActivatelySessionForColdReset();
			}
		});
	}

	private void helpCloseActivatelySessionForColdReset() {
		boolean bClosed = false;
		int activeSessionIndex = -1 ;
		int inactiveSessionIndex = -1 ;
		String xitemText = sessionClose.getText().
			substring(sessionClose.getText().lastIndexOf(" ")+1);
		int k = 0;

		// The loop stops at the matching slot, leaving k on it; with no match k ends at 20 and the
		// next loop does nothing.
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
				
				// The last two menu items are fixed entries and are never compared; once only they
				// remain, the menu is hidden and the close button disabled.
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
				// Only occupied slots reach here, so this ends as the highest occupied slot below
				// the closed one.
				activeSessionIndex = k ;		
			}
		}
		
		// Records the highest occupied slot above the closed one, used only when none is found
		// below it.
		for (k += 1;k<20; k++ )
		{
			if( sessionarray[k] == null )
				continue;
			else{
				inactiveSessionIndex = k;
			}
		}
		
		// Another session gets the selection, preferring one in a lower slot; with none left, the
		// empty panel is shown again.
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
					// setRightComponent moves the divider, so its location is saved and put back.
					int iTemp = jSplitPane1.getDividerLocation();
					jSplitPane1.setRightComponent(jPanel1);
					jSplitPane1.setDividerLocation(iTemp);
					
					this.jLabelHost.setText("");
				}
			}
		}

		// This runs even when no session matched, so the message can name a host that had no
		// session.
		Object[] arguments = {xitemText};
		this.Message.setText(L.f("main.Session_for_is_closed", arguments));


		// After 1.5 seconds the status text returns to the ready message.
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

	public void closeActivatelySessionFromNoResponse(String hostname) {
		hostnameFromUDPScoket = hostname;
		
		// Swing components are only changed on the event thread, so the close is queued there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				helpCloseActivatelySessionFromNoPresponse();
			}
		});
	}
}
