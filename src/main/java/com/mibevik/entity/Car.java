/*
 * Mutable bean for one installed vehicle software. Its four fields line up with the car_id,
 * version, lan and area columns of car_ver; the row's serial_no comes from the SerialNumber that
 * holds the list.
 */
package com.mibevik.entity;

/**
 * A vehicle software on the card (FindFiles): its package id (such as "BENZ"), the version folder,
 * the language of its text library ("EN", "CN") and the area it is made for.
 */
public class Car {
	private String carId;
	private String version;
	private String lan;
	private int area;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}
}
