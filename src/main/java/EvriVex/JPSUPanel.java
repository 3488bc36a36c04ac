/*
 * Builds a panel with three tabs, each a JPMBusPanel labelled PMBus, FRU and BBP, and forwards
 * connection settings and refresh requests to all three. The constructor lays out the outer panel
 * before myInit creates the tabs, so setLANConfig and load depend on construction having finished
 * without an exception.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPSUPanel extends JPanel
{
	JPMBusPanel pmbusPanel;
	JPMBusPanel fruPanel;
	JPMBusPanel bbpPanel;
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	BorderLayout borderLayout2 = new BorderLayout();

	//Construct the panel
	public JPSUPanel()
	{
		try
		{
			// jbInit must run first so the tabbed pane already sits in jPanel1 when myInit adds
			// tabs; an exception in either is only printed, which can leave the sub-panels null.
			jbInit();
			myInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//Component initialization
	
	public void myInit()
	{
		pmbusPanel = new JPMBusPanel();
		fruPanel = new JPMBusPanel();
		bbpPanel = new JPMBusPanel();
		jTabbedPane1.add(pmbusPanel, "PMBus");
		jTabbedPane1.add(fruPanel, "FRU");
		jTabbedPane1.add(bbpPanel, "BBP");
	}
	
	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
	
		jPanel1.setLayout(borderLayout2);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
	}
	
	public void setLANConfig(CSession cs)
	{
		pmbusPanel.setLANConfig(cs.SIP, cs.userID, new String(cs.UserPassword), cs.MaxLevel[0], cs.isSMCRAKP);
		fruPanel.setLANConfig(cs.SIP, cs.userID, new String(cs.UserPassword), cs.MaxLevel[0], cs.isSMCRAKP);
		bbpPanel.setLANConfig(cs.SIP, cs.userID, new String(cs.UserPassword), cs.MaxLevel[0], cs.isSMCRAKP);
	}

	public void load(CSession session)
	{
		try
		{
			// PMBus and FRU always reload, while BBP reloads only when the GUID read from the
			// session address passes neither check; any exception skips the remaining steps.
			pmbusPanel.reload();
			fruPanel.reloadFRU();
			byte[] Guid = IPMIMessagingCommand.getSystemGUIDByIP(session.SIP);
			if(!IPMIMessagingCommand.isP8DTUGUID(Guid) && !IPMIMessagingCommand.isPOWER9GUID(Guid))
			{
				bbpPanel.reloadBBP();
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}	

}//end class
