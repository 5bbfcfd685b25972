package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for ksoap2-android's SoapObject: a SOAP element with named properties in order. A
 * property is a String/Integer/other value, a KvmSerializable or a nested SoapObject in a request,
 * and a SoapPrimitive or a nested SoapObject in a reply. As in ksoap2, it is itself a KvmSerializable,
 * so a nested one is written as an element with its properties as children.
 */
public class SoapObject implements KvmSerializable {
	protected String namespace;
	protected String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	String getPropertyName(int index) {
		return names.get(index);
	}

	public void setProperty(int index, Object value) {
		values.set(index, value);
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Only the name is filled in here; ksoap2's SoapObject also copies the property's
		// namespace, type and value into info.
		info.name = names.get(index);
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	/** The first property of that name; a missing one throws, as in ksoap2. */
	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
