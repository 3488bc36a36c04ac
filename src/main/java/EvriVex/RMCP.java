package EvriVex;

import java.util.Vector;

/**
 * One IPMI request over RMCP: RMCPSetup builds the packet into a buffer, and ResolvePacket reads
 * the reply into compeletecode (the IPMI completion code, 0 for success) and retValue (the reply
 * fields, each a byte[], in the order the callers read them).
 */
public class RMCP
{
	// 0xFF is the IPMI "unspecified error" code; it stands until a reply is read
	public byte compeletecode = (byte) 0xFF;

	public Vector retValue = new Vector();

	/**
	 * Builds a request into buffer and puts its length in length[0]. parameters holds the
	 * header fields and the request data, each a byte[].
	 */
	public void RMCPSetup(byte messageClass, byte netFn, byte command, byte option,
			Vector parameters, CSession session, byte[] buffer, int[] length)
	{
		compeletecode = (byte) 0xFF;
		retValue.removeAllElements();
		length[0] = 0;
		// GAP: transport (packet layout: RMCP header, session header, IPMI message with checksums)
	}

	/**
	 * Reads a reply of length bytes from buffer.
	 */
	public void ResolvePacket(byte[] buffer, int type, int length)
	{
		compeletecode = (byte) 0xFF;
		retValue.removeAllElements();
		// GAP: transport (parse the reply into compeletecode and retValue)
	}
}
