/*
 * Holds one answer of a paged data stream, a byte buffer and an item count, as a serializable bean
 * with plain getters and setters.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 分页数据流应答信息
 */
public class SptExDataStreamIdItem34 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty array, so the getter returns null only if null was set; the setter keeps
	 * the caller's array itself, not a copy.
	 */
	private byte[] choseMaskBufferList = new byte[0];
	private int dataStreamItemCount;

	public byte[] getChoseMaskBufferList() {
		return choseMaskBufferList;
	}

	public void setChoseMaskBufferList(byte[] choseMaskBufferList) {
		this.choseMaskBufferList = choseMaskBufferList;
	}

	public int getDataStreamItemCount() {
		return dataStreamItemCount;
	}

	public void setDataStreamItemCount(int dataStreamItemCount) {
		this.dataStreamItemCount = dataStreamItemCount;
	}
}
