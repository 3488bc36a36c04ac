/*
 * Fills a sensor table from one board's sensor entity by calling the inherited addRaw once per
 * sensor, each call giving a status icon from the entity's check method, a label, the formatted
 * reading, a low limit and a high limit. createTable casts the generic entity to its
 * board-specific type first, then adds temperature rows for CPUs, system, VRMs, controllers,
 * sixteen DIMM slots and six HDDs, followed by voltage, power and watchdog rows in call order.
 * Between the temperature and voltage rows it can zero some voltage fields on the entity, so the
 * caller's object is modified.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.MB_B10DRI_SensorEntity;

import javax.swing.JTable;

/**
 * Declares no fields; the row-building helpers it calls (addRaw, toIcon, showCandF, d2StrV,
 * STATUS_NONE) are not defined here and come from the parent helper.
 */
public class MB_B10DRI_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper
{

	/**
	 * Passes the table and sorter straight to the parent constructor and adds nothing else.
	 */
	public MB_B10DRI_SensorTableUIHelper(JTable sensorTable, TableSorter sorter)
	{
		super(sensorTable, sorter);
	}

	@Override
	public void createTable(AbstractMBSensorEntity bcsensorEntity1)
	{
		// A ClassCastException is thrown here if the entity is of any other subclass, so this
		// helper must only be given the entity type it casts to.
		MB_B10DRI_SensorEntity bcsensorEntity = (MB_B10DRI_SensorEntity) bcsensorEntity1;
	
		//Temperature
		addRaw(toIcon(bcsensorEntity.checkRemoteCPU1Temp()), "CPU1 Temp", 
				bcsensorEntity.showCandF(bcsensorEntity.getRemoteCPU1Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getCpu1TempLimit()));
		// Each temperature row has "N/A" as its low limit, so only the high limit is shown;
		// whether the icon marks a fault is decided by the entity's check method, not here.
		addRaw(toIcon(bcsensorEntity.checkRemoteCPU2Temp()), "CPU2 Temp", 
				bcsensorEntity.showCandF(bcsensorEntity.getRemoteCPU2Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getCpu2TempLimit()));

		addRaw(toIcon(bcsensorEntity.checkSystemTemp()), "System Temp", "" + 
				showCandF(bcsensorEntity.getSystemTemp()), 
				"N/A", "" + showCandF(bcsensorEntity.getSystemHighTempLimit()));
		// Peripheral reuses the System Temp high limit instead of one of its own, so both rows
		// always show the same bound.
		addRaw(toIcon(bcsensorEntity.checkSystemTemp2()), "Peripheral","" +
				showCandF(bcsensorEntity.getSystem2Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getSystemHighTempLimit()));
		
		// Both CPU VRM rows share getCPUVRMTempHighLimit.
		addRaw(toIcon(bcsensorEntity.checkCPU1VRMTemp()), "CPU1 VRM", 
				showCandF(bcsensorEntity.getCpu1vrmT()), 
				"N/A", "" + showCandF(bcsensorEntity.getCPUVRMTempHighLimit()));
		addRaw(toIcon(bcsensorEntity.checkCPU2VRMTemp()), "CPU2 VRM", 
				showCandF(bcsensorEntity.getCpu2vrmT()), 
				"N/A", "" + showCandF(bcsensorEntity.getCPUVRMTempHighLimit()));
		// The four DIMM-pair VRM rows share one checker, checkDIMMXXTemp, which takes the reading
		// as its argument, and one limit from getDIMXXVRMHighTemp.
		addRaw(toIcon(bcsensorEntity.checkDIMMXXTemp(bcsensorEntity.getDimABTemp())), "DIMMAB VRM", 
				showCandF((bcsensorEntity.getDimABTemp())), 
				"N/A", "" + showCandF(bcsensorEntity.getDIMXXVRMHighTemp()));
		addRaw(toIcon(bcsensorEntity.checkDIMMXXTemp(bcsensorEntity.getDimCDTemp())), "DIMMCD VRM", 
				showCandF((bcsensorEntity.getDimCDTemp())), 
				"N/A", "" + showCandF(bcsensorEntity.getDIMXXVRMHighTemp()));
		addRaw(toIcon(bcsensorEntity.checkDIMMXXTemp(bcsensorEntity.getDimEFTemp())), "DIMMEF VRM", 
				showCandF((bcsensorEntity.getDimEFTemp())), 
				"N/A", "" + showCandF(bcsensorEntity.getDIMXXVRMHighTemp()));
		addRaw(toIcon(bcsensorEntity.checkDIMMXXTemp(bcsensorEntity.getDimGHTemp())), "DIMMGH VRM", 
				showCandF((bcsensorEntity.getDimGHTemp())), 
				"N/A", "" + showCandF(bcsensorEntity.getDIMXXVRMHighTemp()));
		// This row formats both reading and limit with the entity's showCandF; most other rows use
		// the inherited showCandF for at least the limit.
		addRaw(toIcon(bcsensorEntity.checkPCHTemp()), "PCH",bcsensorEntity.showCandF(bcsensorEntity.getPchTemp()), 
				"N/A", "" + bcsensorEntity.showCandF(bcsensorEntity.getControllerHighTempLimit()));
		// Unlike most rows, IB Temp and LSI Temp below each have a dedicated check method and a
		// dedicated limit getter.
		addRaw(toIcon(bcsensorEntity.checkIBTemp()), "IB Temp",showCandF(bcsensorEntity.getIbTemp()), 
				"N/A", "" + showCandF(bcsensorEntity.getIBControllerHighLimit()));
		addRaw(toIcon(bcsensorEntity.checkLSITemp()), "LSI Temp",showCandF(bcsensorEntity.getLsiTemp()), 
				"N/A", "" + showCandF(bcsensorEntity.getLSITempLimit()));


		// Every DIMM row shows the same hard-coded limit, the byte 85 passed through showCandF,
		// and never a value read from the entity; the icon comes from checkDIMMTemp given that
		// slot's reading, so the shown limit and the checker's bound are set in different places.
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmA1Temp())), "DIMM_A1", 
				showCandF(bcsensorEntity.getDimmA1Temp()), "N/A", "" + showCandF((byte)85));
		// Rows go in slot order A1, A2, B1, B2 and so on through H2, sixteen in all; a new slot
		// must be inserted at the matching place to keep that order.
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmA2Temp())), "DIMM_A2", 
				showCandF(bcsensorEntity.getDimmA2Temp()), "N/A", "" + showCandF((byte)85));
		
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmB1Temp())), "DIMM_B1", 
				showCandF(bcsensorEntity.getDimmB1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmB2Temp())), "DIMM_B2", 
				showCandF(bcsensorEntity.getDimmB2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmC1Temp())), "DIMM_C1", 
				showCandF(bcsensorEntity.getDimmC1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmC2Temp())), "DIMM_C2", 
				showCandF(bcsensorEntity.getDimmC2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmD1Temp())), "DIMM_D1", 
				showCandF(bcsensorEntity.getDimmD1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmD2Temp())), "DIMM_D2", 
				showCandF(bcsensorEntity.getDimmD2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmE1Temp())), "DIMM_E1", 
				showCandF(bcsensorEntity.getDimmE1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmE2Temp())), "DIMM_E2", 
				showCandF(bcsensorEntity.getDimmE2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmF1Temp())), "DIMM_F1", 
				showCandF(bcsensorEntity.getDimmF1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmF2Temp())), "DIMM_F2", 
				showCandF(bcsensorEntity.getDimmF2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmG1Temp())), "DIMM_G1", 
				showCandF(bcsensorEntity.getDimmG1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmG2Temp())), "DIMM_G2", 
				showCandF(bcsensorEntity.getDimmG2Temp()), "N/A", "" + showCandF((byte)85));
		
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmH1Temp())), "DIMM_H1", 
				showCandF(bcsensorEntity.getDimmH1Temp()), "N/A", "" + showCandF((byte)85));
		addRaw(toIcon(bcsensorEntity.checkDIMMTemp(bcsensorEntity.getDimmH2Temp())), "DIMM_H2", 
				showCandF(bcsensorEntity.getDimmH2Temp()), "N/A", "" + showCandF((byte)85));
		
		
		//HDD
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd0Temp())), "HDD0 Temp",showCandF(bcsensorEntity.getHdd0Temp()), 
				"N/A", "" + showCandF( bcsensorEntity.getHDDTempLimit()));
		// Like HDD0 above, each of the six HDD rows asks checkHDDTemp about its own drive's
		// reading and shows the one shared getHDDTempLimit as its bound.
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd1Temp())), "HDD1 Temp",showCandF(bcsensorEntity.getHdd1Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getHDDTempLimit()));
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd2Temp())), "HDD2 Temp",showCandF(bcsensorEntity.getHdd2Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getHDDTempLimit()));
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd3Temp())), "HDD3 Temp",showCandF(bcsensorEntity.getHdd3Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getHDDTempLimit()));
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd4Temp())), "HDD4 Temp",showCandF(bcsensorEntity.getHdd4Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getHDDTempLimit()));
		addRaw(toIcon(bcsensorEntity.checkHDDTemp(bcsensorEntity.getHdd5Temp())), "HDD5 Temp",showCandF(bcsensorEntity.getHdd5Temp()), 
				"N/A", "" + showCandF(bcsensorEntity.getHDDTempLimit()));

		//Voltage
		if(bcsensorEntity.getRemoteCPU1Temp() == 7){
			// When the CPU1 temperature reading equals 7, Vccp0 and the AB and CD DIMM voltages
			// are set to zero on the entity; this must stay before the voltage rows so their
			// getters read the zeroed fields, and the change remains on the caller's object
			// afterwards.
			bcsensorEntity.setVccp0((byte) 0);
			bcsensorEntity.setvDIMMABVoltage((byte)0);
			bcsensorEntity.setvDIMMCDVoltage((byte)0);
		}
		// The same rule for CPU2 zeroes Vccp1, the CPU2 core voltage and the EF and GH DIMM
		// voltages; each check runs on its own, so a reading of 7 on both CPUs zeroes all seven
		// fields.
		if(bcsensorEntity.getRemoteCPU2Temp() == 7){
			bcsensorEntity.setVccp1((byte) 0);
			bcsensorEntity.setCpu2CoreVoltage((byte) 0);
			bcsensorEntity.setvDIMMEFVoltage((byte)0);
			bcsensorEntity.setvDIMMGHVoltage((byte)0);
		}

		// Voltage rows pass each Formula getter's value and its low and high limits through
		// d2StrV; both VCPU rows share the Vccp limits.
		addRaw(toIcon(bcsensorEntity.checkCpu1CoreVoltage()), "VCPU1", d2StrV(bcsensorEntity.getCpu1CoreVoltageFormula()),
				d2StrV(bcsensorEntity.getVccpLowLimit()), d2StrV(bcsensorEntity.getVccpHighLimit()));		
		addRaw(toIcon(bcsensorEntity.checkCpu2CoreVoltage()), "VCPU2", d2StrV(bcsensorEntity.getCpu2CoreVoltageFormula()),
				d2StrV(bcsensorEntity.getVccpLowLimit()), d2StrV(bcsensorEntity.getVccpHighLimit()));
		
		// All four VDIMM rows share the VDIMM low and high limits, so the bound shown is the same
		// for every channel pair.
		addRaw(toIcon(bcsensorEntity.checkVDIMMABVoltage()), "VDIMMAB",
				d2StrV(bcsensorEntity.getVDIMMABVoltageFormula()),
				d2StrV(bcsensorEntity.getVDIMMLowLimit()), d2StrV(bcsensorEntity.getVDIMMHighLimit()));
		addRaw(toIcon(bcsensorEntity.checkVDIMMCDVoltage()), "VDIMMCD",
				d2StrV(bcsensorEntity.getVDIMMCDVoltageFormula()),
				d2StrV(bcsensorEntity.getVDIMMLowLimit()), d2StrV(bcsensorEntity.getVDIMMHighLimit()));
		addRaw(toIcon(bcsensorEntity.checkVDIMMEFVoltage()), "VDIMMEF",
				d2StrV(bcsensorEntity.getVDIMMEFVoltageFormula()),
				d2StrV(bcsensorEntity.getVDIMMLowLimit()), d2StrV(bcsensorEntity.getVDIMMHighLimit()));
		addRaw(toIcon(bcsensorEntity.checkVDIMMGHVoltage()), "VDIMMGH",
				d2StrV(bcsensorEntity.getVDIMMGHVoltageFormula()),
				d2StrV(bcsensorEntity.getVDIMMLowLimit()), d2StrV(bcsensorEntity.getVDIMMHighLimit()));		

		addRaw(toIcon(bcsensorEntity.checkp1v05()), "1.05V PCH", d2StrV(bcsensorEntity.getP1V05Formula()),
				d2StrV(bcsensorEntity.getP1V05LowLimit()), d2StrV(bcsensorEntity.getP1V05HighLimit()));
		addRaw(toIcon(bcsensorEntity.checkp1v5()), "1.5V PCH", d2StrV(bcsensorEntity.getP1V5Formula()),
				d2StrV(bcsensorEntity.getP1V5LowLimit()), d2StrV(bcsensorEntity.getP1V5HighLimit()));
		addRaw(toIcon(bcsensorEntity.checkp1v2()), "1.2V BMC", d2StrV(bcsensorEntity.getP1V2Formula()),
				d2StrV(bcsensorEntity.getP1V2LowLimit()), d2StrV(bcsensorEntity.getP1V2HighLimit()));		
		// 3.3VCC and 3.3VSB share the P3V3 limits, and 5VCC and 5VSB below share the V5 limits.
		addRaw(toIcon(bcsensorEntity.checkV3p3()), "3.3VCC", d2StrV(bcsensorEntity.getV3p3Formula()),
				d2StrV(bcsensorEntity.getP3V3LowLimit()), d2StrV(bcsensorEntity.getP3V3HighLimit()));		
		addRaw(toIcon(bcsensorEntity.checkV3p3sb()), "3.3VSB", d2StrV(bcsensorEntity.getV3p3sbFormula()),
				d2StrV(bcsensorEntity.getP3V3LowLimit()), d2StrV(bcsensorEntity.getP3V3HighLimit()));		
		addRaw(toIcon(bcsensorEntity.checkV5()), "5VCC", d2StrV(bcsensorEntity.getV5Formula()),
				d2StrV(bcsensorEntity.getV5LowLimit()), d2StrV(bcsensorEntity.getV5HighLimit()));
		addRaw(toIcon(bcsensorEntity.checkV5sb()), "5VSB", d2StrV(bcsensorEntity.getV5sbFormula()),
				d2StrV(bcsensorEntity.getV5LowLimit()), d2StrV(bcsensorEntity.getV5HighLimit()));		
		addRaw(toIcon(bcsensorEntity.checkV12()), "12V", d2StrV(bcsensorEntity.getV12Formula()),
				d2StrV(bcsensorEntity.getV12LowLimit()), d2StrV(bcsensorEntity.getV12HighLimit()));

		// VBAT uses its own battery limits; the power row after it shows its reading through
		// Integer.toString and is the only row with a fixed low limit of "0".
		addRaw(toIcon(bcsensorEntity.checkBatteryVoltage()), "VBAT", d2StrV(bcsensorEntity.getBatteryVoltageFormula()),
				d2StrV(bcsensorEntity.getBatteryVoltageLowLimit()), d2StrV(bcsensorEntity.getBatteryVoltageHighLimit()));

		//power
		addRaw(toIcon(bcsensorEntity.checkPower()), "Power Consumption",Integer.toString(bcsensorEntity.getPwr()),
				"0",""+bcsensorEntity.getPowerHighLimit());

		// Watchdog always gets STATUS_NONE as its icon without any check, shows the entity's
		// status string as returned, and has no limits.
		addRaw(toIcon(STATUS_NONE), "Watchdog",
				bcsensorEntity.getWatchDogStatus(),
				"N/A", "N/A");

	}
}
