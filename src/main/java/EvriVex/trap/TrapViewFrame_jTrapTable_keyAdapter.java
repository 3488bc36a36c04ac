package EvriVex.trap;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key typed events of the trap table to TrapViewFrame.jTrapTable_keyTyped.
 */
class TrapViewFrame_jTrapTable_keyAdapter extends KeyAdapter {
	private TrapViewFrame adaptee;

	TrapViewFrame_jTrapTable_keyAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.jTrapTable_keyTyped(e);
	}
}
