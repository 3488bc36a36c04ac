/*
 * Edits the battery discharge mode of a PMBus device over IPMI: Auto after a number of days, or
 * User, which discharges at once. load must run first: it stores the interface config and slave
 * address that updates reuse, then reads the current timer byte to preset the radio buttons and
 * the days field. Update validates the input, sends the command on a new thread, refreshes any
 * attached JPMBusPanel and closes the dialog on success. Each read or write opens its own IPMI
 * session and closes it in a finally block.
 */
package EvriVex;

import com.supermicro.ipmi.IPMII2CPMBusCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class BBPDischargeSettingDialog extends JDialog {
	
	/**
	 * Both are set by load and reused by every later update.
	 */
	IPMIInterfaceConfig config;
	byte slaveAddress;
	
	/**
	 * Optional; when set, it is asked to reload after a discharge command.
	 */
	JPMBusPanel jpmBusPanel = null;
	
	
	private JTextField remaingDaysTextField;
	private JRadioButton rdbtnAutoRadioButton;
	private JRadioButton rdbtnUserRadioButton;
	
	public JPMBusPanel getJPMBusPanel() {
		return jpmBusPanel;
	}
	public void setJPMBusPanel(JPMBusPanel jpmBusPanel) {
		this.jpmBusPanel = jpmBusPanel;
	}
	public BBPDischargeSettingDialog() {
		
		this.setTitle("Battery Discharge Setting");
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "Discharge", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		getContentPane().add(panel, BorderLayout.CENTER);
		// No layout manager: every control is placed with setBounds, so the fixed, non-resizable
		// size below must still contain them all.
		panel.setLayout(null);
		
		rdbtnAutoRadioButton = new JRadioButton("Auto");
		rdbtnAutoRadioButton.setToolTipText("Auto Discharge by day");
		rdbtnAutoRadioButton.setBounds(6, 24, 96, 23);
		panel.add(rdbtnAutoRadioButton);
		
		rdbtnUserRadioButton = new JRadioButton("User");
		rdbtnUserRadioButton.setToolTipText("Manually Discharge by user");
		rdbtnUserRadioButton.setBounds(6, 49, 87, 23);
		panel.add(rdbtnUserRadioButton);
		
		remaingDaysTextField = new JTextField();
		remaingDaysTextField.setBounds(149, 25, 55, 21);
		panel.add(remaingDaysTextField);
		remaingDaysTextField.setColumns(10);
		
		JLabel label = new JLabel("Days");
		label.setBounds(214, 28, 46, 15);
		panel.add(label);
		
		JButton button = new JButton("Update");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs off the event thread so the IPMI exchange does not freeze the dialog while
				// it waits.
				new Thread(){
					public void run(){
					updateButtonActionPerformed();			
					}
				}.start();
				
			}
		});
		button.setBounds(331, 24, 87, 23);
		panel.add(button);
		
		JLabel label_1 = new JLabel("(Will discharge immediately)");
		label_1.setForeground(Color.BLUE);
		label_1.setBounds(93, 53, 222, 15);
		panel.add(label_1);
		
		// Grouping makes the two choices exclusive; until load selects one, neither is selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnAutoRadioButton);
		bg.add(rdbtnUserRadioButton);

		
		
		JLabel lblAfter = new JLabel("After");
		lblAfter.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAfter.setBounds(93, 28, 46, 15);		
		panel.add(lblAfter);
		
		//set size
		this.setSize(434, 112);
		this.setResizable(false);
		
	}
	public void updateButtonActionPerformed(){		
		boolean sts=false;
		try {
			// Errors thrown by the IPMI calls are shown as a message; the dialog stays open unless
			// update returned true.
			sts=this.update();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage() );
		}
		if(sts)
			this.dispose();
	}
	
	public boolean update() throws Exception{		
		// Anything but Auto, including no selection, sends the user discharge command.
		if(rdbtnAutoRadioButton.isSelected()){
			int value =0;
			try{
				value = Integer.parseInt(remaingDaysTextField.getText());	
			}catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Invalid days");
				return false;
			}
			
			// Days must fit the 6-bit field that load reads with mask 0x3f, so only 1 to 63 pass;
			// 0 is rejected.
			if(value>63 || value<1){
				JOptionPane.showMessageDialog(this, "Day out of range");
				return false;
			}
			
			this.helpUpdateDischarge(true, value);				
		}else{		
			this.helpUpdateDischarge(false, 0);	
		}
	return true;	
	}
	
	private void helpUpdateDischarge(boolean auto, int value) throws Exception{
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
		
		// If no session controller or interface is available, nothing is sent and update still
		// returns true, which closes the dialog.
		if (sessionController == null) {
			return;
		}
		
		IPMINetworkInterface ifc = sessionController.startup(config);
		
		if (ifc == null) {
			return;
		}
		
		try {
		ipmiI2CPMBusCommand.setIPMIInterface(ifc);
		ipmiI2CPMBusCommand.detectBusID();
		ipmiI2CPMBusCommand.setSlaveAddrFRUBBP(slaveAddress);
		if(auto){
			ipmiI2CPMBusCommand.setAutoDischargeCommand((byte)value);
		}else{
			ipmiI2CPMBusCommand.setUserDischargeCommand();
		}		
		
		// Only when a panel is attached; called before this session closes.
		if(jpmBusPanel!=null)
			jpmBusPanel.loadBBP(false);
		
		} finally {
			sessionController.closeSession();
		}
		
		
	}
	
	
	public void load(IPMIInterfaceConfig inifc , byte s) throws Exception{
		config = inifc;
		slaveAddress = s;
		
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
		
		// Returning early leaves both radio buttons unselected and the days field empty.
		if (sessionController == null) {
			return;
		}
		
		IPMINetworkInterface ifc = sessionController.startup(config);
		
		if (ifc == null) {
			return;
		}
		
		IPMII2CPMBusCommand.BBPHealth bBPHealth;
		try {
			ipmiI2CPMBusCommand.setIPMIInterface(ifc);
			ipmiI2CPMBusCommand.detectBusID();
			ipmiI2CPMBusCommand.setSlaveAddrFRUBBP(s);
			bBPHealth = ipmiI2CPMBusCommand.getAllBBP();
		} finally {
			sessionController.closeSession();
		}
		
		// For example, a value of 0x85 has bit 7 set, so Auto is chosen, and 0x85 & 0x3f gives 5
		// days.
		byte bl = (byte) bBPHealth.getBatteryDischargeTimerCommand();
		
		// bit 7 set means auto discharge, the low 6 bits hold the days
		if( ( (byte)(bl & 0x80)) == (byte)0x80){
			rdbtnAutoRadioButton.setSelected(true);
		}else{
			rdbtnUserRadioButton.setSelected(true);
		}
		
		// The mask keeps the value within 0 to 63, so the byte cast never turns negative.
		byte days = (byte) (bBPHealth.getBatteryDischargeTimerCommand() & 0x3f);
		remaingDaysTextField.setText(""+days);
		
	}
	

}
