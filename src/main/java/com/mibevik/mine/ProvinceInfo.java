/*
 * Write-only pair of fields; no getter reads pcode or display back.
 */
package com.mibevik.mine;

/**
 * Plain holder pairing a province code with its display text.
 */
public class ProvinceInfo {
	private String pcode;
	private String display;

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public void setDisplay(String display) {
		this.display = display;
	}
}
