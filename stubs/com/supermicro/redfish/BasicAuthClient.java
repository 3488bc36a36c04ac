// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.IOException;

/**
 * Sends HTTPS requests to a controller, logging in with the account of the given config. After a
 * request, getResponseString holds the body of the answer.
 */
public class BasicAuthClient {

	private IPMIInterfaceConfig config;

	private String responseString;

	public BasicAuthClient(IPMIInterfaceConfig config) {
		this.config = config;
	}

	/**
	 * Sends a GET to the URL and returns the HTTP status code.
	 */
	public int send_https_get(String url) throws IOException {
		RedfishClient.Response r = RedfishClient.send(config, "GET", url, null);
		responseString = r.body;
		return r.status;
	}

	/**
	 * The body of the last answer, or null before any.
	 */
	public String getResponseString() {
		return responseString;
	}
}
