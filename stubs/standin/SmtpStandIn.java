// Stand-in for an SMTP mail server (for tests): takes mail on a loopback address and keeps each message.
package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Answers the SMTP commands a mail client sends (HELO/EHLO, MAIL, RCPT, DATA, QUIT) on a free port
 * of the given address, and puts the text of each message received (headers and body, as sent)
 * into messages.
 */
public class SmtpStandIn implements Closeable {

	public final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

	private final ServerSocket server;

	public SmtpStandIn(String address) throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getByName(address));
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					serve(s);
				} catch (IOException e) {
					if (server.isClosed())
						return;
				}
			}
		}, "SMTP stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
		out.print("220 stand-in ESMTP\r\n");
		out.flush();
		String line;
		while ((line = in.readLine()) != null) {
			String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
			if (command.equals("QUIT")) {
				out.print("221 Bye\r\n");
				out.flush();
				return;
			} else if (command.equals("DATA")) {
				out.print("354 End data with <CR><LF>.<CR><LF>\r\n");
				out.flush();
				StringBuilder message = new StringBuilder();
				while ((line = in.readLine()) != null && !line.equals("."))
					message.append(line.startsWith(".") ? line.substring(1) : line).append("\n");
				messages.add(message.toString());
				out.print("250 OK\r\n");
			} else if (command.equals("HELO") || command.equals("EHLO") || command.equals("MAIL")
					|| command.equals("RCPT") || command.equals("RSET") || command.equals("NOOP")) {
				out.print("250 OK\r\n");
			} else {
				out.print("502 Command not implemented\r\n");
			}
			out.flush();
		}
	}

	public void close() throws IOException {
		server.close();
	}
}
