/*
 * Client for the diagnostic software SOAP service, listing software versions for a serial number.
 * The five public methods differ only in the method name and in whether softId is sent. All of
 * them go through query, which signs the request values with token, posts the request and maps
 * each returned dtoList entry into an X431PadSoftDTO. Most methods take cc and token as
 * parameters; getRemoteDiagSoftInfo alone uses the fields set by setCc and setToken.
 */
package com.mibevik.webservice;

import com.car.result.X431PadSoftListResult;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The diagnostic software service: a software's versions for a serial number, the latest
 * versions of the serial number's software, and the software for remote diagnosis. Languages are
 * asked for by id (1001 English, 1002 Chinese), with a default for software that lacks the first.
 * Each call answers null when the service gives no answer.
 */
public class X431PadDiagSoftService {

	/**
	 * Read only by getRemoteDiagSoftInfo; the other methods pass their own cc.
	 */
	private String cc;

	private String token;

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	private static final String WEBSERVICE_SOAPACION = "";

	private static final String WEBSERVICE_URL = "http://mycar.vendor.example/services/x431PadDiagSoftService";

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// 头验证
	private Element[] createHead(String sign, String cc) {
		// cc is a parameter here, so each call may carry a different cc; sign arrives already
		// hashed.
		Element[] header = new Element[1];
		header[0] = new Element().createElement(WEBSERVICE_NAMESPACE, "authenticate");
		Element cce = new Element().createElement(WEBSERVICE_NAMESPACE, "cc");
		cce.addChild(Node.TEXT, cc);
		header[0].addChild(Node.ELEMENT, cce);
		Element signature = new Element().createElement(WEBSERVICE_NAMESPACE, "sign");
		signature.addChild(Node.TEXT, sign);
		header[0].addChild(Node.ELEMENT, signature);
		return header;
	}

	/** A software's versions for the serial number, newest first. */
	public X431PadSoftListResult getDiagSoftInfoBySoftId(String serialNo, int softId, int lanId, int defaultLanId,
			String cc, String token) throws SocketTimeoutException {
		return query("getDiagSoftInfoBySoftId", serialNo, softId, lanId, defaultLanId, cc, token);
	}

	/** The same for EasyDiag serial numbers (96859...). */
	public X431PadSoftListResult getDiagSoftInfoBySoftIdForEzDiag(String serialNo, int softId, int lanId,
			int defaultLanId, String cc, String token) throws SocketTimeoutException {
		return query("getDiagSoftInfoBySoftIdForEzDiag", serialNo, softId, lanId, defaultLanId, cc, token);
	}

	/** A software's latest version for an EasyDiag serial number. */
	public X431PadSoftListResult getDiagSoftLatestInfoBySoftIdForEzDiag(String serialNo, int softId, int lanId,
			int defaultLanId, String cc, String token) throws SocketTimeoutException {
		return query("getDiagSoftLatestInfoBySoftIdForEzDiag", serialNo, softId, lanId, defaultLanId, cc, token);
	}

	/** The latest version of each software the serial number has. */
	public X431PadSoftListResult queryLatestDiagSofts(String cc, String token, String serialNo, int lanId,
			int defaultLanId) throws SocketTimeoutException {
		// cc and token come first in this method's parameters and are reordered for query; no
		// softId is sent or signed.
		return query("queryLatestDiagSofts", serialNo, null, lanId, defaultLanId, cc, token);
	}

	/** The software the serial number runs remote diagnosis with. */
	public X431PadSoftListResult getRemoteDiagSoftInfo(String serialNo, int lanId, int defaultLanId)
			throws SocketTimeoutException {
		return query("getRemoteDiagSoftInfo", serialNo, null, lanId, defaultLanId, cc, token);
	}

	/**
	 * A Header reply gives the last element's code and no list; a body reply gives its code and
	 * the parsed list; a timeout is rethrown, and any other failure gives null.
	 */
	private X431PadSoftListResult query(String method, String serialNo, Integer softId, int lanId, int defaultLanId,
			String cc, String token) throws SocketTimeoutException {
		X431PadSoftListResult result = new X431PadSoftListResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, method);
		request.addProperty("serialNo", serialNo);
		// serialNo must not be null, because this constructor runs before the try and would throw
		// NullPointerException to the caller; the sign joins serialNo, softId when given, lanId,
		// defaultLanId and token, so "S1", 7, 1002 and 1001 give "S1710021001"+token.
		StringBuffer sb = new StringBuffer(serialNo);
		if (softId != null) {
			request.addProperty("softId", softId);
			sb.append(softId);
		}
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		sb.append(lanId).append(defaultLanId).append(token);
		try {
			HttpTransportSE ht = new HttpTransportSE(WEBSERVICE_URL);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.headerOut = createHead(MD5.getMD5Str(sb.toString()), cc);
			envelope.setOutputSoapObject(request);
			ht.call(WEBSERVICE_SOAPACION, envelope);
			Element[] headerIn = (Element[]) envelope.headerIn;
			if (headerIn != null && headerIn.length > 0) {
				for (Element element : headerIn) {
					result.setCode(Integer.parseInt(((Element) element.getChild(0)).getChild(0).toString()));
				}
				return result;
			}
			SoapObject soapObject = (SoapObject) envelope.getResponse();
			if (soapObject != null) {
				// The list is parsed whatever the code.
				result.setCode(Integer.parseInt(soapObject.getProperty("code").toString()));
				ArrayList<X431PadSoftDTO> dtoList = new ArrayList<X431PadSoftDTO>();
				// dtoList may be absent, or arrive as something other than a complex element;
				// either case gives an empty list.
				Object list = soapObject.hasProperty("dtoList") ? soapObject.getProperty("dtoList") : null;
				if (list instanceof SoapObject) {
					for (int i = 0; i < ((SoapObject) list).getPropertyCount(); i++) {
						SoapObject s = (SoapObject) ((SoapObject) list).getProperty(i);
						X431PadSoftDTO dto = new X431PadSoftDTO();
						dto.setSoftId(s.getPropertyAsString("softId"));
						dto.setSoftName(s.getPropertyAsString("softName"));
						dto.setSoftPackageID(s.getPropertyAsString("softPackageID"));
						dto.setVersionDetailId(s.getPropertyAsString("versionDetailId"));
						dto.setVersionNo(s.getPropertyAsString("versionNo"));
						dto.setLanId(s.getPropertyAsString("lanId"));
						dto.setSoftApplicableArea(s.getPropertyAsString("softApplicableArea"));
						dto.setFileSize(s.getPropertyAsString("fileSize"));
						dto.setSoftUpdateTime(s.getPropertyAsString("softUpdateTime"));
						// price and currencyId come together: currencyId is read only when price
						// is present.
						if (s.hasProperty("price")) {
							dto.setPrice(s.getPropertyAsString("price"));
							dto.setCurrencyId(s.getPropertyAsString("currencyId"));
						}
						dtoList.add(dto);
					}
				}
				result.setDtoList(dtoList);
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
