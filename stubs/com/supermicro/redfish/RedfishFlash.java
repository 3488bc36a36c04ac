// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Flashes a firmware or BIOS image over Redfish. The checkFirmwareVersion methods read the
 * version from an image file meant for one kind of board and throw when the file does not fit;
 * flashWorker uploads the image with the JSON request body and reports through the progress
 * receiver.
 *
 * <p>A firmware image of this library starts with a header line of plain text that names the
 * board family it is built for (the family number of the system GUID, two hex digits, see
 * IPMIMessagingCommand) and the firmware version it carries, e.g.
 *
 * <pre>FIRMWARE family=3B version=1.03.06</pre>
 *
 * followed by the image itself.
 */
public class RedfishFlash {

	/** The header line ends within this many bytes. */
	static final int HEADER_MAX = 256;

	/** Milliseconds between two reads of the update task. */
	static final int POLL_INTERVAL = 500;

	/** Reads of the service root, a second apart, while the controller restarts. */
	static final int RESTART_TRIES = 60;

	private IPMIDCMOEMCommand.Progress progress;

	public void setProgress(IPMIDCMOEMCommand.Progress progress) {
		this.progress = progress;
	}

	/**
	 * Pushes the image to the update service with the request body as its update parameters,
	 * follows the update task to its end and, for firmware, waits until the restarted controller
	 * answers again. A refused upload or a failed task throws with the service's message, which is
	 * also the last message reported.
	 */
	public void flashWorker(IPMIInterfaceConfig config, String imageFile, String requestBody, boolean isFirmware)
			throws Exception {
		try {
			flash(config, imageFile, requestBody, isFirmware);
		} catch (Exception e) {
			// the failure is the last message shown
			progress.message(e.getMessage() != null ? e.getMessage() : e.toString());
			throw e;
		}
	}

	private void flash(IPMIInterfaceConfig config, String imageFile, String requestBody, boolean isFirmware)
			throws Exception {
		String base = "https://" + RedfishHttpUtils.getUrlIP(config.getIp());
		RedfishHttpUtils https = new RedfishHttpUtils();
		if (https.sendRedfishGet(config, base + "/redfish/v1/UpdateService") != 200)
			throw new Exception("The update service is not available");
		String pushUri = https.getEntry().get("MultipartHttpPushUri");
		if (pushUri == null)
			throw new Exception("The update service takes no image upload");

		progress.message("Uploading file ");
		int status = https.sendRedfishMultipartPush(config, base + pushUri, requestBody, imageFile, progress);
		HashMap<String, String> entry = https.getEntry();
		if (status < 200 || status > 299)
			throw new Exception(errorMessage(entry, "Upload failed (HTTP " + status + ")"));
		String task = entry.get("@odata.id");

		progress.message(isFirmware ? "Updating firmware ..." : "Updating BIOS ...");
		progress.setValue(0);
		while (true) {
			Thread.sleep(POLL_INTERVAL);
			status = https.sendRedfishGet(config, base + task);
			entry = https.getEntry();
			if (status != 200)
				throw new Exception(errorMessage(entry, "The update task cannot be read (HTTP " + status + ")"));
			progress.setValue(Integer.parseInt(entry.getOrDefault("PercentComplete", "0")));
			String state = entry.get("TaskState");
			if ("Completed".equals(state))
				break;
			if ("Exception".equals(state) || "Killed".equals(state) || "Cancelled".equals(state)) {
				throw new Exception(entry.getOrDefault("Messages/0/Message", "The update failed"));
			}
		}

		if (isFirmware) {
			// the controller restarts with the new firmware
			progress.message("Resetting BMC ...");
			int tries = 0;
			while (!answers(https, config, base)) {
				if (++tries >= RESTART_TRIES)
					throw new Exception("The BMC did not come back after the update");
				Thread.sleep(1000);
			}
		}
		progress.message(isFirmware ? "Firmware update completed" : "BIOS update completed");
	}

	private static boolean answers(RedfishHttpUtils https, IPMIInterfaceConfig config, String base) {
		try {
			return https.sendRedfishGet(config, base + "/redfish/v1") == 200;
		} catch (Exception e) {
			return false;
		}
	}

	private static String errorMessage(HashMap<String, String> entry, String otherwise) {
		String message = entry == null ? null : entry.get("error/message");
		return message == null ? otherwise : message;
	}

	/**
	 * The version in the header of the image when the image is built for the family; throws when
	 * the file has no header or is for another family.
	 */
	private String checkFirmwareVersion(String imageFile, int family, String model) throws Exception {
		String header;
		try (FileInputStream in = new FileInputStream(imageFile)) {
			header = new String(in.readNBytes(HEADER_MAX), StandardCharsets.ISO_8859_1);
		}
		HashMap<String, String> fields = new HashMap<>();
		int eol = header.indexOf('\n');
		if (header.startsWith("FIRMWARE ") && eol > 0)
			for (String field : header.substring(9, eol).trim().split(" +")) {
				int eq = field.indexOf('=');
				if (eq > 0)
					fields.put(field.substring(0, eq), field.substring(eq + 1));
			}
		String version = fields.get("version");
		int imageFamily;
		try {
			imageFamily = Integer.parseInt(fields.getOrDefault("family", ""), 16);
		} catch (NumberFormatException e) {
			imageFamily = -1;
		}
		if (version == null || imageFamily < 0)
			throw new Exception("Invalid firmware image");
		if (imageFamily != family)
			throw new Exception("Firmware image is not for this BMC (" + model + ")");
		return version;
	}

	public String checkFirmwareVersionX12(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12, "X12");
	}

	public String checkFirmwareVersionX12RoT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12ROT, "X12RoT");
	}

	public String checkFirmwareVersionX12RoTHW1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12ROTHW1, "X12RoTHW1");
	}

	public String checkFirmwareVersionAST2600(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.AST2600, "AST2600");
	}

	public String checkFirmwareVersionAST2600HW1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.AST2600HW1, "AST2600HW1");
	}

	public String checkFirmwareVersionH12RoT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H12ROT, "H12RoT");
	}

	public String checkFirmwareVersionH13RoT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H13ROT, "H13RoT");
	}

	public String checkFirmwareVersionH12SSFF(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H12SSFF, "H12SSFF");
	}

	public String checkFirmwareVersionH12SSFR(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H12SSFR, "H12SSFR");
	}

	public String checkFirmwareVersionB12RoTHW1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.B12ROTHW1, "B12RoTHW1");
	}

	public String checkFirmwareVersionB12AST2600RoTHW1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.B12AST2600, "B12AST2600RoTHW1");
	}

	public String checkFirmwareVersionX12DGO(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12DGO, "X12DGO");
	}

	public String checkFirmwareVersionAST2600HW1ROT20(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.AST2600HW1ROT20, "AST2600HW1ROT20");
	}

	public String checkFirmwareVersionB12AST2600MAC1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.B12AST2600MAC1, "B12AST2600MAC1");
	}

	public String checkFirmwareVersionM12(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.M12, "M12");
	}

	public String checkFirmwareVersionX12SDV(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12AST2600NONROT, "X12SDV");
	}

	public String checkFirmwareVersionX12STW(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12AST2600NONROTHW1, "X12STW");
	}

	public String checkFirmwareVersionX12DSC(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12DSC, "X12DSC");
	}

	public String checkFirmwareVersionH12SSG(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H12SSG, "H12SSG");
	}

	public String checkFirmwareVersionB3AST2500(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.B3ST1, "B3AST2500");
	}

	public String checkFirmwareVersionX12DGQ(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12DGQ, "X12DGQ");
	}

	public String checkFirmwareVersionH12DSG(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.H12DSG, "H12DSG");
	}

	public String checkFirmwareVersionHGIMEZZ(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.HGIMEZZ, "HGIMEZZ");
	}

	public String checkFirmwareVersionX13ROT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X13ROT, "X13ROT");
	}

	public String checkFirmwareVersionX13ROTHW1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X13ROTHW1, "X13ROTHW1");
	}

	public String checkFirmwareVersionX13ROT8WAYS(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X13ROT8WAYS, "X13ROT8WAYS");
	}

	public String checkFirmwareVersionX13ROTMAC1(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X13ROTMAC1, "X13ROTMAC1");
	}

	public String checkFirmwareVersionX12SPT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12SPT, "X12SPT");
	}

	public String checkFirmwareVersionB13ROT(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.B13AST2600ROT, "B13ROT");
	}

	public String checkFirmwareVersionX12DGU(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.X12DGU, "X12DGU");
	}

	public String checkFirmwareVersionMicroBladeCMMAST2600(String imageFile) throws Exception {
		return checkFirmwareVersion(imageFile, IPMIMessagingCommand.MICROBLADECMMAST2600, "MicroBladeCMMAST2600");
	}
}
