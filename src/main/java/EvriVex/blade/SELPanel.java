/*
 * Event-log panel whose delete button follows the IPMI privilege level. preset stores the session
 * panel, then loads data on a background thread. closePanel closes that session, so preset must
 * come first.
 */
package EvriVex.blade;

import EvriVex.AbstractEventPanel;
import EvriVex.CMMSessionPanel;

import javax.swing.JLabel;

public class SELPanel extends AbstractEventPanel
{
	private CMMSessionPanel cmmsPanel;
	
	public SELPanel()
	{
		super.initComponents();
	}

	/**
	 * Only levels 3 and 4 enable deletion.
	 */
	public void setIPMIPrivilege(int priviledge){
		switch(priviledge)
		{
		case 4:
		case 3:
			super.setDeleteButtonEnable(true);
			break;
		default:
			super.setDeleteButtonEnable(false);
		}
	}

	public void present()
	{
	}

	public void preset(CMMSessionPanel cmmsPanel, JLabel messageBar)
	{
		this.cmmsPanel = cmmsPanel;
		super.setMessageBar(messageBar);
		super.setConfig(cmmsPanel.ipmiInterfaceConfig);
		Runnable sel = new Runnable(){
			public void run(){
				getHealthInfo();
			}
		};
		new Thread(sel).start();
	}

	public void closePanel()
	{
		cmmsPanel.closeCMM();
		cmmsPanel = null;
	}
}
