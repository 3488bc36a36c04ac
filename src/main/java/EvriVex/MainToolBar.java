/*
 * Builds the main window's toolbar of fixed-size icon buttons and forwards their clicks to the
 * application's singleton window through small adapter classes, one per button. The toolbar also
 * listens for traps: each received trap makes the trap button show a received count, and clicking
 * it opens a looping quick-trap dialog that can open, clear, refresh or configure the trap view.
 * Other code drives button state through the enable, disable and select methods. The narrow and
 * wide methods share saved divider and width fields, so wide only restores correctly after narrow
 * has run.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;

import com.supermicro.ipmi.trap.TrapReceiverListener;
import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class MainToolBar
    extends JToolBar implements TrapReceiverListener
{
	/**
	 * Built once and reused by every opening of the quick trap dialog, so each opening refills it
	 * rather than creating a new panel.
	 */
	QuickTrapPanel quickTrapPanel = new QuickTrapPanel();
	 
	 
  Icon toolbarNewDeviceIcon = new ImageIcon(getClass().getResource("/images/toolbar_new_device.gif"));
  Icon toolbarNewGroupIcon = new ImageIcon(getClass().getResource("/images/toolbar_new_group.gif"));
  Icon toolbarSaveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
  Icon toolbarDiscoverIcon = new ImageIcon(getClass().getResource("/images/toolbar_discover.gif"));
  Icon toolbarServerManagementIcon = new ImageIcon(getClass().getResource("/images/toolbar_server_management.gif"));
  Icon toolbarGroupManagementIcon = new ImageIcon(getClass().getResource("/images/toolbar_group_management.gif"));
  
  
  Icon toolbarCloseSessionIcon = new ImageIcon(getClass().getResource("/images/toolbar_close_session.gif"));
  Icon toolbarWindowNarrowIcon = new ImageIcon(getClass().getResource("/images/toolbar_window_narrow.gif"));
  Icon toolbarWindowWideIcon = new ImageIcon(getClass().getResource("/images/toolbar_window_wide.gif"));
  Icon toolbarAboutIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));
  Icon toolbarTrapAniIcon = new ImageIcon(getClass().getResource("/images/Trap-ani.gif"));
  Icon toolbarTrapIcon = new ImageIcon(getClass().getResource("/images/Trap.gif"));
  Icon toolbarTrapReceiverIcon = new ImageIcon(getClass().getResource("/images/Middle.gif"));
  Icon toolbarTrapEmptyIcon = new ImageIcon(getClass().getResource("/images/Trap-empty.gif"));
  Icon toolbarTrapStartIcon = new ImageIcon(getClass().getResource("/images/Trap-start.gif"));
  Icon toolbarTrapStopIcon = new ImageIcon(getClass().getResource("/images/Trap-stop.gif"));
  
  Icon toolbarHelpIcon = new ImageIcon(getClass().getResource("/images/help.gif"));
  
  /**
   * Buttons are sized to 30 by 30 in jbInit. The trap button is the exception: it widens to 150
   * while it shows trap text.
   */
  JButton jNewDeviceButton = new JButton();

  JButton jSaveButton = new JButton();

  JButton jDiscoverButton = new JButton();

  JToggleButton jServerManagementButton = new JToggleButton();

  JToggleButton jGroupManagementButton = new JToggleButton();

  JButton jCloseSessionButton = new JButton();

  JToggleButton jWindowNarrowButton = new JToggleButton();

  JButton jWindowWideButton = new JButton();

  JButton jHelpButton = new JButton();

  /**
   * Divider position and window width saved by narrow() and restored by wide(). Until narrow()
   * runs, widthOfIPMIView keeps Java's default of 0.
   */
  int currentDivideLocation = 0;
  int narrowWidthOfIPMIView = 300;
  int widthOfIPMIView;

  JButton jAboutButton = new JButton();
  JButton jGotTrapButton = new JButton();

   
  /**
   * Only this constructor calls jbInit, so the other constructors produce an empty toolbar with no
   * buttons or listeners.
   */
  public MainToolBar()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // A failure while building the buttons is printed but not thrown, so the toolbar may be left
      // partly filled.
      e.printStackTrace();
    }
  }

  public MainToolBar(int orientation)
  {
    super(orientation);
  }

  public MainToolBar(String name)
  {
    super(name);
  }

  public MainToolBar(String name,
                     int orientation)
  {
    super(name, orientation);
  }

  /**
   * Configures each button's size, tooltip, icon and adapter, then adds them in display order with
   * separators between the groups.
   */
  private void jbInit() throws Exception
  {
    jNewDeviceButton.setPreferredSize(new Dimension(30, 30));
    jNewDeviceButton.setMaximumSize(new Dimension(30, 30));
    jNewDeviceButton.setToolTipText(L.t("toolbar.add_a_new_system"));
    jNewDeviceButton.setIcon(toolbarNewDeviceIcon);
    jNewDeviceButton.addActionListener(new MainToolBar_jNewDeviceButton_actionAdapter(this));
    jSaveButton.setMaximumSize(new Dimension(30, 30));
    jSaveButton.setPreferredSize(new Dimension(30, 30));
    jSaveButton.setToolTipText(L.t("toolbar.save_configuration"));
    jSaveButton.setIcon(toolbarSaveIcon);
    jSaveButton.addActionListener(new MainToolBar_jSaveButton_actionAdapter(this));
    jDiscoverButton.setMaximumSize(new Dimension(30, 30));
    jDiscoverButton.setPreferredSize(new Dimension(30, 30));
    jDiscoverButton.setToolTipText(L.t("toolbar.discover_IPMI_device"));
    jDiscoverButton.setIcon(toolbarDiscoverIcon);
    jDiscoverButton.addActionListener(new MainToolBar_jDiscoverButton_actionAdapter(this));
    jServerManagementButton.setMaximumSize(new Dimension(30, 30));
    jServerManagementButton.setPreferredSize(new Dimension(30, 30));
    jServerManagementButton.setToolTipText(L.t("toolbar.server_management"));
    jServerManagementButton.setIcon(toolbarServerManagementIcon);
    jServerManagementButton.addActionListener(new MainToolBar_jServerManagementButton_actionAdapter(this));
    jGroupManagementButton.setMaximumSize(new Dimension(30, 30));
    jGroupManagementButton.setPreferredSize(new Dimension(30, 30));
    jGroupManagementButton.setToolTipText(L.t("toolbar.group_management"));
    jGroupManagementButton.setIcon(toolbarGroupManagementIcon);
    jGroupManagementButton.addActionListener(new MainToolBar_jGroupManagementButton_actionAdapter(this));
    jCloseSessionButton.setMaximumSize(new Dimension(30, 30));
    jCloseSessionButton.setPreferredSize(new Dimension(30, 30));
    jCloseSessionButton.setToolTipText(L.t("toolbar.close_current_session"));
    jCloseSessionButton.setIcon(toolbarCloseSessionIcon);
    jCloseSessionButton.addActionListener(new MainToolBar_jCloseSessionButton_actionAdapter(this));

    jWindowNarrowButton.setMaximumSize(new Dimension(30, 30));
    jWindowNarrowButton.setPreferredSize(new Dimension(30, 30));
    jWindowNarrowButton.setToolTipText("adjust window ");
    jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);
    jWindowNarrowButton.addActionListener(new
        MainToolBar_jWindowNarrowButton_actionAdapter(this));
    jWindowWideButton.setIcon(toolbarWindowWideIcon);
    jAboutButton.setMaximumSize(new Dimension(30, 30));
    jAboutButton.setPreferredSize(new Dimension(30, 30));
    jAboutButton.setToolTipText(L.t("toolbar.About"));
    jAboutButton.setIcon(toolbarAboutIcon);
    jAboutButton.addActionListener(new MainToolBar_jAboutButton_actionAdapter(this));
    jGotTrapButton.setMaximumSize(new Dimension(30, 30));
    jGotTrapButton.setPreferredSize(new Dimension(30, 30));
    jGotTrapButton.setToolTipText(L.t("toolbar.Show_Trap_Info"));
    // The trap button starts with the empty-trap icon. Its pressed, rollover and selected icons
    // are cleared here; action() and setTrapButtonStatus() later give every state the same icon.
    jGotTrapButton.setDisabledIcon(toolbarTrapAniIcon);
    jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
    jGotTrapButton.setIcon(toolbarTrapEmptyIcon);
    jGotTrapButton.setMnemonic('0');
    jGotTrapButton.setPressedIcon(null);
    jGotTrapButton.setRolloverIcon(null);
    jGotTrapButton.setRolloverSelectedIcon(null);
    jGotTrapButton.setSelectedIcon(null);
    jGotTrapButton.addActionListener(new MainToolBar_jGotTrapButton_actionAdapter(this));
    jHelpButton.setPreferredSize(new Dimension(30, 30));
    jHelpButton.setMaximumSize(new Dimension(30, 30));
    jHelpButton.setToolTipText(L.t("toolbar.help"));
    jHelpButton.setIcon(toolbarHelpIcon);
    // Add order sets left-to-right position. The narrow-window and help buttons are configured
    // above but not added here.
    this.add(jNewDeviceButton);
    this.add(jSaveButton);
    this.addSeparator();
    this.add(jDiscoverButton);
    this.addSeparator();
    this.add(jServerManagementButton);
    this.add(jGroupManagementButton);
    this.addSeparator();
    this.add(jCloseSessionButton);    
    this.addSeparator();    
    this.add(jGotTrapButton);
    

    this.addSeparator();

    this.add(jAboutButton);


    if (EvriVex_2.inspur || EvriVex_2.lenovo) {

    } else {
      if (EvriVex_2.boxx) {
      } //end boxx
    }
  } //end jbinit()

  /**
   * Starting state: nothing to save and no session to close, with server mode shown as selected.
   */
  public void initialButtonsStatus()
  {
    jNewDeviceButton.setEnabled(true);

    jSaveButton.setEnabled(false);

    jDiscoverButton.setEnabled(true);

    jCloseSessionButton.setEnabled(false);

    jServerManagementButton.setSelected(true);
  }

  public void initJavaHelp(JavaHelpWrapper jhw)
  {
    // Resets the buttons before registering the help ID for the whole toolbar.
    initialButtonsStatus();
    jhw.enableHelpKey(this, "system.management.toolbar");
    jhw.setHelpIDString(this, "system.management.toolbar");
  }

  public void enableSaveButton()
  {
    jSaveButton.setEnabled(true);
  }

  public void disableSaveButton()
  {
    jSaveButton.setEnabled(false);
  }

  public void enableServerManagementButton()
  {
    jServerManagementButton.setEnabled(true);
  }

  public void disableServerManagementButton()
  {
    jServerManagementButton.setEnabled(false);
  }

  public void enableGroupManagementButton()
  {
    jGroupManagementButton.setEnabled(true);
  }

  public void disableGroupManagementButton()
  {
    jGroupManagementButton.setEnabled(false);
  }

  public void enableCloseSessionButton()
  {
    jCloseSessionButton.setEnabled(true);
  }

  public void disableCloseSessionButton()
  {
    jCloseSessionButton.setEnabled(false);
  }

  /**
   * Blocks the calling thread for about 1.2 seconds (4 cycles of two 150 ms sleeps) and ends with
   * the server button deselected. An interrupt is swallowed and the loop continues.
   */
  public void flashSelectedServerMode()
  {
    for (int i = 0 ; i < 4 ; i++)
    {
      jServerManagementButton.setSelected(true);
      try
      {
        Thread.sleep(150);
      }
      catch (InterruptedException ex)
      {
      }
      jServerManagementButton.setSelected(false);
      try
      {
        Thread.sleep(150);
      }
      catch (InterruptedException ex1)
      {
      }
    }
  }

  /**
   * The toggle's selected state picks the mode. The icon is then swapped to show the mode the next
   * click will switch to.
   */
  public void jWindowNarrowButton_actionPerformed(ActionEvent e)
  {

    if (jWindowNarrowButton.isSelected())
    {
      narrow();
      jWindowNarrowButton.setIcon(toolbarWindowWideIcon);
    }
    else
    {
      wide();
      jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);
    }
  }

  /**
   * Saves the current divider and window width, then shrinks the window to the divider position
   * plus 10 pixels so mostly the left pane remains. For example, a divider at 300 in a 1000-wide
   * window gives a 310-wide window.
   */
  public void narrow()
  {
    currentDivideLocation = EvriVex_2.getInstance().jSplitPane1.
                            getDividerLocation();
    widthOfIPMIView = EvriVex_2.getInstance().getWidth();

    EvriVex_2.getInstance().jSplitPane1.getMaximumDividerLocation();
    narrowWidthOfIPMIView = EvriVex_2.getInstance().jSplitPane1.
                            getDividerLocation();

    EvriVex_2.getInstance().setSize(narrowWidthOfIPMIView + 10,
                                       EvriVex_2.getInstance().getHeight());
    EvriVex_2.getInstance().invalidate();
  }

  /**
   * Restores the divider and width saved by narrow(). Continuing the example, the window returns
   * to 1000 wide with the divider at 300.
   */
  public void wide()
  {
    narrowWidthOfIPMIView = EvriVex_2.getInstance().getWidth();
    EvriVex_2.getInstance().jSplitPane1.setDividerLocation(currentDivideLocation);
    EvriVex_2.getInstance().setSize(widthOfIPMIView,
                                       EvriVex_2.getInstance().getHeight());
    EvriVex_2.getInstance().invalidate();
  }

  /**
   * Clicking a selected toggle button deselects it, so the selection is forced back on to keep
   * server mode shown as active.
   */
  public void jServerManagementButton_actionPerformed(ActionEvent e)
  {

    EvriVex_2.getInstance().normalMenuItemActionPerformed(null);
    if (!jServerManagementButton.isSelected())
    {
      jServerManagementButton.setSelected(true);
    }
  }

  public void jGroupManagementButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().groupMenuItemActionPerformed(null);
    if (!jGroupManagementButton.isSelected())
    {
      jGroupManagementButton.setSelected(true);
    }
  }

  /**
   * The two mode toggles share no button group, so these methods keep exactly one of them selected
   * by setting both.
   */
  public void selectServer()
  {
    jServerManagementButton.setSelected(true);
    jGroupManagementButton.setSelected(false);
  }

  public void selectGroup()
  {
    jServerManagementButton.setSelected(false);
    jGroupManagementButton.setSelected(true);
  }

  public void jDiscoverButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().discoverMenuItemActionPerformed(null);
  }

  public void jNewDeviceButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().jMiListNewActionPerformed(null);
  }

  public void jSaveButton_actionPerformed(ActionEvent e)
  {
    // The button stays disabled until enableSaveButton() is called again after a later change.
    EvriVex_2.getInstance().saveMenuItemActionPerformed(null);
    jSaveButton.setEnabled(false);
  }

  public void jCloseSessionButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().sessionCloseActionPerformed(null);
  }
  public void jAboutButton_actionPerformed(ActionEvent e)
  {
    EvriVex_2.getInstance().aboutMenuItemActionPerformed(null);
  }
  /**
   * Listener callback for each received trap. It reads the trap count from the trap view
   * controller: a count of 1 shows the single-trap text, more than 1 shows the count, and 0
   * changes nothing.
   */
  public void action(BaseTrap traps)	
  {
  		
  		if(EvriVex_2.getInstance().trapView.frame.trapViewController.getTrapCollectorSize()==1)
		{
			jGotTrapButton.setVisible(true);
			jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);			
			jGotTrapButton.setIcon(toolbarTrapAniIcon);			
			jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
			jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
			// Widened from 30 to 150 so the text fits beside the icon. clearTrapButton() shrinks
			// it back.
			jGotTrapButton.setMaximumSize(new Dimension(150, 30));
		    jGotTrapButton.setPreferredSize(new Dimension(150, 30)); 			
			jGotTrapButton.setText(L.t("toolbar.A_Trap_Received"));
			// Only type 0 traps are cast to SNMPv1Trap to read a time for the tooltip. Other types
			// keep the previous tooltip.
			if(traps.getTrapType()==0)
				jGotTrapButton.setToolTipText(L.t("toolbar.Trap_Time")+" :"+ ((SNMPv1Trap)traps).getTime());
		}
  		else if(EvriVex_2.getInstance().trapView.frame.trapViewController.getTrapCollectorSize()>1)
		{
			jGotTrapButton.setVisible(true);
			jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setIcon(toolbarTrapAniIcon);
			jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
			jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
			jGotTrapButton.setMaximumSize(new Dimension(150, 30));
			jGotTrapButton.setPreferredSize(new Dimension(150, 30));
			// The count is read again for the label, so traps added between the two reads are
			// reflected. For example, 3 collected traps give the translated text followed by "
			// (3)".
			jGotTrapButton.setText(L.t("toolbar.Traps_Received")+" ("+EvriVex_2.getInstance().trapView.frame.trapViewController.getTrapCollectorSize()+")");
			if(traps.getTrapType()==0)
				jGotTrapButton.setToolTipText(L.t("toolbar.Last_Trap_Time_Stamp")+":"+ ((SNMPv1Trap)traps).getTime());
		}	

  }

	/**
	 * Opens the quick trap dialog. The panel is filled on the event thread once the dialog
	 * appears.
	 */
	public void jGotTrapButton_actionPerformed(ActionEvent e)
	{
			
			quickTrapPanel.initialTable();
			SwingUtilities.invokeLater( () -> quickTrapPanel.addContent());
			
    // The quick trap panel is the dialog's only message body.
    Object[] message = new Object[1];
     message[0]=quickTrapPanel;

    // The dialog returns the index of the chosen button in this array: 0 open, 1 clear, 2 refresh,
    // 3 settings, 4 close.
    Object[] options={ quickTrapPanel.openButton,quickTrapPanel.clearButton,
    				   quickTrapPanel.refreshButton,quickTrapPanel.settingButton,
    				   quickTrapPanel.closeButton };

    
    boolean finish=true;
    // The dialog is shown again after every choice until a branch sets finish to false, so refresh
    // and settings return to the same dialog.
    while(finish)
    {

      int choice = JOptionPane.showOptionDialog(
          EvriVex_2.getInstance(),
          message,
          L.t("toolbar.Traps"),
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.INFORMATION_MESSAGE,
          null,
          options,
          null);
			switch(choice)
			{
				// -1 is returned when the dialog is closed without choosing a button.
				case -1:
					finish=false;
					break;
				case 0:
					EvriVex_2.getInstance().trapView.frame.setVisible(true);
					finish=false;
					break;
				case 1:
					// With no collected traps there is nothing to clear, so only a message is
					// shown and the dialog reopens.
					if(EvriVex_2.getInstance().trapView.frame.trapViewController.getTrapCollectorSize() == 0)
					{
						JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("toolbar.No_trap_to_be_cleared"));
					}
					else
					{
					  int confirm = JOptionPane.showConfirmDialog(
					  				EvriVex_2.getInstance(),
					  				L.t("toolbar.Are_you_sure_to_clear_traps") + " ?",
					  				L.t("toolbar.Confirm"),
					  				JOptionPane.YES_NO_OPTION );
						// 0 is the YES answer of the confirm dialog. A NO leaves the traps in
						// place and reopens the quick dialog.
						if( confirm == 0 )
						{
							EvriVex_2.getInstance().trapView.frame.clearJTable();
							JOptionPane.showMessageDialog(EvriVex_2.getInstance(),L.t("toolbar.trap_cleared"));
							// The receiver-state icon is restored first. clearTrapButton() then
							// removes the text and returns the button to 30 by 30.
							setTrapButtonStatus();
							clearTrapButton();
							finish=false;
						}
					}
					break;
					
				// Decodes the SNMPv3 traps again before refilling the panel, so the reopened
				// dialog shows the new result.
				case 2: EvriVex_2.getInstance().trapView.frame.trapViewController.decodeSNMPv3Trap(false);
						quickTrapPanel.initialTable();
						quickTrapPanel.addContent();
				   	break;
				case 3:
					{
					finish = true;
						// The settings dialog returns 0 for Confirm, 1 for Close, and -1 when it
						// is dismissed.
						final String[] options2=
						{
							L.t("toolbar.Confirm"),
							L.t("toolbar.Close")													
						};
						final int choice2 = 
						JOptionPane.showOptionDialog(
								EvriVex_2.getInstance(),
								EvriVex_2.getInstance().trapView.frame.getUserTableView(),
								L.t("toolbar.SNMPV3_Trap_User_Table"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.PLAIN_MESSAGE,
								null,
								options2,
								null);
						// The result is handled on the calling thread. Confirm (0) saves the
						// users, decodes again and refills the panel. Any other answer, including
						// dismissing the dialog, reloads the table and drops the edits.
						{
							switch (choice2)
							{								
								case 0:												
									EvriVex_2.getInstance().trapView.frame.getUserTableView().save();									
									EvriVex_2.getInstance().trapView.frame.trapViewController.decodeSNMPv3Trap(false);
									quickTrapPanel.initialTable();
									quickTrapPanel.addContent();
								break;
								default:
									EvriVex_2.getInstance().trapView.frame.getUserTableView().load();
								break;
							}					
						}
					}
					break;
				case 4:
					finish=false;
					break;
			}//end switch
    }//end finish
  }//end quick trap viewer

  /**
   * Sets every icon state to the same start or stop image, so hovering or pressing does not change
   * how the button looks.
   */
  public void setTrapButtonStatus(boolean isStart)
  {
	  
	  if(isStart)
	  {
		  jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStartIcon);
		  jGotTrapButton.setIcon(toolbarTrapStartIcon);
		  jGotTrapButton.setPressedIcon(toolbarTrapStartIcon);
		  jGotTrapButton.setRolloverIcon(toolbarTrapStartIcon);
		  jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStartIcon);
		  jGotTrapButton.setSelectedIcon(toolbarTrapStartIcon);

	  }
		else	  
		{
			jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStopIcon);
			jGotTrapButton.setIcon(toolbarTrapStopIcon);
			jGotTrapButton.setPressedIcon(toolbarTrapStopIcon);
			jGotTrapButton.setRolloverIcon(toolbarTrapStopIcon);
			jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStopIcon);
			jGotTrapButton.setSelectedIcon(toolbarTrapStopIcon);
		}
  }
  
  /**
   * Chooses the icon from whether the trap view reports its receiver as started.
   */
  public void setTrapButtonStatus()
  {
  	if(EvriVex_2.getInstance().trapView.frame.isReceiverStart())
    	setTrapButtonStatus(true);
    else
    	setTrapButtonStatus(false);
  }
  /**
   * Reverses the layout changes made by action() and restores the default tooltip. The icon is
   * left as it is.
   */
  public void clearTrapButton()
  {
	  jGotTrapButton.setText("");
	  
	  
	  jGotTrapButton.setToolTipText(L.t("toolbar.Show_Trap_Info"));
	
	  jGotTrapButton.setMaximumSize(new Dimension(30, 30));
	  jGotTrapButton.setPreferredSize(new Dimension(30, 30));
  }
}

/**
 * Each adapter below holds the toolbar and forwards the button's action event to its matching
 * handler method.
 */
class MainToolBar_jNewDeviceButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jNewDeviceButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jNewDeviceButton_actionPerformed(e);
  }
}

class MainToolBar_jSaveButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jSaveButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jSaveButton_actionPerformed(e);
  }
}

class MainToolBar_jDiscoverButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jDiscoverButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jDiscoverButton_actionPerformed(e);
  }
}

class MainToolBar_jServerManagementButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jServerManagementButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jServerManagementButton_actionPerformed(e);
  }
}

class MainToolBar_jGroupManagementButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jGroupManagementButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jGroupManagementButton_actionPerformed(e);
  }
}

class MainToolBar_jCloseSessionButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jCloseSessionButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jCloseSessionButton_actionPerformed(e);
  }
}

class MainToolBar_jWindowNarrowButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jWindowNarrowButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jWindowNarrowButton_actionPerformed(e);
  }
}

class MainToolBar_jAboutButton_actionAdapter
    implements java.awt.event.ActionListener
{
  MainToolBar adaptee;

  MainToolBar_jAboutButton_actionAdapter(MainToolBar adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jAboutButton_actionPerformed(e);
  }
}
/**
 * Forwards trap button clicks to the quick trap dialog loop.
 */
class MainToolBar_jGotTrapButton_actionAdapter implements java.awt.event.ActionListener {
	MainToolBar adaptee;

	MainToolBar_jGotTrapButton_actionAdapter(MainToolBar adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jGotTrapButton_actionPerformed(e);
	}
}
