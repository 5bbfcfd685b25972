/*
 * Mutable bean for one row of the drafts table. Its six fields match that table's columns; all are
 * text except the autoincrement id.
 */
package com.mibevik.entity;

/**
 * A customer kept in the drafts box (the drafts table) until it is sent: the form of the
 * add-customer view.
 */
public class Drafts {

	/**
	 * SQLite assigns this row id; it is 0 until set.
	 */
	private int id;
	private String name;
	/**
	 * It is held as text like its column, so the value must be parsed before any numeric
	 * comparison.
	 */
	private String serviceCycle;
	private String phoneNum;
	private String serialNo;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The mileage of the next maintenance. */
	public String getServiceCycle() {
		return serviceCycle;
	}

	public void setServiceCycle(String serviceCycle) {
		this.serviceCycle = serviceCycle;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
