/*
 * Builds a SOAP request for modifyPassWord as raw XML text, with an authenticate header holding cc
 * and a sign, and a body holding cc and the old and new passwords. soapHeader opens the envelope
 * and soapBody closes it, so a full request is the header string followed by the body string. The
 * main method logs in through WebServiceClient and uses the returned cc and token to set up an
 * X431PadDiagSoftService and query the latest diagnostic software.
 */
package com.mibevik.webservice;

import com.car.result.LoginResult;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;

public class WebServiceClient1 {
	
	/**
	 * Holds the sign from the last soapHeader call, so it is shared state between calls on the
	 * same instance.
	 */
	private String strSign = null;
	
	public String soapHeader(String strCc,String taken){
		StringBuffer sb = new StringBuffer();
		// The sign is computed here on every call and does not depend on strCc or taken.
		strSign = MD5.getMD5Str("SIGN_SEED_PLACEHOLDER"); 
		// Opens Envelope and Header but leaves Envelope open. Only soapBody writes the closing
		// tag, so this string is not valid XML on its own.
		sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:x431=\"http://www.vendor.example\"> <soapenv:Header> <auth:authenticate xmlns:auth=\"http://www.vendor.example\"> ");
		sb.append("<cc>"+escapeXml(strCc)+"</cc>");
		sb.append("<sign>"+strSign+"</sign>");
		sb.append("</auth:authenticate>");
		sb.append("</soapenv:Header>");
		return sb.toString();
	}
	
	public String soapBody(String cc,String oldPwd, String newPwd){
		StringBuffer sb = new StringBuffer();
		sb.append("<soapenv:Body>");
		sb.append("<ns2:modifyPassWord xmlns:ns2=\"http://www.vendor.example\">");
		sb.append("<cc>"+escapeXml(cc)+"</cc>");
		sb.append("<oldPwd>"+escapeXml(oldPwd)+"</oldPwd>");
		sb.append("<newPwd>"+escapeXml(newPwd)+"</newPwd>");
		sb.append("</ns2:modifyPassWord>");
		sb.append("</soapenv:Body>");
		sb.append("</soapenv:Envelope>");
		return sb.toString();
	}
	
	// Escapes XML special characters so values cannot break the SOAP markup; null stays "null" as before.
	private static String escapeXml(String value){
		if(value == null){
			return "null";
		}
		// The ampersand must be replaced first. Otherwise the entities added by the later
		// replacements would be escaped again, and "<" would become "&amp;lt;" instead of "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	public static void main(String[] args) {
		WebServiceClient client = new WebServiceClient();
		
		try {
			// The cc and token used below come from this login result. If the login throws, the
			// catch blocks print the error and no query is made.
			LoginResult lg = client.userLogin(MainActivity.contexts,"demo_user","1.0","PASSWORD_PLACEHOLDER");
			String cc = lg.getCc();
			String token = lg.getToken();
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			service.setCc(cc);
			service.setToken(token);
			// The service is given the cc and token through setters and also as arguments to this
			// query.
			service.queryLatestDiagSofts(cc, token,"965790000003",1002,1001);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
