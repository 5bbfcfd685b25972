/*
 * Client for the registered-product SOAP service. It reads a pushed message's text, follows a
 * customer's device, lists and looks up the followed devices, and pushes a message to chosen ones.
 * Most methods hash their own sign and send the request through call, which puts the cc field and
 * that sign in the Header and turns a Header reply into a ResultCode exception. Each method
 * catches that exception and copies its code into the result. Timeouts are rethrown by all methods
 * except pushMessageForSelectedUser; other failures are printed and give null. setCc and setToken
 * must be called first, because every sign ends with token.
 */
package com.mibevik.webservice;

import com.car.result.WSResult;
import com.mibevik.entity.ConcernProductResult;
import com.mibevik.entity.ConcernedProductDTO;
import com.mibevik.entity.ConcernedProductInfoResult;
import com.mibevik.entity.ConcernedProductListResult;
import com.mibevik.entity.PushMessageContentResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The registered-product service of the logged-in user (cc and token set before a call).
 */
public class RegisteredProduct {

	/**
	 * Header cc of every request; the cc parameters of the methods go only into the body and the
	 * sign.
	 */
	private String cc;

	private String token;

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	private static final String WEBSERVICE_SOAPACION="";

	private static final String WEBSERVICE_URL="http://mycar.vendor.example/services/registeredProduct";

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// 头验证
	private Element[] createHead(String sign){
		// One authenticate element holding the cc field and the given sign, which is already
		// hashed.
		Element[] header = new Element[1];
		header[0]=new Element().createElement(WEBSERVICE_NAMESPACE,"authenticate");
		Element cc=new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cc.addChild(Node.TEXT, this.cc);
		header[0].addChild(Node.ELEMENT, cc);
		Element signature=new Element().createElement(WEBSERVICE_NAMESPACE,"sign");
		signature.addChild(Node.TEXT,sign);
		header[0].addChild(Node.ELEMENT,signature);
		return header;
	}

	/**
	 * The text of one pushed message; null when no answer comes.
	 */
	public PushMessageContentResult getPushMessageDetailContent(int id) throws SocketTimeoutException {
		// Does the envelope work itself, without call, so a Header reply sets the code (the last
		// element's) and returns the result instead of throwing.
		PushMessageContentResult result=new PushMessageContentResult();
		try {
			SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getPushMessageDetailContent");
			request.addProperty("id", id);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// id is an int, so id+token is string concatenation; 42 signs "42"+token.
			envelope.headerOut=createHead(MD5.getMD5Str(id+token));
			envelope.bodyOut=request;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE(WEBSERVICE_URL).call(WEBSERVICE_SOAPACION, envelope);
			Element[]headerIn=(Element[])envelope.headerIn;
			if(headerIn!=null&&headerIn.length>0){
				for(Element element:headerIn){
					String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
					result.setCode(Integer.parseInt(responseHeaderCode));
				}
				return result;
			}
			SoapObject soapObject = (SoapObject)envelope.getResponse();
			result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
			// The detail is read only when the code is 0.
			if(result.getCode()==0){
				result.setDetailContent(soapObject.getPropertyAsString("detailContent"));
			}
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Follows a customer's device: the device's serial number and password, the customer's mobile
	 * and name and the mileage of the next maintenance. The code "0" when it is followed, the
	 * server's code otherwise; null when no answer comes.
	 */
	public ConcernProductResult concernProduct(String cc, String serialNo, String serialPwd, String mobile,
			String customerName, String nextMaintainMileage) throws SocketTimeoutException {
		ConcernProductResult result = new ConcernProductResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "concernProduct");
			request.addProperty("cc", cc);
			request.addProperty("serialNo", serialNo);
			request.addProperty("serialPwd", serialPwd);
			request.addProperty("mobile", mobile);
			request.addProperty("customerName", customerName);
			request.addProperty("nextMaintainMileage", nextMaintainMileage);
			// The six values are joined in the order they are sent, then token, and hashed before
			// call.
			SoapObject soapObject = call(request, MD5.getMD5Str(cc + serialNo + serialPwd + mobile + customerName
					+ nextMaintainMileage + token));
			// The code is kept as a String in this result type, so both the body code and the
			// Header code (through String.valueOf) end up as text.
			result.setCode(soapObject.getProperty("code").toString());
			return result;
		} catch (ResultCode e) {
			result.setCode(String.valueOf(e.code));
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The devices the user follows; code 405 when there are none. Null when no answer comes.
	 */
	public ConcernedProductListResult getConcernedProductList(String cc) throws SocketTimeoutException {
		ConcernedProductListResult result = new ConcernedProductListResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getConcernedProductList");
			request.addProperty("cc", cc);
			SoapObject soapObject = call(request, MD5.getMD5Str(cc + token));
			result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
			List<ConcernedProductDTO> list = new ArrayList<ConcernedProductDTO>();
			// The list is read only when the property exists and is a complex element; otherwise
			// the result gets an empty list, whatever the code.
			if (soapObject.hasProperty("concernedProductList")
					&& soapObject.getProperty("concernedProductList") instanceof SoapObject) {
				SoapObject products = (SoapObject) soapObject.getProperty("concernedProductList");
				for (int i = 0; i < products.getPropertyCount(); i++) {
					ConcernedProductDTO dto = new ConcernedProductDTO();
					// Only serialNo is taken from each entry.
					dto.setSerialNo(((SoapObject) products.getProperty(i)).getPropertyAsString("serialNo"));
					list.add(dto);
				}
			}
			result.setList(list);
			return result;
		} catch (ResultCode e) {
			result.setCode(e.code);
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * What the server keeps of a followed device, in Chinese ("CN") or English ("EN"): its
	 * customer's name. Null when no answer comes.
	 */
	public ConcernedProductInfoResult getConcernedProductSNInfo(String cc, String serialNo, String lan)
			throws SocketTimeoutException {
		ConcernedProductInfoResult result = new ConcernedProductInfoResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getConcernedProductSNInfo");
			request.addProperty("cc", cc);
			request.addProperty("serialNo", serialNo);
			request.addProperty("lan", lan);
			SoapObject soapObject = call(request, MD5.getMD5Str(cc + serialNo + lan + token));
			result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
			// customerName is read whatever code came back.
			result.setCustomerName(soapObject.getPropertyAsString("customerName"));
			return result;
		} catch (ResultCode e) {
			result.setCode(e.code);
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Pushes a message of the type to the followed devices ("sn1,sn2"); 683 when one of them is not
	 * followed. Null when no answer comes.
	 */
	public WSResult pushMessageForSelectedUser(String serialNoList, int type, String title, String content) {
		WSResult result = new WSResult();
		try {
			SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "pushMessageForSelectedUser");
			request.addProperty("serialNoList", serialNoList);
			request.addProperty("type", type);
			request.addProperty("title", title);
			request.addProperty("content", content);
			// type is an int joined as text, so the sign is serialNoList, type, title, content and
			// token run together.
			SoapObject soapObject = call(request, MD5.getMD5Str(serialNoList + type + title + content + token));
			result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
			return result;
		} catch (ResultCode e) {
			result.setCode(e.code);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** A code the server answers in the reply's Header (an error). */
	private static class ResultCode extends Exception {
		/**
		 * The code parsed from the reply Header.
		 */
		final int code;

		ResultCode(int code) {
			this.code = code;
		}
	}

	/** Sends the signed request and gives the answer, or throws the Header's code. */
	private SoapObject call(SoapObject request, String sign) throws Exception {
		// The sign arrives already hashed and is placed in the Header as given.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = createHead(sign);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(WEBSERVICE_URL).call(WEBSERVICE_SOAPACION, envelope);
		Element[] headerIn = (Element[]) envelope.headerIn;
		if (headerIn != null && headerIn.length > 0) {
			// Only the first Header element is read; the text of its first child element is the
			// code.
			throw new ResultCode(Integer.parseInt(((Element) headerIn[0].getChild(0)).getChild(0).toString()));
		}
		// No Header means a normal reply; the cast requires the response to be a complex element.
		return (SoapObject) envelope.getResponse();
	}
}
