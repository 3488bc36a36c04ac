// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): the HTTPS
// requests under RedfishHttpUtils and BasicAuthClient.
package com.supermicro.redfish;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Sends one HTTPS request to a controller with HTTP basic authentication from the account of a
 * config. Controllers serve self-signed certificates made for themselves, so the certificate is
 * not checked against a CA or the host name.
 */
final class RedfishClient {

	static final int DEFAULT_TIMEOUT = 10;

	static final int UPLOAD_TIMEOUT = 600;

	/** The status code and body of an answer. */
	static final class Response {
		final int status;
		final String body;

		Response(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private static HttpClient client;

	static Response send(IPMIInterfaceConfig config, String method, String url, String body) throws IOException {
		int timeout = config.getTimeout() > 0 ? config.getTimeout() : DEFAULT_TIMEOUT;
		String account = config.getUserName() + ":" + config.getPassword();
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(timeout))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8)))
				.header("Content-Type", "application/json")
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
				.build();
		try {
			HttpResponse<String> r = client().send(request, HttpResponse.BodyHandlers.ofString());
			return new Response(r.statusCode(), r.body());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted", e);
		}
	}

	/**
	 * Sends a POST whose body comes from the publisher, e.g. a multipart image upload. The answer
	 * may take as long as the upload does, up to UPLOAD_TIMEOUT seconds.
	 */
	static Response upload(IPMIInterfaceConfig config, String url, String contentType, HttpRequest.BodyPublisher body)
			throws IOException {
		String account = config.getUserName() + ":" + config.getPassword();
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(UPLOAD_TIMEOUT))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8)))
				.header("Content-Type", contentType)
				.POST(body)
				.build();
		try {
			HttpResponse<String> r = client().send(request, HttpResponse.BodyHandlers.ofString());
			return new Response(r.statusCode(), r.body());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted", e);
		}
	}

	private static synchronized HttpClient client() throws IOException {
		if (client == null) {
			try {
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(null, new javax.net.ssl.TrustManager[] { new AnyCertificate() }, null);
				client = HttpClient.newBuilder().sslContext(ssl).connectTimeout(Duration.ofSeconds(DEFAULT_TIMEOUT)).build();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return client;
	}

	private static final class AnyCertificate extends X509ExtendedTrustManager {
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, java.net.Socket socket) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, java.net.Socket socket) {
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
