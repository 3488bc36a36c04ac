// Replacement for the BMC vendor's Redfish client library (com.supermicro.redfish): only the members this program calls.
package com.supermicro.redfish;

import com.supermicro.ipmi.IPMIDCMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;

/**
 * Flashes a firmware or BIOS image over Redfish. The checkFirmwareVersion methods read the
 * version from an image file meant for one kind of board and throw when the file does not fit;
 * flashWorker uploads the image with the JSON request body and reports through the progress
 * receiver.
 */
public class RedfishFlash {

	private IPMIDCMOEMCommand.Progress progress;

	public void setProgress(IPMIDCMOEMCommand.Progress progress) {
		this.progress = progress;
	}

	public void flashWorker(IPMIInterfaceConfig config, String imageFile, String requestBody, boolean isFirmware)
			throws Exception {
		throw new Exception("Flashing over Redfish is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12RoT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12RoTHW1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionAST2600(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionAST2600HW1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH12RoT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH13RoT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH12SSFF(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH12SSFR(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionB12RoTHW1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionB12AST2600RoTHW1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12DGO(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionAST2600HW1ROT20(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionB12AST2600MAC1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionM12(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12SDV(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12STW(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12DSC(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH12SSG(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionB3AST2500(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12DGQ(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionH12DSG(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionHGIMEZZ(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX13ROT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX13ROTHW1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX13ROT8WAYS(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX13ROTMAC1(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12SPT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionB13ROT(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionX12DGU(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}

	public String checkFirmwareVersionMicroBladeCMMAST2600(String imageFile) throws Exception {
		throw new Exception("Reading the image version is not available in this build."); // GAP: flash
	}
}
