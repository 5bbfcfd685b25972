/*
 * Both fields are text, so parse rate as a decimal before multiplying by it; for example, 100
 * points at rate "0.5" give 50.
 */
package com.mibevik.entity;

/**
 * What a point is worth in a currency: id 20002 RMB, 30002 USD, 40002 EUR; the rate as text.
 */
public class IntegralsTypeAndRate {
	private String id;
	private String rate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
