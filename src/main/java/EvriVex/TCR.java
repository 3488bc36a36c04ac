package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Text console pane of a session: serial over LAN (start, stop, typing into the console) and
 * the text console redirection. A session holds one for its SOL tab (SOLPane20) and one as its
 * TCRPane. Stop is the pane's stop button; bootingDisable is set while the device reboots, when
 * the console is not to be stopped from the pane (the console's next output ends it).
 *
 * Start activates the SOL payload over the session (Activate Payload, payload type 1), whose reply
 * names the device's SOL port; the console then exchanges SOL packets with that port through a
 * SOLUDPSocket20: each packet carries the characters typed since the last one (none when the
 * console only asks for output), a sequence number of its own (1 to 15) and the number of the
 * device's packet it acknowledges; the device's answer acknowledges it and carries console output
 * under its own sequence number (0 when it has none). A packet that gets no answer is sent again;
 * three in a row end the console. Stop closes the SOL socket and deactivates the payload.
 */
public class TCR extends JPanel
{
	public JButton Stop = new JButton("Stop");

	public JButton Start = new JButton("Start");

	public boolean bootingDisable = false;

	JLabel xMessage;

	CSession Session;

	UDPSocket udpSocket;

	RMCP rmcp;

	JTextArea console = new JTextArea(24, 80);

	/** Characters typed and not yet sent. */
	final StringBuilder typed = new StringBuilder();

	SOLUDPSocket20 sol;

	int solPort;

	volatile boolean running;

	Thread worker;

	/** The session sequence number of the SOL packets. */
	int solSeq;

	public TCR()
	{
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(Start);
		buttons.add(Stop);
		add(buttons, BorderLayout.NORTH);
		console.setEditable(false);
		console.setLineWrap(true);
		console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		console.setBackground(Color.BLACK);
		console.setForeground(Color.LIGHT_GRAY);
		add(new JScrollPane(console), BorderLayout.CENTER);
		Stop.setEnabled(false);
		Start.addActionListener(e -> startSOL());
		Stop.addActionListener(e -> {
			if (!bootingDisable)
				new Thread(this::stopSOL, "SOL stop").start();
		});
		console.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				char c = e.getKeyChar();
				if (!running || c == KeyEvent.CHAR_UNDEFINED)
					return;
				synchronized (typed)
				{
					typed.append(c == '\n' ? '\r' : c);
				}
			}
		});
	}

	/**
	 * The session the console runs in, and the label where the pane writes its messages.
	 */
	public void preset(UDPSocket udpSocket, CSession session, JLabel xMessage)
	{
		this.udpSocket = udpSocket;
		this.Session = session;
		this.xMessage = xMessage;
		rmcp = RMCPFactory.getInstance().createRMCP(session);
	}

	/**
	 * The label where the pane writes its messages.
	 */
	public void setXMessgage(JLabel xMessage)
	{
		this.xMessage = xMessage;
	}

	public boolean isSOLRunning()
	{
		return running;
	}

	/**
	 * Activates the SOL payload on a thread of its own and starts the console's exchange.
	 */
	public void startSOL()
	{
		if (running || Session == null || !Session.SessionActivated)
			return;
		Start.setEnabled(false);
		new Thread(() -> {
			byte[] reply = payload(0x48);
			synchronized (this)
			{
				if (reply != null && reply[0] == 0 && reply.length >= 11)
				{
					solPort = (reply[9] & 0xFF) | (reply[10] & 0xFF) << 8;
					sol = new SOLUDPSocket20();
					sol.initSession(Session);
					synchronized (typed)
					{
						typed.setLength(0);
					}
					running = true;
					worker = new Thread(this::exchange, "SOL " + Session.SIP);
					worker.start();
				}
			}
			SwingUtilities.invokeLater(() -> {
				if (running)
				{
					console.setText("");
					Stop.setEnabled(true);
					message(L.t("sol.Started"));
					console.requestFocusInWindow();
				}
				else
				{
					Start.setEnabled(true);
					message(L.t("sol.Start_failed")
							+ (reply == null ? "" : " (" + String.format("0x%02X", reply[0] & 0xFF) + ")"));
				}
			});
		}, "SOL start").start();
	}

	/**
	 * Ends the console's exchange and deactivates the SOL payload on the device.
	 */
	public synchronized void stopSOL()
	{
		if (!running)
			return;
		running = false;
		sol.bClosed = true;
		sol.socket.close();
		try
		{
			worker.join(2000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		payload(0x49);
		ended(L.t("sol.Stopped"));
	}

	public void requestFocusForConsole()
	{
		console.requestFocusInWindow();
	}

	public void closeTCR()
	{
		stopSOL();
	}

	/**
	 * Activate (0x48) or Deactivate (0x49) Payload for SOL instance 1 over the session. Returns the
	 * completion code followed by the reply data, or null when the device did not answer.
	 */
	private byte[] payload(int command)
	{
		byte[] buffer = new byte[256];
		int[] length = new int[1];
		Vector parameters = new Vector();
		synchronized (Session)
		{
			Session.lockout();
			try
			{
				parameters.add(new byte[] { IPMISession.AUTH_MD5 });
				parameters.add(Session.SessionSeq);
				parameters.add(Session.SessionID);
				parameters.add(new byte[] { 0x01, 0x01, 0x00, 0x00, 0x00, 0x00 });
				rmcp.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) command, (byte) 0x41, parameters, Session, buffer, length);
				if (!udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, buffer, length[0], true))
					return null;
				Session.IncreaseSessionSeq();
				rmcp.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				byte[] data = rmcp.retValue.isEmpty() ? new byte[0] : (byte[]) rmcp.retValue.get(0);
				byte[] reply = new byte[data.length + 1];
				reply[0] = rmcp.compeletecode;
				System.arraycopy(data, 0, reply, 1, data.length);
				return reply;
			}
			finally
			{
				Session.releaselock();
			}
		}
	}

	/**
	 * The console's exchange with the SOL port, until stopped or the device stops answering. The
	 * first packets go with sendData, which also gives the socket its timeout for SendPacket.
	 */
	private void exchange()
	{
		int seq = 0;
		int ack = 0;
		int lastShown = 0;
		int misses = 0;
		boolean answered = false;
		byte[] data = null;
		while (running)
		{
			if (data == null)
			{
				synchronized (typed)
				{
					String chars = typed.substring(0, Math.min(64, typed.length()));
					typed.delete(0, chars.length());
					data = chars.getBytes(StandardCharsets.ISO_8859_1);
				}
				seq = seq % 15 + 1;
			}
			byte[] packet = packet(seq, ack, data);
			byte[] reply;
			if (!answered)
				reply = sol.sendData(Session.SIP, solPort, packet);
			else
				reply = sol.SendPacket(Session.SIP, solPort, Session.SessionSeq, packet, packet.length)
						? Arrays.copyOf(sol.recvBuf, sol.receiveByteLength) : null;
			if (!running)
				return;
			if (reply == null || reply.length < 20 || reply[4] != 0x06 || (reply[5] & 0x3F) != 0x01
					|| (reply[17] & 0x0F) != seq)
			{
				// the same packet goes again
				if (++misses >= 3)
				{
					running = false;
					sol.bClosed = true;
					sol.socket.close();
					payload(0x49);
					ended(L.t("sol.No_response"));
					return;
				}
				continue;
			}
			answered = true;
			misses = 0;
			data = null;
			int outSeq = reply[16] & 0x0F;
			ack = outSeq;
			if (outSeq != 0 && outSeq != lastShown)
			{
				lastShown = outSeq;
				show(new String(reply, 20, reply.length - 20, StandardCharsets.ISO_8859_1));
			}
			boolean idle;
			synchronized (typed)
			{
				idle = outSeq == 0 && typed.length() == 0;
			}
			if (idle)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	/**
	 * A SOL packet: RMCP header, IPMI v2.0 session header (payload type SOL) and the SOL payload.
	 */
	private byte[] packet(int seq, int ack, byte[] data)
	{
		byte[] p = new byte[20 + data.length];
		p[0] = 0x06;
		p[2] = (byte) 0xFF;
		p[3] = 0x07;
		p[4] = 0x06;
		p[5] = 0x01;
		System.arraycopy(Session.SessionID, 0, p, 6, 4);
		solSeq++;
		for (int i = 0; i < 4; i++)
			p[10 + i] = (byte) (solSeq >> (8 * i));
		p[14] = (byte) (4 + data.length);
		p[15] = (byte) ((4 + data.length) >> 8);
		p[16] = (byte) seq;
		p[17] = (byte) ack;
		p[18] = (byte) data.length;
		System.arraycopy(data, 0, p, 20, data.length);
		return p;
	}

	/**
	 * Puts console output into the pane: a backspace rubs out the last character, a carriage
	 * return is left out (the line feed after it starts the new line). Output after a reboot gives
	 * the Stop button back.
	 */
	private void show(String text)
	{
		SwingUtilities.invokeLater(() -> {
			StringBuilder s = new StringBuilder(console.getText());
			for (char c : text.toCharArray())
			{
				if (c == '\b')
				{
					if (s.length() > 0 && s.charAt(s.length() - 1) != '\n')
						s.setLength(s.length() - 1);
				}
				else if (c != '\r')
					s.append(c);
			}
			console.setText(s.toString());
			console.setCaretPosition(s.length());
			if (bootingDisable)
			{
				bootingDisable = false;
				Stop.setEnabled(true);
			}
		});
	}

	private void ended(String text)
	{
		bootingDisable = false;
		SwingUtilities.invokeLater(() -> {
			Stop.setEnabled(false);
			Start.setEnabled(true);
			message(text);
		});
	}

	private void message(String text)
	{
		if (xMessage != null)
			xMessage.setText(text);
	}
}
