/*
 * Parses the posted SOAP envelope once, in the constructor, into flat maps: Header values by local
 * name, Body parameters by name and as "parameter.field", and list items per parameter. Handlers
 * then read these maps, and required and number turn a missing, blank or non-numeric value into a
 * Failure with code 401.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP request: the method element of the Body with its parameters, and the values of the
 * Header (the authenticate element's cc and sign).
 */
public final class SoapCall {
	/** An answer whose code goes into the reply's Header, as the clients read errors. */
	public static final class Failure extends Exception {
		final int code;

		Failure(int code) {
			super("code " + code);
			this.code = code;
		}
	}

	public final String namespace;
	public final String method;
	public final Request request;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, String> header = new HashMap<String, String>();
	private final Map<String, java.util.List<Map<String, String>>> lists = new HashMap<String, java.util.List<Map<String, String>>>();

	SoapCall(Request request) throws Exception {
		this.request = request;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body)).getDocumentElement();
		Element body = null;
		for (Element part : children(envelope)) {
			if ("Header".equals(part.getLocalName())) {
				for (Element entry : children(part)) {
					for (Element value : children(entry)) {
						header.put(value.getLocalName(), value.getTextContent());
					}
				}
			} else if ("Body".equals(part.getLocalName())) {
				body = children(part).iterator().next();
			}
		}
		namespace = body.getNamespaceURI();
		method = body.getLocalName();
		for (Element param : children(body)) {
			// putIfAbsent keeps the first of repeated parameters, so a later duplicate is dropped.
			params.putIfAbsent(param.getLocalName(), param.getTextContent());
			// The fields of a complex parameter (a KvmSerializable) as "parameter.field".
			java.util.List<Map<String, String>> items = new java.util.ArrayList<Map<String, String>>();
			for (Element field : children(param)) {
				params.putIfAbsent(param.getLocalName() + "." + field.getLocalName(), field.getTextContent());
				// The items of a list parameter, each with its fields.
				Map<String, String> item = new HashMap<String, String>();
				for (Element value : children(field)) {
					item.put(value.getLocalName(), value.getTextContent());
				}
				if (!item.isEmpty()) {
					items.add(item);
				}
			}
			lists.put(param.getLocalName(), items);
		}
	}

	private static Iterable<Element> children(Element parent) {
		java.util.List<Element> list = new java.util.ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/**
	 * The text of the named parameter, or null when the request leaves it out; a field of a complex
	 * parameter is named "parameter.field".
	 */
	public String param(String name) {
		return params.get(name);
	}

	/** The items of a list parameter (its child elements), each as its fields' texts; none when left out. */
	public java.util.List<Map<String, String>> items(String name) {
		java.util.List<Map<String, String>> items = lists.get(name);
		return items == null ? new java.util.ArrayList<Map<String, String>>() : items;
	}

	/** The text of the named Header value (cc, sign), or null. */
	public String header(String name) {
		return header.get(name);
	}

	/** A required parameter: missing or empty fails with 401 (parameter empty). */
	public String required(String name) throws Failure {
		String value = param(name);
		if (value == null || value.trim().isEmpty()) {
			throw fail(401);
		}
		return value;
	}

	/** A required whole-number parameter: missing or not a number fails with 401. */
	public int number(String name) throws Failure {
		try {
			return Integer.parseInt(required(name).trim());
		} catch (NumberFormatException e) {
			throw fail(401);
		}
	}

	public Failure fail(int code) {
		return new Failure(code);
	}
}
