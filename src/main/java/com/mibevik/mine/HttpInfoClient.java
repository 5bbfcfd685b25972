/*
 * Performs the HTTP round trips of the info services and wraps their JSON answers. Every public
 * method goes through request, which posts a form or issues a GET, reads the whole body and parses
 * it as a JSON object; each method then picks out code, msg and, by its type, data for its own
 * holder.
 */
package com.mibevik.mine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP layer under HttpInfoProvider (a singleton): posts the form fields (those with a value) to
 * a "?action=" URL, or fetches a URL, and reads the JSON answer {code, msg, data}. Each call
 * answers null when the request fails or the answer is not JSON; a data of "null" or "" counts
 * as absent.
 */
public class HttpInfoClient {
	/**
	 * Built eagerly when the class loads; it keeps no state, so callers on any thread share it.
	 */
	private static HttpInfoClient instance = new HttpInfoClient();

	private HttpInfoClient() {
	}

	public static HttpInfoClient getInstance() {
		return instance;
	}

	public BaseInfoDto getBaseInfoDtoByPost(String url, Map<String, String> params) {
		JSONObject json = request(url, params, true);
		if (json == null) {
			return null;
		}
		// opt gives the raw value: a JSON null, a string or an array fails the instanceof test and
		// leaves the data null.
		Object data = json.opt("data");
		return new BaseInfoDto(json.optString("code"), json.optString("msg"),
				data instanceof JSONObject ? (JSONObject) data : null);
	}

	public NationInfoDto getNationInfoDtoByPost(String url, Map<String, String> params) {
		JSONObject json = request(url, params, true);
		if (json == null) {
			return null;
		}
		Object data = json.opt("data");
		return new NationInfoDto(json.optString("code"), json.optString("msg"),
				data instanceof JSONArray ? (JSONArray) data : null);
	}

	public AreaInfoDto getAreaInfoByUrl(String url) {
		JSONObject json = request(url, null, false);
		if (json == null) {
			return null;
		}
		Object data = json.opt("data");
		return new AreaInfoDto(json.optString("code"), json.optString("msg"),
				data instanceof JSONArray ? (JSONArray) data : null);
	}

	public InfoDto getInfoByUrl(String url) {
		JSONObject json = request(url, null, false);
		if (json == null) {
			return null;
		}
		// A missing or non-numeric code becomes 1.
		return new InfoDto(json.optInt("code", 1), json.optString("msg"));
	}

	/** A POST of the url-encoded fields (none when params is null), or a GET; null on any failure. */
	private JSONObject request(String url, Map<String, String> params, boolean post) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 seconds for connecting and again for reading.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (post) {
					StringBuilder form = new StringBuilder();
					// A null map sends an empty form.
					for (Map.Entry<String, String> param : params == null ? new HashMap<String, String>().entrySet() : params.entrySet()) {
						if (param.getValue() != null) {
							// Null values are skipped, and "&" goes only between fields, in map
							// order: {a=1, b=null, c="x y"} becomes a=1&c=x+y.
							form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
									.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
						}
					}
					// Enabling output makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
				}
				// For an error status such as 404 this throws an IOException, and the call answers
				// null.
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				// A body that is a JSON array, or not JSON at all, throws JSONException, which
				// also ends in null.
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				// Runs on every path, including the return above.
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
