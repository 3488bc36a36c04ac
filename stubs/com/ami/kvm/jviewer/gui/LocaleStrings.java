// Stand-in for the string catalogue of a console viewer that is a host program (com.ami.kvm.jviewer.gui): keeps only the language it is given.
package com.ami.kvm.jviewer.gui;

/**
 * Holds the language ID of the console viewer's texts, e.g. "EN" or "TW".
 */
public class LocaleStrings {

	private static String languageID;

	public static void SetLanguageID(String id) {
		languageID = id;
	}
}
