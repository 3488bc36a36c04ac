/*
 * Starts a remote console viewer as a separate process for a host. On some Linux releases,
 * launchKVM first asks for a one-time acknowledgement, recorded in acknowledgevulnerability.txt.
 * It then reads vm_security from stunnel.properties and asks the OEM service whether a tunnel is
 * supported. With a tunnel it builds StunnelParameters, starts the tunnel and calls the
 * eight-argument lunchKVMFromJRE; without one it calls the five-argument version. Both versions
 * write the account to an owner-only temp file on non-Windows systems, pick a java binary from a
 * local jre folder or the PATH, and start the viewer.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.stunnel.StunnelParameterBuilder;
import com.supermicro.ipmi.stunnel.StunnelParameters;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import dyorgio.runtime.out.process.RunnableSerializable;
import dyorgio.runtime.run.as.root.RootExecutor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class iKVMLunchar {
	public static String INSTALL_SHIELD_BOUNDLED_JVM_TAG="1.6.0_03-b05";
	
	/**
	 * The username, password and port arguments are used only on the no-tunnel path; the tunnel
	 * path takes the account from interfaceConfig, or from the StunnelParameters user when one is
	 * set. Declining the dialog returns without launching anything.
	 */
	public static void launchKVM(String host , String username , String password , int port , int vm , IPMIOEMPortServiceCommand oemService,byte[] cipherId, IPMIInterfaceConfig interfaceConfig){
		String os = StunnelUtility.checkOS();
		
		// The acknowledgement check runs only on non-Windows systems whose release text names one
		// of the two listed distributions together with a 6.
		if(os.indexOf("Windows")==-1){
			String os_rel = StunnelUtility.getEtcRelease();
			if((os_rel.toLowerCase().contains("centos") && os_rel.contains("6")) || (os_rel.toLowerCase().contains("red hat") && os_rel.contains("6."))){   				
				boolean acknowledgeAccepted = true;  			
				// Any whitespace-separated word that contains a 6 but does not start with one
				// turns off the prompt. Example: "release 6.10" yields the word 6.10 and prompts,
				// while "release 7.6" yields 7.6 and does not.
				String[] os_rel_split = os_rel.split("\\s+");
				for(String rel : os_rel_split){
					if(rel.contains("6")){
						if(!rel.startsWith("6")){ //to exclude 6.x
							acknowledgeAccepted = false;
							break;
						}
					}
				}
				if(acknowledgeAccepted){					
				    File acknowlegeFile  = new File("acknowledgevulnerability.txt");
				    // The file's existence records an earlier acceptance, so the dialog appears
				    // only once per working directory.
				    if(!acknowlegeFile.exists()){
				    	JFrame frame = new JFrame();
				    	Object[] options = { "Accept and Continue", "Cancel"};
						int result = JOptionPane.showOptionDialog(frame, "Warning: YOU WILL ACTIVATE A KNOWN VULNERABILITY SERVICE \r\n\r\nActivate iKVM would cause your computer system under vulnerabilities by using\r\n"
								+ "week encryption, with weak encryption would cause serious data leak and several known\r\nvulnerabilities.\r\n\r\nYou're acknowledged and accepted the risk.",
								"Warning",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null, 
								options, 
								options[0]);
						// YES_OPTION equals index 0, the "Accept and Continue" option. Cancel or
						// closing the dialog returns without launching.
						if(result == JOptionPane.YES_OPTION){
							FileWriter fileWriter = null;
							try{
								fileWriter = new FileWriter(acknowlegeFile);
								String dateFormatString = "yyyy-MM-dd-HHmmss";
								SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString);
								Date date = new Date();
								
								// A failed write is only printed, and the launch still goes ahead.
								fileWriter.write(interfaceConfig.getUserName()+ " accept vulnerability warning at "+dateFormat.format(date));
							}catch(IOException e ){
								e.printStackTrace();								
							}finally{
								if(fileWriter != null){
									try {
										fileWriter.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
				    	else			    		
				    		return;
				    }
				}
			}			
		}
		
		//Quote passwords that contain double quotes on Windows.
		if(password.indexOf("\"")>-1 && System.getProperty("os.name").indexOf("Windows")>=0){
			// Runs only on Windows: embedded quotes are doubled and the whole value is wrapped, so
			// a"b becomes "a""b".
			password = "\"" + password.replaceAll("\"", "\"\"") + "\"";
		}
		
		// A missing vm_security is set to off, so the later read never returns null.
		ConfigAccessor configAccessor = new ConfigAccessor(".", "stunnel.properties");
		if(configAccessor.getProperty("vm_security") ==null)
			configAccessor.setProperty("vm_security", "off");
		
		boolean checkStunnelSupportFlag = false;
		// Any failure here is logged and treated as no tunnel support.
		try{
			checkStunnelSupportFlag= oemService.checkStunnelSupport();
		}catch(Exception ex){
			Logger.writeLog("checkStunnelSupport fail");
		}		
		String vm_security = configAccessor.getProperty("vm_security");
		boolean CAMode = false;
		if(vm_security.equalsIgnoreCase("on"))// CA mode
			CAMode = true;
		
		if(checkStunnelSupportFlag){			
			// Stays 1 if the version query throws.
			int stunnelVer = 1;//default version
			try {
				stunnelVer = oemService.checkStunenelVer();
			} catch (IPMIException e1) {
				e1.printStackTrace();
			}
			// CA mode forces version 11, a reported 13 is also mapped to 11, and any other value
			// passes through unchanged.
			if(CAMode)//CA mode
				stunnelVer = 11;
			else if(stunnelVer == 13)
				stunnelVer = 11;
			try {
				StunnelParameters sp = StunnelParameterBuilder.run(stunnelVer, host, oemService, cipherId, interfaceConfig.getUserName() , interfaceConfig.getPassword());
				
				// Only version 5 gets the precheck. If the precheck fails, the tunnel is stopped
				// and rebuilt as version 11, which then also selects iKVM_ssl.jar in the launcher.
				if(stunnelVer==5){
					StunnelUtility.configAndStartStunnel(sp ,oemService.getIPMIInterface(), sp.getCAMode());
					if(!StunnelUtility.preCheck(sp ,interfaceConfig, stunnelVer)){
						StunnelUtility.stopStunnel(sp.getStunnelFolder());
						stunnelVer = 11;
						sp = StunnelParameterBuilder.run(stunnelVer, host, oemService, cipherId,interfaceConfig.getUserName() , interfaceConfig.getPassword());
						StunnelUtility.configAndStartStunnel(sp ,oemService.getIPMIInterface(), sp.getCAMode());
					}
				}else
					StunnelUtility.configAndStartStunnel(sp ,oemService.getIPMIInterface(), sp.getCAMode());				
				String user=interfaceConfig.getUserName().trim();
				String pass=interfaceConfig.getPassword().trim();
				// Credentials carried by the parameters replace the trimmed config ones.
				if(sp.getUser()!=null){
					user=sp.getUser().getUsername();
					pass=sp.getUser().getPassword();
				}
				lunchKVMFromJRE(sp.getStunnelIP() , user , pass ,sp.getSturnnlPortList() , vm , host ,sp.getStunnelFolder(),stunnelVer );	
				
			} catch (Exception e) {
				// A failure in building or starting the tunnel is shown to the user as a message
				// dialog instead of being thrown.
				JOptionPane.showMessageDialog(null, e.getMessage());
			}
			
		}else{
			lunchKVMFromJRE( host , username , password , port , vm);
		}
		
	}	
	
	/**
	 * No-tunnel launch. The Windows command line carries the account, the port and a fixed 623.
	 * Other systems pass only the host, 0 0 and --FR, and the viewer reads the rest from the temp
	 * file.
	 */
	private static void lunchKVMFromJRE(String host , String username , String password , int port , int vm ){

		String cmd ="";

		File jverInstalled=new File("jre");
		// the viewer reads the account from this file; only the user may read it, and it goes when the viewer ends
		File tempFile = new File(StunnelUtility.getTmpDir() + host + ".temp");
		try{
			if(System.getProperty("os.name").indexOf("Windows") < 0){
				// createFile fails if the file already exists, so the old one is deleted first;
				// the new file is then created with rw------- permissions before anything is
				// written.
				tempFile.delete();
				Files.createFile(tempFile.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
				FileWriter fw = new FileWriter(tempFile);
				try {
					fw.write("ID: "+username+"\n");
					fw.write("Password: "+password+"\n");
					fw.write("Port: "+port+"\n");
					fw.write("Vm: "+vm+"\n");
				} finally {
					fw.close();
				}
				
			}
		}catch(IOException e){
			//could not write file, but process is continue
		}


		// A jre folder in the working directory is used before the java found on the PATH. macOS
		// uses the bundle layout under Contents/Home.
		if(jverInstalled.isDirectory()){
			if(System.getProperty("os.name").indexOf("Windows")>=0){
				cmd = ".\\jre\\bin\\java -Djava.library.path=. -jar iKVM.jar " + host + " " + username + " " + password + " null " + port + " 623 "  + vm + " " + 0;
			}else if(System.getProperty("os.name").indexOf("Mac")>=0){
				cmd = "./jre/Contents/Home/bin/java -Djava.library.path=. -jar iKVM.jar " + host + " 0 0 --FR" ;
			}
			else{
				cmd = "./jre/bin/java -Djava.library.path=. -jar iKVM.jar " + host + " 0 0 --FR" ;
			}
			
		}else{
			if(System.getProperty("os.name").indexOf("Windows")>=0)
				cmd = "java -Djava.library.path=. -jar iKVM.jar " + host + " " + username + " " + password + " null " + port + " 623 "  + vm + " " + 0;
			else
				cmd = "java -Djava.library.path=. -jar iKVM.jar " + host + " 0 0 --FR" ;
		}
		
		try {	
			// The command is split on whitespace into arguments. The temp file is deleted once the
			// viewer process exits; on Windows, where none was written, the delete has no effect.
			new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start().onExit().thenRun(tempFile::delete);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}
	
	/**
	 * Tunnel launch. Version 9 and above uses iKVM_ssl.jar, and the method returns without
	 * launching if the chosen jar is missing from the working directory.
	 */
	private static void lunchKVMFromJRE(String host , String username , String password , final List<Integer> ports , final int vm , final String bmcIP, final String stunnelFolder, final int stunnelVer ){
		String jarFile = "iKVM.jar";
		if(stunnelVer >=9){
			jarFile = "iKVM_ssl.jar";
		}
		if(!new File(jarFile).exists()){
			System.out.println("Cannot find "+jarFile);
			return;
		}
		
		final String cmd;
		final String  jverPath = "jre";		
		final File jverInstalled = new File(jverPath);
		int vmPort = 623;
		
		// ports must hold at least one entry because ports.get(0) is the console port. A second
		// entry replaces the default 623 vm port, so a one-element list keeps 623.
		if(ports.size()>1){
			vmPort = ports.get(1);
		}
		
		// the viewer reads the account from this file; only the user may read it, and it goes when the viewer ends
		File tempFile = new File(StunnelUtility.getTmpDir() + bmcIP + ".temp");
		try{
			if(System.getProperty("os.name").indexOf("Windows") < 0){
				tempFile.delete();
				Files.createFile(tempFile.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
				FileWriter fw = new FileWriter(tempFile);
				try {
					fw.write("ID: "+username+"\n");
					fw.write("Password: "+password+"\n");
					fw.write("Port: "+ports.get(0)+"\n");
					fw.write("Vm: "+vm+"\n");
				
					fw.write("Vm_port: "+vmPort+"\n");
					fw.write("Version: "+stunnelVer+"\n");
				} finally {
					fw.close();
				}
			}
		}catch(IOException e){
			//could not write file, but process is continue
		}
		
		// Non-Windows commands pass only the host, --FR, the BMC IP and the tunnel folder, and the
		// viewer takes the account, ports and version from the temp file. Each flag is joined
		// directly to its value, with no space, as in --BMCIP followed by the IP.
		if(jverInstalled.isDirectory()){
			if(System.getProperty("os.name").indexOf("Windows")>=0){
				cmd = ".\\jre\\bin\\java -Djava.library.path=. -jar "+ jarFile +" " + host + " " + username + " " + password + " null " + ports.get(0) + " "+vmPort+" "  + vm + "   " + 0 + " --BMCIP" + bmcIP+ " --stunnelFolder-" + stunnelFolder+" --stunnelVer-" + stunnelVer;
			}else if(System.getProperty("os.name").indexOf("Mac")>=0){
				cmd = "./jre/Contents/Home/bin/java -Djava.library.path=. -jar "+ jarFile +" " + host + " 0 0 --FR --BMCIP"+bmcIP+ " --stunnelFolder-" + stunnelFolder ;
			}
			else{
				cmd = "./jre/bin/java -Djava.library.path=. -jar "+ jarFile +" " + host + " 0 0 --FR --BMCIP"+bmcIP+ " --stunnelFolder-" + stunnelFolder ;
			}
			
		}else{
			if(System.getProperty("os.name").indexOf("Windows")>=0)
				cmd = "java -Djava.library.path=. -jar "+ jarFile +" " + host + " " + username + " " + password + " null " + ports.get(0)+ " "+vmPort+" " + vm + " " + 0 + " --BMCIP" + bmcIP+ " --stunnelFolder-" + stunnelFolder+" --stunnelVer-" + stunnelVer;
			else {
				cmd = "java -Djava.library.path=. -jar  " + jarFile +" " + host + " 0 0 --FR --BMCIP"+bmcIP+ " --stunnelFolder-" + stunnelFolder;
			}
		}
		
		try {
			if(System.getProperty("os.name").indexOf("Windows")>=0)
			{

				// On Windows the whole string goes to Runtime.exec inside a runnable handed to
				// RootExecutor. The lambda is cast to the intersection type so it is Serializable
				// as RootExecutor's runnable type requires. No temp file exists on this path, so
				// nothing is deleted afterward.
				new RootExecutor(new String[0]).run(
						(RunnableSerializable & Serializable) () -> {
							
								try {
									Runtime.getRuntime().exec(cmd);
								} catch (Exception e) {	
									e.printStackTrace();
								}
							}
							);
							                                      
			}
			else
				new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start().onExit().thenRun(tempFile::delete);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		}	



	}
	
	/**
	 * Starts the bundled viewer executable, iKVM or ./iKVM.bin, instead of a java command. One of
	 * the two branches always replaces the first assignment, and no exit handling is attached.
	 */
	private static void lunchKVMFromBoundledJRE(String host , String username , String password , int port , int vm ){
		try{
			String cmd="iKVM " + host + " " + username + " " + password + " null " + port + " 623 "
	               + vm + " " + 0;
			if(BrowserControl.isWindowsPlatform())
				cmd = "iKVM " + host + " " + username + " " + password + " null " + port + " 623 "
		               + vm + " " + 0;
			else
				cmd = "./iKVM.bin " + host + " " + username + " " + password + " null " + port + " 623 "
		               + vm + " " + 0;
			
			new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start();
			
		}catch (IOException ioe) {
            JOptionPane.showMessageDialog( null, ioe.getMessage() );
		}
	}
	
	/**
	 * Same as the method above, with --BMCIP and the BMC IP appended to the arguments.
	 */
	private static void lunchKVMFromBoundledJRE(String host , String username , String password , int port , int vm , final String bmcIP){
		try{
			String cmd="iKVM " + host + " " + username + " " + password + " null " + port + " 623 "
	               + vm + " " + 0 + " --BMCIP" + bmcIP;
			if(BrowserControl.isWindowsPlatform())
				cmd = "iKVM " + host + " " + username + " " + password + " null " + port + " 623 "
		               + vm + " " + 0 + " --BMCIP" + bmcIP;
			else
				cmd = "./iKVM.bin " + host + " " + username + " " + password + " null " + port + " 623 "
			    + vm + " " + 0 + " --BMCIP" + bmcIP;
			new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start();
			
		}catch (IOException ioe) {
            JOptionPane.showMessageDialog( null, ioe.getMessage() );
		}
	}
}
