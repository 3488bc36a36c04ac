package EvriVex;

import javax.swing.JTree;

/**
 * Tree of the IPMI domain and its groups.
 */
public class DomainTree extends JTree
{
}
