// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi;

import java.util.ArrayList;

/**
 * Reads power supplies, their FRU units and battery backup power modules over the controller's
 * I2C/PMBus master: finds the bus and the slave addresses that answer, then reads one device at
 * the selected address. Also reads the CPLD version of the board.
 */
public class IPMII2CPMBusCommand {

	private IPMIInterface ipmiInterface;

	private byte[] availableSlaveAddrs = new byte[0];
	private ArrayList<String> availableSlaveAddrsName = new ArrayList<String>();
	private byte[] availableSlaveAddrsFRU = new byte[0];
	private ArrayList<String> availableSlaveAddrsFRUName = new ArrayList<String>();
	private byte[] availableSlaveAddrsFRUBBP = new byte[0];
	private ArrayList<String> availableSlaveAddrsFRUBBPName = new ArrayList<String>();

	private byte slaveAddr;
	private byte slaveAddrFRU;
	private byte slaveAddrFRUBBP;

	public IPMII2CPMBusCommand(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	public void setIPMIInterface(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Finds the bus the power supplies are on. Must run before the detect and read calls.
	 */
	public void detectBusID() {
		// GAP: sensors
	}

	/**
	 * Fills the power supply addresses and their column names.
	 */
	public void detectSlaveAddress() {
		// GAP: sensors
	}

	/**
	 * Fills the FRU unit addresses and their column names.
	 */
	public void detectSlaveAddressFRU() {
		// GAP: sensors
	}

	/**
	 * Fills the battery backup module addresses and their column names.
	 */
	public void detectSlaveAddressFRUBBP() {
		// GAP: sensors
	}

	public byte[] getAvailableSlaveAddrs() {
		return availableSlaveAddrs;
	}

	public ArrayList<String> getAvailableSlaveAddrsName() {
		return availableSlaveAddrsName;
	}

	public byte[] getAvailableSlaveAddrsFRU() {
		return availableSlaveAddrsFRU;
	}

	public ArrayList<String> getAvailableSlaveAddrsFRUName() {
		return availableSlaveAddrsFRUName;
	}

	public byte[] getAvailableSlaveAddrsFRUBBP() {
		return availableSlaveAddrsFRUBBP;
	}

	public ArrayList<String> getAvailableSlaveAddrsFRUBBPName() {
		return availableSlaveAddrsFRUBBPName;
	}

	public void setSlaveAddr(byte slaveAddr) {
		this.slaveAddr = slaveAddr;
	}

	public void setSlaveAddrFRU(byte slaveAddrFRU) {
		this.slaveAddrFRU = slaveAddrFRU;
	}

	public void setSlaveAddrFRUBBP(byte slaveAddrFRUBBP) {
		this.slaveAddrFRUBBP = slaveAddrFRUBBP;
	}

	/**
	 * Reads the power supply at the selected address. Returns null when it cannot be read.
	 */
	public PMBusHealth getAll() {
		return null; // GAP: sensors
	}

	/**
	 * Reads the FRU unit at the selected address. Returns null when it cannot be read.
	 */
	public FRUHealth getAllFRU() {
		return null; // GAP: sensors
	}

	/**
	 * Reads the battery backup module at the selected address. Returns null when it cannot be read.
	 */
	public BBPHealth getAllBBP() {
		return null; // GAP: sensors
	}

	/**
	 * Sets automatic discharge of the selected battery module every given number of days (1-63).
	 */
	public void setAutoDischargeCommand(byte days) {
		// GAP: sensors
	}

	/**
	 * Leaves the discharge of the selected battery module to the user.
	 */
	public void setUserDischargeCommand() {
		// GAP: sensors
	}

	/*
	 * The CPLD versions: two bytes (major, minor) read from register 0 of the board's CPLD with
	 * Master Write-Read, shown as hex "MM.mm"; null when they cannot be read. Where the CPLD sits
	 * (bus byte of Master Write-Read, 8-bit slave address) depends on the board design.
	 */

	public String getCPLDversion() {
		return readCPLDVersion(0x03, 0xE0);
	}

	public String getPLLDversion2500() {
		return readCPLDVersion(0x03, 0xE2);
	}

	public String getTatlowCPLDVersion() {
		return readCPLDVersion(0x05, 0xE0);
	}

	public String getHGICarrierBoardCPLDVersion() {
		return readCPLDVersion(0x07, 0xE0);
	}

	private String readCPLDVersion(int bus, int address) {
		try {
			byte[] v = ipmiInterface.sendCommand((byte) 0x06, (byte) 0x52,
					new byte[] { (byte) bus, (byte) address, 0x02, 0x00 }).data;
			return String.format("%02X.%02X", v[0] & 0xFF, v[1] & 0xFF);
		} catch (IPMIException e) {
			return null;
		}
	}

	/**
	 * The readings of one power supply, as display text.
	 */
	public static class PMBusHealth {

		boolean simpleStatus;
		boolean dcInput;
		String acInputVoltage;
		String acInputCurrent;
		String acInputPower;
		String dc12VOutputVoltage;
		String dc12VOutputCurrent;
		String dc12VOutputPower;
		String temperature1;
		String temperature2;
		String fan1;
		String fan2;
		String pmBusRevision;
		String pwsSerialNumber;
		String pwsModuleNumber;
		String pwsRevision;

		/**
		 * True when the supply reports no fault.
		 */
		public boolean getSimpleStatus() {
			return simpleStatus;
		}

		/**
		 * True when the supply is fed with DC instead of AC.
		 */
		public boolean isDCInput() {
			return dcInput;
		}

		public String uiGetACInputVoltage() {
			return acInputVoltage;
		}

		public String uiGetACInputCurrent() {
			return acInputCurrent;
		}

		public String uiGetACInputPower() {
			return acInputPower;
		}

		public String uiGetDC12VOutputVoltage() {
			return dc12VOutputVoltage;
		}

		public String uiGetDC12VOutputCurrent() {
			return dc12VOutputCurrent;
		}

		public String uiGetDC12VOutputPower() {
			return dc12VOutputPower;
		}

		public String uiGetTemperature1() {
			return temperature1;
		}

		public String uiGetTemperature2() {
			return temperature2;
		}

		public String uiGetFan1() {
			return fan1;
		}

		public String uiGetFan2() {
			return fan2;
		}

		public String uiGetPMBusRevision() {
			return pmBusRevision;
		}

		public String uiGetPWSSerialNumber() {
			return pwsSerialNumber;
		}

		public String uiGetPWSModuleNumber() {
			return pwsModuleNumber;
		}

		public String uiGetPWSRevision() {
			return pwsRevision;
		}
	}

	/**
	 * The readings of one FRU unit, as display text.
	 */
	public static class FRUHealth {

		/**
		 * False when the unit gives no status byte; {@link #getStatus()} is then meaningless.
		 */
		public boolean isStatusByte;

		int status;
		String temperature;
		String fan;

		/**
		 * 1 when the unit is good, 0 when it reports a fault.
		 */
		public int getStatus() {
			return status;
		}

		public String uiGetTemperature() {
			return temperature;
		}

		public String uiGetFan() {
			return fan;
		}
	}

	/**
	 * The product data and readings of one battery backup power module.
	 */
	public static class BBPHealth {

		String productManufacturer;
		String productName;
		String productSerialNumber;
		String productVersion;
		String firmwareVersionDisplay;
		String batteryVoltageDisplay;
		String batteryCurrentDisplay;
		String batteryPackTemperatureDisplay;
		String boardTemperatureDisplay;
		String batteryOutputWattageDisplay;
		String cycleCountDisplay;
		String batteryPowerStatusDisplay;
		String remainingRelativeBatteryEnergyDisplay;
		String batteryDischargeStatusDisplay;
		String batteryDischargeSettingDisplay;
		String batteryDischargeRemainingDaysDisplay;
		String batteryStatusNumberDisplay;
		String batteryStatusDescriptionsDisplay;
		int boardTemperature;
		int batteryDischargeTimerCommand;

		public String getProductManufacturer() {
			return productManufacturer;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductSerialNumber() {
			return productSerialNumber;
		}

		public String getProductVersion() {
			return productVersion;
		}

		public String getFirmwareVersionDisplay() {
			return firmwareVersionDisplay;
		}

		public String getBatteryVoltageDisplay() {
			return batteryVoltageDisplay;
		}

		public String getBatteryCurrentDisplay() {
			return batteryCurrentDisplay;
		}

		public String getBatteryPackTemperatureDisplay() {
			return batteryPackTemperatureDisplay;
		}

		public String getBoardTemperatureDisplay() {
			return boardTemperatureDisplay;
		}

		public String getBatteryOutputWattageDisplay() {
			return batteryOutputWattageDisplay;
		}

		public String getCycleCountDisplay() {
			return cycleCountDisplay;
		}

		public String getBatteryPowerStatusDisplay() {
			return batteryPowerStatusDisplay;
		}

		public String getRemainingRelativeBatteryEnergyDisplay() {
			return remainingRelativeBatteryEnergyDisplay;
		}

		public String getBatteryDischargeStatusDisplay() {
			return batteryDischargeStatusDisplay;
		}

		public String getBatteryDischargeSettingDisplay() {
			return batteryDischargeSettingDisplay;
		}

		public String getBatteryDischargeRemainingDaysDisplay() {
			return batteryDischargeRemainingDaysDisplay;
		}

		public String getBatteryStatusNumberDisplay() {
			return batteryStatusNumberDisplay;
		}

		public String getBatteryStatusDescriptionsDisplay() {
			return batteryStatusDescriptionsDisplay;
		}

		/**
		 * The board temperature; 0 or less when the module does not report one.
		 */
		public int getBoardTemperature() {
			return boardTemperature;
		}

		/**
		 * The discharge timer: bit 7 set for automatic discharge, the low 6 bits the days.
		 */
		public int getBatteryDischargeTimerCommand() {
			return batteryDischargeTimerCommand;
		}
	}
}
