/*
 * Shows a text as an Android toast: showToast and showShortToast both use the short duration, and
 * showLongToast uses the long one.
 */
package com.mibevik.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of a text.
 */
public class ToastTools {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
