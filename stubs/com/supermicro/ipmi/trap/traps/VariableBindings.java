// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.traps;

/**
 * One variable binding of a trap PDU: its encoded length, object identifier and value.
 */
public class VariableBindings {

	private int varBindLength;

	private String varBindOID;

	private String varBindValue;

	public VariableBindings(int varBindLength, String varBindOID, String varBindValue) {
		this.varBindLength = varBindLength;
		this.varBindOID = varBindOID;
		this.varBindValue = varBindValue;
	}

	public int getVarBindLength() {
		return varBindLength;
	}

	public String getVarBindOID() {
		return varBindOID;
	}

	public String getVarBindValue() {
		return varBindValue;
	}
}
