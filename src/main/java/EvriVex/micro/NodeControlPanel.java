package EvriVex.micro;

import EvriVex.CMMSessionPanel;

import com.supermicro.ipmi.microblade.NodeSensorInfo;

import javax.swing.JPanel;

/**
 * Control part of one node's card in NodeStatusPanel. blade is the blade index 0..27 (A1..A14,
 * then B1..B14) and node the node index 0..3 on that blade; present tells whether the blade is
 * present and the node initialized when the card was built.
 */
public class NodeControlPanel extends JPanel
{
	NodeSensorInfo nodeSensorInfo;
	CMMSessionPanel cmm;
	int blade;
	int node;
	boolean present;

	public NodeControlPanel(NodeSensorInfo nodeSensorInfo, CMMSessionPanel cmm, int blade, int node, boolean present)
	{
		this.nodeSensorInfo = nodeSensorInfo;
		this.cmm = cmm;
		this.blade = blade;
		this.node = node;
		this.present = present;
		// GAP: cmm (the node's controls)
	}

	public void update(NodeSensorInfo nodeSensorInfo)
	{
		this.nodeSensorInfo = nodeSensorInfo;
		// GAP: cmm (show the node's state)
	}

	public void setUserPrivilege()
	{
		// GAP: cmm (controls for the user level)
	}

	public void setOperatorPrivilege()
	{
		// GAP: cmm (controls for the operator level)
	}

	public void setAdministratorPrivilege()
	{
		// GAP: cmm (controls for the administrator level)
	}
}
