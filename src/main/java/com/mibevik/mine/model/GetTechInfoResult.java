/*
 * A BaseCode response that adds a single TechInfoData payload, read and set through getData and
 * setData.
 */
package com.mibevik.mine.model;

/**
 * 获取专家信息
 */
public class GetTechInfoResult extends BaseCode{

	private static final long serialVersionUID = -2008061971094396329L;
	private TechInfoData data;
	public TechInfoData getData() {
		return data;
	}

	public void setData(TechInfoData data) {
		this.data = data;
	}
	
}
