/*
 * Converts between bytes, hex text, binary text and big-endian numbers, and strips whitespace from
 * strings; every method is static and keeps no state.
 */
package com.mibevik.expedition.BluetoothOrder;

import java.nio.charset.StandardCharsets;

/**
 * 字节与十六进制字符串之间的转换
 */
public class ByteHexHelper {

	/**
	 * "0a1B" gives {0x0a, 0x1b}; "" gives an empty array; text that is not hex of even length
	 * gives null.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit returns -1 for a character that is not a hex digit, and the check
			// below turns that into null.
			int high = Character.digit(hexString.charAt(2 * i), 16);
			int low = Character.digit(hexString.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			bytes[i] = (byte) (high * 16 + low);
		}
		return bytes;
	}

	/** Lower-case hex without separators; null gives "". */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				// Masking after the shift drops the sign bits: the byte 0xA5 is -91, shifts to -6
				// and masks to 0x0a.
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
		}
		return sb.toString();
	}

	/** Text of the library (UTF-8), up to its first 0x00 terminator. */
	public static String byteToWord(byte[] data) {
		if (data == null) {
			return "";
		}
		int end = 0;
		// Without a 0x00 byte the whole array is read as text.
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, 0, end, StandardCharsets.UTF_8);
	}

	/** "a5" gives "10100101": four bits a hex digit, the highest first. */
	public static String hexString2binaryString(String hexString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hexString.length(); i++) {
			String bits = Integer.toBinaryString(Character.digit(hexString.charAt(i), 16));
			// Pads each digit's bits to four: 3 gives "11", which is padded to "0011".
			sb.append("0000".substring(bits.length())).append(bits);
		}
		return sb.toString();
	}

	/** The big-endian value of the hex text: "000a" gives 10. */
	public static int intPackLength(String hexString) {
		return intPackLength(hexStringToBytes(hexString));
	}

	/** The big-endian value of the bytes: {0xff} gives 255. */
	public static int intPackLength(byte[] data) {
		int value = 0;
		for (byte b : data) {
			// Each byte shifts the value left by 8, so only the last four bytes survive; {0x01,
			// 0x00} gives 256.
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	/** Two bytes, big-endian: 300 gives {0x01, 0x2c}. */
	public static byte[] intToTwoHexBytes(int value) {
		// Only the low 16 bits are kept: 70000 (0x11170) gives {0x11, 0x70}.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	/** Four hex digits: 300 gives "012c". */
	public static String packLength(int value) {
		return bytesToHexString(intToTwoHexBytes(value));
	}

	/** {"0x01", "0xA2"} gives {1, 162}. */
	public static int[] toByteArray(String[] hexStrings) {
		int[] values = new int[hexStrings.length];
		for (int i = 0; i < hexStrings.length; i++) {
			// substring(2) drops the first two characters after trimming, without checking that
			// they are "0x".
			values[i] = Integer.parseInt(hexStrings[i].trim().substring(2), 16);
		}
		return values;
	}

	/**
	 * Drops tabs, line breaks and 0x00 characters and the spaces at both ends; the spaces between
	 * words stay, so a description such as "Cylinder 1 misfire" reads as written.
	 */
	public static String replaceBlank(String str) {
		// Line breaks inside the text are removed, not turned into spaces, so words split across
		// two lines are joined together.
		return str == null ? "" : str.replaceAll("[\\t\\r\\n\\x00]", "").trim();
	}

	/** Drops tabs and line breaks; spaces inside stay. */
	public static String replaceBlank1(String str) {
		return str == null ? "" : str.replaceAll("[\\t\\r\\n]", "");
	}
}
