/*
 * Adds detailContent to the WSResult fields. It is null when the reply leaves it unset.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

/**
 * Service result carrying the text of one sales (push) message.
 */
public class PushMessageContentResult extends WSResult {

	private String detailContent;

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}
}
