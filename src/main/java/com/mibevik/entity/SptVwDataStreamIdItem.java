/*
 * One VW data-stream item: a text id, its name, its value as text and its unit's text.
 * MemoryThreadVW's listener hands lists of these to CarDiagnoseActivity, which shows them and
 * copies each field into the session report.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 大众数据流项
 */
public class SptVwDataStreamIdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String streamTextId = "";
	private String streamTextIdContent = "";
	/**
	 * The value stays a string, so it is shown and reported exactly as sent, with no number
	 * parsing.
	 */
	private String streamStr = "";
	/**
	 * Becomes the report entry's unit; EX items fill that slot with their stream state instead.
	 */
	private String streamUnitIdContent = "";

	public String getStreamTextId() {
		return streamTextId;
	}

	public void setStreamTextId(String streamTextId) {
		this.streamTextId = streamTextId;
	}

	public String getStreamTextIdContent() {
		return streamTextIdContent;
	}

	public void setStreamTextIdContent(String streamTextIdContent) {
		this.streamTextIdContent = streamTextIdContent;
	}

	public String getStreamStr() {
		return streamStr;
	}

	public void setStreamStr(String streamStr) {
		this.streamStr = streamStr;
	}

	public String getStreamUnitIdContent() {
		return streamUnitIdContent;
	}

	public void setStreamUnitIdContent(String streamUnitIdContent) {
		this.streamUnitIdContent = streamUnitIdContent;
	}
}
