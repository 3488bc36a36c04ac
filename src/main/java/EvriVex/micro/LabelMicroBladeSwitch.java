/*
 * Draws one switch slot of the enclosure view as a label whose image depends on the switch type
 * and on whether the slot is in the upper or lower half, and paints UID, alert, power and
 * slot-number overlays on top. update stores the observed entity and hands helpUpdate to the Swing
 * event thread. helpUpdate reads the SwitchInfo at index number, copies its power, UID and error
 * state into the inherited flags, and repaints. Releasing the mouse on a present slot calls
 * setGroupUnSellect, marks this label selected and asks the status panel for card "S" plus number.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.SwitchInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroBladeSwitch extends LabelMicroBladeComponent{

	/**
	 * Last value passed to setPowerStatus; at paint time it picks the power-on or power-off icon.
	 */
	boolean powerStatusForSwitch;	//realtime value

	public LabelMicroBladeSwitch(){
		this.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// Hover feedback is skipped for an empty slot, but mouseExited below resets the
				// cursor and border with no such check.
				if(!isExist){
					return;
				}
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				setBorderVisible(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if(!isExist){
					return;
				}
				setGroupUnSellect();
				isSelected = true;

				//flipcards
				nodestatusPanel.flipcards("S"+number);

				repaint();
			}
		});
	}

	public void setIcon(SwitchInfo switchInfo, boolean isUppderHalf, boolean blnSBEBladeSwitchDefaultIcon){

		// An absent switch falls back to type 7, or to type 5 when the default-icon flag is set; a
		// present switch uses its reported type.
		byte switchType = 7;
		if ( switchInfo.isPresent() )
			switchType = switchInfo.switchType;
		else if ( blnSBEBladeSwitchDefaultIcon )
			switchType = 5;

		// Cases 7 and 0 use the same image for both halves, and any unlisted type gets the same
		// images as case 5.
		switch(switchType){
		case 5:	//EmbSwitchTypeGEM004
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchGEM004Up.jpg":
								"/images/labelMicrobladeSwitchGEM004Below.jpg")));
			break;
		case 1:	//EmbSwitchTypeGEM001
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchGEM001Up.jpg":
								"/images/labelMicrobladeSwitchGEM001Below.jpg")));
			break;
		case 2:	//EmbSwitchTypeXEM002
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchXEM002Up.jpg":
								"/images/labelMicrobladeSwitchXEM002Below.jpg")));
			break;
		case 4: //EmbSwitchTypeXEM001
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchXEM001Up.jpg":
								"/images/labelMicrobladeSwitchXEM001Below.jpg")));
			break;
		case 10: //EmbSwitchTypeXEM100
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchXEM100Up.jpg":
								"/images/labelMicrobladeSwitchXEM100Below.jpg")));
			break;
		case 7: //EmbSwitchTypeSBMOPAC4020
			this.setIcon(new ImageIcon(this.getClass().getResource(
					"/images/labelMicrobladeSwitchSBMOPAC4020Up.jpg")));
			break;
		case 0: //EmbSwitchTypeSBMIBSE3616
			this.setIcon(new ImageIcon(this.getClass().getResource(
					"/images/labelMicrobladeSwitchSBMIBSE3616Up.jpg")));
			break;
		default:
			this.setIcon(new ImageIcon(this.getClass().getResource(
					isUppderHalf?
							"/images/labelMicrobladeSwitchGEM004Up.jpg":
								"/images/labelMicrobladeSwitchGEM004Below.jpg")));
			break;
		}
	}

	//---------------Paint Method-----------------------
	public void paintComponent(Graphics g){
		super.paintComponent(g);

		// Enabled state follows isExist on every paint, and an absent slot has all four overlay
		// flags cleared here, so none of the blocks below draw.
		this.setEnabled(isExist);

		if(!isExist){
			numberVisible = false;
			showAlertVisisble = false;
			uidVisible = false;
			powerVisible = false;
		}

		this.setOpaque(false);

		//Paint the UID Icon

		if(uidVisible){
			// A position of 0,0 means not placed yet: the icon is centred and shifted 15 px right,
			// e.g. width 60 and icon width 16 give x = 22 + 15 = 37, which is then kept.
			if(uidIconX==0 && uidIconY ==0){
				uidIconX = (this.getWidth()-uidIcon.getIconWidth())/2+15;
				uidIconY = (this.getHeight()-uidIcon.getIconHeight())/2;
			}
			g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, uidIcon.getIconWidth(),uidIcon.getIconHeight(), null);
		}


		//Paint the Alert Icon
		if(showAlertVisisble){
			if(alertIconX==0 && alertIconY ==0){
				alertIconX = (this.getWidth()-alertIcon.getIconWidth())/2;
				alertIconY = (this.getHeight()-alertIcon.getIconHeight())/2;
			}
			g.drawImage(alertIcon.getImage(), alertIconX, alertIconY, alertIcon.getIconWidth(),alertIcon.getIconHeight(), null);
		}




		//Paint the number
		if(numberVisible){
			Color tempc = g.getColor();
			g.setColor(Color.black);
			// A black copy one pixel down and right under the white text gives a shadow; the label
			// shows number+1.
			g.drawString(""+(number+1),numberX+1,numberY+1);
			g.setColor(Color.white);
			g.drawString(""+(number+1),numberX,numberY);
			g.setColor(tempc);
		}

		//Paint the Border
		if(borderVisible){
			Color tempc = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			g.setColor(tempc);
		}

		//Paint the Power Icon
		if(powerVisible){
			if(powerIconX==0 && powerIconY ==0){
				// The power icon is placed by alertIcon's size, centred and then shifted 15 px
				// left, mirroring the UID icon.
				powerIconX = (this.getWidth()-alertIcon.getIconWidth())/2 - 15;
				powerIconY = (this.getHeight()-alertIcon.getIconHeight())/2;
			}
			ImageIcon icon = null;
			if(powerStatusForSwitch){
				icon = powerOnIcon;
			}else{
				icon = powerOffIcon;
			}//if-else
			g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(),icon.getIconHeight(), null);
		}

		//paint the select border
		if(isSelected){
			Color tempc = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			g.setColor(tempc);
		}
	}
	//-----------------------End------------------------------------------



    public boolean getPowerStatusForSwitch() {
    	return powerStatusForSwitch;
    }

    public void setPowerStatus(boolean powerStatus) {
    	this.powerStatusForSwitch = powerStatus;
    	// Only the power icon depends on this value, so a repaint is needed only while that icon
    	// is visible.
    	if(powerVisible){
    		this.repaint();
    	}
    }

	public void update(Observable observable) {
		microbladeEntity = (MicroBladeEntity) observable;

		// The entity is stored on the caller's thread but only read later, inside the event-thread
		// task.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
					// A NullPointerException, such as from missing switch data, is swallowed and
					// the label keeps its previous state.
					helpUpdate();
				}catch(NullPointerException npe){}
			}
		});
	}

	private void helpUpdate(){
		if (!isExist){
			this.setEnabled(false);
			return;
		}

		this.setEnabled(true);

		// number indexes the switch array directly, and only NullPointerException is caught by the
		// caller.
		SwitchInfo switchInfo = microbladeEntity.getSwitchInfos()[number];
		this.setPowerStatus(switchInfo.getPowerStatus());

		if(switchInfo.getUid()){
			this.setUidVisible(true);
		}else{
			this.setUidVisible(false);
		}

		if(switchInfo.error==0){
			setAlertVisible(false);
		}else{
			setAlertVisible(true);
		}

		this.repaint();

	}


}
