package EvriVex.trap;

/**
 * Chart of the received traps by sender, drawn into the frame's chart panel.
 */
public class TrapChart {
	// GAP: trap (sender bar and pie charts)
}
