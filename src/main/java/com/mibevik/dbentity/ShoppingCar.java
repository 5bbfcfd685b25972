/*
 * Mutable bean mirroring the shopping_car columns except id and cc. Every value is held as the
 * same text the column stores, so numeric values need parsing before any arithmetic or comparison.
 */
package com.mibevik.dbentity;

/**
 * One row of the shopping cart (table shopping_car): a software for a serial number with its
 * price, as text the way the table keeps it.
 */
public class ShoppingCar {
	/**
	 * This is the text form of buy_type. DiagSoftOrder keeps buyType as an int, so moving a cart
	 * row into an order needs Integer.parseInt.
	 */
	private String buyType;
	private String currencyId;
	/**
	 * This is text, so "10.50" and "10.5" are unequal as strings. Parse prices before summing or
	 * comparing them.
	 */
	private String price;
	private String serialNo;
	private String softId;
	private String softName;
	private String version;
	/**
	 * It matches the varchar(50) date column; no format is set or checked here.
	 */
	private String date;
	private String icon;
	/**
	 * It maps to the soft_package_id column.
	 */
	private String softPackageId;

	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getSoftId() {
		return softId;
	}

	public void setSoftId(String softId) {
		this.softId = softId;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSoftPackageId() {
		return softPackageId;
	}

	public void setSoftPackageId(String softPackageId) {
		this.softPackageId = softPackageId;
	}
}
