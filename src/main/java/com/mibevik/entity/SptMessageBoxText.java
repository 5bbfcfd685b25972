/*
 * Carries a message box's type, title and content; CarDiagnoseActivity passes all three straight
 * to DiaLogController.diaLogControllerRemote.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 带按钮提示框
 */
public class SptMessageBoxText implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Zero until set; this class checks no range, so any int reaches the dialog controller.
	 */
	private int dialogType;
	private String dialogTitle = "";
	private String dialogContent = "";

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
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
}
