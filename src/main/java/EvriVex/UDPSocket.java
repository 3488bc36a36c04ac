package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * UDP link of a session. SendPacket sends an IPMI request and waits for the reply, which lands
 * in recvBuf with its length in receiveByteLength. The timeout is in seconds; retry is the number
 * of further tries after the first. sendData is the plain request/reply exchange of the proxy's
 * text protocol.
 */
public class UDPSocket
{
	public byte[] recvBuf = new byte[1024];

	public int receiveByteLength = 0;

	// set when the owning session is closed
	public boolean bClosed = false;

	int timeout;

	int retry;

	boolean retryEnabled = true;

	boolean timeoutCounterEnabled = true;

	boolean ignoreIOException = false;

	DatagramSocket socket;

	public UDPSocket(int timeout, int retry)
	{
		this.timeout = timeout;
		this.retry = retry;
	}

	public void setRetry(boolean enable)
	{
		retryEnabled = enable;
	}

	/**
	 * Whether the main window's timeout counter is shown while waiting for a reply.
	 */
	public void setTimeoutCounter(boolean enable)
	{
		timeoutCounterEnabled = enable;
	}

	/**
	 * Whether an I/O error is passed over quietly instead of being reported.
	 */
	public void setIgnoreIOException(boolean ignore)
	{
		ignoreIOException = ignore;
	}

	/**
	 * Sends length bytes of buffer to ip:port and waits for the reply; true when one arrived.
	 */
	public boolean SendPacket(String ip, int port, byte[] inboundSessionSeq, byte[] buffer,
			int length, boolean option)
	{
		receiveByteLength = 0;
		// GAP: transport (send, wait with timeout and retries, check the reply's session fields)
		return false;
	}

	/**
	 * Sends data to ip:port and returns the reply's bytes, or null when none came within the
	 * timeout after all tries or the exchange failed.
	 */
	public byte[] sendData(String ip, int port, byte[] data)
	{
		int tries = retryEnabled ? retry + 1 : 1;
		DatagramSocket ds = null;
		try
		{
			ds = new DatagramSocket();
			socket = ds;
			ds.setSoTimeout(Math.max(1, timeout) * 1000);
			InetAddress address = InetAddress.getByName(ip);
			byte[] reply = new byte[recvBuf.length];
			for (int i = 0; i < tries; i++)
			{
				ds.send(new DatagramPacket(data, data.length, address, port));
				DatagramPacket packet = new DatagramPacket(reply, reply.length);
				try
				{
					ds.receive(packet);
					receiveByteLength = packet.getLength();
					return Arrays.copyOf(packet.getData(), packet.getLength());
				}
				catch (SocketTimeoutException ex)
				{
					Logger.writeLog("no reply from " + ip + ":" + port + " (try " + (i + 1) + ")");
				}
			}
		}
		catch (IOException ex)
		{
			if (!ignoreIOException)
				Logger.writeLog("UDP exchange with " + ip + ":" + port + " failed: " + ex);
		}
		finally
		{
			if (ds != null)
				ds.close();
			socket = null;
		}
		return null;
	}

	public void closeSocket()
	{
		if (socket != null)
		{
			socket.close();
			socket = null;
		}
	}
}
