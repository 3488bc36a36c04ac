package EvriVex.trap;

/**
 * Told by TrapViewFrame each time the trap receiver is asked to start (true) or stop (false).
 */
public interface TrapReceiverStartStopListener {

	void action(boolean start);
}
