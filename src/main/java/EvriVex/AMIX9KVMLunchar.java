/*
 * Starts an external KVM viewer process and passes ip, id and password to it as command-line
 * arguments. launchKVM compares the running VM version with INSTALL_SHIELD_BOUNDLED_JVM_TAG. On a
 * match it runs the viewer executable directly; otherwise it runs JViewerX9.jar under a java
 * binary. Both paths resolve files against the working directory and show any IOException message
 * in a dialog instead of throwing it.
 */
package EvriVex;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class AMIX9KVMLunchar {

     // Boundled JRE TAG for project which is using InstallShield	
     public static String INSTALL_SHIELD_BOUNDLED_JVM_TAG = "1.6.0_03-b05";
 	
	 public static void launchKVM(final String ip, final String id, final String password) {
		 	
		 	final String bundledJREJVM = System.getProperty("java.vm.version");
		 
			if(INSTALL_SHIELD_BOUNDLED_JVM_TAG.equals(bundledJREJVM)) {
				lunchKVMFromBoundledJRE(ip,id,password);
			}else {
				lunchKVMFromJRE(ip,id,password);
			}
	}	
	
	 private static void lunchKVMFromJRE(String ip, String id, String password) {
			String[] lunchCMD;
			// A local jre directory takes priority over the java on PATH; the macOS runtime keeps
			// its binary under Contents/Home, other systems under bin.
			if (new File("jre").isDirectory()) {
				if (System.getProperty("os.name").indexOf("Windows") >= 0) {
					lunchCMD = new String[] {".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", ip, id, password};
				}
				else if (System.getProperty("os.name").indexOf("Mac") >= 0) {
					lunchCMD = new String[] {"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", ip, id, password};
				}
				else {

					lunchCMD = new String[] {"./jre/bin/java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", ip, id, password};
				}							
			} else {
				lunchCMD = new String[] {"java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", ip, id, password};
			}				
				
				try {
					String lunchCMD1 = "java -Djava.library.path=. -jar JViewerX9.jar "+ ip +" "+ id +" "+ password ;
					// The array form passes each value as its own argument, so spaces in
					// ip, id or password are never split.
					new ProcessBuilder(lunchCMD).inheritIO().start();
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(null, e1.getMessage());
				}			
	}
	 
	private static void lunchKVMFromBoundledJRE(String ip, String id, String password) {
									
			try {
				String lunchCMD1 = "JViewerX9 "+ ip +" "+ id +" "+ password ;
				String[] lunchCMD;
				// Non-Windows systems run JViewerX9.bin from the working directory; on Windows the
				// bare name is resolved by the system.
				if (BrowserControl.isWindowsPlatform()) {
					lunchCMD = new String[] {"JViewerX9", ip, id, password};
				}else {
					lunchCMD = new String[] {"./JViewerX9.bin", ip, id, password};
				}
			
					new ProcessBuilder(lunchCMD).inheritIO().start();
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(null, e1.getMessage());
			}
	}
}
