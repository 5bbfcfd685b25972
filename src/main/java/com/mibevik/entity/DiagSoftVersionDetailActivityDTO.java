/*
 * Bean for one discounted software in a promotion. Only softName, maxVersionId and curId have
 * getters; every other field is written through a setter and cannot be read back through this
 * class.
 */
package com.mibevik.entity;

/**
 * A diagnostic software in a promotion, with its latest version and its prices.
 */
public class DiagSoftVersionDetailActivityDTO {
	private int softId;
	private String softName;
	/**
	 * This is the int id; maxVersionNo below is kept separately as text, and the two are not tied
	 * together here.
	 */
	private int maxVersionId;
	private String maxVersionNo;
	private int maxVersionDetailId;
	private int englishMaxVersionDetailId;
	/**
	 * discount, oldPrice and discountPrice are all stored as the text received. discountPrice is
	 * not computed from the other two here, so the three can disagree.
	 */
	private String discount;
	private String oldPrice;
	/**
	 * curId is a String here, while DiagSoftOrder and SoftPackageDto hold currencyId as an int, so
	 * moving it between them needs conversion.
	 */
	private String curId;
	private String discountPrice;

	public void setSoftId(int softId) {
		this.softId = softId;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public int getMaxVersionId() {
		return maxVersionId;
	}

	public void setMaxVersionId(int maxVersionId) {
		this.maxVersionId = maxVersionId;
	}

	public void setMaxVersionNo(String maxVersionNo) {
		this.maxVersionNo = maxVersionNo;
	}

	public void setMaxVersionDetailId(int maxVersionDetailId) {
		this.maxVersionDetailId = maxVersionDetailId;
	}

	public void setEnglishMaxVersionDetailId(int englishMaxVersionDetailId) {
		this.englishMaxVersionDetailId = englishMaxVersionDetailId;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getCurId() {
		return curId;
	}

	public void setCurId(String curId) {
		this.curId = curId;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
}
