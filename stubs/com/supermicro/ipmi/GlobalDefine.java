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
	 * type code, productID the board's two-byte product ID. The event is the threshold crossed or
	 * the discrete state (offset in the low nibble of event data 1), then " - Assertion" or
	 * " - Deassertion", e.g. "Upper Non-critical - going high - Assertion".
	 */
	public static String getEventType(byte eventDirAndType, byte sensorType, byte eventData1, byte eventData2,
			byte eventData3, byte[] productID, byte sensorNumber) {
		int type = eventDirAndType & 0x7F;
		int offset = eventData1 & 0x0F;
		String event;
		if (type == 0x01) {
			event = offset < THRESHOLD_EVENTS.length ? THRESHOLD_EVENTS[offset] : "Reserved";
		} else if (type >= 0x70) {
			event = "OEM event, data " + ByteUtility.bytesToHex(new byte[] { eventData1, eventData2, eventData3 });
		} else {
			// generic (0x02 to 0x0C) and sensor-specific (0x6F) states
			event = new GlobalDefine().getDiscreteSensorReading((byte) type, sensorType, (byte) offset);
			if (event == null)
				event = "Event offset 0x" + ByteUtility.byteToHex((byte) offset);
		}
		return event + ((eventDirAndType & 0x80) != 0 ? " - Deassertion" : " - Assertion");
	}

	/**
	 * The events of a threshold sensor (event/reading type 0x01) by their offset.
	 */
	private static final String[] THRESHOLD_EVENTS = { "Lower Non-critical - going low", "Lower Non-critical - going high",
			"Lower Critical - going low", "Lower Critical - going high", "Lower Non-recoverable - going low",
			"Lower Non-recoverable - going high", "Upper Non-critical - going low", "Upper Non-critical - going high",
			"Upper Critical - going low", "Upper Critical - going high", "Upper Non-recoverable - going low",
			"Upper Non-recoverable - going high" };

	/**
	 * Returns the text of a discrete sensor state: the offset of the event reading type code (the
	 * generic codes 0x02 to 0x0C, or 0x6F sensor specific for the sensor type). Returns null for a
	 * state these tables do not name.
	 */
	public String getDiscreteSensorReading(byte eventReadingTypeCode, byte sensorType, byte offset) {
		int code = eventReadingTypeCode & 0xFF;
		String[] states = null;
		if (code >= 0x02 && code <= 0x0C)
			states = GENERIC_STATES[code - 0x02];
		else if (code == 0x6F)
			states = SENSOR_SPECIFIC_STATES.get(sensorType & 0xFF);
		return states != null && offset >= 0 && offset < states.length ? states[offset] : null;
	}

	/**
	 * The states of the generic event/reading type codes 0x02 to 0x0C by offset (IPMI 2.0).
	 */
	private static final String[][] GENERIC_STATES = {
		{ "Transition to Idle", "Transition to Active", "Transition to Busy" },
		{ "State Deasserted", "State Asserted" },
		{ "Predictive Failure deasserted", "Predictive Failure asserted" },
		{ "Limit Not Exceeded", "Limit Exceeded" },
		{ "Performance Met", "Performance Lags" },
		{ "Transition to OK", "Transition to Non-Critical from OK", "Transition to Critical from less severe",
			"Transition to Non-recoverable from less severe", "Transition to Non-Critical from more severe",
			"Transition to Critical from Non-recoverable", "Transition to Non-recoverable", "Monitor", "Informational" },
		{ "Device Removed / Device Absent", "Device Inserted / Device Present" },
		{ "Device Disabled", "Device Enabled" },
		{ "Transition to Running", "Transition to In Test", "Transition to Power Off", "Transition to On Line",
			"Transition to Off Line", "Transition to Off Duty", "Transition to Degraded", "Transition to Power Save",
			"Install Error" },
		{ "Fully Redundant", "Redundancy Lost", "Redundancy Degraded", "Non-redundant: Sufficient Resources from Redundant",
			"Non-redundant: Sufficient Resources from Insufficient Resources", "Non-redundant: Insufficient Resources",
			"Redundancy Degraded from Fully Redundant", "Redundancy Degraded from Non-redundant" },
		{ "D0 Power State", "D1 Power State", "D2 Power State", "D3 Power State" }
	};

	/**
	 * The sensor-specific states (event/reading type 0x6F) by sensor type and offset (IPMI 2.0).
	 */
	private static final java.util.Map<Integer, String[]> SENSOR_SPECIFIC_STATES = new java.util.HashMap<Integer, String[]>();

	static {
		SENSOR_SPECIFIC_STATES.put(0x05, new String[] { "General Chassis Intrusion", "Drive Bay intrusion",
			"I/O Card area intrusion", "Processor area intrusion", "LAN Leash Lost", "Unauthorized dock",
			"FAN area intrusion" });
		SENSOR_SPECIFIC_STATES.put(0x07, new String[] { "IERR", "Thermal Trip", "FRB1/BIST failure",
			"FRB2/Hang in POST failure", "FRB3/Processor Startup/Initialization failure", "Configuration Error",
			"SM BIOS Uncorrectable CPU-complex Error", "Processor Presence detected", "Processor disabled",
			"Terminator Presence Detected", "Processor Automatically Throttled", "Machine Check Exception",
			"Correctable Machine Check Error" });
		SENSOR_SPECIFIC_STATES.put(0x08, new String[] { "Presence detected", "Power Supply Failure detected",
			"Predictive Failure", "Power Supply input lost (AC/DC)", "Power Supply input lost or out-of-range",
			"Power Supply input out-of-range, but present", "Configuration error", "Power Supply Inactive" });
		SENSOR_SPECIFIC_STATES.put(0x09, new String[] { "Power Off / Power Down", "Power Cycle",
			"240VA Power Down", "Interlock Power Down", "AC lost / Power input lost", "Soft Power Control Failure",
			"Power Unit Failure detected", "Predictive Failure" });
		SENSOR_SPECIFIC_STATES.put(0x0C, new String[] { "Correctable ECC", "Uncorrectable ECC", "Parity",
			"Memory Scrub Failed", "Memory Device Disabled", "Correctable ECC logging limit reached",
			"Presence detected", "Configuration error", "Spare", "Memory Automatically Throttled",
			"Critical Overtemperature" });
		SENSOR_SPECIFIC_STATES.put(0x0D, new String[] { "Drive Presence", "Drive Fault", "Predictive Failure",
			"Hot Spare", "Consistency Check / Parity Check in progress", "In Critical Array", "In Failed Array",
			"Rebuild/Remap in progress", "Rebuild/Remap Aborted" });
		SENSOR_SPECIFIC_STATES.put(0x10, new String[] { "Correctable Memory Error Logging Disabled",
			"Event Type Logging Disabled", "Log Area Reset/Cleared", "All Event Logging Disabled", "SEL Full",
			"SEL Almost Full", "Correctable Machine Check Error Logging Disabled" });
		SENSOR_SPECIFIC_STATES.put(0x12, new String[] { "System Reconfigured", "OEM System Boot Event",
			"Undetermined system hardware failure", "Entry added to Auxiliary Log", "PEF Action", "Timestamp Clock Synch" });
		SENSOR_SPECIFIC_STATES.put(0x13, new String[] { "Front Panel NMI / Diagnostic Interrupt", "Bus Timeout",
			"I/O channel check NMI", "Software NMI", "PCI PERR", "PCI SERR", "EISA Fail Safe Timeout",
			"Bus Correctable Error", "Bus Uncorrectable Error", "Fatal NMI", "Bus Fatal Error", "Bus Degraded" });
		SENSOR_SPECIFIC_STATES.put(0x14, new String[] { "Power Button pressed", "Sleep Button pressed",
			"Reset Button pressed", "FRU latch open", "FRU service request button" });
		SENSOR_SPECIFIC_STATES.put(0x23, new String[] { "Timer expired", "Hard Reset", "Power Down", "Power Cycle",
			"reserved", "reserved", "reserved", "reserved", "Timer interrupt" });
		SENSOR_SPECIFIC_STATES.put(0x25, new String[] { "Entity Present", "Entity Absent", "Entity Disabled" });
		SENSOR_SPECIFIC_STATES.put(0x29, new String[] { "battery low (predictive failure)", "battery failed",
			"battery presence detected" });
	}
}
