package EvriVex.trap;

import com.supermicro.ipmi.trap.traps.BaseTrap;

/**
 * Sends an alert email for received traps. showDialog2 lets the user set it up; sendToQueue queues
 * a trap for sending.
 */
public class TrapEmail {

	TrapViewFrame trapViewFrame;

	public TrapEmail(TrapViewFrame trapViewFrame) {
		this.trapViewFrame = trapViewFrame;
	}

	public void showDialog2() {
		// GAP: trap (email settings dialog)
	}

	public void sendToQueue(BaseTrap trap) {
		// GAP: trap (alert email sending)
	}
}
