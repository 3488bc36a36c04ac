// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.traps;

import java.util.ArrayList;
import java.util.List;

/**
 * An SNMPv3 trap: the whole message as received, the fields of its security header and, once a
 * user entry has decrypted it, the scoped PDU with its variable bindings and the event it reports.
 */
public class SNMPv3Trap extends BaseTrap {

	private byte[] msgWholeMsg = new byte[0];

	private int wholeMsgLength;

	private int msgVersion;

	private byte[] msgAuthoritativeEngineID = new byte[0];

	private int msgAuthoritativeEngineBoots;

	private int msgAuthoritativeEngineTime;

	private byte[] msgAuthenticationParameters = new byte[0];

	private byte[] msgPrivacyParameters = new byte[0];

	private byte[] msgUserName = new byte[0];

	private String contextEngineID;

	private String contextName;

	private int variableBindingsLength;

	private List<Object> variableBindingsList = new ArrayList<>();

	private String selSensorType;

	private String selSensorName;

	private String selDescription;

	public int getTrapType() {
		return 1;
	}

	/**
	 * The whole message as received; getWholeMsgLength bytes of it are used.
	 */
	public byte[] getMsgWholeMsg() {
		return msgWholeMsg;
	}

	public int getWholeMsgLength() {
		return wholeMsgLength;
	}

	public int getMsgVersion() {
		return msgVersion;
	}

	public byte[] getMsgAuthoritativeEngineID() {
		return msgAuthoritativeEngineID;
	}

	public int getMsgAuthoritativeEngineBoots() {
		return msgAuthoritativeEngineBoots;
	}

	public int getMsgAuthoritativeEngineTime() {
		return msgAuthoritativeEngineTime;
	}

	public byte[] getMsgAuthenticationParameters() {
		return msgAuthenticationParameters;
	}

	public byte[] getMsgPrivacyParameters() {
		return msgPrivacyParameters;
	}

	public byte[] getMsgUserName() {
		return msgUserName;
	}

	public String getContextEngineID() {
		return contextEngineID;
	}

	public String getContextName() {
		return contextName;
	}

	public int getVariableBindingsLength() {
		return variableBindingsLength;
	}

	/**
	 * The VariableBindings of the decrypted PDU, empty until one is loaded.
	 */
	public List<Object> getVariableBindingsList() {
		return variableBindingsList;
	}

	public String getSelSensorType() {
		return selSensorType;
	}

	public String getSelSensorName() {
		return selSensorName;
	}

	public String getSelDescription() {
		return selDescription;
	}
}
