/*
 * Immutable holder for a list answer: the string code, the message and the raw JSONArray, all
 * fixed by the constructor and read through getters.
 */
package com.mibevik.mine;

import org.json.JSONArray;

/**
 * An answer of the "?action=" API whose data is a list (countries, provinces, cities, ...): code,
 * msg and the data (null when the answer has none).
 */
public class NationInfoDto {
	private String code;
	private String msg;
	private JSONArray jsonArray;

	public NationInfoDto(String code, String msg, JSONArray jsonArray) {
		this.code = code;
		this.msg = msg;
		this.jsonArray = jsonArray;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}
}
