// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi): only the members this program calls.
package com.supermicro.ipmi.trap.usm;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

/**
 * Column names of the SNMPv3 user table and its storage in a properties file, one group of keys
 * per user numbered from 1, in table order:
 *
 * <pre>
 * user.1.name=admin
 * user.1.authProtocol=SHA-1
 * user.1.authPassword=...
 * user.1.privProtocol=AES128
 * user.1.privPassword=...
 * </pre>
 */
public class UserTableUtils {

	/**
	 * File the user table is read from and written to until another one is chosen (in the working
	 * folder).
	 */
	public static final String DEFAULT_FILE_PATH = "snmpv3user.properties";

	/**
	 * Column names of the user table: row number, then the fields of a UserTable in order.
	 */
	public static final String[] FIELD_NAMES = { "No.", "User Name", "Authentication Protocol",
			"Authentication Password", "Privacy Protocol", "Privacy Password" };

	private static final String[] KEYS = { null, "name", "authProtocol", "authPassword", "privProtocol", "privPassword" };

	/**
	 * Reads the user entries stored in the file; empty when there are none.
	 */
	public static List<UserTable> readPropertyFile(String filePath) {
		List<UserTable> users = new ArrayList<>();
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(filePath), StandardCharsets.UTF_8)) {
			p.load(r);
		} catch (IOException e) {
			return users;
		}
		for (int i = 1; p.getProperty("user." + i + ".name") != null; i++) {
			String k = "user." + i + ".";
			users.add(new UserTable(p.getProperty(k + "name"), new AuthProtocol(p.getProperty(k + "authProtocol", "MD5")),
					p.getProperty(k + "authPassword", ""), new PrivProtocol(p.getProperty(k + "privProtocol", "DES")),
					p.getProperty(k + "privPassword", "")));
		}
		return users;
	}

	/**
	 * Writes every row of the model (columns as in FIELD_NAMES) to the file.
	 */
	public static void writePropertyFile(TableModel model, String filePath) {
		try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(Paths.get(filePath), StandardCharsets.UTF_8))) {
			w.println("# SNMPv3 trap users");
			for (int row = 0; row < model.getRowCount(); row++)
				for (int col = 1; col < KEYS.length; col++) {
					Object v = model.getValueAt(row, col);
					String text = (v == null ? "" : v.toString()).replace("\\", "\\\\");
					w.println("user." + (row + 1) + "." + KEYS[col] + "=" + (text.startsWith(" ") ? "\\" : "") + text);
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
