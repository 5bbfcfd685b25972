package com.mibevik.entity;

import com.car.result.WSResult;

import java.util.List;

/**
 * Service result carrying the list of languages available for diagnostic software; the list is
 * null until set.
 */
public class DiagSoftLanListResult extends WSResult {

	private List<DiagSoftLanDTO> lanList;

	public List<DiagSoftLanDTO> getLanList() {
		return lanList;
	}

	public void setLanList(List<DiagSoftLanDTO> lanList) {
		this.lanList = lanList;
	}
}
