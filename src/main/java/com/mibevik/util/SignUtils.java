/*
 * Builds the request signature of the action API from a parameter map and the user's token.
 */
package com.mibevik.util;

import com.mibevik.md5.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the "?action=" API's requests.
 */
public class SignUtils {
	/**
	 * MD5 of the parameter values in the order of their names, followed by the key (the user's
	 * token). Parameters without a value are left out, as they are not sent.
	 */
	public static String getSign(String key, Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		// The TreeMap sorts by name, so the sign does not depend on the caller's map order; e.g.
		// {b="2", a="1"} with key "k" hashes "12k".
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if (param.getValue() != null) {
				text.append(param.getValue());
			}
		}
		return MD5.getMD5Str(text.append(key).toString());
	}
}
