/*
 * Serializable bean for a package offered for sale. price is text while currencyId is an int.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A software package for sale: its name, how many software it holds, its price and currency, and
 * the software in it.
 */
public class SoftPackageDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String softPackageName;
	/**
	 * This count is set as received, for example 5 for a five-software package. It is not derived
	 * from packageDetailList, so the two can differ and neither is checked against the other.
	 */
	private int amount;
	private String price;
	private int currencyId;
	/**
	 * It is null until set. The package serializes only if the List implementation chosen
	 * serializes; PackageDetailDto itself is Serializable.
	 */
	private List<PackageDetailDto> packageDetailList;

	public String getSoftPackageName() {
		return softPackageName;
	}

	public void setSoftPackageName(String softPackageName) {
		this.softPackageName = softPackageName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public List<PackageDetailDto> getPackageDetailList() {
		return packageDetailList;
	}

	public void setPackageDetailList(List<PackageDetailDto> packageDetailList) {
		this.packageDetailList = packageDetailList;
	}
}
