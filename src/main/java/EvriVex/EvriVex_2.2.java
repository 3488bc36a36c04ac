package EvriVex;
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
import java.util.Locale;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main frame. Settings live in small plain-text files under propertyFolder, one value per line,
 * read and written in a fixed order.
 */
public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
	private JLabel jLabelGroup;
    private JMenuItem stopTftpd;
    private JMenuItem startTftpd;
	
	Vector DeviceVector;
	public DeviceFile xDeviceFile;
	
	DefaultMutableTreeNode rootNode;

	DefaultTreeModel treeModel;
	DefaultListModel listModel;
		
	public int socketTimeout = 5;
	public int retryTime = 2;
	
	/**
	 * Prefixed directly to file names, so a non-empty value needs a trailing separator; when
	 * empty, files resolve against the working directory.
	 */
	public static String propertyFolder = "";
	
	public static boolean acer = false;
	public static boolean gateway = false;

	public boolean isProxyEnabled = false;
	public String proxyIP = "";
	public int proxyPort = 0;
	
	public static String IPMI_DEFAULT_FONT = "default";
	
	DeviceStatus deviceStatus = new DeviceStatus();
	
	// device list sort mode, loaded from sort.properties
	public int deviceListSortMode = 0;
	Icon DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));
	public com.supermicro.ipmi.ConfigAccessor smcRAKPConfigAccessor = null;

	public JList deviceList;
	public JTree domainTree;

	/**
	 * Only resets the menu: start becomes available, stop unavailable.
	 */
	public void reStartTftpd() {
		this.startTftpd.setEnabled(true);
		this.stopTftpd.setEnabled(false);	
	}
	
	private void LoadConfiguration() {
		// Must run before the label text is set below, which reads GlobalDefine.IPMI_DOMAIN.
		if ( this.acer == true || this.gateway == true )
			GlobalDefine.IPMI_DOMAIN = "Domain";
		xDeviceFile = new DeviceFile();
		xDeviceFile.LoadFromFile(this.propertyFolder + "IPMIView");
	
		setuptree();
		// The model wraps rootNode as it stands after setuptree, so setuptree has to come first.
		this.treeModel = new DefaultTreeModel(this.rootNode);
		domainTree.setModel(treeModel);
		domainTree.setCellRenderer(new MyTreeCellRenderer());
		domainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		domainTree.setToolTipText("");
		domainTree.setShowsRootHandles(false);
		
		jLabelGroup.setText(GlobalDefine.IPMI_DOMAIN);
		jLabelGroup.setIcon(this.DomainIcon);
		jLabelGroup.setForeground(Color.blue);
		jLabelGroup.setFont(new Font(this.IPMI_DEFAULT_FONT,Font.BOLD,12));
		

		domainTree.setSelectionRow(0);

    	DeviceVector = xDeviceFile.getDeviceVector(null);
        listModel = new DefaultListModel();
		
        setuplist(DeviceVector);
        
        String hostname;
        // Entries are cast to String; each hostname is resolved to an IP and registered for status
        // tracking.
        for (int num=0;num<DeviceVector.size();num++){
        	hostname = (String)DeviceVector.get(num);
        	String ip = xDeviceFile.hostnameToIP(hostname);
        	this.deviceStatus.addDevice(ip);
        }
		
		deviceList.setModel(listModel);

		deviceList.setCellRenderer(new MyListCellRenderer());
	}

	/**
	 * Line 1 is the enable flag, line 2 the IP, line 3 the port. A missing port line gives 0; a
	 * non-numeric one throws NumberFormatException out of this method.
	 */
	private void LoadProxyConfiguration() {
		File file = new File(this.propertyFolder + "proxy.properties");
		String enable = "";
		String ip = "";
		String port = "";
		if ( file.exists() ) {
			try {
				FileReader fr = new FileReader(this.propertyFolder + "proxy.properties");
				BufferedReader br = new BufferedReader(fr);
				
				enable = br.readLine();
				ip = br.readLine();
				port = br.readLine();
		    	fr.close();

		    	// Only an exact "1" enables the proxy; a missing line or "1 " disables it.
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

			Logger.writeLog("read proxy.properties ok");
			Logger.writeLog("enable = " + enable);
			Logger.writeLog("ip  = " + ip);
			Logger.writeLog("port  = " + port);

		}
		else {
        	Logger.writeLog("the proxy.properties don't exist in the folder");
		}

	}


	private void LoadSMCRAKPConfiguration() { 
		if ( this.smcRAKPConfigAccessor == null ) {
			// Created once and reused; it reads smcrakp.properties from the working directory, not
			// from propertyFolder.
			this.smcRAKPConfigAccessor = new com.supermicro.ipmi.ConfigAccessor(".", "smcrakp.properties");
		}
	}

	/**
	 * Overwrites the file in the three-line order LoadProxyConfiguration reads. mkdir creates only
	 * the last folder level.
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

	public void deviceSortByConfiguration() {

		// Valid modes are 0 to 3; any other stored value falls back to 0.
		switch (LoadDeviceSortConfiguration() ) {
		case 0:
			this.deviceListSortMode = 0;
			break;
		case 1:
			this.deviceListSortMode = 1;
			break;
		case 2:
			this.deviceListSortMode = 2;
			break;
		case 3:
			this.deviceListSortMode = 3;
			break;

		default:
			this.deviceListSortMode = 0;
		}
		
		this.refreshList();
		this.refreshTree();
	}

	
	/**
	 * Only the first line counts. A missing or empty file, non-numeric text or a read error all
	 * yield 0.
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
	
	
	public void writeDeviceProperties(int value) {
		if ( this.propertyFolder.length() > 0 ) {
			File file = new File(this.propertyFolder);
			if ( file.exists() == false )
				file.mkdir();
		}
				
		try{
            FileWriter fstream = new FileWriter(this.propertyFolder + "sort.properties",false);
        	BufferedWriter out = new BufferedWriter(fstream);
        	
        	// Written without a newline or range check; values outside 0 to 3 read back as mode 0.
        	out.write("" + value);

			out.close();
        }
        catch (IOException ex) {
        	System.out.println("--- error to write log[sort.properties]! ---");
		}
	}

    @SuppressWarnings("unchecked")
	public static void setUIFont (FontUIResource f) {
    Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = UIManager.get (key);
      // Only keys already holding a FontUIResource are replaced, so fonts stored as plain Font
      // stay unchanged.
      if (value instanceof FontUIResource)
           UIManager.put (key, f);
      }
  } 


/**
 * Line 1 is the language, line 2 the country. Returns null when the file is absent. Both lines
 * must exist, because Locale rejects a null argument.
 */
public static Locale LoadLanguageConfiguration() {
	File file = new File(propertyFolder + "language.properties");
	String country  = "";
	String language = "";
	if ( file.exists() ) {
		try {
			FileReader fr = new FileReader(propertyFolder + "language.properties");
			BufferedReader br = new BufferedReader(fr);
			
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
 * Same order LoadLanguageConfiguration reads: language, then country.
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

    		int timeoutTime = 15;
    		// Shadows the field; the field is set through this.retryTime below, and the log after
    		// this block reads the field.
    		int retryTime = 1;
	    	// Both lines are parsed before either field changes, so one bad number leaves both
	    	// fields as they were. Example: "10" with no second line gives timeout 10, retry 1.
	    	try {
	    		if ( timeout != null )
	    			timeoutTime = Integer.parseInt(timeout);
	    		if ( retry != null )
	    			retryTime = Integer.parseInt(retry);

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
		Logger.writeLog("the timeout.properties don't exist in the folder , we create that as default value");
		// A missing file is recreated from the current values, 5 and 2 unless changed earlier.
		this.writeTimeoutProperties(socketTimeout, retryTime);
	}
}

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

}
