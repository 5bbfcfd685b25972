/*
 * Converts text to pinyin one character at a time, through an ICU transliterator that is built
 * once with the singleton.
 */
package com.mibevik.util;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (a singleton), for sorting and searching names: each
 * character becomes its syllable in lower case without tone marks, "中国" gives "zhongguo"; ASCII
 * stays as it is and other letters lose their accents.
 */
public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();
	private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String key = chs.substring(i, i + 1);
			// chs must not be null. Characters below 128 are copied unchanged, so "Li中" becomes
			// "Lizhong"; every other character goes through Han-Latin and then Latin-ASCII.
			buffer.append(key.charAt(0) < 128 ? key : toPinyin.transliterate(key));
		}
		return buffer.toString();
	}
}
