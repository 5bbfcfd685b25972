/*
 * A SOAP client for the diagnostic software service's activity operations: checking the activities
 * available for a serial number, listing the software of one activity, and submitting the software
 * chosen for it. Each call builds a SoapObject request, signs it with an MD5 digest of its
 * parameters followed by the shared token, puts the cc and that signature in an authenticate
 * header, and posts it over HttpTransportSE. A response header means an error code is returned at
 * once; otherwise the body's code decides whether lists are parsed or a message is kept. Set cc
 * and token before any call, since every header and signature reads them.
 */
package com.mibevik.webservice;

import com.car.result.WSResult;
import com.mibevik.entity.ActivityDTO;
import com.mibevik.entity.ActivitySoftResult;
import com.mibevik.entity.CheckActivityResult;
import com.mibevik.entity.DiagSoftVersionDetailActivityDTO;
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

public class DiagSoftService {
	
	/**
	 * Sent as the text of the cc element in every request header built by createHead.
	 */
	private String cc;
	
	/**
	 * Never sent on its own. It is appended last to each signature string before hashing, so the
	 * server can check the sign only if it holds the same token.
	 */
	private String token;
	
	/**
	 * When true, the raw response of each call is printed to standard output before parsing.
	 */
	private boolean debug=false;
	
	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";
	
	private static final String WEBSERVICE_SOAPACION="";
	
	private static final String WEBSERVICE_URL="http://mycar.vendor.example/services/";
	
	public static int timeout = 10000;
	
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
	
	// 头验证
	private Element[] createHead(String sign){
		// Builds a single authenticate element in the service namespace with two children, cc
		// (from the field) and sign (the digest passed in). Every operation below uses it as the
		// outgoing header.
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
	 * Checks which activities are available for the given serial number.
	 */
	public CheckActivityResult checkActivity(String serialNo,String displayLan) throws NullPointerException, SocketTimeoutException {
		String method="checkActivity";
		// Appended to WEBSERVICE_URL to form the endpoint. All three operations use the same
		// suffix and are told apart by the method name on the SoapObject.
		String url="diagSoftService.*";
		CheckActivityResult activityResult=new CheckActivityResult();
		List<ActivityDTO> activityDTOList=new ArrayList<ActivityDTO>();
		try {
			SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, method);
			// A null parameter is left out of the request. The signature below still appends it,
			// as the text "null", because StringBuffer.append writes null that way.
			if(serialNo !=null){
				request.addProperty("serialNo", serialNo);
			}
			if(displayLan != null) {
				request.addProperty("displayLan", displayLan);
			}
			HttpTransportSE ht=new HttpTransportSE(WEBSERVICE_URL+url);
			StringBuffer sb=new StringBuffer();
			// The signature input is serialNo, displayLan and token joined with no separator. For
			// example, "S1", "en" and "T" give MD5("S1enT").
			sb.append(serialNo).append(displayLan).append(token);
			String sginStr = sb.toString();
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut=createHead(sgin);
			envelope.bodyOut=request;
			
			envelope.setOutputSoapObject(request);
			// Blocks until the server answers. A SocketTimeoutException from here is thrown on to
			// the caller; any other failure is caught at the end and printed.
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[]headerIn=(Element[])envelope.headerIn;
			if(headerIn!=null&&headerIn.length>0){
				for(Element element:headerIn){
					// The code is the text of the first child of the first child of each header
					// element. With several header elements the last one wins, and text that is
					// not a number throws NumberFormatException, which leaves the code unset.
					String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
					activityResult.setCode(Integer.parseInt(responseHeaderCode));
				}
				// A response header always ends the call here, before the body is read.
				return activityResult;
			}
			if (envelope.getResponse()!=null) {
				if(debug) {
					System.out.println("getActivityList==="+envelope.getResponse().toString());
				}
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				// A response with no code property throws here, and the generic catch returns the
				// result with its default code.
				activityResult.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
				if(activityResult.getCode()==0){
					SoapObject activityList=(SoapObject) soapObject.getProperty("activityList");
					// An empty activity list skips this block and falls through to the final
					// return with no list set.
					if(activityList.getPropertyCount()>0){
						for(int i = 0;i<activityList.getPropertyCount();i++){
							ActivityDTO activityDTO=new ActivityDTO();
							SoapObject s=(SoapObject) activityList.getProperty(i);
							// If any numeric field fails to parse, the exception leaves the loop.
							// Because the list is only attached after the loop finishes, the
							// caller then gets the code and no list.
							activityDTO.setId(Integer.parseInt(s.getPropertyAsString("id")));
							activityDTO.setActivityName(s.getPropertyAsString("activityName"));
							activityDTO.setBeginDate(s.getPropertyAsString("beginDate"));
							activityDTO.setEndDate(s.getPropertyAsString("endDate"));
							activityDTO.setActivityType(Integer.parseInt(s.getPropertyAsString("activityType")));
							activityDTO.setCreatePerson(s.getPropertyAsString("createPerson"));
							activityDTO.setDescription(s.getPropertyAsString("description"));
							activityDTO.setAllowSelectSoftSize(Integer.parseInt(s.getPropertyAsString("allowSelectSoftSize")));
							activityDTO.setChildActivityId(Integer.parseInt(s.getPropertyAsString("childActivityId")));
							activityDTOList.add(activityDTO);
						}
						activityResult.setActivityDTO(activityDTOList);
						return activityResult;
					}
				}else{
					if(soapObject.hasProperty("message")){
						activityResult.setMessage(soapObject.getProperty("message").toString());
					}
					if(soapObject.hasProperty("data")){
						// When both message and data are present, data overwrites message, because
						// both go through setMessage.
						activityResult.setMessage(soapObject.getProperty("data").toString());
					}
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			// Any failure except a timeout is swallowed, and the caller gets whatever was filled
			// in before it.
			e.printStackTrace();
		}
		return activityResult;
	}

	/**
	 * 获取活动软件列表
	 */
	public ActivitySoftResult getActivitySoft(int activityId,String serialNo,String displayLan) throws NullPointerException, SocketTimeoutException{
		String method="getActivitySoft";
		String url="diagSoftService.*";
		ActivitySoftResult activitySoftResult=new ActivitySoftResult();
		List<DiagSoftVersionDetailActivityDTO> versionDTOList=new ArrayList<DiagSoftVersionDetailActivityDTO>();
		List<ActivityDTO> activityDTOList=new ArrayList<ActivityDTO>();
		try {
			SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, method);
			// activityId is a primitive and is always sent. Only the string parameters are
			// optional.
			request.addProperty("activityId", activityId);
			if(serialNo !=null){
				request.addProperty("serailNo", serialNo);
			}
			if(displayLan != null) {
				request.addProperty("displayLan", displayLan);
			}
			HttpTransportSE ht=new HttpTransportSE(WEBSERVICE_URL+url);
			StringBuffer sb=new StringBuffer();
			// Signature order is activityId, serialNo, displayLan, token. For example, 7, "S1",
			// "en" and "T" hash "7S1enT".
			sb.append(activityId).append(serialNo).append(displayLan).append(token);
			String sginStr = sb.toString();
			String sgin = MD5.getMD5Str(sginStr);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut=createHead(sgin);
			envelope.bodyOut=request;
			

			envelope.setOutputSoapObject(request);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[]headerIn=(Element[])envelope.headerIn;
			if(headerIn!=null&&headerIn.length>0){
				for(Element element:headerIn){
					String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
					activitySoftResult.setCode(Integer.parseInt(responseHeaderCode));
				}
				return activitySoftResult;
			}
			if(envelope.getResponse()!=null){
				if(debug) {
					System.out.println("getActivitySoft ==="+envelope.getResponse().toString());
				}
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				activitySoftResult.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
				if(activitySoftResult.getCode()==0){
					SoapObject softSize=(SoapObject) soapObject.getProperty("softSize");
					// Both lists are fetched before either is parsed. If either property is
					// missing or is not a SoapObject, the cast or the count call below throws, and
					// the generic catch returns only the code.
					SoapObject DiagSoftVersionDetailActivityDTO1=(SoapObject)soapObject.getProperty("diagSoftVersionDetailActivityDTOList");
					if(softSize.getPropertyCount()>0){
						for(int i = 0; i<softSize.getPropertyCount();i++){
							ActivityDTO activityDTO=new ActivityDTO();
							SoapObject s=(SoapObject) softSize.getProperty(i);
							activityDTO.setId(Integer.parseInt(s.getPropertyAsString("id")));
							activityDTO.setActivityName(s.getPropertyAsString("activityName"));
							activityDTO.setBeginDate(s.getPropertyAsString("beginDate"));
							activityDTO.setEndDate(s.getPropertyAsString("endDate"));
							activityDTO.setActivityType(Integer.parseInt(s.getPropertyAsString("activityType")));
							activityDTO.setCreatePerson(s.getPropertyAsString("createPerson"));
							activityDTO.setDescription(s.getPropertyAsString("description"));
							activityDTO.setAllowSelectSoftSize(Integer.parseInt(s.getPropertyAsString("allowSelectSoftSize")));
							activityDTO.setChildActivityId(Integer.parseInt(s.getPropertyAsString("childActivityId")));
							activityDTOList.add(activityDTO);
						}
						// softSize is attached even when the version list below turns out to be
						// empty.
						activitySoftResult.setSoftSize(activityDTOList);
					}
					// The early return happens only when there is at least one version entry.
					// Otherwise the code falls through to the final return of the same object,
					// with softSize possibly set and the version list not set.
					if(DiagSoftVersionDetailActivityDTO1.getPropertyCount()>0){
						for(int i = 0; i<DiagSoftVersionDetailActivityDTO1.getPropertyCount();i++){
							DiagSoftVersionDetailActivityDTO activityVerDetailDTO=new DiagSoftVersionDetailActivityDTO();
							SoapObject s=(SoapObject)DiagSoftVersionDetailActivityDTO1.getProperty(i);
							activityVerDetailDTO.setSoftId(Integer.parseInt(s.getPropertyAsString("softId")));
							activityVerDetailDTO.setSoftName(s.getPropertyAsString("softName"));
							activityVerDetailDTO.setMaxVersionId(Integer.parseInt(s.getPropertyAsString("maxVersionId")));
							activityVerDetailDTO.setMaxVersionNo(s.getPropertyAsString("maxVersionNo"));
							// A version entry whose maxVersionDetailId or
							// englishMaxVersionDetailId is not numeric aborts the whole parse, so
							// the version list is never attached.
							activityVerDetailDTO.setMaxVersionDetailId(Integer.parseInt(s.getPropertyAsString("maxVersionDetailId")));
							activityVerDetailDTO.setEnglishMaxVersionDetailId(Integer.parseInt(s.getPropertyAsString("englishMaxVersionDetailId")));
							activityVerDetailDTO.setDiscount(s.getPropertyAsString("discount"));
							activityVerDetailDTO.setOldPrice(s.getPropertyAsString("oldPrice"));
							activityVerDetailDTO.setCurId(s.getPropertyAsString("curId"));
							activityVerDetailDTO.setDiscountPrice(s.getPropertyAsString("discountPrice"));
							versionDTOList.add(activityVerDetailDTO);
						}
						activitySoftResult.setListDTO(versionDTOList);
						return activitySoftResult;
					}
				}else{
					if(soapObject.hasProperty("message")){
						activitySoftResult.setMessage(soapObject.getProperty("message").toString());
					}
					if(soapObject.hasProperty("data")){
						// As in checkActivity, data overwrites message when both are present.
						activitySoftResult.setMessage(soapObject.getProperty("data").toString());
					}
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return activitySoftResult;
	}
	/**
	 * Submits the chosen software for an activity.
	 *
	 * @param activityId 活动Id
	 * @param serialNo 序列号
	 */
	public WSResult chooseActivitysoft(int activityId,String serialNo,String softIds)throws NullPointerException, SocketTimeoutException{
		String method="chooseActivitysoft";
		String url="diagSoftService.*";
		WSResult result=new WSResult();
		try {
			SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, method);
			request.addProperty("activityId", activityId);
			if(serialNo !=null){
				request.addProperty("serailNo", serialNo);
			}
			if(softIds !=null){
				request.addProperty("softIds",softIds);
			}
			
			HttpTransportSE ht=new HttpTransportSE(WEBSERVICE_URL+url);
			StringBuffer sb=new StringBuffer();
			// Signature order is activityId, serialNo, softIds, token. The request property for
			// the serial number here is named serailNo.
			sb.append(activityId).append(serialNo).append(softIds).append(token);
			String sginStr = sb.toString();
			String sgin = MD5.getMD5Str(sginStr);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut=createHead(sgin);
			envelope.bodyOut=request;
			envelope.setOutputSoapObject(request);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[]headerIn=(Element[])envelope.headerIn;
			if(headerIn!=null&&headerIn.length>0){
				for(Element element:headerIn){
					String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
					result.setCode(Integer.parseInt(responseHeaderCode));
				}
				return result;
			}
			if(envelope.getResponse()!=null){
				if(debug) {
					System.out.println("chooseActivitysoft ==="+envelope.getResponse().toString());
				}
				SoapObject soapObject = (SoapObject)envelope.getResponse();
				// Unlike the two calls above, this one copies code, message and data into separate
				// fields, so data does not replace message.
				result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
				if(soapObject.hasProperty("message")){
					result.setMessage(soapObject.getProperty("message").toString());
				}
				if(soapObject.hasProperty("data")){
					result.setData(soapObject.getProperty("data").toString());
				}
			}
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a parse failure other than a timeout, this returns a WSResult still holding its
		// default values.
		return result;
	}
}
