package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for ksoap2-android's ServiceConnection: the HTTP connection HttpTransportSE posts a
 * SOAP request over (com.mibevik.util.ServiceConnectionSE is the one in use).
 */
public interface ServiceConnection {
	/**
	 * ksoap2's interface also declares getResponseCode and getResponseProperties, absent here.
	 */
	void connect() throws IOException;

	void disconnect();

	void setRequestProperty(String name, String value) throws IOException;

	void setRequestMethod(String method) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();
}
