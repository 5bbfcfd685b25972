/*
 * Single-field reply bean. code is text, so test it with "0".equals(code) rather than as a number.
 */
package com.mibevik.entity;

/**
 * The answer to following a customer's device (RegisteredProduct.concernProduct): its code as the
 * server gives it, "0" when the device is now followed.
 */
public class ConcernProductResult {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
