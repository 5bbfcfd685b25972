/*
 * Unlike the other results here it does not extend WSResult: it holds only the list under data,
 * which is null until setData.
 */
package com.car.result;

import com.mibevik.entity.IntegralsTypeAndRate;

import java.util.List;

/**
 * The points rates, read with Jackson from the data of ProductService.getCurrentTypesAndRate.
 */
public class IntegralsTypeAndRateResult {
	private List<IntegralsTypeAndRate> data;

	public List<IntegralsTypeAndRate> getData() {
		return data;
	}

	public void setData(List<IntegralsTypeAndRate> data) {
		this.data = data;
	}
}
