package com.mibevik.webservice;

import com.mibevik.entity.PushMessageContentResult;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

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
		PushMessageContentResult result=new PushMessageContentResult();
		try {
			SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getPushMessageDetailContent");
			request.addProperty("id", id);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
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
}
