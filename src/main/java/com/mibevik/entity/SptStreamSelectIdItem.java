/*
 * One selectable data-stream item, held as a serializable bean: an id, its display text and a site
 * number.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 数据流选择项
 */
public class SptStreamSelectIdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both texts start empty rather than null.
	 */
	private String streamSelectId = "";
	private String streamSelectStr = "";
	/**
	 * An item that is never given a site reads as site 0.
	 */
	private int site;

	public String getStreamSelectId() {
		return streamSelectId;
	}

	public void setStreamSelectId(String streamSelectId) {
		this.streamSelectId = streamSelectId;
	}

	public String getStreamSelectStr() {
		return streamSelectStr;
	}

	public void setStreamSelectStr(String streamSelectStr) {
		this.streamSelectStr = streamSelectStr;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}
}
