// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.parser;

import com.supermicro.ipmi.trap.traps.BaseTrap;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Decodes a raw SNMPv1 trap datagram (BER through SNMP4J). A platform event trap gives the sensor
 * type, the event with its severity and the event's time stamp; any other trap its enterprise and
 * trap numbers.
 */
public class SNMPv1Parser {

	public SNMPv1Parser() {
	}

	/**
	 * Decodes the first length bytes of buff into an SNMPv1Trap, or returns null.
	 */
	public BaseTrap decode(byte[] buff, int length) {
		try {
			BERInputStream in = new BERInputStream(ByteBuffer.wrap(buff, 0, length));
			BER.MutableByte type = new BER.MutableByte();
			BER.decodeHeader(in, type);
			if (BER.decodeInteger(in, type) != 0)
				return null;
			OctetString community = new OctetString();
			community.decodeBER(in);
			PDUv1 pdu = new PDUv1();
			pdu.decodeBER(in);
			if (pdu.getType() != PDU.V1TRAP)
				return null;
			String sensor, description, time;
			if (PlatformEvent.ENTERPRISE.equals(pdu.getEnterprise())) {
				byte[] data = null;
				for (VariableBinding vb : pdu.getVariableBindings())
					if (PlatformEvent.DATA.equals(vb.getOid()) && vb.getVariable() instanceof OctetString)
						data = ((OctetString) vb.getVariable()).getValue();
				PlatformEvent event = new PlatformEvent(pdu.getSpecificTrap(), data);
				sensor = event.sensorType;
				description = event.description;
				time = event.time;
			} else {
				sensor = pdu.getEnterprise().toDottedString();
				description = "Generic trap " + pdu.getGenericTrap() + ", specific trap " + pdu.getSpecificTrap();
				time = LocalDateTime.now().format(PlatformEvent.TIME_FORMAT);
			}
			return new SNMPv1Trap(Arrays.copyOf(buff, length), length, pdu.getAgentAddress().toString(),
					community.toString(), sensor, description, time);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
