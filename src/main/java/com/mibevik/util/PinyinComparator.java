/*
 * Orders SortModel items by sort key: "@" keys come first, "#" keys last, and all others follow
 * natural String order.
 */
package com.mibevik.util;

import com.mibevik.mine.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// Equal keys, including two "@" or two "#", return 0 before the special cases.
		if (o1.getSortKey().equals(o2.getSortKey())) {
			return 0;
		}
		if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
			return -1;
		} else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
			return 1;
		} else {
			return o1.getSortKey().compareTo(o2.getSortKey());
		}

	}

}
