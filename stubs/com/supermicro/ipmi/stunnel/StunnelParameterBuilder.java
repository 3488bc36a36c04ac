// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.kvm.authentication.KVMSessionConnection;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Works out the tunnel parameters for a controller from its tunnel version, address, port
 * service and system GUID: the tunnel listens on free local ports of 127.0.0.1, one for the
 * controller's console port (service 2) and one for its virtual media port (service 3, when the
 * controller has one); version 11 checks the controller's certificate (CA mode) and, with an
 * account given, logs the console in with an account of its own from the controller. The
 * working folder is the temporary folder's stunnel/&lt;host&gt;.
 */
public class StunnelParameterBuilder {

	public static StunnelParameters run(int version, String host, IPMIOEMPortServiceCommand portService, byte[] guid,
			String username, String password) throws Exception {
		StunnelParameters p = run(version, host, portService, guid);
		if (version == 11 && username != null) {
			p.user = new KVMSessionConnection(host, username, password).getLoginUser();
			if (p.user == null)
				throw new Exception("No console account from " + host);
		}
		return p;
	}

	public static StunnelParameters run(int version, String host, IPMIOEMPortServiceCommand portService, byte[] guid)
			throws Exception {
		StunnelParameters p = new StunnelParameters();
		p.stunnelIP = "127.0.0.1";
		p.remoteHost = host;
		p.remotePortList.add(portService.getPort((byte) 2));
		try {
			p.remotePortList.add(portService.getPort((byte) 3));
		} catch (IPMIException e) {
			// no virtual media port: the console alone goes through the tunnel
		}
		for (int i = 0; i < p.remotePortList.size(); i++)
			p.sturnnlPortList.add(freePort(p.stunnelIP));
		p.stunnelFolder = StunnelUtility.getTmpDir() + "stunnel" + File.separator + host;
		p.caMode = version == 11;
		return p;
	}

	private static int freePort(String ip) throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(ip))) {
			return s.getLocalPort();
		}
	}
}
