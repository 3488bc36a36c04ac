// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Sensors of the B9DRT board: only the shared ones. */
public class MB_B9DRT_SensorEntity extends AbstractMBSensorEntity {
}
