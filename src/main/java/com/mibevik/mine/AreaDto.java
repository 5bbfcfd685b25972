/*
 * Holds a city code and its display text, both set only by the constructor.
 */
package com.mibevik.mine;

/**
 * One city of an area list: its code and the text shown.
 */
public class AreaDto {
	private String ccode;
	private String display;

	public AreaDto(String ccode, String display) {
		this.ccode = ccode;
		this.display = display;
	}
}
