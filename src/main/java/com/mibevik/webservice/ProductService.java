package com.mibevik.webservice;

import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.md5.MD5;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The product service of the logged-in user (cc and token set before a call).
 */
public class ProductService {

	private String cc;

	private String token;

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	private static final String WEBSERVICE_SOAPACION="";

	private static final String WEBSERVICE_URL="http://store.example/services/productService";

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
	 * One page of the messages of a type (5: sales messages) pushed to the serial number; code 405
	 * when it has none.
	 */
	public CntSynUpdateInfoPageResult getPushMessageList(String serialNo,int type,int pageNo,int pageSize) throws Exception {
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getPushMessageList");
		if(serialNo!=null){
			request.addProperty("serialNo", serialNo);
		}
		request.addProperty("type", type);
		request.addProperty("pageNo", pageNo);
		request.addProperty("pageSize", pageSize);
		StringBuffer sb=new StringBuffer();
		sb.append(serialNo).append(type).append(pageNo).append(pageSize).append(token);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut=createHead(MD5.getMD5Str(sb.toString()));
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(WEBSERVICE_URL).call(WEBSERVICE_SOAPACION, envelope);
		CntSynUpdateInfoPageResult result=new CntSynUpdateInfoPageResult();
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
			result.setPage(InforServiceClient.updateInfoPage((SoapObject) soapObject.getProperty("page")));
		}
		return result;
	}
}
