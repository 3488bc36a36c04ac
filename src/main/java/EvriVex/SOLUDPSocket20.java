/*
 * Sends UDP datagrams to a target host, or to a configured proxy host and port when the EvriVex_2
 * singleton has proxying enabled, and can wait for one reply on the same socket. SendPacket sends
 * once and leaves the reply in recvBuf with its size in receiveByteLength. SendPacketNoWait only
 * sends. sendData goes straight to the given address, resends on timeouts and returns a copy of
 * the reply. All three are synchronized because they overwrite the shared address and packet
 * fields on every call.
 */
package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class SOLUDPSocket20 {
	

	/**
	 * One socket bound to a free local port serves every call; a timeout set by sendData stays on
	 * it and so also limits later receives in SendPacket.
	 */
	DatagramSocket socket;
	InetAddress saddress = null;
	InetAddress tempaddress = null;
	DatagramPacket s_packet,r_packet;
	/**
	 * Receive buffer for SendPacket; a reply longer than 256 bytes is cut to 256 and the rest is
	 * lost.
	 */
	byte[] recvBuf = new byte[256];

	int InSeqNum = 0;
	/**
	 * Checked before each send; when true, the send methods return false without sending anything.
	 */
	boolean bClosed = false;

	CSession session;
	/**
	 * Byte count of the last datagram SendPacket received; only that many leading bytes of recvBuf
	 * belong to it.
	 */
	int receiveByteLength=0;
	public SOLUDPSocket20(){

		try {
			// The no-argument constructor binds to any free local port; a failure here is
			// swallowed, leaving socket null.
			socket = new DatagramSocket();
		} catch (IOException e) {
		}
	}

	public void initSession( CSession cse){
		session = cse;
	}

	/**
	 * Resolves the destination, sends the first resplen bytes of BmcResponse, then blocks in
	 * receive until a reply arrives or the socket timeout expires. Returns true only when a
	 * datagram was received; resolution, send and receive failures all return false.
	 */
	public synchronized boolean SendPacket(String ip,int port, byte[]sequ, byte[] BmcResponse,int resplen ){

		boolean bResult = false;
		int byteCount;
		
		int received = 0;
		int iRetry = 1;
		int iResult;

		//1. Checking target address
		InetAddress OutIPV4;
		try {
			// With a proxy on, ip is ignored and both host and port come from the EvriVex_2
			// settings; port is still used for the receive packet.
			if (EvriVex_2.getInstance().isProxyEnabled) {
				saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
			} else
				saddress = InetAddress.getByName(ip);
			OutIPV4 = saddress;

			iResult = OutIPV4.hashCode();
			try {
				// The local address only seeds the receive packet, since receive replaces it with
				// the sender's address, so the fallbacks just keep the packet constructible.
				tempaddress = InetAddress.getLocalHost();
			} catch (Exception ex) {
				try {
					tempaddress = getFirstNonLoopbackAddress(true,
							!(true));
				} catch (Exception ex1) {
					tempaddress = InetAddress.getByName("127.0.0.1");
				}
			}

			if (iResult == 0 )
				return false;
		} catch (Exception e) {
			return false;
		}

		//2. Send a request command through socket
		byteCount = resplen;

		if (EvriVex_2.getInstance().isProxyEnabled)
			s_packet = new DatagramPacket(BmcResponse,
					byteCount, saddress,
					EvriVex_2.getInstance().proxyPort);
		else
			s_packet = new DatagramPacket(BmcResponse,
					byteCount, saddress, port);
		// The receive packet wraps the shared recvBuf, so every reply overwrites the previous one.
		r_packet = new DatagramPacket(recvBuf, 256, tempaddress,port);

		do{
			if(bClosed) return false;
			try{
				socket.send(s_packet);
			}catch( SecurityException e){
				
				return false;
			}catch(IOException e){
				
				return false;
			}

			received = 0;
			try{
				socket.receive(r_packet);
                receiveByteLength=r_packet.getLength();
				received = 1;
			}catch (SecurityException ex){
				Logger.writeLog(ip +" Receive Security violation.\n");
				
				ex.printStackTrace();
				return false;
			}catch (IOException ex){

                Logger.writeLog("[SOLUDPSocket20] IOException Happened");
                ex.printStackTrace();
				// iRetry starts at 1, so this decrement gives 0 on the first IOException and no
				// resend happens; the loop falls through and returns false.
				if(--iRetry > 0){
					continue;
				}

			}

			if( received != 0 ){
				return true;
			}
			else
				return false;
		}while(true);
	}


	/**
	 * Same address resolution and send as SendPacket but with no receive: with iRetry at 1 the
	 * loop sends exactly once and returns true if that send did not throw.
	 */
	public synchronized boolean SendPacketNoWait(String ip,int port, byte[]sequ, byte[] BmcResponse,int resplen){
		boolean bResult = false;
		int byteCount;
		
		int received = 0;
		int iRetry = 1;
		int iResult;
		InetAddress OutIPV4;
		try {
			if (EvriVex_2.getInstance().isProxyEnabled) {
				saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
			} else
				saddress = InetAddress.getByName(ip);
		
			OutIPV4 = saddress;

			iResult =  OutIPV4.hashCode();
		
			try {
				tempaddress = InetAddress.getLocalHost();
			} catch (Exception ex) {
				try {
					tempaddress = getFirstNonLoopbackAddress(true,
							!(true));
				} catch (Exception ex1) {
					tempaddress = InetAddress.getByName("127.0.0.1");
				}
			}
		
		
			if (iResult == 0 )
				return false;
		} catch (UnknownHostException e) {
			return false;
		}

		byteCount = resplen;

		if (EvriVex_2.getInstance().isProxyEnabled)
			s_packet = new DatagramPacket(BmcResponse,
					byteCount, saddress,
					EvriVex_2.getInstance().proxyPort);
		else
			s_packet = new DatagramPacket(BmcResponse,
					byteCount, saddress, port);

		do {
			if (bClosed)
				return false;
			try {

				socket.send(s_packet);
			} catch (SecurityException e) {
				return false;
			} catch (IOException e) {
				
				return false;
			}

			if (--iRetry <= 0) {
				return true;
			}

		} while (true);

	}

	/**
	 * Sends data to ip and port, ignoring the proxy setting, and returns a new array holding
	 * exactly the received bytes, or null on any failure. Timeouts resend the request: iRetry 3
	 * allows three sends, and the third timeout returns null.
	 */
	public synchronized byte[] sendData(String ip,int port,byte[] data){

		boolean bResult = false;
		
		int received = 0;
		int iRetry = 3;

		//1. Checking target address
		InetAddress OutIPV4;
		InetAddress localHost;
		byte[]inByte=new byte[2048];
		DatagramPacket s_packet;
		DatagramPacket r_packet;

		try{
			OutIPV4 = InetAddress.getByName(ip);
			localHost = InetAddress.getLocalHost();
		}catch (UnknownHostException e){
			
			return null;
		}

		//2. Send a request command through socket
		s_packet = new DatagramPacket(data,data.length,OutIPV4,port);
		r_packet = new DatagramPacket(inByte,256, localHost,port);
		

		do{

			try{
				socket.send(s_packet);
			}catch( IOException e){
			
				return null;
			}

			received = 0;

			try {
				// Set before each receive so that a reply that never comes raises
				// SocketTimeoutException after 5000 ms instead of blocking forever.
				socket.setSoTimeout(5000);
			} catch (SocketException e) {
				
				return null;
			}
			try{
				socket.receive(r_packet);
				received = 1;
			}catch( SocketTimeoutException ex ){
               
                if(--iRetry > 0)
                    continue;
                else
                    return null;
            }catch ( IOException ex){
				return null;
			}

			if(received == 1){
				// Copies only getLength() bytes, e.g. a 40-byte reply yields a 40-byte array
				// rather than the whole buffer.
				byte[] myByte = new byte[r_packet.getLength()];
				System.arraycopy(inByte,0,myByte,0,r_packet.getLength());
				return myByte;
			}
			else
				return null;
		}while(true);

	}


	/**
	 * Reads len bytes from start as a little-endian value: for b = {0x34, 0x12}, start 0, len 2,
	 * the loop gives 0x12 and then 0x1234 = 4660. More than 4 bytes overflow the int.
	 */
	private int ByteToInt( byte[] b, int start, int len ){
		int v=0;
		for(int i = start+len-1; i >= start; i--) {
			v = (v << 8)+(b[i] & 0x00FF);
		}
		return v;
	}

	/**
	 * Writes the int len as four little-endian bytes at b[start] to b[start+3], e.g. 0x01020304
	 * becomes 04 03 02 01; b needs at least start+4 elements.
	 */
	private void IntToByte(byte[] b, int start, int len){
		
		b[start+0] = (byte)len;
		b[start+1] = (byte)(len>>8);
		b[start+2] = (byte)(len>>16);
		b[start+3] = (byte)(len>>24);
		return;
	}

	@SuppressWarnings("unchecked")
	public InetAddress getFirstNonLoopbackAddress(boolean preferIpv4, boolean preferIPv6)
			throws Exception {
		Enumeration en = NetworkInterface.getNetworkInterfaces();
		while (en.hasMoreElements()) {
			NetworkInterface i = (NetworkInterface) en.nextElement();
			for (Enumeration en2 = i.getInetAddresses(); en2.hasMoreElements();) {
				InetAddress addr = (InetAddress) en2.nextElement();
				if (!addr.isLoopbackAddress()) {
					if (addr instanceof Inet4Address) {
						if (preferIPv6) {
							continue;
						}
						return addr;
					}
					if (addr instanceof Inet6Address) {
						if (preferIpv4) {
							continue;
						}
						return addr;
					}
				}
			}
		}
		return InetAddress.getByName("127.0.0.1");
	}
}
