/*
 * Shows the chassis management module as a label with a fixed image and size, a power icon driven
 * by isAlive, a UID icon, and hover and selection borders; the alert overlay is switched off on
 * every paint. Releasing the mouse on it selects it and opens card "Cm" when connected, otherwise
 * "Cr". update stores the entity and starts a new thread that opens an IPMI session with the
 * stored config, asks whether the UID LED is lit, sets UID visibility, closes the session and
 * repaints.
 */
package EvriVex.micro;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.microblade.MicroBladeEntity;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class  LabelMicroCMM extends LabelMicroBladeComponent{
	IPMIInterfaceConfig ipmiInterfaceConfig;
	ImageIcon labelCMM = new ImageIcon(this.getClass().getResource("/images/labelMicrobladeCMM.jpg"));
	ImageIcon connectedCMM = new ImageIcon(this.getClass().getResource("/images/labelBladeComponentConnected.gif"));


	//realtime value
	boolean connected = false;
	/**
	 * Chooses the power-on or power-off icon in paintComponent, in place of the inherited power
	 * status.
	 */
	boolean isAlive = false;

	int connectedIconX,connectedIconY;

	public LabelMicroCMM(IPMIInterfaceConfig ipmiInterfaceConfig){

		this.ipmiInterfaceConfig = ipmiInterfaceConfig;

		//set label icon
		this.setIcon(labelCMM);
		// Sizing the label to the CMM image keeps the fixed icon positions below within its
		// bounds.
		this.setSize(labelCMM.getIconWidth(),labelCMM.getIconHeight());

		uidVisible = false;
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
				if(connected){
					nodestatusPanel.flipcards("Cm");
				} else {
					nodestatusPanel.flipcards("Cr");
				}

				repaint();
			}
		});

		// The inherited power status starts off, but the painted power icon follows isAlive.
		this.setPowerStatus(POWER_OFF_STATUS);
		this.setPowerVisible(true);

		// Non-zero fixed positions: the CMM label never uses the centring that other labels do
		// when a position is 0,0.
		powerIconX = 15;
		powerIconY = 4;
		alertIconX = 39;
		alertIconY = 4;
		uidIconX = 27;
		uidIconY = 4;

	}


	//---------------Paint Method-----------------------
	public void paintComponent(Graphics g){
		super.paintComponent(g);

		this.setEnabled(isExist);

		// Cleared on every paint, so the alert overlay never appears on this label.
		this.showAlertVisisble = false;
		if(!isExist){
			numberVisible = false;
			connected = false;
			powerVisible = false;
		}

		this.setOpaque(false);


		//Paint the Border
		if(borderVisible){
			Color tempc = g.getColor();
			g.setColor(borderColor);
			g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			g.setColor(tempc);
		}



		//Paint the Power Icon
		if(powerVisible){
			ImageIcon icon = null;
			if(this.isAlive){
				icon = powerOnIcon;
			}else{
				icon = powerOffIcon;
			}
			g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(),icon.getIconHeight(), null);
		}

		//paint the select border
		if(isSelected){
			Color tempc = g.getColor();
			g.setColor(Color.MAGENTA);
			g.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			g.setColor(tempc);
		}

		//Paint the UID Icon
		if(uidVisible){
			// The UID icon is painted last, above the selection border.
			g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, uidIcon.getIconWidth(),uidIcon.getIconHeight(), null);
		}
	}
	//-----------------------End------------------------------------------


	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	public void setUIDLED(IPMIInterfaceConfig ipmiInterfaceConfig) throws Exception {

		ISessionController sessionController = null;

		// The command is built with the still-null controller and then given to the factory with
		// the config; a null session returns without changing UID visibility.
		IPMIOEMCommand command = new IPMIOEMCommand(sessionController);

		sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(ipmiInterfaceConfig,command);

		if(sessionController==null){return;}

		try{
			if(command.isUIDLit()){
				setUidVisible(true);
			}else{
				setUidVisible(false);
			}
		}finally{
			if(sessionController!=null){
				sessionController.closeSession();
			}
		}

	}

	public void update(Observable observable) {
		microbladeEntity = (MicroBladeEntity) observable;

		// Each update runs its IPMI work on a fresh thread, so setUidVisible and repaint are
		// called from that thread, not the event thread.
		new Thread(new Runnable(){
			public void run(){
				try{
					helpUpdate();
				}catch(NullPointerException npe){}
			}
		}).start();

	}

	private void helpUpdate(){

		// Any failure in opening the session or querying the LED is swallowed, and the label still
		// repaints with its previous UID state.
		try {
			setUIDLED(ipmiInterfaceConfig);
		} catch (Exception e) {

		}

		this.repaint();

	}





}
