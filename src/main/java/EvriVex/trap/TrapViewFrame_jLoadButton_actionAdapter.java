/*
 * Routes each action event, unchanged, to the frame's load handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jLoadButton actions to TrapViewFrame.jLoadButton_actionPerformed.
 */
class TrapViewFrame_jLoadButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jLoadButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jLoadButton_actionPerformed(e);
	}
}
