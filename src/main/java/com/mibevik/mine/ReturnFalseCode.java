/*
 * Adds a text-to-int code setter and a JSON data field to BaseCode.
 */
package com.mibevik.mine;

import com.mibevik.mine.model.BaseCode;

import org.json.JSONObject;

/**
 * The answer of a user call: the code (given as the server's text), msg and, where the call
 * answers one, the data object.
 */
public class ReturnFalseCode extends BaseCode {
	private static final long serialVersionUID = 1L;
	private JSONObject jsonObject;

	public void setCode(String code) {
		// Parses the text, so "0" becomes 0; text that is not a number throws
		// NumberFormatException.
		setCode(Integer.parseInt(code));
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
