// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

/**
 * Shared IPMI definitions: boot devices, and the names of sensor types and completion codes.
 */
public class GlobalDefine {

	/**
	 * Boot devices that a chassis boot option can name.
	 */
	public enum BootDevice {
		NONE,
		PXE,
		HD_DEFAULT,
		CD_DVD,
		BIOS,
		USB_KEY,
		USB_HDD,
		USB_FLOPPY,
		USB_CD_DVD,
		UEFI_HD,
		UEFI_CD_DVD,
		UEFI_USB_KEY,
		UEFI_USB_HDD,
		UEFI_USB_CDDVD,
		UEFI_PXE
	}

	/**
	 * Sensor type names of the IPMI 2.0 specification, indexed by sensor type code 0x00 to 0x2C.
	 */
	private static final String[] SENSOR_TYPES = {
		"Reserved",
		"Temperature",
		"Voltage",
		"Current",
		"Fan",
		"Physical Security",
		"Platform Security Violation Attempt",
		"Processor",
		"Power Supply",
		"Power Unit",
		"Cooling Device",
		"Other Units-based Sensor",
		"Memory",
		"Drive Slot (Bay)",
		"POST Memory Resize",
		"System Firmware Progress",
		"Event Logging Disabled",
		"Watchdog 1",
		"System Event",
		"Critical Interrupt",
		"Button / Switch",
		"Module / Board",
		"Microcontroller / Coprocessor",
		"Add-in Card",
		"Chassis",
		"Chip Set",
		"Other FRU",
		"Cable / Interconnect",
		"Terminator",
		"System Boot / Restart Initiated",
		"Boot Error",
		"Base OS Boot / Installation Status",
		"OS Stop / Shutdown",
		"Slot / Connector",
		"System ACPI Power State",
		"Watchdog 2",
		"Platform Alert",
		"Entity Presence",
		"Monitor ASIC / IC",
		"LAN",
		"Management Subsystem Health",
		"Battery",
		"Session Audit",
		"Version Change",
		"FRU State"
	};

	/**
	 * Returns the name of a sensor type code (0 to 255) as the IPMI 2.0 specification names it.
	 */
	public static String getSensorType(int sensorType) {
		if (sensorType >= 0 && sensorType < SENSOR_TYPES.length) {
			return SENSOR_TYPES[sensorType];
		}
		if (sensorType >= 0xC0 && sensorType <= 0xFF) {
			return "OEM Reserved";
		}
		return "Reserved";
	}

	/**
	 * Returns the meaning of a completion code as the IPMI 2.0 specification states it.
	 */
	public static String getCompletionCodeString(byte completionCode) {
		int code = completionCode & 0xFF;
		switch (code) {
		case 0x00:
			return "Command Completed Normally";
		case 0xC0:
			return "Node Busy";
		case 0xC1:
			return "Invalid Command";
		case 0xC2:
			return "Command invalid for given LUN";
		case 0xC3:
			return "Timeout while processing command";
		case 0xC4:
			return "Out of space";
		case 0xC5:
			return "Reservation Canceled or Invalid Reservation ID";
		case 0xC6:
			return "Request data truncated";
		case 0xC7:
			return "Request data length invalid";
		case 0xC8:
			return "Request data field length limit exceeded";
		case 0xC9:
			return "Parameter out of range";
		case 0xCA:
			return "Cannot return number of requested data bytes";
		case 0xCB:
			return "Requested Sensor, data, or record not present";
		case 0xCC:
			return "Invalid data field in Request";
		case 0xCD:
			return "Command illegal for specified sensor or record type";
		case 0xCE:
			return "Command response could not be provided";
		case 0xCF:
			return "Cannot execute duplicated request";
		case 0xD0:
			return "SDR Repository in update mode";
		case 0xD1:
			return "Device in firmware update mode";
		case 0xD2:
			return "BMC initialization in progress";
		case 0xD3:
			return "Destination unavailable";
		case 0xD4:
			return "Insufficient privilege level";
		case 0xD5:
			return "Command not supported in present state";
		case 0xD6:
			return "Command sub-function has been disabled or is unavailable";
		case 0xFF:
			return "Unspecified error";
		default:
			if (code >= 0x01 && code <= 0x7E) {
				return "Device specific (OEM) completion code";
			}
			if (code >= 0x80 && code <= 0xBE) {
				return "Command specific completion code";
			}
			return "Reserved completion code";
		}
	}

	/**
	 * Returns the text of an event: eventDirAndType is the event direction bit ORed with the event
	 * type code, productID the board's two-byte product ID. Returns null while not decoded.
	 */
	public static String getEventType(byte eventDirAndType, byte sensorType, byte eventData1, byte eventData2,
			byte eventData3, byte[] productID, byte sensorNumber) {
		return null; // GAP: eventlog
	}

	/**
	 * Returns the text of a discrete sensor state: the offset of the event reading type code for the
	 * sensor type. Returns null while not decoded.
	 */
	public String getDiscreteSensorReading(byte eventReadingTypeCode, byte sensorType, byte offset) {
		return null; // GAP: sensors
	}
}
