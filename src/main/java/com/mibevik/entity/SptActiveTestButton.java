/*
 * Serializable button of an action test: an id, its content text and an int site. The id and
 * content start as empty strings and are never null unless a setter is given null; site starts at
 * 0.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 动作测试按钮
 */
public class SptActiveTestButton implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activeButtonId = "";
	private String activeButtonContent = "";
	private int activeButtonSite;

	public String getActiveButtonId() {
		return activeButtonId;
	}

	public void setActiveButtonId(String activeButtonId) {
		this.activeButtonId = activeButtonId;
	}

	public String getActiveButtonContent() {
		return activeButtonContent;
	}

	public void setActiveButtonContent(String activeButtonContent) {
		this.activeButtonContent = activeButtonContent;
	}

	public int getActiveButtonSite() {
		return activeButtonSite;
	}

	public void setActiveButtonSite(int activeButtonSite) {
		this.activeButtonSite = activeButtonSite;
	}
}
