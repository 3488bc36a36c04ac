package com.supermicro.ipmi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.SelCommands;
import standin.StandInBmc;

/**
 * The decoding of the event logs' records as the library reads them from the stand-in device on
 * 127.0.0.67: the SEL record fields and event texts, the maintenance log rows and their slices,
 * and what the reads give when the device stops answering.
 */
@Timeout(60)
public class SelRecordTest {

	@Test
	public void decodesSelRecordsEventTextsAndMaintenanceRowsAndFailsWithoutAnswer() throws Exception {
		StandInBmc bmc = StandInBmc.start("127.0.0.67");
		try {
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp("127.0.0.67");
			config.setUserName("ADMIN");
			config.setPassword("ADMIN");
			config.setPrivilege((byte) 4);
			config.setTimeout(1);
			IPMISELCommand sel = new IPMISELCommand(null);
			IPMIMELCommand mel = new IPMIMELCommand(null);
			ISessionController sc = SessionControllerFactory.createSessionController(config, sel);
			mel.setIPMIInterface(sel.getIPMIInterface());

			List<SELRecord> records = sel.getSELEntriesByRange(4, 5);
			assertEquals(2, records.size());
			SELRecord assertion = records.get(0), deassertion = records.get(1);
			SelCommands.Event cpu;
			synchronized (bmc.state) {
				cpu = bmc.state.area(SelCommands.State.class).sel.get(3);
			}
			byte[] t = assertion.getTimeStamp();
			assertEquals(cpu.time, (t[0] & 0xFF) | (t[1] & 0xFF) << 8 | (t[2] & 0xFF) << 16 | (t[3] & 0xFFL) << 24);
			assertEquals(0x01, assertion.getSensorType());
			assertEquals(0x01, assertion.getSensorNumber());
			assertEquals(0x00, assertion.getEventDir());
			assertEquals((byte) 0x80, deassertion.getEventDir());
			assertEquals(0x01, deassertion.getEventType());
			assertEquals(0x57, assertion.getEventData1());
			assertEquals(86, assertion.getEventData2());
			assertEquals(85, assertion.getEventData3());
			assertEquals("Upper Non-critical - going high - Deassertion", GlobalDefine.getEventType(
					(byte) (deassertion.getEventDir() | deassertion.getEventType()), deassertion.getSensorType(),
					deassertion.getEventData1(), deassertion.getEventData2(), deassertion.getEventData3(), new byte[2], (byte) 1));
			assertEquals("OEM event, data C11234 - Assertion",
					GlobalDefine.getEventType((byte) 0x70, (byte) 0xC1, (byte) 0xC1, (byte) 0x12, (byte) 0x34, new byte[2], (byte) 9));
			assertEquals(12, sel.getSELEntries(20).size()); // the chain ends at the last entry

			assertTrue(mel.update());
			List<Object[]> rows = mel.getEntryArrayList();
			assertEquals(5, rows.size());
			assertEquals(Arrays.asList("1", "Redfish", "ADMIN", "127.0.0.1", "BMC firmware updated to 01.02"),
					Arrays.asList(rows.get(0)[0], rows.get(0)[2], rows.get(0)[3], rows.get(0)[4], rows.get(0)[5]));
			assertTrue(((String) rows.get(0)[1]).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertEquals(Arrays.asList("4", "5"), numbers(mel.getEntryArrayList(2)));
			assertEquals(Arrays.asList("2", "3"), numbers(mel.getEntryArrayList(2, 3)));
			assertEquals(Arrays.asList("5"), numbers(mel.getEntryArrayList(5, 9)));

			bmc.stop();
			assertNull(sel.getSELEntries(3));
			assertFalse(mel.update());
			assertEquals(5, mel.getEntryArrayList().size()); // the rows read before stay
			sc.closeSession();
		} finally {
			bmc.stop();
		}
	}

	static List<Object> numbers(List<Object[]> rows) {
		List<Object> n = new ArrayList<>();
		for (Object[] r : rows)
			n.add(r[0]);
		return n;
	}
}
