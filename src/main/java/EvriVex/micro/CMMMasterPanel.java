/*
 * Swing panel for the master CMM. It shows the master's network settings, firmware version and
 * model name, its link and data-sync state with a slave CMM, and fixed firmware-flash
 * instructions. The constructor lays out four MigLayout sub-panels and calls update, which stores
 * a CMM2CMMInfo and schedules refresh on the event dispatch thread to set the slot number and the
 * link and sync icons. preset works separately: it opens an IPMI session from a config, reads LAN,
 * device and FRU data into the address, firmware and model labels, then closes the session.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.DeviceInfo;
import com.supermicro.ipmi.FRUInfo;
import com.supermicro.ipmi.IPMIFRUCommand;
import com.supermicro.ipmi.IPMIGlobalCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMILanCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class CMMMasterPanel extends JPanel {

    // IPMI information
    CMM2CMMInfo cmm2cmmInfo;

    // UI components
    JLabel title1 = new JLabel(L.t("cmm.nodeStatus.master.info"));
    JLabel title2 = new JLabel(L.t("cmm.nodeStatus.master.connecting_status"));
    JLabel title3 = new JLabel(L.t("cmm.nodeStatus.master.flash_firmware"));

    JLabel lbl_IP = new JLabel("IP: ");
    JLabel lbl_mask = new JLabel(L.t("cmm.nodeStatus.master.netmask"));
    JLabel lbl_gateway = new JLabel(L.t("cmm.nodeStatus.master.gateway"));
    JLabel lbl_mac = new JLabel("Mac: ");
    JLabel lbl_fwVersion = new JLabel("FW version: ");
    JLabel lbl_modelName = new JLabel("Model Name:");
    
    JLabel lbl_slot = new JLabel(L.t("cmm.nodeStatus.master.cmm_slot"));
    JLabel lbl_status = new JLabel(L.t("cmm.nodeStatus.master.status"));
    JLabel lbl_lanReady = new JLabel(L.t("cmm.nodeStatus.master.connected_with_slave_cmm"));
    JLabel lbl_syncData = new JLabel(L.t("cmm.nodeStatus.master.data_sync_with_slave_cmm"));
    JLabel lbl_masterMessage = new JLabel(L.t("cmm.nodeStatus.master.info_icon"));
    JLabel lbl_updateMessage1 = new JLabel(L.t("cmm.nodeStatus.master.instruction"));
    JLabel lbl_updateMessage2 = new JLabel(L.t("cmm.nodeStatus.master.step1"));
    JLabel lbl_updateMessage3 = new JLabel(L.t("cmm.nodeStatus.master.step2"));
    JLabel lbl_updateMessage4 = new JLabel(L.t("cmm.nodeStatus.master.step3"));

    /**
     * Value labels for the information block; only preset fills them, so they stay empty until it
     * runs.
     */
    JLabel str_IP = new JLabel();
    JLabel str_mask = new JLabel();
    JLabel str_gateway = new JLabel();
    JLabel str_mac = new JLabel();
    JLabel str_fwVersion = new JLabel();
    JLabel str_modelName = new JLabel();

    /**
     * str_slot, str_lanReady and str_syncData are set by refresh; str_status is set once in the
     * constructor.
     */
    JLabel str_slot = new JLabel();
    JLabel str_status = new JLabel();
    JLabel str_lanReady = new JLabel();
    JLabel str_syncData = new JLabel();

    /**
     * Icon slots next to the status texts; refresh sets them to the green or red icon, or to null
     * to show no icon.
     */
    JLabel ic_status = new JLabel();
    JLabel ic_lanReady = new JLabel();
    JLabel ic_syncData = new JLabel();
    JLabel ic_tip = new JLabel();

    /**
     * Each panel instance loads its own copies of these classpath images.
     */
    Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
    Icon tipIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));
    
    JSeparator js1 = new JSeparator();
    JSeparator js2 = new JSeparator();
    JSeparator js3 = new JSeparator();

    public CMMMasterPanel(CMM2CMMInfo cmm2cmmInfo) {
        // init data
        this.cmm2cmmInfo = cmm2cmmInfo;

        // init ui
        setLayout(new MigLayout("", "", "5[]5[]5") );
        title1.setForeground(Color.blue);
        title2.setForeground(Color.blue);
        title3.setForeground(Color.blue);
        // The overall status is fixed at a green icon and "normal" here, and refresh never changes
        // it.
        ic_status.setIcon(okGreenIcon);
        
        str_status.setText(L.t("cmm.nodeStatus.master.normal"));    // status normal
        
        // "[70!]" fixes the label column at 70 pixels so the values in column 1 line up.
        JPanel panel = new JPanel(new MigLayout("", "[70!][]", ""));
        JPanel panel1 = new JPanel(new MigLayout("", "", ""));
        JPanel panel2 = new JPanel(new MigLayout("", "", ""));
        JPanel panel3 = new JPanel(new MigLayout("", "", ""));
        
        // Cells are "column row"; the separator spans four columns and stretches with growx to
        // underline the title.
        panel.add(title1, "cell 0 0");
        panel.add(js1, "cell 0 1, span 4, growx");
        panel.add(lbl_IP, "cell 0 2");
        panel.add(str_IP, "cell 1 2");
        panel.add(lbl_mask, "cell 0 3");
        panel.add(str_mask, "cell 1 3");
        panel.add(lbl_gateway, "cell 0 4");
        panel.add(str_gateway, "cell 1 4");
        panel.add(lbl_mac, "cell 0 5");
        panel.add(str_mac, "cell 1 5");
        panel.add(lbl_modelName, "cell 0 6");
        panel.add(str_modelName, "cell 1 6");
        panel.add(lbl_fwVersion, "cell 0 7");
        panel.add(str_fwVersion, "cell 1 7");
  
        // Status rows put the caption in column 0, the icon in column 1 and the text in column 2,
        // so rows without an icon still align.
        panel1.add(title2, "cell 0 1");
        panel1.add(js2, "cell 0 2, spanx4, growx");
        panel1.add(lbl_slot, "cell 0 3");
        panel1.add(str_slot, "cell 2 3");
        panel1.add(lbl_status, "cell 0 4");
        panel1.add(ic_status, "cell 1 4");
        panel1.add(str_status, "cell 2 4");
        panel1.add(lbl_lanReady, "cell 0 5");
        panel1.add(ic_lanReady, "cell 1 5");
        panel1.add(str_lanReady, "cell 2 5");
        panel1.add(lbl_syncData, "cell 0 6");
        panel1.add(ic_syncData, "cell 1 6");
        panel1.add(str_syncData, "cell 2 6");
        
        
        lbl_masterMessage.setForeground(Color.blue);
        ic_tip.setIcon(tipIcon);
        panel2.add(ic_tip);
        panel2.add(lbl_masterMessage);
       
        panel3.add(title3, "cell 0 0");
        panel3.add(js3, "cell 0 1, span4, growx");
        panel3.add(lbl_updateMessage1, "cell 0 2");
        panel3.add(lbl_updateMessage2, "cell 0 3");
        panel3.add(lbl_updateMessage3, "cell 0 4");
        panel3.add(lbl_updateMessage4, "cell 0 5");

        // The information and flash-instruction blocks share the top row and are top-aligned; the
        // status block and the tip sit together in row 2.
        add(panel, "cell 0 0, top");
        add(panel3,"cell 1 0, top");
        add(panel1,"cell 0 2");
        add(panel2,"cell 1 2");

        // refresh the data on panel
        update(this.cmm2cmmInfo);
    }
    
    /**
     * The whole query runs inside invokeLater on the event dispatch thread, so the method returns
     * at once but the UI waits while the IPMI calls run. If no session can be made, no label is
     * filled.
     */
    public void preset(final IPMIInterfaceConfig config) {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			IPMILanCommand lc = new IPMILanCommand(null);
    			ISessionController sc = SessionControllerFactory.createSessionControllerWithRetry(config, lc);
    			if(sc != null && lc != null ) {
        			try {

    					// These getters read over the session created from lc, so the controller
    					// must be open before they are called.
    					String ip = lc.getIP();
    					String gateway = lc.getGatewayIP();
    					String subnet = lc.getSubnetMask();
    					String mac = lc.getMAC();

    					// The outer-instance prefix is needed because this code runs inside the
    					// anonymous Runnable.
    					CMMMasterPanel.this.str_IP.setText(ip);
    					CMMMasterPanel.this.str_gateway.setText(gateway);
    					CMMMasterPanel.this.str_mask.setText(subnet);
    					CMMMasterPanel.this.str_mac.setText(mac);

    					// fw version
    					IPMIGlobalCommand gc = new IPMIGlobalCommand(lc.getIPMIInterface());
    					DeviceInfo dev = gc.getDevice();
    					// When the device reports an auxiliary revision, the first auxiliary byte
    					// is added as a third hex part after the major and minor parts; otherwise
    					// only the major number and the hex minor byte are shown.
    					if (dev.usingAuxiliaryFWVesion) {
    						CMMMasterPanel.this.str_fwVersion.setText(dev.firmwareRevision1+"."+ByteUtility.byteToHex(dev.firmwareRevision2)+"."+ByteUtility.byteToHex(dev.auxiliaryFirmwareRevisionInfo[0]));
    					} else {
    						CMMMasterPanel.this.str_fwVersion.setText(dev.firmwareRevision1+"."+ByteUtility.byteToHex(dev.firmwareRevision2));
    					}

    					// model name
    					IPMIFRUCommand comm = new IPMIFRUCommand(lc.getIPMIInterface());
    				    // Reads FRU device 1; when no FRU data comes back, the model label keeps
    				    // its previous text.
    				    FRUInfo info = comm.getFRUData((byte)1);
    				    if (info != null) {
    				        CMMMasterPanel.this.str_modelName.setText(new String(info.fru.product.productPartModelNumber));
    				    } 
        			} catch(NullPointerException ex) {		// ignored if some data is missing
        			}
    			}
    			// The session is closed whenever it was opened, even after a NullPointerException
    			// has cut the field filling short; labels set before the failure keep their new
    			// values.
    			if (sc != null)
    				sc.closeSession();
    			
    		}});
    
    	
    }

    /**
     * Refresh ui data
     */
    public void refresh(CMM2CMMInfo cmm2cmmInfo) {

        // basic
        str_slot.setText(Integer.toString(cmm2cmmInfo.cmmSlot+1));

        // master to CMM
        if(cmm2cmmInfo.isOtherCMMPresent()) {
            // Lan ready
            if(cmm2cmmInfo.isLanReady()) {
                // With a slave present, the LAN link result picks a green icon with "normal" or a
                // red icon with "error".
                ic_lanReady.setIcon(okGreenIcon);
                str_lanReady.setText(L.t("cmm.nodeStatus.master.normal"));
            } else {
                ic_lanReady.setIcon(xRedIcon);
                str_lanReady.setText(L.t("cmm.nodeStatus.master.error"));
            }

            // sync data
            if(cmm2cmmInfo.isDataSync()) {
                // Data sync is reported the same way, independently of the LAN result.
                ic_syncData.setIcon(okGreenIcon);
                str_syncData.setText(L.t("cmm.nodeStatus.master.normal"));
            } else {
                ic_syncData.setIcon(xRedIcon);
                str_syncData.setText(L.t("cmm.nodeStatus.master.error"));
            }

        } else {    // no other CMM present
            // Without a slave, neither flag is checked: both icons are cleared and both texts read
            // as "no" followed by "Slave CMM".
            ic_lanReady.setIcon(null);
            str_lanReady.setText(L.t("cmm.nodeStatus.master.no") + " Slave CMM");

            ic_syncData.setIcon(null);
            str_syncData.setText(L.t("cmm.nodeStatus.master.no") + " Slave CMM");
        }
    }
    
    /**
     * Stores the info, then refreshes on the event dispatch thread. The Runnable copies the field
     * when it is created, so a later update before it runs does not change what this run shows. A
     * slot index of 0 is shown as "1". A NullPointerException, for example from a null info, is
     * swallowed and leaves the labels as they were.
     */
    public void update(final CMM2CMMInfo cmm2cmmInfo) {
        this.cmm2cmmInfo = cmm2cmmInfo;
        // refresh UI in EDT thread
        SwingUtilities.invokeLater(new Runnable() {
        	private CMM2CMMInfo c = CMMMasterPanel.this.cmm2cmmInfo;
            public void run() {
            	try {
            		CMMMasterPanel.this.refresh(c);
            	} catch(NullPointerException ex) {		// ignore it if the object is null
            	}
            }
        });
    }
}
