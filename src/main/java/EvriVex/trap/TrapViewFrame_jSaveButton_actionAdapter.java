/*
 * Routes each action event, unchanged, to the frame's save handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jSaveButton actions to TrapViewFrame.jSaveButton_actionPerformed.
 */
class TrapViewFrame_jSaveButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jSaveButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jSaveButton_actionPerformed(e);
	}
}
