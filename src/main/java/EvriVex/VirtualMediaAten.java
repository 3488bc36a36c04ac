/*
 * A Swing panel that shows the virtual-media device slots of a BMC over IPMI and mounts or
 * unmounts a CD-ROM ISO image held on a network share. preset (or setIPMIInterfaceConfig) must
 * supply the IPMIInterfaceConfig before present or any button handler runs, because each operation
 * opens its own session from that config. Each operation creates a fresh command object, passes it
 * to SessionControllerFactory, checks that the command received an interface, runs its IPMI calls
 * and closes the session. Mount and unmount first call checkLicense, which shows or hides the
 * license notice and stops the action when no license is found. Mount also checks the four share
 * fields with regular expressions before mountISOImage sends them, starts the mount and polls the
 * device status.
 */
package EvriVex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMWebSettingCommand;
import com.supermicro.ipmi.IPMIRaritanOEMCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.text.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class VirtualMediaAten extends javax.swing.JPanel
{

	boolean firstLoaded =false;
	boolean firstTimeLoadFromBlade = false;
	/**
	 * Set to true by preset when either the product ID bytes or the LAN type and driver bytes of
	 * the session match the tested pair.
	 */
	boolean isOnlyShowFloppy =false;
	String ip ;
	String username ;
	String password ;
	int userPrivilege ;
	/**
	 * Connection settings shared by every session this panel opens; null until preset runs with a
	 * session or setIPMIInterfaceConfig is called.
	 */
	IPMIInterfaceConfig config;
	/**
	 * Session opened by login and closed by logout; the other operations use their own local
	 * controllers instead.
	 */
	ISessionController sessionController;
	/**
	 * Command object bound to a session by login; helpStopDrive1 uses it to close a drive's media
	 * session.
	 */
	IPMIRaritanOEMCommand ipmiRaritanOEMCommand;
	CSession session;
	JLabel xMessage;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jVirtualMediaStatusPanel = new JPanel();
    TitledBorder titleVirtualMediaStatus = new TitledBorder("");
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jCDROMPanel = new JPanel();
    TitledBorder titleCDROM = new TitledBorder("");
    GridLayout gridLayout1 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayoutvmStatus = new VerticalFlowLayout();
    FlowLayout flowLayoutActionButon = new FlowLayout();

    byte aDriveID;
    JButton jRefreshButton = new JButton();

    JButton jCDROMMountButton = new JButton();
    JButton jCDROMUnmountButton = new JButton();
    JPasswordField jCDROMPasswordField = new JPasswordField();
    JTextField jCDROMHostTextField = new JTextField();
    JTextField jCDROMUserTextField = new JTextField();
    JTextField jCDROMPathToImageTextField = new JTextField();
    JPanel mainPanel = new JPanel();
    JPanel jPanelDevcies = new JPanel();
    JPanel jPanelActionButton = new JPanel();
    JPanel jPanelCDROMLevel2 = new JPanel();
    JPanel jPanelLicense = new JPanel();

    JLabel JableDevice1 = new JLabel();
    JLabel JableDevice2 = new JLabel();
    JLabel JableDevice3 = new JLabel();

    JTextField JTextFieldDevice1 = new JTextField();
    JTextField JTextFieldDevice2 = new JTextField();
    JTextField JTextFieldDevice3 = new JTextField();

    JLabel jLabelSharHost = new JLabel();
    JLabel jLabelPathToImage = new JLabel();

    JLabel jLabelUser = new JLabel();
    JLabel jLabelPassword = new JLabel();

    private Icon lightBulbIcon = new ImageIcon(getClass().getResource("/images/lightBulb.png"));
    
    /**
     * Read-only notice shown in the south panel; checkLicense toggles its visibility according to
     * the license result.
     */
    @SuppressWarnings("serial")
	private JTextArea descTextField = new JTextArea() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The icon is drawn after the normal paint so it sits on top at (20, 15); the 45-pixel
            // left inset set in jbInit keeps the text clear of it.
            lightBulbIcon.paintIcon(this, g, 20, 15);
        }      
    };
    
    /**
     * Stores the BMC credentials for preset to build the config from; any exception from UI
     * construction is printed, so the constructor always returns a panel, possibly partly built.
     */
    public VirtualMediaAten(String ip,String username, String password, int userPrivilege)
    {
    	this.ip = ip;
    	this.username = username;
    	this.password = password;
    	this.userPrivilege = userPrivilege;

        try
        {
            jbInit();
            myInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three areas of the panel: the device status rows at the top, the share form with
     * its buttons in the centre, and the license notice at the bottom.
     */
    private void jbInit() throws Exception
    {
        // The titled borders are recreated here, replacing the empty-titled ones from the field
        // initialisers, before they are attached to their panels.
        titleCDROM = new TitledBorder(L.t("VM.CD_ROM_Image"));
        titleVirtualMediaStatus = new TitledBorder(L.t("VM.Virtual_Media_Status"));
        JableDevice1.setToolTipText("");
        JableDevice1.setText(L.t("VM.Device")+" 1:");
        JableDevice2.setToolTipText("");
        JableDevice2.setText(L.t("VM.Device")+" 2:");
        JableDevice3.setToolTipText("");
        JableDevice3.setText(L.t("VM.Device")+" 3:");

        // The device fields are display-only; getVirtualMediaStatus writes the slot descriptions
        // into them.
        JTextFieldDevice1.setEditable(false);
        JTextFieldDevice2.setEditable(false);
        JTextFieldDevice3.setEditable(false);

        this.setLayout(borderLayout1);
        this.setBorder(null);
        jVirtualMediaStatusPanel.setBorder(titleVirtualMediaStatus);
        jVirtualMediaStatusPanel.setLayout(verticalFlowLayoutvmStatus);
        jVirtualMediaStatusPanel.add(jPanelDevcies);
       
        // Two columns, a left-aligned label column and a 300-pixel field column, with three rows
        // 10 pixels apart, one row per device slot.
        MigLayout mgl1=new MigLayout("", "[left][300]","[]10[]10[]");
        jPanelDevcies.setLayout(mgl1);
 
        jPanelDevcies.add(JableDevice1,"cell 0 0");       
        jPanelDevcies.add(JTextFieldDevice1,"cell 1 0, growx, gapleft 15, gapright 15");
        jPanelDevcies.add(JableDevice2,"cell 0 1");
        jPanelDevcies.add(JTextFieldDevice2,"cell 1 1, growx, gapleft 15, gapright 15");
        jPanelDevcies.add(JableDevice3,"cell 0 2");
        jPanelDevcies.add(JTextFieldDevice3,"cell 1 2, growx, gapleft 15, gapright 15");
        
        jCDROMPanel.setBorder(titleCDROM);
        jCDROMPanel.setLayout(verticalFlowLayout5);
        jLabelSharHost.setToolTipText("");
        jLabelSharHost.setText(L.t("VM.Share_host")+":");
        jLabelPathToImage.setToolTipText("");
        jLabelPathToImage.setText(L.t("VM.Path_to_image")+":");
        jLabelPassword.setToolTipText("");
        jLabelPassword.setText(L.t("VM.Password_optional")+":");
        jLabelUser.setText(L.t("VM.User_optional")+":");
        jRefreshButton.setText(L.t("VM.Refresh"));
        // Each button is given an adapter built with this panel; the handlers below carry the
        // work.
        jRefreshButton.addActionListener(new AtenVirtualMedia_refrsh_actionAdapter(this));
        jPanelActionButton.setLayout(flowLayoutActionButon);
        flowLayoutActionButon.setAlignment(FlowLayout.LEFT);
        jCDROMUnmountButton.setText(L.t("VM.UnMount"));
        jCDROMUnmountButton.addActionListener(new AtenVirtualMedia_jCDROMUnmountButton_actionAdapter(this));
        jCDROMMountButton.setText(L.t("VM.Mount"));
        jCDROMMountButton.addActionListener(new AtenVirtualMedia_jCDROMMountButton_actionAdapter(this));

        jCDROMPanel.add(jPanelCDROMLevel2);
        jCDROMPanel.add(jPanelActionButton);

       
        // Same column scheme as the status rows, with five rows reserved; four are filled by host,
        // path, user and password.
        MigLayout mgl2=new MigLayout("", "[left][300]","[]10[]10[]10[]10[]");
        jPanelCDROMLevel2.setLayout(mgl2);
        
        jPanelCDROMLevel2.add(jLabelSharHost,"cell 0 0");
        jPanelCDROMLevel2.add(jCDROMHostTextField,"cell 1 0, growx, gapright 15");
        jPanelCDROMLevel2.add(jLabelPathToImage,"cell 0 1");
        jPanelCDROMLevel2.add(jCDROMPathToImageTextField,"cell 1 1, growx, gapright 15");
        jPanelCDROMLevel2.add(jLabelUser,"cell 0 2");
        jPanelCDROMLevel2.add(jCDROMUserTextField,"cell 1 2, growx, gapright 15");
        jPanelCDROMLevel2.add(jLabelPassword,"cell 0 3");
        jPanelCDROMLevel2.add(jCDROMPasswordField,"cell 1 3, growx, gapright 15");
    	
        jPanelActionButton.add(jCDROMMountButton);
        jPanelActionButton.add(jCDROMUnmountButton);
        jPanelActionButton.add(jRefreshButton);
        
        
        jPanelLicense.add(descTextField);
        jPanelLicense.add(Box.createHorizontalGlue());
        
        
        
        this.add(jVirtualMediaStatusPanel,BorderLayout.NORTH);
        this.add(jCDROMPanel);
        this.add(jPanelLicense,BorderLayout.SOUTH);
        
        Border titleLieBorder = BorderFactory.createLineBorder(new java.awt.Color(38, 123, 204), 2);  
        // An outer 2-pixel line border around an inner empty border whose 45-pixel left side
        // leaves room for the light-bulb icon.
        descTextField.setBorder(BorderFactory.createCompoundBorder(titleLieBorder,
        		BorderFactory.createEmptyBorder(10, 45, 10, 25)));
        descTextField.setMargin(new java.awt.Insets(2, 20, 2, 2));
        descTextField.setBackground(new java.awt.Color(239, 247, 255));
        descTextField.setForeground(new java.awt.Color(38, 123, 204));
        descTextField.setLineWrap(true);
        // Minimum, maximum and preferred size are all 500 by 60, so the notice keeps a fixed size
        // whatever the layout offers.
        descTextField.setMinimumSize(new Dimension(500, 60));
        descTextField.setMaximumSize(new Dimension(500, 60));
        descTextField.setPreferredSize(new Dimension(500, 60));
        descTextField.setEditable(false);
        descTextField.setText(L.t("vm.WSISO_Description"));
        descTextField.setEnabled(false);
    }


    private void myInit()
    {

    }
   
    
    /**
     * Alternative to preset for callers that already hold a config; present and the button
     * handlers read this field.
     */
    public void setIPMIInterfaceConfig(IPMIInterfaceConfig config) {
    	this.config = config;
    }
    
    /**
     * The status query runs on the calling thread and may show dialogs; the license check runs on
     * a separate thread so the panel is not held up by the second connection.
     */
    public void present() {
    	getVirtualMediaStatus(false);
    	new Thread(() -> {
    		boolean isHide = checkLicense(false);
            if (isHide) {
            	// Only the missing-license case changes the fields, making them read-only; with a
            	// license their editable state is left as it was.
            	setCOROMTextFiles(!isHide);
            }
    	}).start();
    }
    
    /**
     * Despite the parameter name, true makes the four share fields editable and false locks them.
     */
    public void setCOROMTextFiles(boolean isHide) {
    	jCDROMPathToImageTextField.setEditable(isHide);
        jCDROMUserTextField.setEditable(isHide);
        jCDROMPasswordField.setEditable(isHide);
        jCDROMHostTextField.setEditable(isHide);
    }

    /**
     * Records the session and status label, derives the floppy-only flag from the session bytes,
     * and when a session is given builds the config from the constructor credentials.
     */
    public void preset(CSession session, JLabel messagejlabel)
    {
        this.session=session;
        this.xMessage=messagejlabel;
        if ((session!=null))
        {
            if ((session.productID[0]==(byte)0x13) &&
                    (session.productID[1]==(byte)0x11))
            {
                isOnlyShowFloppy =true;
            }
            if ((session.lanType==(byte)0x01) &&
                    (session.lanDriver==(byte)0x05))
            {
                isOnlyShowFloppy =true;
            }
        }


        // With a null session neither config nor the command object is created here, so login and
        // the session-based operations need setIPMIInterfaceConfig first.
        if (this.session!=null){

        	xMessage.setText(L.t("VM.Getting_Virtual_Media_information"));

      	    config = new IPMIInterfaceConfig();
        	config.setIp(this.ip);
        	config.setUserName(this.username);
        	config.setPassword(this.password);
        	config.setPrivilege((byte)this.userPrivilege);
        	// A 30-unit timeout and 2 retries apply to every session opened from this config.
        	config.setTimeout(30);
        	config.setRetry(2);
    
        	sessionController = IPMIVersion.getSessionController(config);
    	    ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
        }
    }
    
    /**
     * Opens a session bound to ipmiRaritanOEMCommand and stores it in the field for logout; false
     * means no session or the command got no interface.
     */
    public boolean login() {
    	sessionController = SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);
        if(sessionController == null)
        	return false;
    	
        if(ipmiRaritanOEMCommand.getIPMIInterface()==null)
        	return false;
        
        return true;
    }

    /**
     * With no stored controller there is nothing to close, so logout reports true.
     */
    public boolean logout() {
    	if(sessionController!=null)
    		return sessionController.closeSession();
    	else
    		return true;
    }
    
    /**
     * Returns true when the license is missing or cannot be checked, and callers treat true as a
     * reason to stop; the notice is hidden only when the license is found.
     */
    public boolean checkLicense(boolean isShowMsg) {
    	try {
    		IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);    		
    		
    		// A local controller, separate from the field, opened only to reach the license
    		// manager through the command's interface.
    		ISessionController sessionController = SessionControllerFactory.createSessionController(config, command); 

    		if(sessionController == null) {
    			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
    			return false;
    		}
    		
    		LicenseManager licmgr = new LicenseManager(command.getIPMIInterface(), config);
    		if (licmgr.checkIfDCMSLicenseExist()) {
    			descTextField.setVisible(false);
    			return false;
    		}
    		else {
    			// Callers reacting to a button press pass true so the user sees why the action is
    			// refused; present passes false and stays silent.
    			if (isShowMsg) {
    				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("vm.WSISO_Description"));
    			}
    			descTextField.setVisible(true);
    			return true;
    		}
    	} catch (Exception e) {
    		// A failed check also returns true, so an error blocks mount and unmount the same way
    		// a missing license does.
    		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), "Check License fail.");
    		return true;
    	}
    }

    /**
     * Opens a session, fills the three device rows and closes the session. A failed connect or
     * login is reported and the status query is skipped.
     */
    public void getVirtualMediaStatus(boolean isShowMessage) {
    	IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);

    	ISessionController sessionController = SessionControllerFactory
				.createSessionController(config, command);
		
		if(sessionController == null) {
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
			return;
		}
		
		// A controller without an interface on the command means the login did not succeed; the
		// session is closed before the dialog.
		if(command.getIPMIInterface() == null) {
			sessionController.closeSession();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("Login failed"));
			return;
		}
		
        try
        {
            byte[] status =   command.getVMDeviceStatus();
            // Only the first three entries fill the device rows; extra entries are mapped and
            // ignored, and with fewer than three the remaining rows keep their previous text.
            for (int i=0; i<status.length;i++)
            {
            	String strTemp ="";
                // Known status bytes map to fixed descriptions; for example the array {4, -1, 9}
                // yields the mounted-ISO text, the empty-device text and 9 in hex within
                // parentheses.
                switch ((Byte)status[i])
                {
                    case (byte)-1:
                    {
                    	strTemp= "Empty device";
                        break;
                    }
                    case (byte)0:
                    {
                    	strTemp= "IMA File";
                        break;
                    }
                    case (byte)3:
                    {
                    	strTemp= "Disk Device";
                        break;
                    }
                    case (byte)4:
                    {
                    	strTemp= "There is an iso file mounted";
                        break;
                    }
                    default:
                    {
                    	strTemp= "("+ByteUtility.byteToHex(status[i])+")";
                        break;
                    }

                }
                if (i==0)
                {
                    JTextFieldDevice1.setText(strTemp);
                }
                else if (i==1)
                {
                    JTextFieldDevice2.setText(strTemp);

                }
                else if (i==2)
                {
                    JTextFieldDevice3.setText(strTemp);

                }   
            }
            if (isShowMessage)
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Refresh_successfully"));
        } catch (IPMIException ie)
        {
        	
        	// Completion code 0xD5 gets the product-key message; every other IPMI failure is
        	// reported as missing virtual media support.
        	if (ie.getIPMIMessage() != null && ie.getIPMIMessage().completionCode==(byte) 0xD5)
        		JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                    "Please activate SFT-OOB-LIC or SFT-SUM-LIC node product key for this command", L.t("VM.Error"), JOptionPane.OK_OPTION);
        	else
        		JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                    "This device doesn't support virtual media function", L.t("VM.Error"), JOptionPane.OK_OPTION);
        	// The session is closed on the error path too, before returning without the success
        	// dialog.
        	sessionController.closeSession();
        	return;
        }
        sessionController.closeSession();

    }

    public void stop() {
    }

    /**
     * Sends host, path and the optional user and password as VM parameters 0 to 3, starts the
     * mount and polls the device status; the failure branches close the session before returning
     * false or throwing, and success closes it at the end.
     */
    public boolean mountISOImage(String host, String path, String user, String pass)
    throws Exception
    {
    	IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);    		

    	ISessionController sessionController = SessionControllerFactory
				.createSessionController(config, command);
    	
    	if(sessionController == null) {
    		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
    		return false;
    	}
    	if(command.getIPMIInterface() == null) {
    		sessionController.closeSession();
    		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("Login failed"));
    		return false;
    	}

         try
         {
        	 // The host is sent first; an IPMI error here ends the mount before any other
        	 // parameter is set.
        	 command.setVMParameter((byte)0,host);

         } catch (IPMIException ie)
        {
             if(ie.getIPMIMessage() != null && ie.getIPMIMessage().completionCode==(byte)0xD5)
             {
            	 sessionController.closeSession();
                 throw new Exception("Please activate SFT-OOB-LIC node product key for this command");
             }
             else
            {
            	sessionController.closeSession();
            	throw new Exception(L.t("VM.Set_share_host_error"));
            }
        }

         // Selects both the mountISO argument and which status slots the polling loop inspects.
         int Mount_Method = 0;
         IPMIMessagingCommand iPMIMessagingCommand = new IPMIMessagingCommand(null);    		
         iPMIMessagingCommand.setIPMIInterface(command.getIPMIInterface());

         // ATEN BMCs use a different mount method
         try
         {
        	 // A GUID lookup failure closes the session and rethrows the original exception
        	 // unchanged.
        	 if (IPMIMessagingCommand.isATENGUID(iPMIMessagingCommand.getSystemGUID()))
        		 Mount_Method = 2;
        	 else
        		 Mount_Method = 0;
         } catch (Exception ex)
         {
        	 sessionController.closeSession();
        	 throw ex;
         }

         try
         {
        	 command.setVMParameter((byte)1,path);
         } catch (IPMIException ie)
         {
        	 sessionController.closeSession();
        	 throw new Exception(L.t("VM.Set_path_to_image_error"));
         }

         // User and password are sent only when non-empty, so a blank field leaves that parameter
         // untouched.
         if (user != null && user.length() > 0)
         {
        	 try
        	 {
        		 command.setVMParameter((byte)2,user);
        	 } catch (IPMIException ie)
        	 {
        		 sessionController.closeSession();
        		 throw new Exception(L.t("VM.Set_username_error"));
        	 }
         }

         if (pass != null && pass.length() > 0)
         {
        	 try
        	 {
        		 command.setVMParameter((byte)3,pass);
        	 } catch (IPMIException ie)
        	 {
        		 sessionController.closeSession();
        		 throw new Exception(L.t("VM.Set_password_error"));
        	 }
         }

         try
         {
        	 // The mount and the polling share one catch, so an IPMI error from either is handled
        	 // by the completion-code check below.
        	 command.mountISO((byte) Mount_Method);

        	 boolean driveMounted = false;

        	 boolean OK = false;
        	 // Stays null unless the SMB status query below returns one of the seven known codes.
        	 String errmsg = null;
        	 // poll the device status until an ISO shows up as mounted
        	 for (int i=0; i<12; i++)
        	 {
        		 try{
        			 // Twelve one-second waits give the BMC roughly 12 seconds; an interrupted
        			 // sleep is ignored and the poll goes on.
        			 Thread.sleep(1000);
        		 }catch(InterruptedException ingore){}
        		 byte[] status =   command.getVMDeviceStatus();
        		 // Method 0 accepts status 4 in any of slots 0 to 2, method 2 only in slots 0 and
        		 // 1.
        		 switch(Mount_Method){
        		 	case 0:
        		 	if (status[0] == (byte)0x04 || status[1] == (byte)0x04 || status[2] == (byte)0x04)
        		 	{
        		 		OK = true;
        		 		driveMounted = true;
        		 	}
        		 		break;
        		 	case 2:
        		 	if (status[0] == (byte)0x04 || status[1] == (byte)0x04)
        		 	{
        		 		OK = true;
        		 		driveMounted = true;
        		 	}
        		 		break;
        		 }

        		 if (OK) break;
        	 }

        	 // query the SMB status for a more detailed error message
        	 if (!driveMounted) {
        		 // Codes 0 to 6 map to readable reasons; any other code, or an IPMI error from the
        		 // query, leaves errmsg null so the generic failure text is used.
        		 try {
        			 switch(command.getSMBStatus()){
        			 	case 0:
        			 		errmsg = "umounted";
        			 	break;
        			 	case 1:
        			 		errmsg = "in progress";
        			 	break;
        			 	case 2:
        			 		errmsg = "success";
        			 	break;
        			 	case 3:
        			 		errmsg = "connection failure";
        			 	break;
        			 	case 4:
        			 		errmsg = "logon failure";
        			 	break;
        			 	case 5:
        			 		errmsg = "iso not exist";
        			 	break;
        			 	case 6:
        			 		errmsg = "vm internal error";
        			 	break;
        			 }
        		 } catch(IPMIException e) {

        		 }
        	 }

        	 if (driveMounted) {
        		 JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Mount_ISO_image_successfully"));
        	 }
        	 else {
        		 // These exceptions are not IPMIExceptions, so they pass through the catch below
        		 // to the caller with the session already closed.
        		 if (errmsg != null) {
        			 sessionController.closeSession();
        			 throw new Exception(errmsg);
        		 }
        		 else {
        			 sessionController.closeSession();
        			 throw new Exception(L.t("VM.Mount_ISO_image_failed"));
        		 }
        	 }
         }
         catch (IPMIException ie)
         {
        	 // Completion code 0xCC is reported as an image already being mounted; any other IPMI
        	 // error becomes the generic failure.
        	 if(ie.getIPMIMessage() != null && ie.getIPMIMessage().completionCode==(byte)0xCC)
        	 {
        		 sessionController.closeSession();
        		 throw new Exception("An ISO file already mounted. Please umount ISO first");
        	 }
        	 sessionController.closeSession();
        	 throw new Exception(L.t("VM.Mount_ISO_image_failed"));
         }
        sessionController.closeSession();
        return true;
    }


    /**
     * A refused license check locks the share fields and skips the status query; an accepted one
     * unlocks them and refreshes with a success dialog.
     */
    public void refresh_actionPerformed(ActionEvent e)
    {

    	boolean isHide = checkLicense(true);
        setCOROMTextFiles(!isHide);
        if (isHide) {
        	return;
        }
    	
    	getVirtualMediaStatus(true);
    }


    /**
     * The confirmation dialog and the IPMI calls run on a new thread rather than the event thread.
     */
    public void jButton4_actionPerformed(ActionEvent e)
    {
            new Thread()
            {
           	@Override
			public void run()
                {
           		helpStopDrive1();
                }
            }.start();
    }

    /**
     * After a Yes, drive 1's media session is closed through the login session, and the status is
     * refreshed even if login failed.
     */
    private void helpStopDrive1() throws HeadlessException
    {
        int choose = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("VM.Are_you_sure_that_you_want_to_stop_Drive")+" "
                + "1 ?", L.t("VM.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
        if (choose == JOptionPane.YES_OPTION)
        {
        	if(login()) {
        		ipmiRaritanOEMCommand.closeVirtualMediaSession((byte) 1);
        		logout();
        	}
		    getVirtualMediaStatus(true);
        }
    }


    /**
     * Refused by checkLicense before any connection; otherwise one session carries the unmount, is
     * closed, and then a second session refreshes the status rows.
     */
    public void jCDROMUnmountButton_actionPerformed(ActionEvent e)
    {
    	
        if (checkLicense(true)) {
        	return;
        }
        
        	IPMIOEMWebSettingCommand command = new IPMIOEMWebSettingCommand(null);    		
        	
        	ISessionController sessionController = SessionControllerFactory
    				.createSessionController(config, command);
        	
        	if(sessionController == null) {
        		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
        		return;
        	}
        	
        	if(command.getIPMIInterface() == null) {
        		sessionController.closeSession();
        		JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("Login failed"));
        		return;
        	}
        	
        	try
            {
                command.umountISO();
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.UnMount_ISO_image_successfully"));
             
            } catch (IPMIException ie)
            {
            	  // 0xD5 gets the product-key message, other IPMI errors the generic unmount
            	  // failure; the session is closed after either dialog.
            	  if (ie.getIPMIMessage() != null && ie.getIPMIMessage().completionCode==(byte) 0xD5)
                      JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                              "Please activate SFT-OOB-LIC node product key for this command", L.t("VM.Error"), JOptionPane.OK_OPTION);
                  else
            	      JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.UnMount_ISO_image_failed"), L.t("VM.Error"), JOptionPane.OK_OPTION);
            }
        	sessionController.closeSession();
        getVirtualMediaStatus(false);
      
    }


    /**
     * Checks run in order: license, host present, host characters, path present, path characters,
     * then user and password only when filled in; the first failing check shows its error and
     * stops.
     */
    public void jCDROMMountButton_actionPerformed(ActionEvent e)
    {
        if (checkLicense(true)) {
        	return;
        }
        
        if (jCDROMHostTextField.getText()==null || jCDROMHostTextField.getText().length()==0) {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Share_host_cannot_empty"), L.t("VM.Error") , JOptionPane.OK_OPTION);
            return;
        }
        
        if (!validateHost(jCDROMHostTextField.getText())) {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Share_host_special_character"), L.t("VM.Error") , JOptionPane.OK_OPTION);
    	    return;
        }
    	
        if (jCDROMPathToImageTextField.getText()==null || jCDROMPathToImageTextField.getText().length()==0) {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Path_to_image_cannot_empty"), L.t("VM.Error") , JOptionPane.OK_OPTION);
            return;
        }
            
        
        if (!validateImagePath(jCDROMPathToImageTextField.getText())) {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Image_path_special_character"), L.t("VM.Error") , JOptionPane.OK_OPTION);
    	    return;
        }
    	
        if ((jCDROMUserTextField.getText()!=null && jCDROMUserTextField.getText().length()!=0) &&
                !validateAccount(jCDROMUserTextField.getText())) {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Set_username_special_character"), L.t("VM.Error") , JOptionPane.OK_OPTION);
    		return;
        }

        // The password array is turned into a String only for the character check, and only when
        // it is non-empty.
        if ((jCDROMPasswordField.getPassword()!=null && jCDROMPasswordField.getPassword().length!=0) &&
        		!validateAccount(String.valueOf(jCDROMPasswordField.getPassword()))) 
        {
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Set_password_special_character"), L.t("VM.Error"), JOptionPane.OK_OPTION);
    		return;
        }
        boolean mount = false;
        try
        {
        	// The wait cursor is restored in finally, so it is reset on success and on any
        	// exception.
        	setCursor(new Cursor(Cursor.WAIT_CURSOR));
        	mount = mountISOImage(jCDROMHostTextField.getText().trim(),
                    							jCDROMPathToImageTextField.getText().trim(),
                    							jCDROMUserTextField.getText().trim(),
                    							new String(jCDROMPasswordField.getPassword()).trim());
        }
        catch (Exception ie)
        {
        	// Any exception from mountISOImage, including the detailed SMB reason, is shown as the
        	// generic failure, and the status is not refreshed on this path.
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Mount_ISO_image_failed"), L.t("VM.Error") , JOptionPane.OK_OPTION);
            return;
        }finally{
        	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // False comes only from the connect or login failures inside mountISOImage, which have
        // already shown their own dialog.
        if (!mount)
        	JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("VM.Mount_ISO_file_failed"), L.t("VM.Error") , JOptionPane.OK_OPTION);
            // Runs whether or not the mount reported success; only the dialog above depends on the
            // result.
            getVirtualMediaStatus(false);
    }
    /**
     * Empties all four share fields; the device status rows are left as they are.
     */
    public void jCDROMClearButton_actionPerformed(ActionEvent e)
    {
        jCDROMHostTextField.setText("");
        jCDROMPathToImageTextField.setText("");
        jCDROMUserTextField.setText("");
        jCDROMPasswordField.setText("");
    }

    
    public boolean validateHost(String host) {    	
    	Pattern pattern = Pattern.compile("^http(s?)\\:(\\/\\/|)[0-9a-zA-Z\\-\\.\\:]*");
    	Pattern pattern2 = Pattern.compile("[a-zA-Z0-9\\-\\.\\:]+");
    	
    	// Other hosts must consist only of letters, digits, hyphens, dots and colons; files-1
    	// passes, files_1 fails on the underscore, and leading spaces also fail.
    	if (host.startsWith("http"))
    		return pattern.matcher(host).matches();
    	else
    		return pattern2.matcher(host).matches();
    }
    
    /**
     * The path must start with a slash or backslash, use only letters, digits and @ ^ . - _ / \,
     * and end in .iso in any case; /isos/Boot.ISO passes, isos/boot.iso and /my isos/boot.iso
     * fail.
     */
    public boolean validateImagePath(String image_path) {  	
    	Pattern pattern = Pattern.compile("^(\\/|\\\\)[a-zA-Z0-9@\\^\\.\\-\\_\\/\\\\]*\\.(i|I)(s|S)(o|O)");
    	Pattern pattern2 = Pattern.compile("[\\/\\\\]{2}");
    	
    	// A path that matches is then rejected if two separators appear in a row, so
    	// /isos//boot.iso is refused.
    	if (pattern.matcher(image_path).matches())
    		return !pattern2.matcher(image_path).find();
    	else
    		return false;
    }
    
    /**
     * One or more letters, digits or carets; any other character, or an empty string, fails, which
     * is why callers skip the check for empty fields.
     */
    public boolean validateAccount(String account) {     	
    	Pattern pattern = Pattern.compile("[a-zA-Z0-9^]+");
    	
    	return pattern.matcher(account).matches();
    }


    }
