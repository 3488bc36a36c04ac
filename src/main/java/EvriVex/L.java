/*
 * Static string table for the application: a properties bundle named Lang for the current locale,
 * looked up by key, plus message formatting and a scan for the UI languages that have bundle
 * files. All methods share the static resources field, so setLocale changes what every later
 * lookup returns.
 */
package EvriVex;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class L {
	static Locale locale = Locale.US;
	static String propertyStr = "Lang";
	static ResourceBundle resources = PropertyResourceBundle.getBundle(propertyStr, locale);

	/**
	 * If the bundle for the requested locale cannot be loaded, US English is loaded instead, while
	 * locale still holds the requested value.
	 */
	public static void setLocale(Locale l) {
		locale = l;
		try {
			resources = PropertyResourceBundle.getBundle(propertyStr, locale);
		} catch (Exception ex) {
			resources = PropertyResourceBundle.getBundle(propertyStr, Locale.US);
		}
	}

	/**
	 * A missing key returns the key itself, so an untranslated label shows its key instead of
	 * failing.
	 */
	public static String t(String key) {
		String str = "";

		try {
			str = resources.getString(key);
		} catch (Exception e) {
			return key;
		}
		return str;
	}

	/**
	 * Unlike t, a missing key gives an empty string; a found pattern has its placeholders filled,
	 * e.g. pattern "Host {0}" with values {"a"} gives "Host a".
	 */
	public static String f(String key, Object[] values)
	{
		String str = "";
		try
		{
			str = resources.getString(key);
		}catch(Exception e)
		{
			return str;
		}
		
		return MessageFormat.format(str, values);
	}

	/**
	 * A locale counts as supported when /Lang_<language>_<country>.properties is on the classpath.
	 * If at most one is found, the three defaults are added. The result lists whichever of en_US,
	 * zh_TW and zh_CN were found, in that order; other locales are dropped.
	 */
	public static Locale[] findSupportedLanguage() {
		Locale[] locales = Calendar.getAvailableLocales();
		StringBuffer sb = new StringBuffer();
		ArrayList list = new ArrayList();
		for (int i = 0; i < locales.length; i++) {

			sb.append(locales[i].getLanguage() + "_" + locales[i].getCountry() + "\t" + locales[i].getDisplayName() + "\n");
			// The array's Class only anchors the resource lookup; the leading slash makes the path
			// absolute on the classpath.
			InputStream inStream = locales.getClass().getResourceAsStream(
					"/Lang_" + locales[i].getLanguage() + "_" + locales[i].getCountry() + ".properties");

			if (inStream != null) {
				list.add(locales[i]);
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		if (list.size() <= 1) {
			list.add(new Locale("en", "US"));
			list.add(new Locale("zh", "TW"));
			list.add(new Locale("zh", "CN"));

		}
		Locale[] langs = new Locale[3];
		for (int i = 0; i <list.size(); i++) {
			String c1 = ((Locale)list.get(i)).getCountry();
			String l1 = ((Locale)list.get(i)).getLanguage();
			if (c1.equalsIgnoreCase("US") && l1.equalsIgnoreCase("en")) {
		
				langs[0] = ((Locale)list.get(i));
			} else if (c1.equalsIgnoreCase("TW") && l1.equalsIgnoreCase("zh")) {
				langs[1] = ((Locale)list.get(i));
			} else if (c1.equalsIgnoreCase("CN") && l1.equalsIgnoreCase("zh")) {
				langs[2] = ((Locale)list.get(i));
			}
		}
		ArrayList found = new ArrayList();
		for (int i = 0; i < langs.length; i++) {
			if (langs[i] != null) {
				found.add(langs[i]);
			}
		}
		return (Locale[]) found.toArray(new Locale[found.size()]);

	}

	/**
	 * Manual check that prints one lookup, two formatted strings and the supported languages under
	 * Traditional Chinese.
	 */
	public static void main(String[] args) {
		L.setLocale(Locale.TRADITIONAL_CHINESE);
		System.out.println(L.t("OK"));

		Object[] values = { "192.168.10.222" };
		System.out.println(f("temp", values));
		
		System.out.println(f("main.No_Response", values));
		
		System.out.println("Supported Languages:");
		Locale[] l = findSupportedLanguage();
		for (int i = 0; i < l.length; i++) {
			System.out.println(l[i].getDisplayName());
		}
	}
}
