/*
 * Wraps one collapsed RAKP panel with an empty filler panel below it. init copies the session's
 * address, credentials, privilege and RAKP flag into a config and passes that config, the tab
 * listener and the message label to the RAKP panel. A tab change or refresh marks the toolbar
 * loading and locked, then asks the panel to reload. Unlike the device view, there is no polling.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIRAKPView extends JPanel implements ComboTabListener{
	
	private JPanel controlPanel = new JPanel();
	private JPanel expandPanel = new JPanel();

	private RAKPPanel rakpPanel = new RAKPPanel();
	
	private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
	
	private ComboTabListener comboTabListener;
	
	
	public IPMIRAKPView(ComboTabListener listener) {
		super();

		setLayout(new BorderLayout());

		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.add(rakpPanel);
		rakpPanel.setExpanded(false);
		
		comboTabListener = listener;
		
		add(controlPanel, BorderLayout.NORTH);
		// The empty filler takes the centre, so the RAKP panel stays at the top.
		add(expandPanel, BorderLayout.CENTER);

	}
	
	
	public void init(CSession session, JLabel label) {
		interfaceConfig.setIp(session.SIP);
		interfaceConfig.setUserName(session.userID);
		interfaceConfig.setPassword(new String(session.UserPassword));
		// As in the device view, only the first MaxLevel entry is used as the privilege.
		interfaceConfig.setPrivilege(session.MaxLevel[0]);
		interfaceConfig.setSmcRAKP(session.isSMCRAKP);
		
		rakpPanel.setIPMIConfig(interfaceConfig);
		rakpPanel.setTabListener(comboTabListener);
		rakpPanel.setBottomMessage(label);
	}

	@Override
	public void toolbarAction(int command) {
		if(command == ComboTab.TAB_CHANGE || command == ComboTab.BUTTON_REFRESH) {
			comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
			comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
			rakpPanel.reload();
		}
		
	}


}
