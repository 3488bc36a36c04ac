// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.fasterxml.jackson.databind.JsonNode;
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

	/** The body of the last answer, or null before any. */
	String responseString;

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
		RedfishClient.Response r = RedfishClient.send(config, "GET", url, null);
		responseString = r.body;
		return r.status;
	}

	/**
	 * Sends a PATCH with the given JSON body and returns the HTTP status code.
	 */
	public int sendRedfishPatch(IPMIInterfaceConfig config, String url, String body) throws IOException {
		RedfishClient.Response r = RedfishClient.send(config, "PATCH", url, body);
		responseString = r.body;
		return r.status;
	}

	/**
	 * The JSON body to PATCH the resource at the URL with, read from the controller.
	 */
	public String getPatchBody(IPMIInterfaceConfig config, String url) throws IOException {
		RedfishClient.Response r = RedfishClient.send(config, "GET", url, null);
		if (r.status < 200 || r.status > 210)
			throw new IOException("GET " + url + " answered " + r.status);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = (ObjectNode) mapper.readTree(r.body);
		// the annotations (@odata.id, @odata.etag, ...) are the service's, never patched
		List<String> annotations = new ArrayList<>();
		node.fieldNames().forEachRemaining(k -> {
			if (k.startsWith("@"))
				annotations.add(k);
		});
		node.remove(annotations);
		return mapper.writeValueAsString(node);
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
		if (responseString == null)
			return null;
		try {
			HashMap<String, String> map = new HashMap<>();
			flatten("", new ObjectMapper().readTree(responseString), map);
			return map;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Puts each value under its property path: object members joined with "/", array items by
	 * their index, e.g. "Members/0/@odata.id".
	 */
	private static void flatten(String prefix, JsonNode node, HashMap<String, String> map) {
		if (node.isObject()) {
			node.fields().forEachRemaining(e -> flatten(prefix + e.getKey() + "/", e.getValue(), map));
		} else if (node.isArray()) {
			for (int i = 0; i < node.size(); i++)
				flatten(prefix + i + "/", node.get(i), map);
		} else if (!prefix.isEmpty()) {
			map.put(prefix.substring(0, prefix.length() - 1), node.isNull() ? null : node.asText());
		}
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
