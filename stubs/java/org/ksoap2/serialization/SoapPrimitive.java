package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's SoapPrimitive: a reply element that holds only text; toString()
 * gives the text.
 */
public class SoapPrimitive {
	protected String namespace;
	protected String name;
	protected String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
