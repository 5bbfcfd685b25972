/*
 * Carries the status code and message that the API answers share, and can travel in intents
 * because it is Serializable.
 */
package com.mibevik.mine.model;

import java.io.Serializable;

/**
 * The code and message every answer of the "?action=" API carries; code 0 means success.
 */
public class BaseCode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A new instance's code is 0, so it already reads as success until a parser sets the code.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
