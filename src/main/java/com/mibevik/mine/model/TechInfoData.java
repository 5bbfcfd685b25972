/*
 * A Serializable holder for a user's expert answer, with one getter and one setter per key.
 * car_info stays raw JSON text: a reader turns it into ExpertInfo entries, and a writer has to
 * serialize them back into that text before sending.
 */
package com.mibevik.mine.model;

import java.io.Serializable;

/**
 * The expert information of a user (public_expert.get_tech_info): the self-introduction, the work
 * unit, the maintenance skill level code ("0" to "4") and the professional skills as the JSON text
 * the app sent (a list of ExpertInfo).
 */
public class TechInfoData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String introduce;
	private String work_unit;
	/**
	 * A level code kept as a string, not as a number.
	 */
	private String maintenance_leve;
	private String car_info;

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getWork_unit() {
		return work_unit;
	}

	public void setWork_unit(String work_unit) {
		this.work_unit = work_unit;
	}

	public String getMaintenance_leve() {
		return maintenance_leve;
	}

	public void setMaintenance_leve(String maintenance_leve) {
		this.maintenance_leve = maintenance_leve;
	}

	public String getCar_info() {
		return car_info;
	}

	public void setCar_info(String car_info) {
		this.car_info = car_info;
	}
}
