/*
 * Carries one news article and its picture addresses on top of WSResult's code, message and data.
 */
package com.car.result;

import com.mibevik.entity.CntSynNews;

import java.util.ArrayList;
import java.util.List;

/**
 * Service result carrying one news article with its text, and the addresses of its pictures.
 */
public class CntNewsDescResult extends WSResult {

	private CntSynNews cntNewsDesc;
	/**
	 * Starts as an empty list, so getImagPaths returns an empty list, not null, until setImagPaths
	 * replaces it.
	 */
	private List<String> imagPaths = new ArrayList<String>();

	public CntSynNews getCntNewsDesc() {
		return cntNewsDesc;
	}

	public void setCntNewsDesc(CntSynNews cntNewsDesc) {
		this.cntNewsDesc = cntNewsDesc;
	}

	public List<String> getImagPaths() {
		return imagPaths;
	}

	public void setImagPaths(List<String> imagPaths) {
		this.imagPaths = imagPaths;
	}
}
