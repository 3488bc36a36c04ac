package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.L;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIMicroBladeOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Control part of one node's card in NodeStatusPanel. blade is the blade index 0..27 (A1..A14,
 * then B1..B14) and node the node index 0..3 on that blade; present tells whether the blade is
 * present and the node initialized when the card was built.
 * It shows the node's power, UID and state and sends its power and UID commands to the chassis,
 * each over a session of its own; the new state shows when the session next reads the chassis.
 * Users see the state only; operators and administrators get the controls.
 */
public class NodeControlPanel extends JPanel implements ActionListener
{
	NodeSensorInfo nodeSensorInfo;
	CMMSessionPanel cmm;
	int blade;
	int node;
	boolean present;

	Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));
	Icon uidLEDOnIcon = new ImageIcon(getClass().getResource("/images/uidLEDOn.gif"));
	Icon uidLEDOffIcon = new ImageIcon(getClass().getResource("/images/uidLEDOff.gif"));
	Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));

	JLabel title1 = new JLabel(L.t("cmm.nodeStatus.node.status"));
	JLabel title2 = new JLabel(L.t("cmm.nodeStatus.node.power_control"));
	JLabel title3 = new JLabel("UID");
	JLabel lbl_power = new JLabel(L.t("cmm.nodeStatus.power_supply.power_status"));
	JLabel lbl_uid = new JLabel("UID");
	JLabel lbl_state = new JLabel(L.t("cmm.nodeStatus.node.state"));
	JLabel lbl_bmcIP = new JLabel(L.t("cmm.nodeStatus.node.bmc_ip"));
	JLabel str_power = new JLabel();
	JLabel str_uid = new JLabel();
	JLabel str_state = new JLabel();
	JLabel str_bmcIP = new JLabel();

	JButton btn_powerOn = new JButton(L.t("Power On"));
	JButton btn_powerOff = new JButton(L.t("Power Off"));
	JButton btn_uidOn = new JButton(L.t("cmm.nodeStatus.switch.uid_on"));
	JButton btn_uidOff = new JButton(L.t("cmm.nodeStatus.switch.uid_off"));

	public NodeControlPanel(NodeSensorInfo nodeSensorInfo, CMMSessionPanel cmm, int blade, int node, boolean present)
	{
		this.nodeSensorInfo = nodeSensorInfo;
		this.cmm = cmm;
		this.blade = blade;
		this.node = node;
		this.present = present;

		setLayout(new MigLayout("", "[][]", "5[]5[]5"));
		title1.setForeground(Color.BLUE);
		title2.setForeground(Color.BLUE);
		title3.setForeground(Color.BLUE);
		btn_powerOff.setForeground(Color.red);

		add(title1, "cell 0 0");
		add(new JSeparator(), "cell 0 1, span 2, growx");
		add(lbl_power, "cell 0 2");
		add(str_power, "cell 1 2");
		add(lbl_uid, "cell 0 3");
		add(str_uid, "cell 1 3");
		add(lbl_state, "cell 0 4");
		add(str_state, "cell 1 4");
		add(lbl_bmcIP, "cell 0 5");
		add(str_bmcIP, "cell 1 5");

		add(title2, "cell 0 6");
		add(new JSeparator(), "cell 0 7, span 2, growx");
		add(btn_powerOn, "cell 0 8, growx");
		add(btn_powerOff, "cell 1 8, growx");
		add(title3, "cell 0 9");
		add(new JSeparator(), "cell 0 10, span 2, growx");
		add(btn_uidOn, "cell 0 11, growx");
		add(btn_uidOff, "cell 1 11, growx");

		btn_powerOn.addActionListener(this);
		btn_powerOff.addActionListener(this);
		btn_uidOn.addActionListener(this);
		btn_uidOff.addActionListener(this);

		// A node that is not there gets no controls; the privilege methods are not applied to it.
		btn_powerOn.setEnabled(present);
		btn_powerOff.setEnabled(present);
		btn_uidOn.setEnabled(present);
		btn_uidOff.setEnabled(present);

		refresh(nodeSensorInfo);
	}

	public void update(NodeSensorInfo nodeSensorInfo)
	{
		this.nodeSensorInfo = nodeSensorInfo;
		SwingUtilities.invokeLater(new Runnable()
		{
			// Taken now, so the queued refresh shows the info of this call.
			private NodeSensorInfo info = NodeControlPanel.this.nodeSensorInfo;

			public void run()
			{
				refresh(info);
			}
		});
	}

	private void refresh(NodeSensorInfo info)
	{
		if (!present)
		{
			str_power.setIcon(null);
			str_power.setText(L.t("cmm.blade.not_present"));
			return;
		}
		switch (info.getPowerStatus())
		{
		case 1:
			str_power.setIcon(powerOnIcon);
			str_power.setText(L.t("cmm.nodeStatus.icon.power_on"));
			break;
		case 2:
			str_power.setIcon(powerFailureIcon);
			str_power.setText(L.t("cmm.nodeStatus.icon.power_failure"));
			break;
		default:
			str_power.setIcon(powerOffIcon);
			str_power.setText(L.t("cmm.nodeStatus.icon.power_off"));
			break;
		}
		boolean lit = info.getUid() == 2;
		str_uid.setIcon(lit ? uidLEDOnIcon : uidLEDOffIcon);
		str_uid.setText(L.t(lit ? "cmm.nodeStatus.node.on" : "cmm.nodeStatus.node.off"));
		// Bit 0 is dropped, as the node map does.
		int state = info.error() >> 1;
		String[] states = { "cmm.nodeStatus.node.normal", "cmm.nodeStatus.node.warning", "cmm.nodeStatus.node.error",
				"cmm.nodeStatus.icon.flashing" };
		str_state.setIcon(state == NodeStatusPanel.NODE_STATE_NORMAL ? okGreenIcon : xRedIcon);
		str_state.setText(state >= 0 && state < states.length ? L.t(states[state]) : String.valueOf(state));
		str_bmcIP.setText(info.getBMCIP());
	}

	public void actionPerformed(ActionEvent e)
	{
		final Object source = e.getSource();
		new Thread()
		{
			public void run()
			{
				if (source == btn_powerOn || source == btn_powerOff)
				{
					boolean on = source == btn_powerOn;
					// Sent only on an explicit Yes.
					if (JOptionPane.showConfirmDialog(null,
							L.t(on ? "cmm.single.power.Are_you_sure_power_on" : "cmm.single.power.Are_you_sure_power_off"),
							"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
					send(true, on, L.t(on ? "cmm.single.power.Power_on_failed" : "cmm.single.power.Power_off_failed"));
				}
				else
					send(false, source == btn_uidOn, L.t("cmm.nodeStatus.set_uid_led_fail"));
			}
		}.start();
	}

	/**
	 * Sends the node's power (power true) or UID command over a session of its own; a refusal or
	 * no answer shows the failure message. Without a session nothing is sent.
	 */
	private void send(boolean power, boolean on, String failure)
	{
		IPMIMicroBladeOEMCommand command = new IPMIMicroBladeOEMCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(cmm.ipmiInterfaceConfig, command);
		if (session == null)
			return;
		try
		{
			if (power)
				command.setNodePower(blade, node, on);
			else
				command.setNodeUID(blade, node, on);
		} catch (IPMIException ex)
		{
			JOptionPane.showMessageDialog(null, failure, "Error", JOptionPane.ERROR_MESSAGE);
		} finally
		{
			session.closeSession();
		}
	}

	public void setUserPrivilege()
	{
		btn_powerOn.setEnabled(false);
		btn_powerOff.setEnabled(false);
		btn_uidOn.setEnabled(false);
		btn_uidOff.setEnabled(false);
	}

	public void setOperatorPrivilege()
	{
		btn_powerOn.setEnabled(true);
		btn_powerOff.setEnabled(true);
		btn_uidOn.setEnabled(true);
		btn_uidOff.setEnabled(true);
	}

	/**
	 * Administrators get the same controls as operators.
	 */
	public void setAdministratorPrivilege()
	{
		setOperatorPrivilege();
	}
}
