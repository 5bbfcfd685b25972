/*
 * Mutable holder filled through its setters; it has no getters for the values it stores.
 */
package com.mibevik.mine;

import java.util.List;

/**
 * The city list answer: code, msg and the cities (set only when the code is "0").
 */
public class CityCode {
	private String code;
	private String msg;
	private List<CityInfo> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setList(List<CityInfo> list) {
		this.list = list;
	}
}
