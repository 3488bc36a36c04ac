// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Sensors of the B7DBE board and of the other boards that have only the shared ones. */
public class MB_B7DBE_SensorEntity extends AbstractMBSensorEntity {
}
