/*
 * Routes each action event, unchanged, to the frame's stop handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jStopButton actions to TrapViewFrame.jStopButton_actionPerformed.
 */
class TrapViewFrame_jStopButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jStopButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jStopButton_actionPerformed(e);
	}
}
