package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2-android's SoapFault: a SOAP Fault in a reply, thrown by
 * SoapSerializationEnvelope.getResponse().
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// The message joins faultcode and faultstring, whereas ksoap2's getMessage gives
		// faultstring alone.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
