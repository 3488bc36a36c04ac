// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.stunnel): only the members this program calls.
package com.supermicro.ipmi.stunnel;

import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Starts, checks and stops the local TLS tunnel, plus the few facts about this computer that the
 * console launch needs. The tunnel runs in this program: each local port of the parameters
 * accepts plain connections (the console viewer's) and carries each over a TLS connection to the
 * controller's port of the same place in the list; in CA mode the controller's certificate must be
 * trusted by the Java runtime, otherwise any certificate is taken (controllers have self-signed
 * ones). The tunnel's settings are written to stunnel.conf in its working folder, which names it
 * for stopStunnel.
 */
public class StunnelUtility {

	/** The open sockets of each running tunnel, by working folder. */
	private static final Map<String, List<Closeable>> TUNNELS = new HashMap<>();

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

	/**
	 * Starts the tunnel of the parameters (one of the same folder that runs is stopped first).
	 */
	public static void configAndStartStunnel(StunnelParameters parameters, IPMIInterface ipmiInterface, boolean caMode)
			throws Exception {
		stopStunnel(parameters.stunnelFolder);
		SSLSocketFactory tls = socketFactory(caMode);
		List<Closeable> open = new ArrayList<>();
		StringBuilder conf = new StringBuilder("client = yes\nverify = " + (caMode ? 2 : 0) + "\n");
		try {
			for (int i = 0; i < parameters.sturnnlPortList.size(); i++) {
				ServerSocket local = new ServerSocket(parameters.sturnnlPortList.get(i), 50,
						InetAddress.getByName(parameters.stunnelIP));
				open.add(local);
				String host = parameters.remoteHost;
				int port = parameters.remotePortList.get(i);
				conf.append("[port").append(i).append("]\naccept = ").append(parameters.stunnelIP).append(':')
						.append(local.getLocalPort()).append("\nconnect = ").append(host).append(':').append(port).append('\n');
				Thread t = new Thread(() -> accept(local, tls, host, port, open), "tunnel " + local.getLocalPort());
				t.setDaemon(true);
				t.start();
			}
			File folder = new File(parameters.stunnelFolder);
			folder.mkdirs();
			Files.write(new File(folder, "stunnel.conf").toPath(), conf.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			closeAll(open);
			throw new Exception("The console tunnel cannot be started: " + e.getMessage());
		}
		synchronized (TUNNELS) {
			TUNNELS.put(parameters.stunnelFolder, open);
		}
	}

	/**
	 * Returns true when the controller's console port completes a TLS handshake in the tunnel's
	 * mode.
	 */
	public static boolean preCheck(StunnelParameters parameters, IPMIInterfaceConfig config, int version) {
		try (SSLSocket s = (SSLSocket) socketFactory(parameters.caMode).createSocket()) {
			s.connect(new InetSocketAddress(parameters.remoteHost, parameters.remotePortList.get(0)), 5000);
			s.setSoTimeout(5000);
			s.startHandshake();
			return true;
		} catch (IOException | GeneralSecurityException e) {
			return false;
		}
	}

	public static void stopStunnel(String stunnelFolder) {
		List<Closeable> open;
		synchronized (TUNNELS) {
			open = TUNNELS.remove(stunnelFolder);
		}
		if (open != null)
			closeAll(open);
	}

	private static void accept(ServerSocket local, SSLSocketFactory tls, String host, int port, List<Closeable> open) {
		while (!local.isClosed()) {
			try {
				Socket plain = local.accept();
				Socket remote;
				try {
					remote = tls.createSocket(host, port);
				} catch (IOException e) {
					plain.close();
					continue;
				}
				synchronized (open) {
					open.add(plain);
					open.add(remote);
				}
				pipe(plain, remote);
				pipe(remote, plain);
			} catch (IOException e) {
				return; // stopped
			}
		}
	}

	/**
	 * Copies from one socket to the other until either ends, then closes both.
	 */
	private static void pipe(Socket from, Socket to) {
		Thread t = new Thread(() -> {
			try {
				from.getInputStream().transferTo(to.getOutputStream());
			} catch (IOException e) {
				// closed
			} finally {
				closeAll(List.of(from, to));
			}
		}, "tunnel pipe");
		t.setDaemon(true);
		t.start();
	}

	private static void closeAll(List<Closeable> open) {
		synchronized (open) {
			for (Closeable c : open) {
				try {
					c.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
	}

	private static SSLSocketFactory socketFactory(boolean caMode) throws GeneralSecurityException {
		if (caMode)
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		return context.getSocketFactory();
	}
}
