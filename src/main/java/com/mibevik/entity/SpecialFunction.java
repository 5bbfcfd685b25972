/*
 * Serializable description of a screen: a title, a set of buttons, and columns with titles and
 * contents. The counts are separate fields from the lists, so setting a list does not change its
 * count, and code that reads both must keep them in step.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 特殊功能
 */
public class SpecialFunction implements Serializable {
	private static final long serialVersionUID = 1L;
	private String customTitle = "";
	/**
	 * It starts at 0 while buttonList starts empty, so the two agree only until either is set.
	 */
	private int buttonCount;
	private int columsCount;
	private List<String> buttonList = new ArrayList<String>();
	/**
	 * Both column lists start empty rather than null. Nothing here ties their lengths to
	 * columsCount or to each other.
	 */
	private List<String> columsTitleList = new ArrayList<String>();
	private List<String> columsContentList = new ArrayList<String>();

	public String getCustomTitle() {
		return customTitle;
	}

	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}

	public int getButtonCount() {
		return buttonCount;
	}

	public void setButtonCount(int buttonCount) {
		this.buttonCount = buttonCount;
	}

	public int getColumsCount() {
		return columsCount;
	}

	public void setColumsCount(int columsCount) {
		this.columsCount = columsCount;
	}

	public List<String> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<String> buttonList) {
		this.buttonList = buttonList;
	}

	public List<String> getColumsTitleList() {
		return columsTitleList;
	}

	public void setColumsTitleList(List<String> columsTitleList) {
		this.columsTitleList = columsTitleList;
	}

	public List<String> getColumsContentList() {
		return columsContentList;
	}

	public void setColumsContentList(List<String> columsContentList) {
		this.columsContentList = columsContentList;
	}
}
