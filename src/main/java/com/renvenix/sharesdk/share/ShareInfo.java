/*
 * Plain holder of two strings, a URL and a file path, stored and returned as given with no checks;
 * both stay null until set.
 */
package com.renvenix.sharesdk.share;

/**
 * One uploaded attachment of a share: its URL on the server and, for a picture, its thumbnail.
 */
public class ShareInfo {
	private String URL;
	private String filePath;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
