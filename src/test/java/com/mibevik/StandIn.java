/*
 * Lets tests drive the test server. test posts a form to a named test endpoint and returns the
 * reply body. login uses test to sign in the seeded account, then stores the session where the app
 * reads it, so later requests run as that user.
 */
package com.mibevik;

import android.content.Context;

import com.mibevik.util.MySharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** The tests' side of the stand-in server: its test-only endpoints (stubs/server, /test/NAME). */
public final class StandIn {
	/** The seeded user of stubs/data/accounts.json. */
	public static final String USER = "demo", PASSWORD = "demo1234";

	/** POSTs the url-encoded form to /test/NAME and returns the reply's text. */
	public static String test(String name, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://config-us.example/test/" + name).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is written and closed before the reply is read. For an error status,
		// getInputStream throws IOException, which the caller sees.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			in.transferTo(reply);
			return reply.toString("UTF-8");
		}
	}

	/** Logs the seeded user in and keeps cc and token in the preferences, as the app does. */
	public static JSONObject login(Context context) throws Exception {
		// The form is not URL-encoded, so the user and password must need no escaping. getString
		// throws if the reply lacks cc or token.
		JSONObject session = new JSONObject(test("login", "loginKey=" + USER + "&password=" + PASSWORD));
		MySharedPreferences.setString(context, "CCKey", session.getString("cc"));
		MySharedPreferences.setString(context, "TokenKey", session.getString("token"));
		return session;
	}
}
