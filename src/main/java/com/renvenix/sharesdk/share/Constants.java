/*
 * Fixed values for the sharing services: the app key, app id and app secret, a timeline version
 * number, and the Android package names of the WeChat, Sina Weibo, Facebook and Twitter apps.
 */
package com.renvenix.sharesdk.share;

public class Constants {
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	// 新浪微博、微信、脸书、推特 应用ID
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";// 替换为开发者的appkey
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";// 替换为开发者的appsecret

	// 新浪微博、微信、脸书、推特 APP_NAME
	public static final String weixinPkgName = "com.tencent.mm";
	public static final String sinaWeiboPkgName = "com.sina.weibo";
	public static final String faceBookPkgName = "com.facebook.katana";
	public static final String twitterPkgName = "com.twitter.android";
}
