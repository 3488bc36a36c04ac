// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Redfish requests and the reading of their answers. sendRedfishGet keeps the answer; getEntry
 * and getEntryList then give it as maps whose keys are property paths joined with "/", e.g.
 * "Oem/Supermicro/Interface".
 */
public class RedfishHttpUtils {

	/**
	 * The address as it goes into a URL: an IPv6 address is put in brackets, e.g. "fe80::1" gives
	 * "[fe80::1]"; other addresses are returned as they are.
	 */
	public static String getUrlIP(String ip) {
		if (ip != null && ip.indexOf(':') >= 0 && !ip.startsWith("[")) {
			return "[" + ip + "]";
		}
		return ip;
	}

	/**
	 * Sends a GET, keeps the answer and returns the HTTP status code.
	 */
	public int sendRedfishGet(IPMIInterfaceConfig config, String url) throws IOException {
		throw new IOException("Redfish requests are not available in this build."); // GAP: transport
	}

	/**
	 * Sends a PATCH with the given JSON body and returns the HTTP status code.
	 */
	public int sendRedfishPatch(IPMIInterfaceConfig config, String url, String body) throws IOException {
		throw new IOException("Redfish requests are not available in this build."); // GAP: transport
	}

	/**
	 * The JSON body to PATCH the resource at the URL with, read from the controller.
	 */
	public String getPatchBody(IPMIInterfaceConfig config, String url) throws IOException {
		throw new IOException("Redfish requests are not available in this build."); // GAP: transport
	}

	/**
	 * Puts each key of the map with its value into the top level of the JSON body and returns the
	 * new body. For example, {"A": 1} with A=3 gives {"A":3}.
	 */
	public String updateEntryValue(String body, HashMap<?, ?> values) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = (ObjectNode) mapper.readTree(body);
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			node.set(String.valueOf(entry.getKey()), mapper.valueToTree(entry.getValue()));
		}
		return mapper.writeValueAsString(node);
	}

	/**
	 * The properties of the last answer, or null when there is none.
	 */
	public HashMap<String, String> getEntry() {
		return null; // GAP: transport
	}

	/**
	 * All entries of the log in the last answer.
	 */
	public List<HashMap<String, String>> getEntryList() {
		return new ArrayList<>(); // GAP: eventlog
	}

	/**
	 * The last count entries of the log in the last answer.
	 */
	public List<HashMap<String, String>> getEntryList(int count) {
		return new ArrayList<>(); // GAP: eventlog
	}

	/**
	 * The entries of the log in the last answer from begin to end.
	 */
	public List<HashMap<String, String>> getEntryList(int begin, int end) {
		return new ArrayList<>(); // GAP: eventlog
	}

	/**
	 * The number of entries of the log in the last answer.
	 */
	public int getEntryListCount() {
		return 0; // GAP: eventlog
	}

	/**
	 * A Redfish time stamp (e.g. "2024-01-02T03:04:05+00:00") in the form the event tables show.
	 * Returned as it is until that form is settled.
	 */
	public String convertDatetimeFormat(String dateTime) {
		return dateTime; // GAP: eventlog
	}
}
