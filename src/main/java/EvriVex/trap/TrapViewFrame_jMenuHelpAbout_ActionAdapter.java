/*
 * Routes each action event, unchanged, to the frame's About handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help | About menu actions to TrapViewFrame.jMenuHelpAbout_actionPerformed.
 */
class TrapViewFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jMenuHelpAbout_ActionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelpAbout_actionPerformed(e);
	}
}
