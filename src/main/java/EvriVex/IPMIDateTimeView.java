/*
 * A Swing view that holds one date/time panel and gives it IPMI connection settings copied from a
 * session. It passes toolbar actions to that panel. Changing tabs or refreshing reloads the panel,
 * leaving the tab stops it, and saving writes.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDateTimeView extends JPanel implements ComboTabListener
{
	private JPanel controlPanel=new JPanel();
	private JPanel expandPanel=new JPanel();
	/**
	 * The panel is built with this view as its listener. The constructor then also gives it the
	 * caller's listener as its tab listener.
	 */
	private DateTimePanel dateTimePanel=new DateTimePanel(this);
	private IPMIInterfaceConfig interfaceConfig=new IPMIInterfaceConfig();
			
	public IPMIDateTimeView(ComboTabListener listener)
	{
		setLayout(new BorderLayout());
		
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.add(dateTimePanel);
		
		dateTimePanel.setExpanded(false);
		dateTimePanel.setTabListener(listener);
		
		add(controlPanel,BorderLayout.NORTH);
		add(expandPanel,BorderLayout.CENTER);
	}

	public void init(CSession cSession,JLabel xMessage)
	{
		interfaceConfig.setIp(cSession.SIP);
		interfaceConfig.setUserName(cSession.userID);
		interfaceConfig.setPassword(new String(cSession.UserPassword));
		// Only the first MaxLevel entry becomes the privilege.
		interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
		interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);

	  	dateTimePanel.setIPMIConfig(interfaceConfig);
		dateTimePanel.setLayoutSettings(xMessage);
	}
	
	/**
	 * Makes the same stop call as leaving the tab, for callers that don't go through the toolbar.
	 */
	public void stopTimer()
	{
		dateTimePanel.stop();
	}

	@Override
	public void toolbarAction(int actionType) 
	{
		// Any action type not matched below is ignored.
		if((actionType==ComboTab.TAB_CHANGE)||(actionType==ComboTab.BUTTON_REFRESH))
		{
			dateTimePanel.refresh();
		}
		else if((actionType==ComboTab.TAB_LEAVE))
		{
			dateTimePanel.stop();
		}
		else if((actionType==ComboTab.BUTTON_SAVE))
		{
			dateTimePanel.save();
		}
	}

}
