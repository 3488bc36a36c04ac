/*
 * Builds a KVM view holding a node selection panel inside a 500×500 scroll pane, placed at the top
 * of a border layout. The constructor only sets the layout; preset must be called afterwards with
 * a session panel, whose microbladeEntity is used to create the node selection panel.
 */
package EvriVex.micro;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class MicroBladeKVMPanel extends CMMUIPanel{

	JPanel summaryPanel = new JPanel();
	NodeSelectForKVMPanel nodeselectPanel = null;	
	
	JScrollPane scroll_nodeSelect = new JScrollPane();

	public MicroBladeKVMPanel(IPMIInterfaceConfig ipmiInterfaceConfig){
		this.setLayout(new BorderLayout());
	}

	public void preset(CMMSessionPanel sessionPanel){
		
		nodeselectPanel = new NodeSelectForKVMPanel(sessionPanel.microbladeEntity, this);
		
		scroll_nodeSelect .setViewportView(nodeselectPanel);
		scroll_nodeSelect.setPreferredSize(new Dimension(500,500));
		
		summaryPanel.setPreferredSize(new Dimension(400,500));
		// Two layout rows; the scroll pane sits in column 1, row 0 and spans both rows.
		summaryPanel.setLayout(new MigLayout("","","[][]"));

		summaryPanel.add(scroll_nodeSelect, "cell 1 0, spany 2");	
				

		this.add(summaryPanel,BorderLayout.NORTH);
	}



}
