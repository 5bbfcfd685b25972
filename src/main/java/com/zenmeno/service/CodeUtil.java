/*
 * Thin logging wrapper: each method forwards msg at its own Log level under the fixed tag
 * "DiagTrace", and skips it when isShow is false.
 */
package com.zenmeno.service;

import android.util.Log;

public class CodeUtil {
	/**
	 * Nothing in this class ever changes isShow, so output depends only on this initial value.
	 */
	private static boolean isShow = true;
	private static String tagStr = "DiagTrace";
	public final static int RunningType=0;
	
	public static void i(String msg) {
		if (isShow)
			Log.i(tagStr, msg);
	}
	
	public static void d(String msg) {
		if (isShow)
			Log.d(tagStr, msg);
	}

	public static void e(String msg) {
		if (isShow)
			Log.e(tagStr, msg);
	}
	
	public static void w(String msg) {
		if (isShow)
			Log.w(tagStr, msg);
	}
	
	public static void v(String msg) {
		if (isShow)
			Log.v(tagStr, msg);
	}
}
