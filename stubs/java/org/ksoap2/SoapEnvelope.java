package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2 is not served by Maven Central): a SOAP 1.1
 * envelope. headerOut and bodyOut are written as the request; the reply's Header elements land in
 * headerIn (null when the reply has no Header) and its body in bodyIn. Built and read with kxml2's
 * kdom.
 */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyIn;
	public Object bodyOut;
	public Element[] headerIn;
	public Element[] headerOut;
	public int version;

	/**
	 * The version is only stored: this stub always uses the SOAP 1.1 namespace in ENV, whereas
	 * ksoap2 picks its envelope and encoding namespaces from the version it is given.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Writes the envelope as UTF-8 XML. */
	public void write(OutputStream out) throws IOException {
		Element envelope = new Element().createElement(ENV, "Envelope");
		envelope.setPrefix("i", XSI);
		envelope.setPrefix("d", XSD);
		envelope.setPrefix("c", ENC);
		envelope.setPrefix("v", ENV);
		Element header = envelope.createElement(ENV, "Header");
		if (headerOut != null) {
			for (Element element : headerOut) {
				header.addChild(Node.ELEMENT, element);
			}
		}
		envelope.addChild(Node.ELEMENT, header);
		Element body = envelope.createElement(ENV, "Body");
		writeBody(body);
		envelope.addChild(Node.ELEMENT, body);
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(out, "UTF-8");
		envelope.write(writer);
		writer.flush();
	}

	/** Adds bodyOut to the Body element. */
	protected abstract void writeBody(Element body);

	/** Reads a reply envelope into headerIn and bodyIn. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		// ksoap2's parse takes an XmlPullParser and its write an XmlSerializer; this stub's
		// versions take streams and build their own kxml2 parser and serializer.
		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		Document document = new Document();
		document.parse(parser);
		Element envelope = document.getRootElement();
		headerIn = null;
		bodyIn = null;
		for (int i = 0; i < envelope.getChildCount(); i++) {
			if (envelope.getType(i) != Node.ELEMENT) {
				continue;
			}
			Element part = envelope.getElement(i);
			if ("Header".equals(part.getName())) {
				List<Element> elements = new ArrayList<Element>();
				for (int j = 0; j < part.getChildCount(); j++) {
					if (part.getType(j) == Node.ELEMENT) {
						elements.add(part.getElement(j));
					}
				}
				headerIn = elements.toArray(new Element[elements.size()]);
			} else if ("Body".equals(part.getName())) {
				for (int j = 0; j < part.getChildCount(); j++) {
					if (part.getType(j) == Node.ELEMENT) {
						Element content = part.getElement(j);
						if (ENV.equals(content.getNamespace()) && "Fault".equals(content.getName())) {
							// Only faultcode and faultstring are read here; ksoap2's SoapFault
							// also keeps the fault's faultactor and detail, which this stub drops.
							bodyIn = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
						} else {
							readBody(content);
						}
						break;
					}
				}
			}
		}
	}

	/** Sets bodyIn from the first element of the reply's Body (a SOAP Fault becomes a SoapFault). */
	protected abstract void readBody(Element content);

	private static String childText(Element element, String name) {
		int index = element.indexOf(null, name, 0);
		if (index < 0) {
			return null;
		}
		Element child = element.getElement(index);
		return child.getChildCount() > 0 && child.isText(0) ? child.getText(0) : "";
	}
}
