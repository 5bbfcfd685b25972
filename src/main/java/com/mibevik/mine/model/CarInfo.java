/*
 * Holds one make, filled once by the constructor and with no setters. The system list is stored as
 * it was passed in, so changes made through getSystemList show in this object.
 */
package com.mibevik.mine.model;

import java.util.List;

/**
 * One make of a class: its code, its name and the systems an expert may name for it.
 */
public class CarInfo {
	private String autoCode;
	private String softName;
	private List<String> systemList;

	public CarInfo(String autoCode, String softName, List<String> systemList) {
		this.autoCode = autoCode;
		this.softName = softName;
		this.systemList = systemList;
	}

	public String getAutoCode() {
		return autoCode;
	}

	public String getSoftName() {
		return softName;
	}

	public List<String> getSystemList() {
		return systemList;
	}
}
