/*
 * Holds what a login sends and gets back: the name and password fixed by the constructor, and the
 * reply's fields beside WSResult's code and message. cc, token, serverSystemTime and the user name
 * are filled through setters; the other user fields are only read in this class.
 */
package com.car.result;

import android.content.Context;

/**
 * The result of a login: the login name and the (MD5) password it was made with, the server's
 * code and message, and the user's details.
 */
public class LoginResult extends WSResult {
	private String name;
	private String password;
	private String user_json;
	private String cc;
	private String token;
	private Long serverSystemTime;
	private String user_name;
	private String nick_name;
	private String set_face_time;
	private String email;
	private String face_url;
	private String user_id;
	private String signature;
	private String mobile;
	private String ip;
	private String port;
	private String domain;

	/**
	 * The Context argument is not stored; name and password have no setters, so they keep the
	 * values passed here for the object's whole life.
	 */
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

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setServerSystemTime(Long serverSystemTime) {
		this.serverSystemTime = serverSystemTime;
	}

	/** The user's name as the server gives it (userName in the reply). */
	public void setUserName(String userName) {
		// Writes user_name, which getUser_name reads back, so the reply's userName and
		// getUser_name are one value.
		this.user_name = userName;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSet_face_time() {
		return set_face_time;
	}

	public String getEmail() {
		return email;
	}

	public String getFace_url() {
		return face_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getSignature() {
		return signature;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getDomain() {
		return domain;
	}
}
