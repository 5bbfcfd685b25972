/*
 * A progress page's title, content and progress; CarDiagnoseActivity builds a horizontal
 * ProgressDialog from it.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 进度条框
 */
public class Spt_Progressbar_Box implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to ProgressDialog.setProgress with the dialog's maximum left at its default of 100,
	 * so a value of 40 fills the bar to 40 of 100.
	 */
	private int progressbarLen;
	private String title = "";
	private String content = "";

	public int getProgressbarLen() {
		return progressbarLen;
	}

	public void setProgressbarLen(int progressbarLen) {
		this.progressbarLen = progressbarLen;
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
