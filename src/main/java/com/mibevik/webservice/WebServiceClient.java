/*
 * SOAP calls of the user service: registering a user, registering a serial number, activating a
 * device and posting an envelope given as text. It relies on X431DiagShareService for cc, token
 * and timeout. Requests pass through two call steps. The first adds an authenticate Header when a
 * sign is given. The second posts to the address InterfaceDao.search gives for the method name and
 * fills the result's code and message.
 */
package com.mibevik.webservice;

import com.car.result.RegisterResult;
import com.car.result.WSResult;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.md5.MD5;
import com.mibevik.util.MyAndroidHttpTransport;

import java.io.IOException;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The user service: login (userLogin, as X431DiagShareService has it), registering a user, a
 * product's serial number for the logged-in user (setCc, setToken), activating a device, and
 * sending a ready-made envelope.
 */
public class WebServiceClient extends X431DiagShareService {
	/**
	 * Namespace of both the body and the Header in these requests.
	 */
	private static final String WEBSERVICE_NAMESPACE = "http://www.x431.com";

	/*
	 * 注册用户
	 */
	public RegisterResult registeUser(String loginKey, String password,
			String email, String mobile) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "registeUser");
		request.addProperty("loginKey", loginKey);
		request.addProperty("password", password);
		request.addProperty("email", email);
		request.addProperty("mobile", mobile);
		// No sign is passed, so the request goes without an authenticate Header.
		return call(request, null, new RegisterResult());
	}

	/*
	 * 注册序列号: the serial number and the password that comes with the product.
	 */
	public WSResult registeProduct(String serialNo, String password)
			throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "registeProduct");
		request.addProperty("serialNo", serialNo);
		request.addProperty("password", password);
		// Signed as serialNo, password, then the token from getToken, hashed with MD5.
		return call(request, MD5.getMD5Str(serialNo + password + getToken()), new WSResult());
	}

	/*
	 * 激活设备
	 */
	public WSResult activateDevice(String serialNo) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "activateDevice");
		request.addProperty("serialNo", serialNo);
		return call(request, MD5.getMD5Str(serialNo + getToken()), new WSResult());
	}

	/*
	 * Sends an envelope made as text (WebServiceClient1's modifyPassWord) to the method's URL.
	 */
	public WSResult send(String methodName, final String soap) throws IOException,
			XmlPullParserException {
		// write is overridden so the given text is sent as-is in UTF-8 instead of a serialized
		// body; the reply is still parsed into this envelope.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11) {
			@Override
			public void write(OutputStream out) throws IOException {
				out.write(soap.getBytes("UTF-8"));
			}
		};
		return call(methodName, envelope, new WSResult());
	}

	/** Sends the request, with the authenticate Header when signed. */
	@SuppressWarnings("static-access")
	private <T extends WSResult> T call(SoapObject request, String sign, T result)
			throws IOException, XmlPullParserException {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The Header's cc comes from getCc, read at the time of the call.
		if (sign != null) {
			Element head = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");
			Element cc = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
			cc.addChild(Node.TEXT, getCc());
			head.addChild(Node.ELEMENT, cc);
			Element signe = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
			signe.addChild(Node.TEXT, sign);
			head.addChild(Node.ELEMENT, signe);
			envelope.headerOut = new Element[] { head };
		}
		envelope.setOutputSoapObject(request);
		return call(request.getName(), envelope, result);
	}

	/** Posts the envelope and reads the code, from the reply's Header or its body, and the message. */
	private <T extends WSResult> T call(String methodName, SoapSerializationEnvelope envelope, T result)
			throws IOException, XmlPullParserException {
		// The reply is read from the same envelope; a Header code takes precedence, and the body
		// is then not read.
		new MyAndroidHttpTransport(InterfaceDao.search(methodName), timeout).call(null, envelope, null);
		if (envelope.headerIn != null && envelope.headerIn.length > 0) {
			result.setCode(Integer.parseInt(((Element) envelope.headerIn[0].getChild(0)).getChild(0).toString()));
		} else {
			SoapObject soapObject = (SoapObject) envelope.getResponse();
			// The body's code is read as a string and parsed; message is optional.
			result.setCode(Integer.parseInt(soapObject.getPropertyAsString("code")));
			if (soapObject.hasProperty("message")) {
				result.setMessage(soapObject.getPropertyAsString("message"));
			}
		}
		return result;
	}
}
