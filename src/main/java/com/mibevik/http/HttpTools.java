/*
 * Builds and parses request URLs: getAction reads the action name back, and getAllUrl appends the
 * fixed query fields.
 */
package com.mibevik.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URLs of the "?action=" API.
 */
public class HttpTools {
	/** The text after "?action=" in the URL. */
	public static String getAction(String Url) {
		// Skipping 8 characters passes over "?action=", so ".../api?action=login" gives "login";
		// the text after the first "?" must begin with action=.
		int index = Url.indexOf("?");
		return Url.substring(index + 8);
	}

	/**
	 * The URL (which already holds "?action=...") with app_id, user_id, ver and sign appended:
	 * the app id and version that the callers sign.
	 */
	public static StringBuilder getAllUrl(String Url, String user_id, String sign) {
		StringBuilder sb = new StringBuilder(Url);
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", "YOUR_APP_ID");
		map.put("user_id", user_id);
		map.put("ver", "1.0");
		map.put("sign", sign);
		// The fields come out in HashMap iteration order, not the order of the puts, and values
		// are appended without URL encoding.
		List<String> list = new ArrayList<String>(map.keySet());
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			sb.append("&").append(key).append("=").append(map.get(key));
		}
		return sb;
	}
}
