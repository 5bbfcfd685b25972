/*
 * Serializable entry whose id and content start as empty strings, so a fresh item never returns
 * null from either getter. site is an int that starts at 0.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 菜单项
 */
public class MenuData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String menuId = "";
	private String menuContent = "";
	private int site;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuContent() {
		return menuContent;
	}

	public void setMenuContent(String menuContent) {
		this.menuContent = menuContent;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}
}
