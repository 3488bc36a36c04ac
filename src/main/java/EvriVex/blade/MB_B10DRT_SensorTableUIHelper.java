/*
 * Builds the sensor table for one board type by casting the generic entity to its B10DRT type and
 * appending one row per sensor through the inherited addRaw. Rows go in a fixed order:
 * temperatures first, then voltages, then power and watchdog. Each row pairs a status icon from
 * toIcon with a label, the formatted reading, and low and high limit text. The one required call
 * order is that the CPU-temperature tests and their setter calls run before the voltage rows read
 * the entity, because those setters act on the same object the caller passed in.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.supermicro.ipmi.blade.AbstractMBSensorEntity;
import com.supermicro.ipmi.blade.MB_B10DRT_SensorEntity;

import javax.swing.JTable;

/**
 * Reuses the B7DBE helper's table wiring and row-building helpers and overrides only createTable.
 */
public class MB_B10DRT_SensorTableUIHelper extends MB_B7DBE_SensorTableUIHelper {

    /**
     * Hands the table and sorter to the parent unchanged; this subclass keeps no state of its own.
     */
    public MB_B10DRT_SensorTableUIHelper(JTable mainTable, TableSorter tableSorter) {
        super(mainTable, tableSorter);
    }


    /**
     * The cast throws ClassCastException if any other AbstractMBSensorEntity subtype is passed, so
     * callers must pick this helper to match the entity.
     */
    @Override
    public void createTable(AbstractMBSensorEntity entity) {
        MB_B10DRT_SensorEntity se = (MB_B10DRT_SensorEntity)entity;

        // Temperature rows put "N/A" in the low-limit slot and supply only a high limit. The +""
        // turns the formatted limit into text. These two CPU rows format the reading through the
        // entity's own showCandF, while most later rows use the helper's.
        addRaw(toIcon(se.checkRemoteCPU1Temp()), "CPU1 Temp",
            se.showCandF(se.getRemoteCPU1Temp()), "N/A", showCandF(se.getCpu1TempLimit())+""
        );

        addRaw(toIcon(se.checkRemoteCPU2Temp()), "CPU2 Temp",
            se.showCandF(se.getRemoteCPU2Temp()), "N/A", showCandF(se.getCpu2TempLimit())+""
        );


        // System and Peripheral each have their own check and reading but share
        // getSystemHighTempLimit as the limit text.
        addRaw(toIcon(se.checkSystemTemp()), "System Temp",
            showCandF(se.getSystemTemp())+"", "N/A", showCandF(se.getSystemHighTempLimit())+""
        );

        addRaw(toIcon(se.checkSystemTemp2()), "Peripheral",
            showCandF(se.getSystem2Temp())+"", "N/A", showCandF(se.getSystemHighTempLimit())+""
        );

        // Both CPU VRM rows share one high limit. The four DIMM-pair rows below likewise share
        // getDIMXXVRMHighTemp, and each passes its own reading into checkDIMMXXTemp, so the icon
        // is computed from the same value that is displayed.
        addRaw(toIcon(se.checkCPU1VRMTemp()), "CPU1 VRM",
            showCandF(se.getCpu1vrmT()), "N/A", showCandF(se.getCPUVRMTempHighLimit())+""
        );
        addRaw(toIcon(se.checkCPU2VRMTemp()), "CPU2 VRM",
            showCandF(se.getCpu2vrmT()), "N/A", showCandF(se.getCPUVRMTempHighLimit())+""
        );
        addRaw(toIcon(se.checkDIMMXXTemp(se.getDimABTemp())), "DIMMAB VRM",
            showCandF(se.getDimABTemp()), "N/A", showCandF(se.getDIMXXVRMHighTemp())+""
        );
        addRaw(toIcon(se.checkDIMMXXTemp(se.getDimCDTemp())), "DIMMCD VRM",
            showCandF(se.getDimCDTemp()), "N/A", showCandF(se.getDIMXXVRMHighTemp())+""
        );
        addRaw(toIcon(se.checkDIMMXXTemp(se.getDimEFTemp())), "DIMMEF VRM",
            showCandF(se.getDimEFTemp()), "N/A", showCandF(se.getDIMXXVRMHighTemp())+""
        );
        addRaw(toIcon(se.checkDIMMXXTemp(se.getDimGHTemp())), "DIMMGH VRM",
            showCandF(se.getDimGHTemp()), "N/A", showCandF(se.getDIMXXVRMHighTemp())+""
        );
        addRaw(toIcon(se.checkPCHTemp()), "PCH",
            se.showCandF(se.getPchTemp()), "N/A", se.showCandF(se.getControllerHighTempLimit())+""
        );

        // The label comes from the entity rather than a literal, so this row's name is whatever
        // getIBtempName returns.
        addRaw(toIcon(se.checkIBTemp()), se.getIBtempName(),
            showCandF(se.getIbTemp()), "N/A", showCandF(se.getIBControllerHighLimit())+""
        );
        // The eight per-DIMM rows feed each slot's reading to one shared checkDIMMTemp. Their high
        // limit is a fixed 85 formatted by showCandF rather than a value read from the entity.
        addRaw(toIcon(se.checkDIMMTemp(se.getDimmA1Temp())), "DIMM_A1",
               showCandF(se.getDimmA1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmB1Temp())), "DIMM_B1",
               showCandF(se.getDimmB1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmC1Temp())), "DIMM_C1",
               showCandF(se.getDimmC1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmD1Temp())), "DIMM_D1",
               showCandF(se.getDimmD1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmE1Temp())), "DIMM_E1",
               showCandF(se.getDimmE1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmF1Temp())), "DIMM_F1",
               showCandF(se.getDimmF1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmG1Temp())), "DIMM_G1",
               showCandF(se.getDimmG1Temp()), "N/A",
               showCandF((byte) 85) + "");

        addRaw(toIcon(se.checkDIMMTemp(se.getDimmH1Temp())), "DIMM_H1",
               showCandF(se.getDimmH1Temp()), "N/A",
               showCandF((byte) 85) + "");


        // This block sits after the temperature rows, so those rows show the unaltered CPU1
        // reading. It sits before every voltage row, so anything the setters change is what those
        // rows read. Example: when getRemoteCPU1Temp returns 0x07, setVccp0, setvDIMMABVoltage and
        // setvDIMMCDVoltage each receive 0x00 on the caller's entity before VCPU1 is added.
        if(se.getRemoteCPU1Temp() == (byte)0x07){
        	se.setVccp0((byte)0x00);
        	se.setvDIMMABVoltage((byte)0x00);
        	se.setvDIMMCDVoltage((byte)0x00);
        }

        // The same rule applies to CPU2 with its own four setters. The two tests are independent,
        // so both, either or neither may fire in one call.
        if(se.getRemoteCPU2Temp() == (byte)0x07){
        	se.setVccp1((byte)0x00);
        	se.setCpu2CoreVoltage((byte)0x00);
        	se.setvDIMMEFVoltage((byte)0x00);
        	se.setvDIMMGHVoltage((byte)0x00);
        }

        // Voltage rows fill all three text columns with d2StrV: the formula reading, then the low
        // limit, then the high limit. Several rows reuse one limit pair: VCPU1 and VCPU2, the four
        // VDIMM rows, 3.3VCC and 3.3VSB, and 5VCC and 5VSB.
        addRaw(toIcon(se.checkCpu1CoreVoltage()), "VCPU1",
            d2StrV(se.getCpu1CoreVoltageFormula()), d2StrV(se.getVccpLowLimit()), d2StrV(se.getVccpHighLimit())
        );
        addRaw(toIcon(se.checkCpu2CoreVoltage()), "VCPU2",
            d2StrV(se.getCpu2CoreVoltageFormula()), d2StrV(se.getVccpLowLimit()), d2StrV(se.getVccpHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMABVoltage()), "VDIMMAB",
            d2StrV(se.getVDIMMABVoltageFormula()), d2StrV(se.getVDIMMLowLimit()), d2StrV(se.getVDIMMHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMCDVoltage()), "VDIMMCD",
            d2StrV(se.getVDIMMCDVoltageFormula()), d2StrV(se.getVDIMMLowLimit()), d2StrV(se.getVDIMMHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMEFVoltage()), "VDIMMEF",
            d2StrV(se.getVDIMMEFVoltageFormula()), d2StrV(se.getVDIMMLowLimit()), d2StrV(se.getVDIMMHighLimit())
        );
        addRaw(toIcon(se.checkVDIMMGHVoltage()), "VDIMMGH",
            d2StrV(se.getVDIMMGHVoltageFormula()), d2StrV(se.getVDIMMLowLimit()), d2StrV(se.getVDIMMHighLimit())
        );

        addRaw(toIcon(se.checkp1v05()), "1.05V PCH",
            d2StrV(se.getP1V05Formula()), d2StrV(se.getP1V05LowLimit()), d2StrV(se.getP1V05HighLimit())
        );
        addRaw(toIcon(se.checkp1v5()), "1.5V PCH",
            d2StrV(se.getP1V5Formula()), d2StrV(se.getP1V5LowLimit()), d2StrV(se.getP1V5HighLimit())
        );
        addRaw(toIcon(se.checkp1v2()), "1.2V BMC",
            d2StrV(se.getP1V2Formula()), d2StrV(se.getP1V2LowLimit()), d2StrV(se.getP1V2HighLimit())
        );
        addRaw(toIcon(se.checkV3p3()), "3.3VCC",
            d2StrV(se.getV3p3Formula()), d2StrV(se.getP3V3LowLimit()), d2StrV(se.getP3V3HighLimit())
        );
        addRaw(toIcon(se.checkV3p3sb()), "3.3VSB",
            d2StrV(se.getV3p3sbFormula()), d2StrV(se.getP3V3LowLimit()), d2StrV(se.getP3V3HighLimit())
        );
        addRaw(toIcon(se.checkV5()), "5VCC",
            d2StrV(se.getV5Formula()), d2StrV(se.getV5LowLimit()), d2StrV(se.getV5HighLimit())
        );
        addRaw(toIcon(se.checkV5sb()), "5VSB",
            d2StrV(se.getV5sbFormula()), d2StrV(se.getV5LowLimit()), d2StrV(se.getV5HighLimit())
        );
        addRaw(toIcon(se.checkV12()), "12V",
            d2StrV(se.getV12Formula()), d2StrV(se.getV12LowLimit()), d2StrV(se.getV12HighLimit())
        );
        addRaw(toIcon(se.checkBatteryVoltage()), "VBAT",
            d2StrV(se.getBatteryVoltageFormula()), d2StrV(se.getBatteryVoltageLowLimit()), d2StrV(se.getBatteryVoltageHighLimit())
        );
        // Power shows the integer reading as decimal text, a literal "0" as its low limit, and the
        // high limit concatenated into a string.
        addRaw(toIcon(se.checkPower()), "Power Consumption",
        	Integer.toString(se.getPwr()), "0", se.getPowerHighLimit()+""
        );
        // The watchdog row has no check. Its icon comes from STATUS_NONE, the status string is
        // shown as the reading, and both limit columns read "N/A".
        addRaw(toIcon(STATUS_NONE), "Watchdog",
        	se.getWatchDogStatus(), "N/A", "N/A"
        );
    }

}
