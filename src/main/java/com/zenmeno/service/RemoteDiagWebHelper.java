/*
 * Client for the remote diagnosis server. getAddress signs a parameter map with the stored
 * TokenKey, builds the query URL, posts it through one shared static HttpClient, and parses the
 * reply as JSON, returning null on any failure. checkRemoteDiagSoft checks its inputs, fills
 * MainActivity.country from the locale if it is empty, asks X431PadDiagSoftService for software
 * matching the device language, and returns a status code while storing the first package's id and
 * name as preferences. A domain helper turns a host name into an IP string.
 */
package com.zenmeno.service;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RemoteDiagWebHelper {
	public static String srcUrl = "http://api.remote-diag.example/?action=remote_diagnostics_service.get_address";
	public static String UrlCarMsgUrl = "";
	/**
	 * One client and one result string are shared by every caller, so each getAddress call
	 * overwrites result.
	 */
	private static HttpClient client = new DefaultHttpClient();
	private static String result = "";

	public static JSONObject getAddress(Context contexts, String userid,
			String appid, String ver) {
		// Stays null when signing, posting or parsing throws; a reply such as "-1" or "404" from
		// sendPost fails JSON parsing and ends here as null.
		JSONObject jsonObjectAddress = null;
		try {
			String key = MySharedPreferences.getStringValue(contexts,
					"TokenKey");
			Map<String, String> map = new HashMap<String, String>();
			// action is part of the signed map, but getAllUrl does not append it, because srcUrl
			// already carries it in its query.
			map.put("action", "remote_diagnostics_service.get_address");
			map.put("user_id", userid);
			map.put("app_id", appid);
			map.put("ver", ver);
			String sign = SignUtils.getSign(key, map);
			StringBuilder manageUrl = getAllUrl(srcUrl, userid, appid, ver,
					sign);
			result = sendPost(manageUrl.toString(), contexts);
			jsonObjectAddress = new JSONObject(result);
			Log.d("DiagTrace", "--------->jsonObjectAddress=" + jsonObjectAddress + "    result=" + result);
		} catch (Exception e) {
			CodeUtil.e("Json解析出错");
			e.printStackTrace();
		}
		return jsonObjectAddress;
	}

	/**check remote diagnosis software
	 *  发起远程诊断需要的参数，用来查询远程诊断版本SoftPackageId
	 * @param mContexts 
	 * @param cc 国家代码
	 * @param token 
	 * @param serialNo 
	 * @return 
	 */
	public int checkRemoteDiagSoft(Context mContexts,String cc, String token,
			String serialNo, ArrayList<X431PadSoftDTO> downloadList) {
		// Result codes: -2, -3 and -4 for an empty cc, token or serialNo (checked in that order),
		// the server's code when it is non-zero, -5 for an empty list, -1 on a timeout or
		// NullPointerException, and 0 on success.
		int backCode = 0;
		X431PadDiagSoftService service = new X431PadDiagSoftService();
		if (cc == null || cc.equals("") || cc.length() == 0) {
			return -2;
		}
		if (token == null || token.equals("") || token.length() == 0) {
			return -3;
		}
		if (serialNo == null || serialNo.equals("") || serialNo.length() == 0) {
			return -4;
		}
		int defaultLanId = 1001;//给一个默认id  用来查询远程诊断版本SoftPackageId
		// Side effect: fills the shared MainActivity.country from the device locale when it is
		// empty, before the lookup runs.
		if (MainActivity.country == null || MainActivity.country.length() <= 0) {
			Configuration configurationlocal = mContexts.getResources()
					.getConfiguration();
			Locale locale = configurationlocal.locale;
			MainActivity.country = locale.getCountry();
		}
		// 取到语言id
		String language = AndroidToLan.getLanguage(mContexts);
		int lanId = AndroidToLan.getLanId(language);
		try {
			service.setCc(cc);
			service.setToken(token);
			// Queries with the app's language id plus the fixed fallback id defaultLanId.
			X431PadSoftListResult result = service.getRemoteDiagSoftInfo(serialNo, lanId,defaultLanId);
			if (result.getCode() != 0) {
				backCode = result.getCode();
				return backCode;
			} else {
				@SuppressWarnings("unchecked")
				ArrayList<X431PadSoftDTO> mDownloadList = (ArrayList<X431PadSoftDTO>) result
						.getDtoList();
				// Matches are appended to the caller's list without clearing it first, and only
				// the first item's package id and name are saved to preferences.
				if (mDownloadList.size() > 0) {
					downloadList.addAll(mDownloadList);
					MySharedPreferences.setString(mContexts, "SoftPackageId", mDownloadList.get(0).getSoftPackageID());
					MySharedPreferences.setString(mContexts,
							"SoftName", mDownloadList.get(0)
									.getSoftName());
				}else{
					return -5;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			backCode = -1;
		} catch (NullPointerException e) {
			e.printStackTrace();
			backCode = -1;
		}
		Log.e("DiagTrace","backCode=" + backCode);
		return backCode;
	}

	/**
	 * Returns the body on HTTP 200, the status code as text otherwise (for example "500"), or "-1"
	 * with a toast on IOException, so callers must tell error strings apart from a real body.
	 */
	private static String sendPost(String url, Context mContexts) throws Exception {
		String str = "";
		HttpResponse response = null;
		try {
			HttpPost post = new HttpPost(url);
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				str = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				str = response.getStatusLine().getStatusCode() + "";
			}
		} catch (IOException e) {
			Log.e("DiagTrace","SendPost出错！");
			str = "-1";
			Toast.makeText(mContexts, "请求服务器地址出错！", Toast.LENGTH_SHORT)
					.show();
		}
		return str;
	}

	private static StringBuilder getAllUrl(String url, String user_id,String app_id, String ver, String sign) {// 组合URL
		StringBuilder manageUrl = new StringBuilder(url);
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", app_id);
		map.put("sign", sign);
		map.put("user_id", user_id);
		map.put("ver", ver);
		List<String> listKey = new ArrayList<String>(map.keySet());
		// Appends "&" then key=value pairs joined by "&", with none after the last, giving for
		// example srcUrl&app_id=A&sign=S&user_id=U&ver=V; the pair order follows HashMap
		// iteration, not insertion order.
		manageUrl.append("&");
		for (int i = 0; i < listKey.size(); i++) {
			String key = listKey.get(i);
			String value = map.get(key);
			if (i == (listKey.size() - 1)) {
				manageUrl = manageUrl.append(key + "=" + value);
			} else {
				manageUrl = manageUrl.append(key + "=" + value + "&");
			}
		}
		Log.d("DiagTrace","Url=" + manageUrl);
		return manageUrl;
	}

	/**domain name resolution
	 * @param mdomain
	 * @return
	 */
	public static String domainNameResolution(String mdomain) {
		String domain = null;
		String domainIP = null;
		try {
			domain = mdomain;
			InetAddress inetHost = InetAddress.getByName(domain);
			domainIP = inetHost.getHostAddress();
			CodeUtil.i("domainNameResolution===" + domain + "--->" + domainIP);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
		return domainIP;
	}
}
