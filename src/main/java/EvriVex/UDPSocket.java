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
	 * A reply counts when it is an IPMI message of the request's session (same session ID). With
	 * option set, a reply in a session (sequence number not 0) must also carry one no older than
	 * inboundSessionSeq (the next one expected from the device; 0 checks nothing), which is then
	 * set to the reply's number plus one; older replies (to an earlier try) are passed over.
	 * Each try waits the timeout; with retry enabled the request is sent retry more times.
	 */
	public synchronized boolean SendPacket(String ip, int port, byte[] inboundSessionSeq, byte[] buffer,
			int length, boolean option)
	{
		receiveByteLength = 0;
		int tries = retryEnabled ? retry + 1 : 1;
		TimeoutCounter counter = timeoutCounterEnabled && EvriVex_2.getInstance() != null
				? EvriVex_2.getInstance().timeoutCounter : null;
		try
		{
			if (socket == null)
				socket = new DatagramSocket();
			InetAddress address = InetAddress.getByName(ip);
			for (int i = 0; i < tries; i++)
			{
				if (bClosed)
					return false;
				socket.send(new DatagramPacket(buffer, length, address, port));
				if (counter != null)
					counter.start();
				long end = System.currentTimeMillis() + Math.max(1, timeout) * 1000L;
				try
				{
					while (true)
					{
						socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
						DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
						socket.receive(packet);
						if (isReply(packet.getLength(), buffer, inboundSessionSeq, option))
						{
							receiveByteLength = packet.getLength();
							return true;
						}
					}
				}
				catch (SocketTimeoutException ex)
				{
					Logger.writeLog("no reply from " + ip + ":" + port + " (try " + (i + 1) + ")");
				}
				finally
				{
					if (counter != null)
						counter.stop();
				}
			}
		}
		catch (IOException ex)
		{
			if (!ignoreIOException)
				Logger.writeLog("UDP exchange with " + ip + ":" + port + " failed: " + ex);
		}
		return false;
	}

	private boolean isReply(int length, byte[] request, byte[] inboundSessionSeq, boolean option)
	{
		if (length < 14 || recvBuf[0] != 0x06 || (recvBuf[3] & 0x1F) != 0x07)
			return false;
		for (int i = 9; i < 13; i++)
			if (recvBuf[i] != request[i])
				return false;
		long seq = u32(recvBuf, 5);
		// replies outside a session and the reply to Activate Session carry sequence number 0
		if (option && seq != 0)
		{
			long expected = u32(inboundSessionSeq, 0);
			if (expected != 0 && seq < expected)
				return false;
			seq++;
			for (int i = 0; i < 4; i++)
				inboundSessionSeq[i] = (byte) (seq >> (8 * i));
		}
		return true;
	}

	private static long u32(byte[] b, int at)
	{
		return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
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
			closeSocket();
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
