package EvriVex;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Login page of a CMM session.
 */
public class CMMLoginPanel extends JPanel {

	public CMMLoginPanel() {
		// GAP: cmm
	}

	/**
	 * The frame that holds this panel, or null while it is not in one; used as dialog owner.
	 */
	public Frame findParentFrame() {
		Container c = getParent();
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame) c;
	}
}
