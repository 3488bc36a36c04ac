/*
 * Shows one switch's status table and lets the user change the switch's LAN settings and password,
 * and drive its power and UID LED over IPMI. The constructor fills the shared data array and the
 * form fields from a SwitchInfo, then builds three sub-panels around the table. update() stores a
 * newer SwitchInfo and refreshes both views on the Swing event thread. Every button action runs on
 * a fresh thread: it opens a session from config, sends one or more microblade OEM commands for
 * slot getIndex() + 1, closes the session and reports the result in a dialog.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMicroBladeOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.SwitchInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class SwitchConfigureListPanel extends JPanel implements ActionListener {
	
	ImageIcon uidLEDOnIcon = new ImageIcon(getClass().getResource(
			"/images/uidLEDOn.gif"));
	ImageIcon uidLEDOffIcon = new ImageIcon(getClass().getResource(
			"/images/uidLEDOff.gif"));
	ImageIcon okBlueIcon = new ImageIcon(getClass().getResource(
			"/images/ok_blue.gif"));
	ImageIcon okGreenIcon = new ImageIcon(getClass().getResource(
			"/images/ok_green.gif"));
	ImageIcon xRedIcon = new ImageIcon(getClass().getResource(
			"/images/x_red.gif"));
	ImageIcon emptyIcon = new ImageIcon(getClass().getResource(
			"/images/empty.gif"));
	
	SwitchInfo switchinfo;
	IPMIInterfaceConfig config;
	
	/**
	 * Backing store for MyTableModel, read directly by the model: 15 rows, each holding the item
	 * name in column 0, an optional status icon in column 1 and the value text in column 2.
	 */
	Object[][] data = new Object[15][3];
	JTable table;
	MyTableModel tableModel = new MyTableModel();

	
	
	// group 1
	JPanel managePanel;
	JLabel lbl_title1 = new JLabel(L.t("cmm.nodeStatus.switch.switch_management_configuration"));
	JSeparator js1 = new JSeparator();
	JLabel lbl_username = new JLabel(L.t("cmm.nodeStatus.switch.username_password"));
	JLabel lbl_ipMode = new JLabel(L.t("cmm.nodeStatus.switch.ip_mode"));
	JLabel lbl_wss = new JLabel("WSS IP");
	JLabel lbl_netmask = new JLabel(L.t("cmm.nodeStatus.switch.netmask"));
	JLabel lbl_gateway = new JLabel(L.t("cmm.nodeStatus.switch.gateway"));
	JLabel lbl_date = new JLabel("Datetime");
	JButton btn_setting = new JButton(L.t("cmm.nodeStatus.switch.setting"));
	JButton btn_restore = new JButton(L.t("cmm.nodeStatus.switch.restore"));
	JButton btn_update = new JButton(L.t("cmm.nodeStatus.switch.update"));
	
	ButtonGroup bg = new ButtonGroup();
	JRadioButton rb_dhcp = new JRadioButton("DHCP");
	JRadioButton rb_static = new JRadioButton (L.t("cmm.nodeStatus.switch.static_ip"));
	
	JTextField tf_wss = new JTextField();
	JTextField tf_netmask = new JTextField();
	JTextField tf_gateway = new JTextField();
	JTextField tf_date = new JTextField();
	
	// group 2
	JPanel powerControlPanel;
	JLabel lbl_title2 = new JLabel(L.t("cmm.nodeStatus.switch.power_control"));
	JSeparator js2 = new JSeparator();
	JButton btn_powerOn = new JButton("Power On");
	JButton btn_reset = new JButton(L.t("cmm.nodeStatus.switch.reset"));
	JButton btn_graceful = new JButton("Graceful Reboot");
	JButton btn_powerOff = new JButton("Power Off");
	
	// group 3
	JLabel lbl_title3 = new JLabel("UID");
	JSeparator js3 = new JSeparator();
	JButton btn_uidOn = new JButton(L.t("cmm.nodeStatus.switch.uid_on"));
	JButton btn_uidOff = new JButton(L.t("cmm.nodeStatus.switch.uid_off"));
	
	// username panel
	JLabel lbl_user_string = new JLabel();
	JPasswordField tf_pass = new JPasswordField();
	JPasswordField tf_confirm = new JPasswordField();
	
	/**
	 * The three-column layout puts the table in column 0 and the management panel in column 2,
	 * with a middle gap column that is at least 0, preferably 40 and at most 60 pixels wide. The
	 * table must be created before refreshTableData runs, because that method sets its column
	 * widths.
	 */
	public SwitchConfigureListPanel(SwitchInfo switchinfo , CMMSessionPanel panel) {
		// [ 1st columm] [2nd Columm] [3rd Column]
		setLayout(new MigLayout("", "[][0:40:60][]", ""));
		this.config = panel.ipmiInterfaceConfig;
		this.switchinfo = switchinfo;	
		
				
		// Zero left and right margins keep the UID button labels from being clipped in their
		// narrow cells.
		btn_uidOn.setMargin(new Insets(2,0,2,0));
		btn_uidOff.setMargin(new Insets(2,0,2,0));
		
		
		btn_powerOn.addActionListener(this);
		btn_powerOff.addActionListener(this);
		btn_reset.addActionListener(this);
		btn_uidOn.addActionListener(this);
		btn_uidOff.addActionListener(this);
		
		btn_setting.addActionListener(this);
		btn_restore.addActionListener(this);
		btn_update.addActionListener(this);
		
		rb_dhcp.addActionListener(this);
		rb_static.addActionListener(this);
		
		// The anonymous subclass forces a black foreground on every rendered cell, whatever the
		// renderer set.
		table = new JTable(tableModel){			
		      // Always render cell text in black.
		      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		          Component c = super.prepareRenderer(renderer, row, column);
		          c.setForeground(Color.black);
		          return c;
		      } 
	      
	     };
	    refreshTableData(switchinfo);	    
		refreshManagementData(switchinfo);
		
		powerControlPanel = getpowerControllPanel();	
		managePanel = getManagePanel();
		JScrollPane scrollpane = new  JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(280, 170));
		add(scrollpane, "cell 0 0");
		add(managePanel, "cell 2 0, span y 3, alignx right, aligny top");	//thirdcolumn
		add(powerControlPanel , "cell 0 1");		
		
	}
	
	public void refreshManagementData(SwitchInfo	info) {
		// IP source code 0x1 selects static mode and enables the address fields, and 0x2 selects
		// DHCP and disables them. Any other code leaves the radio buttons and field states as they
		// were.
		if ( info.getIPSRC() == 0x1) {
			//static
			rb_static.setSelected(true);
			tf_wss.setEnabled(true);
			tf_netmask.setEnabled(true);
			tf_gateway.setEnabled(true);
			

		}else if ( info.getIPSRC() == 0x2) {		
			//DHCP
			rb_dhcp.setSelected(true);		
			tf_wss.setEnabled(false);
			tf_netmask.setEnabled(false);
			tf_gateway.setEnabled(false);
		}
		
		// The texts come from the switchinfo field, not from the argument. update() assigns that
		// field before it schedules this call.
		tf_wss.setText(switchinfo.getIPAddr());
		tf_netmask.setText(switchinfo.getNetMask());
		tf_gateway.setText(switchinfo.getGateway());		
		tf_date.setText(switchinfo.getDateTime());
	}
	
	/**
	 * Splits the formatted text into lines and each line on a pipe with surrounding whitespace, so
	 * a line "Name | Value" gives "Name" in column 0 and "Value" in column 2. The text must yield
	 * at least 15 lines, or lineOfData[i] throws. Rows this pass does not write keep their earlier
	 * contents.
	 */
	public void refreshTableData(SwitchInfo info) {
		int k = 0;
		String[] lineOfData = info.toFormatedString().split("\\r?\\n");
		for (int i = 0; i < 15; i++) {
			String[] token = lineOfData[i].split("\\s+\\|\\s+");
			if (token[0] == "" ) {
				break;
			}
			else { // filter the last line that has no content.
				data[k][0] = token[0];
				if (token.length > 1 )
					data[k][2] = token[1];
				k++;
			}
			
		}			
		// Row 0's value fixes each column's class in getColumnClass. An ImageIcon here makes
		// column 1 an icon column, so JTable draws the images instead of their text.
		data[0][1] = emptyIcon;
		
		// Rows 5 and 6 must already hold a value, or toString() throws. Text matching neither
		// keyword keeps whatever icon the row had before.
		if (data[5][2].toString().contains("Enabled")) {
			data[5][1] = uidLEDOnIcon;
		}
		else if (data[5][2].toString().contains("Disabled")) {
			data[5][1] = uidLEDOffIcon;
		}
		
		if (data[6][2].toString().contains("Normal")) {
			data[6][1] = okGreenIcon;
		}else if (data[6][2].toString().contains("error")) {
			data[6][1] = xRedIcon;
		}
		
		// A null change event makes JTable rebuild its columns, so the preferred widths below have
		// to be applied again after every refresh.
		tableModel.refresh(data);
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(30);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.setRowHeight(5, 20);
	}
	
	/**
	 * Places the reset button under the power control title and the two UID buttons in a group to
	 * its right, each group topped by a separator spanning two cells.
	 */
	public JPanel getpowerControllPanel() {
		JPanel panel = new JPanel();	
		panel.setLayout(new MigLayout("", "", ""));
		
		lbl_title2.setForeground(Color.BLUE);
		lbl_title3.setForeground(Color.BLUE);
		
		btn_powerOff.setForeground(Color.red);
		btn_reset.setForeground(Color.red);
		btn_graceful.setForeground(Color.red);

		
		// 1st group
		panel.add(lbl_title2,"cell 0 0"  );
		panel.add(js2, "cell 0 1, span 2 , growx");	
		panel.add(btn_reset, "cell 0 2, growx");
		
		// 2nd group
		panel.add(lbl_title3, "cell 3 0" );
		panel.add(js3, "cell 3 1, span 2 , growx");	
		panel.add(btn_uidOn, "cell 3 2, growx"); 
		panel.add(btn_uidOff, "cell 3 3, growx"); 
				
		return panel;
	}
	
	/**
	 * The two radio buttons share one ButtonGroup, so selecting one clears the other. The "split
	 * 2" constraints put DHCP and static in one cell, and restore and update in another.
	 */
	public JPanel getManagePanel() {
		
		// [ 1st columm] [2nd Columm] [3rd Column]
		JPanel panel = new JPanel(new MigLayout("", "", ""));	

		bg.add(rb_dhcp); bg.add(rb_static);
		
		// 1st group
		panel.add(lbl_title1,"cell 0 0, span 4");
		lbl_title1.setForeground(Color.BLUE);
		panel.add(js1, "cell 0 1,span 4, growx");
		panel.add(lbl_username, "cell 0 2");
		panel.add(btn_setting, "cell 2 2, alignx right");
		
		// 2nd group
		panel.add(lbl_ipMode, "cell 0 3");
		panel.add(rb_dhcp, "cell 2 3, split 2");
		panel.add(rb_static, "cell 2 3");
		
		panel.add(lbl_wss, "cell 0 4");
		panel.add(tf_wss, "cell 1 4, span 2, growx");
		panel.add(lbl_netmask, "cell 0 5");
		panel.add(tf_netmask, "cell 1 5, span 2, growx");
		panel.add(lbl_gateway, "cell 0 6");
		panel.add(tf_gateway ,"cell 1 6, span 2, growx");
		
		// 3rd group
		panel.add(btn_restore,  "cell 1 8,span 2, split 2, growx");
		panel.add(btn_update, "cell 1 8, growx");
		
		return panel;
	}
	
	/**
	 * Builds a new panel on each call, but it reuses the shared label and password fields. Their
	 * contents therefore carry over from one opening of the dialog to the next.
	 */
	public JPanel getUsernamePanel() {
		JPanel panel = new JPanel(new MigLayout("", "[][100!]", "") );
		
		JLabel lbl_username = new JLabel(L.t("cmm.nodeStatus.switch.username_password.username"));
		JLabel lbl_password = new JLabel(L.t("cmm.nodeStatus.switch.username_password.password"));
		JLabel lbl_passwordConfirm = new JLabel(L.t("cmm.nodeStatus.switch.username_password.password_confirm"));
		
		panel.add(lbl_username, "cell 0 0");
		panel.add(lbl_user_string, "cell 1 0, growx");
		
		panel.add(lbl_password, "cell 0 1");
		panel.add(tf_pass , "cell 1 1, growx");
		
		panel.add(lbl_passwordConfirm, "cell 0 2");
		panel.add(tf_confirm, "cell 1 2, growx");
		
		return panel;
		
	}
	/**
	 * Set the new dataset and redraw the JTable content.
	 * @param switchinfo
	 */
	public void update(SwitchInfo switchinfo) {
		this.switchinfo = switchinfo;
		
		SwingUtilities.invokeLater(new Runnable() {
			
			private SwitchInfo switchInfo = SwitchConfigureListPanel.this.switchinfo;
			
			public void run() {
				 try {
					refreshTableData(switchInfo);
					refreshManagementData(switchInfo);						
				 }catch(NullPointerException e){					
				 }
			}			
		});	
	}

	/**
	 * Implement all the action event.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Buttons are told apart by their source reference. The radio buttons only toggle whether
		// the address fields can be edited, and nothing is sent until update is pressed.
		if (e.getSource() == rb_dhcp ) {
			tf_wss.setEnabled(false);
			tf_netmask.setEnabled(false);
			tf_gateway.setEnabled(false);
		}
		else if ( e.getSource() == rb_static ) {
			tf_wss.setEnabled(true);
			tf_netmask.setEnabled(true);
			tf_gateway.setEnabled(true);
		}
		else if ( e.getSource() == btn_restore ) {
			// Restore reloads the fields from the last SwitchInfo received, discarding unsent
			// edits.
			tf_wss.setText(switchinfo.getIPAddr());
			tf_netmask.setText(switchinfo.getNetMask());
			tf_gateway.setText(switchinfo.getGateway());		
			tf_date.setText(switchinfo.getDateTime());
		}
		else if (e.getSource() == btn_update ) {								// setswitchInfo
			// The IPMI calls block, so they run on a new thread to keep the event thread free.
			new Thread() {
				public void run() {
					
					IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
					ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
					
					if (ses != null ) {
						
						// In DHCP mode only the source code 2 is sent, mirroring the 0x2 code read
						// in refreshManagementData, and the session is closed before returning. No
						// success dialog is shown on this path.
						if (rb_dhcp.isSelected()) {
							// Set the dhcp only, then return
							try {
								sc.setSwitchDHCPStatus(switchinfo.getIndex()+1 , 2);
							} catch (IPMIException e) {
								JOptionPane.showMessageDialog(null,"Update LAN configuration fail.","Error", JOptionPane.ERROR_MESSAGE);
							}
							ses.closeSession();
							return;
						}		
							
						// In static mode, source code 1 and then the IP, netmask and gateway are
						// sent in that order. Each step is tried even if an earlier one failed,
						// and an exception counts as a false result. Success is reported only when
						// all four return true.
						boolean status[] = {false, false,false,false};
						
						try {
							status[0] = sc.setSwitchDHCPStatus(switchinfo.getIndex()+ 1 , 1);
						} catch (IPMIException e) {
							status[0] = false;
						}
						
						try {
							status[1] = sc.setSwitchIP(switchinfo.getIndex() + 1, tf_wss.getText() );
						} catch (IPMIException e) {
							status[1] = false;
						}
						
						try {
							status[2] = sc.setSwitchMask(switchinfo.getIndex() + 1, tf_netmask.getText());
						} catch (IPMIException e) {
							status[2] = false;
						}
						
						try {
							status[3] = sc.setSwitchGateway(switchinfo.getIndex() + 1, tf_gateway.getText());
						} catch (IPMIException e) {
							status[3] = false;
						}

						
						// The session is closed before any dialog is shown, so it is not held open
						// while the dialog waits for the user.
						ses.closeSession();
						
						if (status[0] && status[1] && status[2] && status[3])
							JOptionPane.showMessageDialog(null,"Update LAN configuration Successfully.");		
						else
							JOptionPane.showMessageDialog(null,"Update LAN configuration fail.","Error", JOptionPane.ERROR_MESSAGE);
							
					}
					
				}			
			}.start();

		}
		else if ( e.getSource() == btn_setting ) { 
			lbl_user_string.setText(switchinfo.getUserName());
	        Object[] options = {L.t("cmm.nodeStatus.switch.update"),
	                            L.t("cmm.nodeStatus.switch.username_password.cancel")};
			// showOptionDialog returns the index of the chosen option. 0 means the update button,
			// 1 means cancel (the default), and closing the dialog gives -1, which falls through
			// here.
			int n = JOptionPane.showOptionDialog(null,
					getUsernamePanel(),
					L.t("cmm.nodeStatus.switch.username_password.username_setting"),
					JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,options[1]);	
			if (n == 0 ) { //OK , Update
				new Thread() {
					public void run() {
						String pwd = new String(tf_pass.getPassword());
						String confirm = new String(tf_confirm.getPassword());
						
						// If the two entries differ, the method returns without sending anything
						// or showing any message. Two empty entries count as a match.
						if ( pwd != null && pwd.equals(confirm)) {
							
							IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
							ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
							
							if (ses != null ) {
								// The password command is sent for slot getIndex() + 1, so index 0
								// is sent as slot 1.
								boolean status = sc.setSwitchPassword(switchinfo.getIndex()+1, pwd);
								
								ses.closeSession();
								
								if (status)
									JOptionPane.showMessageDialog(null,"Update Successfully.");
								else
									JOptionPane.showMessageDialog(null,"Update fail.","Error", JOptionPane.ERROR_MESSAGE);
								
							}
							
						}						
					}
				}.start();
				
			}
		}
		else if ( e.getSource() == btn_powerOn) {
			new Thread() {
				public void run() { powerOn(); }
			}.start();
		}
		else if ( e.getSource() == btn_powerOff ) {
			new Thread() {
				public void run() { powerOff(); }
			}.start();
		}
		else if ( e.getSource() == btn_reset ) {
			new Thread() {
				public void run() { powerReset(); }
			}.start();
		}
		else if ( e.getSource() == btn_uidOn) {
			new Thread() {
				public void run() { uidOn(); }
			}.start();
		}
		else if ( e.getSource() == btn_uidOff) {
			new Thread() {
				public void run() { uidOff(); }
			}.start();
		}
	}
	
	/**
	 * Serves the outer data array directly, so the row count is always 15 and cells may be null.
	 * getColumnClass reads row 0 and throws if that cell is null.
	 */
	class MyTableModel extends AbstractTableModel {
		private String[] columnNames = {L.t("cmm.nodeStatus.switch.item"), "",
				L.t("cmm.nodeStatus.switch.value") };


		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		// the way to set it editable or not
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Prints each row's cells to standard output, followed by a separator line.
		 */
		private void printDebugData() {
			int numRows = getRowCount();
			int numCols = getColumnCount();

			for (int row = 0; row < numRows; row++) {
				System.out.print("    row " + row + ":");
				for (int col = 0; col < numCols; col++) {
					System.out.print("  " + data[row][col]);
				}
				System.out.println();
			}
			System.out.println("--------------------------");
		}

		/**
		 * The argument is ignored, because the model already reads the shared data array. Firing
		 * with null tells the table that everything changed.
		 */
		public void refresh(Object[][] objs) {
			fireTableChanged(null);
		}
	}
	
	/**
	 * Sends power status 0x1 for slot getIndex() + 1. The session is closed on both the success
	 * and the exception path. A null session means nothing is sent and nothing is shown.
	 */
	private void powerOn() {
		
		
		IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
		ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
		
		if (ses != null ) {
			
			try {			
				sc.setSwitchPowerStatus(switchinfo.getIndex() + 1 , (byte)0x1);
				ses.closeSession();
			}catch (IPMIException e) {
				
				ses.closeSession();
				JOptionPane.showMessageDialog(null, L.t("cmm.single.power.Power_on_failed"));
			}			
			
		}
	}
	
	/**
	 * Same flow as powerOn, but with power status 0x0 and its own failure text. Success is silent.
	 */
	private void powerOff() {
		
		IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
		ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
		
		
		
		if (ses != null ) {
			
			try {			
				sc.setSwitchPowerStatus(switchinfo.getIndex()+ 1 , (byte)0x0);
				ses.closeSession();	
			}catch (IPMIException e) {
				ses.closeSession();
				JOptionPane.showMessageDialog(null, L.t("cmm.single.power.Power_off_failed"));
			}					
		}
		
	}

	/**
	 * Sends a reset for the slot. On failure the exception's own text is shown instead of a
	 * localized message.
	 */
	private void powerReset() {
		
		IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
		ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
		
		if (ses != null ) {
			
			try {
				sc.setSwitchPowerReset(switchinfo.getIndex() + 1);
				ses.closeSession();
			}catch (IPMIException e) {
				ses.closeSession();
				JOptionPane.showMessageDialog(null, e.toString());
			}					
			
		}
		
	}
	
	/**
	 * The inner catch closes the session before rethrowing, so the session is closed exactly once
	 * whether the command returns or throws. The outer catch then only reports the error.
	 */
	private void uidOn(){
			
		IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
		ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
		
		if (ses != null ) {
		
			try {
				
				boolean result;
				try {
					// UID state 1 turns the LED on. A false result, as opposed to an exception,
					// gets the localized failure dialog.
					result = sc.setSwitchUID(switchinfo.getIndex() + 1, 1);
				} catch (IPMIException ex) {
					ses.closeSession();
					throw ex;
				}
				
				ses.closeSession();
				
				if (result)
					JOptionPane.showMessageDialog(null,L.t("cmm.nodeStatus.set_uid_led_successfully"));
				else
					JOptionPane.showMessageDialog( null, L.t("cmm.nodeStatus.set_uid_led_fail"), "Error", JOptionPane.ERROR_MESSAGE);
	
			}catch (IPMIException e) {
				JOptionPane.showMessageDialog(null, e.toString());
			}
		
		}
	}
	
	/**
	 * Mirrors uidOn with UID state 0, closing the session exactly once on each path.
	 */
	private void uidOff(){
		
		IPMIMicroBladeOEMCommand sc = new IPMIMicroBladeOEMCommand(null);
		ISessionController ses = SessionControllerFactory.createSessionController(config, sc);
		
		if (ses != null ) {
			
			try {
				
				boolean result;
				try {
					result = sc.setSwitchUID(switchinfo.getIndex() + 1, 0);
				} catch (IPMIException ex) {
					ses.closeSession();
					throw ex;
				}
				ses.closeSession();
				
				if (result)
					JOptionPane.showMessageDialog(null,L.t("cmm.nodeStatus.set_uid_led_successfully"));
				else
					JOptionPane.showMessageDialog( null, L.t("cmm.nodeStatus.set_uid_led_fail"), "Error", JOptionPane.ERROR_MESSAGE);
	
			}catch (IPMIException e) {
				JOptionPane.showMessageDialog(null, e.toString());
			}
		
		}
	}
	
	/**
	 * Disable all buttons for user privilege.
	 */
	public void setUserPrivilege() {
		btn_setting.setEnabled(false);
		btn_update.setEnabled(false);
		
		rb_dhcp.setEnabled(false);
		rb_static.setEnabled(false);
		
		btn_powerOn.setEnabled(false);
		btn_reset.setEnabled(false);
		btn_powerOff.setEnabled(false);	
		
		btn_uidOn.setEnabled(false);
		btn_uidOff.setEnabled(false);
	}
	
	/**
	 * Enable all buttons for operator privilege.
	 */
	public void setOperatorPrivilege() {
		btn_setting.setEnabled(true);
		btn_update.setEnabled(true);
		
		rb_dhcp.setEnabled(true);
		rb_static.setEnabled(true);
		
		btn_powerOn.setEnabled(true);
		btn_reset.setEnabled(true);
		btn_powerOff.setEnabled(true);	
		
		btn_uidOn.setEnabled(true);
		btn_uidOff.setEnabled(true);
	}
	
	/**
	 * Identical in effect to setOperatorPrivilege.
	 */
	public void setAdministratorPrivilege() {
		btn_setting.setEnabled(true);
		btn_update.setEnabled(true);
		
		rb_dhcp.setEnabled(true);
		rb_static.setEnabled(true);
		
		btn_powerOn.setEnabled(true);
		btn_reset.setEnabled(true);
		btn_powerOff.setEnabled(true);	
		
		btn_uidOn.setEnabled(true);
		btn_uidOff.setEnabled(true);
	}

}
