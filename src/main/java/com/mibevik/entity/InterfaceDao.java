/*
 * Process-wide lazy cache of interface URLs. search goes through the singleton's synchronized
 * load, which fetches the config reply over HTTP, copies every key of data.urls into a list of
 * InterfaceUrl and keeps that list. Later searches scan the list in order. Until a reply with code
 * "0" parses completely, config stays null and search returns null.
 */
package com.mibevik.entity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table of interface URLs: on first use it asks the config server
 * (EasyDiagConstant.CONFIG_WEBSITE_PATH, action config.urls) for the URL of each interface name
 * and keeps the reply. If that fails, the next search asks again.
 */
public class InterfaceDao {
	private static InterfaceDao instance = new InterfaceDao();
	/**
	 * It is read and written only inside the synchronized load, and only a fully built config is
	 * assigned, so no caller sees a half-filled list.
	 */
	private InterfaceConfig config;

	private InterfaceDao() {
	}

	public static InterfaceDao getInstance() {
		return instance;
	}

	/** The URL of an interface name, or null when the server lists none or cannot be reached. */
	public static String search(String name) {
		// The first call can block for up to the connect and read timeouts. On Android, a network
		// request on the main thread throws NetworkOnMainThreadException, so call this from a
		// worker thread.
		InterfaceConfig config = getInstance().load();
		if (config != null) {
			for (InterfaceUrl url : config.getUrlList()) {
				// The match is exact and case-sensitive; if keys repeat, the first one in list
				// order wins.
				if (url.getKey().equals(name)) {
					return url.getUrl();
				}
			}
		}
		return null;
	}

	/**
	 * Being synchronized makes concurrent first searches wait for a single request instead of each
	 * fetching.
	 */
	private synchronized InterfaceConfig load() {
		if (config == null) {
			try {
				JSONObject reply = new JSONObject(get(EasyDiagConstant.CONFIG_WEBSITE_PATH + "/?action="
						+ InterfaceConfig.CONFIG_URLS));
				// A code other than "0" leaves config null without logging. A missing code field
				// makes getString throw a JSONException, which is caught below.
				if ("0".equals(reply.getString("code"))) {
					JSONObject urls = reply.getJSONObject("data").getJSONObject("urls");
					List<InterfaceUrl> list = new ArrayList<InterfaceUrl>();
					for (Iterator<String> keys = urls.keys(); keys.hasNext();) {
						String key = keys.next();
						list.add(new InterfaceUrl(key, urls.getString(key)));
					}
					InterfaceConfig loaded = new InterfaceConfig();
					loaded.setCode(reply.getString("code"));
					loaded.setMsg(reply.optString("msg"));
					loaded.setUrlList(list);
					// config is assigned only after the list is complete, so a JSONException
					// midway leaves it null and the next call tries again.
					config = loaded;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream. Because the buffer is non-empty, it blocks
			// rather than return 0, so the test ends only at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} finally {
			// The connection is disconnected even when getInputStream throws, which it does for an
			// HTTP error status.
			connection.disconnect();
		}
	}
}
