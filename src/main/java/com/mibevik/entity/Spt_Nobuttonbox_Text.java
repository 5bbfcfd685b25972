/*
 * A title and content pair, both starting empty, that CarDiagnoseActivity reads for the no-button
 * box and for both input-box pages.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 无按钮提示框及文本输入框
 */
public class Spt_Nobuttonbox_Text implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title = "";
	private String content = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
