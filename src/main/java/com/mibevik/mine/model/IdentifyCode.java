/*
 * A BaseCode response that adds a single VerifyCode payload, exposed through the data getter and
 * setter.
 */
package com.mibevik.mine.model;

/**
 * 获取验证码
 */
public class IdentifyCode extends BaseCode{
	
	private static final long serialVersionUID = 8198674699650925278L;
	
	private VerifyCode data;
	public VerifyCode getData() {
		return data;
	}

	public void setData(VerifyCode data) {
		this.data = data;
	}



}
