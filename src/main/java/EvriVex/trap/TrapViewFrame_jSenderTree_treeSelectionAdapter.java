/*
 * Passes each selection change, unchanged, to the frame's handler; one adapter serves one frame
 * and keeps no other state.
 */
package EvriVex.trap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards jSenderTree selection changes to TrapViewFrame.jSenderTree_valueChanged.
 */
class TrapViewFrame_jSenderTree_treeSelectionAdapter implements TreeSelectionListener {
	/**
	 * Target frame, fixed at construction.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jSenderTree_treeSelectionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.jSenderTree_valueChanged(e);
	}
}
