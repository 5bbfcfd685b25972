/*
 * Holds the country list answer with its string code and message, filled through setters; the
 * message can be set but has no getter.
 */
package com.mibevik.mine;

import java.util.List;

/**
 * The country list answer: code, msg and the countries (set only when the code is "0").
 */
public class NationCode {
	private String code;
	private String msg;
	private List<NationCodeInfo> list;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<NationCodeInfo> getList() {
		return list;
	}

	public void setList(List<NationCodeInfo> list) {
		this.list = list;
	}
}
