/*
 * Plain holder of six contact strings, each set one at a time; this class neither reads them back
 * nor checks their form, so any value, null included, is kept as given.
 */
package com.mibevik.mine;

/**
 * The user's contact ways: e-mail, mobile and the third-party accounts.
 */
public class ContactDetail {
	private String email;
	private String mobile;
	private String qq;
	private String weibo;
	private String facebook;
	private String twitter;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
}
