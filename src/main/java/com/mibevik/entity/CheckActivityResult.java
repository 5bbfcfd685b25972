/*
 * Web-service result that adds one list of ActivityDTO entries to WSResult's fields; toString
 * prints only that list, not the inherited ones.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

import java.util.List;

public class CheckActivityResult extends WSResult{
	/**
	 * 抵用券金额
	 */
	private List<ActivityDTO> activityDTO;

	public List<ActivityDTO> getActivityDTO() {
		return activityDTO;
	}

	public void setActivityDTO(List<ActivityDTO> activityDTO) {
		this.activityDTO = activityDTO;
	}

	@Override
	public String toString() {
		return "CheckActivityResult [activityDTO=" + activityDTO + "]";
	}
	
	
	
}
