package EvriVex.trap;

import EvriVex.L;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree view of one SNMPv1 trap: decodeTrap fills rootNode from the raw datagram.
 */
public class TrapTree {

	DefaultMutableTreeNode rootNode;

	public TrapTree() {
		rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"));
	}

	/**
	 * Adds the fields of the first length bytes of buff below rootNode.
	 */
	public void decodeTrap(byte[] buff, int length) {
		// GAP: trap (SNMPv1 trap structure decoding)
	}
}
