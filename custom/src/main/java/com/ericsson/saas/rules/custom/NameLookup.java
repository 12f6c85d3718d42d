/*
 * Resolves a localized display string by key from the Names resource bundle; a missing bundle or
 * key throws MissingResourceException.
 */
package com.ericsson.saas.rules.custom;

import java.util.Locale;
import java.util.ResourceBundle;

public class NameLookup {
	
	private static final String RB_BASE_NAME="com.ericsson.saas.rules.custom.Names";
	

	public static String lookupValue(String name, Locale locale) {
		final ResourceBundle bundle = ResourceBundle.getBundle(RB_BASE_NAME, locale);
		return bundle.getString(name);
	}

}
