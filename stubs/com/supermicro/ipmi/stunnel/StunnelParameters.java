// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.kvm.authentication.KVMUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a local TLS tunnel to the controller's console runs: its address, local ports (console
 * first, virtual media second), working folder, whether it checks certificates (CA mode), and the
 * console account when the tunnel supplies one (null otherwise).
 */
public class StunnelParameters {

	private String stunnelIP;

	private List<Integer> sturnnlPortList = new ArrayList<>();

	private String stunnelFolder;

	private boolean caMode;

	private KVMUser user;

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
