/*
 * Immutable name and URL pair built from one data.urls entry. toString joins them with "=", so key
 * "a" and url "b" give "a=b".
 */
package com.mibevik.entity;

import java.io.Serializable;

/**
 * One entry of the config.urls reply: an interface name and the URL that serves it.
 */
public class InterfaceUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String url;

	public InterfaceUrl(String key, String url) {
		this.key = key;
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return key + "=" + url;
	}
}
