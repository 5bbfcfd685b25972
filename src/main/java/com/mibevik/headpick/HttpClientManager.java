/*
 * Hands out one lazily built HttpClient, with 30-second connect and read timeouts, to every
 * caller.
 */
package com.mibevik.headpick;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HTTP client the uploads share: its connections are pooled, so several threads may use
 * it at once.
 */
public class HttpClientManager {
	private static final int TIMEOUT = 30000;
	private static HttpClient httpClient;

	/**
	 * Synchronized so two threads calling at once cannot each build a client; later calls return
	 * the same instance.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			// The wait for a connection and the wait for data both use the same 30000 ms.
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		}
		return httpClient;
	}
}
