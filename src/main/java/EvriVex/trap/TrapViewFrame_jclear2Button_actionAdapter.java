/*
 * Routes each action event, unchanged, to the frame's handler of that button on the thread that
 * fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jclear2Button actions to TrapViewFrame.jclear2Button_actionPerformed.
 */
class TrapViewFrame_jclear2Button_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jclear2Button_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jclear2Button_actionPerformed(e);
	}
}
