/*
 * Holds one page of entries together with a count over all pages.
 */
package com.mibevik.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of upgrade announcements or sales messages; size is the number of all of them.
 */
public class CntSynUpdateInfoPage {

	/**
	 * Starts as an empty list, so a page that was never filled reads as empty rather than null,
	 * unless setDataList is given null.
	 */
	private List<CntSynUpdateInfo> dataList = new ArrayList<CntSynUpdateInfo>();
	/**
	 * This is the total across every page, so it can exceed dataList.size(); for example, 45 in
	 * all with 20 on this page.
	 */
	private int size;

	public List<CntSynUpdateInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<CntSynUpdateInfo> dataList) {
		this.dataList = dataList;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
