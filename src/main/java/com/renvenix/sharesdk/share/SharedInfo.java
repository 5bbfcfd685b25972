/*
 * Plain holder of the service's answer, filled through setters. id and created can be written but
 * have no getters here, and every field stays null until set.
 */
package com.renvenix.sharesdk.share;

/**
 * The sharing service's answer (HttpInfoProvideShare): its code ("0" = success), the post's id and
 * creation time for a publish, the file's URL and thumbnail for an upload.
 */
public class SharedInfo {
	/**
	 * Kept as text, so success is a string comparison with "0", not a number.
	 */
	private String code;
	private String id;
	private String created;
	private String url;
	private String thumb;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
