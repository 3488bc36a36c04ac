package EvriVex;

/**
 * Debug level of the text console. 0 is off; main() sets 1 in mode "d".
 */
public class UOLDebug
{
	public static int debugLevel = 0;
}
