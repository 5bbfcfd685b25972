/*
 * Carries only the serial number that identifies the followed device; it is null until set.
 */
package com.mibevik.entity;

/**
 * A customer's device that the user follows.
 */
public class ConcernedProductDTO {

	private String serialNo;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
}
