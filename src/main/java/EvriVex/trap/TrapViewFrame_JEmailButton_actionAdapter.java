/*
 * Routes each action event, unchanged, to the frame's email handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards JEmailButton actions to TrapViewFrame.JEmailButton_actionPerformed.
 */
class TrapViewFrame_JEmailButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_JEmailButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.JEmailButton_actionPerformed(e);
	}
}
