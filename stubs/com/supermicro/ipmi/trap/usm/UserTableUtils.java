// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.usm;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Column names of the SNMPv3 user table and its storage in a properties file.
 */
public class UserTableUtils {

	/**
	 * File the user table is read from and written to until another one is chosen.
	 */
	public static final String DEFAULT_FILE_PATH = "snmpv3user.properties"; // GAP: trap (the library's own default file name is not known)

	/**
	 * Column names of the user table: row number, then the fields of a UserTable in order.
	 */
	public static final String[] FIELD_NAMES = { "No.", "User Name", "Authentication Protocol",
			"Authentication Password", "Privacy Protocol", "Privacy Password" };

	/**
	 * Reads the user entries stored in the file; empty when there are none.
	 */
	public static List<UserTable> readPropertyFile(String filePath) {
		return new ArrayList<>(); // GAP: trap (user table file format)
	}

	/**
	 * Writes every row of the model (columns as in FIELD_NAMES) to the file.
	 */
	public static void writePropertyFile(TableModel model, String filePath) {
		// GAP: trap (user table file format)
	}
}
