/*
 * Read-only holder built by HttpInfoClient.getAreaInfoByUrl; its three values are set once by the
 * constructor.
 */
package com.mibevik.mine;

import org.json.JSONArray;

/**
 * An answer of the area services fetched by URL: code, msg and the list of areas (null when the
 * answer has none).
 */
public class AreaInfoDto {
	private String code;
	private String msg;
	/**
	 * Kept only when the answer's data is a JSON array.
	 */
	private JSONArray jsonArray;

	public AreaInfoDto(String code, String msg, JSONArray jsonArray) {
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
