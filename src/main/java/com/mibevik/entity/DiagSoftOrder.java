/*
 * Mutable order bean: header fields plus softOrderList, which holds one entry per ordered
 * software. buyType and currencyId are ints here while ShoppingCar keeps the same values as text,
 * so building an order from cart rows needs parsing.
 */
package com.mibevik.entity;

import java.util.List;

/**
 * An order of diagnostic software for one serial number: who orders, how, in which currency, the
 * total and the ordered software.
 */
public class DiagSoftOrder {
	private int buyType;
	private String cc;
	private int currencyId;
	private String serialNo;
	/**
	 * totalPrice stays text, and nothing here checks that it equals the sum of the lines.
	 */
	private String totalPrice;
	/**
	 * It is null until set. The list is stored as passed, so the caller's later changes to it show
	 * through.
	 */
	private List<DiagSoftOrderInfo> softOrderList;

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<DiagSoftOrderInfo> getSoftOrderList() {
		return softOrderList;
	}

	public void setSoftOrderList(List<DiagSoftOrderInfo> softOrderList) {
		this.softOrderList = softOrderList;
	}
}
