/*
 * Shows one fan tile whose icon sets the label size. Hovering over a present fan shows the hand
 * cursor and border, and releasing the mouse on it makes it the only selected tile in its group
 * and asks nodestatusPanel for the card named "F" plus its number. paintComponent draws the
 * number, border, power and selection overlays on top of the icon.
 */
package EvriVex.micro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class LabelMicroBladeFan extends LabelMicroBladeComponent{
	
	private ImageIcon labelFanUp = new ImageIcon(getClass().getResource("/images/fan2u.png"));

	

	public LabelMicroBladeFan( ){
		//Initial Image
		this.setIcon(labelFanUp);
		this.setSize(labelFanUp.getIconWidth(),labelFanUp.getIconHeight());
		
		//Initial MouseListener
		this.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e)
			{
				if(!isExist)
					return;
				
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				setBorderVisible(true);
			}
			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				setBorderVisible(false);
			}
			public void mouseClicked(MouseEvent e){}
			
			public void mouseReleased(MouseEvent e)
			{
				if(!isExist)
					return;
				
				setGroupUnSellect();
				isSelected = true;
				// Requires setNodestatusPanel and setComponentGroup to have been called; e.g.
				// number 0 requests card "F0".
				nodestatusPanel.flipcards("F"+number);
				
				repaint();
			}
			
		});
	}
	
	
	
	

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		this.setEnabled(isExist);			
		
		// An absent fan is disabled and loses its selection, number, alert blink and power
		// overlays; these flags stay cleared even if it later becomes present again.
		if(!isExist)
		{
			this.isSelected = false;
			this.numberVisible = false;
			this.showAlertVisisble = false;
			this.powerVisible = false;
		}
		
		this.setOpaque(false);

		//number
		if(numberVisible)
		{
			Color old = g.getColor();
			g.setColor(Color.black);
			// The stored number is zero-based and shown one-based; a black copy offset by one
			// pixel gives the white digits a shadow.
			g.drawString(""+(number+1),numberX+1,numberY+1);
			g.setColor(Color.white);
			g.drawString(""+(number+1),numberX  ,numberY);
			g.setColor(old);
		}
		
		//border
		if(borderVisible)
		{
			Color old = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			g.setColor(old);
		}

		//Power
		if(powerVisible)
		{
			// Computed once, centred using the alert icon's size and shifted 4 pixels right and
			// down, e.g. a 40×20 tile with a 16×16 icon gives 16,6.
			if(powerIconX ==0 && powerIconY ==0)
			{
				powerIconX = (this.getWidth() - alertIcon.getIconWidth())/2 + 4;
				powerIconY = (this.getHeight() - alertIcon.getIconHeight())/2 + 4;
			}
			ImageIcon img = null;
			switch(powerStatus){
			case POWER_OFF_STATUS:
				img = powerOffIcon;
				break;
				
			case POWER_ON_STATUS:
				img = powerOnIcon;
				break;
				
			case POWER_FAILURE_STATUS:
				img = powerFailureIcon;
				break;
			}
		
			// A status other than the three constants leaves img null and draws nothing.
			if(img != null)
				g.drawImage(img.getImage(),powerIconX,powerIconY,img.getIconWidth(),img.getIconHeight(),null);
		}	
		
		//Selected
		if(isSelected){
			Color old = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
			g.setColor(old);
		}

	}


}
