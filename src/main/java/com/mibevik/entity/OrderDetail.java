/*
 * Mutable bean for one order line. All four fields are strings, including price, so totals must be
 * computed after parsing; for example, "12.5" and "7.5" give 20.0.
 */
package com.mibevik.entity;

/**
 * A line of an order: the software (diagSoftId is its package, such as EOBD2), its version and
 * price.
 */
public class OrderDetail {
	private String diagSoftId;
	private String softName;
	private String version;
	private String price;

	public String getDiagSoftId() {
		return diagSoftId;
	}

	public void setDiagSoftId(String diagSoftId) {
		this.diagSoftId = diagSoftId;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
