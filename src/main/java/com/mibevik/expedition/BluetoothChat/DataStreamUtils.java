/*
 * Holds one static text check: whether a string, once trimmed, is a plain signed decimal number.
 */
package com.mibevik.expedition.BluetoothChat;

/**
 * 数据流工具
 */
public class DataStreamUtils {

	/** True for a plain decimal number such as "12", "-3.5" or " 0.25 "; false for null or any other text. */
	public static boolean isNumeric(String str) {
		return str != null && str.trim().matches("-?[0-9]+(\\.[0-9]+)?");
	}
}
