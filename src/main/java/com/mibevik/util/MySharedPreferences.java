/*
 * Gives static access to the single "easydiag" preference file, opened in private mode (0). Every
 * getter and setter goes through getSharedPref, which also stores the file in share, so share is
 * null until the first call. The setters use commit, which writes to disk before it returns, so a
 * value is saved once the call ends.
 */
package com.mibevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preference file that every screen reads and writes.
 */
public class MySharedPreferences {
	public static final String FILE_NAME = "easydiag";
	/** The preferences of the last call, for readers that hold no context. */
	public static SharedPreferences share;

	public static SharedPreferences getSharedPref(Context context) {
		share = context.getSharedPreferences(FILE_NAME, 0);
		return share;
	}

	/** Returns "" when the key is absent. */
	public static String getStringValue(Context context, String key) {
		return getSharedPref(context).getString(key, "");
	}

	public static boolean getBooleanValue(Context context, String key, boolean defValue) {
		return getSharedPref(context).getBoolean(key, defValue);
	}

	/** An absent key reads as 0. */
	public static int getIntValue(Context context, String key) {
		return getSharedPref(context).getInt(key, 0);
	}

	public static void setString(Context context, String key, String value) {
		getSharedPref(context).edit().putString(key, value).commit();
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getSharedPref(context).edit().putBoolean(key, value).commit();
	}

	public static void setInt(Context context, String key, int value) {
		getSharedPref(context).edit().putInt(key, value).commit();
	}
}
