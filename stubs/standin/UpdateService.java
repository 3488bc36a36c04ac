// Stand-in for a server's management controller: the firmware and BIOS update of the stand-in
// device, over the Redfish update service (HTTPS) and, for the older board families, over IPMI
// with the image fetched from a TFTP server.
package standin;

import static standin.BmcState.ADMINISTRATOR;
import static standin.StandInBmc.fail;
import static standin.StandInBmc.ok;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The update of the device's firmware and BIOS. Images carry a header line of plain text: a
 * firmware image starts with "FIRMWARE family=3B version=1.03.06" (the board family of the GUID,
 * hex, and the version major.minor.auxiliary, minor and auxiliary hex), a BIOS image holds a line
 * "BIOS board=3B01 date=02/20/2024 version=1.1 ofid=2" (board: the product ID, hex). An image
 * for another board is refused. Flashing takes {@link #FLASH_MILLIS}; then the new version is in
 * place (Get Device ID, or the BIOS version and date of OemCommands), and after a firmware update
 * over Redfish the controller restarts: its sessions end.
 *
 * <p>Redfish: GET /redfish/v1/UpdateService names the MultipartHttpPushUri; a multipart POST
 * there (parts UpdateParameters, whose Targets pick /redfish/v1/Managers/1 or
 * /redfish/v1/Systems/1/Bios, and UpdateFile) answers 202 with a task, read at its @odata.id
 * (TaskState, PercentComplete, Messages). GET /restapi/smci/BmcInfo reports the HII version.
 *
 * <p>IPMI (vendor commands, netFn 0x30): 0xA0 fetch a firmware image by TFTP and flash it (server
 * IPv4 address, port least significant byte first, file name), 0xA1 update status (state 0 idle,
 * 1 fetching, 2 flashing, 3 done, 4 failed followed by a 0 and the reason's text; then percent),
 * 0xA2 read a controller file (file type, offset least significant byte first, count); file 21
 * holds the product ID in bytes 0 and 1 and the BIOS OFID in bytes 8 and 9 (least significant
 * first).
 */
public final class UpdateService {

	static final int NETFN = 0x30;

	public static final long FLASH_MILLIS = 2000;

	static final int IDLE = 0, FETCHING = 1, FLASHING = 2, DONE = 3, FAILED = 4;

	static final String UPLOAD = "/redfish/v1/UpdateService/upload";

	static final String FIRMWARE_TARGET = "/redfish/v1/Managers/1";

	static final String BIOS_TARGET = "/redfish/v1/Systems/1/Bios";

	public static final class State {
		/** "01.00": the BIOS update takes the extended preserve options. */
		public String hiiVersion = "01.00";
		public int biosOfid = 1;
		/** The updates pushed over Redfish; task n is the n-th. */
		final List<Task> tasks = new ArrayList<>();
		/** The update started over IPMI, or null. */
		Task ipmiUpdate;
	}

	/** One update: fetching (flashStart 0), flashing, then done or failed (error). */
	static final class Task {
		final boolean firmware;
		Map<String, String> header;
		long flashStart;
		String error;
		boolean done;

		Task(boolean firmware) {
			this.firmware = firmware;
		}

		int percent() {
			if (done)
				return 100;
			return flashStart == 0 ? 0 : (int) Math.min(100, (System.currentTimeMillis() - flashStart) * 100 / FLASH_MILLIS);
		}

		/** Puts the new version in place once the flashing time is over; true when it did now. */
		boolean advance(BmcState state) {
			if (done || error != null || flashStart == 0 || percent() < 100)
				return false;
			done = true;
			if (firmware) {
				String[] v = header.get("version").split("\\.");
				state.firmwareMajor = Integer.parseInt(v[0]);
				state.firmwareMinor = v.length > 1 ? Integer.parseInt(v[1], 16) : 0;
				state.auxFirmware[0] = (byte) (v.length > 2 ? Integer.parseInt(v[2], 16) : 0);
			} else {
				OemCommands.State oem = state.area(OemCommands.State.class);
				oem.biosVersion = header.get("version");
				oem.biosDate = header.get("date");
				int ofid = Integer.parseInt(header.getOrDefault("ofid", "0"));
				if (ofid > 0)
					state.area(State.class).biosOfid = ofid;
			}
			return true;
		}
	}

	static void register(StandInBmc bmc) {
		bmc.redfish("GET", "/redfish/v1/UpdateService", (state, path, body) -> new RedfishService.Reply(200,
				"{\"@odata.id\":\"/redfish/v1/UpdateService\",\"Id\":\"UpdateService\",\"ServiceEnabled\":true,"
						+ "\"MultipartHttpPushUri\":\"" + UPLOAD + "\"}"));
		bmc.redfish("POST", UPLOAD, (state, path, body) -> upload(bmc, state, body));
		bmc.redfish("GET", "/restapi/smci/BmcInfo", (state, path, body) -> new RedfishService.Reply(200,
				"{\"InternalFwVersion\":{\"NewHII\":\"" + state.area(State.class).hiiVersion + "\"}}"));

		bmc.register(NETFN, 0xA0, ADMINISTRATOR, r -> {
			if (r.data.length < 7)
				return fail(0xC7);
			InetAddress server;
			try {
				server = InetAddress.getByAddress(Arrays.copyOfRange(r.data, 0, 4));
			} catch (IOException e) {
				return fail(0xCC);
			}
			int port = (r.data[4] & 0xFF) | (r.data[5] & 0xFF) << 8;
			String file = new String(r.data, 6, r.data.length - 6, StandardCharsets.US_ASCII);
			Task task = new Task(true);
			r.state.area(State.class).ipmiUpdate = task;
			Thread t = new Thread(() -> fetch(r.bmc, task, server, port, file), "stand-in TFTP " + r.bmc.address);
			t.setDaemon(true);
			t.start();
			return ok();
		});
		bmc.register(NETFN, 0xA1, ADMINISTRATOR, r -> {
			Task task = r.state.area(State.class).ipmiUpdate;
			if (task == null)
				return ok(IDLE, 0);
			if (task.error != null) {
				byte[] text = task.error.getBytes(StandardCharsets.US_ASCII);
				byte[] d = new byte[2 + text.length];
				d[0] = FAILED;
				System.arraycopy(text, 0, d, 2, text.length);
				return ok(d);
			}
			task.advance(r.state);
			return ok(task.done ? DONE : task.flashStart == 0 ? FETCHING : FLASHING, task.percent());
		});
		bmc.register(NETFN, 0xA2, ADMINISTRATOR, r -> {
			if (r.data.length < 4)
				return fail(0xC7);
			if (r.data[0] != 21)
				return fail(0xCC);
			int ofid = r.state.area(State.class).biosOfid;
			byte[] file = new byte[16];
			System.arraycopy(r.state.productId, 0, file, 0, 2);
			file[8] = (byte) ofid;
			file[9] = (byte) (ofid >> 8);
			int offset = Math.min(file.length, (r.data[1] & 0xFF) | (r.data[2] & 0xFF) << 8);
			return ok(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + (r.data[3] & 0xFF))));
		});
	}

	private static RedfishService.Reply upload(StandInBmc bmc, BmcState state, String body) {
		Map<String, byte[]> parts = parts(body);
		byte[] parameters = parts.get("UpdateParameters");
		byte[] image = parts.get("UpdateFile");
		if (parameters == null || image == null)
			return error(400, "UpdateParameters and UpdateFile are required");
		String target;
		try {
			target = new ObjectMapper().readTree(parameters).path("Targets").path(0).asText();
		} catch (IOException e) {
			return error(400, "UpdateParameters is not JSON");
		}
		if (!target.equals(FIRMWARE_TARGET) && !target.equals(BIOS_TARGET))
			return error(400, "Unknown update target " + target);
		Task task = new Task(target.equals(FIRMWARE_TARGET));
		task.header = header(image, task.firmware);
		String refused = check(state, task);
		if (refused != null)
			return error(400, refused);
		task.flashStart = System.currentTimeMillis();
		State s = state.area(State.class);
		s.tasks.add(task);
		String taskPath = "/redfish/v1/TaskService/Tasks/" + s.tasks.size();
		bmc.redfish("GET", taskPath, (st, path, b) -> {
			// the controller restarts with its new firmware
			if (task.advance(st) && task.firmware)
				st.sessions.clear();
			return new RedfishService.Reply(200, taskJson(taskPath, task));
		});
		return new RedfishService.Reply(202, taskJson(taskPath, task));
	}

	private static String taskJson(String path, Task task) {
		return "{\"@odata.id\":\"" + path + "\",\"Id\":\"" + path.substring(path.lastIndexOf('/') + 1) + "\","
				+ "\"Name\":\"" + (task.firmware ? "BMC" : "BIOS") + " update\",\"TaskState\":\""
				+ (task.done ? "Completed" : "Running") + "\",\"TaskStatus\":\"OK\",\"PercentComplete\":" + task.percent()
				+ ",\"Messages\":[{\"Message\":\"" + (task.done ? "The update completed" : "Flashing the image") + "\"}]}";
	}

	private static RedfishService.Reply error(int status, String message) {
		return new RedfishService.Reply(status, "{\"error\":{\"message\":\"" + message + "\"}}");
	}

	/**
	 * Why the device refuses the image of the task, or null when it fits this board.
	 */
	static String check(BmcState state, Task task) {
		Map<String, String> h = task.header;
		if (task.firmware) {
			if (h == null || h.get("version") == null || !h.getOrDefault("family", "").matches("[0-9A-Fa-f]{1,2}"))
				return "Invalid firmware image";
			if (Integer.parseInt(h.get("family"), 16) != (state.guid[15] & 0xFF))
				return "The firmware image is not for this board";
		} else {
			if (h == null || h.get("version") == null || h.get("date") == null
					|| !h.getOrDefault("board", "").matches("([0-9A-Fa-f]{2}){2,}"))
				return "Invalid BIOS image";
			if (Integer.parseInt(h.get("board").substring(0, 2), 16) != (state.productId[0] & 0xFF)
					|| Integer.parseInt(h.get("board").substring(2, 4), 16) != (state.productId[1] & 0xFF))
				return "The BIOS image is not for this board";
		}
		return null;
	}

	/**
	 * The fields of the image's header line, or null: a firmware image's first line, the first
	 * "BIOS board=..." line of a BIOS image.
	 */
	static Map<String, String> header(byte[] image, boolean firmware) {
		String text = new String(image, StandardCharsets.ISO_8859_1);
		int at = firmware ? (text.startsWith("FIRMWARE ") ? 0 : -1) : text.indexOf("BIOS board=");
		int eol = at < 0 ? -1 : text.indexOf('\n', at);
		if (eol < 0)
			return null;
		Map<String, String> fields = new HashMap<>();
		for (String field : text.substring(text.indexOf(' ', at) + 1, eol).trim().split(" +")) {
			int eq = field.indexOf('=');
			if (eq > 0)
				fields.put(field.substring(0, eq), field.substring(eq + 1));
		}
		return fields;
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/**
	 * The parts of a multipart/form-data body (one char per byte) by their names.
	 */
	static Map<String, byte[]> parts(String body) {
		Map<String, byte[]> parts = new HashMap<>();
		int eol = body.indexOf("\r\n");
		if (!body.startsWith("--") || eol < 0)
			return parts;
		String delimiter = "\r\n" + body.substring(0, eol);
		int at = eol + 2;
		while (true) {
			int headEnd = body.indexOf("\r\n\r\n", at);
			int end = body.indexOf(delimiter, at);
			if (headEnd < 0 || end < 0 || headEnd > end)
				return parts;
			Matcher m = NAME.matcher(body.substring(at, headEnd));
			if (m.find())
				parts.put(m.group(1), body.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
			at = end + delimiter.length() + 2;
		}
	}

	/**
	 * Fetches the image from the TFTP server, then checks it and starts flashing it.
	 */
	private static void fetch(StandInBmc bmc, Task task, InetAddress server, int port, String file) {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		String failed = null;
		TFTPClient client = new TFTPClient();
		client.setDefaultTimeout(Duration.ofSeconds(2));
		client.setMaxTimeouts(3);
		try {
			client.open(0, InetAddress.getByName(bmc.address));
			client.receiveFile(file, TFTP.BINARY_MODE, image, server, port);
		} catch (IOException e) {
			failed = "Cannot download the image: " + e.getMessage();
		} finally {
			client.close();
		}
		synchronized (bmc.state) {
			task.header = header(image.toByteArray(), true);
			task.error = failed != null ? failed : check(bmc.state, task);
			if (task.error == null)
				task.flashStart = System.currentTimeMillis();
		}
	}
}
