/*
 * ksoap2 HttpTransportSE whose connections are built with a timeout of at least 30000.
 */
package com.mibevik.util;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class MyAndroidHttpTransport  extends HttpTransportSE{
	private int timeout = 30000;

	public MyAndroidHttpTransport(String url) {
		super(url);
	}

	public MyAndroidHttpTransport(String url, int timeout){
		super(url);
		// Values at or below 30000 are raised to it. For example 10000 becomes 30000, while 60000
		// is kept.
		if(timeout<=30000)
			this.timeout = 30000;
		else
			this.timeout = timeout;
	}
	
	@Override
	public ServiceConnection getServiceConnection() throws IOException {
	    return new ServiceConnectionSE(url, timeout);
	}
}
