/*
 * Holds one points-history entry as three fields with getters and setters and no checks.
 */
package com.mibevik.entity;

/**
 * One change of the user's points: how many (negative when spent), what for and when.
 */
public class UserIntegralHistory {
	/**
	 * Zero until set; the sign is kept as given.
	 */
	private int integral;
	private String integralType;
	/**
	 * Kept as text; nothing here parses or orders it.
	 */
	private String createTime;

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getIntegralType() {
		return integralType;
	}

	public void setIntegralType(String integralType) {
		this.integralType = integralType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
