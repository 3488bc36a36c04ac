// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.parser;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv3Trap;
import com.supermicro.ipmi.trap.traps.VariableBindings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.snmp4j.ScopedPDU;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.ByteArrayWindow;
import org.snmp4j.security.DecryptParams;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.PrivacyProtocol;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Decodes SNMPv3 trap messages and checks them against a user entry: user name, authentication
 * (0 = MD5, 1 = SHA1), decryption (0 = DES, 1 = AES) and loading of the decrypted scoped PDU.
 * One parser is reused for many entries; setup resets it before each one. BER and the USM keys,
 * digests and ciphers are SNMP4J's.
 */
public class SNMPv3Parser {

	private static final OID PET_TRAP_PREFIX = new OID(PlatformEvent.ENTERPRISE).append(0);

	private boolean loadSuccessful;

	public SNMPv3Parser() {
	}

	/**
	 * Decodes the first length bytes of buff into an SNMPv3Trap, or returns null.
	 */
	public BaseTrap decode(byte[] buff, int length) {
		try {
			byte[] msg = Arrays.copyOf(buff, length);
			BERInputStream in = new BERInputStream(ByteBuffer.wrap(msg));
			BER.MutableByte type = new BER.MutableByte();
			BER.decodeHeader(in, type);
			int version = BER.decodeInteger(in, type);
			if (version != SnmpConstants.version3)
				return null;
			BER.decodeHeader(in, type); // msgGlobalData
			BER.decodeInteger(in, type); // msgID
			BER.decodeInteger(in, type); // msgMaxSize
			int flags = BER.decodeString(in, type)[0];
			BER.decodeInteger(in, type); // msgSecurityModel
			BER.decodeHeader(in, type); // msgSecurityParameters, holding the USM sequence
			BER.decodeHeader(in, type);
			byte[] engineID = BER.decodeString(in, type);
			int boots = BER.decodeInteger(in, type);
			int time = BER.decodeInteger(in, type);
			byte[] userName = BER.decodeString(in, type);
			int authLength = BER.decodeHeader(in, type);
			int authOffset = (int) in.getPosition();
			byte[] auth = Arrays.copyOfRange(msg, authOffset, authOffset + authLength);
			in.skip(authLength);
			byte[] priv = BER.decodeString(in, type);
			byte[] data = (flags & 2) != 0 ? BER.decodeString(in, type)
					: Arrays.copyOfRange(msg, (int) in.getPosition(), length);
			SNMPv3Trap trap = new SNMPv3Trap();
			trap.setHeader(msg, length, version, flags, engineID, boots, time, userName, auth, authOffset, priv, data);
			return trap;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	public void setup() {
		loadSuccessful = false;
	}

	public boolean isUsernameMatch(SNMPv3Trap trap, String username) {
		return Arrays.equals(trap.getMsgUserName(), username.getBytes(StandardCharsets.UTF_8));
	}

	public boolean isAuthenticated(SNMPv3Trap trap, byte[] authPassword, int authProtocol) {
		if ((trap.getMsgFlags() & 1) == 0)
			return false;
		try {
			AuthenticationProtocol protocol = authProtocol(authProtocol);
			byte[] key = protocol.passwordToKey(new OctetString(authPassword), trap.getMsgAuthoritativeEngineID());
			byte[] msg = Arrays.copyOf(trap.getMsgWholeMsg(), trap.getWholeMsgLength());
			int length = trap.getMsgAuthenticationParameters().length;
			return length == protocol.getAuthenticationCodeLength() && protocol.isAuthentic(key, msg, 0, msg.length,
					new ByteArrayWindow(msg, trap.getAuthenticationParametersOffset(), length));
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Returns the decrypted scoped PDU, or null when decryption fails. A message sent without
	 * privacy gives its scoped PDU as it is.
	 */
	public byte[] decrypt(SNMPv3Trap trap, byte[] privPassword, int privProtocol, int authProtocol) {
		if ((trap.getMsgFlags() & 2) == 0)
			return trap.getMsgData();
		try {
			PrivacyProtocol protocol = privProtocol == 0 ? new PrivDES() : new PrivAES128();
			byte[] key = Arrays.copyOf(authProtocol(authProtocol).passwordToKey(new OctetString(privPassword),
					trap.getMsgAuthoritativeEngineID()), protocol.getMinKeyLength());
			byte[] data = trap.getMsgData();
			byte[] params = trap.getMsgPrivacyParameters();
			return protocol.decrypt(data, 0, data.length, key, trap.getMsgAuthoritativeEngineBoots(),
					trap.getMsgAuthoritativeEngineTime(), new DecryptParams(params, 0, params.length));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Loads the decrypted scoped PDU into the trap. Returns whether it could be read.
	 */
	public boolean loadPDU(SNMPv3Trap trap, byte[] decryptedBuff) {
		loadSuccessful = false;
		if (decryptedBuff == null)
			return false;
		try {
			ScopedPDU pdu = new ScopedPDU();
			pdu.decodeBER(new BERInputStream(ByteBuffer.wrap(decryptedBuff)));
			List<Object> binds = new ArrayList<>();
			int total = 0;
			OID trapOID = null;
			byte[] data = null;
			for (VariableBinding vb : pdu.getVariableBindings()) {
				binds.add(new VariableBindings(vb.getBERLength(), vb.getOid().toDottedString(), vb.getVariable().toString()));
				total += vb.getBERLength();
				if (SnmpConstants.snmpTrapOID.equals(vb.getOid()) && vb.getVariable() instanceof OID)
					trapOID = (OID) vb.getVariable();
				if (PlatformEvent.DATA.equals(vb.getOid()) && vb.getVariable() instanceof OctetString)
					data = ((OctetString) vb.getVariable()).getValue();
			}
			String sensorType = null, sensorName = null, description = null;
			if (trapOID != null && trapOID.size() == PET_TRAP_PREFIX.size() + 1 && trapOID.startsWith(PET_TRAP_PREFIX)) {
				PlatformEvent event = new PlatformEvent(trapOID.last(), data);
				sensorType = event.sensorType;
				sensorName = event.sensorName;
				description = event.description;
			} else if (trapOID != null) {
				description = "Trap " + trapOID.toDottedString();
			}
			trap.setScopedPDU(pdu.getContextEngineID().toHexString(), pdu.getContextName().toString(), total, binds,
					sensorType, sensorName, description);
			loadSuccessful = true;
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/**
	 * Whether the last loadPDU since setup succeeded.
	 */
	public boolean isLoadSuccessful() {
		return loadSuccessful;
	}

	private static AuthenticationProtocol authProtocol(int authProtocol) {
		return authProtocol == 0 ? new AuthMD5() : new AuthSHA();
	}
}
