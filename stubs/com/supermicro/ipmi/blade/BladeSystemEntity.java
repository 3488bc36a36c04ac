// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** Everything the chassis management module reports about a blade chassis. */
public class BladeSystemEntity {

	protected BladeEntity[] blades = new BladeEntity[0];

	/** One per blade slot; empty until the chassis has been read. */
	public BladeEntity[] getBlades() { return blades; }
}
