/*
 * Builds a fixed-size rear-panel picture of a blade chassis: a background image with absolutely
 * placed module labels for four power supplies and two each of seven other module kinds laid over
 * it. The constructor places every label from a hard-coded rectangle table. The setAll and
 * addMouse methods then push one setting or listener to every label, and update forwards each
 * Observable notification to all of them. The label arrays are the shared state: every loop reads
 * them and the getters return them as they are, while the gigabit-switch rework method replaces
 * two of them and clearReference sets them all to null.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LabelBladeSystemRearView extends JPanel implements Observer
{
    /**
     * Loaded from the classpath when the panel is created; it is both painted as the backdrop and
     * used for the preferred size, so the rectangles below are pixel offsets into this image.
     */
    ImageIcon iconBladeSystemRearView = new ImageIcon(getClass().getResource("/images/labelBladeSystemRearView.png"));

    /*
     *  Component
     */
    public LabelPowerSupply[] labelPowerSupply = new LabelPowerSupply[4];
    /**
     * Like labelPowerSupply above, one array per module kind: the sizes fix how many labels jbInit
     * creates, each label shows its index plus one, and every loop below walks the array's current
     * length.
     */
    public LabelCMM[] labelCMM = new LabelCMM[2];
    public LabelGigabitSwitch[] labelGigibitSwitch = new LabelGigabitSwitch[2];
    public LabelInfiniBand[] labelInfiniBand = new LabelInfiniBand[2];
    public Label10GPassThru[] label10GPassThru = new Label10GPassThru[2];
    public LabelIBQDR[] labelIBQDR = new LabelIBQDR[2];
    public LabelIBFDR[] labelIBFDR = new LabelIBFDR[2];
    public Label10GSwitch[] label10GSwitch = new Label10GSwitch[2];

    /*
     *  Position & Size
     */
    Rectangle[] powerRectangle = new Rectangle[4];
    /**
     * Bounds for the matching label array, index for index; powerRectangle above has one entry per
     * power supply.
     */
    Rectangle[] cmmRectangle = new Rectangle[2];
    Rectangle[] gigabitSwitchRectangle = new Rectangle[2];
    Rectangle[] infiniBandRectangle = new Rectangle[2];
    Rectangle[] tenGPassThruRectangle = new Rectangle[2];
    Rectangle[] ibQDRRectangle = new Rectangle[2];
    Rectangle[] ibFDRRectangle = new Rectangle[2];
    Rectangle[] tenGSwitchRectangle = new Rectangle[2];
    
    /**
     * Detaches every child and drops all label references, leaving each label array null;
     * afterwards the setAll, addMouse and update methods would dereference null, so none of them
     * may run after this, and only the gigabit rework method checks for null.
     */
    public void clearReference()
    {
        removeAll();
        
        for(int i=0; i < labelPowerSupply.length; i++)
        {
            labelPowerSupply[i] = null;
        }
        for(int i=0; i < labelCMM.length; i++)
        {
            labelCMM[i] = null;
        }
        for(int i=0; i < labelGigibitSwitch.length; i++)
        {
            labelGigibitSwitch[i] = null;
        }
        for(int i=0; i < labelInfiniBand.length; i++)
        {
            labelInfiniBand[i] = null;
        }
        for(int i=0; i < label10GPassThru.length; i++)
        {
            label10GPassThru[i] = null;
        }
        for(int i=0; i < labelIBQDR.length; i++)
        {
        	labelIBQDR[i] = null;
        }
        for(int i=0; i < labelIBFDR.length; i++)
        {
        	labelIBFDR[i] = null;
        }
        for(int i=0; i < label10GSwitch.length; i++)
        {
        	label10GSwitch[i] = null;
        }
        // Nulling the arrays themselves, not only their entries, means every getter returns null
        // from here on.
        labelPowerSupply = null;
        labelCMM = null;
        labelGigibitSwitch = null;
        labelInfiniBand = null;
        label10GPassThru = null;
        labelIBQDR = null;
        labelIBFDR = null;
        label10GSwitch = null;
    }

    public LabelBladeSystemRearView()
    {
        // Any failure while building the layout is printed and swallowed, so the panel can come
        // back with only some labels placed and later array slots still null.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception
    {
        // No layout manager: each label keeps exactly the bounds set below and the panel never
        // moves or resizes them.
        this.setLayout(null);
        /*
         *  Power Supply position
         */
        powerRectangle[1]    = new Rectangle(111, 23,  109, 47);
        // Power supplies form a two-by-two grid of 109 by 47 cells: indices 0 and 2 sit in the
        // left column at x 1, indices 1 and 3 in the right column at x 111, with rows at y 23 and
        // 74, so labels numbered 1 and 2 make the top row and 3 and 4 the bottom row.
        powerRectangle[3]    = new Rectangle(111, 74,  109, 47);
        powerRectangle[0]   = new Rectangle(1, 23, 109, 47);
        powerRectangle[2]   = new Rectangle(1, 74, 109, 47);
        /*
         *  CMM position
         */
        cmmRectangle[0] = new Rectangle(148, 1, 71, 21);
        // Index 0 is on the top strip at y 1 and index 1 on the bottom strip at y 122, for both
        // the CMM labels at x 148 and the gigabit switches at x 2, each 71 wide.
        cmmRectangle[1] = new Rectangle(148, 122, 71, 21);
        /*
         *  Gigabit Switch position
         */
        gigabitSwitchRectangle[0] = new Rectangle(2, 1, 71, 21);
        gigabitSwitchRectangle[1] = new Rectangle(2, 122, 71, 21);
        /*
         *  Infiniband position
         */
        infiniBandRectangle[0] = new Rectangle(75, 122, 144, 21);
        // The five wide module kinds here and below all use the same two 144 by 21 slots starting
        // at x 75, but with the order reversed: index 0 is at the bottom (y 122) and index 1 at
        // the top (y 1).
        infiniBandRectangle[1] = new Rectangle(75, 1, 144, 21);
        /*
         *  IB QDR position
         */
        ibQDRRectangle[0] = new Rectangle(75, 122, 144, 21);
        ibQDRRectangle[1] = new Rectangle(75, 1, 144, 21);
        /*
         *  IB FDR position
         */
        ibFDRRectangle[0] = new Rectangle(75, 122, 144, 21);
    	ibFDRRectangle[1] = new Rectangle(75, 1, 144, 21);
        /*
         *  10G Switch position
         */
        tenGSwitchRectangle[0] = new Rectangle(75, 122, 144, 21);
        tenGSwitchRectangle[1] = new Rectangle(75, 1, 144, 21);
        /*
         *  10G Pass Thru position
         */
        tenGPassThruRectangle[0] = new Rectangle(75, 122, 144, 21);
        tenGPassThruRectangle[1] = new Rectangle(75, 1, 144, 21);


        // Each label is numbered from 1, given the rectangle at its own index and added as a
        // child, so the rectangle tables above must be filled before these loops run.
        for(int i = 0; i<4; i++)
        {
            labelPowerSupply[i] = new LabelPowerSupply();
            labelPowerSupply[i].setNumber(i+1);
            labelPowerSupply[i].setBounds(powerRectangle[i]);
            this.add(labelPowerSupply[i]);
        }

        for(int i = 0; i<2; i++)
        {
            labelCMM[i] = new LabelCMM();
            labelCMM[i].setNumber(i+1);
            labelCMM[i].setBounds(cmmRectangle[i]);
            this.add(labelCMM[i]);
        }

        for(int i = 0; i<2; i++)
        {
            labelGigibitSwitch[i] = new LabelGigabitSwitch();
            labelGigibitSwitch[i].setNumber(i+1);
            labelGigibitSwitch[i].setBounds(gigabitSwitchRectangle[i]);
            this.add(labelGigibitSwitch[i]);
        }

        for(int i = 0; i<2; i++)
        {
            labelInfiniBand[i] = new LabelInfiniBand();
            labelInfiniBand[i].setNumber(i+1);
            labelInfiniBand[i].setBounds(infiniBandRectangle[i]);
            this.add(labelInfiniBand[i]);
        }

        /*
         * 10G Pass Thru
         */
        for(int i = 0; i<2; i++)
        {
            // All five wide kinds are created and added, so each wide slot holds five children
            // stacked on the same bounds.
            label10GPassThru[i] = new Label10GPassThru();
            label10GPassThru[i].setNumber(i+1);
            label10GPassThru[i].setBounds(tenGPassThruRectangle[i]);
            this.add(label10GPassThru[i]);
        }
        
        /*
         * IB QDR
         */
        for(int i = 0; i<2; i++)
        {
        	labelIBQDR[i] = new LabelIBQDR();
        	labelIBQDR[i].setNumber(i+1);
        	labelIBQDR[i].setBounds(ibQDRRectangle[i]);
            this.add(labelIBQDR[i]);
        }
        
        /*
         * IB FDR
         */
        for(int i = 0; i<2; i++)
        {
        	labelIBFDR[i] = new LabelIBFDR();
        	labelIBFDR[i].setNumber(i+1);
        	labelIBFDR[i].setBounds(ibFDRRectangle[i]);
        	this.add(labelIBFDR[i]);
        }
        
        /*
         * 10G Switch
         */
        for(int i = 0; i<2; i++)
        {
        	label10GSwitch[i] = new Label10GSwitch();
        	label10GSwitch[i].setNumber(i+1);
        	label10GSwitch[i].setBounds(tenGSwitchRectangle[i]);
        	this.add(label10GSwitch[i]);
        }

        // set panel size to match background image size
        setPreferredSize(new Dimension(iconBladeSystemRearView.getIconWidth(), iconBladeSystemRearView.getIconHeight()));
    }
    
    /**
     * Reworks the gigabit switches into four labels: the two existing ones are taken out of their
     * labelBladeGroup and off the panel, then both the rectangle and label arrays are replaced
     * with four-entry ones. Labels 1 and 2 keep their old places; labels 3 and 4 take the left 71
     * pixels of the wide x 75 band, bottom and top, over the wide-module labels there. The new
     * labels get none of the listeners or flags that the setAll and addMouse methods gave the old
     * ones, so those calls have to come after this one.
     */
    public void setZTECustomization(){
    	// The null check lets this run after clearReference; in that case nothing is removed and
    	// only the four new labels are built.
    	if(labelGigibitSwitch != null){
    		for(int i = 0; i < 2; i++){
    			if(labelGigibitSwitch[i] != null){
    				labelGigibitSwitch[i].labelBladeGroup.removeLabelBladeComponent(labelGigibitSwitch[i]);
        			this.remove(labelGigibitSwitch[i]);
        			labelGigibitSwitch[i] = null;
    			}
    		}
    	}
    	gigabitSwitchRectangle = new Rectangle[4];
    	labelGigibitSwitch = new LabelGigabitSwitch[4];
    	gigabitSwitchRectangle[0] = new Rectangle(2, 1, 71, 21);
        gigabitSwitchRectangle[1] = new Rectangle(2, 122, 71, 21);
        gigabitSwitchRectangle[2] = new Rectangle(75, 122, 71, 21);
        gigabitSwitchRectangle[3] = new Rectangle(75, 1, 71, 21);
    	for(int i = 0; i < 4; i++)
    	{
    		labelGigibitSwitch[i] = new LabelGigabitSwitch();
    		labelGigibitSwitch[i].setNumber(i+1);
    		labelGigibitSwitch[i].setBounds(gigabitSwitchRectangle[i]);
    		this.add(labelGigibitSwitch[i]);
    	}
    }
    
    /**
     * Draws the backdrop image at the origin first, then turns opacity off so the superclass call
     * does not fill the background over the image.
     */
    public void paintComponent(Graphics g)
    {
        g.drawImage(iconBladeSystemRearView.getImage(), 0, 0,null);
        setOpaque(false);
        super.paintComponent(g);
    }
    
    /**
     * Pushes one flag to every label of every kind; because each loop reads the current array
     * length, all four gigabit labels are reached after the rework. Every array and every slot
     * must be non-null.
     */
    public void setAllModuleNumberVisible(boolean b)
    {
        for(int i = 0; i<labelPowerSupply.length; i++)
        {
            labelPowerSupply[i].setNumberVisible(b);
        }

        for(int i = 0; i<labelCMM.length; i++)
        {
            labelCMM[i].setNumberVisible(b);
        }

        for(int i = 0; i<labelGigibitSwitch.length; i++)
        {
            labelGigibitSwitch[i].setNumberVisible(b);
        }

        for(int i = 0; i<labelInfiniBand.length; i++)
        {
            labelInfiniBand[i].setNumberVisible(b);
        }

        for(int i = 0; i<label10GPassThru.length; i++)
        {
            label10GPassThru[i].setNumberVisible(b);
        }
        
        for(int i = 0; i < labelIBQDR.length; i++)
        {
        	labelIBQDR[i].setNumberVisible(b);
        }
        
        for(int i = 0; i < labelIBFDR.length; i++)
        {
        	labelIBFDR[i].setNumberVisible(b);
        }
        
        for(int i = 0; i < label10GSwitch.length; i++)
        {
        	label10GSwitch[i].setNumberVisible(b);
        }
    }

    /**
     * Same fan-out as setAllModuleNumberVisible, passing the flag to setShowPicture on every
     * label.
     */
    public void setAllModulePictureVisible(boolean b)
    {
        for(int i = 0; i<labelPowerSupply.length; i++)
        {
            labelPowerSupply[i].setShowPicture(b);
        }

        for(int i = 0; i<labelCMM.length; i++)
        {
            labelCMM[i].setShowPicture(b);
        }

        for(int i = 0; i<labelGigibitSwitch.length; i++)
        {
            labelGigibitSwitch[i].setShowPicture(b);
        }

        for(int i = 0; i<labelInfiniBand.length; i++)
        {
            labelInfiniBand[i].setShowPicture(b);
        }

        for(int i = 0; i<label10GPassThru.length; i++)
        {
            label10GPassThru[i].setShowPicture(b);
        }
        
        for(int i = 0; i < labelIBQDR.length; i++)
        {
        	labelIBQDR[i].setShowPicture(b);
        }
        
        for(int i = 0; i < labelIBFDR.length; i++)
        {
        	labelIBFDR[i].setShowPicture(b);
        }
        
        for(int i = 0; i < label10GSwitch.length; i++)
        {
        	label10GSwitch[i].setShowPicture(b);
        }
    }

    /**
     * Same fan-out again, passing the flag to setShowStatus on every label.
     */
    public void setAllModuleShowStatus(boolean b)
    {
        for(int i = 0; i<labelPowerSupply.length; i++)
        {
            labelPowerSupply[i].setShowStatus(b);
        }

        for(int i = 0; i<labelCMM.length; i++)
        {
            labelCMM[i].setShowStatus(b);
        }

        for(int i = 0; i<labelGigibitSwitch.length; i++)
        {
            labelGigibitSwitch[i].setShowStatus(b);
        }

        for(int i = 0; i<labelInfiniBand.length; i++)
        {
            labelInfiniBand[i].setShowStatus(b);
        }

        for(int i = 0; i<label10GPassThru.length; i++)
        {
            label10GPassThru[i].setShowStatus(b);
        }
        
        for(int i = 0; i < labelIBQDR.length; i++)
        {
        	labelIBQDR[i].setShowStatus(b);
        }
        
        for(int i = 0; i < labelIBFDR.length; i++)
        {
        	labelIBFDR[i].setShowStatus(b);
        }
        
        for(int i = 0; i < label10GSwitch.length; i++)
        {
        	label10GSwitch[i].setShowStatus(b);
        }
    }

    /**
     * The same listener instance is registered on every label, so a handler has to tell modules
     * apart from the event source; AWT keeps duplicates, so calling this twice delivers each event
     * to it twice.
     */
    public void addMouseAdaptorForAllModule(MouseAdapter mouseAdapter)
    {
        for(int i = 0; i<labelPowerSupply.length; i++)
        {
            labelPowerSupply[i].addMouseListener(mouseAdapter);
        }

        for(int i = 0; i<labelCMM.length; i++)
        {
            labelCMM[i].addMouseListener(mouseAdapter);
        }

        for(int i = 0; i<labelGigibitSwitch.length; i++)
        {
            labelGigibitSwitch[i].addMouseListener(mouseAdapter);
        }

        for(int i = 0; i<labelInfiniBand.length; i++)
        {
            labelInfiniBand[i].addMouseListener(mouseAdapter);
        }

        for(int i = 0; i<label10GPassThru.length; i++)
        {
            label10GPassThru[i].addMouseListener(mouseAdapter);
        }
        
        for(int i = 0; i < labelIBQDR.length; i++)
        {
        	labelIBQDR[i].addMouseListener(mouseAdapter);
        }
        
        for(int i = 0; i < labelIBFDR.length; i++)
        {
        	labelIBFDR[i].addMouseListener(mouseAdapter);
        }
        
        for(int i = 0; i < label10GSwitch.length; i++)
        {
        	label10GSwitch[i].addMouseListener(mouseAdapter);
        }
    }

	/**
	 * Logs when CMMDebug.notifyDebug is on, then hands the same Observable and argument to every
	 * label in a fixed order, power supplies first and 10G switches last; this panel does no
	 * filtering of its own, so each label decides what the notification means to it.
	 */
	public void update(Observable o, Object arg) {
		if (CMMDebug.notifyDebug)
            Logger.printLog("[LabelBladeSystemRearView] [Notify]");

		for (int i = 0; i < labelPowerSupply.length; i++)
			labelPowerSupply[i].update(o, arg);

		for (int i = 0; i < labelCMM.length; i++)
			labelCMM[i].update(o, arg);

		for (int i = 0; i < labelGigibitSwitch.length; i++)
			labelGigibitSwitch[i].update(o, arg);

		for (int i = 0; i < labelInfiniBand.length; i++)
			labelInfiniBand[i].update(o, arg);

		for (int i = 0; i < label10GPassThru.length; i++)
			label10GPassThru[i].update(o, arg);
		
		for (int i = 0; i < labelIBQDR.length; i++)
			labelIBQDR[i].update(o, arg);
		
		for (int i = 0; i < labelIBFDR.length; i++)
			labelIBFDR[i].update(o, arg);
		
		for (int i = 0; i < label10GSwitch.length; i++)
			label10GSwitch[i].update(o, arg);
	}

    /**
     * The getters return the live arrays, so writes by callers change what this panel loops over,
     * and a gigabit array fetched before the rework still holds the old two entries.
     */
    public LabelCMM[] getLabelCMM(){
        return labelCMM;
    }

    public LabelGigabitSwitch[] getLabelGigibitSwitch(){
        return labelGigibitSwitch;
    }

    public LabelInfiniBand[] getLabelInfiniBand(){
        return labelInfiniBand;
    }

    public LabelPowerSupply[] getLabelPowerSupply(){
        return labelPowerSupply;
    }

    public Label10GPassThru[] getLabel10GPassThru(){
        return label10GPassThru;
    }
    
    public LabelIBQDR[] getLabelIBQDR(){
    	return labelIBQDR;
    }
    
    public LabelIBFDR[] getLabelIBFDR(){
        return labelIBFDR;
    }
    
    public Label10GSwitch[] getLabel10GSwitch(){
    	return label10GSwitch;
    }
}
