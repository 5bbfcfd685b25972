/*
 * Web-service result that adds two lists to WSResult's fields, ActivityDTO entries under the name
 * softSize and DiagSoftVersionDetailActivityDTO entries; toString prints only these two lists.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

import java.util.List;

public class ActivitySoftResult extends WSResult{
	/**
	 * 抵用券
	 */
	private List<ActivityDTO> softSize;
	/**
	 *软件列表
	 */
	private List<DiagSoftVersionDetailActivityDTO> listDTO;
	public List<ActivityDTO> getSoftSize() {
		return softSize;
	}
	public void setSoftSize(List<ActivityDTO> softSize) {
		this.softSize = softSize;
	}
	public List<DiagSoftVersionDetailActivityDTO> getListDTO() {
		return listDTO;
	}
	public void setListDTO(List<DiagSoftVersionDetailActivityDTO> listDTO) {
		this.listDTO = listDTO;
	}
	@Override
	public String toString() {
		return "ActivitySoftResult [softSize=" + softSize + ", listDTO="
				+ listDTO + "]";
	}
	
	
}
