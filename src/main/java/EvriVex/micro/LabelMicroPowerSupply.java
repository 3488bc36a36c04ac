/*
 * Renders one power supply slot as a label with an upper or lower image and paints alert,
 * slot-number, power-state, hover and selection overlays. update stores the observed entity and
 * hands helpUpdate to the Swing event thread, which reads the PowerSupplyInfo at index number,
 * passes on its power status, shows the alert for a nonzero error and repaints. Releasing the
 * mouse on a present slot calls setGroupUnSellect, marks it selected and asks the status panel for
 * card "P" plus number.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.PowerSupplyInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroPowerSupply extends LabelMicroBladeComponent{

	ImageIcon labelPowerSupplyUp = new ImageIcon(this.getClass().getResource("/images/labelMicrobladePower(up).jpg"));
	ImageIcon labelPowerSupplyDown = new ImageIcon(this.getClass().getResource("/images/labelMicrobladePower(below).jpg"));


	public LabelMicroPowerSupply() {

		//mouse listener
		this.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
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
				nodestatusPanel.flipcards("P" + number);

				repaint();
			}
		});
	}

	/**
	 * Picks one of the two images loaded with the label, by which half of the enclosure the slot
	 * sits in.
	 */
	public void setIcon(boolean isUppderHalf){

		this.setIcon(isUppderHalf?labelPowerSupplyUp:labelPowerSupplyDown);
	}

	//---------------Paint Method-----------------------
	public void paintComponent(Graphics g){
		super.paintComponent(g);

		this.setEnabled(isExist);

		if(!isExist){
			// Unlike the switch label, an absent power supply also loses its selection here.
			isSelected = false;
			numberVisible = false;
			showAlertVisisble = false;
			powerVisible = false;
		}

		this.setOpaque(false);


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
				// Positioned by alertIcon's size, centred and then 15 px lower, so it sits below a
				// centred alert.
				powerIconX = (this.getWidth()-alertIcon.getIconWidth())/2;
				powerIconY = (this.getHeight()-alertIcon.getIconHeight())/2+15;
			}
			ImageIcon icon = null;
			// Any status other than these three constants leaves icon null and no power icon is
			// drawn.
			switch (powerStatus) {
			case POWER_OFF_STATUS:
				icon = powerOffIcon;
				break;
			case POWER_ON_STATUS:
				icon = powerOnIcon;
				break;
			case POWER_FAILURE_STATUS:
				icon = powerFailureIcon;
				break;
			}
			if(icon!=null){
				g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(),icon.getIconHeight(), null);
			}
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


	public void update(Observable observable) {
		microbladeEntity = (MicroBladeEntity) observable;

		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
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
		// number indexes the power supply array directly, and only NullPointerException is caught
		// by the caller.
		PowerSupplyInfo info = microbladeEntity.getPowerSupplyInfos()[number];

		setPowerStatus(info.powerStatus);
		if(info.error==0){
			setAlertVisible(false);
		}else{
			setAlertVisible(true);
		}

		this.repaint();
	}
}
