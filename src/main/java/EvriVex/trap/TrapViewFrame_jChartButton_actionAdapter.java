/*
 * Routes each action event, unchanged, to the frame's chart handler on the thread that fired it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jChartButton actions to TrapViewFrame.jChartButton_actionPerformed.
 */
class TrapViewFrame_jChartButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jChartButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jChartButton_actionPerformed(e);
	}
}
