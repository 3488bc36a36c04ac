/*
 * Passes each selection change, unchanged, to the frame's handler; one adapter serves one frame
 * and keeps no other state.
 */
package EvriVex.trap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards jCommunityTree selection changes to TrapViewFrame.jCommunityTree_valueChanged.
 */
class TrapViewFrame_jCommunityTree_treeSelectionAdapter implements TreeSelectionListener {
	/**
	 * Target frame, fixed at construction.
	 */
	private TrapViewFrame adaptee;

	TrapViewFrame_jCommunityTree_treeSelectionAdapter(TrapViewFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.jCommunityTree_valueChanged(e);
	}
}
