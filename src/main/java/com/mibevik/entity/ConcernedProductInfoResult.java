/*
 * Adds customerName to the fields WSResult already has. It stays null when the reply does not set
 * it.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

/**
 * Service result carrying what the server keeps of a followed device: its customer's name.
 */
public class ConcernedProductInfoResult extends WSResult {

	private String customerName;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
