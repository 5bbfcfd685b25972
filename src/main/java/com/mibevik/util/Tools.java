package com.mibevik.util;

/**
 * Helpers shared by the screens.
 */
public class Tools {
	/** A list joined with "、" as it is shown: the separator after the last item is cut. */
	public static String getFormatResult(String result) {
		if (result != null && result.endsWith("、")) {
			return result.substring(0, result.length() - 1);
		}
		return result;
	}
}
