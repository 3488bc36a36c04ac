/*
 * Builds the same blade grid as the KVM node selector, but wires its labels to a NodeStatusPanel
 * and refreshes them as an Observer. The constructor builds all 112 labels and adds each one to
 * the status panel's componentGroup. Each label is also handed that group and the panel. The
 * labels are then placed using the same presence and nodeCount rules and the same MiddlePlaneType
 * switch. Later, update re-derives each label's existence from blade presence alone and passes the
 * entity to every label.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;
import com.supermicro.ipmi.microblade.NodeStatusInfo;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class NodeSelectPanel extends JPanel implements Observer {

	LabelMicroBladeNode[] node = new LabelMicroBladeNode[112];
	int count = 0;
	MicroBladeEntity microbladeEntity = null;
	
	public NodeSelectPanel (MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel){
		super();
		this.microbladeEntity = microbladeEntity;
		
		// Insets are 0 top, 10 left, 0 bottom and 0 right, with 1-pixel gaps between columns and
		// between rows.
		setLayout(new MigLayout("insets 0 10 0 0","[] 1 []","[] 1 []"));
		
		JSeparator sep1 = new JSeparator();
		JSeparator sep2 = new JSeparator();
		
		JLabel[] labelA = new JLabel[14];
		JLabel[] labelB = new JLabel[14];
		
		for (int i = 0; i < 14; i++){
			labelA[i] = new JLabel("A" + (i+1));
			String cons = "cell " + i + " " + 0 + ", align center";
			add (labelA[i], cons);
		}
		for (int i = 0; i < 14; i++){
			labelB[i] = new JLabel("B" + (14 - i ));
			String cons = "cell " + i + " " + 6 + ", align center";
			add (labelB[i], cons);
		}
		
		String cons = "cell " + 0 + " " + 1 + ", span 14, growx";
		add (sep1, cons);
		cons = "cell " + 0 + " " + 7 + ", span 14, growx";
		add (sep2, cons);
		
		for (int i = 0; i < 28; i ++){
			for (int j = 0; j < 4; j ++){
				node[count] = new LabelMicroBladeNode();
				node[count].setNumber(count);
				if (i < 14){
					node[count].setUpperPart(true);
				}
				else{
					node[count].setUpperPart(false);
				}
				NodeSensorInfo nsi = microbladeEntity.getNodeSensorInfos()[count];
				NodeStatusInfo nsti = microbladeEntity.getNodeStatusInfos()[count];
				node[count].setPowerStatus(nsi.getPowerStatus());
				node[count].setExist(nsti.initialized());
				// Every built label joins the shared componentGroup, including labels the
				// placement pass never adds, and keeps references to that group and to the status
				// panel.
				nodestatusPanel.componentGroup.add(node[count]);
				node[count].setComponentGroup(nodestatusPanel.componentGroup);
				node[count].setNodestatusPanel(nodestatusPanel);
				
				if (nsi.getUid() == 2){
					node[count].setUidVisible(true);
				}
				else{
					node[count].setUidVisible(false);
				}
				
				// The error value's lowest bit is dropped before comparing with the panel's state
				// constants, so values 4 and 5 both give state 2; which mark shows depends on
				// which constant that state equals.
				int state = nsi.error();
				node[count].setAlertVisible(state>>1 == NodeStatusPanel.NODE_STATE_ERROR);
				node[count].setFlashingVisible(state>>1 == NodeStatusPanel.NODE_STATE_FLASHING);
				count ++;
			}
		}
		
		// Placement restarts count at 0 so label i*4+j lands in blade i's column.
		count = 0;
		// MiddlePlaneType 2 places only blades 0–13 and hides the B headers and the lower
		// separator.
		if (microbladeEntity.MiddlePlaneType == 2)
		{
			for (int i = 0; i < 14; i ++){
				BladeRemoteInfo bri = microbladeEntity.getBladeRemoteInfos()[i];
				for (int j = 0; j < 4; j ++){
					if (! bri.isPresent()){
						String cons1 = "cell " + i + " " + (j+2);
						node[count].setExist(false);
						this.add(node[count], cons1);
					}
					else if (j < bri.nodeCount){
						String cons1 = "cell " + i + " " + (j+2);
						this.add(node[count], cons1);
					}
					count ++;
				}
			}
			for (int i = 0; i < 14; i ++){
				labelB[i].setVisible(false);
			}
			sep2.setVisible(false);
		}
		else
		{
			for (int i = 0; i < 14; i ++){
				BladeRemoteInfo bri = microbladeEntity.getBladeRemoteInfos()[i];
				for (int j = 0; j < 4; j ++){
					if (! bri.isPresent()){
						String cons1 = "cell " + i + " " + (j+2);
						node[count].setExist(false);
						this.add(node[count], cons1);
					}
					else if (j < bri.nodeCount){
						String cons1 = "cell " + i + " " + (j+2);
						this.add(node[count], cons1);
					}
					count ++;
				}
			}
			// Lower blades use column 27 - i and rows 8–11, so blade 14 sits under B1.
			for (int i = 14; i < 28; i ++){
				BladeRemoteInfo bri = microbladeEntity.getBladeRemoteInfos()[i];
				for (int j = 0; j < 4; j ++){
					if (! bri.isPresent()){
						String cons1 = "cell " + (27 - i) + " " + (j+8);
						node[count].setExist(false);
						this.add(node[count], cons1);
					}
					else if (j < bri.nodeCount){
						String cons1 = "cell " + (27 - i) + " " + (j+8);
						this.add(node[count], cons1);
					}
					count ++;
				}
			}
			for (int i = 0; i < 14; i ++){
				labelB[i].setVisible(true);
			}
			sep2.setVisible(true);
		}
	}
	
	public MicroBladeEntity getMicrobladeEntity(){
		return microbladeEntity;
	}

	/**
	 * Existence is taken from blade i/4's presence, so node 57 follows blade 14; this replaces the
	 * initialized() flag set at construction. Labels that were never placed are still updated.
	 */
	public void update(Observable arg0, Object arg1) {
		for (int i = 0; i < 112; i ++){
			if (! microbladeEntity.getBladeRemoteInfos()[i/4].isPresent()){
				node[i].setExist(false);
			}
			else{
				node[i].setExist(true);
			}
			node[i].update(microbladeEntity);
		}
	}
}
