package EvriVex;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.redfish.text.NTPConfigurationHelper.NTPAttributes;

import standin.StandInBmc;

/**
 * The date, time and NTP settings through the view's own control (IPMIDateTimeControl) against the
 * stand-in device on 127.0.0.71: the clock read and a refused write, and the time zone list the view
 * offers.
 */
@Timeout(60)
public class DateTimeTest {

	static StandInBmc bmc;

	@BeforeAll
	static void device() throws Exception {
		bmc = StandInBmc.start("127.0.0.71");
	}

	@AfterAll
	static void stopDevice() {
		bmc.stop();
	}

	/** The panel's side: status codes with their values. */
	static class Listener implements DateTimeInterface {
		final LinkedBlockingQueue<Object[]> statuses = new LinkedBlockingQueue<>();

		public void updateStatus(int status, Object value) {
			statuses.add(new Object[] { status, value });
		}

		/** Skips the progress codes 1 and 4 and returns the value of the next status, which must be the one given. */
		Object next(int status) throws InterruptedException {
			Object[] s;
			do
				s = statuses.poll(20, TimeUnit.SECONDS);
			while (s != null && ((int) s[0] == 1 || (int) s[0] == 4));
			assertNotNull(s);
			assertEquals(status, s[0]);
			return s[1];
		}
	}

	static NTPAttributes attributes(boolean ntp, String zone, boolean daylightSaving, String primary, String secondary) {
		NTPAttributes a = new NTPAttributes();
		a.setNTPEnable(ntp);
		a.setTimeZone(zone);
		a.setDaylightSavingTimeEnable(daylightSaving);
		a.setPrimaryNTPServer(primary);
		a.setSecondaryNTPServer(secondary);
		return a;
	}

	@Test
	public void theClockIsReadAndARefusedZoneChangesNothing() throws Exception {
		Listener listener = new Listener();
		IPMIDateTimeControl control = new IPMIDateTimeControl(listener);
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("127.0.0.71");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		control.setConfig(config);

		control.getNTPSettings();
		NTPAttributes a = (NTPAttributes) listener.next(0);
		assertFalse(a.isNTPEnable());
		assertEquals("+0000", a.getTimeZone());
		assertEquals("", a.getPrimaryNTPServer());
		// the controller's clock (its SEL time, shown in UTC)
		SimpleDateFormat format = new SimpleDateFormat(IPMIDateTimeControl.CURRENT_DATE_TIME_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertTrue(Math.abs(format.parse(a.getDateTime()).getTime() - System.currentTimeMillis()) < 10000, a.getDateTime());

		// a time zone that is not "+hhmm" is refused by the controller
		control.setNTPSettings(attributes(true, "UTC+8", true, "pool.ntp.example", ""));
		listener.next(6);
		control.getNTPSettings();
		a = (NTPAttributes) listener.next(0);
		assertFalse(a.isNTPEnable());
		assertEquals("+0000", a.getTimeZone());
		assertEquals("", a.getPrimaryNTPServer());
	}

	@Test
	public void timeZoneListTakesBothFormsOfAnOffset() {
		NTPTimeZoneItems zones = new NTPTimeZoneItems();
		int i = zones.getItemIndex("+05:30");
		assertEquals(i, zones.getItemIndex("+0530"));
		assertEquals("+0530", zones.getItemValue(i, false));
		assertEquals("+05:30", zones.getItemValue(i, true));
		assertEquals("UTC-09:30", zones.getDispalyFormat("-0930"));
		assertEquals(-1, zones.getItemIndex("+0815"));
		assertEquals(-1, zones.getItemIndex(""));
		assertNull(zones.getItemValue(zones.getItems().size(), false));
	}
}
