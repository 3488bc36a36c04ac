// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts, checks and stops the local TLS tunnel, plus the few facts about this computer that the
 * console launch needs.
 */
public class StunnelUtility {

	/**
	 * The name of this computer's operating system, e.g. "Windows 10" or "Linux".
	 */
	public static String checkOS() {
		return System.getProperty("os.name", "");
	}

	/**
	 * The text of /etc/redhat-release (e.g. "CentOS release 6.10 (Final)"), or "" when there is
	 * none.
	 */
	public static String getEtcRelease() {
		File release = new File("/etc/redhat-release");
		if (!release.isFile()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(release.toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The temporary folder, ending with the file separator so a file name can be appended.
	 */
	public static String getTmpDir() {
		String dir = System.getProperty("java.io.tmpdir", "");
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return dir;
	}

	public static void configAndStartStunnel(StunnelParameters parameters, IPMIInterface ipmiInterface, boolean caMode)
			throws Exception {
		throw new Exception("The console tunnel cannot be started in this build."); // GAP: console
	}

	/**
	 * Returns true when the running tunnel answers for this controller and version.
	 */
	public static boolean preCheck(StunnelParameters parameters, IPMIInterfaceConfig config, int version) {
		return false; // GAP: console
	}

	public static void stopStunnel(String stunnelFolder) {
		// GAP: console (no tunnel is ever started here)
	}
}
