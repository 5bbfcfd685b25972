/*
 * Serializable row holding a display name and its sort key; setSortLetters writes the same field
 * that getSortKey reads.
 */
package com.mibevik.mine;

import java.io.Serializable;

/**
 * One row of a list sorted by its sort letter (the first letter of the name's pinyin, or "#"), as
 * util.PinyinComparator orders them.
 */
public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String sortKey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortLetters(String sortLetters) {
		this.sortKey = sortLetters;
	}
}
