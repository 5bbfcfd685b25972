/*
 * Immutable pair of a numeric result code and its message, fixed once through the constructor.
 */
package com.mibevik.mine;

/**
 * An answer of the user services fetched by URL: its code and msg.
 */
public class InfoDto {
	private int code;
	private String msg;

	public InfoDto(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
