/*
 * Adds a VIP customer's device serial number, car type and number, active flag and unread warning
 * count to what SortModel already holds. setSortKey is a second name for SortModel's sort letters,
 * so both setters write the same value.
 */
package com.mibevik.entity;

import com.mibevik.mine.SortModel;

import java.io.Serializable;

/**
 * A VIP customer: a followed device with its customer (the name and sort letter of SortModel),
 * car and whether the customer is active (if_pass "1") or not ("0"). The number of unread
 * warnings is kept on the device, per serial number.
 */
public class VIPUser extends SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serNo;
	private String carType;
	private String car_no;
	/**
	 * A string, not a boolean; nothing here checks that it is "1" or "0".
	 */
	private String if_pass;
	/**
	 * Zero until set; a plain count with no bound checked here.
	 */
	private int warn_un_readNun;

	public String getSerNo() {
		return serNo;
	}

	public void setSerNo(String serNo) {
		this.serNo = serNo;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getIf_pass() {
		return if_pass;
	}

	public void setIf_pass(String if_pass) {
		this.if_pass = if_pass;
	}

	public int getWarn_un_readNun() {
		return warn_un_readNun;
	}

	public void setWarn_un_readNun(int warn_un_readNun) {
		this.warn_un_readNun = warn_un_readNun;
	}

	/**
	 * Has no field of its own: the key is stored through setSortLetters, so a later setSortLetters
	 * call replaces it.
	 */
	public void setSortKey(String sortKey) {
		setSortLetters(sortKey);
	}
}
