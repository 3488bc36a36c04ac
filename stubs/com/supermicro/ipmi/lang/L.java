// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.lang): only the members this program calls.
package com.supermicro.ipmi.lang;

import java.util.Locale;

/**
 * Holds the language of the library's own texts.
 */
public class L {

	private static Locale locale = Locale.getDefault();

	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}
}
