/*
 * Passes each selection change, unchanged, to the frame's handler; one adapter serves one frame
 * and keeps no other state.
 */
package EvriVex.trap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards jSensorTree selection changes to TrapViewFrame.jSensorTree_valueChanged.
 */
class TrapViewFrame_jSensorTree_treeSelectionAdapter implements TreeSelectionListener {
	/**
	 * Target frame, fixed at construction.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jSensorTree_treeSelectionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.jSensorTree_valueChanged(e);
	}
}
