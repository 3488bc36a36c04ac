/*
 * Shows the live status of one power supply in a blade chassis and lets the user switch the shared
 * fan mode, pick a manual fan speed, and power the supply on or off. The constructor builds nested
 * MigLayout panels, takes the interface config and this supply's snapshot from the parent session
 * panel, and fills the display once through refresh. Later snapshots arrive through update, which
 * queues refresh on the Swing event thread. User actions go through actionPerformed, which sends
 * each IPMI command on its own background thread. Each command opens a fresh session, sends one
 * OEM command and closes that session.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;
import EvriVex.blade.JFanPanel;
import EvriVex.blade.JSliderObserver;
import EvriVex.blade.JTempPanel;
import EvriVex.blade.SliderObservable;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMicroBladeOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.SystemMiscInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PowerSupplyStatusPanel extends JPanel implements ActionListener{
	/**
	 * RPM that maps to the top of the fan meter scale in refresh. It is public and not final, so
	 * changing it rescales every fan level computed afterwards.
	 */
	public static int FAN_FULL_SPEED_RPM = 15000;
	public static int TEMPERATURE_FULL_SCALE = 100;
	
	/**
	 * Codes compared with powerInfo.powerStatus after a cast to byte. Any other status value
	 * leaves the power icon and text as they were from the previous refresh.
	 */
	public final static int POWER_OFF_STATUS = 0;
	public final static int POWER_ON_STATUS = 1;
	public final static int POWER_FAILURE_STATUS = 2;
	

	/**
	 * Used by every command method to open a new session. The command methods keep no session
	 * between calls.
	 */
	IPMIInterfaceConfig config;
	/**
	 * Latest snapshots. They are replaced by update and read by refresh.
	 */
	PowerSupplyInfo powersupplyInfo;
	SystemMiscInfo systemMiscInfo;
	/**
	 * Zero-based index into the parent's power-supply array. The power commands send number+1, so
	 * index 0 goes out as 1.
	 */
	int number;
	
	ButtonGroup jFanSpeedButtomGroup = new ButtonGroup();
	/**
	 * Holds the Automatic and Manual radio buttons in the constructor, which makes the two choices
	 * mutually exclusive.
	 */
	ButtonGroup jFanSpeedModeRadioButtonGroup = new ButtonGroup();
	ButtonGroup jFanModeRadioMenuItemButtonGroup = new ButtonGroup();
	
	Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));//power on
	Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));//power off
	Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif")); // power failure
	Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon    = new ImageIcon(getClass().getResource("/images/x_red.gif"));
	Icon fanSpeed1Icon = new ImageIcon(getClass().getResource("/images/fanSpeed1.gif"));
	Icon fanSpeed2Icon = new ImageIcon(getClass().getResource("/images/fanSpeed2.gif"));
	Icon fanSpeed3Icon = new ImageIcon(getClass().getResource("/images/fanSpeed3.gif"));
	Icon fanSpeed4Icon = new ImageIcon(getClass().getResource("/images/fanSpeed4.gif"));

	/**
	 * The meters are first initialised with zero placeholders in the constructor. They are
	 * initialised again with real readings and limits on the first refresh.
	 */
	JFanPanel fan1Panel = new JFanPanel();
	JFanPanel fan2Panel = new JFanPanel();
	JTempPanel tempPanel = new JTempPanel();
	SliderObservable sliderObservable=null;
	
	JPanel jPowerPanel = new JPanel();
	JPanel jLeftPanel = new JPanel();
	JPanel jControlPanel = new JPanel();
	JPanel jStatusPanel = new JPanel();
	JPanel jFanPanel = new JPanel();
	JPanel jTemperaturePanel = new JPanel();
	
	JPanel jPowerControlPanel = new JPanel();
	JPanel jFanSpeedControlPanel = new JPanel();
	JLabel title1 = new JLabel(L.t("cmm.nodeStatus.power_supply.status"));
	JSeparator js1=new JSeparator();
	JLabel title2 = new JLabel(L.t("cmm.nodeStatus.power_supply.centralized_power_fan_speed_control"));
	JSeparator js2=new JSeparator();
	JLabel title3 = new JLabel(L.t("cmm.nodeStatus.power_supply.power_control"));
	JSeparator js3=new JSeparator();
	JLabel title4 = new JLabel(L.t("cmm.nodeStatus.power_supply.power_supply_temperature"));
	JSeparator js4=new JSeparator();
	JLabel title5 = new JLabel(L.t("cmm.nodeStatus.power_supply.power_supply_fan"));
	JSeparator js5=new JSeparator();
	
	JLabel jModelNameLabel = new JLabel();
	JLabel jModelNameStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.model_name"));
	
	JLabel jFirmwareVersionLabel = new JLabel();
	JLabel jFirmwareVersionStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.fw_version"));
	
	JLabel jFRUVersionStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.fru_version"));
	JLabel jFRUVersionLabel = new JLabel();
	
	JLabel jFan2SpeedLabel = new JLabel();
	JLabel jFan2StatusLabel = new JLabel();
	JLabel jFan2StatusStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.fan_2_status"));
	
	JLabel jFan1SpeedLabel = new JLabel();
	JLabel jFan1StatusLabel = new JLabel();
	JLabel jFan1StatusStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.fan_1_status"));
	
	JLabel jWattsLabel = new JLabel();
	JLabel jWattsStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.watts"));
	
	JLabel jPowerStatusLabel = new JLabel();
	JLabel jPowerStatusStringLabel = new JLabel(L.t("cmm.nodeStatus.power_supply.power_status"));
	JLabel jPowerStatusIcon = new JLabel();
	
	JLabel jACCurrentString = new JLabel(L.t("cmm.nodeStatus.power_supply.ac_rms_current"));
	JLabel jACCurrentLabel = new JLabel();
	
	JLabel jDCCurrentString = new JLabel(L.t("cmm.nodeStatus.power_supply.dc_current"));
	JLabel jDCCurrentLabel = new JLabel();
	
	JLabel jspeedLabel =new JLabel(L.t("cmm.nodeStatus.power_supply.speed_level"));
	JLabel jlabel2=new JLabel();
	JLabel jlabel3=new JLabel();
	
	JButton jPowerOffButton = new JButton(L.t("Power Off"));
	JButton jPowerOnButton = new JButton(L.t("Power On"));
	JButton jSpeed1Button = new JButton();
	JButton jSpeed2Button = new JButton();
	JButton jSpeed3Button = new JButton();
	JButton jSpeed4Button = new JButton();
	
	/**
	 * Created in the constructor with the items "1" to "10". Its zero-based selected index, not
	 * the item text, is what gets sent as the speed, so choosing "1" sends 0.
	 */
	JComboBox cb_fanSpeed;
	
	JRadioButton jFanAutomaticRadioButton = new JRadioButton(L.t("cmm.nodeStatus.power_supply.automatic"));
	JRadioButton jFanManualRadioButton = new JRadioButton(L.t("cmm.nodeStatus.power_supply.manual"));
	
	BorderLayout borderlayout1 = new BorderLayout();
	BorderLayout borderlayout2 = new BorderLayout();
	GridLayout gridlayout1 = new GridLayout(0, 1);
	public JSliderObserver jSlider1 = new JSliderObserver();

	/**
	 * Stays false until the first refresh has given the meters their real limits. Later refreshes
	 * only update the values, so the limits shown stay those of the first snapshot.
	 */
	boolean initSensors = false;
	
	/**
	 * parent must supply ipmiInterfaceConfig and a microbladeEntity whose power-supply array has
	 * an entry at number. Otherwise the field reads below throw.
	 */
	public PowerSupplyStatusPanel(CMMSessionPanel parent, int number)
	{
		super();
		// Sets five columns. Columns 0 and 4 are flexible margins between 20 and 200 px, column 2
		// is a gap of up to 80 px, and the left and power panels sit in columns 1 and 3.
		setLayout(new MigLayout("",
				"[20::200][][0:60:80][][20::200]","")
			);
		
		config = parent.ipmiInterfaceConfig;
		// An index outside the array throws ArrayIndexOutOfBoundsException here, before any layout
		// is built.
		powersupplyInfo = parent.microbladeEntity.getPowerSupplyInfos()[number];
		systemMiscInfo = parent.microbladeEntity.getSystemMiscInfo();
		
		this.number = number;
		
		title1.setForeground(Color.blue);
		title2.setForeground(Color.BLUE);
		title3.setForeground(Color.blue);
		title4.setForeground(Color.BLUE);
		title5.setForeground(Color.BLUE);
			
		/**
	 	 * define the layout of jStatusPanel
	 	 */
		jStatusPanel.setLayout(new MigLayout("", "", "0[]3[]5[]3[]3[]3[]3[]3[]3[]3[]3[]3[]5"));
		// Captions go in column 0 and values in column 1. Rows 3 to 5 put two components in one
		// cell, so the icon and its text flow side by side.
		jStatusPanel.add(title1, "cell 0 0");
		jStatusPanel.add(js1, "cell 0 1, span 3, growx");
		jStatusPanel.add(jModelNameStringLabel, "cell 0 2");
		jStatusPanel.add(jModelNameLabel, "cell 1 2");
		
		jStatusPanel.add(jPowerStatusStringLabel, "cell 0 3");
		jStatusPanel.add(jPowerStatusIcon, "cell 1 3");
		jStatusPanel.add(jPowerStatusLabel, "cell 1 3");

		jStatusPanel.add(jFan1StatusStringLabel , "cell 0 4"); // fan 1 status & speed
		jStatusPanel.add(jFan1StatusLabel, "cell 1 4");
		jStatusPanel.add(jFan1SpeedLabel, "cell 1 4");

		
		jStatusPanel.add(jFan2StatusStringLabel, "cell 0 5");
		jStatusPanel.add(jFan2StatusLabel, "cell 1 5");
		jStatusPanel.add(jFan2SpeedLabel, "cell 1 5");
		
		jStatusPanel.add(jWattsStringLabel, "cell 0 6");
		jStatusPanel.add(jWattsLabel, "cell 1 6");
		
		jStatusPanel.add(jDCCurrentString, "cell 0 7");
		jStatusPanel.add(jDCCurrentLabel, "cell 1 7");
		jStatusPanel.add(jACCurrentString, "cell 0 8");
		jStatusPanel.add(jACCurrentLabel, "cell 1 8");
	    jStatusPanel.add(jFirmwareVersionStringLabel, "cell 0 9");
		jStatusPanel.add(jFirmwareVersionLabel, "cell 1 9");
		
		jStatusPanel.add(jFRUVersionStringLabel, "cell 0 10");
		jStatusPanel.add(jFRUVersionLabel, "cell 1 10");
		
		// The ten strings fix the index range as 0 to 9. refresh relies on this when it selects
		// miscInfo.userFanSpeed.
		String numSpeed[]={"1","2","3","4","5","6","7","8","9","10"};
		cb_fanSpeed = new JComboBox(numSpeed);		
		/* add Listener for Updating the UI*/
		jFanAutomaticRadioButton.addActionListener(this);
		jFanManualRadioButton.addActionListener(this);
		cb_fanSpeed.addActionListener(this);
		
		jControlPanel.setLayout(new MigLayout("", "", "0[]3[]3[]3[]0")); 
		jspeedLabel.setForeground(Color.BLUE);
		jFanSpeedModeRadioButtonGroup.add(jFanAutomaticRadioButton);
		jFanSpeedModeRadioButtonGroup.add(jFanManualRadioButton);
		
		
		jControlPanel.add(title2,"cell 0 0, span 3");//the title
		jControlPanel.add(js2, "cell 0 1, span 3, growx");
		
		jControlPanel.add(jFanAutomaticRadioButton, "cell 0 2");
		jControlPanel.add(jFanManualRadioButton,"cell 0 3");
		jControlPanel.add(jspeedLabel,"cell 1 3");
		jControlPanel.add(cb_fanSpeed, "cell 2 3");			
		
		jTemperaturePanel.add(tempPanel);
		jFanPanel.add(fan1Panel);
		jFanPanel.add(fan2Panel);
		
		// Preferred sizes are set before init so the meters lay out at a fixed size.
		tempPanel.tempMeter.setPreferredSize(new Dimension(135, 31));
		fan1Panel.fanMeter.setPreferredSize(new Dimension(72, 72));
		fan2Panel.fanMeter.setPreferredSize(new Dimension(72, 72));
		fan1Panel.init(L.t("cmm.single.power.Fan1"), (byte)0, (byte)0, "","");
		fan2Panel.init(L.t("cmm.single.power.Fan2"), (byte)0, (byte)0, "","");
		tempPanel.init(L.t("cmm.single.power.Temperature"), (byte)0, (byte)0, "","");
		
		// The slider ticks every 1 and snaps to ticks. It shows localized Min and Max labels at
		// the values 1 and 4.
		jSlider1.setMajorTickSpacing(1);
		jSlider1.setPaintTicks(true);
		Hashtable labelTable = new Hashtable();
		labelTable.put(new Integer(1 ), new JLabel(L.t("cmm.single.power.Min")) );
		labelTable.put(new Integer(4), new JLabel(L.t("cmm.single.power.Max")) );
		jSlider1.setLabelTable(labelTable);
		jSlider1.setPaintLabels(true);
		
		jSlider1.setSnapToTicks(true);
		

		jPowerPanel.setLayout(new MigLayout("","","")); //define jPowerPanel's layout

		jPowerPanel.add(title4, "cell 0 4, span 2");// the title
		jPowerPanel.add(js4, "cell 0 5, span 3 , growx");
		jPowerPanel.add(jTemperaturePanel, "cell 1 6, span 2, align center");
		jPowerPanel.add(title5, "cell 0 8");
		jPowerPanel.add(js5, "cell 0 9, span 3 , growx");
		jPowerPanel.add(jFanPanel, "cell 1 10, span 2, align center");
		
		jPowerOffButton.setForeground(Color.red);
		jPowerOffButton.addActionListener(this);
		jPowerOnButton.addActionListener(this);
		
		jLeftPanel.setLayout(new MigLayout("", "", ""));
		jLeftPanel.add(jStatusPanel, "cell 0 0");
		jLeftPanel.add(jControlPanel, "cell 0 1");
		jPowerControlPanel.setLayout(new MigLayout("", "", ""));
		jPowerControlPanel.add(title3, "cell 0 0");
		jPowerControlPanel.add(js3, "cell 0 1, span 2, growx");
		jPowerControlPanel.add(jPowerOnButton, "cell 0 2");
		jPowerControlPanel.add(jPowerOffButton, "cell 1 2");
		jLeftPanel.add(jPowerControlPanel, "cell 0 2");
		
		// Places the left panel and the meter panel in the flexible columns defined above. The
		// margin and gap columns stay empty.
		add(jLeftPanel,"cell 1 0");
		add(jPowerPanel, "cell 3 0");
		// The first refresh runs on the constructing thread. It also sets initSensors, so later
		// refreshes skip meter initialisation.
		refresh( powersupplyInfo, systemMiscInfo );
	}
	
	/**
	 * Stores the new snapshots, then hands them to refresh on the event thread. The Runnable
	 * copies them into its own fields when it is created, so it draws the snapshot passed to this
	 * call even if update runs again before it executes.
	 */
	public void update( final PowerSupplyInfo powersupplyInfo, final SystemMiscInfo systemMiscInfo )
	{
		this.powersupplyInfo = powersupplyInfo; // for power/fan
		this.systemMiscInfo = systemMiscInfo;  // for fan mode/speed
		SwingUtilities.invokeLater(new Runnable()
		{
			private PowerSupplyInfo powerInfo = PowerSupplyStatusPanel.this.powersupplyInfo;
			private SystemMiscInfo  miscInfo  = PowerSupplyStatusPanel.this.systemMiscInfo;
 
			public void run()
			{
				try
				{
				  // A NullPointerException, for example from a null snapshot, is swallowed. The
				  // panel may then show a mix of old and new values.
				  refresh( powerInfo, miscInfo );
				}catch(NullPointerException nulle)
				{
				}
			}
		});
	}
	
	/**
	 * Must run on the event thread once the panel is shown. Power and text fields come first, and
	 * the fan controls and meters come inside the try block.
	 */
	private void refresh( PowerSupplyInfo powerInfo, SystemMiscInfo miscInfo )
	{
	 	if(powerInfo.powerStatus == (byte)POWER_OFF_STATUS)
		{
			jPowerStatusIcon.setIcon(this.powerOffIcon);
			jPowerStatusLabel.setText(L.t("cmm.nodeStatus.power_supply.power_off"));
		}else if(powerInfo.powerStatus == (byte)POWER_ON_STATUS)
		{
			jPowerStatusIcon.setIcon(this.powerOnIcon);
			jPowerStatusLabel.setText(L.t("cmm.nodeStatus.power_supply.power_on"));
		}else if(powerInfo.powerStatus == (byte)POWER_FAILURE_STATUS)
		{
			jPowerStatusIcon.setIcon(this.powerFailureIcon);
			jPowerStatusLabel.setText(L.t("cmm.nodeStatus.power_supply.power_failure"));
		}
		jModelNameLabel.setText(powerInfo.getModelName());
		jWattsLabel.setText(Integer.toString(powerInfo.getPSWatt()));
		// DC current shows as "N/A" unless it is positive, for example 12.5 becomes "12.5 A". AC
		// current is always shown, with "A" appended and no space.
		jDCCurrentLabel.setText(powerInfo.getDCOutputCurr()>0? powerInfo.getDCOutputCurr()+" A": "N/A");
		jACCurrentLabel.setText((Float.toString(powerInfo.getACRMSCur())) +"A");
		jFirmwareVersionLabel.setText(powerInfo.getfirmwareVer());
		jFRUVersionLabel.setText(Byte.toString(powerInfo.fruVer));
		
	    // Detaching the listeners matters most for the combo box. setSelectedIndex fires an action
	    // event, which would otherwise start a setFanSpeedIndex command.
	    jFanAutomaticRadioButton.removeActionListener(this);
		jFanManualRadioButton.removeActionListener(this);
		cb_fanSpeed.removeActionListener(this);
		// The finally block re-attaches the listeners even if a null snapshot or a bad index
		// throws partway through.
		try {
		// Mode 0 means automatic, so the speed choice is disabled. Any other value means manual.
		if(miscInfo.fanMode==0)
		{
			jFanAutomaticRadioButton.setSelected(true);
			cb_fanSpeed.setEnabled(false); 
			
		}
		else{
			jFanManualRadioButton.setSelected(true);
			cb_fanSpeed.setEnabled(true); 
			
		}
		// userFanSpeed is used directly as the index. A value outside 0 to 9 makes JComboBox throw
		// IllegalArgumentException, and the remaining fan and meter updates are skipped.
		cb_fanSpeed.setSelectedIndex(miscInfo.userFanSpeed);
		
		int fan1Speed 		= powerInfo.getFan1Speed();
		int fan1SpeedLimit 	= powerInfo.getFan1SpeedLimit();
		
		// A speed of 0 means no reading. A speed at or below the limit is abnormal. With a limit
		// of 2000, a speed of 2000 shows red Abnormal and 2001 shows green Normal.
		if( fan1Speed == 0 ){
			jFan1StatusLabel.setForeground(Color.BLACK);
			jFan1StatusLabel.setIcon(null);
			jFan1StatusLabel.setText("N/A");
		} else if( fan1Speed <= fan1SpeedLimit ){
			jFan1StatusLabel.setForeground(Color.RED);
			jFan1StatusLabel.setIcon(this.xRedIcon);
			jFan1StatusLabel.setText(L.t("cmm.single.power.Abnormal"));
		} else {
			jFan1StatusLabel.setForeground(Color.GREEN);
			jFan1StatusLabel.setIcon(this.okGreenIcon);
			jFan1StatusLabel.setText(L.t("cmm.single.power.Normal"));
		}
		
		int fan2Speed 		= powerInfo.getFan2Speed();
		int fan2SpeedLimit	= powerInfo.getFan2SpeedLimit();
		if( fan2Speed == 0 ){
			jFan2StatusLabel.setForeground(Color.BLACK);
			jFan2StatusLabel.setIcon(null);
			jFan2StatusLabel.setText("N/A");
		} else if( fan2Speed <= fan2SpeedLimit ){
			jFan2StatusLabel.setForeground(Color.RED);
			jFan2StatusLabel.setIcon(this.xRedIcon);
			jFan2StatusLabel.setText(L.t("cmm.single.power.Abnormal"));
		} else {
			jFan2StatusLabel.setForeground(Color.GREEN);
			jFan2StatusLabel.setIcon(this.okGreenIcon);
			jFan2StatusLabel.setText(L.t("cmm.single.power.Normal"));
		}
		
		// Multiplying before dividing keeps integer division from truncating small speeds to zero.
		// For example, 3000 rpm gives 3000*256/15000 = 51. The meter reads the byte as 0 to 255, so
		// full speed and above is capped at 255.
		byte fan1Level 	 =(byte) Math.min( fan1Speed      *  256/FAN_FULL_SPEED_RPM, 255 );
		// The limit uses the same scale as the speed. A limit of 1500 rpm becomes 1500*256/15000 =
		// 25, so the meter marks the limit on the same 0 to 255 range as the speed.
		byte fan1LimitLevel  =(byte) Math.min( fan1SpeedLimit *  256/FAN_FULL_SPEED_RPM, 255 );
		byte fan2Level 	 =(byte) Math.min( fan2Speed      *  256/FAN_FULL_SPEED_RPM, 255 );
		byte fan2LimitLevel  =(byte) Math.min( fan2SpeedLimit *  256/FAN_FULL_SPEED_RPM, 255 );
		
		// Temperature and its high limit are passed to the meter unscaled. They serve as both the
		// level and the displayed text.
		byte temp = powerInfo.temp;
		byte tempHLimit = powerInfo.tempHLimit;
		// Runs only on the first refresh. It replaces the constructor's zero placeholders with
		// real limits and labels.
		if ( initSensors == false )
		{
			fan1Panel.init( L.t("cmm.nodeStatus.power_supply.fan_1"), fan1Level, fan1LimitLevel, "" + fan1Speed, "" + fan1SpeedLimit); 
			fan2Panel.init( L.t("cmm.nodeStatus.power_supply.fan_2"), fan2Level, fan2LimitLevel, "" + fan2Speed, "" + fan2SpeedLimit); 
			tempPanel.init( L.t("cmm.nodeStatus.power_supply.temperature"), temp, tempHLimit, "" + temp, "" + tempHLimit );
			initSensors = true;
		}
		
		// A zero speed shows N/A on the meter, matching the N/A status label set above.
		if(fan1Speed==0)
		  fan1Panel.setNA();
		else
		  fan1Panel.updateValue( fan1Level, "" + fan1Speed );
		if(fan2Speed==0)
			fan2Panel.setNA();
	    else
		  fan2Panel.updateValue( fan2Level, "" + fan2Speed );
		
		// -1 is treated as "no reading" and shows N/A instead of a value.
		if(temp == -1)
			tempPanel.setNA();
		else
		  tempPanel.updateValue( temp, "" + temp);
		
		} finally {
	    jFanAutomaticRadioButton.addActionListener(this);
		jFanManualRadioButton.addActionListener(this);
		cb_fanSpeed.addActionListener(this);
		}
	}

	
	/**
	 * Runs on the event thread. Enabling or disabling the combo box happens at once, and every
	 * IPMI call goes to a new thread so network delays do not freeze the UI.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == jFanAutomaticRadioButton )
		{
			cb_fanSpeed.setEnabled(false);
			// true selects automatic mode, and false below selects manual.
			new Thread(){public void run(){setFanMode(true);}}.start();
		}
		else if( e.getSource() == this.jFanManualRadioButton )
		{
			cb_fanSpeed.setEnabled(true);
			new Thread(){public void run(){setFanMode(false);}}.start();
		}
		else if( e.getSource() == this.cb_fanSpeed )
		{	
			// The selected index is read when the thread runs. Its 0 to 9 value goes to the device
			// unchanged.
			new Thread(){public void run(){setFanSpeedIndex(cb_fanSpeed.getSelectedIndex());}}.start();
		}
		else if( e.getSource() == this.jPowerOffButton )
		{
			// The confirmation dialog is shown from the background thread. Any answer other than
			// Yes, including closing the dialog, cancels the power-off.
			new Thread()
			{
				public void run()
				{
					if(JOptionPane.showConfirmDialog( null,
							L.t("cmm.single.power.Are_you_sure_power_off"),
							"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
					{
						return;
					}
					powerOff();
				}
			}.start();
		}
		else if( e.getSource() == this.jPowerOnButton )
		{
			new Thread()
			{
				public void run()
				{
					if(JOptionPane.showConfirmDialog( null,
							L.t("cmm.single.power.Are_you_sure_power_on"),
							"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
					{
						return;
					}		
					powerOn();
				}
			}.start();
		}
	}

	/**
	 * Opens its own session for this one command. A null session controller skips the command
	 * silently. The inner finally closes the session even when setPowerStatus throws. An
	 * IPMIException from the command or from closing is shown in a dialog.
	 */
	private void powerOff() throws HeadlessException, HeadlessException {
		IPMIMicroBladeOEMCommand ipmiCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(config, ipmiCommand);
		if (sessionController != null) {
			try {
				try {
			    ipmiCommand.setPowerStatus(number+1, false);
				} finally {
				sessionController.closeSession();
				}
			} catch (IPMIException ipmie) {
				JOptionPane.showMessageDialog(null, ipmie.toString());
			}
		}
	}

	/**
	 * Follows the same session pattern as powerOff. On failure it shows a localized failure
	 * message first, then the exception text.
	 */
	private void powerOn() throws HeadlessException, HeadlessException {
		IPMIMicroBladeOEMCommand ipmiCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(config, ipmiCommand);
		if (sessionController != null) {
			try {
				try {
				ipmiCommand.setPowerStatus(number+1, true);
				} finally {
				sessionController.closeSession();
				}
			} catch (IPMIException ipmie) {
				JOptionPane.showMessageDialog(null, L.t("cmm.single.power.Power_on_failed"));
				JOptionPane.showMessageDialog(null, ipmie.toString());
			}
		}
	}
	
	/**
	 * true asks the device for automatic fan control and false for manual, as set by the
	 * radio-button handler.
	 */
	private void setFanMode( boolean mode )
	{
		IPMIMicroBladeOEMCommand ipmiCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiCommand);
		if (sessionController != null) 
		{
			try {
				try {
				ipmiCommand.setFanMode( mode );
				} finally {
				sessionController.closeSession();
				}
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(null, e.toString());
			}
		}
	}
	
	/* the combo box index is sent as the fan speed value */
	private void setFanSpeedIndex( int index )
	{
		// Uses the same per-call session pattern as the power methods. Here the combo index is
		// passed straight to setFanSpeed.
		IPMIMicroBladeOEMCommand ipmiCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiCommand);
		if (sessionController != null) {
			try {
				try {
				ipmiCommand.setFanSpeed(index);
				} finally {
				sessionController.closeSession();
				}
			} catch (IPMIException e) {
				JOptionPane.showMessageDialog(null, e.toString());
			}
		}
	}
	
	/**
	 * Read-only access: the power and mode controls are disabled and the speed chooser is hidden.
	 * refresh still changes only the combo's enabled state, not its visibility, so it stays
	 * hidden.
	 */
	public void setUserPrivilege() {
		 jPowerOffButton.setEnabled(false);
		 jPowerOnButton.setEnabled(false);
		 jFanAutomaticRadioButton.setEnabled(false);
		 jFanManualRadioButton.setEnabled(false);
		 jspeedLabel.setVisible(false);
		 cb_fanSpeed.setVisible(false);
	}
	
	/**
	 * Restores every control that setUserPrivilege disables or hides.
	 */
	public void setOperatorPrivilege() {
		 jPowerOffButton.setEnabled(true);
		 jPowerOnButton.setEnabled(true);
		 jFanAutomaticRadioButton.setEnabled(true);
		 jFanManualRadioButton.setEnabled(true);
		 jspeedLabel.setVisible(true);
		 cb_fanSpeed.setVisible(true);
	}
	
	/**
	 * Gives the same control access as the operator level.
	 */
	public void setAdministratorPrivilege() {
		 jPowerOffButton.setEnabled(true);
		 jPowerOnButton.setEnabled(true);
		 jFanAutomaticRadioButton.setEnabled(true);
		 jFanManualRadioButton.setEnabled(true);
		 jspeedLabel.setVisible(true);
		 cb_fanSpeed.setVisible(true);
	}
	
	
	/**
	 * Shows the panel alone in an 800 by 550 frame that exits the program when closed, using index
	 * 0 and a null parent.
	 */
	public static void main(String args[])
	{
		PowerSupplyStatusPanel panel = new PowerSupplyStatusPanel(null, 0);
		JFrame frame = new JFrame();
		frame.setContentPane(panel);
		
		frame.setSize(800, 550);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
