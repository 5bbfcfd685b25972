/*
 * Adds the order number to WSResult's code and message; orderSn stays null until setOrderSn is
 * called.
 */
package com.car.result;

/**
 * The order a createDiagSoftOrder call placed: its code and order number.
 */
public class DiagSoftOrderResult extends WSResult {
	private String orderSn;

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
}
