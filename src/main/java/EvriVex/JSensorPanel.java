/*
 * Shows the state of one sensor as an icon and, for chassis sensors, a clickable label that clears
 * the intrusion flag on the remote controller. init must run before updateValue, because it stores
 * the session, message label, socket and packet builder that every later step uses. A click on the
 * label reaches clearChassisIntrusion, which picks the IPMI 1.5 or 2.0 exchange by the session's
 * IPMIVersion. Both exchanges hold the session monitor and lockout for the whole request and
 * report their outcome through clearSucceeded.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class JSensorPanel extends JPanel
{

	JLabel sensorIcon = new JLabel();
	JLabel NameLabel = new JLabel();
	GlobalDefine gd = new GlobalDefine();
	RMCP rmcpPacket = null;
	String SIP;
	JLabel Message;
	CSession Session;
	UDPSocket udpSocket;
	int SensorNumber;
	int SensorType;
	/**
	 * Set only by the two clear exchanges, and read right after them to decide whether to show the
	 * confirmation dialog.
	 */
	private boolean clearSucceeded = false;
	ImageIcon ChassisOK = new ImageIcon(getClass().getResource("/images/chassisok.gif"));
	ImageIcon PowerSupplyOK = new ImageIcon(getClass().getResource("/images/powersupplyok.gif"));
	ImageIcon ChassisOpen = new ImageIcon(getClass().getResource("/images/chassisopen.gif"));
    ImageIcon PowerSupplyFailed = new ImageIcon(getClass().getResource("/images/powersupplyfailed.gif"));
    

	public JSensorPanel(int snr, int type) 
	{
		initComponents();
		SensorNumber = snr;
		SensorType = type;
	}

	/**
	 * Type 0x05 uses bit 0: val 0x03 has it set, so the open icon and the Clear label appear,
	 * while 0x02 shows the OK icon and blanks the label. Types other than 0x05 and 0x08 change no
	 * icon.
	 */
	public void updateValue(byte val)
	{
		switch (SensorType)
		{
			case 0x05:
				if ((val & 0x01) == 0x01)
				{
					sensorIcon.setIcon(ChassisOpen);
					sensorIcon.setBorder(new EtchedBorder());
					NameLabel.setText(L.t("sensorpanel.Clear"));
					NameLabel.setBorder(new EtchedBorder());
				}
				else
				{
					sensorIcon.setIcon(ChassisOK);
					sensorIcon.setBorder(new EtchedBorder());
					NameLabel.setText(" ");
					NameLabel.setBorder(null);
				}
				break;
			case 0x08:
				// For these session kinds only readings of exactly 0 or 1 count as OK, so 0x02
				// shows failure. Otherwise bit 1 decides, so 0x02 shows OK and 0x01 shows failure.
				if(Session.isPeppercon || Session.isPowerSupplyFailureReverseForOSA
						|| Session.isAMI || Session.isATEN || Session.isAMIX9 || Session.isATEN_ASPD || Session.isCB3)
				{
					if((val == 0x0) || (val == 0x1))
					{
						sensorIcon.setIcon(PowerSupplyOK);
						sensorIcon.setBorder(new EtchedBorder());
					}
					else
					{
						sensorIcon.setIcon(PowerSupplyFailed);
						sensorIcon.setBorder(new EtchedBorder());
					}
				}
				else 
				{
					if ((val & 0x02) == 0x0)
					{
						sensorIcon.setIcon(PowerSupplyFailed);
						sensorIcon.setBorder(new EtchedBorder());
					}
					else
					{
						sensorIcon.setIcon(PowerSupplyOK);
						sensorIcon.setBorder(new EtchedBorder());
					}
				}
				break;
		}

		// Sessions whose first MaxLevel entry is 2 or lower never see the label, which also keeps
		// the clear action out of their reach.
		if(Session.MaxLevel[0] <= 2)
		{
			NameLabel.setVisible(false);
		}
		else
		{
			NameLabel.setVisible(true);
		}
		
		repaint();
	}

	public void init(UDPSocket s, CSession cs, JLabel msg, byte val)
	{
		Session = cs;
		// Done under the same session monitor and lockout that the send methods hold, so this
		// setup cannot interleave with a clear exchange from this class.
		synchronized (Session)
		{
			Session.lockout();
			Message = msg;
			udpSocket = s;
			rmcpPacket = RMCPFactory.getInstance().createRMCP(cs);
			Session.releaselock();
		}

		if(SensorType == 0x05)
		{
			NameLabel.setText(L.t("sensorpanel.Clear"));
			NameLabel.setBorder(new EtchedBorder());
		}
		else
		{
			NameLabel.setText(" ");
			NameLabel.setBorder(null);
		}
		NameLabel.setForeground(Color.blue);
		NameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		NameLabel.setPreferredSize(new Dimension(60,22));
		NameLabel.setVisible(true);
		if(SensorType == 0x05)
		{
			NameLabel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// The text check means clicks do nothing once updateValue has blanked the
					// label for a closed chassis.
					if(NameLabel.getText().equals(L.t("sensorpanel.Clear")))
						clearChassisIntrusion(e);
				}
			});
		}
		add(sensorIcon, BorderLayout.CENTER);
		// When this flag is set the label is never added, so the clear action cannot be reached.
		if(!Session.isRemoveChassisIntrusionClearFlag)
			add(NameLabel, BorderLayout.SOUTH);
		updateValue(val);
	}
	
	private void clearChassisIntrusion(MouseEvent e)
	{
		if(Session.IPMIVersion == 0)
		{
			Logger.writeLog("Clear Chassis Intrusion to IPMI 1.5");
			NameLabelMouseClicked(e);//Clear Chassis Intrusion to IPMI 1.5
			if (clearSucceeded)
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sensorpanel.Chassis_Intrusion_has_been_cleared"), L.t("sensorpanel.Information"),JOptionPane.INFORMATION_MESSAGE);
		}
		else if(Session.IPMIVersion == 1 || Session.IPMIVersion == 2)
		{
			
			Logger.writeLog("Clear Chassis Intrusion to IPMI 2.0");
			sendClearChassisIntrusion();
			if (clearSucceeded)
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sensorpanel.Chassis_Intrusion_has_been_cleared"), L.t("sensorpanel.Information"),JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/**
	 * Sends the same command twice, first with 0x00 after the sensor number and then with 0xC0.
	 * The second goes out only when the first returns completion code 0, and the sequence number
	 * advances after each success. Only a click counted as single runs it, and clearSucceeded is
	 * reset first so a failure at any step leaves it false.
	 */
	private void NameLabelMouseClicked(MouseEvent e) 
	{
		int FRULength = 0;
		int rcv = 0;
		byte[] MConfirmCompletionCode = { 0x00 };
		byte[] outBuffer = new byte[256];
		int[] respLen = new int[1];
		byte[] cmdData = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		Vector cmdVector = new Vector(1);
		byte bytePad = 0x00;
		clearSucceeded = false;

		if (e.getClickCount() == 1)
		{
			if (NameLabel.getText().compareTo(L.t("sensorpanel.Clear"))==0) 
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				synchronized (Session)
				{
					Session.lockout();
					cmdVector.removeAllElements();
					cmdVector.addElement(MConfirmCompletionCode);
					cmdVector.addElement(Session.SessionSeq);//Seq no.
					cmdVector.addElement(Session.SessionID);
					// The sensor number is cut to one byte, so 256 would go out as 0.
					cmdData[0] = (byte)SensorNumber;
					cmdData[1] = (byte)0x00;
					cmdVector.addElement(cmdData);
					SIP = Session.SIP;
					Message.setText("Clearing the Chassis Intrusion Falg");
					rmcpPacket.RMCPSetup((byte)0x07, (byte)0x10, (byte)0x28,
							bytePad, cmdVector, Session, outBuffer,
							respLen);
					if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq,
							outBuffer, respLen[0], true)==true)
					{
						rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
								udpSocket.receiveByteLength);
						if (rmcpPacket.compeletecode == 0x00) {
							Session.IncreaseSessionSeq();
							cmdVector.removeAllElements();
							cmdVector.addElement(MConfirmCompletionCode);
							cmdVector.addElement(Session.SessionSeq);//Seq no.
							cmdVector.addElement(Session.SessionID);
							cmdData[0] = (byte)SensorNumber;
							cmdData[1] = (byte)0xC0;
							cmdVector.addElement(cmdData);
							rmcpPacket.RMCPSetup((byte)0x07, (byte)0x10, (byte)0x28,
									bytePad, cmdVector, Session, outBuffer,
									respLen);
							if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq,
									outBuffer, respLen[0], true)==true)
							{
								rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
										udpSocket.receiveByteLength);
								
								if (rmcpPacket.compeletecode == 0x00) {
									Session.IncreaseSessionSeq();
									Message.setText("Command for Clearing the Chassis Intrusion Falg is sent");
									clearSucceeded = true;

								}
								else
								{
									Message.setText("Clear the Chassis Intrusion Falg failed");

								}
							}
							else
							{
								Message.setText("Clear the Chassis Intrusion Falg failed");
							}
						} 
						else 
						{
							Message.setText("Clear the Chassis Intrusion Falg failed");
						}
					} 
					else 
					{
						Message.setText("Clear the Chassis Intrusion Falg failed");
					}
					// Every branch above reaches this release, so lockout and releaselock stay
					// paired unless an exception is thrown.
					Session.releaselock();
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	private byte sendClearChassisIntrusion()
	{
		byte Netfn = (byte) 0xC0;
		byte Command = (byte) 0x03;
		byte[] SCB = new byte[] {};
		return sendCommand(Netfn, Command, SCB);
	}

	/**
	 * Builds the request from a fixed first element, the current sequence and session ID, plus SCB
	 * only when it is non-empty. The sequence advances after any successful send, even when the
	 * completion code is non-zero. clearSucceeded becomes true only when the send succeeds and the
	 * completion code is 0.
	 */
	private byte sendCommand(byte Netfn, byte Command, byte[] SCB) 
	{
		byte[] MData2 = { 0x02 };
		byte[] outBuffer = new byte[256];
		int[] respLen = new int[1];
		int rcv = 0;
		Vector cmdVector = new Vector(1);
		int FRULength = 0;
		int MaxDataLen = 0;

		synchronized (Session)
		{
			Session.lockout();
			cmdVector.addElement(MData2);
			cmdVector.addElement(Session.SessionSeq);
			cmdVector.addElement(Session.SessionID);
			if(SCB != null && SCB.length > 0)
				cmdVector.addElement(SCB);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte)0x07, Netfn, Command, (byte)0x41, cmdVector,
					Session, outBuffer, respLen);

			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq,
					outBuffer, respLen[0], true) == true) 
			{
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0x00) 
				{
					rcv = 1;
				}
			}
			byte rt = rmcpPacket.compeletecode;
			clearSucceeded = (rcv == 1);
			Session.releaselock();
			return rt;
		}
	}
	
	private void initComponents()
	{
		setLayout(new BorderLayout());
	}

	/**
	 * Reads len bytes as a little-endian unsigned value: 0x34, 0x12 at offset 0 with len 2 give
	 * 0x1234. With more than four bytes, the highest-index bytes are shifted out.
	 */
	private int ByteToInt(byte[] bByte, int offset, int len)
	{
		int val=0;
		for(int i=(offset+len-1);i>=offset;i--)
		{
			val = (val << 8) +(bByte[i] & 0xff);
		}
		return val;
	}
	
	/**
	 * Writes val into four bytes from offset, lowest byte first, which is the reverse of
	 * ByteToInt. The array needs at least offset + 4 elements.
	 */
	private void IntToByte(byte[] bByte, int offset, int val)
	{
		bByte[offset + 0] = (byte) (val & 0xff);
		bByte[offset + 1] = (byte) ((val >> 8) & 0xff);
		bByte[offset + 2] = (byte) ((val >> 16) & 0xff);
		bByte[offset + 3] = (byte) ((val >> 24) & 0xff);
	}
}
