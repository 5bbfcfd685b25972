/*
 * Asks a SOAP 1.1 service which document belongs to a software version in a language.
 * getDiagSoftDoc signs its two arguments with the token and sends the sign, with cc, in the
 * authenticate header that createHead builds. It then reads either a header or the body of the
 * answer into a DiagSoftDocResult. setCc and setToken must be called before it, since both go into
 * every request.
 */
package com.mibevik.webservice;

import com.mibevik.entity.DiagSoftDocResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The document service: which document describes a software version in a language.
 */
public class DocumentService {

	/**
	 * Sent as plain text in every request's header, beside the sign.
	 */
	private String cc;

	/**
	 * Never sent itself; it only enters the MD5 sign.
	 */
	private String token;

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	private static final String WEBSERVICE_SOAPACION = "";

	private static final String WEBSERVICE_URL = "http://mycar.vendor.example/services/documentService";

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// 头验证
	private Element[] createHead(String sign) {
		// One header element, authenticate, with two children in this order: cc, then sign.
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");
		Element cc = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cc.addChild(Node.TEXT, this.cc);
		header[0].addChild(Node.ELEMENT, cc);
		Element signature = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
		signature.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, signature);
		return header;
	}

	/**
	 * The id of the document of the software version in the language; null when the service gives
	 * no answer.
	 */
	public DiagSoftDocResult getDiagSoftDoc(String versionDetailId, String lanId) throws SocketTimeoutException {
		DiagSoftDocResult result = new DiagSoftDocResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getDiagSoftDoc");
		request.addProperty("versionDetailId", versionDetailId);
		request.addProperty("lanId", lanId);
		try {
			HttpTransportSE ht = new HttpTransportSE(WEBSERVICE_URL);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The sign is the MD5 of versionDetailId, lanId and token joined with no separator;
			// for example, "12" and "3" sign "123" followed by the token.
			envelope.headerOut = createHead(MD5.getMD5Str(versionDetailId + lanId + token));
			envelope.setOutputSoapObject(request);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			// When the answer carries a header, the code is the text under each element's first
			// child (the last element wins), and the result returns with no docId.
			Element[] headerIn = (Element[]) envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				for (Element element : headerIn) {
					result.setCode(Integer.parseInt(((Element) element.getChild(0)).getChild(0).toString()));
				}
				return result;
			}
			// Otherwise the body gives code and, only when code is 0, docId; a body that is not a
			// SoapObject falls into the catch below and so yields null.
			SoapObject soapObject = (SoapObject) envelope.getResponse();
			if (soapObject != null) {
				result.setCode(Integer.parseInt(soapObject.getProperty("code").toString()));
				if (result.getCode() == 0) {
					result.setDocId(Integer.parseInt(soapObject.getPropertyAsString("docId")));
				}
				return result;
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
