/*
 * A bean with one getter and one setter per car_info key; the field names are the JSON keys.
 */
package com.mibevik.mine.model;

/**
 * One professional skill as uploaded in car_info (written as JSON): the make's area, code and
 * name and its systems joined with ",".
 */
public class ExpertInfo {
	private String auto_area;
	private String auto_code;
	private String auto_name;
	/**
	 * Holds several systems in one comma-joined string, such as "ABS,Airbag", not a list.
	 */
	private String ele_skill;

	public String getAuto_area() {
		return auto_area;
	}

	public void setAuto_area(String auto_area) {
		this.auto_area = auto_area;
	}

	public String getAuto_code() {
		return auto_code;
	}

	public void setAuto_code(String auto_code) {
		this.auto_code = auto_code;
	}

	public String getAuto_name() {
		return auto_name;
	}

	public void setAuto_name(String auto_name) {
		this.auto_name = auto_name;
	}

	public String getEle_skill() {
		return ele_skill;
	}

	public void setEle_skill(String ele_skill) {
		this.ele_skill = ele_skill;
	}
}
