/*
 * Extends WSResult with a single CntSynUpdateInfoPage field, kept as the setter passes it.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

public class CntSynUpdateInfoPageResult extends WSResult {

	private CntSynUpdateInfoPage page;

	public CntSynUpdateInfoPage getPage() {
		return page;
	}

	public void setPage(CntSynUpdateInfoPage page) {
		this.page = page;
	}
}
