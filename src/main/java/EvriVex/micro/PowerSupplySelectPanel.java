/*
 * Builds a Swing panel showing a microblade chassis's management modules (CMM), power supplies,
 * switches and fans as labels, read from a MicroBladeEntity. The constructor creates each kind of
 * label in a fixed order, registers every label with the NodeStatusPanel's componentGroup and
 * places it in a MigLayout cell chosen by the entity's MiddlePlaneType. The per-kind counts and
 * label arrays set during construction are shared with update(), which, as an Observer callback,
 * refreshes power-supply and switch presence and the connected CMM labels from the same entity.
 * Fan labels are built but never refreshed.
 */
package EvriVex.micro;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.microblade.CMM2CMMInfo;
import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;
import com.supermicro.ipmi.microblade.SwitchInfo;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PowerSupplySelectPanel extends JPanel implements Observer
{
    /**
     * Only handed to the CMM labels; the other label kinds are built without it.
     */
    IPMIInterfaceConfig ipmiInterfaceConfig;
    
    LabelMicroCMM cmmLabels[];			
    LabelMicroBladeSwitch swtLabels[];
    LabelMicroPowerSupply pspLabels[];
    LabelMicroBladeFan fanLabels[];
    
    /**
     * Set once by the set_*_label methods and used by update() as loop bounds, so each stays equal
     * to its array's length.
     */
    private int cmmCount = 0;
    private int swtCount = 0;
    private int pspCount = 0;
    private int fanCount = 0;

    /**
     * Read both while the labels are built and on every update(), so later calls see whatever
     * state the entity holds at that time.
     */
    MicroBladeEntity microbladeEntity= null;

    public PowerSupplySelectPanel(MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel
            , IPMIInterfaceConfig ipmiInterfaceConfig)
    {
        this.microbladeEntity = microbladeEntity;
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
        
        // Insets are 15 on the left and right and 0 at the top and bottom, and the two declared
        // columns and rows have no gap between them; the cell constraints below also use further
        // columns and rows.
        this.setLayout(new MigLayout("insets 0 15 0 15", "[] 0 []", "[] 0 []"));
        
        // this.microbladeEntity must already be assigned here, because set_CMM_label and
        // set_switch_label read the field rather than their parameter.
        set_CMM_label(microbladeEntity, nodestatusPanel);
        set_powersupply_label(microbladeEntity, nodestatusPanel);
        set_switch_label(microbladeEntity, nodestatusPanel);
        set_fan_label(microbladeEntity, nodestatusPanel);
    }
    /**
     * Indexes the entity's info arrays by the label counts, so those arrays must hold at least as
     * many entries as when the panel was built.
     */
    public void update(Observable o, Object arg) {
        int i = 0;
        PowerSupplyInfo psi;
        SwitchInfo swi;

        for(i = 0; i < pspCount; i++)
        {
            psi = microbladeEntity.getPowerSupplyInfos()[i];
            pspLabels[i].setExist(psi.isPresent());
            pspLabels[i].update(microbladeEntity);
        }
        
        for(i = 0; i < swtCount; i++)
        {
        	swi = microbladeEntity.getSwitchInfos()[i];
        	swtLabels[i].setExist(swi.isPresent());
        	swtLabels[i].update(microbladeEntity);
        }
        
        for(i = 0; i < cmmCount; i++)
        {
            // Only a CMM label marked connected in set_CMM_label is refreshed; if this CMM was not
            // master at build time, none is.
            if (cmmLabels[i].isConnected() == false)
                continue;
            cmmLabels[i].update(microbladeEntity);
        }
    }
    
    //----------------------------------------------------
    // private method

    private void set_CMM_label(MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel)
    {
    	CMM2CMMInfo cmmInfo; 
    	// Every CMM label starts as existing; the code below can then clear presence for the
    	// partner slot.
    	cmmCount = microbladeEntity.supportedCMMSize;
        cmmLabels = new LabelMicroCMM[cmmCount];	
        for(int i=0; i < cmmCount; i++)
        {
        	cmmLabels[i] = new LabelMicroCMM(ipmiInterfaceConfig);
        	cmmLabels[i].setNumber(i);
            cmmLabels[i].setExist(true);
            cmmLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            cmmLabels[i].setNodestatusPanel(nodestatusPanel);
            nodestatusPanel.componentGroup.add(cmmLabels[i]);
        }
        
        cmmInfo = this.microbladeEntity.getCMM2CMMInfo();
        // The local CMM's own slot is marked connected and alive. The other slot's alive flag
        // follows isOtherCMMAlive, or that slot is marked absent when no other CMM is present.
        if (cmmInfo.isMaster())
        {
        	if(cmmInfo.cmmSlot == 0)
        	{
        		cmmLabels[0].setConnected(true);
                cmmLabels[0].setAlive(true);
                
                if(cmmInfo.isOtherCMMPresent())
        		{
        			if(cmmInfo.isOtherCMMAlive())
                		cmmLabels[1].setAlive(true);
                	else
                		cmmLabels[1].setAlive(false);
        		}
                else
                {
                	// Guards the partner index for chassis that support a single CMM.
                	if(this.cmmCount > 1)
                		cmmLabels[1].setExist(false);
                }
        	}
        	else if(cmmInfo.cmmSlot == 1)
        	{
        		// Slot 1 is handled only when at least two CMM labels exist; otherwise nothing is
        		// marked connected.
        		if(this.cmmCount > 1)
        		{
        			cmmLabels[1].setConnected(true);
                    cmmLabels[1].setAlive(true);
                    if(cmmInfo.isOtherCMMPresent())
            		{
            			if(cmmInfo.isOtherCMMAlive())
                    		cmmLabels[0].setAlive(true);
                    	else
                    		cmmLabels[0].setAlive(false);
            		}
                    else
                    {
                		cmmLabels[0].setExist(false);
                    }
        		}
        	}
        }
        // cell placement depends on the middle plane type
        switch (microbladeEntity.MiddlePlaneType) {
        case 1:
			add(cmmLabels[0], "cell 3 1, align right");
		    break;
		case 2:
			add(cmmLabels[0], "cell 0 0, align left");
			break;
		case 3:
			add(cmmLabels[0], "cell 1 1 2 1, align left, gapleft 31");
			break;
		case 4:
			add(cmmLabels[0], "cell 1 3 2 1, align left, gapleft 31");
			break;
		// Only plane types 5 and 6 place the second CMM label; for other types it stays registered
		// in componentGroup but is not added to this panel.
		case 5:
			add(cmmLabels[0], "cell 2 1 2 1, align right, gapright 31");
			add(cmmLabels[1], "cell 0 2 2 1, align left, gapleft 31");
			break;
		case 6:
			add(cmmLabels[0], "cell 1 1 2 1, align left, gapleft 31");
			add(cmmLabels[1], "cell 1 2 2 1, align left, gapleft 31");
			break;
		case 0: //Unknown
		default:
			break;
        }
    }
    private void set_powersupply_label(MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel)
    {
    	int line = 0;
    	int i = 0;
    	String cellstring = null;
    	pspCount = microbladeEntity.supportedPowerSupplySize;
    	line = (pspCount > 4 )? (pspCount/2):0;

        pspLabels = new LabelMicroPowerSupply[pspCount];

        for(i = 0; i < pspCount; i++)
        {
            pspLabels[i] = new LabelMicroPowerSupply();
            pspLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            pspLabels[i].setNodestatusPanel(nodestatusPanel);
            pspLabels[i].setNumber(i);
            pspLabels[i].setPowerStatus(microbladeEntity.getPowerSupplyInfos()[i].powerStatus);
            pspLabels[i].setExist(microbladeEntity.getPowerSupplyInfos()[i].isPresent());
            pspLabels[i].setAlertVisible(microbladeEntity.getPowerSupplyInfos()[i].error != 0);
            // The flag is true only for supplies in the first row, the indices below line.
            pspLabels[i].setIcon(i < line);
            nodestatusPanel.componentGroup.add(pspLabels[i]);
            
            switch (microbladeEntity.MiddlePlaneType) {
            	case 2:
            		// Type 2 puts all supplies side by side in row 1, one column per index.
            		cellstring = "cell " + i + " 1";
            		break;
            	case 4:
            		cellstring = "cell " + (line==0?0:i%line) + (i < line ? " 0" : " 4");
            		break;
            	case 5:
            		// Type 5 reverses the first row. With 6 supplies, i=0 gives column 2, i=2
            		// gives column 0, while i=3..5 give columns 0..2 of row 3.
            		cellstring = "cell " + (i<line?line-i-1:i-line) + (i < line ? " 0" : " 3");
            		break;
            	default:
            		// Same wrap as type 4 but with the second row at 3; with 4 or fewer supplies,
            		// all go to cell 0 3.
            		cellstring = "cell " + (line==0?0:i%line) + (i < line ? " 0" : " 3");
            		break;
            }
            super.add(pspLabels[i], cellstring);
        }
    }
    private void set_switch_label(MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel)
    {
    	swtCount = microbladeEntity.supportedGigabitSwitchSize;
    	swtLabels = new LabelMicroBladeSwitch[swtCount];
    	SwitchInfo swi;
    	for (int i=0; i < swtCount; i++)
        {
            // The field is read here; it matches the parameter because the constructor assigned it
            // first.
            swi = this.microbladeEntity.getSwitchInfos()[i];
            swtLabels[i] = new LabelMicroBladeSwitch();
            swtLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            swtLabels[i].setNodestatusPanel(nodestatusPanel);
            
            swtLabels[i].setNumber(i);
            swtLabels[i].setPowerStatus(swi.getPowerStatus());
            swtLabels[i].setExist(swi.isPresent());
            
            swtLabels[i].setUidVisible(swi.getUid());
            swtLabels[i].setAlertVisible(swi.error != 0);
            //-------------------------
            nodestatusPanel.componentGroup.add(swtLabels[i]);
            
            // There is no default branch, so for a type not listed the switch label is registered
            // in componentGroup but never added to the panel.
            switch (microbladeEntity.MiddlePlaneType) {
            case 1:
            	// Lays switches out as two per row in rows 1 and 2; the second setIcon flag is
            	// true only for the first two. A fifth switch or more gets no cell.
            	swtLabels[i].setIcon(swi, (i == 0 || i == 1), true);
            	if(i == 0){
        			add(swtLabels[i], "cell 0 1 2 1, align left");
        		}
        		else if(i == 1){
        			add(swtLabels[i], "cell 1 1 2 1, align left, gapleft 30");
        		}
        		//---
        		else if(i == 2){
        			add(swtLabels[i], "cell 0 2 2 1, align left");
        		}
        		else if(i == 3){
        			add(swtLabels[i], "cell 1 2 2 1, align left, gapleft 30");
        		}
			    break;
			case 2:
				swtLabels[i].setIcon(swi, false, true);
				if(i == 0){	
        			add(swtLabels[i], "cell 1 0 2 1, align left");
        		}
        		else if(i == 1){
        			add(swtLabels[i], "cell 2 0 2 1, align right");
        		}
				break;
			case 3:
				swtLabels[i].setIcon(swi, true, true);
				if(i == 0){
        			add(swtLabels[i], "cell 0 1 2 1, align left");
        		}
				else if(i == 1){
        			add(swtLabels[i], "cell 2 1 2 1, align left, gapleft 30");
        		}
				break;
			case 4:
				if(i == 0){
					swtLabels[i].setIcon(swi, false, true);
        			add(swtLabels[i], "cell 0 3 2 1, align left");
        		}
				else if(i == 1){
					swtLabels[i].setIcon(swi, false, true);
        			add(swtLabels[i], "cell 2 3 2 1, align right");
        		}
				else if(i == 2){
					swtLabels[i].setIcon(swi, true, false);
        			// The third switch spans four columns across row 1, between the first two
        			// switches in row 3; it alone gets the first setIcon flag true and the second
        			// false.
        			add(swtLabels[i], "cell 0 1 4 1");
        		}
				break;
			case 5:
				if(i == 0){
					swtLabels[i].setIcon(swi, true, true);
        			add(swtLabels[i], "cell 0 1 2 1, align right");
        		}
				else if(i == 1){
					swtLabels[i].setIcon(swi, false, true);
        			add(swtLabels[i], "cell 2 2 2 1, align left");
        		}	
				break;
			case 6:
				// Same two-row grid as type 1, but the second switch of each row starts in column
				// 2 instead of column 1.
				swtLabels[i].setIcon(swi, i < 2, true);
				if(i == 0){
        			add(swtLabels[i], "cell 0 1 2 1, align left");
        		}
        		else if(i == 1){
        			add(swtLabels[i], "cell 2 1 2 1, align left, gapleft 30");
        		}
        		//---
        		else if(i == 2){
        			add(swtLabels[i], "cell 0 2 2 1, align left");
        		}
        		else if(i == 3){
        			add(swtLabels[i], "cell 2 2 2 1, align left, gapleft 30");
        		}
				break;
			case 0: //Unknown
				break;
        	}
        }
    }

    private void set_fan_label(MicroBladeEntity microbladeEntity, NodeStatusPanel nodestatusPanel)
    {
    	fanCount = microbladeEntity.supportedFanSize;
    	fanLabels = new LabelMicroBladeFan[fanCount];
    	for (int i=0; i < fanCount; i++)
    	{
            fanLabels[i] = new LabelMicroBladeFan();
            fanLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            fanLabels[i].setNodestatusPanel(nodestatusPanel);
            
            fanLabels[i].setNumber(i);
            fanLabels[i].setPowerStatus(this.microbladeEntity.getFanInfos()[i].powerStatus);
            fanLabels[i].setExist(this.microbladeEntity.getFanInfos()[i].isPresent());
            nodestatusPanel.componentGroup.add(fanLabels[i]);
            
            // Only plane type 4 places fans, three across row 2; for any other type, or for a
            // fourth fan or more, the labels exist and are registered but never appear in this
            // panel.
            switch (microbladeEntity.MiddlePlaneType) 
            {
            	case 4:
            		if(i == 0)
            			add(fanLabels[i], "cell 0 2, span 2, align left");
            		else if(i == 1) 
            			add(fanLabels[i], "cell 1 2, span 2, gapleft 20");
            		else if(i == 2) 
            			add(fanLabels[i], "cell 2 2, span 2, align right");
            		break;
            }
    	}
    }
}
