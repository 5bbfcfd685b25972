/*
 * Wraps one HttpURLConnection, opened in the constructor, so a ksoap2 transport can post a request
 * over it. The transport sets the method and headers, writes the envelope to openOutputStream(),
 * then reads openInputStream() or, after an HTTP error, getErrorStream(). Every method forwards to
 * that one connection, so an instance serves a single request.
 */
package com.mibevik.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

/**
 * The HTTP connection a SOAP call goes over, with the given connect and read time-out in
 * milliseconds.
 */
public class ServiceConnectionSE implements ServiceConnection {
	private HttpURLConnection connection;

	public ServiceConnectionSE(String url, int timeout) throws IOException {
		// openConnection does not reach the network yet, so the settings below still apply; the
		// request goes out when a stream is opened or connect() is called.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public void setRequestProperty(String name, String value) {
		connection.setRequestProperty(name, value);
	}

	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}
}
