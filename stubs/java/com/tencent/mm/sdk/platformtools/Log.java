package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the WeChat SDK's log class (the SDK is not served by Maven Central): only the
 * member the app calls, writing to Android's log.
 */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
