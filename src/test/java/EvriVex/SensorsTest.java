/*
 * Starts three StandInBmc devices once for the class, one per test, so each test's changes to a
 * device's state stay with that test. Tests pin raw sensor values through sensor(), then check
 * what the program shows: the meter pane, power supply panels and readings list of a logged-in
 * session, the readings list's data read directly through SensorsReadingControl, and the battery
 * discharge dialog. After each test the sessions are closed and each one's meter timer is
 * cancelled.
 */
package EvriVex;

import static EvriVex.MainWindowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.supermicro.ipmi.IPMIInterfaceConfig;

import standin.ChassisCommands;
import standin.SensorCommands;
import standin.StandInBmc;

/**
 * The sensors jobs against the stand-in devices on 127.0.0.60 to 127.0.0.62: the meter pane, the
 * power supply panel and the readings list from the program's start; the readings list's
 * conversion and status rules through its control; the battery discharge setting.
 */
@Timeout(120)
public class SensorsTest {

	static StandInBmc bmc60, bmc61, bmc62;

	EvriVex_2 w;

	@BeforeAll
	static void devices() throws Exception {
		bmc60 = StandInBmc.start("127.0.0.60");
		bmc61 = StandInBmc.start("127.0.0.61");
		bmc62 = StandInBmc.start("127.0.0.62");
	}

	@AfterAll
	static void stopDevices() {
		bmc60.stop();
		bmc61.stop();
		bmc62.stop();
	}

	@AfterEach
	void close() throws Exception {
		// Cancelling the meter pane's timer as each session closes stops its polling from reaching
		// the closed session.
		closeSessions(w, p -> p.SensorsPane20.timer.cancel());
	}

	/**
	 * Sets the sensor's base raw value and zeroes its swing so the converted value is exact; the
	 * lock is taken on the same state object the device answers from.
	 */
	static SensorCommands.Sensor sensor(StandInBmc bmc, int number, int raw) {
		synchronized (bmc.state) {
			SensorCommands.Sensor s = bmc.state.area(SensorCommands.State.class).sensor(number);
			s.base = raw;
			s.swing = 0;
			return s;
		}
	}

	@Test
	public void metersPowerSuppliesAndReadingsListShowTheDeviceFromTheProgramsStart() throws Exception {
		w = start(newFolder(), "bmc60=127.0.0.60:\n");
		// Worked: 3 x 150 + 5 x 10 = 500, times 0.01 gives 5.0 V, shown as "5.0" on the meter and
		// "5.00 V" in the readings list.
		sensor(bmc60, 0x11, 150); // 5VCC: (3 x 150 + 5 x 10) x 0.01 V
		IPMISession p = loggedIn(w, "bmc60", "127.0.0.60");

		// the meter pane loads when shown: one meter per sensor, the discrete ones in the table
		Sensors20 s = p.SensorsPane20;
		onEdt(() -> p.jTabbedPane1.setSelectedComponent(s));
		waitFor(() -> s.bLoaded);
		assertEquals(3, s.TempPanelSize);
		assertEquals(2, s.VolPanelSize);
		assertEquals(2, s.FanPanelSize);
		assertEquals(1, s.powerConsumptionPanelSize);
		assertEquals(2, s.SensorPanelSize);
		assertEquals("5.0", s.VolPanel[1].volMeter.m_ShowString);
		assertEquals("Drive Presence", s.tablemodel.getValueAt(1, 2));
		assertEquals("OK", s.tablemodel.getValueAt(1, 0));
		// refreshFlag is true while the meter pane is shown; switching to the readings tab clears
		// it below.
		assertTrue(s.refreshFlag);

		// Refresh Now reads the new values and the power supplies; PSU2 reports an input fault
		sensor(bmc60, 0x01, 60);
		// The PSU device at 0xB2 answers command 0x79 with these two bytes, and the panel is
		// expected to mark PSU2 with the red icon.
		SensorCommands.device(bmc60, 0xB2).commands.put(0x79, new byte[] { 0x00, 0x20 });
		press(s, L.t("sensor.Refresh_Now"));
		JPSUPanel psu = all(s, JPSUPanel.class).get(0);
		// Waits for the new temperature and for the battery panel's table to exist, since the
		// panels fill in after the click returns.
		waitFor(() -> "60.0".equals(s.TempPanel[0].tempMeter.m_ShowString) && psu.bbpPanel.ts != null);
		JPMBusPanel pmbus = psu.pmbusPanel;
		assertEquals("PSU2", pmbus.ts.getColumnName(2));
		assertSame(pmbus.greenIcon, pmbus.ts.getValueAt(pmbus.findRow("Status"), 1));
		assertSame(pmbus.xRedIcon, pmbus.ts.getValueAt(pmbus.findRow("Status"), 2));
		assertEquals("280 W", pmbus.ts.getValueAt(pmbus.findRow("Input Power"), 1));
		assertEquals("31 C", psu.fruPanel.ts.getValueAt(psu.fruPanel.findRow("Temperature"), 1));
		assertEquals("Auto, every 30 days", psu.bbpPanel.ts.getValueAt(psu.bbpPanel.findRow("Discharge Setting"), 1));

		// the readings list reads when its tab is shown; the meters stop polling meanwhile
		onEdt(() -> p.jTabbedPane1.setSelectedComponent(p.sensorTab));
		assertFalse(s.refreshFlag);
		waitFor(() -> all(p.readingView, JLabel.class).stream().anyMatch(l -> "5.00 V".equals(l.getText())));
		List<String> shown = all(p.readingView, JLabel.class).stream().filter(JLabel::isShowing).map(JLabel::getText)
				.collect(Collectors.toList());
		assertTrue(shown.containsAll(List.of("CPU Temp", "60 \u00B0C", "4.55 V", "5.45 V", "Presence detected", "System Power")));
		assertFalse(shown.contains("PCH Temp")); // past a threshold: hidden in the active-only mode

		// a refresh that reads fewer records (the repository now lists two) leaves no row of the last one
		bmc60.register(0x0A, 0x20, 0, r -> StandInBmc.ok(0x51, 2, 0, 0, 0x40, 0, 0, 0, 0, 0, 0, 0, 0, 0x02));
		// Clicked through later so the test thread can wait on the refresh while the event thread
		// runs it.
		later(all(p.sensorTab, JButton.class).stream().filter(b -> "Refresh".equals(b.getText())).findFirst().get()::doClick);
		// 4.55 V belongs to the 5VCC row, which lies past the first two records, while CPU Temp
		// lies within them and stays.
		waitFor(() -> all(p.readingView, JLabel.class).stream().noneMatch(l -> l.isShowing() && "4.55 V".equals(l.getText())));
		assertTrue(all(p.readingView, JLabel.class).stream().anyMatch(l -> l.isShowing() && "CPU Temp".equals(l.getText())));
	}

	/** Reads the list through the view's control and waits for its listener. */
	static SensorsReadingControl read(String ip) throws Exception {
		// The control's listener counts the latch down when its data are ready; waiting at most a
		// second fails the test if it never does.
		CountDownLatch told = new CountDownLatch(1);
		SensorsReadingControl c = new SensorsReadingControl(i -> told.countDown());
		// The session is built by hand with only an address and credentials, not taken from a
		// session tab.
		CSession s = new CSession();
		s.SIP = ip;
		s.userID = "ADMIN";
		s.UserPassword = "ADMIN".getBytes();
		c.setControlSession(s);
		c.getData();
		assertTrue(told.await(1, TimeUnit.SECONDS));
		return c;
	}

	static SensorsReadingControl.ReadingData row(List<SensorsReadingControl.ReadingData> list, String name) {
		// Returns the first row with that name, or fails naming the sensor that was not found.
		return list.stream().filter(r -> r.sensorName.equals(name)).findFirst().orElseThrow(() -> new AssertionError(name));
	}

	@Test
	public void readingsAreConvertedWithTheRecordsFactorsAndJudgedByThresholdsAndStates() throws Exception {
		sensor(bmc61, 0x01, 45);
		sensor(bmc61, 0x03, 96); // past upper critical 95
		sensor(bmc61, 0x11, 150);
		sensor(bmc61, 0x20, 4); // below lower critical 5
		sensor(bmc61, 0x30, 75);
		sensor(bmc61, 0x40, 0).states = 0x03; // presence and failure
		// The intrusion flag is expected to come back as a failed "General Chassis Intrusion" row.
		bmc61.state.area(ChassisCommands.State.class).intrusion = true;
		SensorsReadingControl c = read("127.0.0.61");

		SensorsReadingControl.ReadingData cpu = row(c.tempReadings, "CPU Temp");
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, cpu.sensorStatus);
		assertEquals("45 \u00B0C", cpu.sensorReading);
		assertEquals("95 \u00B0C", cpu.highLimit);
		assertEquals("N/A", cpu.lowLimit); // no lower critical threshold
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, row(c.tempReadings, "PCH Temp").sensorStatus);
		SensorsReadingControl.ReadingData v5 = row(c.volReadings, "5VCC");
		assertEquals("5.00 V", v5.sensorReading);
		assertEquals("4.55 V", v5.lowLimit);
		assertEquals("5.45 V", v5.highLimit);
		SensorsReadingControl.ReadingData fan = row(c.fanReadings, "FAN1");
		// Raw 4 shows as 400 RPM and lies below the lower critical 5 set above, so the row fails.
		assertEquals("400 RPM", fan.sensorReading);
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, fan.sensorStatus);
		assertEquals("300 W", row(c.others1Readings, "System Power").sensorReading);
		SensorsReadingControl.ReadingData ps = row(c.psuReadings, "PS1 Status");
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, ps.sensorStatus);
		assertEquals("Presence detected, Power Supply Failure detected", ps.description);
		SensorsReadingControl.ReadingData intrusion = row(c.physicalSecurityReadings, "Chassis Intru");
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL, intrusion.sensorStatus);
		assertEquals("General Chassis Intrusion", intrusion.description);
		SensorsReadingControl.ReadingData battery = row(c.batReadings, "Battery");
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, battery.sensorStatus);
		assertEquals("battery presence detected", battery.description);
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, row(c.others2Readings, "HDD Status").sensorStatus);

		// host powered off: its sensors have no reading, the standby ones still do
		bmc61.state.area(ChassisCommands.State.class).powerOn = false;
		// powerOn is restored in finally so a failed read does not leave the class's shared device
		// powered off.
		try {
			c = read("127.0.0.61");
		} finally {
			bmc61.state.area(ChassisCommands.State.class).powerOn = true;
		}
		cpu = row(c.tempReadings, "CPU Temp");
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_NONE, cpu.sensorStatus);
		assertEquals("N/A", cpu.sensorReading);
		// System Temp still reads with the host off, while CPU Temp above has no reading.
		assertEquals(SensorsReadingControl.ReadingData.SENSOR_STATUS_OK, row(c.tempReadings, "System Temp").sensorStatus);
	}

	@Test
	public void batteryDischargeSettingIsReadAndSavedAndDaysOutOfRangeRefused() throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("127.0.0.62");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		// Privilege 4 is the IPMI administrator level.
		config.setPrivilege((byte) 4);
		// The battery device at SMBus address 0x16 keeps in its commands map the bytes the dialog
		// writes.
		SensorCommands.SmbusDevice battery = SensorCommands.device(bmc62, 0x16);
		BBPDischargeSettingDialog d = new BBPDischargeSettingDialog();
		try {
			// load reads the current setting, which shows as Auto with 30 days.
			d.load(config, (byte) 0x16);
			AbstractButton auto = all(d.getContentPane(), AbstractButton.class).stream().filter(b -> "Auto".equals(b.getText())).findFirst().get();
			AbstractButton user = all(d.getContentPane(), AbstractButton.class).stream().filter(b -> "User".equals(b.getText())).findFirst().get();
			JTextField days = all(d.getContentPane(), JTextField.class).get(0);
			assertTrue(auto.isSelected());
			assertEquals("30", days.getText());

			onEdt(() -> days.setText("64"));
			// Starts true so the later assertFalse proves update really returned false.
			boolean[] saved = { true };
			// update shows the out-of-range message and does not return until it is answered, so
			// it runs on its own thread while answer() clicks OK.
			Thread t = new Thread(() -> {
				try {
					saved[0] = d.update();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			t.start();
			answer("Day out of range", "OK");
			t.join(5000);
			assertFalse(saved[0]);
			// Worked: 0x80 | 30 = 0x9E is still stored, so the refused 64 was never written.
			assertEquals((byte) (0x80 | 30), battery.commands.get(0x3F)[0]);

			onEdt(() -> days.setText("20"));
			assertTrue(d.update());
			// Worked: 0x80 | 20 = 0x94, auto mode with 20 days.
			assertEquals((byte) (0x80 | 20), battery.commands.get(0x3F)[0]);

			onEdt(() -> user.setSelected(true));
			assertTrue(d.update());
			assertEquals(0, battery.commands.get(0x3F)[0]);
			assertEquals(1, battery.commands.get(0x3E)[0]); // discharging now
		} finally {
			// Disposed on the event thread even when a step fails.
			onEdt(d::dispose);
		}
	}
}
