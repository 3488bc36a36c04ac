/*
 * Builds the CMM status screen. The top strip holds a front-view node selector with a pop-out
 * button, a rear-view power-supply selector and a summary button. Below it sits a CardLayout deck
 * with a summary card and one card per node, power supply and fan, plus cards for present switches
 * and CMMs. The constructor only sets the layout and font; preset must run once, with the session
 * panel, before update or the privilege methods, because it creates the per-device panels they
 * index into. As an Observer, update refreshes every child panel from the session's shared
 * microbladeEntity and recounts live devices for the summary card.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.EvriVex_2;
import EvriVex.L;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;
import com.supermicro.ipmi.microblade.NodeStatusInfo;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.RedundantCMMInfo;
import com.supermicro.ipmi.microblade.SwitchInfo;
import com.supermicro.ipmi.microblade.SystemMiscInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class  NodeStatusPanel  extends CMMUIPanel   implements ActionListener,  Observer {

	
	JPanel summaryPanel = new JPanel();
	JPanel individualPanel = new JPanel();
	
	NodeSelectPanel nodeselectPanel = null;
	PowerSupplySelectPanel powersupplyselectPanel = null;
	CardLayout cardlayout = new CardLayout();
	JPanel cards = null;
	
	/**
	 * Node total is (BLADE_A_COUNT + BLADE_B_COUNT) * NODE_COUNT = (14 + 14) * 4 = 112, and
	 * preset's nested loops fill exactly that many slots. These statics are public and not final,
	 * but the arrays below are sized from them when each instance is created.
	 */
	public static int numberOfNodes = 112;
	public static int numberOfPS = 8;
	public static int numberOfSwitch = 4;
	public static int numberOfCmm = 2;
	public static int numberOfFan = 3;
	
	public static int BLADE_A_COUNT = 14;
	public static int BLADE_B_COUNT = 14;
	public static int NODE_COUNT = 4;
	
	public static int NODE_STATE_NORMAL = 0;
	public static int NODE_STATE_WARNING = 1;
	public static int NODE_STATE_ERROR = 2;
	public static int NODE_STATE_FLASHING = 3;

	
	/**
	 * Each device kind has parallel arrays of the same length, all indexed by the same device
	 * number.
	 */
	JPanel [] nodeTitle = new JPanel[numberOfNodes];
	JPanel [] psTitle = new JPanel[numberOfPS];
	JPanel [] switchTitle = new JPanel[numberOfSwitch];
	JPanel [] cmmTitle = new JPanel[numberOfCmm];
	JPanel [] fanTitle = new JPanel[numberOfFan];
	JTabbedPane [] tabbedPane = new JTabbedPane[numberOfNodes];
	NodeSensorListPanel [] nodesensorlistPanel = new NodeSensorListPanel[numberOfNodes];
	NodeConfigureListPanel [] nodeconfigurelistPanel = new NodeConfigureListPanel[numberOfNodes];
	NodeControlPanel [] nodecontrolPanel = new NodeControlPanel[numberOfNodes];
	PowerSupplyStatusPanel [] powersupplystatusPanel = new PowerSupplyStatusPanel [numberOfPS];
	SwitchConfigureListPanel  [] switchconfigurelistPanel = new SwitchConfigureListPanel [numberOfSwitch];
	FanStatusPanel [] fanStatusPanel = new FanStatusPanel[numberOfFan];
	CMMMasterPanel masterCmmPanel;
	CMMRedundantPanel slaveCmmPanel;
	
	JPanel [] cardPanel_node = new JPanel[numberOfNodes];
	JPanel [] cardPanel_PS = new JPanel[numberOfPS];
	JPanel [] cardPanel_Switch = new JPanel[numberOfSwitch];
	JPanel [] cardPanel_cmm = new JPanel[numberOfCmm];
	JPanel [] cardPanel_fan = new JPanel[numberOfFan];
	JLabel [] powerSupplyTitleLabel = new JLabel[numberOfPS];
	JLabel [] switchTitleLabel = new JLabel[numberOfSwitch];
	JLabel [] fanTitleLabel = new JLabel[numberOfFan];
	GlobalSummaryPanel cardPanel_first= null;
	
	JToolBar jTopToolBar = new JToolBar();
	JScrollPane scrollPane_first = new JScrollPane();
	JScrollPane[] scrollPane_node = new JScrollPane[numberOfNodes];
	JScrollPane[] scrollPane_PS = new JScrollPane[numberOfPS];
	JScrollPane[] scrollPane_Switch = new JScrollPane[numberOfSwitch];
	JScrollPane[] scrollPane_cmm = new JScrollPane[numberOfCmm];
	JScrollPane[] scrollPane_fan = new JScrollPane[numberOfFan];
	LinkedList<LabelMicroBladeComponent> componentGroup = new LinkedList<LabelMicroBladeComponent>();
	
	JScrollPane scroll_nodeSelect = new JScrollPane();
	JScrollPane scroll_powerSelect = new JScrollPane();
	
	
	CMMSessionPanel cmm;
	JButton btn_summary = new JButton();
	JButton btn_front = new JButton();
	
	/**
	 * Icons load from the classpath root when the instance is created, so the images must be on
	 * the classpath for construction to succeed.
	 */
	ImageIcon serverSummaryIcon = new ImageIcon(this.getClass().getResource("/images/server2.png"));
	ImageIcon popoutIcon = new ImageIcon(this.getClass().getResource("/images/popout_btn.png"));
	
	private java.awt.Font titleFont = null;
	
	/* values for display instances present and alive */
	int curNodes = 0;
	/**
	 * preset only adds to these from their zero defaults, while update resets them to zero before
	 * recounting.
	 */
	int curPower = 0;
	int curSwitch = 0;
	int curCMM = 0;
	int curFan = 0;
	

	public NodeStatusPanel() {

		this.setLayout(new BorderLayout());
		
		// The title font is built here so it exists before preset styles the card titles.
		titleFont = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 13);
		
	}
	
	public void preset(CMMSessionPanel cmm) {

		this.cmm = cmm;
		
		// Both select panels and the summary card read the same microbladeEntity, and the select
		// panels also receive this panel as a reference.
		nodeselectPanel = new NodeSelectPanel(cmm.microbladeEntity, this);
		powersupplyselectPanel = new PowerSupplySelectPanel(cmm.microbladeEntity, this, this.cmm.ipmiInterfaceConfig);
		cardPanel_first = new GlobalSummaryPanel(cmm.microbladeEntity, this.cmm.ipmiInterfaceConfig);
		
		btn_summary.setIcon(serverSummaryIcon);
		btn_summary.setToolTipText(L.t("cmm.nodeStatus.summary.show"));
		btn_summary.setText(L.t("cmm.nodeStatus.summary"));
		btn_summary.setMargin(new Insets(0,0,0,10));
		btn_summary.addActionListener(this);
		
		btn_front.setMargin(new Insets(0,0,0,0));
		btn_front.addActionListener(this);
		
		scrollPane_first.setViewportView(cardPanel_first);

		cards = new JPanel(cardlayout);
		// The summary card is added first, which is what lets cardlayout.first in actionPerformed
		// return to it.
		cards.add(scrollPane_first,"first");
		
		// count runs from 0 to 111 as i * 4 + j. For example, count 61 gives i = 15 and j = 1, so
		// the title reads blade B2 (15 - 14 + 1), node 2, and the card is named "N61".
		for (int i = 0, count = 0; i < BLADE_A_COUNT + BLADE_B_COUNT; i++)
		{
			for (int j = 0 ; j < NODE_COUNT; j++, count++) {

				nodeTitle[count] = new JPanel();

				JLabel lTitle = new JLabel(L.t("cmm.nodeStatus.blade") + ((i < BLADE_A_COUNT) ? " A" : " B") +
						((i < BLADE_A_COUNT) ? (i + 1) : (i - BLADE_A_COUNT + 1)) + " " + L.t("cmm.nodeStatus.node") + " " + (j + 1));
				lTitle.setForeground(Color.WHITE);
				lTitle.setFont(titleFont);
				nodeTitle[count].setBackground(new Color(65,105,225));
				nodeTitle[count].add(lTitle);

				// The node sensor and status arrays are indexed by the flat node number and must
				// hold at least numberOfNodes entries.
				NodeSensorInfo nsi = cmm.microbladeEntity.getNodeSensorInfos()[count];
				NodeStatusInfo nsti = cmm.microbladeEntity.getNodeStatusInfos()[count];
				// Four nodes per blade, so node 9 maps to blade 2 (A3).
				BladeRemoteInfo bri = cmm.microbladeEntity.getBladeRemoteInfos()[count/NODE_COUNT];
				nodesensorlistPanel[count] = new NodeSensorListPanel(nsi);
				nodeconfigurelistPanel[count] = new NodeConfigureListPanel(nsi);
				
				// A node counts as live only when its blade is present and its status is
				// initialized. The same test is passed to NodeControlPanel and repeated in each
				// privilege method.
				if (bri.isPresent() && nsti.initialized())
					curNodes++;

				nodecontrolPanel[count] = new NodeControlPanel(nsi, this.cmm, i, j, bri.isPresent() && nsti.initialized());

				tabbedPane[count] = new JTabbedPane();
				tabbedPane[count].addTab(L.t("cmm.nodeStatus.blade.sensors"),nodesensorlistPanel[count]);
				tabbedPane[count].addTab(L.t("cmm.nodeStatus.blade.config"),nodeconfigurelistPanel[count]);

				cardPanel_node[count]  = new JPanel(new BorderLayout());
				cardPanel_node[count].add(nodeTitle[count], BorderLayout.NORTH);

				cardPanel_node[count].add(tabbedPane[count], BorderLayout.EAST);
				cardPanel_node[count].add(nodecontrolPanel[count], BorderLayout.CENTER);

				scrollPane_node[count] = new JScrollPane();
				scrollPane_node[count].setViewportView(cardPanel_node[count]);       
				cards.add(scrollPane_node[count],"N" + count);
			}
		}

		// Power-supply cards are built for every slot whether or not a supply is present; presence
		// only affects the count.
		for (int i = 0; i < numberOfPS; i++)
		{
			psTitle[i] = new JPanel();

			// The title starts without an index; update rebuilds it with the index reported by
			// PowerSupplyInfo.
			powerSupplyTitleLabel[i] = new JLabel(L.t("cmm.nodeStatus.power_supply"));
			psTitle[i].setBackground(new Color(65,105,225));
			powerSupplyTitleLabel[i].setForeground(Color.WHITE);
			psTitle[i].add(powerSupplyTitleLabel[i]);
			powerSupplyTitleLabel[i].setFont(titleFont);

			PowerSupplyInfo PSI = cmm.microbladeEntity.getPowerSupplyInfos()[i];

			powersupplystatusPanel[i] = new PowerSupplyStatusPanel(cmm, i);

			if (PSI.isPresent())
				curPower++;

			cardPanel_PS[i]  = new JPanel(new BorderLayout());
			cardPanel_PS[i].add(psTitle[i], BorderLayout.NORTH);
			cardPanel_PS[i].add(powersupplystatusPanel[i], BorderLayout.CENTER);

			scrollPane_PS[i] = new JScrollPane();
			scrollPane_PS[i].setViewportView(cardPanel_PS[i]);

			cards.add(scrollPane_PS[i],"P" + i);
		}
		
		for (int i = 0; i < numberOfFan ; i++)
		{
			fanTitle[i] = new JPanel();

			fanTitleLabel[i]=new JLabel(L.t("cmm.nodeStatus.fan") + " " + (i + 1));
			fanTitle[i].setBackground(new Color(65,105,225));
			fanTitleLabel[i].setForeground(Color.WHITE);
			fanTitle[i].add(fanTitleLabel[i]);
			fanTitleLabel[i].setFont(titleFont);

			// Fan data comes back as PowerSupplyInfo objects. Fan cards are built for every slot,
			// and this loop does not change curFan.
			PowerSupplyInfo fanInfo = cmm.microbladeEntity.getFanInfos()[i];

			fanStatusPanel[i] = new FanStatusPanel(fanInfo);
			
			cardPanel_fan[i]  = new JPanel(new BorderLayout());
			cardPanel_fan[i].add(fanTitle[i], BorderLayout.NORTH);
			cardPanel_fan[i].add(fanStatusPanel[i], BorderLayout.CENTER);

			scrollPane_fan[i] = new JScrollPane();
			scrollPane_fan[i].setViewportView(cardPanel_fan[i]);

			cards.add(scrollPane_fan[i],"F" + i);
		}

		for (int i = 0; i < numberOfSwitch; i++)
		{
			switchTitle[i]=new JPanel();

			switchTitleLabel[i]=new JLabel(L.t("cmm.nodeStatus.switch") + " " + (i + 1));
			switchTitle[i].setBackground(new Color(65,105,225));
			switchTitleLabel[i].setForeground(Color.WHITE);
			switchTitle[i].add(switchTitleLabel[i]);
			switchTitleLabel[i].setFont(titleFont);

			SwitchInfo si = cmm.microbladeEntity.getSwitchInfos()[i];

			// Switch cards and panels exist only for switches present at preset time. Absent slots
			// leave switchconfigurelistPanel[i] null and add no "S" card, which is why later loops
			// check for null.
			if (si.isPresent()) {
				curSwitch++;
				switchconfigurelistPanel[i] = new SwitchConfigureListPanel(si, cmm);

				cardPanel_Switch[i]  = new JPanel(new BorderLayout());
				cardPanel_Switch[i].add(switchTitle[i], BorderLayout.NORTH);
				cardPanel_Switch[i].add(switchconfigurelistPanel[i], BorderLayout.CENTER);

				scrollPane_Switch[i]  = new JScrollPane();
				scrollPane_Switch[i].setViewportView(cardPanel_Switch[i]);
				cards.add(scrollPane_Switch[i],"S" + i);
			}
		}

		CMM2CMMInfo cmm2CMMInfo = this.cmm.microbladeEntity.getCMM2CMMInfo();
		RedundantCMMInfo redundantCMMInfo = this.cmm.microbladeEntity.getRedundantCMMInfo();
		
		// One master panel and one redundant panel are created and shared. Since a Swing component
		// has only one parent, each can sit on at most one card.
		masterCmmPanel = new CMMMasterPanel(cmm2CMMInfo);
		masterCmmPanel.preset(this.cmm.ipmiInterfaceConfig);
		
		slaveCmmPanel = new CMMRedundantPanel(cmm2CMMInfo, redundantCMMInfo);
		
		for (int i = 0; i < numberOfCmm; i++)
		{
			cmmTitle[i] = new JPanel();

			// CMM cards are built only when this CMM reports itself as master; otherwise the title
			// panels are created but no CMM card is added. With cmmSlot 1, slot 0 becomes the "Cr"
			// card and slot 1 the "Cm" card.
			if (cmm2CMMInfo.isMaster())
			{
				if (this.cmm.microbladeEntity.getCMM2CMMInfo().cmmSlot == i) {
					JLabel label=new JLabel("Master CMM");
					cmmTitle[i].setBackground(new Color(65,105,225));
					label.setForeground(Color.WHITE);
					cmmTitle[i].add(label);
					label.setFont(titleFont);

					cardPanel_cmm[i]  = new JPanel(new BorderLayout());
					cardPanel_cmm[i].add(cmmTitle[i], BorderLayout.NORTH);
					cardPanel_cmm[i].add(masterCmmPanel, BorderLayout.CENTER);

					scrollPane_cmm[i] = new JScrollPane();
					scrollPane_cmm[i].setViewportView(cardPanel_cmm[i]);

					cards.add(scrollPane_cmm[i],"Cm");
				}
				else {
					JLabel label=new JLabel("Redundant CMM");
					cmmTitle[i].setBackground(new Color(65,105,225));
					label.setForeground(Color.WHITE);
					cmmTitle[i].add(label);
					label.setFont(titleFont);

					cardPanel_cmm[i]  = new JPanel(new BorderLayout());
					cardPanel_cmm[i].add(cmmTitle[i], BorderLayout.NORTH);
					cardPanel_cmm[i].add(slaveCmmPanel, BorderLayout.CENTER);

					scrollPane_cmm[i] = new JScrollPane();
					scrollPane_cmm[i].setViewportView(cardPanel_cmm[i]);

					cards.add(scrollPane_cmm[i],"Cr");
				}
			}
		}
		
		// The local CMM always counts as one, and a live peer makes it two.
		if (cmm2CMMInfo.isOtherCMMAlive())
			curCMM=2;
		else
			curCMM=1;
		
		// Only node, power, switch and CMM counts go to the summary card.
		this.cardPanel_first.update(curNodes, curPower, curSwitch, curCMM);
		
		TitledBorder bo_front = new TitledBorder(L.t("cmm.nodeStatus.frontView"));
		TitledBorder bo_rear = new TitledBorder(L.t("cmm.nodeStatus.rearView"));
		
		// The constraint string places the pop-out button in column 14, row 0 of the node
		// selector's MigLayout grid.
		nodeselectPanel.add(btn_front, "cell 14 0, gapleft 5");
		scroll_nodeSelect.setViewportView(nodeselectPanel);
		scroll_nodeSelect.setPreferredSize(new Dimension(380,206));
		scroll_nodeSelect.setBorder(bo_front);

		powersupplyselectPanel.setPreferredSize(new Dimension(280,190));
		powersupplyselectPanel.setBorder(bo_rear);
		
		// This later call replaces the margin set near the start of preset, so the summary button
		// ends up with 5 pixels on each side.
		btn_summary.setMargin(new Insets(0,5,0,5));
		btn_front.setIcon(popoutIcon);
		btn_front.setPreferredSize(new Dimension(32,32));
		jTopToolBar.add(btn_summary);
		jTopToolBar.setFloatable(false);
		
		summaryPanel.setMaximumSize(new Dimension(660, 215));
		// Edge gaps are zero. The toolbar takes row 0, and the front and rear selectors sit side
		// by side in row 1.
		summaryPanel.setLayout(new MigLayout("","0 [] 0","0 [] 0"));
		summaryPanel.add(jTopToolBar, "cell 0 0");
		summaryPanel.add(scroll_nodeSelect, "cell 0 1");
		summaryPanel.add(powersupplyselectPanel, "cell 1 1 1 1");
		
		add(summaryPanel, BorderLayout.NORTH);
		individualPanel.setLayout(new BorderLayout());
		individualPanel.add(cards, BorderLayout.CENTER);
		
		add(individualPanel, BorderLayout.CENTER);
		
	}
	
	@Override
	public void setUserPrivilege() {
		for ( int i = 0; i < nodecontrolPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getBladeRemoteInfos()[i/4].isPresent() && cmm.microbladeEntity.getNodeStatusInfos()[i].initialized() )
				nodecontrolPanel[i].setUserPrivilege();
		}
		for ( int i = 0; i < powersupplystatusPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getPowerSupplyInfos()[i].isPresent() )
				powersupplystatusPanel[i].setUserPrivilege();
		}
		for ( int i = 0; i < switchconfigurelistPanel.length; i++ ) {
			if ( switchconfigurelistPanel[i] != null && cmm.microbladeEntity.getSwitchInfos()[i].isPresent() )
				switchconfigurelistPanel[i].setUserPrivilege();
		}
	}
	
	@Override
	public void setOperatorPrivilege() {
		for ( int i = 0; i < nodecontrolPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getBladeRemoteInfos()[i/4].isPresent() && cmm.microbladeEntity.getNodeStatusInfos()[i].initialized() )
				nodecontrolPanel[i].setOperatorPrivilege();
		}
		for ( int i = 0; i < powersupplystatusPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getPowerSupplyInfos()[i].isPresent() )
				powersupplystatusPanel[i].setOperatorPrivilege();
		}
		for ( int i = 0; i < switchconfigurelistPanel.length; i++ ) {
			if ( switchconfigurelistPanel[i] != null && cmm.microbladeEntity.getSwitchInfos()[i].isPresent() )
				switchconfigurelistPanel[i].setOperatorPrivilege();
		}
	}
	
	@Override
	public void setAdministratorPrivilege() {
		for ( int i = 0; i < nodecontrolPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getBladeRemoteInfos()[i/4].isPresent() && cmm.microbladeEntity.getNodeStatusInfos()[i].initialized() )
				nodecontrolPanel[i].setAdministratorPrivilege();
		}
		for ( int i = 0; i < powersupplystatusPanel.length; i++ ) {
			if ( cmm.microbladeEntity.getPowerSupplyInfos()[i].isPresent() )
				powersupplystatusPanel[i].setAdministratorPrivilege();
		}
		for ( int i = 0; i < switchconfigurelistPanel.length; i++ ) {
			if ( switchconfigurelistPanel[i] != null && cmm.microbladeEntity.getSwitchInfos()[i].isPresent() )
				switchconfigurelistPanel[i].setAdministratorPrivilege();
		}
	}
		
	/**
	 * card must be one of the names preset added: "first", "N"/"P"/"F"/"S" followed by an index,
	 * "Cm" or "Cr". CardLayout.show does nothing for a name it does not hold.
	 */
	public void flipcards(String card)
	{
		cardlayout.show(cards, card);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object[] os = new Object[1];
		os[0] = L.t("cmm.nodeStatus.ok");

		// A new selector is built on every action, even for the summary button. The dialog needs
		// its own instance because the embedded selector already has a parent. The copy is not
		// stored, so later update calls never reach it.
		NodeSelectPanel copy =new NodeSelectPanel(cmm.microbladeEntity,this);
		// The modal dialog blocks until it is closed, offers a single OK option, and its return
		// value is ignored.
		if (e.getSource() == btn_front)
			JOptionPane.showOptionDialog(null, copy, L.t("cmm.nodeStatus.frontView"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, os, os[0]);

		if (e.getSource() == btn_summary)
			cardlayout.first(cards);
	}
	
    /**
     * Counters are reset first so that each notification recounts from scratch instead of adding
     * to earlier totals.
     */
    public void update(Observable o, Object arg)
	{
    	curNodes = 0;
    	curPower = 0;
    	curSwitch = 0;
    	curCMM = 0;
    	curFan = 0;

    	nodeselectPanel.update(o, arg);
		powersupplyselectPanel.update(o, arg);
		
		MicroBladeEntity microbladeEntity = cmm.microbladeEntity;
		
		SystemMiscInfo systemMiscInfo = microbladeEntity.getSystemMiscInfo();

		for (int i = 0; i < numberOfNodes; i++)
		{
			NodeSensorInfo nsi = microbladeEntity.getNodeSensorInfos()[i];
			// i/4 gives the blade index, so nodes 0 to 3 share blade 0.
			BladeRemoteInfo bri = microbladeEntity.getBladeRemoteInfos()[i/4];

			// Every node panel is refreshed, live or not; only the count depends on presence.
			nodecontrolPanel[i].update(nsi);
			nodesensorlistPanel[i].update(nsi);
			nodeconfigurelistPanel[i].update(nsi);

			if (bri.isPresent() && microbladeEntity.getNodeStatusInfos()[i].initialized())
				curNodes++;
		}

		for (int i = 0; i < numberOfPS; i++)
		{
			PowerSupplyInfo PSI = microbladeEntity.getPowerSupplyInfos()[i];
			// The title is rebuilt on every update, so an index change reported by the hardware
			// shows up without rebuilding the card.
			powerSupplyTitleLabel[i].setText(L.t("cmm.nodeStatus.power_supply") + " " + PowerSupplyInfo.getIndex(PSI.getIndex()));
			powersupplystatusPanel[i].update(PSI,systemMiscInfo);

			if (PSI.isPresent())
				curPower++;
		}
		
		for (int i = 0; i < numberOfSwitch; i++)
		{
			SwitchInfo si = microbladeEntity.getSwitchInfos()[i];

			// Only present switches are refreshed and counted. A switch absent during preset has
			// no panel, so only its title is refreshed.
			if (si.isPresent()) {
				curSwitch++;
				switchTitleLabel[i].setText(L.t("cmm.nodeStatus.switch") + " " + SwitchInfo.getIndex(si.getIndex()));
				if (switchconfigurelistPanel[i] != null)
					switchconfigurelistPanel[i].update(si);
			}
		}
		
		for (int i = 0; i < numberOfFan; i++)
		{
			PowerSupplyInfo PSI = microbladeEntity.getFanInfos()[i];
			// Only present fans get a refreshed title and panel. curFan is counted here but is not
			// passed to the summary card below.
			if (PSI.isPresent()) {
				fanTitleLabel[i].setText(L.t("cmm.nodeStatus.fan") + " " + PowerSupplyInfo.getFanIndex(PSI.getIndex()));
				fanStatusPanel[i].update(PSI);
				curFan++;
			}
		}
	
		CMM2CMMInfo cmm2CMMInfo = microbladeEntity.getCMM2CMMInfo();
		RedundantCMMInfo redundantCMMInfo = microbladeEntity.getRedundantCMMInfo();
	
		// Both CMM panels are refreshed even when preset added neither to a card.
		masterCmmPanel.update(cmm2CMMInfo);
		slaveCmmPanel.update(cmm2CMMInfo,redundantCMMInfo);
		
		if (cmm2CMMInfo.isOtherCMMAlive())
			curCMM=2;
		else
			curCMM=1;
		
		// The summary card receives the fresh totals after every child panel has been refreshed.
		this.cardPanel_first.update(curNodes, curPower, curSwitch, curCMM);
	}
}
