/*
 * Holds the display state of one module tile in the enclosure view, a JLabel whose flags for
 * border, index number, alert, flashing, UID, power status, presence and selection are painted by
 * subclasses such as LabelMicroBladeFan. Most setters store a flag and repaint. Alert and flashing
 * instead start a daemon timer that flips a blink-phase flag every 500 ms and repaints, so the
 * indicator blinks once per second. removeNotify stops the timers when the tile leaves its
 * container and addNotify restarts them if the indicator is still on; tiles sharing one
 * componentGroup list form a single-selection group.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelMicroBladeComponent extends JLabel
{
	/**
	 * Set by subclass mouse handling; cleared for the whole group by setGroupUnSellect.
	 */
	boolean isSelected;
	boolean isExist = true;
	boolean isUpperPart;
	/**
	 * List shared by the tiles of one group; it must be set before setGroupUnSellect is called.
	 */
	LinkedList<LabelMicroBladeComponent> componentGroup;
	NodeStatusPanel nodestatusPanel;
	
	//////////// 1.border
	boolean borderVisible = false;
	Color borderColor = Color.white;

	
	//////////// 2.number
	boolean numberVisible = true;
	int number;
	
	
	//////////// 3.Alert
	boolean showAlertVisisble = true;
	/**
	 * Blink phase flipped by the alert timer on each tick; set false when the alert is turned off.
	 */
	boolean alertVisible = false;
	ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
	Timer alertFlashTimer;
	
	//////////// 4.Flashing
	boolean showFlashingVisisble = true;
	boolean flashingVisisble = false;
	ImageIcon flashIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentFlashing.gif"));
	Timer flashingFlashTimer;
	boolean showRedrectangular = false;
	
	//////////// 5.UID
	boolean uidVisible = true;
	ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
	
	//////////// 6.Power status
	public static final int POWER_OFF_STATUS = 0;
	public static final int POWER_ON_STATUS = 1;
	public static final int POWER_FAILURE_STATUS = 2;
	boolean powerVisible = true;
	int powerStatus = POWER_OFF_STATUS;
	ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
	ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
	ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
	
	
	//////////// 7.location
	int alertIconX = 0;
	int alertIconY = 0;
	int flashIconX = 0;
	int flashIconY = 0;
	int uidIconX = 0;
	int uidIconY = 0;
	int powerIconX = 0;
	int powerIconY = 0;
	/**
	 * Baseline position for drawing the index number.
	 */
	int numberX = 4;
	int numberY = 10;
	
	MicroBladeEntity microbladeEntity = null;
	

	public Color getBorderColor() {
		return borderColor;
	}
	public boolean isBorderVisible() {
		return borderVisible;
	}
	public int getNumber() {
		return number;
	}
	public boolean isNumberVisible() {
		return numberVisible;
	}
	public boolean isAlertVisible() {
		return alertVisible;
	}
	public boolean isUidVisible() {
		return uidVisible;
	}
	public int getPowerStatus() {
		return powerStatus;
	}
	public boolean isPowerVisible() {
		return powerVisible;
	}
	
	public boolean isUpperPart() {
		return isUpperPart;
	}
	
	public void setUpperPart(boolean isUpperPart) {
		this.isUpperPart = isUpperPart;
	}
	/**
	 * Does not repaint; the new color shows at the next paint.
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
		repaint();
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setNumberVisible(boolean numberVisible) {

		this.numberVisible = numberVisible;
		repaint();
	}
	/**
	 * Turning the alert on while it is already on is ignored, so only one timer runs. Each on-call
	 * creates a daemon timer, which does not keep the JVM alive, whose task flips the blink phase
	 * at once and then every 500 ms. Turning it off cancels the timer, leaves the phase false and
	 * repaints once.
	 */
	public void setAlertVisible(boolean alertVisible)
	{
		if(this.alertVisible && alertVisible)
			return;

		this.alertVisible = alertVisible;
		if(alertVisible){
			TimerTask flashTask = new TimerTask()
			{
				public void run() {
					if (showAlertVisisble) {
						showAlertVisisble = false;
					} else {
						showAlertVisisble = true;
					}

					repaint();
				}
			};
			alertFlashTimer = new Timer(true);
			alertFlashTimer.schedule(flashTask, 0, 500);
		}
		else
		{
			if (alertFlashTimer != null) {
				alertFlashTimer.cancel();
				alertFlashTimer = null;
			}
			
			showAlertVisisble = false;
			this.alertVisible = alertVisible;
			repaint();
		}
		
	}
	
	/**
	 * Same scheme as setAlertVisible, driving showFlashingVisisble from flashingFlashTimer.
	 */
	public void setFlashingVisible(boolean flashingVisisble) {
		if(this.flashingVisisble&& flashingVisisble)
			return;
		
		this.flashingVisisble = flashingVisisble;
		if(flashingVisisble){
			TimerTask flashTask = new TimerTask()
			{
				public void run() {
					if (showFlashingVisisble) {
						showFlashingVisisble = false;
					} else {
						showFlashingVisisble = true;
					}

					repaint();
				}
			};
			flashingFlashTimer = new Timer(true);
			flashingFlashTimer.schedule(flashTask, 0, 500);
		}
		else
		{
			if (flashingFlashTimer != null) {
				flashingFlashTimer.cancel();
				flashingFlashTimer = null;
			}
			
			showFlashingVisisble = false;
			this.flashingVisisble = flashingVisisble;
			repaint();
		}
		
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		if (alertFlashTimer != null) {
			alertFlashTimer.cancel();
			alertFlashTimer = null;
		}
		if (flashingFlashTimer != null) {
			flashingFlashTimer.cancel();
			flashingFlashTimer = null;
		}
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		if (alertVisible && alertFlashTimer == null) {
			alertVisible = false;
			setAlertVisible(true);
		}
		if (flashingVisisble && flashingFlashTimer == null) {
			flashingVisisble = false;
			setFlashingVisible(true);
		}
	}
	
	public void setUidVisible(boolean uidVisible) {
		this.uidVisible = uidVisible;
		repaint();
	}
	/**
	 * Repaints only while the power indicator is shown; the stored status is painted once it is
	 * shown again.
	 */
	public void setPowerStatus(int powerStatus) {
		this.powerStatus = powerStatus;
		if (powerVisible)
			repaint();
	}
	public void setPowerVisible(boolean powerVisible) {
		this.powerVisible = powerVisible;
		repaint();
	}
	public boolean isExist() {
		return isExist;
	}
	public void setExist(boolean isExist) {
		this.isExist = isExist;
		repaint();
	}
	public LinkedList<LabelMicroBladeComponent> getComponentGroup() {
		return componentGroup;
	}
	public void setComponentGroup(LinkedList<LabelMicroBladeComponent> componentGroup) {
		this.componentGroup = componentGroup;
	}
	public NodeStatusPanel getNodestatusPanel() {
		return nodestatusPanel;
	}
	public void setNodestatusPanel(NodeStatusPanel nodestatusPanel) {
		this.nodestatusPanel = nodestatusPanel;
	}
	/**
	 * Clears selection on every tile in the group, this one included, and repaints only those that
	 * were selected; callers then mark the new selection.
	 */
	public void setGroupUnSellect()
	{
		for(Iterator<LabelMicroBladeComponent> it = componentGroup.iterator(); it.hasNext();)
		{
			LabelMicroBladeComponent component = it.next();
			if(component.isSelected)
			{
				component.isSelected = false;
				component.repaint();
			}
			
		}
	}
	
	
	
	
}
