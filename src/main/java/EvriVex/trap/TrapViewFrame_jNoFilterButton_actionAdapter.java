/*
 * Routes each action event, unchanged, to the frame's no-filter handler on the thread that fired
 * it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jNoFilterButton actions to TrapViewFrame.jNoFilterButton_actionPerformed.
 */
class TrapViewFrame_jNoFilterButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jNoFilterButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jNoFilterButton_actionPerformed(e);
	}
}
