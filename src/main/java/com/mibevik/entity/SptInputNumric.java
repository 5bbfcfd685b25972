/*
 * Carries a numeric input dialog's texts and its digit count; CarDiagnoseActivity passes all four
 * to DiaLogController.diaLogControllerRemote2 with type 15.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 数字输入提示框
 */
public class SptInputNumric implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Zero until set; no range is checked here, so the value goes on unchanged.
	 */
	private int digit;
	/**
	 * The texts start empty rather than null, so a page that sends none still yields strings.
	 */
	private String dialogTitle = "";
	private String dialogContent = "";
	private String inputHint = "";

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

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
