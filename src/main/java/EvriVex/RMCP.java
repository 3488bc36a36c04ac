package EvriVex;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One IPMI request over RMCP: RMCPSetup builds the packet into a buffer, and ResolvePacket reads
 * the reply into compeletecode (the IPMI completion code, 0 for success) and retValue (the reply
 * fields, each a byte[], in the order the callers read them).
 *
 * The packet is an IPMI v1.5 LAN packet: RMCP header (version 6, sequence 0xFF, the message
 * class), session header (auth type, session sequence number, session ID, the 16-byte auth code
 * unless the auth type is none, message length) and the IPMI message to the controller (0x20) from
 * remote console software (0x81), with both checksums.
 */
public class RMCP
{
	// 0xFF is the IPMI "unspecified error" code; it stands until a reply is read
	public byte compeletecode = (byte) 0xFF;

	public Vector retValue = new Vector();

	/**
	 * Sizes of the reply fields of the requests whose replies are read field by field, keyed by
	 * netFn << 8 | command; -1 takes the rest of the data. Other replies give their data as one
	 * field (none when there is no data).
	 */
	static final Map<Integer, int[]> FIELDS = new HashMap<Integer, int[]>();
	static
	{
		// Get Device ID: device ID, revision, firmware major, minor, IPMI version, additional
		// device support, manufacturer ID, product ID, auxiliary firmware revision
		FIELDS.put(0x0601, new int[] { 1, 1, 1, 1, 1, 1, 3, 2, 4 });
		// Get ACPI Power State: system, device
		FIELDS.put(0x0607, new int[] { 1, 1 });
		// Get System GUID
		FIELDS.put(0x0637, new int[] { 16 });
		// Get Channel Authentication Capabilities: channel, auth type support, auth status,
		// extended capabilities, OEM ID, OEM auxiliary data
		FIELDS.put(0x0638, new int[] { 1, 1, 1, 1, 3, 1 });
		// Get Session Challenge: temporary session ID, challenge string
		FIELDS.put(0x0639, new int[] { 4, 16 });
		// Activate Session: auth type, session ID, initial inbound sequence number, maximum
		// privilege level
		FIELDS.put(0x063A, new int[] { 1, 4, 4, 1 });
		// Set Session Privilege Level: the new level
		FIELDS.put(0x063B, new int[] { 1 });
		// Get LAN Configuration Parameters: parameter revision, parameter data
		FIELDS.put(0x0C02, new int[] { 1, -1 });
	}

	/**
	 * Builds a request into buffer and puts its length in length[0]. parameters holds the
	 * header fields and the request data, each a byte[]: the auth type (first byte), the session
	 * sequence number and the session ID (4 bytes each, least significant first), then the data
	 * of the request, one part after another. netFn is the netFn/LUN byte of the message (e.g.
	 * 0x18 for application requests) and option its requester sequence/LUN byte. Auth type 4 puts
	 * the session's password in the auth code, 2 its MD5 digest of password, session ID, message,
	 * sequence number and password.
	 */
	public void RMCPSetup(byte messageClass, byte netFn, byte command, byte option,
			Vector parameters, CSession session, byte[] buffer, int[] length)
	{
		compeletecode = (byte) 0xFF;
		retValue.removeAllElements();
		length[0] = 0;

		int authType = ((byte[]) parameters.get(0))[0] & 0x0F;
		byte[] sequence = (byte[]) parameters.get(1);
		byte[] sessionID = (byte[]) parameters.get(2);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int i = 3; i < parameters.size(); i++)
		{
			byte[] part = (byte[]) parameters.get(i);
			data.write(part, 0, part.length);
		}

		byte[] msg = new byte[7 + data.size()];
		msg[0] = 0x20;
		msg[1] = netFn;
		msg[2] = checksum(msg, 0, 2);
		msg[3] = (byte) 0x81;
		msg[4] = option;
		msg[5] = command;
		System.arraycopy(data.toByteArray(), 0, msg, 6, data.size());
		msg[msg.length - 1] = checksum(msg, 3, msg.length - 4);

		buffer[0] = 0x06;
		buffer[1] = 0x00;
		buffer[2] = (byte) 0xFF;
		buffer[3] = messageClass;
		buffer[4] = (byte) authType;
		System.arraycopy(sequence, 0, buffer, 5, 4);
		System.arraycopy(sessionID, 0, buffer, 9, 4);
		int pos = 13;
		if (authType != 0)
		{
			byte[] password = Arrays.copyOf(session.UserPassword == null ? new byte[0] : session.UserPassword, 16);
			byte[] code = authType == 2 ? md5(password, sessionID, msg, sequence) : password;
			System.arraycopy(code, 0, buffer, pos, 16);
			pos += 16;
		}
		buffer[pos++] = (byte) msg.length;
		System.arraycopy(msg, 0, buffer, pos, msg.length);
		length[0] = pos + msg.length;
	}

	/**
	 * Reads a reply of length bytes from buffer. The reply's own auth type tells whether an auth
	 * code precedes the message, so type is not needed. A reply that is not an IPMI message or
	 * fails a checksum leaves compeletecode at 0xFF.
	 */
	public void ResolvePacket(byte[] buffer, int type, int length)
	{
		compeletecode = (byte) 0xFF;
		retValue.removeAllElements();

		if (length < 14 || buffer[0] != 0x06 || (buffer[3] & 0x1F) != 0x07)
			return;
		int pos = (buffer[4] & 0x0F) == 0 ? 13 : 29;
		if (length <= pos)
			return;
		int len = buffer[pos++] & 0xFF;
		if (len < 8 || pos + len > length)
			return;
		byte[] msg = Arrays.copyOfRange(buffer, pos, pos + len);
		if (checksum(msg, 0, 2) != msg[2] || checksum(msg, 3, len - 4) != msg[len - 1])
			return;

		int request = (((msg[1] & 0xFF) >> 2) - 1) << 8 | (msg[5] & 0xFF);
		compeletecode = msg[6];
		byte[] data = Arrays.copyOfRange(msg, 7, len - 1);
		int[] sizes = FIELDS.containsKey(request) ? FIELDS.get(request) : new int[] { -1 };
		int at = 0;
		for (int i = 0; i < sizes.length && at < data.length; i++)
		{
			int end = sizes[i] < 0 ? data.length : Math.min(data.length, at + sizes[i]);
			retValue.addElement(Arrays.copyOfRange(data, at, end));
			at = end;
		}
	}

	static byte checksum(byte[] b, int from, int count)
	{
		int sum = 0;
		for (int i = from; i < from + count; i++)
			sum += b[i];
		return (byte) -sum;
	}

	static byte[] md5(byte[] password, byte[] sessionID, byte[] msg, byte[] sequence)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(password);
			md5.update(sessionID, 0, 4);
			md5.update(msg);
			md5.update(sequence, 0, 4);
			md5.update(password);
			return md5.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
