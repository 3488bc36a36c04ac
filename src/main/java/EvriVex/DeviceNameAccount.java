package EvriVex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

/**
 * Saved login accounts, one per device name, plus the group account under
 * EvriVex_2.GROUP_ACCOUNT. They live in account.properties in the settings folder as
 * "<name>.id" and "<name>.password". The password is kept Base64-encoded: that only keeps it
 * from being read at a glance, it is no encryption.
 */
public class DeviceNameAccount
{
	static final String FILE_NAME = "account.properties";

	static final String ID_SUFFIX = ".id";

	static final String PASSWORD_SUFFIX = ".password";

	/**
	 * The stored login ID for the name, or null when none is stored.
	 */
	public static synchronized String getID(String name)
	{
		return load().getProperty(name + ID_SUFFIX);
	}

	/**
	 * The stored password for the name in plain text, or null when none is stored.
	 */
	public static synchronized String getDecryptedPassword(String name)
	{
		String stored = load().getProperty(name + PASSWORD_SUFFIX);
		if (stored == null)
			return null;
		try
		{
			return new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException ex)
		{
			return null;
		}
	}

	/**
	 * Stores the ID and password for the name, replacing what was stored.
	 */
	public static synchronized void save(String name, String id, String password)
	{
		Properties p = load();
		p.setProperty(name + ID_SUFFIX, id == null ? "" : id);
		p.setProperty(name + PASSWORD_SUFFIX, Base64.getEncoder().encodeToString(
				(password == null ? "" : password).getBytes(StandardCharsets.UTF_8)));
		store(p);
	}

	/**
	 * Forgets the account stored for the name.
	 */
	public static synchronized void remove(String name)
	{
		Properties p = load();
		p.remove(name + ID_SUFFIX);
		p.remove(name + PASSWORD_SUFFIX);
		store(p);
	}

	/**
	 * A missing or unreadable file gives an empty set.
	 */
	private static Properties load()
	{
		Properties p = new Properties();
		File file = new File(EvriVex_2.propertyFolder + FILE_NAME);
		if (file.exists())
		{
			try (FileInputStream in = new FileInputStream(file))
			{
				p.load(in);
			}
			catch (IOException ex)
			{
				Logger.writeLog("read " + FILE_NAME + " failed: " + ex);
			}
		}
		return p;
	}

	private static void store(Properties p)
	{
		if (EvriVex_2.propertyFolder.length() > 0)
		{
			File folder = new File(EvriVex_2.propertyFolder);
			if (!folder.exists())
				folder.mkdir();
		}
		try (FileOutputStream out = new FileOutputStream(EvriVex_2.propertyFolder + FILE_NAME))
		{
			p.store(out, "saved accounts");
		}
		catch (IOException ex)
		{
			System.out.println("--- error to write log[" + FILE_NAME + "]! ---");
		}
	}
}
