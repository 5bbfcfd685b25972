/*
 * Groups makes under one class, filled once by the constructor with no setters. The car list is
 * kept as it was passed in, not copied.
 */
package com.mibevik.mine.model;

import java.util.List;

/**
 * One class of makes (public_expert.get_car_classification): its id, its name and its makes.
 */
public class SeriesInfo {
	private String classId;
	private String className;
	private List<CarInfo> carList;

	public SeriesInfo(String classId, String className, List<CarInfo> carList) {
		this.classId = classId;
		this.className = className;
		this.carList = carList;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public List<CarInfo> getCarList() {
		return carList;
	}
}
