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
		Locale locale = context == null ? Locale.getDefault()
				: context.getResources().getConfiguration().locale;
		return locale.getLanguage();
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
		if (lan.equalsIgnoreCase("zh")) {
			return "CN";
		}
		return lan.toUpperCase(Locale.ENGLISH);
	}
}
