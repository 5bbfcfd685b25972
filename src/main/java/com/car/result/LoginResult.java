package com.car.result;

import android.content.Context;

/**
 * The result of a login: the login name and the (MD5) password it was made with, and the user's
 * details.
 */
public class LoginResult {
	private String name;
	private String password;
	private String user_json;

	public LoginResult(Context context, String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getUser_json() {
		return user_json;
	}
}
