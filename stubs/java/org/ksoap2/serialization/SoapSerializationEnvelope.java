package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.util.Hashtable;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes bodyOut (a SoapObject) as the
 * request element with one child per property, typed with xsi:type, unqualified unless dotNet is
 * set; reads the reply body back into SoapObject (elements with child elements) and SoapPrimitive
 * (text-only elements).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first child of the reply's body element (the "return" of a METHODResponse), or null. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		// With more than one child only the first is returned here; ksoap2 returns a Vector of all
		// of them in that case.
		return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}

	@Override
	protected void writeBody(Element body) {
		SoapObject request = (SoapObject) bodyOut;
		Element element = body.createElement(request.getNamespace(), request.getName());
		for (int i = 0; i < request.getPropertyCount(); i++) {
			writeProperty(element, request.getNamespace(), request.getPropertyName(i), request.getProperty(i));
		}
		body.addChild(Node.ELEMENT, element);
	}

	private void writeProperty(Element parent, String namespace, String name, Object value) {
		Element element = parent.createElement(dotNet ? namespace : "", name);
		if (value == null) {
			element.setAttribute(XSI, "nil", "true");
		} else if (value instanceof KvmSerializable) {
			KvmSerializable object = (KvmSerializable) value;
			for (int i = 0; i < object.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				object.getPropertyInfo(i, new Hashtable(), info);
				writeProperty(element, namespace, info.name, object.getProperty(i));
			}
		} else {
			element.setAttribute(XSI, "type", "d:" + xsdType(value));
			element.addChild(Node.TEXT, value.toString());
		}
		parent.addChild(Node.ELEMENT, element);
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		}
		if (value instanceof Long) {
			return "long";
		}
		if (value instanceof Boolean) {
			return "boolean";
		}
		// Any other class is sent as a string here; ksoap2 throws "Cannot serialize" for a class
		// it has no mapping or marshal for.
		return "string";
	}

	@Override
	protected void readBody(Element content) {
		bodyIn = read(content);
	}

	private static Object read(Element element) {
		if ("true".equals(element.getAttributeValue(XSI, "nil"))) {
			return null;
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < element.getChildCount(); i++) {
			if (element.getType(i) == Node.ELEMENT) {
				if (object == null) {
					object = new SoapObject(element.getNamespace(), element.getName());
				}
				Element child = element.getElement(i);
				object.addProperty(child.getName(), read(child));
			} else if (element.isText(i)) {
				text.append(element.getText(i));
			}
		}
		return object != null ? object : new SoapPrimitive(element.getNamespace(), element.getName(), text.toString());
	}
}
