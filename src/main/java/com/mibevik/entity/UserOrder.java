/*
 * Serializable record of one order, holding ids, name, serial numbers, pay type, status, total
 * price, times kept as strings, and a selection flag. Every value passes through getters and
 * setters that do no checks, and toString prints every field in declaration order.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class UserOrder  implements Serializable {
   
	/**
	 * A fixed stream version id means Java serialization does not derive one from the class shape;
	 * changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1818259198829515254L;
	/**
	 * Protected, so subclasses and classes in this package can read and write these fields
	 * directly, without the setters.
	 */
	protected int currencyId;
    protected int orderId;
    protected String orderName;
    protected String orderSN;
    /**
     * Times are plain strings, and no format is parsed or checked here.
     */
    protected String orderTime;
    protected String payTime;
    protected int payType;
    protected String serialNo;
    protected int status;
    protected double totalPrice;

    protected String googlePlayId;
    /**
     * Private and starting false, unlike the protected order fields; it is not transient, so it is
     * serialized and appears in toString.
     */
    private boolean selected =false;
    public String getGooglePlayId() {
    	return googlePlayId;
    }

    /**
     * Stores the json_orderSN argument only in googlePlayId; orderSN is left unchanged.
     */
    public void setGooglePlayId(String json_orderSN) {
    	this.googlePlayId=json_orderSN;
    }
    
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int value) {
        this.currencyId = value;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        this.orderId = value;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String value) {
        this.orderName = value;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String value) {
        this.orderSN = value;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String value) {
        this.orderTime = value;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String value) {
        this.payTime = value;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int value) {
        this.payType = value;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String value) {
        this.serialNo = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double value) {
        this.totalPrice = value;
    }

	/**
	 * Joins every field by string concatenation, so unset string fields print as the word null.
	 */
	@Override
	public String toString() {
		return "UserOrder [currencyId=" + currencyId + ", orderId=" + orderId + ", orderName=" + orderName
				+ ", orderSN=" + orderSN + ", orderTime=" + orderTime + ", payTime=" + payTime + ", payType="
				+ payType + ", serialNo=" + serialNo + ", status=" + status + ", totalPrice=" + totalPrice
				+ ", googlePlayId=" + googlePlayId + ", selected=" + selected + "]";
	}
    
    
}
