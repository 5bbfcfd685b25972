/*
 * Holds one software entry as eleven string fields with getters and setters and no defaults, so
 * any field the service leaves out reads null. Sizes, prices, times and ids all stay text, so
 * callers convert them wherever they need numbers.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * One diagnostic software as the software services describe it.
 */
public class X431PadSoftDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * softId, softPackageID and versionDetailId are separate fields; nothing here links them or
	 * checks them against one another.
	 */
	private String softId;
	private String softName;
	private String softPackageID;
	private String versionDetailId;
	private String versionNo;
	/**
	 * A string here, while X431DiagSoftDescDTO also takes its language id as an Integer and stores
	 * the number's text.
	 */
	private String lanId;
	private String softApplicableArea;
	/**
	 * Text, with whatever unit it arrives in; nothing here converts it to a byte count.
	 */
	private String fileSize;
	/**
	 * Kept as sent; no date parsing happens here.
	 */
	private String softUpdateTime;
	/** The price for the serial number asked about, in the currency of currencyId (4 RMB, 11 USD, 13 HKD, 14 EUR). */
	private String price;
	/**
	 * Read together with price: the same price text means a different amount under a different
	 * currency id.
	 */
	private String currencyId;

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

	public String getSoftPackageID() {
		return softPackageID;
	}

	/**
	 * The capitals of the field's ID carry into the getter and setter names, unlike the other Id
	 * names.
	 */
	public void setSoftPackageID(String softPackageID) {
		this.softPackageID = softPackageID;
	}

	public String getVersionDetailId() {
		return versionDetailId;
	}

	public void setVersionDetailId(String versionDetailId) {
		this.versionDetailId = versionDetailId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getLanId() {
		return lanId;
	}

	public void setLanId(String lanId) {
		this.lanId = lanId;
	}

	public String getSoftApplicableArea() {
		return softApplicableArea;
	}

	public void setSoftApplicableArea(String softApplicableArea) {
		this.softApplicableArea = softApplicableArea;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getSoftUpdateTime() {
		return softUpdateTime;
	}

	public void setSoftUpdateTime(String softUpdateTime) {
		this.softUpdateTime = softUpdateTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}
}
