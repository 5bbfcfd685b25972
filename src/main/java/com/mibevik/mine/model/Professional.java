/*
 * A mutable holder for one row of the skills screen. Setters fill in the make's class, name and
 * code, and the chosen systems both as one comma-joined string (system) and as a list
 * (systemList).
 */
package com.mibevik.mine.model;

import java.util.List;

/**
 * One professional skill on the skills screen: the make (its class, name and code) and the chosen
 * systems, joined with "," and as a list.
 */
public class Professional {
	private String classId;
	private String className;
	private String softName;
	private String autoCode;
	/**
	 * system and systemList are separate fields, so code that changes one has to update the other
	 * itself.
	 */
	private String system;
	private List<String> systemList;

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(String autoCode) {
		this.autoCode = autoCode;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public List<String> getSystemList() {
		return systemList;
	}

	public void setSystemList(List<String> systemList) {
		this.systemList = systemList;
	}
}
