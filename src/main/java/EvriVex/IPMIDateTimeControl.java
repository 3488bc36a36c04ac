/*
 * Reads and writes a BMC's NTP and time-zone settings on one background worker thread, and reports
 * progress to a DateTimeInterface listener through numeric status codes. The public get and set
 * calls only queue work. Each task either talks to the BMC through OEM IPMI commands over its own
 * session or hands off to NTPConfigurationHelper, and once setConfig has run, both get and set
 * take the OEM route. An OEM write first reads the current settings and sends only the blocks that
 * differ. It then closes that session and polls a new one until the BMC reports the requested
 * values. setConfig must run before any get or set, because the queued tasks use the helper it
 * creates.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMWebSettingCommand;
import com.supermicro.ipmi.IPMISELCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.redfish.text.NTPConfigurationHelper;
import com.supermicro.redfish.text.NTPConfigurationHelper.NTPAttributes;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class IPMIDateTimeControl {	
	/**
	 * Selector for getNTPDateTime and setNTPDateTime that picks the settings block: the enable
	 * flag, the time zone and the daylight-saving flag.
	 */
	public final static byte NTP_SETTINGS = 0x00; 
	
	/**
	 * Selector for the primary NTP server name block.
	 */
	public final static byte NTP_DNS_PRIMARY = 0x01; 
	
	/**
	 * Selector for the secondary NTP server name block.
	 */
	public final static byte NTP_DNS_SECONDARY = 0x02; 
	
	/**
	 * Pattern for the BMC time string: year/month/day, 24-hour time, then the abbreviated day
	 * name.
	 */
	public final static String CURRENT_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss EEE";
	
	private final int THREAD_POOL_MAXIMUN = 1;
	
	/**
	 * Stays false until setConfig sets it true, and nothing else in this class changes it.
	 */
	private boolean forceUseOEMCommand;
	
	private DateTimeInterface listenser = null;
	
	/**
	 * The pool has a single thread, so queued get and set tasks run one at a time in submission
	 * order, and every listener callback comes from that worker thread.
	 */
	private ThreadPoolExecutor excutor = null;	 
	 
	private IPMIInterfaceConfig ipmiCfg = null;
	
	private NTPConfigurationHelper helper = null;

	public IPMIDateTimeControl(DateTimeInterface listenser) {
		this.listenser = listenser;
		excutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN);
	}

	/**
	 * Replaces the helper with one bound to the new config and forces the OEM path for later get
	 * and set calls.
	 */
	public void setConfig(IPMIInterfaceConfig ipmiCfg) {
		this.ipmiCfg = ipmiCfg;
		this.helper = new NTPConfigurationHelper(ipmiCfg);
		this.forceUseOEMCommand = true;
	}

	public NTPConfigurationHelper getConfigurationHelper() {
		return helper;
	}

	public void getNTPSettings() {
		excutor.submit(() -> {
			// With forceUseOEMCommand true, as setConfig leaves it, this always reads through OEM
			// commands.
			if(!forceUseOEMCommand && !helper.isMethodSupported())
				getNTPSettingsWithRedfish();
			else
				getNTPSettingsWithOEM();
		});
	}

	public void setNTPSettings(NTPAttributes attributes) {
		excutor.submit(() -> {
			// With forceUseOEMCommand true, this always writes through OEM commands; otherwise the
			// helper's support check decides.
			if(forceUseOEMCommand || !helper.isMethodSupported())
				setNTPSettingsWithOEM(attributes);
			else
				setNTPSettingsWithRedfish(attributes);
		});
	}
	
	/**
	 * Sends status 1 at the start, then status 0 with the filled attributes on success, or status
	 * 2 when there is no config, no session or no readable settings.
	 */
	private void getNTPSettingsWithOEM() {
		IPMIOEMWebSettingCommand moduleOEMWeb = null;		
		ISessionController connector = null;
		
		listenser.updateStatus(1, null);
		
		if (this.ipmiCfg == null) {
			listenser.updateStatus(2, null);
		} else {	
			// Start time is recorded before the session is opened, so the one-second minimum below
			// covers the whole read.
			Instant instant = getTimerRecord();
			// real get setting
			moduleOEMWeb = new IPMIOEMWebSettingCommand(null);
			connector = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, moduleOEMWeb, 10);
			if (connector == null) {
				listenser.updateStatus(2, null);
			} else {
				// BMC clock time comes from the SEL command on the same IPMI interface and is
				// attached to the attributes only when they were read successfully.
				String time = new IPMISELCommand(moduleOEMWeb.getIPMIInterface()).getSELTimeWithSpecificFormat(CURRENT_DATE_TIME_FORMAT);
					
				NTPAttributes attributes = getAttributes(moduleOEMWeb);
				
				 if (attributes == null) 
					listenser.updateStatus(2, attributes);
				 else {
					attributes.setDateTime(time);
					setTimerWaiting(instant, 1000L);
					listenser.updateStatus(0, attributes);	
				 }
				
			}
		}

		// The session is closed on every branch that opened one, including the failure path where
		// attributes were null.
		if (connector != null) {
			connector.closeSession();
		}
	}

	/**
	 * Same status protocol as the OEM read, but the values come straight from the helper's
	 * configuration read.
	 */
	private void getNTPSettingsWithRedfish() {
		//ONLY for display loading feedback
		listenser.updateStatus(1, null);
		
		Instant instant = getTimerRecord();
		
		NTPAttributes attributes = helper.getConfiguration();
		
		if(attributes != null) {
			// Pads the call to at least one second so the loading state stays visible even when
			// the reply is quick.
			setTimerWaiting(instant, 1000L);
			listenser.updateStatus(0, attributes);
		} else 
			listenser.updateStatus(2, null);
	}
	
	/**
	 * Sends status 4 while writing and status 6 on any failure. On success it sends 5, and then 3
	 * after a further one-second pause, but only once the polled BMC values match the request.
	 */
	private void setNTPSettingsWithOEM(NTPAttributes attributes)  {
		IPMIOEMWebSettingCommand moduleOEMWeb = null;
		ISessionController connector = null;
		boolean ipmiSettingSuccess = false;	
		
		listenser.updateStatus(4, null);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (this.ipmiCfg == null) {
			listenser.updateStatus(6, null);
		} else {
			moduleOEMWeb = new IPMIOEMWebSettingCommand(null);
			connector = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, moduleOEMWeb, 10);
			if (connector == null) {
				if (EvriVex_2.showException)
					System.out.println("createSessionControlle fail in RAKP panel");
				listenser.updateStatus(6, null);
			} else {
				//get current setting and only update the value which is changed.
				NTPAttributes currentAttributes = getAttributes(moduleOEMWeb);
				
				// When the current settings cannot be read or carry no time zone, nothing is
				// written, ipmiSettingSuccess stays false and the method ends with status 6.
				if (currentAttributes != null && currentAttributes.getTimeZone() != null) try {
					if(currentAttributes.isNTPEnable() != attributes.isNTPEnable() ||
							currentAttributes.isDaylightSavingTimeEnable() != attributes.isDaylightSavingTimeEnable() ||
							!currentAttributes.getTimeZone().equalsIgnoreCase(attributes.getTimeZone())) {
						// The current block is read and patched in place, so any bytes other than
						// the enable flag, the time zone and the daylight-saving flag go back
						// unchanged.
						byte[] b = moduleOEMWeb.getNTPDateTime(NTP_SETTINGS);
						b[0] = (byte) (attributes.isNTPEnable() ? 1 : 0);
						b[6] = (byte) (attributes.isDaylightSavingTimeEnable() ? 1 : 0);
						String timezone = attributes.getTimeZone();
						
						System.out.println("--------------------");
						System.out.println("isNTPEnable: "+attributes.isNTPEnable());
						System.out.println("isDaylightSavingTimeEnable: "+attributes.isDaylightSavingTimeEnable());								
						if(timezone != null) {						
							// Copies exactly five bytes into positions 1 to 5, so a time-zone
							// string shorter than five bytes throws here and is not caught by the
							// IPMIException handler.
							System.arraycopy(timezone.getBytes(), 0, b, 1, 5);
							System.out.println("timezone: "+timezone);
						}
						moduleOEMWeb.setNTPDateTime(NTP_SETTINGS, b);
					}
					
					if(!isSameText(currentAttributes.getPrimaryNTPServer(), attributes.getPrimaryNTPServer())) {
						String primaryServer = attributes.getPrimaryNTPServer();
						byte[] data1 = new byte[1];
						// The array is one longer than the name, which leaves a trailing zero
						// byte; a 9-character name is sent as 10 bytes, and a null name as a
						// single zero byte.
						if(primaryServer != null) data1 = new byte[primaryServer.length()+1];
						if(primaryServer != null) System.arraycopy(primaryServer.getBytes(), 0, data1, 0, primaryServer.length());
						
						moduleOEMWeb.setNTPDateTime(NTP_DNS_PRIMARY, data1);
						System.out.println("primaryServer: "+primaryServer);
					}
					
					if(!isSameText(currentAttributes.getSecondaryNTPServer(), attributes.getSecondaryNTPServer())) {
						String secondaryServer = attributes.getSecondaryNTPServer();
						byte[] data2 = new byte[1];
						if(secondaryServer != null) data2 = new byte[secondaryServer.length()+1];
						if(secondaryServer != null) System.arraycopy(secondaryServer.getBytes(), 0, data2, 0, secondaryServer.length());
						
						moduleOEMWeb.setNTPDateTime(NTP_DNS_SECONDARY, data2);
						System.out.println("secondaryServer: "+secondaryServer);
					}																			
					System.out.println("--------------------");
					// Success here only means the writes raised no IPMIException; the values
					// themselves are confirmed later by isAttributesChanged.
					ipmiSettingSuccess = true;
					listenser.updateStatus(4, null);
				} catch (IPMIException ex) {
					if (EvriVex_2.showException)
						ex.printStackTrace();
					ipmiSettingSuccess = false;
				}
			}
		}
		// close session
		if (connector != null)
			connector.closeSession();	
		// Polling runs after the write session is closed and opens a session of its own.
		if(ipmiSettingSuccess && isAttributesChanged(attributes)) {			
			listenser.updateStatus(5, null);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			listenser.updateStatus(3, null);
		} else
			listenser.updateStatus(6, null);
	}

	/**
	 * Pauses one second after status 4, writes through the helper, pads to at least one more
	 * second, then sends status 3. Null attributes send status 6 at once.
	 */
	private void setNTPSettingsWithRedfish(NTPAttributes attributes) {
		if(attributes != null) {
			listenser.updateStatus(4, null);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Instant instant = getTimerRecord();
			
			helper.setConfiguration(attributes);		
			
			//TODO, maybe we need to check the bmc response is success			
			
			setTimerWaiting(instant, 1000L);
			
			listenser.updateStatus(3, null);
		} else {
			listenser.updateStatus(6, null);
		}
	}

	
	/**
	 * Returns the helper's fresh attribute instance filled from the three OEM blocks, or null if
	 * any read throws; a null moduleOEMWeb returns the instance unfilled.
	 */
	private NTPAttributes getAttributes(IPMIOEMWebSettingCommand moduleOEMWeb) {
		NTPAttributes attributes = helper.getConfigurationInstance();
		if(moduleOEMWeb != null) {			
			try {
				// settings data: index 0 NTP enable, 1~5 time zone, 6 daylight saving time
				byte[] b1 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_SETTINGS);
				byte[] b2 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_DNS_PRIMARY);
				byte[] b3 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_DNS_SECONDARY);			
				
				boolean isNTPEnable = (b1 != null && b1.length > 0) ? b1[0] == 1 : false;
				// Indexing position 6 needs a length of at least 7. A shorter or null settings
				// block yields false flags and a null time zone instead of an exception.
				boolean isDaylightSavingTimeEnable = (b1 != null && b1.length > 6) ? b1[6] == 1 : false;
				// substring(1, 6) takes the five time-zone characters at positions 1 to 5.
				String timezone = (b1 != null && b1.length > 6) ? (new String(b1)).substring(1, 6) : null;
				String primaryDNS = b2 != null ? new String(b2) : null;
				String secondaryDNS = b3 != null ? new String(b3) : null;
				attributes.setTimeZone(timezone);
				attributes.setPrimaryNTPServer(primaryDNS);
				attributes.setSecondaryNTPServer(secondaryDNS);
				attributes.setDaylightSavingTimeEnable(isDaylightSavingTimeEnable);
				attributes.setNTPEnable(isNTPEnable);
			} catch (IPMIException ex) {
				if (EvriVex_2.showException) ex.printStackTrace();
				attributes = null;
			}
		}
		
		return attributes;
	}
	
	/**
	 * Polls the BMC about once a second until the values it reports match the update, and returns
	 * true on a match. It returns false on a missing config, a failed session, an IPMIException or
	 * running out of tries.
	 */
	private boolean isAttributesChanged(NTPAttributes updates) {
		boolean result = false;
		// The do-while body runs for tryCount values from 120 down to 0, which gives 121 polls, or
		// roughly two minutes. Each value is passed to the listener as a countdown with status 4.
		int tryCount = 120;
		
		if (this.ipmiCfg == null) {
			return false;
		} 
		
		IPMIOEMWebSettingCommand moduleOEMWeb = new IPMIOEMWebSettingCommand(null);
		ISessionController connector = SessionControllerFactory.createSessionControllerWithRetry(ipmiCfg, moduleOEMWeb, 10);
		if (connector == null) {
			return false;
		}
		do {										
			listenser.updateStatus(4, (Integer)tryCount);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			try {			
				byte[] b1 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_SETTINGS);
				byte[] b2 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_DNS_PRIMARY);
				byte[] b3 = moduleOEMWeb.getNTPDateTime(IPMIDateTimeControl.NTP_DNS_SECONDARY);			
				
				boolean isNTPEnable = (b1 != null && b1.length > 0) ? b1[0] == 1 : false;
				boolean isDaylightSavingTimeEnable = (b1 != null && b1.length > 6) ? b1[6] == 1 : false;
				String timezone = (b1 != null && b1.length > 6) ? (new String(b1)).substring(1, 6) : null;
				String primaryDNS = b2 != null ? new String(b2) : null;
				String secondaryDNS = b3 != null ? new String(b3) : null;
				
				// Time zone and server names are only compared when the update enables NTP. Each
				// mismatch uses continue, which jumps to the loop condition and uses up one try.
				if(updates.isNTPEnable() && !isSameText(timezone, updates.getTimeZone())) {
					System.out.println("("+tryCount+")Timezone: "+timezone+" is not changed to "+updates.getTimeZone());
					continue;
				}
				
				if(updates.isNTPEnable() && !isSameText(primaryDNS, updates.getPrimaryNTPServer())) {
					System.out.println("("+tryCount+")PrimaryServer: "+primaryDNS+" is not changed to "+updates.getPrimaryNTPServer());
					continue;
				}
				
				if(updates.isNTPEnable() && !isSameText(secondaryDNS, updates.getSecondaryNTPServer())) {
					System.out.println("("+tryCount+")Secondary Server: "+secondaryDNS+" is not changed to "+updates.getSecondaryNTPServer());
					continue;
				}
				
				// The enable flag is compared in every case, so turning NTP off is still
				// confirmed.
				if(isNTPEnable != updates.isNTPEnable()) {
					System.out.println("("+tryCount+")NTP status: "+isNTPEnable+" is not changed to "+updates.isNTPEnable());
					continue;
				}
				
				if(updates.isNTPEnable() && isDaylightSavingTimeEnable != updates.isDaylightSavingTimeEnable()) {
					System.out.println("("+tryCount+")DayLight saving status: "+isDaylightSavingTimeEnable+" is not changed to "+updates.isDaylightSavingTimeEnable());
					continue;
				} 
				
			} catch (IPMIException ex) {
				if (EvriVex_2.showException) ex.printStackTrace();
				// A read failure ends polling at once with result still false.
				break;
			}
			
			result = true;			
		} while(tryCount-- > 0 && !result);
		if (connector != null)
			connector.closeSession();
	
		return result;
	}
	
	/**
	 * A case-insensitive match in which two nulls are equal and a null never equals a non-null.
	 */
	private static boolean isSameText(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private Instant getTimerRecord() {
		return Instant.now();
	}

	/**
	 * Sleeps only for the remainder of delay since instant. For example, with a delay of 1000 ms
	 * and 300 ms already spent it sleeps 700 ms, and after 1200 ms it does not sleep.
	 */
	private void setTimerWaiting(Instant instant, long delay) {
		long interval = Duration.between(instant, Instant.now()).toMillis();
		if(interval < delay) {
			try {				
				Thread.sleep(delay-interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}
	}
	
}
