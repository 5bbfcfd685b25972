/*
 * Pairs the order's head, a UserOrder, with its OrderDetail lines, on top of WSResult's code and
 * message. Both are set independently and stay null until their setters run.
 */
package com.car.result;

import com.mibevik.entity.OrderDetail;
import com.mibevik.entity.UserOrder;

import java.util.List;

/**
 * One order of the user (ProductService.getUserOrder) with its lines.
 */
public class UserOrderResult extends WSResult {
	private UserOrder userOrder;
	private List<OrderDetail> orderDetailList;

	public UserOrder getUserOrder() {
		return userOrder;
	}

	public void setUserOrder(UserOrder userOrder) {
		this.userOrder = userOrder;
	}

	public List<OrderDetail> getOrderDetailList() {
		return orderDetailList;
	}

	public void setOrderDetailList(List<OrderDetail> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}
}
