// Stand-in for a server's management controller: the Redfish service (HTTPS on TCP 443) of the
// stand-in device.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves the Redfish resources registered by the areas, keyed by method and path (a trailing "/"
 * does not count). Requests other than the service root need HTTP basic authentication with a
 * user of the device. The certificate is a self-signed one made once per process with the JDK's
 * keytool, as a controller ships with its own.
 */
public final class RedfishService {

	public static final int PORT = 443;

	/** Answers one request; body is the request body ("" when none). */
	public interface Handler {
		Reply handle(BmcState state, String path, String body);
	}

	/** The status code and JSON body of an answer. */
	public static final class Reply {
		public final int status;
		public final String body;

		public Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private static SSLContext sslContext;

	private final StandInBmc bmc;

	private final Map<String, Handler> resources = new HashMap<>();

	private HttpsServer server;

	private ExecutorService executor;

	RedfishService(StandInBmc bmc) {
		this.bmc = bmc;
		register("GET", "/redfish/v1", (state, path, body) -> new Reply(200,
				"{\"@odata.id\":\"/redfish/v1/\",\"Id\":\"RootService\",\"Name\":\"Root Service\",\"RedfishVersion\":\"1.11.0\","
						+ "\"Systems\":{\"@odata.id\":\"/redfish/v1/Systems\"},\"Managers\":{\"@odata.id\":\"/redfish/v1/Managers\"}}"));
	}

	void register(String method, String path, Handler handler) {
		resources.put(method + " " + trim(path), handler);
	}

	private static String trim(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	void start() throws IOException {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(bmc.address), PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context()));
		server.createContext("/", this::serve);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in Redfish " + bmc.address);
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = trim(ex.getRequestURI().getPath());
		String body;
		try (InputStream in = ex.getRequestBody()) {
			// an upload (multipart) keeps its bytes: one char per byte
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			body = new String(in.readAllBytes(), type != null && type.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		}
		Reply reply;
		synchronized (bmc.state) {
			// The lookup key joins method and path, so a method not registered for an existing
			// path gets 404 here, where a Redfish service answers 405.
			Handler h = resources.get(ex.getRequestMethod() + " " + path);
			if (!path.equals("/redfish/v1") && !authorized(ex.getRequestHeaders().getFirst("Authorization")))
				reply = new Reply(401, "{\"error\":{\"message\":\"Unauthorized\"}}");
			else if (h == null)
				reply = new Reply(404, "{\"error\":{\"message\":\"Not found\"}}");
			else
				reply = h.handle(bmc.state, path, body);
		}
		byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private boolean authorized(String header) {
		if (header == null || !header.startsWith("Basic "))
			return false;
		String[] account = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		BmcState.User u = bmc.state.user(account[0]);
		return u != null && account.length == 2 && u.password.equals(account[1]);
	}

	private static synchronized SSLContext context() throws IOException {
		if (sslContext == null) {
			File store = File.createTempFile("standin", ".p12");
			store.delete();
			try {
				String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
				Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize",
						"2048", "-validity", "3650", "-dname", "CN=stand-in BMC", "-storetype", "PKCS12", "-keystore",
						store.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
				p.getInputStream().readAllBytes();
				if (p.waitFor() != 0)
					throw new IOException("keytool failed");
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (FileInputStream in = new FileInputStream(store)) {
					ks.load(in, "standin".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, "standin".toCharArray());
				SSLContext c = SSLContext.getInstance("TLS");
				c.init(kmf.getKeyManagers(), null, null);
				sslContext = c;
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException("no certificate for the Redfish service: " + e, e);
			} finally {
				store.delete();
			}
		}
		return sslContext;
	}
}
