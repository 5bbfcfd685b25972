/*
 * Carries either a contact-ways answer (code, msg and contactDetail, which can only be set here)
 * or one friend's fields, which have getters and setters; nothing ties the two groups together.
 */
package com.mibevik.mine;

import java.io.Serializable;

/**
 * A user's contact answer: code, msg and the contact ways; or one of the user's friends (id, names,
 * signature, the letter the list sorts it under, the path of its picture). Serializable, as lists
 * of contacts travel in Intents.
 */
public class Contact implements Serializable {
	/**
	 * Fixed so a serialized Contact still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private ContactDetail contactDetail;
	private String id;
	private String name;
	private String nickName;
	private String remark;
	private String signature;
	/**
	 * Stored as given; nothing here derives it from the names.
	 */
	private String sortKey;
	private String purikuraUrl;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setContactDetail(ContactDetail contactDetail) {
		this.contactDetail = contactDetail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPurikuraUrl() {
		return purikuraUrl;
	}

	public void setPurikuraUrl(String purikuraUrl) {
		this.purikuraUrl = purikuraUrl;
	}
}
