/*
 * Same shape as CntSynNews but a separate type. id is the key used to identify the message, and
 * content is null until setContent is called.
 */
package com.mibevik.entity;

/**
 * One upgrade announcement or sales message: its id and title in the lists, and its text when it
 * is read.
 */
public class CntSynUpdateInfo {

	private int id;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
