/*
 * Client for a SOAP product service. It lists the software packages a serial number may buy and
 * records the software chosen for a package. It places, reads and cancels software orders, and
 * reads the user's points, point rates, point history and pushed messages. Most public methods
 * build a request and pass it to call, which signs the request, posts it and copies the reply's
 * code and message into the result. The signature is an MD5 of the request values followed by
 * token, placed in an authenticate Header beside cc. setCc and setToken must run before any call,
 * because both fields go into every Header and signature.
 */
package com.mibevik.webservice;

import com.car.result.DiagSoftOrderResult;
import com.car.result.SoftPackageInfoResult;
import com.car.result.UserIntegralHistoryResult;
import com.car.result.UserOrderListResult;
import com.car.result.UserOrderResult;
import com.car.result.WSResult;
import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.OrderDetail;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.entity.UserIntegralHistory;
import com.mibevik.entity.UserOrder;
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
 * The product service of the logged-in user (cc and token set before a call): the software
 * packages a serial number may buy, the choice of the software a package includes, software
 * orders, the user's points and pushed messages.
 */
public class ProductService {

	/**
	 * Sent as text in the Header of every request by createHead, so it must be set before the
	 * first call.
	 */
	private String cc;

	/**
	 * Appended last to every signed string before hashing; it is never sent as a property itself.
	 */
	private String token;

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	/**
	 * Empty SOAPAction passed to every HttpTransportSE call.
	 */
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
		// Builds the single authenticate Header element holding the cc field and the given sign;
		// callers pass a sign that is already hashed.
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
		// Handles the envelope itself rather than through call; the signature joins serialNo,
		// type, pageNo, pageSize and then token, so "S1", 5, 1 and 20 sign
		// "S1"+"5"+"1"+"20"+token.
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getPushMessageList");
		// A null serialNo leaves the property out, but StringBuffer.append still adds the text
		// "null" to the signed string below.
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
		// A Header in the reply carries a code in place of a body; each element overwrites the
		// code, so the last one wins, and no page is read.
		if(headerIn!=null&&headerIn.length>0){
			for(Element element:headerIn){
				// The code is the text of the first child of the element's first child element.
				String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
				result.setCode(Integer.parseInt(responseHeaderCode));
			}
			return result;
		}
		SoapObject soapObject = (SoapObject)envelope.getResponse();
		// Nothing in this method is caught, so a failed parse or a missing property reaches the
		// caller as declared by throws Exception.
		result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
		// The page is read only on code 0; other codes return with no page set.
		if(result.getCode()==0){
			result.setPage(InforServiceClient.updateInfoPage((SoapObject) soapObject.getProperty("page")));
		}
		return result;
	}

	/**
	 * Calls the method, signed with the MD5 of the signed values and the token. A code in the
	 * reply's Header goes into the result and gives null; otherwise the result gets the code and
	 * message of the returned element, which is given back.
	 */
	private SoapObject call(SoapObject request, String signed, WSResult result) throws Exception {
		// The caller passes its values joined with no separator, and token is appended here, so
		// callers must not add it themselves.
		HttpTransportSE ht = new HttpTransportSE(WEBSERVICE_URL);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = createHead(MD5.getMD5Str(signed + token));
		envelope.setOutputSoapObject(request);
		ht.call(WEBSERVICE_SOAPACION, envelope);
		Element[] headerIn = (Element[]) envelope.headerIn;
		// A reply Header means the server answered with a code only; the last element's code is
		// kept, and null tells the caller not to parse a body.
		if (headerIn != null && headerIn.length > 0) {
			for (Element element : headerIn) {
				result.setCode(Integer.parseInt(((Element) element.getChild(0)).getChild(0).toString()));
			}
			return null;
		}
		SoapObject soapObject = (SoapObject) envelope.getResponse();
		// A null response leaves the result's code untouched and is returned as null, which every
		// caller checks before reading.
		if (soapObject != null) {
			result.setCode(Integer.parseInt(soapObject.getProperty("code").toString()));
			// message is optional; without it the result's message is left as it was.
			if (soapObject.hasProperty("message")) {
				result.setMessage(soapObject.getProperty("message").toString());
			}
		}
		return soapObject;
	}

	/** The items of a list element; an empty list comes back as text, which has none. */
	private static List<SoapObject> items(SoapObject parent, String name) {
		// A new list is returned on every call; each child is cast to SoapObject, so the children
		// must be complex elements.
		List<SoapObject> items = new ArrayList<SoapObject>();
		Object list = parent.getProperty(name);
		if (list instanceof SoapObject) {
			for (int i = 0; i < ((SoapObject) list).getPropertyCount(); i++) {
				items.add((SoapObject) ((SoapObject) list).getProperty(i));
			}
		}
		return items;
	}

	/**
	 * The software packages the serial number may buy, with their names in the language (1001
	 * English, 1002 Chinese). Each call answers null when the service gives no answer.
	 */
	public SoftPackageInfoResult getSoftPackageInfo(int lanId, String serialNo) throws SocketTimeoutException {
		SoftPackageInfoResult result = new SoftPackageInfoResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getSoftPackageInfo");
		request.addProperty("lanId", lanId);
		request.addProperty("serialNo", serialNo);
		try {
			// Signed as lanId then serialNo; 1002 and "S1" give "1002S1" before call appends
			// token.
			SoapObject soapObject = call(request, String.valueOf(lanId) + serialNo, result);
			// Packages are read only on code 0; otherwise the result carries just the code.
			if (soapObject != null && result.getCode() == 0) {
				List<SoftPackageDto> packages = new ArrayList<SoftPackageDto>();
				for (SoapObject item : items(soapObject, "softPackageList")) {
					SoftPackageDto dto = new SoftPackageDto();
					dto.setSoftPackageName(item.getPropertyAsString("softPackageName"));
					// amount and currencyId are parsed as int; a non-numeric value throws, is
					// caught below and makes the whole call return null.
					dto.setAmount(Integer.parseInt(item.getPropertyAsString("amount")));
					dto.setPrice(item.getPropertyAsString("price"));
					dto.setCurrencyId(Integer.parseInt(item.getPropertyAsString("currencyId")));
					List<PackageDetailDto> details = new ArrayList<PackageDetailDto>();
					for (SoapObject soft : items(item, "packageDetailList")) {
						PackageDetailDto detail = new PackageDetailDto();
						detail.setSoftName(soft.getPropertyAsString("softName"));
						details.add(detail);
					}
					dto.setPackageDetailList(details);
					packages.add(dto);
				}
				result.setSoftPackageList(packages);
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
	 * Chooses the software (ids "12,34") that the serial number's package includes.
	 */
	public WSResult chooseSysConfsoft(String serialNo, String softIds) {
		WSResult result = new WSResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "chooseSysConfsoft");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softIds", softIds);
		try {
			// Only the code and message are needed, so the returned element is ignored; any
			// exception, a timeout included, is printed and gives null.
			call(request, serialNo + softIds, result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Places the order; the result holds the new order's number.
	 */
	public DiagSoftOrderResult createDiagSoftOrder(DiagSoftOrder order) throws SocketTimeoutException {
		return createOrder("createDiagSoftOrder", order, null);
	}

	/** Places the order at the software's discount price. */
	public DiagSoftOrderResult createDiagSoftOrderByDiscount(DiagSoftOrder order) throws SocketTimeoutException {
		return createOrder("createDiagSoftOrderByDiscount", order, null);
	}

	/** Places the order, paying the points' worth of it with that many of the user's points. */
	public DiagSoftOrderResult createDiagSoftOrderWithIntegration(DiagSoftOrder order, int integral)
			throws SocketTimeoutException {
		return createOrder("createDiagSoftOrderWithIntegration", order, integral);
	}

	/** Places the order through the method, with the points given (signed last) or none. */
	private DiagSoftOrderResult createOrder(String method, DiagSoftOrder order, Integer integral)
			throws SocketTimeoutException {
		// All three order kinds share this body; only the method name and the optional integral
		// property differ.
		DiagSoftOrderResult result = new DiagSoftOrderResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, method);
		// The body's cc comes from the order, while the Header's cc is the field set by setCc.
		request.addProperty("buyType", order.getBuyType());
		request.addProperty("cc", order.getCc());
		request.addProperty("currencyId", order.getCurrencyId());
		request.addProperty("serialNo", order.getSerialNo());
		request.addProperty("totalPrice", order.getTotalPrice());
		SoapObject list = new SoapObject(WEBSERVICE_NAMESPACE, "softOrderList");
		// Each order line becomes an item child of softOrderList, in the list's order, with
		// version sent only when set; an empty list still sends an empty softOrderList.
		for (DiagSoftOrderInfo info : order.getSoftOrderList()) {
			SoapObject item = new SoapObject(WEBSERVICE_NAMESPACE, "item");
			item.addProperty("currencyId", info.getCurrencyId());
			item.addProperty("price", info.getPrice());
			item.addProperty("serialNo", info.getSerialNo());
			item.addProperty("softId", info.getSoftId());
			item.addProperty("softName", info.getSoftName());
			if (info.getVersion() != null) {
				item.addProperty("version", info.getVersion());
			}
			list.addProperty("item", item);
		}
		request.addProperty("softOrderList", list);
		if (integral != null) {
			request.addProperty("integral", integral);
		}
		try {
			// The signed values are buyType, cc, currencyId, serialNo and totalPrice joined as
			// text, then integral when given, so orders with and without points sign differently;
			// the lines of softOrderList are not signed.
			SoapObject soapObject = call(request, String.valueOf(order.getBuyType()) + order.getCc()
					+ order.getCurrencyId() + order.getSerialNo() + order.getTotalPrice()
					+ (integral == null ? "" : integral), result);
			if (soapObject != null && result.getCode() == 0) {
				// orderSn is read only on code 0.
				result.setOrderSn(soapObject.getPropertyAsString("orderSn"));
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
	 * Maps one order element; payTime is optional, and the numeric properties are parsed, so a bad
	 * value throws into the caller's catch and the caller returns null.
	 */
	private static UserOrder userOrder(SoapObject item) {
		UserOrder order = new UserOrder();
		order.setCurrencyId(Integer.parseInt(item.getPropertyAsString("currencyId")));
		order.setOrderId(Integer.parseInt(item.getPropertyAsString("orderId")));
		order.setOrderName(item.getPropertyAsString("orderName"));
		order.setOrderSN(item.getPropertyAsString("orderSN"));
		order.setOrderTime(item.getPropertyAsString("orderTime"));
		if (item.hasProperty("payTime")) {
			order.setPayTime(item.getPropertyAsString("payTime"));
		}
		order.setSerialNo(item.getPropertyAsString("serialNo"));
		order.setStatus(Integer.parseInt(item.getPropertyAsString("status")));
		order.setTotalPrice(Double.parseDouble(item.getPropertyAsString("totalPrice")));
		return order;
	}

	/** The user's order with that number, and its lines. */
	public UserOrderResult getUserOrder(String orderSn) {
		UserOrderResult result = new UserOrderResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserOrder");
		request.addProperty("orderSn", orderSn);
		try {
			// Signed with the order number alone; any exception here, a timeout included, is
			// printed and returns null.
			SoapObject soapObject = call(request, orderSn, result);
			if (soapObject != null && result.getCode() == 0) {
				// userOrder must be a complex element; it and the lines are read only on code 0.
				result.setUserOrder(userOrder((SoapObject) soapObject.getProperty("userOrder")));
				List<OrderDetail> lines = new ArrayList<OrderDetail>();
				for (SoapObject item : items(soapObject, "orderDetailList")) {
					OrderDetail line = new OrderDetail();
					line.setDiagSoftId(item.getPropertyAsString("diagSoftId"));
					line.setSoftName(item.getPropertyAsString("softName"));
					if (item.hasProperty("version")) {
						line.setVersion(item.getPropertyAsString("version"));
					}
					line.setPrice(item.getPropertyAsString("price"));
					lines.add(line);
				}
				result.setOrderDetailList(lines);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The user's orders of the serial number. */
	public UserOrderListResult getUserOrderList(String cc, String serialNo) throws SocketTimeoutException {
		UserOrderListResult result = new UserOrderListResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserOrderList");
		request.addProperty("cc", cc);
		request.addProperty("serialNo", serialNo);
		try {
			// Here cc is the parameter, sent in the body and signed, while the Header's cc is
			// still the field.
			SoapObject soapObject = call(request, cc + serialNo, result);
			if (soapObject != null && result.getCode() == 0) {
				List<UserOrder> orders = new ArrayList<UserOrder>();
				// Each child of the userOrder element becomes one UserOrder, in the reply's order.
				for (SoapObject item : items(soapObject, "userOrder")) {
					orders.add(userOrder(item));
				}
				result.setUserOrder(orders);
			}
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Cancels the user's unpaid order. */
	public WSResult cancelOrder(int orderId) throws SocketTimeoutException {
		WSResult result = new WSResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "cancelOrder");
		request.addProperty("orderId", orderId);
		try {
			// The int is signed as its decimal text; orderId 57 signs "57".
			call(request, String.valueOf(orderId), result);
			return result;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The user's points; the data is their number. */
	public WSResult getUserIntegrals(String cc) {
		// addProperty returns the request, so the request is built and passed in one expression;
		// cc is both the body value and the signed text.
		return data(new SoapObject(WEBSERVICE_NAMESPACE, "getUserIntegrals").addProperty("cc", cc), cc);
	}

	/** What a point is worth in each currency; the data is JSON for IntegralsTypeAndRateResult. */
	public WSResult getCurrentTypesAndRate() {
		// There are no properties, so only token is hashed into the sign.
		return data(new SoapObject(WEBSERVICE_NAMESPACE, "getCurrentTypesAndRate"), "");
	}

	/**
	 * Shared by the two points queries; data is copied as a string only on code 0, and any
	 * exception, a timeout included, gives null.
	 */
	private WSResult data(SoapObject request, String signed) {
		WSResult result = new WSResult();
		try {
			SoapObject soapObject = call(request, signed, result);
			if (soapObject != null && result.getCode() == 0) {
				result.setData(soapObject.getPropertyAsString("data"));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The changes of the user's points, oldest first. */
	public UserIntegralHistoryResult getUserIntegralHistory(String cc) {
		UserIntegralHistoryResult result = new UserIntegralHistoryResult();
		SoapObject request = new SoapObject(WEBSERVICE_NAMESPACE, "getUserIntegralHistory");
		request.addProperty("cc", cc);
		try {
			SoapObject soapObject = call(request, cc, result);
			if (soapObject != null && result.getCode() == 0) {
				ArrayList<UserIntegralHistory> list = new ArrayList<UserIntegralHistory>();
				// Entries keep the reply's order; integral is parsed as int, and a bad value makes
				// the method return null.
				for (SoapObject item : items(soapObject, "list")) {
					UserIntegralHistory history = new UserIntegralHistory();
					history.setIntegral(Integer.parseInt(item.getPropertyAsString("integral")));
					history.setIntegralType(item.getPropertyAsString("integralType"));
					history.setCreateTime(item.getPropertyAsString("createTime"));
					list.add(history);
				}
				result.setList(list);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
