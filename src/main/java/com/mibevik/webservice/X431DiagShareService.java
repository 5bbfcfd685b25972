/*
 * Calls three SOAP operations, namely share URL, diagnostic software description and user login,
 * and turns each reply into a result object. The share and description calls sign their
 * parameters: the request values are concatenated with the token, MD5-hashed, and sent with the cc
 * in an authenticate header built by createHead. Each call looks up its endpoint with
 * InterfaceDao.search(methodName). It then reads an error code from any response header, or
 * otherwise from the body's code property. A SocketTimeoutException is rethrown to the caller. Any
 * other failure is printed, and whatever result has been filled in so far is returned.
 */
package com.mibevik.webservice;

import android.content.Context;

import com.car.result.LoginResult;
import com.car.result.X431DiagSoftDescResult;
import com.car.result.X431ShareUrlResult;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.entity.X431DiagSoftDescDTO;
import com.mibevik.md5.MD5;
import com.mibevik.util.MyAndroidHttpTransport;
import com.mibevik.util.MySharedPreferences;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class X431DiagShareService {
	/**
	 * These URL fields, the namespace and the SOAP action string are per-instance; endpoints are
	 * actually resolved through InterfaceDao.search, and only the namespace and SOAP action are
	 * read by the shown methods.
	 */
	private String SHAREDESC_URL = "http://mycar.service.example/services/";
	private String SHARELINK_URL = "http://mycar.service.example/services/";
	private String USERLOGIN_URL = "http://uc.service.example/services/";
	private String cc;
	private String token;
	private String WEBSERVICE_NAMESPACE = "http://www.x431.com";
	private String WEBSERVICE_SOAPACION = "";
	/**
	 * Static and mutable, so changing it affects every later userLogin call; the share and
	 * description calls use a fixed 30000 ms instead.
	 */
	public static int timeout = 15000;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// add head.
	@SuppressWarnings("static-access")
	private Element[] createHead(String sign, String cc) {
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE,
				"authenticate");
		Element cce = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cce.addChild(Node.TEXT, cc);
		header[0].addChild(Node.ELEMENT, cce);
		Element signe = new Element().createElement(WEBSERVICE_NAMESPACE,
				"sign");
		signe.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, signe);
		return header;
	}

	// add head.
	@SuppressWarnings("static-access")
	private Element[] createHead2(String sign) {
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE,
				"authenticate");
		Element cce = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cce.addChild(Node.TEXT, cc);
		header[0].addChild(Node.ELEMENT, cce);
		Element signe = new Element().createElement(WEBSERVICE_NAMESPACE,
				"sign");
		signe.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, signe);
		return header;
	}

	/*
	 * 获取分享url
	 */
	public X431ShareUrlResult getShareUrl(String cc, String token,
			Integer softId, Integer lanId, Context mcontext)
			throws NullPointerException, SocketTimeoutException {
		String methodName = "getShareUrl";
		X431ShareUrlResult result = new X431ShareUrlResult(); // 用于返回.
		// PORT_START decides whether an appType property is sent at all; for any value other than
		// the two checked below, app_type stays "" and contributes nothing to the signature.
		String app_type_num = MySharedPreferences.getStringValue(mcontext,
				"PORT_START");

		String app_type = "";
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
		if (softId != null) {
			request.addProperty("softId", softId);
		}
		if (lanId != null) {
			request.addProperty("lanId", lanId);
		}
		if (app_type_num != null && app_type_num.equals("96579")) {
			app_type = "idiag";
			request.addProperty("appType", app_type);
		} else if (app_type_num != null && app_type_num.equals("96679")) {
			app_type = "Easydiag";
			request.addProperty("appType", app_type);
		}
		// The signature must match the parameters in this exact order: softId, lanId, appType,
		// then token. For example, softId 12, lanId 1, appType "idiag" and token "t" give
		// "121idiagt" before MD5. A null Integer appends as the text "null" even though the
		// property is not sent.
		StringBuffer buffer = new StringBuffer();
		buffer.append(softId);
		buffer.append(lanId);
		buffer.append(app_type);
		String sginStr = buffer.toString() + token;
		String sgin = MD5.getMD5Str(sginStr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// headerOut, bodyOut and the output object must all be set before ht.call, which
		// serialises this envelope.
		envelope.headerOut = createHead(sgin, cc);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		try {
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(
					InterfaceDao.search(methodName), 30000);
			ht.debug = true;

			// 调用webservice
			ht.call(null, envelope, null);

			// 获取返回的code,校验错误，不存在。
			Element[] headerIn = (Element[]) envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				for (Element Eheader : headerIn) {
					String responseHeaderCode = ((Element) Eheader.getChild(0))
							.getChild(0).toString(); // 401,606...
					// A non-numeric header text throws NumberFormatException, which the generic
					// catch below swallows, leaving the default code.
					result.setCode(Integer.parseInt(responseHeaderCode));
				}
				return result;
			} else {
				if (envelope.getResponse() != null) {
					SoapObject soapObject = (SoapObject) envelope
							.getResponse();
					System.out.println(envelope.getResponse().toString());
					result.setCode(Integer.valueOf(
							soapObject.getProperty("code").toString()).intValue());
					// Only code 0 fills shareKey and shareUrl, and result is then replaced by a
					// fresh object; any other code leaves result with just the code set.
					if (Integer.valueOf(soapObject.getPropertyAsString("code"))
							.intValue() == 0) {
						X431ShareUrlResult padSoftDto = new X431ShareUrlResult();
						padSoftDto.setShareKey(soapObject
								.getPropertyAsString("shareKey"));
						padSoftDto.setShareUrl(soapObject
								.getPropertyAsString("shareUrl"));
						result = padSoftDto;
					}
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 获取分享简介
	 */
	public X431DiagSoftDescResult getDiagSoftDescResult(String cc,
			String token, Integer softId, Integer lanId)
			throws NullPointerException, SocketTimeoutException {
		String methodName = "getDiagSoftDescResult";
		// On a header error or a non-zero body code, the caller gets this object carrying only the
		// code and no description entry.
		X431DiagSoftDescResult result = new X431DiagSoftDescResult(); // 用于返回.
		List<X431DiagSoftDescResult> dtoList = new ArrayList<X431DiagSoftDescResult>();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, methodName);
		if (softId != null) {
			request.addProperty("softId", softId);
		}
		if (lanId != null) {
			request.addProperty("lanId", lanId);
		}

		// The signature here is softId, lanId and token only, with no appType; for example, softId
		// 12, lanId 1 and token "t" give "121t" before MD5.
		StringBuffer buffer = new StringBuffer();
		buffer.append(softId);
		buffer.append(lanId);
		String sginStr = buffer.toString() + token;
		String sgin = MD5.getMD5Str(sginStr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.headerOut = createHead(sgin, cc);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		try {
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(
					InterfaceDao.search(methodName), 30000);
			ht.debug = true;
			// 调用webservice
			ht.call(null, envelope, null);

			// 获取返回的code,校验错误，不存在。
			Element[] headerIn = (Element[]) envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				for (Element Eheader : headerIn) {
					String responseHeaderCode = ((Element) Eheader.getChild(0))
							.getChild(0).toString(); // 401,606...
					result.setCode(Integer.parseInt(responseHeaderCode));
				}
				return result;
			} else {
				if (envelope.getResponse() != null) {
					SoapObject soapObject = (SoapObject) envelope
							.getResponse();
					result.setCode(Integer.valueOf(
							soapObject.getProperty("code").toString()).intValue());
					if (Integer.valueOf(soapObject.getPropertyAsString("code"))
							.intValue() == 0) {
						// diagSoftDescId, lanId and softId are required: if one is missing or
						// non-numeric, the exception is caught below and the returned result keeps
						// only the code already set.
						SoapObject soapDesc = (SoapObject) soapObject
								.getProperty("diagSoftDesc");
						X431DiagSoftDescDTO diagSoftDescDto = new X431DiagSoftDescDTO();
						diagSoftDescDto.setDiagSoftDescId(Integer
								.valueOf(soapDesc.getProperty("diagSoftDescId")
										.toString()));
						diagSoftDescDto
								.setSoftName(soapDesc
										.getPropertyAsString("softName"));
						// remark and lanName are optional in the reply and default to an empty
						// string so later readers never get them unset.
						if (soapDesc.hasProperty("remark")) {
							diagSoftDescDto
									.setRemark(soapDesc
											.getPropertyAsString("remark"));
						} else {
							diagSoftDescDto.setRemark("");
						}
						diagSoftDescDto.setLanId(Integer
								.valueOf(soapDesc.getProperty("lanId")
										.toString()));
						diagSoftDescDto.setSoftId(Integer
								.valueOf(soapDesc.getProperty("softId")
										.toString()));
						if (soapDesc.hasProperty("lanName")) {
							diagSoftDescDto.setLanName(soapDesc
									.getPropertyAsString("lanName"));
						} else {
							diagSoftDescDto.setLanName("");
						}
						// A single DTO is handed to setDtoList; only one description is read per
						// call.
						result.setDtoList(diagSoftDescDto);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 登录
	 */

	public LoginResult userLogin(Context context, String loginKey,
			String mobileAppVersion, String password)
			throws NullPointerException, SocketTimeoutException {

		String methodName = "userLogin";
		// Stays null when there is no response body or any non-timeout exception occurs, so
		// callers must null-check the return value.
		LoginResult logReg = null;
		try {

			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE,
					methodName);
			if (loginKey != null) {
				request.addProperty("loginKey", loginKey);
			}
			if (mobileAppVersion != null) {
				request.addProperty("mobileAppVersion", mobileAppVersion);
			}
			// The password is hashed with MD5 before sending, and the local variable is
			// overwritten so LoginResult below receives the hash, not the plain text.
			if (password != null) {
				String passwordmd5 = MD5.getMD5Str(password);
				request.addProperty("password", passwordmd5);
				password = passwordmd5;
			}

			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(
					InterfaceDao.search(methodName), timeout);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.bodyOut = request;
			// Unlike the other two calls, login sends no authenticate header and passes
			// WEBSERVICE_SOAPACION as the SOAP action.
			envelope.dotNet = false;

			ht.call(WEBSERVICE_SOAPACION, envelope, null);

			if (envelope.getResponse() != null) {

				logReg = new LoginResult(context, loginKey, password);
				SoapObject soapObject = (SoapObject) envelope.getResponse();
				// code and message are always read. cc, serverSystemTime, token and userName are
				// read only when code is 0, and a missing one throws, which is caught, leaving
				// logReg partly filled.
				logReg.setCode(Integer.valueOf(
						soapObject.getProperty("code").toString()).intValue());
				logReg.setMessage(soapObject.getProperty("message").toString());
				if (logReg.getCode() == 0) {
					logReg.setCc(soapObject.getProperty("cc").toString());
					logReg.setCode(Integer.valueOf(
							soapObject.getProperty("code").toString())
							.intValue());
					logReg.setServerSystemTime(Long.valueOf(soapObject
							.getProperty("serverSystemTime").toString()));
					logReg.setToken(soapObject.getProperty("token").toString());
					logReg.setUserName(soapObject.getProperty("userName")
							.toString());

				}

			}

		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logReg;
	}
}
