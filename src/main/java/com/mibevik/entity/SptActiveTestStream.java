/*
 * Serializable data-stream row of an action test. All four fields are text that start empty, so an
 * unfilled row gives blanks rather than null. Its fields match SptExDataStreamIdItem except that
 * unit stands where that class has streamState. The two types are unrelated, so converting between
 * them means copying field by field.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 动作测试数据流
 */
public class SptActiveTestStream implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dataStreamId = "";
	private String dataStreamContent = "";
	private String dataStreamStr = "";
	private String unit = "";

	public String getDataStreamId() {
		return dataStreamId;
	}

	public void setDataStreamId(String dataStreamId) {
		this.dataStreamId = dataStreamId;
	}

	public String getDataStreamContent() {
		return dataStreamContent;
	}

	public void setDataStreamContent(String dataStreamContent) {
		this.dataStreamContent = dataStreamContent;
	}

	public String getDataStreamStr() {
		return dataStreamStr;
	}

	public void setDataStreamStr(String dataStreamStr) {
		this.dataStreamStr = dataStreamStr;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
