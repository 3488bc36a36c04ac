package EvriVex;

import java.util.concurrent.locks.ReentrantLock;

/**
 * State of one IPMI on LAN session with a device: address and account, the session ID and
 * sequence numbers that each request carries (4 bytes each, least significant byte first), the
 * privilege level the device granted, and what the device reported about itself (GUID, product
 * ID, firmware family flags). The panes of a session share one CSession and take its monitor
 * with lockout/releaselock around each request.
 */
public class CSession
{
	// device address and account
	public String SIP;
	public String userID;
	public byte[] UserPassword;

	// session header fields
	public byte[] SessionID = new byte[4];
	public byte[] SessionSeq = new byte[4];
	public byte[] InboundSessionSeq = new byte[4];

	// privilege level granted, in MaxLevel[0]
	public byte[] MaxLevel = new byte[1];

	// 0 for IPMI 1.5, otherwise 2.0
	public int IPMIVersion;

	public boolean SessionActivated = false;

	// index of the tab that is loading from the device, -1 when none
	public int Loading = -1;

	public boolean RebootFlag = false;

	// what the device reported about itself
	public byte[] guid;
	public byte[] productID;
	public byte lanType;
	public byte lanDriver;

	public boolean isPeppercon = false;
	public boolean isAMI = false;
	public boolean isAMIX9 = false;
	public boolean isAMI_ASPD = false;
	public boolean isATEN = false;
	public boolean isATEN_ASPD = false;
	public boolean isCB3 = false;
	public boolean isSMCRAKP = false;
	public boolean isVLANSupported = false;
	public boolean isPowerSupplyFailureReverseForOSA = false;
	public boolean isRemoveChassisIntrusionClearFlag = false;
	public boolean isSupportStandardGracefulShutdownForOSA = false;

	// the session tab and the main window that own this session
	public IPMISession ipmiSession;
	public EvriVex_2 TopMost;

	/**
	 * Adds one to SessionSeq (least significant byte first), wrapping at 2^32.
	 */
	public void IncreaseSessionSeq()
	{
		for (int i = 0; i < SessionSeq.length; i++)
		{
			SessionSeq[i]++;
			if (SessionSeq[i] != 0)
				break;
		}
	}

	// held by the thread whose request is under way
	private final ReentrantLock requestLock = new ReentrantLock();

	/**
	 * Held around each request, inside the session's monitor; releaselock ends it. Traffic of the
	 * session that does not take the monitor waits here until the request is done.
	 */
	public void lockout()
	{
		requestLock.lock();
	}

	public void releaselock()
	{
		if (requestLock.isHeldByCurrentThread())
			requestLock.unlock();
	}
}
