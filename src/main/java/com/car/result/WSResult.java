/*
 * Base of the result classes here, which add their own fields on top. code starts at 0, the
 * success value, so a result never given a code reads as success.
 */
package com.car.result;

/**
 * A web service's answer: its code (0 = success), message and data.
 */
public class WSResult {
	private int code;
	private String message;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
