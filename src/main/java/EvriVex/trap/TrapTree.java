/*
 * Decodes a raw SNMPv1 trap datagram with SNMP4J's BER routines and mirrors its fields as text
 * nodes under rootNode. A caller creates the tree, calls decodeTrap, then displays rootNode. Each
 * call appends branches, so decoding twice into one TrapTree adds a second set under the same
 * root.
 */
package EvriVex.trap;

import EvriVex.L;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * Tree view of one SNMPv1 trap: decodeTrap fills rootNode from the raw datagram.
 */
public class TrapTree {

	/**
	 * Root labelled with the translated trap title; decodeTrap hangs every branch below it.
	 */
	DefaultMutableTreeNode rootNode;

	public TrapTree() {
		rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"));
	}

	/**
	 * Adds the fields of the first length bytes of buff below rootNode: the message header, the
	 * trap PDU header and one node per variable binding. A datagram that does not decode adds
	 * nothing.
	 */
	public void decodeTrap(byte[] buff, int length) {
		// Only the first length bytes are read, so a larger receive buffer can be passed as is.
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(buff, 0, length));
		BER.MutableByte type = new BER.MutableByte();
		OctetString community = new OctetString();
		PDUv1 pdu = new PDUv1();
		int version;
		try {
			// The steps follow the message layout: outer sequence header, version integer,
			// community string, then the trap PDU. Each step reads on from where the previous one
			// stopped.
			BER.decodeHeader(in, type);
			version = BER.decodeInteger(in, type);
			community.decodeBER(in);
			pdu.decodeBER(in);
		} catch (IOException e) {
			// Decoding fails before any node is added, so the root keeps no partial branches.
			return;
		}
		DefaultMutableTreeNode header = add(rootNode, L.t("trap.tree.SNMP_Header"));
		add(header, L.t("trap.tree.Message_Length") + ": " + length);
		// The version field is zero-based: 0 is shown as v1.
		add(header, L.t("trap.tree.Message_Version") + ": v" + (version + 1));
		add(header, L.t("trap.control.Community") + ": " + community);

		DefaultMutableTreeNode pduHeader = add(rootNode, L.t("trap.tree.PDU_Header") + ": ");
		add(pduHeader, "Enterprise: " + pdu.getEnterprise());
		add(pduHeader, "Agent Address: " + pdu.getAgentAddress());
		add(pduHeader, "Generic Trap: " + pdu.getGenericTrap());
		// The specific trap is shown in decimal and as six hex digits; for example, 1 becomes "1
		// (0x000001)".
		add(pduHeader, "Specific Trap: " + pdu.getSpecificTrap() + String.format(" (0x%06X)", pdu.getSpecificTrap()));
		add(pduHeader, "Time Stamp: " + new TimeTicks(pdu.getTimestamp()));

		DefaultMutableTreeNode body = add(rootNode, L.t("trap.tree.PDU_Body") + ": ");
		// Sum of the encoded lengths of all bindings, each counting its OID, its value and its own
		// BER header.
		int total = 0;
		for (VariableBinding vb : pdu.getVariableBindings())
			total += vb.getBERLength();
		add(body, L.t("trap.tree.Total_Length_of_Variable_Binding") + ": " + total);
		for (VariableBinding vb : pdu.getVariableBindings()) {
			DefaultMutableTreeNode bind = add(body, L.t("trap.tree.Bind") + ": ");
			add(bind, L.t("trap.tree.length") + ": " + vb.getBERLength());
			add(bind, "OID: " + vb.getOid());
			add(bind, L.t("trap.tree.Value") + ": " + vb.getVariable());
		}
	}

	private static DefaultMutableTreeNode add(DefaultMutableTreeNode parent, String text) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
		parent.add(node);
		return node;
	}
}
