/*
 * Builds a Swing tree model that shows the decoded fields of one SNMPv3 trap as labelled text
 * nodes. The constructor creates the root and the DefaultTreeModel that owns it. loadTrapTree then
 * reads getters on the trap and appends nodes through that model, and getRootNode hands the root
 * to whatever displays it. The result has two branches under the root: a header branch of eight
 * message fields, and a scoped PDU branch split into a PDU header and a body with one child per
 * variable binding. Each label is a localized L.t text followed by ": " and the value.
 */
package EvriVex.trap;

import EvriVex.L;

import com.supermicro.ipmi.ByteUtility;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;
import com.supermicro.ipmi.trap.traps.VariableBindings;

import java.io.UnsupportedEncodingException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * SNMPv3 Trap Tree View
 */
public class TrapTreeV3 {

    /**
     * Every insert goes through this model rather than through the nodes directly, so
     * insertNodeInto fires node-inserted events for any listener attached to the model.
     */
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;


    public TrapTreeV3() {
        rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"));
        treeModel = new DefaultTreeModel( rootNode );
    }

    /**
     * Appends rather than replaces. Each node is inserted at index getChildCount(), so it lands
     * after its existing siblings, and nothing is removed first. Calling this twice on one
     * instance therefore leaves two header branches and two scoped PDU branches under the root.
     */
    public void loadTrapTree(SNMPv3Trap trap) {
        //SNMP Header
        DefaultMutableTreeNode headerNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Header"));
        treeModel.insertNodeInto(headerNode, rootNode, rootNode.getChildCount());

        //Message Length
        String msgLength = L.t("trap.tree.Message_Length") + ": " + trap.getWholeMsgLength();
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(msgLength);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Message Version
        String msgVersion = L.t("trap.tree.Message_Version") + ": v" + trap.getMsgVersion();
        child = new DefaultMutableTreeNode(msgVersion);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Authoritative Engine ID:
        String authoritativeEngineID = L.t("trap.tree.Authoritative_Engine_ID") + ": ";
        // Byte-array fields are shown as hex text via bytesToHex rather than decoded: the engine
        // ID here, and the authentication and privacy parameters below.
        authoritativeEngineID += ByteUtility.bytesToHex( trap.getMsgAuthoritativeEngineID() );
        child = new DefaultMutableTreeNode(authoritativeEngineID);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Authoritative Engine Boots
        String engineBoots = L.t("trap.tree.Authoritative_Engine_Boots") + ": " + trap.getMsgAuthoritativeEngineBoots();
        child = new DefaultMutableTreeNode(engineBoots);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Authoritative Engine Time
        String engineTime = L.t("trap.tree.Authoritative_Engine_Time") + ": " + trap.getMsgAuthoritativeEngineTime();
        child = new DefaultMutableTreeNode(engineTime);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Authentication parameters
        String authenticationParams = L.t("trap.tree.Authentication_Parameters") + ": " +
                ByteUtility.bytesToHex(trap.getMsgAuthenticationParameters());
        child = new DefaultMutableTreeNode(authenticationParams);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Privacy Parameters
        String privacy = L.t("trap.tree.Privacy_Parameters") + ": " + ByteUtility.bytesToHex( trap.getMsgPrivacyParameters() );
        child = new DefaultMutableTreeNode(privacy);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //User Name
        String userName = null;
        try {
            // Every Java platform must support UTF-8, so the catch does not fire in practice. If
            // it did, userName would stay null and the label would show the text null after the
            // colon.
            userName = new String(trap.getMsgUserName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String userNameString = L.t("trap.tree.User_Name") + ": " + userName;
        child = new DefaultMutableTreeNode(userNameString);
        treeModel.insertNodeInto(child, headerNode, headerNode.getChildCount());

        //Decrypted Scoped PDU:
        DefaultMutableTreeNode scopedNode = new DefaultMutableTreeNode(L.t("trap.tree.Decrypted_ScopedPDU") + ": "  );
        // The scoped PDU branch is a second child of the root, a sibling of the header branch, and
        // it holds the PDU header and body nodes added below.
        treeModel.insertNodeInto(scopedNode, rootNode, rootNode.getChildCount());

        //PDU Header:
        DefaultMutableTreeNode pduNode = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Header")+ ": "  );
        treeModel.insertNodeInto(pduNode, scopedNode, scopedNode.getChildCount());

        //Context Engine ID:
        String contextID = L.t("trap.tree.Context_Engine_ID") + ": " + trap.getContextEngineID();
        child = new DefaultMutableTreeNode(contextID);
        treeModel.insertNodeInto(child, pduNode, pduNode.getChildCount());

        //Context Name:
        String contextName = L.t("trap.tree.Context_Name") + ": " + trap.getContextName();
        child = new DefaultMutableTreeNode(contextName);
        treeModel.insertNodeInto(child, pduNode, pduNode.getChildCount());

        //PDU Body:
        DefaultMutableTreeNode bodyNode = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Body")+ ": "  );
        treeModel.insertNodeInto(bodyNode, scopedNode, scopedNode.getChildCount());

        //variableBindings Length
        String lengthVarBind = L.t("trap.tree.Total_Length_of_Variable_Binding") + ": " + trap.getVariableBindingsLength();
        child = new DefaultMutableTreeNode(lengthVarBind);
        treeModel.insertNodeInto(child, bodyNode, bodyNode.getChildCount());

        //VariableBindings
        for(int i=0; i < trap.getVariableBindingsList().size(); i++) {
            DefaultMutableTreeNode varBindNode = new DefaultMutableTreeNode(L.t("trap.tree.Bind") + ": "  );
            treeModel.insertNodeInto(varBindNode, bodyNode, bodyNode.getChildCount());
            // Each element must be a VariableBindings, or this cast throws ClassCastException.
            VariableBindings var = (VariableBindings) trap.getVariableBindingsList().get(i);
            //length
            String bindlength = L.t("trap.tree.length") + ": " + var.getVarBindLength();
            child = new DefaultMutableTreeNode(bindlength);
            treeModel.insertNodeInto(child, varBindNode, varBindNode.getChildCount());
            //OID
            child = new DefaultMutableTreeNode("OID: " + var.getVarBindOID());
            treeModel.insertNodeInto(child, varBindNode, varBindNode.getChildCount());

            //Value
            child = new DefaultMutableTreeNode( L.t("trap.tree.Value") + ": " + var.getVarBindValue());
            treeModel.insertNodeInto(child, varBindNode, varBindNode.getChildCount());
        }
    }

    public TreeNode getRootNode() {
        return rootNode;
    }
}
