// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sensor data records. Reading the SDRs fills the map of sensor names.
 */
public class SDRRecord {

	/**
	 * Sensor name by the decimal text of the unsigned sensor number, e.g. "26" for 0x1A.
	 */
	public static Map<String, String> sensorNumberToSensorName = new HashMap<String, String>();
}
