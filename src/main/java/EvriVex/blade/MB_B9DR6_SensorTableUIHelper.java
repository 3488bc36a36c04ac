/*
 * Builds the sensor table for the B9DR6 board by casting the generic entity and appending rows
 * through the inherited addRaw. The order is CPU, PCH and system temperatures first, then
 * voltages, then sixteen per-DIMM temperatures. Each row carries a status icon from toIcon, a
 * label, the formatted reading, and low and high limit text. The CPU-temperature tests must run
 * before the voltage rows, because their setters act on the caller's entity that those rows then
 * read.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.MB_B9DR6_SensorEntity;

import javax.swing.JTable;

/**
 * Inherits table wiring and row helpers from the B7DBE helper and overrides only createTable.
 */
public class MB_B9DR6_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

    /**
     * Passes the table and sorter straight to the parent; no fields of its own.
     */
    public MB_B9DR6_SensorTableUIHelper(JTable mainTable, TableSorter tableSorter) {
        super(mainTable, tableSorter);
    }

    /**
     * The cast throws ClassCastException for any other entity subtype, so the helper must be
     * paired with a B9DR6 entity.
     */
    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        MB_B9DR6_SensorEntity se = (MB_B9DR6_SensorEntity)entity;

        // Both CPU rows format through the helper's showCandF, and each checks against its own
        // per-CPU limit.
        addRaw(toIcon(se.checkRemoteCPU1Temp()), "CPU1 Temp",
            showCandF(se.getRemoteCPU1Temp()), "N/A", showCandF(se.getCpu1TempLimit())+""
        );

        addRaw(toIcon(se.checkRemoteCPU2Temp()), "CPU2 Temp",
            showCandF(se.getRemoteCPU2Temp()), "N/A", showCandF(se.getCpu2TempLimit())+""
        );

        // The PCH row uses the entity's own showCandF and a static high limit; "N/A" fills the
        // low-limit slot as in every temperature row.
        addRaw(toIcon(se.checkPCHTemp()), "PCH Temp",
            se.showCandF(se.getPchTemp()), "N/A", se.showCandF(se.getStaticPCHTempHighLimit())+""
        );

        // System and Peripheral share getStaticSystemTempHighLimit but use separate checks and
        // readings.
        addRaw(toIcon(se.checkSystemTemp()), "System Temp",
            showCandF(se.getSystemTemp())+"", "N/A", showCandF(se.getStaticSystemTempHighLimit())+""
        );

        addRaw(toIcon(se.checkSystemTemp2()), "Peripheral",
            showCandF(se.getSystem2Temp())+"", "N/A", showCandF(se.getStaticSystemTempHighLimit())+""
        );

		// This block runs after the temperature rows, which therefore show the unaltered reading.
		// It runs before the voltage rows, which therefore read whatever the setters leave.
		// Example: a CPU1 reading of 0x81 sends 0x00 to the CPU1 core and DIMM AB/CD voltage
		// setters before CPU1 Vcore is added.
		if(se.getRemoteCPU1Temp() == (byte)0x81){
			se.setCpu1CoreVoltage((byte)0x00);
    		se.setVDIMMABVoltage((byte)0x00);
    		se.setVDIMMCDVoltage((byte)0x00);
		}

		// The CPU2 test is independent of the CPU1 test and touches only the CPU2 core and DIMM
		// EF/GH setters, so one CPU's rows can change while the other's stay as read.
		if(se.getRemoteCPU2Temp() == (byte)0x81){
			se.setCpu2CoreVoltage((byte)0x00);
    		se.setVDIMMEFVoltage((byte)0x00);
    		se.setVDIMMGHVoltage((byte)0x00);
		}

        // Each CPU core row has its own low and high limit getters, while the four DIMM voltage
        // rows below share one DIMM limit pair.
        addRaw(toIcon(se.checkCpu1CoreVoltage()), "CPU1 Vcore",
            d2StrV(se.getCpu1CoreVoltageFormula()), d2StrV(se.getCpu1CoreVoltageLowLimit()), d2StrV(se.getCpu1CoreVoltageHighLimit())
        );
        addRaw(toIcon(se.checkCpu2CoreVoltage()), "CPU2 Vcore",
            d2StrV(se.getCpu2CoreVoltageFormula()), d2StrV(se.getCpu2CoreVoltageLowLimit()), d2StrV(se.getCpu2CoreVoltageHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMABVoltage()), "DIMM AB voltage",
            d2StrV(se.getVDIMMABVoltageFormula()), d2StrV(se.getDIMMVoltageLowLimit()), d2StrV(se.getDIMMVoltageHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMCDVoltage()), "DIMM CD voltage",
            d2StrV(se.getVDIMMCDVoltageFormula()), d2StrV(se.getDIMMVoltageLowLimit()), d2StrV(se.getDIMMVoltageHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMEFVoltage()), "DIMM EF voltage",
            d2StrV(se.getVDIMMEFVoltageFormula()), d2StrV(se.getDIMMVoltageLowLimit()), d2StrV(se.getDIMMVoltageHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMGHVoltage()), "DIMM GH voltage",
            d2StrV(se.getVDIMMGHVoltageFormula()), d2StrV(se.getDIMMVoltageLowLimit()), d2StrV(se.getDIMMVoltageHighLimit())
        );
        // Each remaining rail row follows the same pattern: the check method picks the icon, and
        // d2StrV formats the reading and both limits.
        addRaw(toIcon(se.checkV1p1()), "1.1V",
            d2StrV(se.getV1p1Formula()), d2StrV(se.getV1p1LowLimit()), d2StrV(se.getV1p1HighLimit())
        );
        addRaw(toIcon(se.checkCPUVTT()), "CPU VTT",
            d2StrV(se.getV1p2Formula()), d2StrV(se.getCPUVTTLowLimit()), d2StrV(se.getCPUVTTHighLimit())
        );
        addRaw(toIcon(se.checkV1p5()), "1.5V",
            d2StrV(se.getV1p5Formula()), d2StrV(se.getV1p5LowLimit()), d2StrV(se.getV1p5HighLimit())
        );
        // The 3.3V, 3.3VSB, 5V and 5VSB rows each read their own limit getters rather than sharing
        // a pair.
        addRaw(toIcon(se.checkV3p3()), "3.3V",
            d2StrV(se.getV3p3Formula()), d2StrV(se.getV3p3LowLimit()), d2StrV(se.getV3p3HighLimit())
        );
        addRaw(toIcon(se.checkV3p3sb()), "3.3VSB",
            d2StrV(se.getV3p3sbFormula()), d2StrV(se.getV3p3sbLowLimit()), d2StrV(se.getV3p3sbHighLimit())
        );
        addRaw(toIcon(se.checkV5()), "5V",
            d2StrV(se.getV5Formula()), d2StrV(se.getV5LowLimit()), d2StrV(se.getV5HighLimit())
        );
        addRaw(toIcon(se.checkV5sb()), "5VSB",
            d2StrV(se.getV5sbFormula()), d2StrV(se.getV5sbLowLimit()), d2StrV(se.getV5sbHighLimit())
        );
        addRaw(toIcon(se.checkV12()), "12V",
            d2StrV(se.getV12Formula()), d2StrV(se.getV12LowLimit()), d2StrV(se.getV12HighLimit())
        );
        // The battery row is the last voltage row, so the DIMM temperatures come after all
        // voltages in this table.
        addRaw(toIcon(se.checkBatteryVoltage()), "VBAT",
            d2StrV(se.getBatteryVoltageFormula()), d2StrV(se.getBatteryVoltageLowLimit()), d2StrV(se.getBatteryVoltageHighLimit())
        );

        // The sixteen DIMM rows show their reading through showCandFForDIMM but format the fixed
        // 85 limit through plain showCandF. Each reading also goes into the shared checkDIMMTemp,
        // so icon and value agree.
        addRaw(toIcon(se.checkDIMMTemp(se.getDimmA1Temp())), "DIMM A1 Temp",
               showCandFForDIMM(se.getDimmA1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmA2Temp())), "DIMM A2 Temp",
               showCandFForDIMM(se.getDimmA2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmB1Temp())), "DIMM B1 Temp",
               showCandFForDIMM(se.getDimmB1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmB2Temp())), "DIMM B2 Temp",
               showCandFForDIMM(se.getDimmB2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmC1Temp())), "DIMM C1 Temp",
               showCandFForDIMM(se.getDimmC1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmC2Temp())), "DIMM C2 Temp",
               showCandFForDIMM(se.getDimmC2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmD1Temp())), "DIMM D1 Temp",
               showCandFForDIMM(se.getDimmD1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmD2Temp())), "DIMM D2 Temp",
               showCandFForDIMM(se.getDimmD2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmE1Temp())), "DIMM E1 Temp",
               showCandFForDIMM(se.getDimmE1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmE2Temp())), "DIMM E2 Temp",
               showCandFForDIMM(se.getDimmE2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmF1Temp())), "DIMM F1 Temp",
               showCandFForDIMM(se.getDimmF1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmF2Temp())), "DIMM F2 Temp",
               showCandFForDIMM(se.getDimmF2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmG1Temp())), "DIMM G1 Temp",
               showCandFForDIMM(se.getDimmG1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmG2Temp())), "DIMM G2 Temp",
               showCandFForDIMM(se.getDimmG2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmH1Temp())), "DIMM H1 Temp",
               showCandFForDIMM(se.getDimmH1Temp()) + "", "N/A",
               showCandF((byte) 85) + "");

        // The final row; nothing after it. This method adds no power or watchdog row.
        addRaw(toIcon(se.checkDIMMTemp(se.getDimmH2Temp())), "DIMM H2 Temp",
               showCandFForDIMM(se.getDimmH2Temp()) + "", "N/A",
               showCandF((byte) 85) + "");
    }

}
