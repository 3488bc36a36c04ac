/*
 * Routes each action event, unchanged, to the frame's exit handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards File | Exit menu actions to TrapViewFrame.jMenuFileExit_actionPerformed.
 */
class TrapViewFrame_jMenuFileExit_ActionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jMenuFileExit_ActionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileExit_actionPerformed(e);
	}
}
