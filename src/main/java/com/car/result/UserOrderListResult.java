/*
 * Wraps the list of UserOrder beside WSResult's code and message; the field is null until
 * setUserOrder is called.
 */
package com.car.result;

import com.mibevik.entity.UserOrder;

import java.util.List;

/**
 * The user's orders of a serial number (ProductService.getUserOrderList); status 1 is paid.
 */
public class UserOrderListResult extends WSResult {
	private List<UserOrder> userOrder;

	public List<UserOrder> getUserOrder() {
		return userOrder;
	}

	public void setUserOrder(List<UserOrder> userOrder) {
		this.userOrder = userOrder;
	}
}
