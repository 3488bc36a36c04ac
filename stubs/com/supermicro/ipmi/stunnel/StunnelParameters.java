// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.kvm.authentication.KVMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a local TLS tunnel to the controller's console runs: its address, local ports (console
 * first, virtual media second), working folder, whether it checks certificates (CA mode), and the
 * console account when the tunnel supplies one (null otherwise). The controller's address and its
 * ports, in the order of the local ones, are what the tunnel connects to.
 */
public class StunnelParameters {

	String stunnelIP;

	List<Integer> sturnnlPortList = new ArrayList<>();

	String stunnelFolder;

	boolean caMode;

	KVMUser user;

	String remoteHost;

	List<Integer> remotePortList = new ArrayList<>();

	public String getStunnelIP() {
		return stunnelIP;
	}

	public List<Integer> getSturnnlPortList() {
		return sturnnlPortList;
	}

	public String getStunnelFolder() {
		return stunnelFolder;
	}

	public boolean getCAMode() {
		return caMode;
	}

	public KVMUser getUser() {
		return user;
	}
}
