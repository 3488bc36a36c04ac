// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

import java.util.Observable;

/**
 * Everything the chassis management module reports about a blade chassis: its blade slots and the
 * module slots at its rear. Observers are told each time it has been read.
 *
 * <p>The chassis reports it as four lists, each a count followed by one entry per slot: the blades
 * (present, power 1 on / 0 off, I2C error count, reduced CPU power 1 / full 0, board type), the
 * power supplies and the CMMs (present, status), and the switch bays (present, status, kind).
 * Switch bays 1 and 2 hold gigabit switches; bays 3 and 4 the wide modules (InfiniBand, 10G).
 */
public class BladeSystemEntity extends Observable {

	protected BladeEntity[] blades = new BladeEntity[0];
	protected ModuleEntity[] powerSupplies = new ModuleEntity[0];
	protected ModuleEntity[] cmms = new ModuleEntity[0];
	protected ModuleEntity[] switches = new ModuleEntity[0];

	/** One per blade slot; empty until the chassis has been read. */
	public BladeEntity[] getBlades() { return blades; }

	public ModuleEntity[] getPowerSupplies() { return powerSupplies; }

	public ModuleEntity[] getCMMs() { return cmms; }

	/** The switch bays in the order above. */
	public ModuleEntity[] getSwitches() { return switches; }

	/**
	 * Takes the state as the chassis reports it and tells the observers.
	 */
	public void setChassisStatus(byte[] data) {
		int pos = 0;
		BladeEntity[] b = new BladeEntity[data[pos++] & 0xFF];
		for (int i = 0; i < b.length; i++, pos += 5) {
			b[i] = new BladeEntity();
			b[i].present = data[pos];
			b[i].power = data[pos + 1];
			b[i].i2cError = data[pos + 2];
			b[i].reducedPower = data[pos + 3] != 0;
			b[i].bletChassisType = data[pos + 4];
		}
		ModuleEntity[][] lists = new ModuleEntity[3][];
		for (int l = 0; l < 3; l++) {
			lists[l] = new ModuleEntity[data[pos++] & 0xFF];
			for (int i = 0; i < lists[l].length; i++) {
				ModuleEntity m = lists[l][i] = new ModuleEntity();
				m.present = data[pos++];
				m.status = data[pos++];
				if (l == 2)
					m.kind = data[pos++];
			}
		}
		blades = b;
		powerSupplies = lists[0];
		cmms = lists[1];
		switches = lists[2];
		setChanged();
		notifyObservers();
	}
}
