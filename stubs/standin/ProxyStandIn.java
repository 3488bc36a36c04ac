// Stand-in for the proxy server of the main window's Proxy menu: keeps a server list and answers
// the proxy's text protocol over UDP, one datagram per request and one per reply.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests and replies:
 * <ul>
 * <li>"3": the number of servers kept, in decimal;</li>
 * <li>"4,&lt;index&gt;": that server as "HostName,IP,Port,Description" (no reply for an index out
 * of range);</li>
 * <li>"2,HostName,IP,Port,Description": keeps the server, replacing one of the same host name;
 * the reply is the new number of servers.</li>
 * </ul>
 * Anything else gets no reply. Start by hand with: {@code java standin.ProxyStandIn <address> <port>}.
 */
public class ProxyStandIn implements Closeable
{
	/** The servers kept, each as { HostName, IP, Port, Description }. */
	public final List<String[]> servers = new ArrayList<String[]>();

	final DatagramSocket socket;

	public ProxyStandIn(String address, int port) throws IOException
	{
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), port));
		Thread thread = new Thread("proxy stand-in")
		{
			public void run()
			{
				serve();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort()
	{
		return socket.getLocalPort();
	}

	void serve()
	{
		byte[] buffer = new byte[1024];
		while (!socket.isClosed())
		{
			try
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String reply = answer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
				if (reply != null)
				{
					byte[] data = reply.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			}
			catch (IOException ex)
			{
				// closed
			}
		}
	}

	synchronized String answer(String request)
	{
		String[] field = request.split(",", 5);
		try
		{
			if (request.equals("3"))
				return "" + servers.size();
			if (field[0].equals("4") && field.length == 2)
			{
				int index = Integer.parseInt(field[1]);
				return index >= 0 && index < servers.size() ? String.join(",", servers.get(index)) : null;
			}
			if (field[0].equals("2") && field.length == 5)
			{
				String[] server = { field[1], field[2], field[3], field[4] };
				servers.removeIf(s -> s[0].equals(server[0]));
				servers.add(server);
				return "" + servers.size();
			}
		}
		catch (NumberFormatException ex)
		{
		}
		return null;
	}

	public void close()
	{
		socket.close();
	}

	public static void main(String[] args) throws IOException
	{
		ProxyStandIn proxy = new ProxyStandIn(args.length > 0 ? args[0] : "127.0.0.22",
				args.length > 1 ? Integer.parseInt(args[1]) : 9000);
		System.out.println("proxy stand-in on " + proxy.socket.getLocalSocketAddress());
		try
		{
			Thread.sleep(Long.MAX_VALUE);
		}
		catch (InterruptedException ex)
		{
			proxy.close();
		}
	}
}
