/*
 * Static helpers the screens call: network state, e-mail and digit checks, and the display name of
 * a web-service language id.
 */
package com.mibevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvenix.x431frame.R;

import java.util.regex.Pattern;

/**
 * Checks shared by the screens.
 */
public class Common {
	/** Whether the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is up, and that counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the text is an e-mail address: name@domain.tld. */
	public static boolean isEmail(String email) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}

	/** The name of a web-service language id: Chinese for 1002, else English. */
	public static String getLanguageName(Context context, int lanId) {
		return context.getString(lanId == AndroidToLan.LAN_ID_CN ? R.string.chinese : R.string.english);
	}

	/** Whether the text is made of digits only (at least one). */
	public static boolean isNumber(String text) {
		// An empty string fails because + needs at least one digit; a sign or a decimal point also
		// fails.
		return text.matches("[0-9]+");
	}
}
