package EvriVex;

/**
 * Debug switches of the chassis (CMM) views. All are off unless set by code.
 */
public class CMMDebug
{
	// when set, the blade views log each notification they receive
	public static boolean notifyDebug = false;
}
