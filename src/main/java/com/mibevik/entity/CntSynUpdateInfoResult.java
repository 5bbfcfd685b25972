/*
 * Extends WSResult with one CntSynUpdateInfo, and the getter returns null until
 * setCntSynUpdateInfo has been called.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

public class CntSynUpdateInfoResult extends WSResult {

	private CntSynUpdateInfo cntSynUpdateInfo;

	public CntSynUpdateInfo getCntSynUpdateInfo() {
		return cntSynUpdateInfo;
	}

	public void setCntSynUpdateInfo(CntSynUpdateInfo cntSynUpdateInfo) {
		this.cntSynUpdateInfo = cntSynUpdateInfo;
	}
}
