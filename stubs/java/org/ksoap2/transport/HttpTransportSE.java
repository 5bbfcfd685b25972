package org.ksoap2.transport;

import com.mibevik.util.ServiceConnectionSE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2-android's HttpTransportSE: posts a SOAP 1.1 envelope to url over the
 * connection getServiceConnection() gives (HttpURLConnection) and reads the reply into the same
 * envelope. With debug set, the request and reply are printed.
 */
public class HttpTransportSE {
	/** ksoap2's default time-out, in milliseconds. */
	private static final int DEFAULT_TIMEOUT = 20000;

	public String url;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		call(soapAction, envelope, null);
	}

	/** headers: extra request headers in ksoap2; the code passes none (null), so none are sent. */
	public void call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		envelope.write(request);
		// ksoap2 does not print here; it keeps the request and reply as text in requestDump and
		// responseDump.
		if (debug) {
			System.out.println(url + " <- " + request.toString("UTF-8"));
		}
		ServiceConnection connection = getServiceConnection();
		try {
			connection.setRequestProperty("User-Agent", "ksoap2-android");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			// Always the SOAP 1.1 type, whatever the envelope's version; ksoap2 sends
			// application/soap+xml for a SOAP 1.2 envelope.
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestMethod("POST");
			connection.connect();
			OutputStream out = connection.openOutputStream();
			request.writeTo(out);
			out.close();
			InputStream in;
			try {
				in = connection.openInputStream();
			} catch (IOException e) {
				// A SOAP Fault comes with status 500; its envelope is in the error stream.
				in = connection.getErrorStream();
				if (in == null) {
					throw e;
				}
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			if (debug) {
				System.out.println(url + " -> " + reply.toString("UTF-8"));
			}
			envelope.parse(new ByteArrayInputStream(reply.toByteArray()));
		} finally {
			connection.disconnect();
		}
	}

	public ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url, DEFAULT_TIMEOUT);
	}
}
