/*
 * Setter-only holder for the province list answer; no code here reads the code, message or list
 * back.
 */
package com.mibevik.mine;

import java.util.List;

/**
 * The province list answer: code, msg and the provinces (set only when the code is "0").
 */
public class ProvinceCode {
	private String code;
	private String msg;
	private List<ProvinceInfo> list;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setList(List<ProvinceInfo> list) {
		this.list = list;
	}
}
