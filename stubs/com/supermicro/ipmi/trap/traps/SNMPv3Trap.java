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

	private int msgFlags;

	private int authenticationParametersOffset;

	private byte[] msgData = new byte[0];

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

	/**
	 * msgFlags of the header: 1 = authenticated, 2 = encrypted.
	 */
	public int getMsgFlags() {
		return msgFlags;
	}

	/**
	 * Where the authentication parameters start in the whole message.
	 */
	public int getAuthenticationParametersOffset() {
		return authenticationParametersOffset;
	}

	/**
	 * The msgData of the message: the encrypted scoped PDU, or the scoped PDU itself when the
	 * message is not encrypted.
	 */
	public byte[] getMsgData() {
		return msgData;
	}

	/**
	 * Sets what the message header says (filled in by the parser's decode).
	 */
	public void setHeader(byte[] msgWholeMsg, int wholeMsgLength, int msgVersion, int msgFlags,
			byte[] engineID, int engineBoots, int engineTime, byte[] userName,
			byte[] authenticationParameters, int authenticationParametersOffset, byte[] privacyParameters,
			byte[] msgData) {
		this.msgWholeMsg = msgWholeMsg;
		this.wholeMsgLength = wholeMsgLength;
		this.msgVersion = msgVersion;
		this.msgFlags = msgFlags;
		this.msgAuthoritativeEngineID = engineID;
		this.msgAuthoritativeEngineBoots = engineBoots;
		this.msgAuthoritativeEngineTime = engineTime;
		this.msgUserName = userName;
		this.msgAuthenticationParameters = authenticationParameters;
		this.authenticationParametersOffset = authenticationParametersOffset;
		this.msgPrivacyParameters = privacyParameters;
		this.msgData = msgData;
	}

	/**
	 * Sets what the decrypted scoped PDU says (filled in by the parser's loadPDU).
	 */
	public void setScopedPDU(String contextEngineID, String contextName, int variableBindingsLength,
			List<Object> variableBindingsList, String selSensorType, String selSensorName, String selDescription) {
		this.contextEngineID = contextEngineID;
		this.contextName = contextName;
		this.variableBindingsLength = variableBindingsLength;
		this.variableBindingsList = variableBindingsList;
		this.selSensorType = selSensorType;
		this.selSensorName = selSensorName;
		this.selDescription = selDescription;
	}
}
