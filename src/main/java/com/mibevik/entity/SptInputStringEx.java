/*
 * Carries a string input dialog's title, content and hint; CarDiagnoseActivity shows it through
 * diaLogControllerRemote2 with type 16 and a digit count of 0.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 字符串输入框
 */
public class SptInputStringEx implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three texts start as empty strings and stay non-null unless a setter is given null.
	 */
	private String dialogTitle = "";
	private String dialogContent = "";
	private String inputHint = "";

	public String getDialogTitle() {
		return dialogTitle;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public String getDialogContent() {
		return dialogContent;
	}

	public void setDialogContent(String dialogContent) {
		this.dialogContent = dialogContent;
	}

	public String getInputHint() {
		return inputHint;
	}

	public void setInputHint(String inputHint) {
		this.inputHint = inputHint;
	}
}
