/*
 * Routes each action event, unchanged, to the frame's draw-chart handler on the thread that fired
 * it.
 */
package EvriVex.trap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jDrawChartButton actions to TrapViewFrame.jDrawChartButton_actionPerformed.
 */
class TrapViewFrame_jDrawChartButton_actionAdapter implements ActionListener {
	/**
	 * The only state: the frame that receives the calls.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jDrawChartButton_actionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jDrawChartButton_actionPerformed(e);
	}
}
