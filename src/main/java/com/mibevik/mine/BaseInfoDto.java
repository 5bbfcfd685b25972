/*
 * Read-only holder built by HttpInfoClient.getBaseInfoDtoByPost; code and msg are empty strings
 * when the answer lacks them.
 */
package com.mibevik.mine;

import org.json.JSONObject;

/**
 * An answer of the "?action=" API whose data is one object: code, msg and the data (null when the
 * answer has none, or "null").
 */
public class BaseInfoDto {
	private String code;
	private String msg;
	/**
	 * Also null when the data is an array or a plain value.
	 */
	private JSONObject jsonObject;

	public BaseInfoDto(String code, String msg, JSONObject jsonObject) {
		this.code = code;
		this.msg = msg;
		this.jsonObject = jsonObject;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}
}
