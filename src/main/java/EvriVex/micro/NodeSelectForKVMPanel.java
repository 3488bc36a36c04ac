/*
 * Lays out up to 112 node labels for KVM selection on a MigLayout grid of 14 columns, one column
 * per blade with four rows of slots, under headers A1–A14 and above headers B14–B1. The
 * constructor first builds every label from the entity's sensor and status arrays in index order,
 * where blade i, slot j is index i*4+j. A second pass then decides which labels are placed and
 * where. When MiddlePlaneType is 2 only the upper half is placed and the lower headers and
 * separator are hidden; otherwise both halves appear.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.BladeRemoteInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;
import com.supermicro.ipmi.microblade.NodeStatusInfo;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class NodeSelectForKVMPanel extends JPanel{
	LabelMicroBladeNodeForKVM[] node = new LabelMicroBladeNodeForKVM[112];
	/**
	 * Running index into node; it is reset to 0 between the build pass and the placement pass so
	 * both walk the same i*4+j order.
	 */
	int count = 0;
	MicroBladeEntity microbladeEntity = null;
	
	public NodeSelectForKVMPanel (MicroBladeEntity microbladeEntity, MicroBladeKVMPanel microbladeKVMPanel){
		super();
		this.microbladeEntity = microbladeEntity;
		
		setLayout(new MigLayout("","",""));
		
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
			// Lower headers run right to left: column 0 is B14 and column 13 is B1, matching the
			// 27 - i column used for lower blades.
			labelB[i] = new JLabel("B" + (14 - i ));
			String cons = "cell " + i + " " + 6 + ", align center";
			add (labelB[i], cons);
		}
		
		String cons = "cell " + 0 + " " + 1 + ", span 14, growx";
		add (sep1, cons);
		cons = "cell " + 0 + " " + 7 + ", span 14, growx";
		add (sep2, cons);
		
		// Build pass: i is the blade (0–27) and j the slot (0–3), so the entity's sensor and
		// status arrays must hold at least 112 entries; blades 0–13 are marked upper.
		for (int i = 0; i < 28; i ++){
			for (int j = 0; j < 4; j ++){
				node[count] = new LabelMicroBladeNodeForKVM();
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
				node[count].setBmcIP(nsi.getBMCIP());
				node[count].setId(nsi.getDecryptedUsername());
				node[count].setPassword(nsi.getDecryptedPassword());
				
				// Only a UID value of exactly 2 shows the UID mark, and any nonzero error value
				// shows the alert mark.
				if (nsi.getUid() == 2){
					node[count].setUidVisible(true);
				}
				else{
					node[count].setUidVisible(false);
				}
				
				if (nsi.error() == 0){
					node[count].setAlertVisible(false);
				}
				else{
					node[count].setAlertVisible(true);
				}

				count ++;
			}
		}
		
		count = 0;
		// Placement pass: a label is added when its blade is absent, after being marked
		// non-existent, or when its slot is below the blade's nodeCount; for example nodeCount 2
		// fills rows 2 and 3 and leaves rows 4 and 5 empty.
		if (microbladeEntity.MiddlePlaneType == 2)
		{
			// Only blades 0–13 are placed here; labels 56–111 are built above but not added to the
			// panel.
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
					// count advances for every slot, placed or not, so it stays equal to i*4+j.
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
			for (int i = 14; i < 28; i ++){
				BladeRemoteInfo bri = microbladeEntity.getBladeRemoteInfos()[i];
				for (int j = 0; j < 4; j ++){
					if (! bri.isPresent()){
						// Lower blades are mirrored: blade 14 lands in column 13 under B1 and
						// blade 27 in column 0 under B14, in rows 8–11 below the B headers and
						// second separator.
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
}
