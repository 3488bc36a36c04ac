// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.blade): only the members this program calls.
package com.supermicro.ipmi.blade;

/** State of one module slot at the rear of the chassis: a power supply, a CMM or a switch bay. */
public class ModuleEntity {

	/** Status values. */
	public static final int STATUS_OFF = 0, STATUS_ON = 1, STATUS_FAILURE = 2;

	/** Kinds of switch modules. */
	public static final int GIGABIT_SWITCH = 0, INFINIBAND = 1, TEN_G_PASS_THRU = 2, IB_QDR = 3, IB_FDR = 4,
			TEN_G_SWITCH = 5;

	protected byte present;
	protected int status;
	protected int kind;

	/** Not 0 when a module sits in the slot. */
	public byte getPresent() { return present; }

	/** STATUS_OFF, STATUS_ON or STATUS_FAILURE. */
	public int getStatus() { return status; }

	/** For a switch bay, the kind of switch module in it; 0 for other modules. */
	public int getKind() { return kind; }
}
