/*
 * Holds the package list beside WSResult's code and message; the list is null until
 * setSoftPackageList, and its SoftPackageDto items are what SoftPackAdapter shows.
 */
package com.car.result;

import com.mibevik.entity.SoftPackageDto;

import java.util.List;

/**
 * The software packages a serial number may buy (ProductService.getSoftPackageInfo).
 */
public class SoftPackageInfoResult extends WSResult {
	private List<SoftPackageDto> softPackageList;

	public List<SoftPackageDto> getSoftPackageList() {
		return softPackageList;
	}

	public void setSoftPackageList(List<SoftPackageDto> softPackageList) {
		this.softPackageList = softPackageList;
	}
}
