// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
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
	 * Pushes an image to the update service: a multipart/form-data POST with the JSON update
	 * parameters (part UpdateParameters) and the image file (part UpdateFile). The share of the
	 * body sent so far goes to the progress receiver in percent. Keeps the answer and returns the
	 * HTTP status code.
	 */
	public int sendRedfishMultipartPush(IPMIInterfaceConfig config, String url, String parameters, String imageFile,
			IPMIDCMOEMCommand.Progress progress) throws IOException {
		File file = new File(imageFile);
		String boundary = "----update" + Long.toHexString(System.nanoTime());
		byte[] head = ("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"UpdateParameters\"\r\n"
				+ "Content-Type: application/json\r\n\r\n" + parameters + "\r\n"
				+ "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"UpdateFile\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		long length = head.length + file.length() + tail.length;
		HttpRequest.BodyPublisher body = HttpRequest.BodyPublishers.fromPublisher(HttpRequest.BodyPublishers.ofInputStream(() -> {
			try {
				InputStream parts = new SequenceInputStream(new ByteArrayInputStream(head),
						new SequenceInputStream(new FileInputStream(file), new ByteArrayInputStream(tail)));
				return new FilterInputStream(parts) {
					long sent;
					int percent = -1;

					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						int n = super.read(b, off, len);
						if (n > 0) {
							sent += n;
							if ((int) (sent * 100 / length) != percent)
								progress.setValue(percent = (int) (sent * 100 / length));
						}
						return n;
					}
				};
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}), length);
		RedfishClient.Response r = RedfishClient.upload(config, url, "multipart/form-data; boundary=" + boundary, body);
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
		List<HashMap<String, String>> entries = new ArrayList<>();
		if (responseString == null)
			return entries;
		try {
			for (JsonNode member : new ObjectMapper().readTree(responseString).path("Members")) {
				HashMap<String, String> map = new HashMap<>();
				flatten("", member, map);
				entries.add(map);
			}
		} catch (IOException e) {
			// no entries in an answer that is not JSON
		}
		return entries;
	}

	/**
	 * The last count entries of the log in the last answer.
	 */
	public List<HashMap<String, String>> getEntryList(int count) {
		List<HashMap<String, String>> entries = getEntryList();
		return entries.subList(Math.max(0, entries.size() - count), entries.size());
	}

	/**
	 * The entries of the log in the last answer from begin to end, counted from 1.
	 */
	public List<HashMap<String, String>> getEntryList(int begin, int end) {
		List<HashMap<String, String>> entries = getEntryList();
		return entries.subList(Math.min(Math.max(0, begin - 1), entries.size()), Math.min(end, entries.size()));
	}

	/**
	 * The number of entries of the log in the last answer.
	 */
	public int getEntryListCount() {
		return getEntryList().size();
	}

	/**
	 * A Redfish time stamp (e.g. "2024-01-02T03:04:05+00:00") in the form the event tables show,
	 * "2024/01/02 03:04:05": the controller's clock time as written. Text in another form is
	 * returned as it is.
	 */
	public String convertDatetimeFormat(String dateTime) {
		try {
			return OffsetDateTime.parse(dateTime).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
		} catch (DateTimeParseException e) {
			return dateTime;
		}
	}
}
