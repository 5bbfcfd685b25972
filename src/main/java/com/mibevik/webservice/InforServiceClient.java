/*
 * Calls the news web service over SOAP 1.1 with ksoap2 and turns the replies into result entities.
 * Each public method builds its request and hands it to call(), which posts it and copies the
 * reply's code into the result. The method then fills the entity from the body only when that code
 * is 0. news() and updateInfo() map one item, and updateInfoPage() maps a whole page. A failure
 * other than a declared time-out is printed and becomes null.
 */
package com.mibevik.webservice;

import com.car.result.CntNewsDescResult;
import com.car.result.CntNewsPageResult;
import com.car.result.WSResult;
import com.mibevik.entity.CntNewsCondition;
import com.mibevik.entity.CntNewsPage;
import com.mibevik.entity.CntSynNews;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.CntSynUpdateInfoPage;
import com.mibevik.entity.CntSynUpdateInfoPageResult;
import com.mibevik.entity.CntSynUpdateInfoResult;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * The news service: company, market and product news and the upgrade announcements, page by page
 * and one by one. Its calls need no login. A call that gets no answer returns null; a time-out is
 * thrown where the method declares it.
 */
public class InforServiceClient {

	private static final String WEBSERVICE_NAMESPACE = "http://www.vendor.example";

	private static final String WEBSERVICE_SOAPACION="";

	private static final String WEBSERVICE_URL="http://mycar.vendor.example/services/inforService";

	/**
	 * One page of news of the condition's language and news type (1 company, 2 market, 3 product).
	 */
	public CntNewsPageResult queryCntSynNews(int pageNo,int pageSize,CntNewsCondition cntNewsCondition) throws SocketTimeoutException {
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "queryCntSynNews");
		request.addProperty("pageNo", pageNo);
		request.addProperty("pageSize", pageSize);
		request.addProperty("cntNewsCondition", cntNewsCondition);
		CntNewsPageResult result=new CntNewsPageResult();
		try {
			SoapObject soapObject=call(request, result);
			// When the reply had a Header, call() gives null, and result goes back holding only
			// that code, without a page.
			if(soapObject!=null&&result.getCode()==0){
				SoapObject page=(SoapObject) soapObject.getProperty("page");
				CntNewsPage newsPage=new CntNewsPage();
				newsPage.setSize(Integer.parseInt(page.getPropertyAsString("size")));
				newsPage.setPageSize(Integer.parseInt(page.getPropertyAsString("pageSize")));
				newsPage.setPageNo(Integer.parseInt(page.getPropertyAsString("pageNo")));
				// When dataList is not a SoapObject, the page's list stays empty instead of
				// failing on the cast.
				if(page.getProperty("dataList") instanceof SoapObject){
					SoapObject dataList=(SoapObject) page.getProperty("dataList");
					for(int i=0;i<dataList.getPropertyCount();i++){
						// Each child of dataList is one news item, mapped by news() in reply
						// order.
						newsPage.getDataList().add(news((SoapObject) dataList.getProperty(i)));
					}
				}
				result.setPage(newsPage);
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
	 * One news article with its text and the addresses of its pictures; null when no article comes
	 * (the caller reads the article of any result).
	 */
	public CntNewsDescResult getCntSynNews(int id) throws SocketTimeoutException {
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getCntSynNews");
		request.addProperty("id", id);
		CntNewsDescResult result=new CntNewsDescResult();
		try {
			SoapObject soapObject=call(request, result);
			if(soapObject!=null&&result.getCode()==0){
				result.setCntNewsDesc(news((SoapObject) soapObject.getProperty("cntNewsDesc")));
				if(soapObject.getProperty("imagPaths") instanceof SoapObject){
					SoapObject imagPaths=(SoapObject) soapObject.getProperty("imagPaths");
					for(int i=0;i<imagPaths.getPropertyCount();i++){
						// Each picture address is taken as the text of its property.
						result.getImagPaths().add(imagPaths.getProperty(i).toString());
					}
				}
			}
			// A header code or a non-zero code leaves cntNewsDesc null, so only a reply carrying
			// an article is returned; e.g. code 3 gives null, not a result holding 3.
			return result.getCntNewsDesc()!=null?result:null;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * One page of upgrade announcements in the language lanId.
	 */
	public CntSynUpdateInfoPageResult queryCntSynUpdateInfo(int pageNo,int pageSize,int lanId) throws SocketTimeoutException {
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "queryCntSynUpdateInfo");
		request.addProperty("pageNo", pageNo);
		request.addProperty("pageSize", pageSize);
		request.addProperty("lanId", lanId);
		CntSynUpdateInfoPageResult result=new CntSynUpdateInfoPageResult();
		try {
			SoapObject soapObject=call(request, result);
			if(soapObject!=null&&result.getCode()==0){
				// The page is parsed by updateInfoPage(), which reads only size and the items.
				result.setPage(updateInfoPage((SoapObject) soapObject.getProperty("page")));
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
	 * One upgrade announcement with its text.
	 */
	public CntSynUpdateInfoResult getCntSynUpdateInfo(int id) {
		SoapObject request=new SoapObject(WEBSERVICE_NAMESPACE, "getCntSynUpdateInfo");
		request.addProperty("id", id);
		CntSynUpdateInfoResult result=new CntSynUpdateInfoResult();
		// No time-out is declared here, so a SocketTimeoutException is caught with the rest,
		// printed, and gives null.
		try {
			SoapObject soapObject=call(request, result);
			if(soapObject!=null&&result.getCode()==0){
				result.setCntSynUpdateInfo(updateInfo((SoapObject) soapObject.getProperty("cntSynUpdateInfo")));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts the request and returns the reply's "return", with its code set in result; a code in
	 * the reply's Header is set in result and gives null.
	 */
	private SoapObject call(SoapObject request,WSResult result) throws Exception {
		HttpTransportSE ht=new HttpTransportSE(WEBSERVICE_URL);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);
		// The SOAP action is empty; the operation is named by the request element.
		ht.call(WEBSERVICE_SOAPACION, envelope);
		Element[]headerIn=(Element[])envelope.headerIn;
		// With a Header the body is not read, and null tells the caller to skip parsing. Each
		// element's first child's text is parsed, so the last element's code is the one kept.
		if(headerIn!=null&&headerIn.length>0){
			for(Element element:headerIn){
				String responseHeaderCode=((Element)element.getChild(0)).getChild(0).toString();
				result.setCode(Integer.parseInt(responseHeaderCode));
			}
			return null;
		}
		SoapObject soapObject = (SoapObject)envelope.getResponse();
		// A code that is not a number throws NumberFormatException, which the public methods catch
		// and turn into null.
		result.setCode(Integer.valueOf(soapObject.getProperty("code").toString()));
		return soapObject;
	}

	/**
	 * id and title are always read, and content only when the item has it, so items without text
	 * still map; an id that is not a number throws.
	 */
	private static CntSynNews news(SoapObject s){
		CntSynNews news=new CntSynNews();
		news.setId(Integer.parseInt(s.getPropertyAsString("id")));
		news.setTitle(s.getPropertyAsString("title"));
		if(s.hasProperty("content")){
			news.setContent(s.getPropertyAsString("content"));
		}
		return news;
	}

	/** A page of announcements or sales messages, as the news service and the product service send it. */
	static CntSynUpdateInfoPage updateInfoPage(SoapObject page){
		CntSynUpdateInfoPage infoPage=new CntSynUpdateInfoPage();
		infoPage.setSize(Integer.parseInt(page.getPropertyAsString("size")));
		if(page.getProperty("dataList") instanceof SoapObject){
			SoapObject dataList=(SoapObject) page.getProperty("dataList");
			for(int i=0;i<dataList.getPropertyCount();i++){
				infoPage.getDataList().add(updateInfo((SoapObject) dataList.getProperty(i)));
			}
		}
		return infoPage;
	}

	/**
	 * Maps an announcement the same way news() maps a news item: an int id, the title, and content
	 * only when present.
	 */
	private static CntSynUpdateInfo updateInfo(SoapObject s){
		CntSynUpdateInfo info=new CntSynUpdateInfo();
		info.setId(Integer.parseInt(s.getPropertyAsString("id")));
		info.setTitle(s.getPropertyAsString("title"));
		if(s.hasProperty("content")){
			info.setContent(s.getPropertyAsString("content"));
		}
		return info;
	}
}
