package com.mibevik.mine;

import java.io.Serializable;

/**
 * A user's contact answer: code, msg and the contact ways. Serializable, as lists of contacts
 * travel in Intents.
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private ContactDetail contactDetail;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setContactDetail(ContactDetail contactDetail) {
		this.contactDetail = contactDetail;
	}
}
