/*
 * Serializable page made of an int type code and a raw byte payload. getData and setData pass the
 * array itself, so a change to it is seen on both sides.
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * 一页交互数据：页类型与数据区
 */
public class PageInteractiveData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int packageType;
	private byte[] data;

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
