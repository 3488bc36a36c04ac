package EvriVex;

import EvriVex.group.GroupManagementPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

public class EvriVex_2 
	extends javax.swing.JFrame
	implements reStartTftpdIFace
{
	/**
	 * A null or empty value turns off name highlighting in the device list.
	 */
	String		domainFilterString = null;
	
/***************************************************************************************************
 ***************************************************************************************************
 ***************************************************************************************************
**
**								Program Global Variables Section.							   **
**
***************************************************************************************************
***************************************************************************************************
***************************************************************************************************/
	static SessionArray[]	sessionarray;
	public 	DeviceFile 		xDeviceFile;
	String					Version;		//	Version String display.
	String					License1;		//	Lisence String display. (First String)
	String					License2;		//	Lisence String display. (Second String)
	Image					splashIm;


	/**
	 * Static and false by default. PicturePanel reads them to place and colour the splash text.
	 */
	public static boolean seanix 			= false;
	public static boolean transtec 			= false;	
	public static boolean clearCube 		= false;
	public static boolean lenovo 			= false;
	public static boolean nec 			    = false;
	public static boolean bull 			    = false;
	public static boolean cray		    = false;
    public static boolean depo 			= false;
	
	/**
	 * Empty until scriptSetLoginData stores values.
	 */
	public String	groupLoginID		= "";
	public String	groupLoginPassword	= "";

	DeviceStatus deviceStatus = new DeviceStatus();
	
	static SystemPropertiesPanel systemPropertiesPanel = null;
	static SystemPropertiesPanel environmentVairablePanel = null;
	static SystemPropertiesPanel runTimePanel = null;
	
	static
	{
        // Fixed at 20 sessions; the loops over sessionarray use the literal 20.
        sessionarray = new SessionArray[20];
	}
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
    private GroupManagementPanel groupPanel;
    public MainToolBar toolbar;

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
		Logger.printLog("Close tab");
		toolbar.jCloseSessionButton_actionPerformed(null);
	}
	
	public void scriptChangeTab( String hostname, int tabIdx )
	{
		Logger.printLog("Change tab to " + tabIdx);
		
		// Scans all 20 slots, matching the array size set in the static block. Empty slots are
		// skipped, and every session with an exactly equal host name is switched.
		for (int i=0;i<20;i++) {
			if (sessionarray[i] != null) {
				if (sessionarray[i].HostName.compareTo(hostname) == 0) 
					sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(tabIdx);
			}
		}
	}
	
	public void scriptSelectServerMode()
	{
		this.toolbar.jServerManagementButton_actionPerformed(null);
	}
	
	public void scriptSelectGroupMode()
	{
		this.toolbar.jGroupManagementButton_actionPerformed(null);
	}
	
	public void scriptSelectDeviceOnGrorpMode(String device)
	{
		// Adds to the current selection without clearing it. Every entry equal to the name is
		// selected.
		for(int i=0; i<this.deviceList.getModel().getSize(); i++){
			if(((String)this.deviceList.getModel().getElementAt(i)).equals(device))
				this.deviceList.addSelectionInterval(i,i);
		}
	}
	
	public void scriptSetLoginData(String id, String pwd)
	{
		this.groupLoginID = id;
		this.groupLoginPassword = pwd;
	}
	
	public void scriptChangeGroupTab(int idx)
	{
		this.groupPanel.jTabbedPane1.setSelectedIndex(idx);
	}
	
	public void scriptGroupSelectSEL(int idx)
	{
		// Group tab 4 is selected before selPanel is driven. The check box is set before the query
		// runs, so the query sees it checked.
		this.groupPanel.jTabbedPane1.setSelectedIndex(4);
		this.groupPanel.selPanel.jCheckBox1.setSelected(true);
		this.groupPanel.selPanel.jComboBox1.setSelectedIndex(idx);
		this.groupPanel.selPanel.jQueryButton_actionPerformed(null);
	}
	
	/**
	 * An interrupt ends the sleep early and is swallowed. The thread's interrupted status is not
	 * restored.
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
     * Accepts full and "::"-compressed IPv6 text, with an optional dotted IPv4 tail. More than one
     * "::" is rejected at once, so "1::2::3" fails before any token is examined.
     */
    public static boolean isIPV6Format(String ipaddress)
    {
    	boolean partialMode = ipaddress.indexOf("::") > -1;
    	if (partialMode && ipaddress.indexOf("::") != ipaddress.lastIndexOf("::")){
    		return false;
    	}
    	
    	//checking ipaddress should not start or end with ":"
    	if ((ipaddress.startsWith(":") && !ipaddress.startsWith("::")) || 
    		(ipaddress.endsWith(":") && !ipaddress.endsWith("::"))){
    		return false;
    	}
    	
    	// String.split drops trailing empty strings, so "1::" gives ["1"] and "::" gives an empty
    	// array. The block below restores a single empty token for the "::" gap, so "1::" becomes
    	// ["1",""] and "::1" becomes ["","1"].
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
		
		// After normalisation, an empty token marks the "::" gap. Two empty tokens in a row are
		// rejected. Empty tokens still add to validTokenCount.
		for(int i=0;i<tokens.length;i++){
			String token = (String)tokens[i];
			if (token.length()==0){
				emptyCount++;
				if (emptyCount > 1){
					return false;
				}
			}else {
				emptyCount=0;
				// an embedded IPv4 address must be the last token and counts as two
				if (token.indexOf(".") > -1 ){
					if (!ipaddress.endsWith(token)){
						return false;
					}
					if ( (i <= tokens.length-1) && i <=6 ){
						if (!isIPAddress(token)) return false;
						validTokenCount++; //1 more (for ipv4)
					}else {
						return false;
					}
				}else {
					// Each hex group is one to four digits, parsed base 16; "ffff" is 65535. A
					// leading "-" parses to a negative value and is rejected by the range test.
					if (token.length() > 4) {
						return false;
					}
					int number=0;
					try
					{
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
		
		// Without "::", exactly eight groups are needed. "1:2:3:4:5:6:7" (7 groups) fails, while
		// any compressed form with up to 8 tokens passes.
		if (validTokenCount < 8 && !partialMode){	//not in complete mode
			return false;
		}
		
		return true;
    }
    
    public static boolean isMacAddress(String s)
    {
        // Exactly six hex pairs joined by colons, in either case. Dash-separated forms do not
        // match.
        Pattern pattern = Pattern.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
        return pattern.matcher(s).matches();
    }
    
    public static long availableMemory() {
        // Heap headroom left before the JVM limit: max minus (total minus free). Example: max 1024
        // MB, total 512 MB, free 200 MB leaves 1024 - 312 = 712 MB.
        return Runtime.getRuntime().maxMemory()
                - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

/***************************************************************************************************
 ***************************************************************************************************
 ***************************************************************************************************
**
**								Program Definitions section.								   
**
**	Note : Just a group of inner class definitions.  This needs to be done here so that
**		   all of the inner class variables can be used in the main function and classes
**		   outside of main.
**
***************************************************************************************************
***************************************************************************************************
***************************************************************************************************/

	class AvailableComparator implements Comparator{
		public int compare(Object o1, Object o2) { 
			String s1 = (String)o1;
			String s2 = (String)o2;
			String ip1 = xDeviceFile.hostnameToIP(s1);
			String ip2 = xDeviceFile.hostnameToIP(s2);
			
			boolean status1 = deviceStatus.getStatus(ip1);
			boolean status2 = deviceStatus.getStatus(ip2);
			
			int deviceType1 = deviceStatus.getDeviceType(ip1);
			int deviceType2 = deviceStatus.getDeviceType(ip2);
			
			// Reachable devices sort before unreachable ones. Among reachable devices, the one
			// with the higher device type sorts after. Example: types 4 and 2, both on, give 1, so
			// type 2 comes first. Every comparison resolves both host names through xDeviceFile
			// and queries deviceStatus.
			if (status1) {
				if (status1 == status2) {
					if (deviceType1>deviceType2)
						return 1;
					else
						return 0;
				}else{
					return -1;
				}
			}else{
				if(status2) 
					return 1;
				else if(!status2)
					return 0;
				else
					return -1;
			}
			
		}
	}
	
	class DescendComparator implements Comparator{
		public int compare(Object o1, Object o2) { 
			String s1 = (String)o1;
			String s2 = (String)o2;
			// Reverse of String.compareTo. Ordering is case-sensitive, with uppercase before
			// lowercase when ascending.
			return s2.compareTo(s1);
		}
	}
	
	class AscendComparator implements Comparator{
		public int compare(Object o1, Object o2) { 
			String s1 = (String)o1;
			String s2 = (String)o2;
			return s1.compareTo(s2);
		}
	}
	
	
    class MyTreeCellRenderer extends DefaultTreeCellRenderer{
        
        final Icon GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
        final Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

        public MyTreeCellRenderer(){
        	super();
        	setOpaque(true);
        }

        public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus){
        	
        	// The domain node lists every device (null group). Any other node lists the devices of
        	// the group with its name.
        	if (value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0){
        		setIcon(DomainIcon);
        	}else{
        		setIcon(GroupIcon);
        	}
        	
        	Vector devices = new Vector();
        	StringBuffer s = new StringBuffer();
        	
        	int availableCnt = 0;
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
        	// The label shows reachable over total, for example "Rack1 (3/5)". It is recomputed on
        	// every repaint.
        	setText(value.toString() + " ("+availableCnt+"/"+devices.size()+")");
        	
        	setBackground(sel? Color.blue: Color.white);
        	setForeground(sel? Color.white: Color.blue);
        	
        	return this;
        }
    }
    
    // My list cell render used to indicate status of remote host by the Icon.
    class MyListCellRenderer extends JLabel implements ListCellRenderer
    {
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

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {        	
        	String ip = xDeviceFile.hostnameToIP((String)value);
        	// Only a reachable device gets a type-specific icon. An unreachable one always shows
        	// offIcon, whatever its type. Every branch sets the same tooltip, "ip, version info".
        	if (deviceStatus.getStatus(ip))
        	{
        		// icon chosen by device type
        		switch(deviceStatus.getDeviceType(ip)){
        			case 0	:
        				setIcon(xIcon);
        				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
        				break;
        		
        		 	case 1	:
   		 				setIcon(xIcon);
   		 				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
   		 				break;
   		 				
           			case 2 	:
           				setIcon(kvmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           				
           			case 3 :
           				setIcon(noneKvmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           				
           			case 4	:
           				setIcon(cmmIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
           			case 5	:
           				setIcon(cmmOfficeBladeIcon);
           				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
           				break;
					case 6	:
						setIcon(cmmOfficeBladeIcon);
          				setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
          				break;
           			case 7	:
                       setIcon(simblIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case 8	:
                       setIcon(amiIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case 9	:
                       setIcon(amiSimblIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case 10:
                       setIcon(atenIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   case 11:
                       setIcon(amiX9Icon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                   
                   case 12:
                   case 17:
                   case 18:
                   case 20:
                   case 21:
                   case 22:
                   case 23:
                   case 24:
                   case 36:
                       setIcon(atenASPDIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                   case 13: 
                       setIcon(amiASPDIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;

                   case 19:
                   case 25:
                   case 26:
                   case 27:
                   case 28:
                   case 29:
                   case 30:
                   case 31:
                   case 32:
                   case 33:
                   case 34:
                   case 35:
                   case 37:
                   case 38:
                   case 39:
                       setIcon(atenX12Icon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   case 15:
                   case 40:
                       setIcon(cmmIcon);
                       setToolTipText(ip +", "+ deviceStatus.getVersionInfo(ip));
                       break;
                       
                   // A device type not listed above still gets an icon and tooltip, so the cell
                   // never keeps the previous row's icon.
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
        	// The match is case-insensitive and only the first occurrence is highlighted. Example:
        	// value "node12" with filter "DE1" gives "no", "de1" in red, "2". With no match, the
        	// whole name goes into x1 and the HTML is still built with an empty highlight.
        	if (null != domainFilterString && domainFilterString.length() > 0) {
        		String v, x1, x2, x3;
        		int i1, i2;
        		
        		v = String.valueOf(value);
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
        	setText(s==null ? value.toString() : s);
        	
        	// When HTML is used, the font tags carry the colours, so the foreground is taken from
        	// the list. Otherwise it is white on selection and black elsewhere.
        	setForeground(s==null ? 
        					(isSelected ? Color.WHITE : Color.BLACK) : list.getForeground());
        	
            setBackground(isSelected ? new Color(67, 146, 224) : Color.WHITE);
                     
            return this;
        }
    }

    // New extra java inner classes.

    class JIconCheckBox extends JPanel
    {
        /**
         * Only the check box holds the selection state. The label holds the text and icon, and has
         * no listener here.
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

    public class SessionArray
    {	
    	int sessionType;
    	CMMSessionPanel cmmSessionPanel;
        IPMISession sessionpane;
        String sIP;
        /**
         * scriptChangeTab matches sessions on this field with an exact, case-sensitive comparison.
         */
        String HostName;
        String Description;
    }
    
    // paint picture
    class PicturePanel extends JPanel
    {
        protected Image picture;

        public PicturePanel()
        {
            super();
            picture = splashIm;
        }

        public void paint(Graphics g)
        {
        	// Text positions start at x 50 and y 311/331/351. transtec moves each row down 10.
        	// clearCube moves x to 160 and drops the version line. cray sets x to 25, replacing
        	// the clearCube shift, and moves rows up 15, giving 296/316/336 on its own.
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
	
            if (null != picture)
            {
            	g.drawImage(splashIm, 0, 0, this);
                g.setFont(Font.getFont("Arrial"));

                // Background
                g.setColor(Color.black);
				
				// Do not paint over the image for Depo.
				if(depo)
					return;
				
				// Each string is drawn twice. The first pass is black and one pixel to the right,
				// as a shadow. The second pass is drawn at the exact position in the front colour
				// below.
				if (!clearCube)
					g.drawString(Version, iCount + 1, iVer);
				g.drawString(License1, iCount + 1, iLic1);
				g.drawString(License2, iCount + 1, iLic2);

                // For seanix only the black shadow pass is drawn.
                if (seanix)
					return;
					
				
                // These flags draw the front text in black, the same colour as the shadow. All
                // others draw it in white.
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
        JButton okButton = null;
        PicturePanel picture = null;
        JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        
        /**
         * The dialog is modal and show() is called at the end of the constructor, so construction
         * does not return until the dialog is closed.
         */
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
            
            // These three panels are static. Each new dialog replaces them, and showMeUp refreshes
            // whichever set was created last. showMeUp therefore needs a constructor to have run
            // first.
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

            // The width is 510 plus the parent's left inset. The height is 370 plus the top inset
            // plus the button height minus 1 plus 30. With the 30-pixel button, that is 429 plus
            // the top inset. The dialog is then centred on the screen.
            Insets insets = getParent().getInsets();
            setSize(510 + insets.left, 370 + insets.top + okButton.getHeight()-1 + 30);
            Dimension lscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle rect = getBounds();
            setLocation((int) ((lscreenSize.width - rect.width) / 2), (int) ((lscreenSize.height - rect.height) / 2));
            invalidate();
            show();
        }
        
        public void showMeUp()
        {
        	systemPropertiesPanel.refresh();
        	environmentVairablePanel.refresh();
        	runTimePanel.refresh();
        	
        	this.setVisible(true);
        }
    }    // END of Inner Class definitions.

} //End of EvriVex_2.java
