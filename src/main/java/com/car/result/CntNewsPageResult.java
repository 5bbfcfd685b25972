/*
 * Adds one CntNewsPage to WSResult's code and message; the page is null until setPage is called.
 */
package com.car.result;

import com.mibevik.entity.CntNewsPage;

/**
 * Service result carrying one page of news.
 */
public class CntNewsPageResult extends WSResult {

	private CntNewsPage page;

	public CntNewsPage getPage() {
		return page;
	}

	public void setPage(CntNewsPage page) {
		this.page = page;
	}
}
