package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform (the ShareSDK library is not served by Maven Central), with only
 * the members the app calls. A platform goes by its ShareSDK name ("Wechat", "SinaWeibo",
 * "Facebook", "Twitter"); share hands the content to that platform's app on the phone with
 * Android's ACTION_SEND through the system chooser (to any app that takes it when the name is
 * null): the text with the link, or the picture.
 */
public class Platform {
	private static final Map<String, String> PACKAGES = new HashMap<String, String>();
	static {
		PACKAGES.put("Wechat", "com.tencent.mm");
		PACKAGES.put("SinaWeibo", "com.sina.weibo");
		PACKAGES.put("Facebook", "com.facebook.katana");
		PACKAGES.put("Twitter", "com.twitter.android");
	}

	/** What to share: a title, a text, a link and a picture file, each optional. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

	private final Context context;
	private final String name;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * Unlike ShareSDK, which shares through each platform's own API and reports the outcome to a
	 * listener, this stub opens the system chooser and reports nothing back, so a cancelled or
	 * failed share goes unnoticed.
	 */
	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND);
		StringBuilder text = new StringBuilder();
		if (params.getText() != null) {
			text.append(params.getText());
		}
		if (params.getUrl() != null) {
			text.append(text.length() > 0 ? "\n" : "").append(params.getUrl());
		}
		if (params.getImagePath() != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
		} else {
			send.setType("text/plain");
		}
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		if (name != null) {
			send.setPackage(PACKAGES.get(name));
		}
		Intent chooser = Intent.createChooser(send, params.getTitle());
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
