/*
 * Maps language codes between three systems: the device locale, the web service's numeric ids and
 * the diagnosis library's position ids. getLanguage reads the locale, languages finds a code's
 * position in LANGUAGES, getLanId picks Chinese or English, and toLan builds the upper-case key
 * that downloads are stored under.
 */
package com.mibevik.util;

import android.content.Context;

import java.util.Locale;

/**
 * Turns the app's language into the codes the servers and the diagnosis library use.
 */
public class AndroidToLan {
	/** Web-service language id for Chinese. */
	public static final int LAN_ID_CN = 1002;
	/** Web-service language id for English, also the default. */
	public static final int LAN_ID_EN = 1001;

	/** The language of the context's configuration, such as "zh" or "en". */
	public static String getLanguage(Context context) {
		// A null context falls back to the JVM's default locale instead of failing.
		Locale locale = context == null ? Locale.getDefault()
				: context.getResources().getConfiguration().locale;
		return locale.getLanguage();
	}

	/** The diagnosis library's language ids: the places of the languages in the language settings. */
	private static final String[] LANGUAGES = { "", "ar", "cs", "da", "de", "el", "en", "es", "fa", "fi",
			"fr", "hu", "it", "ja", "ko", "nl", "pl", "pt", "ro", "ru", "sr", "sv", "tr", "zh" };

	/** The diagnosis library's id of a language code such as "EN"; English for one it lacks. */
	public static int languages(String lan) {
		// The search starts at 1, so a match always gives a positive id. The comparison ignores
		// case, so "EN" and "en" both give 6.
		for (int i = 1; i < LANGUAGES.length; i++) {
			if (LANGUAGES[i].equalsIgnoreCase(lan)) {
				return i;
			}
		}
		// 6 is the place of "en" in LANGUAGES, so an unknown or null code gets English.
		return 6;
	}

	/** The web-service language id of a language or country code: 1002 for Chinese, else 1001. */
	public static int getLanId(String lan) {
		if (lan != null && (lan.equalsIgnoreCase("zh") || lan.equalsIgnoreCase("CN"))) {
			return LAN_ID_CN;
		}
		return LAN_ID_EN;
	}

	/**
	 * The language key the database records downloads under: "CN" for Chinese, "HK" for traditional
	 * Chinese (given as "HK"), else the language in capitals, such as "EN".
	 */
	public static String toLan(String lan) {
		// lan must not be null. "zh" becomes "CN"; "hk" becomes "HK" through the upper-casing
		// below.
		if (lan.equalsIgnoreCase("zh")) {
			return "CN";
		}
		// Locale.ENGLISH keeps the upper-casing the same on devices whose own locale maps letters
		// such as i differently.
		return lan.toUpperCase(Locale.ENGLISH);
	}
}
