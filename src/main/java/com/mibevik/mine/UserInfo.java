/*
 * Holds one user's base-information answer as plain strings: the answer's code and message, then
 * contact, binding, profile, face picture and place fields. Every field has a setter, so a parser
 * can fill in the whole answer. Only code, e-mail, e-mail binding, nick name, face URL and country
 * can be read back.
 */
package com.mibevik.mine;

/**
 * The user's base information (userinfo.get_base_info): code, msg and the fields of its data.
 */
public class UserInfo {
	/**
	 * Unlike BaseCode, the code is kept as text here, so it has to be compared as a string.
	 */
	private String code;
	private String msg;
	private String mobile;
	private String email;
	private String user_name;
	/**
	 * The binding flags hold the server's text as it came, not booleans.
	 */
	private String is_bind_email;
	private String is_bind_mobile;
	private String sex;
	private String nick_name;
	private String signature;
	private String set_face_time;
	private String face_url;
	private String face_thumb;
	private String country;
	private String province;
	private String city;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIs_bind_email() {
		return is_bind_email;
	}

	public void setIs_bind_email(String is_bind_email) {
		this.is_bind_email = is_bind_email;
	}

	public void setIs_bind_mobile(String is_bind_mobile) {
		this.is_bind_mobile = is_bind_mobile;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSet_face_time(String set_face_time) {
		this.set_face_time = set_face_time;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public void setFace_thumb(String face_thumb) {
		this.face_thumb = face_thumb;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
