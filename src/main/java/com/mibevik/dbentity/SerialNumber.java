/*
 * Plain holder that pairs a serial number with its installed cars. carList is null until it is
 * set, and getCarList returns the stored list itself, not a copy.
 */
package com.mibevik.dbentity;

import com.mibevik.entity.Car;

import java.util.List;

/**
 * The vehicle software one serial number has on the card (FindFiles), as DBDao.addToCarVer records
 * it in table car_ver.
 */
public class SerialNumber {
	private String serialNo;
	private List<Car> carList;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public List<Car> getCarList() {
		return carList;
	}

	public void setCarList(List<Car> carList) {
		this.carList = carList;
	}
}
