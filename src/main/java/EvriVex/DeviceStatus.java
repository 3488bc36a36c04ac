/*
 * Keeps a set of hosts keyed by IP address and probes each one in the background to record whether
 * it answers, which controller family its system GUID belongs to and what IPMI version it reports.
 * addDevice or monitor registers DeviceInfo records in a sorted map, and startMonitor runs
 * monitorAllAtSameTime every 20 seconds, which starts one MonitorStatus thread per record. Each
 * thread runs checkIsAlive, which maps the GUID to a type code and a label or falls back to the
 * RMCP probes in checkIPMIVersion and checkIPMIVersionOld, then asks the EvriVex_2 views to
 * repaint. The getters read whatever the latest probe wrote. Probing needs EvriVex_2.getInstance()
 * to be set, and checkIsAlive leaves a record untouched while it is null.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIMessagingCommand;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DeviceStatus {


	/**
	 * Type codes stored in DeviceInfo.deviceType; checkIsAlive assigns them, and isCMMType and
	 * isMicroBladeCMMType test them. Several GUID branches share one code (DEVICE_ATEN_ASPEED is
	 * set by four branches, DEVICE_AST2500 by three), so a code alone does not identify the GUID
	 * family.
	 */
	public final static int DEVICE_UNKNOWN = 0;
	public final static int DEVICE_OSA =1;
	public final static int DEVICE_PEPPERCON_KVM =2;
	public final static int DEVICE_PEPPERCON_NONE_KVM = 3;
	public final static int DEVICE_PEPPERCON_CMM = 4;
	public final static int DEVICE_PEPPERCON_OFFICE_BLADE_CMM = 5;
	public final static int DEVICE_PEPPERCON_TWIN_BLADE_CMM = 6;	
	public final static int DEVICE_BLADE_MODULE = 7;
	public final static int DEVICE_AMI = 8;
	public final static int DEVICE_AMI_SIMBL = 9;
	public final static int DEVICE_ATEN = 10;
	public final static int DEVICE_AMI_X9 = 11;
	public final static int DEVICE_ATEN_ASPEED = 12;
	public final static int DEVICE_AMI_ASPEED = 13;
	public final static int DEVICE_ATEN_SUPERBLADE = 14;
	public final static int DEVICE_MICROBLADECMM = 15;
	public final static int DEVICE_SAS3_94E690 = 16;
	public final static int DEVICE_AST2400 = 17;
	public final static int DEVICE_AST2500 = 18;
	public final static int DEVICE_AST2500_X12 = 19;
	public final static int DEVICE_P8DTU   = 20;
	public final static int DEVICE_H11     = 21;
	public final static int DEVICE_POWER9  = 22;
	public final static int DEVICE_H12 = 23;
	public final static int DEVICE_NUVOTON = 24;//Nuvoton
	public final static int DEVICE_H12ROT = 25;
	public final static int DEVICE_AST2600 = 26;
	public final static int DEVICE_B12ROT = 27;
	public final static int DEVICE_B12AST2600 = 28;
	public final static int DEVICE_X12DGO = 29;
	public final static int DEVICE_M12 = 30;
	public final static int DEVICE_X12SDV = 31;
	public final static int DEVICE_X12STW = 32;
	public final static int DEVICE_X12DSC = 33;
	public final static int DEVICE_B3AST2500 = 34;
	public final static int DEVICE_X12DGQ = 35;
	public final static int DEVICE_HGIMEZZ = 36;
	public final static int DEVICE_X13ROT = 37;
	public final static int DEVICE_B13AST2600 = 38;	
	public final static int DEVICE_H13ROT = 39;
	public final static int DEVICE_MICROBLADECMM_AST2600 = 40;	// this is similar to Type 15 CMM
	
	GlobalDefine gd = new GlobalDefine();
	SortedMap device;
	
	/**
	 * Loop flag read only by the thread from startMonitor_old; stopMonitor_old clears it.
	 */
	boolean isRun = true;
	
	/**
	 * Null whenever the Timer-based monitor is not running; stopMonitor relies on this to make a
	 * second stop a no-op.
	 */
	Timer timer = null;
	Thread th;
	
	//define for CheckIPMIVersion
	CSession xSession=new CSession();
	
	public DeviceStatus()
	{
		device = new TreeMap();
	}
	
	/**
	 * Each element is cast to String, so a non-String element throws ClassCastException part way
	 * through and leaves the earlier IPs added. An IP already in the map keeps its existing record
	 * and probe results, and a duplicate in the vector is added once.
	 */
	public void addDevice( Vector host )
	{
		Iterator iPointer = host.iterator();
		
		while ( iPointer.hasNext())
		{
			String ip = (String)iPointer.next();
			
			if ( !device.containsKey( ip ))
			{
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.deviceIP = ip;
				
				device.put( ip, deviceInfo );
			}
		}
	}
	
	/**
	 * Returns the existing record or a fresh one with type DEVICE_UNKNOWN and isOn false, so
	 * monitor always gets a record to probe. A null ip makes the TreeMap throw
	 * NullPointerException.
	 */
	public DeviceInfo addDevice(String ip)
	{
		if ( !device.containsKey( ip ))
		{
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.deviceIP = ip;
			
			device.put( ip, deviceInfo );
		}
		
		return (DeviceInfo)device.get(ip);
	}
	
	public boolean getStatus( String ip )
	{
		// The null check matters because the TreeMap with natural ordering throws on a null key;
		// an unknown IP also yields false.
		if ( ip == null )
			return false;
		
		if ( device.containsKey( ip ))
			return ( (DeviceInfo)device.get(ip)).isOn;
		
		return false;
	}
	
	/**
	 * There is no null guard here, so a null ip throws from containsKey. A host that is registered
	 * but not yet probed also returns DEVICE_UNKNOWN, the record's default.
	 */
	public int getDeviceType(String ip)
	{
		if(!device.containsKey(ip))
			return DEVICE_UNKNOWN;
		
		return ( (DeviceInfo)device.get(ip)).deviceType;
	}
	
	/**
	 * Gives "" for a null or unknown IP, and for a registered host that no probe has reached yet;
	 * after a failed probe it gives the localized unknown text that checkIsAlive stores.
	 */
	public String getVersionInfo( String ip )
	{
		if ( ip == null )
			return "";
		if(device.containsKey(ip))
		{
			return ((DeviceInfo)device.get(ip)).version;
		}
		return "";
	}

	/**
	 * Thread-based variant: each pass probes every host and then sleeps 20 seconds, and any
	 * exception is swallowed so the loop keeps going. Each call replaces th, so stopMonitor_old
	 * can only interrupt the thread from the latest call.
	 */
	public void startMonitor_old()
	{
		// using thread
		isRun = true;
		
		th = new Thread()
				{
					public void run()
					{
						while ( isRun )
						{
							try
							{
								monitorAllAtSameTime();
								
								// An interrupt from stopMonitor_old lands here; the exception is
								// ignored and the loop ends when it next checks isRun, which is
								// already false.
								try {Thread.sleep( 20 * 1000 ); } catch ( InterruptedException ex) {}
							}
							catch (Exception e)
							{}
						}
					}
				};
		
		th.start();
	}
	
	/**
	 * Each call creates a new Timer and overwrites the field, so stopMonitor cancels only the most
	 * recent one.
	 */
	public void startMonitor()
	{
		
		// using Timer
		TimerTask task = new TimerTask()
							{
								public void run()
								{
									monitorAllAtSameTime();
								}
							};
		
		timer = new Timer();
 
 		// A delay of 0 runs the first pass at once, and later passes start 20 * 1000 = 20,000 ms
 		// after the previous one began, with fixed-delay scheduling.
 		timer.schedule( task , 0 , 20 * 1000 );
	}
	
	public void stopMonitor_old()
	{
		isRun = false;
		
		th.interrupt();
	}
	
	/**
	 * Cancelling stops future passes but does not stop MonitorStatus threads that are already
	 * probing; setting the field to null lets startMonitor be called again.
	 */
	public void stopMonitor()
	{
		if ( timer != null )
		{
			timer.cancel();
			timer = null;
		}
	}
	
	public void monitorAllAtSameTime()
	{
		// Copies the records into an array first so the loop walks a fixed list even if addDevice
		// runs later while threads are probing.
		Object[] deviceInfos = device.values().toArray();
		
		// Threads are started without waiting on them, so the call returns at once; with 50 hosts,
		// each pass starts 50 concurrent probes that write to their own records.
		for ( int x = 0 ; x < deviceInfos.length ; x++ )
		{
			MonitorStatus monitor = new MonitorStatus( (DeviceInfo)deviceInfos[x]);
			
			monitor.start();
		}
	}
	
	/**
	 * Registers the IP if needed and probes it once in the background; it does not schedule any
	 * repeat.
	 */
	public void monitor(String ip)
	{
		DeviceInfo deviceInfo = addDevice(ip);
		
		MonitorStatus monitor = new MonitorStatus( deviceInfo);
		
		monitor.start();		
	}
	
	/**
	 * Mutable per-host record. Probe threads write version, isOn and deviceType, and the getters
	 * and toString read them.
	 */
	class DeviceInfo {
		String deviceIP;
		String version = "";
		boolean isOn = false;
		int deviceType = DEVICE_UNKNOWN;
		boolean isPassLogin = false;
		String id;
		String pw;
		public String toString()
		{
			String status = "";
			
			if ( isOn )
				status = "On";
			else
				status = "Off";
			
			return new String ( "IP:" + deviceIP + ", " + status + "," + version );
		}
	}
	/**
	 * One-shot worker: each instance probes a single record once and then ends.
	 */
	class MonitorStatus extends Thread
	{
		DeviceInfo deviceInfo;
		
		public MonitorStatus(DeviceInfo device )
		{
			deviceInfo = device;
		}
		
		public void run()
		{
			checkIsAlive( deviceInfo );
			
			// The repaint runs only when the main instance exists, and it goes through invokeLater
			// because Swing components must be touched on the event dispatch thread.
			if ( EvriVex_2.getInstance() != null )
			{
				SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								EvriVex_2.getInstance().deviceList.repaint();
								EvriVex_2.getInstance().domainTree.repaint();
							}
						});
			}
		}
	}
	
	/**
	 * Tests the GUID against a fixed chain in order, and the first match wins, so a GUID that
	 * would satisfy two tests takes the earlier branch's label and code. Every matched branch sets
	 * isOn to true. Only an unmatched GUID triggers the version probes, and a null GUID marks the
	 * host off.
	 */
	private void checkIsAlive( DeviceInfo deviceInfo )
	{
		if(deviceInfo == null)
			return;
		
		if(EvriVex_2.getInstance() == null)	{
			return;
		}		
		
		// Uses the configured socket timeout and retry count from the main instance; a null result
		// means the host gave no usable reply.
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP( deviceInfo.deviceIP, EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime );
		
		if ( guid != null )
		{
			if (IPMIMessagingCommand.isOSAGUID(guid)){
				deviceInfo.version = "IPMI 2.0 (SUPERO IPMI)";
				deviceInfo.deviceType = DEVICE_OSA;
				deviceInfo.isOn = true;
			}
			else if (IPMIMessagingCommand.isPepperconGUID(guid))	{
				deviceInfo.version = "IPMI 2.0 (SIM IPMI+KVM)";
				deviceInfo.deviceType = DEVICE_PEPPERCON_KVM;
				deviceInfo.isOn = true;
			}
			else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))	{
				deviceInfo.version = "IPMI 2.0 (SIM IPMI)";
				deviceInfo.deviceType = DEVICE_PEPPERCON_NONE_KVM;
				deviceInfo.isOn = true;
			}
			else		if (IPMIMessagingCommand.isCMMGUID(guid))	{
						// A CMM GUID is further split into three kinds. In each kind the brand
						// flags on the main instance are checked in a fixed order, so if two flags
						// are set the first one chooses the label, and the last else gives the
						// default label. The deviceType line after each else chain runs whatever
						// label was picked.
						if(IPMIMessagingCommand.isNormalBladeCMMGUID(guid))
						{
							if(EvriVex_2.getInstance().inspur){
								deviceInfo.version = "IPMI 2.0 (Inspur Blade CMM)";
							}else if(EvriVex_2.getInstance().clearCube){
								deviceInfo.version = "IPMI 2.0 (ClearCube Blade CMM)";
							}else if(EvriVex_2.getInstance().acer){
								deviceInfo.version = "IPMI 2.0 (ACER Smart Blade CMM)";
							}else if(EvriVex_2.getInstance().gateway){
								deviceInfo.version = "IPMI 2.0 (Gateway Smart Blade CMM)";
							}else if ( EvriVex_2.getInstance().cray ){
								deviceInfo.version = "IPMI 2.0 (Cray CX1 CMM)";
							}else if(EvriVex_2.getInstance().zte){
								deviceInfo.version = "IPMI 2.0 (ZXF20 E8000 CMM)";					
							}else
							deviceInfo.version = "IPMI 2.0 (SuperBlade CMM)";
							deviceInfo.deviceType = DEVICE_PEPPERCON_CMM;
						}
						else if(IPMIMessagingCommand.isOfficeBladeCMMGUID(guid))
						{
							if(EvriVex_2.getInstance().inspur){
								deviceInfo.version = "IPMI 2.0 (Inspur Office Blade CMM)";
							}else if(EvriVex_2.getInstance().clearCube){
								deviceInfo.version = "IPMI 2.0 (ClearCube Office Blade CMM)";
							}else
								deviceInfo.version = "IPMI 2.0 (OfficeBlade CMM)";
							deviceInfo.deviceType = DEVICE_PEPPERCON_OFFICE_BLADE_CMM;
						}
						else if(IPMIMessagingCommand.isTwinBladeCMMGUID(guid))
						{
							if(EvriVex_2.getInstance().acer){
								deviceInfo.version = "IPMI 2.0 (Blade System CMM)";
							}else if(EvriVex_2.getInstance().gateway){
								deviceInfo.version = "IPMI 2.0 (Blade System CMM)";
							}else if(EvriVex_2.getInstance().zte){
								deviceInfo.version = "IPMI 2.0 (ZXF20 E8000 CMM)";					
							}else
							deviceInfo.version = "IPMI 2.0 (TwinBlade CMM)";
							deviceInfo.deviceType =  DEVICE_PEPPERCON_TWIN_BLADE_CMM;
						}
						
						// isOn is set for every CMM GUID, even one that matches none of the three
						// kinds. In that case deviceType and version keep their earlier values.
						deviceInfo.isOn = true;
					}
					else if(IPMIMessagingCommand.isAMIGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 SIM(W) IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AMI;
						deviceInfo.isOn = true;						
					}
					else if(IPMIMessagingCommand.isAMISIMBLGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 (SIMBL(W) Blade)";
						deviceInfo.deviceType = DEVICE_AMI_SIMBL;
						deviceInfo.isOn = true;						
					}
					else if(IPMIMessagingCommand.isATENGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 SIM(WA) IPMI+KVM";
						deviceInfo.deviceType = DEVICE_ATEN;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isSIMBL(guid))	{
						deviceInfo.version = "IPMI 2.0 (SIMBL Blade)";
						deviceInfo.deviceType = DEVICE_BLADE_MODULE;
						deviceInfo.isOn = true;
					}else if(IPMIMessagingCommand.isAMIX9GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 SIM(X9) IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AMI_X9;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isATENAspeedGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 ASPD_T IPMI+KVM";
						deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isAMIAspeedGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 ASPD_M IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AMI_ASPEED;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isMicroBladeNodeGUID(guid))	{
						// Micro node GUIDs reuse DEVICE_ATEN_ASPEED, so callers see the same type
						// as the branch above and can tell them apart only by the version text.
						deviceInfo.version = "IPMI 2.0 (MicroNode)";
						deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isMicroBladeCMMGUID(guid) 
							|| IPMIMessagingCommand.isMicroBladeCMM64MBGUID(guid)){
						deviceInfo.version = "IPMI 2.0 (MicroBlade CMM)";
						deviceInfo.deviceType = DEVICE_MICROBLADECMM;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isMicroBladeCMMAST2600GUID(guid)){
						deviceInfo.version = "IPMI 2.0 (MicroBlade CMM AST2600)";
						deviceInfo.deviceType = DEVICE_MICROBLADECMM_AST2600;
						deviceInfo.isOn = true;							
					}else if(IPMIMessagingCommand.isATENSuperBladeGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 ASPD_T IPMI+KVM";
						deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
						deviceInfo.isOn = true;							
					}else if(IPMIMessagingCommand.isSAS3_946E90GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 SAS3_94E690";
						deviceInfo.deviceType = DEVICE_SAS3_94E690;
						deviceInfo.isOn = true;						
					}else if(IPMIMessagingCommand.isAST2400GUID(guid)){
						deviceInfo.version = "IPMI 2.0 AST2400 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AST2400;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isAST2500GUID(guid) || IPMIMessagingCommand.is8USuperBladeGUID(guid)
							|| IPMIMessagingCommand.isAST2500HW1GUID(guid) || IPMIMessagingCommand.isX11RotGUID(guid)){
						deviceInfo.version = "IPMI 2.0 AST2500 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AST2500;
						deviceInfo.isOn = true;	
					}//X12 AST2500
					else if(IPMIMessagingCommand.isX12GUID(guid) || IPMIMessagingCommand.isX12RoTGUID(guid) 
							|| IPMIMessagingCommand.isX12RoTHW1GUID(guid) ){
						deviceInfo.version = "IPMI 2.0 X12 AST2500 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AST2500_X12;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isX12AST2600NonRoT(guid)){//X12 AST2600NonRoT
						deviceInfo.version = "IPMI 2.0 X12 AST2600NonRoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X12SDV;
						deviceInfo.isOn = true;	
					}	
					//AST2600
					else if(IPMIMessagingCommand.isAST2600GUID(guid)
								|| IPMIMessagingCommand.isAST2600HW1GUID(guid)
								|| IPMIMessagingCommand.isAST2600HW1ROT20GUID(guid)
								|| IPMIMessagingCommand.isX12SPTGUID(guid)
								|| IPMIMessagingCommand.isX12DGUGUID(guid)){
						deviceInfo.version = "IPMI 2.0 X12 AST2600RoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_AST2600;
						deviceInfo.isOn = true;	
					}	
					else if(IPMIMessagingCommand.isB12RoTHW1GUID(guid)){
						deviceInfo.version = "IPMI 2.0 B12 RoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_B12ROT;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isB13AST2600RoTGUID(guid)){
						deviceInfo.version = "IPMI 2.0 B13 AST2600RoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_B13AST2600;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isB12AST2600GUID(guid)
								|| IPMIMessagingCommand.isB12AST2600MAC1GUID(guid)){
						deviceInfo.version = "IPMI 2.0 B12 AST2600 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_B12AST2600;
						deviceInfo.isOn = true;	
					}
					
					else if(IPMIMessagingCommand.isH11GUID(guid)){
						deviceInfo.version = "IPMI 2.0 H11 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_H11;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isH12GUID(guid)){
						deviceInfo.version = "IPMI 2.0 H12 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_H12;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isH12RoTGUID(guid)
								|| IPMIMessagingCommand.isH12SSFFGUID(guid)
								|| IPMIMessagingCommand.isH12SSFRGUID(guid)
								|| IPMIMessagingCommand.isH12SSGGUID(guid)
								|| IPMIMessagingCommand.isH12DSGGUID(guid)){
						deviceInfo.version = "IPMI 2.0 H12RoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_H12ROT;
						deviceInfo.isOn = true;	
					}
					//H13
					else if(IPMIMessagingCommand.isH13ROTGUID(guid)){					
						deviceInfo.version = "IPMI 2.0 H13RoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_H13ROT;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isX12DGOGUID(guid)){
						deviceInfo.version = "IPMI 2.0 X12DGO IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X12DGO;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isP8DTUGUID(guid)){
						deviceInfo.version = "IPMI 2.0 POWER8 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_P8DTU;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isPOWER9GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 POWER9 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_POWER9;
						deviceInfo.isOn = true;	
					}else if(IPMIMessagingCommand.isCB3GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 CB3 IPMI";
						deviceInfo.deviceType = DEVICE_ATEN_ASPEED;
						deviceInfo.isOn = true;	
					}	
					else if(IPMIMessagingCommand.isNuvotonGUID(guid))	{
						deviceInfo.version = "IPMI 2.0 NUVOTON IPMI+KVM";
						deviceInfo.deviceType = DEVICE_NUVOTON;
						deviceInfo.isOn = true;	
					}	
					//JBOF &JBOD 2500
					else if(IPMIMessagingCommand.isJBOF2500GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 JBOF IPMI";
						deviceInfo.deviceType = DEVICE_AST2500;
						deviceInfo.isOn = true;	
					}
					else if(IPMIMessagingCommand.isJBOD2500GUID(guid))	{
						deviceInfo.version = "IPMI 2.0 JBOD IPMI";
						deviceInfo.deviceType = DEVICE_AST2500;
						deviceInfo.isOn = true;	
					}
					//M12
					else if(IPMIMessagingCommand.isM12GUID(guid)) {
						deviceInfo.version = "IPMI 2.0 M12 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_M12;
						deviceInfo.isOn = true;	
					}
					//X12STW
					else if(IPMIMessagingCommand.isX12AST2600NonRoTHW1(guid)) {
						deviceInfo.version = "IPMI 2.0 X12 AST2600NonRoT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X12STW;
						deviceInfo.isOn = true;	
					}
					//X12DSC
					else if(IPMIMessagingCommand.isX12DSCGUID(guid)) {
						deviceInfo.version = "IPMI 2.0 X12DSC IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X12DSC;
						deviceInfo.isOn = true;	
					}
					//B3
					else if(IPMIMessagingCommand.isB3ST1GUID(guid)) {
						deviceInfo.version = "IPMI 2.0 B3 AST2500 IPMI+KVM";
						deviceInfo.deviceType = DEVICE_B3AST2500;
						deviceInfo.isOn = true;	
					}
					//X12DGQ
					else if(IPMIMessagingCommand.isX12DGQGUID(guid)) {
						deviceInfo.version = "IPMI 2.0 X12DGQ IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X12DGQ;
						deviceInfo.isOn = true;	
					}
					//HGI-MEZZ
					else if(IPMIMessagingCommand.isHGIMEZZGUID(guid)) {
						deviceInfo.version = "IPMI 2.0 HGIMEZZ IPMI+KVM";
						deviceInfo.deviceType = DEVICE_HGIMEZZ;
						deviceInfo.isOn = true;	
					}
					//X13
					else if(IPMIMessagingCommand.isX13ROTGUID(guid)
								|| IPMIMessagingCommand.isX13ROTHW1GUID(guid)
								|| IPMIMessagingCommand.isX13ROTMAC1GUID(guid)
								|| IPMIMessagingCommand.isX13ROT8WAYSGUID(guid)) {
						deviceInfo.version = "IPMI 2.0 X13ROT IPMI+KVM";
						deviceInfo.deviceType = DEVICE_X13ROT;
						deviceInfo.isOn = true;	
					}
					else {						
								
						// The fallback reads the version probe's code: 121 means no usable reply
						// and triggers the older probe, 0, 1 and 2 map to the three IPMI labels,
						// and any other result, including a second 121, marks the host unknown and
						// off.
						int version = checkIPMIVersion(deviceInfo.deviceIP);
						
						if(version == 121)
							version = checkIPMIVersionOld(deviceInfo.deviceIP);
						
						if(version == 0 )			{

							deviceInfo.version = "IPMI 1.5";
							deviceInfo.isOn = true;
						}
						else {
							if(version == 1)	{							
								deviceInfo.version = "IPMI 2.0";
								deviceInfo.isOn = true;							
							}
							else {
								if(version == 2){							
									deviceInfo.version = "IPMI 2.0+";
									deviceInfo.isOn = true;
								}
								else {					
									// L.t supplies the localized text for the unknown state, the
									// same text used when no GUID is returned.
									deviceInfo.version = L.t("discover.Unknown");
									deviceInfo.isOn = false;
								}
							}
						}
					}
						
				} else {
					deviceInfo.version = L.t("discover.Unknown");
					deviceInfo.isOn = false;
				}
	}
	
	//
	//	return value
	//	121, not return value,
	//	0, IPMI-1.5
	//	1, IPMI-2.0
	//	2, both
	//
	public int checkIPMIVersion(String ip)
	{
        // Builds a request from four fields (authentication type, session ID, sequence and
        // cipher), sends it once with retries off and reads the reply fields. The return codes are
        // listed in the comment above.
        byte []AN1 = {(byte) 0x00};
        byte []IS1 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []IS2 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []CS1 = {(byte) 0x01, (byte) 0x01};

        byte SendBuffer[] = new byte[256];
        int pos[] = new int[1];
        CSession session=xSession;
        Vector TempIndex = new Vector(1);
        Object DataIndex[] = null;
        RMCP mRMCP = new RMCP();
        // Uses fixed constructor arguments rather than the configured timeout and retry that
        // getSystemGUID reads.
        UDPSocket conSOC =new UDPSocket(2,0);
        conSOC.setRetry(false);
        conSOC.setTimeoutCounter(false);
        conSOC.setIgnoreIOException(true);
                
        // Overwrites the first cipher byte, so this probe sends 0x8E there while
        // checkIPMIVersionOld keeps the declared 0x01.
        CS1[0] = (byte) (0x8E&0xFF);
        
        TempIndex.addElement(AN1);//Authentication Type
        TempIndex.addElement(IS2);//Session ID
        TempIndex.addElement(IS1);//Sequence
        TempIndex.addElement(CS1);//Cipher
                
        // pos is a one-element array so RMCPSetup can hand back a position along with the filled
        // SendBuffer; pos[0] is then passed to SendPacket.
        mRMCP.RMCPSetup((byte) 7, (byte) 24, (byte) 56, (byte) 65, TempIndex, session, SendBuffer, pos);
        
        if(conSOC.SendPacket(ip, 623, session.InboundSessionSeq, SendBuffer, pos[0], false)){        	
                mRMCP.ResolvePacket(conSOC.recvBuf, 0, conSOC.receiveByteLength);
            // Reply fields are read only for completion code 0, and the indexing assumes at least
            // six fields; any other code falls through to 121.
            if(mRMCP.compeletecode == 0)
            {
                DataIndex = mRMCP.retValue.toArray();
                byte f3[] = (byte[]) DataIndex[3];
                byte f1[] = (byte[]) DataIndex[1];
                byte f2[] = (byte[]) DataIndex[2];
                byte f4[] = (byte[]) DataIndex[4];
                byte f5[] = (byte[]) DataIndex[5];

                // Worked cases: f3[0] = 0x06 has bit 0x02 set, so f1[0] = 0x81 returns 2 and f1[0]
                // = 0x01 returns 1; f3[0] = 0x04 has that bit clear and returns 0.
                if((f3[0]&0x2)==0x2)
                {
                	if((f1[0]&0x80) >0)
                	{
                		// The socket is closed on every return path, including the final 121 one.
                		conSOC.closeSocket();   
                		return 2;
                	}
                	else{
                		conSOC.closeSocket();   
                		return 1;
                	}
                }
                else
                {
                	conSOC.closeSocket();
                	return 0;
                }
            }
        }
        conSOC.closeSocket();
        return 121;
	}
	
	/**
	 * Sends the same request as checkIPMIVersion but keeps cipher byte 0x01 and looks only at f3.
	 * Bit 0x02 set returns 1, a zero byte returns 0, and any other value, such as 0x04, falls
	 * through to 121.
	 */
	public int checkIPMIVersionOld(String ip)
	{
        byte []AN1 = {(byte) 0x00};
        byte []IS1 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []IS2 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []CS1 = {(byte) 0x01, (byte) 0x01};

        byte SendBuffer[] = new byte[256];
        int pos[] = new int[1];
        CSession session=xSession;
        Vector TempIndex = new Vector(1);
        Object DataIndex[] = null;
        RMCP mRMCP = new RMCP();
        UDPSocket conSOC =new UDPSocket(2,0);
        conSOC.setRetry(false);
        conSOC.setTimeoutCounter(false);
        conSOC.setIgnoreIOException(true);
                        
        TempIndex.addElement(AN1);//Authentication Type
        TempIndex.addElement(IS2);//Session ID
        TempIndex.addElement(IS1);//Sequence
        TempIndex.addElement(CS1);//Cipher
                
        mRMCP.RMCPSetup((byte) 7, (byte) 24, (byte) 56, (byte) 65, TempIndex, session, SendBuffer, pos);
        
        if(conSOC.SendPacket(ip, 623, session.InboundSessionSeq, SendBuffer, pos[0], false)){        	
                mRMCP.ResolvePacket(conSOC.recvBuf, 0, conSOC.receiveByteLength);
            if(mRMCP.compeletecode == 0)
            {
                DataIndex = mRMCP.retValue.toArray();
                byte f3[] = (byte[]) DataIndex[3];
   
                if((f3[0]&0x2)==0x2){
                		conSOC.closeSocket();   
                		return 1;
                }
                else if(f3[0]==0)
                {
                	conSOC.closeSocket();
                	return 0;
                }
            }
        }
        conSOC.closeSocket();
        return 121;
	}
	/**
	 * Returns the first reply field, or null when there is no reply or the completion code is
	 * nonzero. It reads the configured timeout from EvriVex_2, so the instance must already be
	 * set.
	 */
	public byte[] getSystemGUID(String ip)
	{

        // Builds a three-field request with no cipher field. Its fourth RMCPSetup argument and its
        // final SendPacket flag differ from the version probes.
        byte []IS2 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []IS1 = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte []AN1 = {(byte) 0x00};

        byte SendBuffer[] = new byte[256];
        int pos[] = new int[1];
       
        CSession session=xSession;
        Vector TempIndex = new Vector(1);
        Object DataIndex[] = null;
        RMCP mRMCP = new RMCP();
        //Get global socket timeout and retry
        UDPSocket conSOC =new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
        // Retries, the timeout counter and IOException reporting are configured the same way as in
        // the version probes, so one failed send goes straight to the null return.
        conSOC.setRetry(false);
        conSOC.setTimeoutCounter(false);
        conSOC.setIgnoreIOException(true);
        
        TempIndex.addElement(AN1);
        TempIndex.addElement(IS1);
        TempIndex.addElement(IS2);            
        mRMCP.RMCPSetup((byte) 7, (byte) 24, (byte) 55, (byte) 65, TempIndex, session, SendBuffer, pos);
        
        if(conSOC.SendPacket(ip, 623, session.InboundSessionSeq, SendBuffer, pos[0], true)){        	
            mRMCP.ResolvePacket(conSOC.recvBuf, 0, conSOC.receiveByteLength);
            if(mRMCP.compeletecode == 0)
            {
                DataIndex = mRMCP.retValue.toArray();

                // The first reply field is returned as it is, with no check on its length.
                byte getguid[] = (byte[]) DataIndex[0];
                conSOC.closeSocket();
                return getguid;
            }
        }
        conSOC.closeSocket();
        return null;
	}
	
	/**
	 * Exactly five codes count as a CMM: the three CMM kinds from the GUID split and the two micro
	 * blade CMM codes.
	 */
	public boolean isCMMType(int deviceType)
	{
		if ( deviceType == DEVICE_PEPPERCON_CMM || deviceType == DEVICE_PEPPERCON_OFFICE_BLADE_CMM
				|| deviceType == DEVICE_PEPPERCON_TWIN_BLADE_CMM || deviceType ==  DEVICE_MICROBLADECMM 
				|| deviceType == DEVICE_MICROBLADECMM_AST2600)
			return true;
		else
			return false;
	}
	
	/**
	 * An unregistered IP resolves to DEVICE_UNKNOWN and so returns false.
	 */
	public boolean isCMMType(String ip){
		return isCMMType(getDeviceType(ip) );
	}
	
	/**
	 * Narrower than isCMMType: only the two micro blade CMM codes pass, and an unknown IP returns
	 * false.
	 */
	public boolean isMicroBladeCMMType( String ip )
	{
		int deviceType = getDeviceType( ip );
		
		if ( deviceType == DEVICE_MICROBLADECMM || deviceType == DEVICE_MICROBLADECMM_AST2600 )
			return true;
		else
			return false;
	}
	/**
	 * Standalone run: it sets the main instance so the probes can read their settings, monitors
	 * for 100,000 ms and stops. The map starts empty, so each pass starts no threads.
	 */
	public static void main(String args[])
	{
		EvriVex_2.instance = new EvriVex_2();
		DeviceStatus status = new DeviceStatus();
		
		status.startMonitor();
		
		try{Thread.sleep(100000);}catch (InterruptedException ex){}
		
		// Cancelling the timer ends its non-daemon thread, which lets the JVM exit after main
		// returns.
		status.stopMonitor();
		System.out.println("stop monitor");
	}
}
