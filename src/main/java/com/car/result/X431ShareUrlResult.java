/*
 * Holds the key and URL beside WSResult's code and message; only the URL has a getter, while the
 * key is stored through setShareKey.
 */
package com.car.result;

/**
 * The share link of a diagnostic software (X431DiagShareService.getShareUrl): its key and URL.
 */
public class X431ShareUrlResult extends WSResult {
	private String shareKey;
	private String shareUrl;

	public void setShareKey(String shareKey) {
		this.shareKey = shareKey;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
