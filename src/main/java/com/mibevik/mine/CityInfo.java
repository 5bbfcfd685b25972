/*
 * Holds a city's code and display text, set and read through plain accessors.
 */
package com.mibevik.mine;

public class CityInfo {
	private String ccode;
	private String display;
	public String getCcode() {
		return ccode;
	}
	public void setCcode(String ccode) {
		this.ccode = ccode;
	}
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	
}
