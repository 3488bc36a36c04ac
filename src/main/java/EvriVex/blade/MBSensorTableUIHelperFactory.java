/*
 * Maps a one-byte chassis type code to the sensor-table UI helper subclass made for it, and checks
 * whether an existing helper is already exactly that subclass. Both methods switch over the same
 * codes 0 to 37 and group several codes onto one helper class, so their case lists must stay in
 * step. A code moved in one switch but not the other makes the check reject helpers the factory
 * itself produced. Codes outside the listed cases fall back to the code 0 helper when creating and
 * pass the check with any helper.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import javax.swing.JTable;

public class MBSensorTableUIHelperFactory {

	/**
	 * Method createMBSensorTableUIHelper.
	 * 
	 * @param bletChassisType
	 *            byte
	 * @param sensorTable
	 *            JTable
	 * @param sorter
	 *            TableSorter
	 * @return AbstractMBSensorTableUIHelper
	 */
	public static AbstractMBSensorTableUIHelper createMBSensorTableUIHelper(
			byte bletChassisType, JTable sensorTable, TableSorter sorter) {
		// Every branch assigns a newly built helper, so the result is never null; the table and
		// sorter are passed straight to the chosen constructor.
		AbstractMBSensorTableUIHelper uiHelper = null;
		switch (bletChassisType) {
		// Grouped cases share one helper class: codes 0, 2, 3, 4 and 6 all build the same one, and
		// for example code 24 falls through with 19 and 23 to the same helper as code 19.
		case 0:
		case 2:
		case 3:
		case 4:
		case 6:
			uiHelper = new MB_B7DBE_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 1:
			uiHelper = new MB_BHQME_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 5:
			uiHelper = new MB_BHDME_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 7:
			uiHelper = new MB_B7DCL_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 8:
		case 9:
		case 10:
		case 13:
			uiHelper = new MB_B8DT6E_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 11:
			uiHelper = new MB_BHQIE_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 12:
			uiHelper = new MB_B8DTT_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 14:
			uiHelper = new MB_B8DT6_ACER_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 15:
			uiHelper = new MB_B8DTT_ACER_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 16:
			uiHelper = new MB_BHDGT_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 17:
			uiHelper = new MB_BHQG6_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 18:
			uiHelper = new MB_B8DTG_SensorTableUIHelper(sensorTable, sorter);
		    break;
		case 19:
		case 23:
		case 24:
			uiHelper = new MB_B9DR6_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 20:
			uiHelper = new MB_B9DRT_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 21:
		case 25:
		case 26:
			uiHelper = new MB_B9DRG_SensorTableUIHelper(sensorTable, sorter);
            break;
		case 22:
			uiHelper = new MB_B9DRGX_SensorTableUIHelper(sensorTable, sorter);
            break;
		case 27:
		case 29:
		case 33:
		case 34:
			uiHelper = new MB_B10DRI_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 28:
			uiHelper = new MB_B9QR7_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 30:
		case 31:
		case 32:
			uiHelper = new MB_B10DRT_SensorTableUIHelper(sensorTable, sorter);
			break;
		case 35:
		case 36:
		case 37:
			uiHelper = new MB_B10DRG_SensorTableUIHelper(sensorTable, sorter);
			break;
		// Any unlisted code, including every negative byte value and anything above 37, gets the
		// same helper as code 0.
		default:
			uiHelper = new MB_B7DBE_SensorTableUIHelper(sensorTable, sorter);
			break;
		}
		return uiHelper;
	}

	/**
	 * Returns true when uiHelper's exact runtime class name equals the fully qualified name listed
	 * for the code. A subclass, or a class under any other name, does not match. For listed codes
	 * uiHelper must not be null. A code with no case here returns true without
	 * looking at uiHelper.
	 */
	public static boolean checkUIHelperType(byte bletChassisType,
			AbstractMBSensorTableUIHelper uiHelper) {
		// Starts false, so a listed code returns true only when its name comparison succeeds.
		boolean result = false;
		switch (bletChassisType) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 6:
			// Compares the class name string rather than using instanceof, so renaming or moving a
			// helper class without updating these literals makes this check fail for every helper
			// of that class.
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B7DBE_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 1:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_BHQME_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 5:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_BHDME_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 7:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B7DCL_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 8:
		case 9:
		case 10:
		case 13:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6E_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 11:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_BHQIE_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 12:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTT_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 14:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B8DT6_ACER_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 15:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTT_ACER_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 16:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_BHDGT_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 17:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_BHQG6_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 18:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B8DTG_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 19:
		case 23:
		case 24:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B9DR6_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 20:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B9DRT_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 21:
		case 25:
		case 26:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B9DRG_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 22:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B9DRGX_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 27:
		case 29:
		case 33:
		case 34:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B10DRI_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 28:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B9QR7_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 30:
		case 31:
		case 32:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B10DRT_SensorTableUIHelper")){
				result = true;
			}
			break;
		case 35:
		case 36:
		case 37:
			if(uiHelper.getClass().getName().equals("EvriVex.blade.MB_B10DRG_SensorTableUIHelper")){
				result = true;
			}
			break;
		// This matches the factory only loosely: for code 50 the factory builds the code 0 helper,
		// yet here code 50 passes whatever helper is given, such as one built for code 1.
		default:
			result = true;
			break;
		}
		return result;
	}
}
