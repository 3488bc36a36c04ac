/*
 * Swing panel for a backup CMM. It shows the firmware revision, build time and MAC from a
 * RedundantCMMInfo, and the slot, peer status, LAN link and data-sync state from a CMM2CMMInfo,
 * each state as a green or red icon with "Normal" or "Error". The constructor builds three
 * MigLayout sub-panels and calls refresh directly on the calling thread, so a null argument there
 * throws out of the constructor. Later update calls store new objects and run refresh on the event
 * dispatch thread, swallowing any NullPointerException.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.RedundantCMMInfo;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class CMMRedundantPanel extends JPanel {

    // IPMI information
    CMM2CMMInfo cmm2cmmInfo;
    /**
     * Source of the firmware and MAC texts; cmm2cmmInfo supplies the slot and the three connection
     * states.
     */
    RedundantCMMInfo redundantCMMInfo;

    // UI components
    JLabel title1 = new JLabel("Information");
    JLabel title2 = new JLabel("Connecting status");

    /**
     * Placed in the connecting-status block rather than the information block.
     */
    JLabel lbl_slot = new JLabel("CMM Slot: ");
    JLabel lbl_fwRevision = new JLabel("FW Revision: ");
    JLabel lbl_fwTime = new JLabel("FW build time: ");
    JLabel lbl_mac = new JLabel("Mac: ");

    JLabel lbl_status = new JLabel("Status: ");
    JLabel lbl_lanReady = new JLabel("Conntected with Master: ");
    JLabel lbl_syncData = new JLabel("Data Synchronized: ");

    JLabel lbl_slaveMessage = new JLabel("This is a back up CMM. You are now connecting to Master CMM");
    
    JLabel str_slot = new JLabel();
    JLabel str_fwRevision = new JLabel();
    JLabel str_fwTime = new JLabel();
    JLabel str_mac = new JLabel();

    JLabel str_status = new JLabel();
    JLabel str_lanReady = new JLabel();
    JLabel str_syncData = new JLabel();

    JLabel ic_status = new JLabel();
    JLabel ic_lanReady = new JLabel();
    JLabel ic_syncData = new JLabel();
    JLabel ic_tip = new JLabel();

    Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
    Icon tipIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));
    JSeparator js1 = new JSeparator();
    JSeparator js2 = new JSeparator();

    public CMMRedundantPanel(CMM2CMMInfo cmm2cmmInfo, RedundantCMMInfo redundantCMMInfo) {
        // init data
        this.cmm2cmmInfo = cmm2cmmInfo;
        this.redundantCMMInfo = redundantCMMInfo;

        // Three rows with a fixed 30-pixel middle row; the sub-panels are placed only in rows 0
        // and 1.
        setLayout(new MigLayout("", "", "[][30!][]") );

        // init ui
        title1.setForeground(Color.blue);
        title2.setForeground(Color.blue);

        // "[70!]" fixes the caption column at 70 pixels so the values line up.
        JPanel panel = new JPanel(new MigLayout("", "[70!][]", ""));
        JPanel panel1 = new JPanel(new MigLayout("", "", ""));
        JPanel panel2 = new JPanel(new MigLayout("", "", ""));
        
        panel.add(title1, "cell 0 0");
        panel.add(js1, "cell 0 1, span 4, growx");
        panel.add(lbl_fwRevision, "cell 0 2");
        panel.add(str_fwRevision, "cell 1 2");
        panel.add(lbl_fwTime, "cell 0 3");
        panel.add(str_fwTime, "cell 1 3");
        panel.add(lbl_mac, "cell 0 4");
        panel.add(str_mac, "cell 1 4");
  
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
        
        
        lbl_slaveMessage.setForeground(Color.blue);
        ic_tip.setIcon(tipIcon);
        panel2.add(ic_tip);
        panel2.add(lbl_slaveMessage);

        // The information block sits alone in row 0; the status block and the backup tip share row
        // 1.
        add(panel, "cell 0 0");
        add(panel1,"cell 0 1");
        add(panel2,"cell 1 1");

        // refresh the data on panel
        refresh(this.cmm2cmmInfo, this.redundantCMMInfo);
    }

    /**
     * Refresh ui data
     */
    public void refresh(CMM2CMMInfo cmm2cmmInfo, RedundantCMMInfo redundantCMMInfo) {

        // basic data on the UI
        str_fwRevision.setText(redundantCMMInfo.getVersion());
        str_fwTime.setText(redundantCMMInfo.getFWbuildTime());
        str_mac.setText(redundantCMMInfo.getMac());

        // Shows the other CMM's slot, not this one's. A cmmSlot of 0 displays "1", and any other
        // value, such as 1, displays "0".
        int slot = 0;
        if(cmm2cmmInfo.cmmSlot == 0) {
            slot = 1;
        }
        str_slot.setText(Integer.toString(slot));
        
        // slave to CMM
        if(cmm2cmmInfo.isOtherCMMAlive()) {
            // The status row reports whether the other CMM is alive, which the master panel never
            // checks.
            ic_status.setIcon(okGreenIcon);
            str_status.setText("Normal");
        } else {
            ic_status.setIcon(xRedIcon);
            str_status.setText("Error");
        }

        // lan ready
        if(cmm2cmmInfo.isLanReady()) {
            ic_lanReady.setIcon(okGreenIcon);
            str_lanReady.setText("Normal");
        } else {
            ic_lanReady.setIcon(xRedIcon);
            str_lanReady.setText("Error");
        }

        // sync data
        if(cmm2cmmInfo.isDataSync()) {
            ic_syncData.setIcon(okGreenIcon);
            str_syncData.setText("Normal");
        } else {
            ic_syncData.setIcon(xRedIcon);
            str_syncData.setText("Error");
        }
    }

    /**
     * Stores both objects, and the Runnable copies them when it is created, so a later update
     * before it runs does not change what this run shows. A NullPointerException from a null
     * object is swallowed, and labels set before it keep their new values.
     */
    public void update(final CMM2CMMInfo cmm2cmmInfo, final RedundantCMMInfo redundantCMMInfo) {
        this.cmm2cmmInfo = cmm2cmmInfo;
        this.redundantCMMInfo = redundantCMMInfo;

        // refresh UI in EDT thread
        SwingUtilities.invokeLater(new Runnable() {
        	private CMM2CMMInfo c = CMMRedundantPanel.this.cmm2cmmInfo;
        	private RedundantCMMInfo r = CMMRedundantPanel.this.redundantCMMInfo;
            public void run() {
            	try {
            		CMMRedundantPanel.this.refresh(c, r);
            	} catch(NullPointerException ex) {		// ignore it if the object is null
            	}
            }
        });

        
    }

}
