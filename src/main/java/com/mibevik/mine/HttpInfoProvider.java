/*
 * Wraps the account, area, expert, VIP and report actions of one web service behind a single
 * eagerly created instance, turning each call into an HTTP request and the JSON answer into result
 * objects. Most methods follow one path: take the action URL, put action, user_id, app_id, ver and
 * the action's own fields into a map, and sign that map with the caller's token through SignUtils.
 * They then append app_id, sign, user_id and ver to the URL and post only the action's own fields
 * as the body through HttpInfoClient. getAllUrl signs with the caller's app id and APP_VERSION.
 * HttpTools.getAllUrl, used by getVerifyCode, postSigned and postSignedForList, signs with a fixed
 * app id and version "1.0". A missing answer or unreadable JSON mostly becomes
 * DecodeException(-2), transport failures in setUserHead become -1, and some list calls raise the
 * server's own code.
 */
package com.mibevik.mine;

import android.os.Handler;
import android.util.Log;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.VIPUser;
import com.mibevik.entity.VIPWarnReport;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.http.HttpTools;
import com.mibevik.mine.model.CarInfo;
import com.mibevik.mine.model.GetTechInfoResult;
import com.mibevik.mine.model.SeriesInfo;
import com.mibevik.mine.model.TechInfoData;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;
import com.zenmeno.customobjects.UpLoadInfo;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要针对用户及地区接口进行管理，具体实现是基于HttpInfoClient的底层支持，这是一个单例类.
 * 处理HTTP异常会抛出DecodeException，这里并没有将更细节的异常进行抛出，所以要针对此层异常进行提现.
 * 特别注意：返回data的情况对Json要做 "null".equals处理，查看是否有data分支.
 */

public class HttpInfoProvider{
	
	/**
	 * Mutable and static, so a change here alters the ver value, and with it the signature, of
	 * every later getAllUrl-based request in the process.
	 */
	public static String APP_VERSION = "2013122400000003";
	/**
	 * Read once when the class loads and shared by all callers; getCityList sends it as its
	 * language, so assigning it changes that request for everyone.
	 */
	public static  String location = Locale.getDefault().getLanguage();
	
	/**
	 * Base of the literal action URLs below ("?action=..." is appended directly), so it ends in
	 * "/".
	 */
	public static final String nowUrl = EasyDiagConstant.CONFIG_WEBSITE_PATH+"/";
	public static final String fileUrl = EasyDiagConstant.CONFIG_WEBSITE_FILE_PATH+"/";
	/**
	 * Created when the class loads, before any getInstance call, so every caller shares this one
	 * object and the dao it fetched.
	 */
	private static HttpInfoProvider instance = new HttpInfoProvider();
	/**
	 * Shared by getTechInfo and postSignedForList; turning off FAIL_ON_UNKNOWN_PROPERTIES lets the
	 * server add JSON fields without breaking the readValue calls.
	 */
	private static final ObjectMapper mapper = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	public InterfaceDao dao;
	public static final String ZH = "zh";
	public static final String EN = "en";
	private HttpInfoProvider() {
		if(dao==null){
			dao = InterfaceDao.getInstance();
		}
	}

	public static HttpInfoProvider getInstance() {
		return instance;
	}

	/** The shared JSON mapper; in reading it skips the fields a class does not have. */
	public static ObjectMapper getJSONMapper() {
		return mapper;
	}
	
	/**
	 * Url must already hold "?action=...", since the pairs are joined after an "&". The four pairs
	 * come out in HashMap key order, which is unspecified, and their values are appended as they
	 * are, without URL encoding. Example: "x/?action=a.b" gives "x/?action=a.b&" followed by
	 * app_id=…, sign=…, user_id=…, ver=… in some order, separated by "&", with no "&" after the
	 * last.
	 */
	private StringBuilder getAllUrl(String Url,String user_id,String app_id,String sign){
		StringBuilder sb = new StringBuilder(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("app_id", app_id);
		map.put("sign", sign);
		map.put("user_id", user_id);
		map.put("ver", APP_VERSION );
		List<String> list = new ArrayList<String>(map.keySet());
		sb.append("&");
		for(int i = 0;i<list.size();i++){
			String key = (String) list.get(i);
			String value = (String) map.get(key);
			// The last pair gets no trailing "&"; every earlier one does.
			if(i==list.size()-1){
				sb = sb.append(key+"="+value);
			}else{
				sb = sb.append(key+"="+value+"&");
			}
		}
		return sb;
	}

	/**
	 * 取出URL中"?action="之后的部分
	 */
	public String getAction(String Url) {
		// Index 8 past the "?" skips the eight characters "?action=", so "h/?action=user.get"
		// gives "user.get". Any later "&..." part stays in the result, which is why callers pass
		// URLs that hold only the action.
		int index = Url.indexOf("?");
		Url = Url.substring(index+8);
		return Url;
	}
	
	/**
	 * Uses the access_token scheme instead of the signed scheme; the token is appended unencoded.
	 */
	private StringBuilder getBaseRequestUrl(String action, String access_token){
		StringBuilder sb = new StringBuilder(nowUrl);
		sb.append("?action=");
		sb.append(action);
		sb.append("&access_token=");
		sb.append(access_token);
		return sb;
	}
	
	/**
	 * Returns an empty list, not null, when there is no answer or no array. A row without "ccode"
	 * or "display" makes get throw JSONException, which leaves through the throws Exception
	 * clause.
	 */
	public List<AreaDto> getCityList(String nation,String access_token) throws Exception {
		List<AreaDto> list = new ArrayList<AreaDto>();
		
		StringBuilder sb = getBaseRequestUrl("area_service.city", access_token);
		// The language comes from the shared static location field (the device language unless set
		// otherwise), not from an argument.
		sb.append("&language=").append(HttpInfoProvider.location);
		// The nation argument is sent under the key "province".
		sb.append("&province=").append(nation);		
		AreaInfoDto areaInfoDto = HttpInfoClient.getInstance().getAreaInfoByUrl(sb.toString());
		Log.e("getContinentList_sb", sb.toString());
		JSONArray jsons = null;
		// The assignment inside the condition reads the array once and tests it for null in the
		// same step.
		if (areaInfoDto != null && (jsons = areaInfoDto.getJsonArray()) != null) {
			for (int i = 0; i < jsons.length(); i++) {
				JSONObject jsonVideo = jsons.getJSONObject(i);
				AreaDto dto = new AreaDto(jsonVideo.get("ccode").toString(), jsonVideo.get("display").toString());
				list.add(dto);
			}
			Log.e("getContinentList_msg", areaInfoDto.getMsg());
			Log.e("getContinentList_code", String.valueOf(areaInfoDto.getCode()));
		}				
		return list;
	}
	
	/**
	 * 修改用户信息
	 * @return
	 * @throws Exception 
	 */
	public int setContactInfo(String contactId,String user_name, String nick_name, 
							  String email ,String mobile, String sex, 
							  String birthday, String signature, String access_token)
							  throws Exception {
		
		// Only the non-null arguments become query parameters, each URL-encoded as UTF-8. A null
		// argument therefore leaves that field out of the request rather than sending an empty
		// value. contactId and the token are appended without encoding.
		StringBuilder sb = getBaseRequestUrl("user_service.setinfo", access_token);		
		sb.append("&user_id=").append(contactId);
		if (user_name != null){
			sb.append("&user_name=").append(URLEncoder.encode(user_name, "UTF-8"));
		}
		if (nick_name != null){
			sb.append("&nick_name=").append(URLEncoder.encode(nick_name, "UTF-8"));
		}
		if (email != null){
			sb.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
		}
		if (mobile != null){
			sb.append("&mobile=").append(URLEncoder.encode(mobile, "UTF-8"));
		}
		if (sex != null){
			sb.append("&sex=").append(URLEncoder.encode(sex, "UTF-8"));
		}
		if (birthday != null){
			sb.append("&birthday=").append(URLEncoder.encode(birthday, "UTF-8"));
		}
		if (signature != null){
			sb.append("&signature=").append(URLEncoder.encode(signature, "UTF-8"));
		}	
		// The request is made here, before the URL is logged on the next lines.
		InfoDto dto = HttpInfoClient.getInstance().getInfoByUrl(sb.toString());
		String string = sb.toString();
		System.out.println("SSSBBB:" + string);
		Log.e("sb", string);		
		// Stays 1 when HttpInfoClient gives no DTO, so callers cannot tell that case from a server
		// answer of code 1.
		int code = 1;
		if (dto != null){
			Log.e("provider_msg", dto.getMsg());
			Log.e("provider_code", String.valueOf(dto.getCode()));
			code = dto.getCode();
		}		
		return code;	
	}
	
	/**
	 * 国籍代码
	 * @return
	 * @throws DecodeException
	 */
	public NationCode getNationCodeInfos(String lan) throws DecodeException {
		// Unsigned: only "lan" is posted, and the URL comes from InterfaceDao as it stands, with
		// no user or signature parameters.
		NationCode nationRes = new NationCode();
		List<NationCodeInfo> rencodes = new ArrayList<NationCodeInfo>();
		Map<String,String> map = new HashMap<String,String>();
		map.put("lan", lan);
		String Url = InterfaceDao.search(InterfaceConfig.AREA_GET_COUNTRY_LIST);
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(Url, map);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			nationRes.setCode(npdto.getCode());
			nationRes.setMsg(npdto.getMsg());
			// The list is filled only for code "0" with an array present; otherwise the result
			// carries only code and msg. Each row must hold ncode, is_sms, display and pre_code,
			// or getString throws and the whole call becomes DecodeException(-2).
			if ("0".equals(npdto.getCode())) {
				JSONArray nations = npdto.getJsonArray();
				if (nations != null) {
					for (int i = 0; i < nations.length(); i++) {
						JSONObject nation = nations.getJSONObject(i);
						NationCodeInfo rencode = new NationCodeInfo();
						rencode.setNcode(nation.getString("ncode"));
						rencode.setIs_sms(nation.getString("is_sms"));
						rencode.setDisplay(nation.getString("display"));
						rencode.setPre_code(nation.getString("pre_code"));
						rencodes.add(rencode);
					}
					nationRes.setList(rencodes);
				}
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return nationRes;
	}
	
	/**
	 * 发送验证码
	 * @param user_id
	 * @param Token
	 * @param req_info
	 * @param lan
	 * @param isres
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode getVerifyCode(String user_id, String Token,String req_info,String lan,String isres) throws DecodeException {
		ReturnFalseCode setName = new ReturnFalseCode();	
		// The signed map holds action, user_id, a fixed app id, ver "1.0" and the three request
		// fields. The body posts only req_info, lan and isres, so the server must rebuild the same
		// map from URL and body for the signature to match.
		String Url = nowUrl + "?action=verifycode.req_send_code";
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", HttpTools.getAction(Url));
		map.put("user_id", user_id);
		map.put("app_id", "YOUR_APP_ID");
		map.put("ver", "1.0");
		map.put("req_info", req_info);
		map.put("lan", lan);
		map.put("isres", isres);
		String sign = SignUtils.getSign(Token, map);
		
		StringBuilder sb = HttpTools.getAllUrl(Url, user_id, sign);
		Map<String,String> smsMap = new HashMap<String,String>();
		smsMap.put("req_info", req_info);
		smsMap.put("lan", lan);
		smsMap.put("isres", isres);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),smsMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 验证发送的验证码
	 * @param req_info
	 * @param verify_code
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode proveVerifyCode(String req_info,String verify_code) throws DecodeException {
		// Posts to the action URL with no user or signature parameters; only req_info and
		// verify_code go in the body.
		String Url = nowUrl + "?action=verify.verify_code";
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("req_info", req_info);
		map.put("verify_code", verify_code);
		ReturnFalseCode setName = new ReturnFalseCode();
		Map<String,String> smsMap = new HashMap<String,String>();
		smsMap.put("req_info", req_info);
		smsMap.put("verify_code", verify_code);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(Url,smsMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 获得用户信息
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param lan
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public UserInfo getBaseUserInfo(String user_id,String app_id,String sign,String lan,String Token) throws DecodeException {
		// The signature is computed here from Token over action, user_id, app_id, lan and
		// APP_VERSION. The URL then carries it via getAllUrl, and lan alone goes in the body.
		String Url = nowUrl + "?action=userinfo.get_base_info";
		Map<String,String> map = new HashMap<String,String>();
		String action = getAction(Url);
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("lan", lan);
		map.put("ver", APP_VERSION);
		String sign1 = SignUtils.getSign(Token, map);
		UserInfo result = new UserInfo();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, sign1);
		Map<String,String> userMap = new HashMap<String,String>();
		userMap.put("lan", lan);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),userMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			result.setCode(npdto.getCode());
			result.setMsg(npdto.getMsg());
			JSONObject data = npdto.getJsonObject();
			// Every one of the fifteen keys must be present, because getString throws on a missing
			// key. One absent field turns the whole answer into DecodeException(-2), even with a
			// code of "0". The face URL and thumbnail come from the keys "url" and "thumb".
			if (data != null) {
				result.setMobile(data.getString("mobile"));
				result.setEmail(data.getString("email"));
				result.setUser_name(data.getString("user_name"));
				result.setIs_bind_email(data.getString("is_bind_email"));
				result.setIs_bind_mobile(data.getString("is_bind_mobile"));
				result.setSex(data.getString("sex"));
				result.setNick_name(data.getString("nick_name"));
				result.setSignature(data.getString("signature"));
				System.out.println("signature:" + data.getString("signature"));
				result.setSet_face_time(data.getString("set_face_time"));
				result.setFace_url(data.getString("url"));
				result.setFace_thumb(data.getString("thumb"));
				result.setCountry(data.getString("country"));
				result.setProvince(data.getString("province"));
				result.setCity(data.getString("city"));
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return result;
	}
	
	
	/**
	 * 重置用户昵称
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param name
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserName(String user_id, String app_id,String sign, String name,String Token)
			throws DecodeException {
		// Same pattern as the other profile setters: the sign covers action, user_id, app_id, name
		// and APP_VERSION, the URL gets app_id, sign, user_id and ver, and only name is posted.
		// Changing the posted key without changing the signed key, or the reverse, breaks the
		// signature match.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_BASE);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("name", name);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		System.out.println("sign:" + Sign);
		System.out.println("SB:" + sb.toString());
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("name", name);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	public ReturnFalseCode setUserTel(String user_id, String app_id,String sign, String tel,String Token)
			throws DecodeException {
		// Builds the set_base URL from nowUrl instead of InterfaceDao, and sends the number under
		// "mobile" with no verification code.
		String Url = nowUrl + "?action=userinfo.set_base";
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("mobile", tel);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		System.out.println("sign:" + Sign);
		System.out.println("SB:" + sb.toString());
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("mobile", tel);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	
	/**
	 * 更改邮箱
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param email
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserEmail(String user_id, String app_id,String sign, String email,String Token)
			throws DecodeException {
		
		// Same set_base action as setUserTel, with the address signed and posted under "email".
		String Url = nowUrl + "?action=userinfo.set_base";
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("email", email);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		System.out.println("sign:" + Sign);
		System.out.println("SB:" + sb.toString());
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("email", email);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 修改性别
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param sex
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserSex(String user_id, String app_id, String sign, String sex,String Token)
			throws DecodeException {
		// Uses the USER_SET_BASE URL from InterfaceDao, like setUserName and setUserSign.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_BASE);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("sex", sex);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		String string = sb.toString();
		System.out.println("SBBBB:"+string);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("sex", sex);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		
		return setName;
	}
	
	/**
	 * 修改地区
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param ncode
	 * @param pcode
	 * @param ccode
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserArea(String user_id, String app_id, String sign, String ncode,String pcode,String ccode,String Token)
			throws DecodeException {
		// All three area codes are both signed and posted, so the country, province and city are
		// changed together in one request.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_AREA);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		map.put("ncode", ncode);   
		map.put("pcode", pcode);  
		map.put("ccode", ccode);  
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("ncode", ncode);
		nickMap.put("pcode", pcode);
		nickMap.put("ccode", ccode);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 修改用户签名
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param signature
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserSign(String user_id, String app_id, String sign, String signature,String Token)
			throws DecodeException {
		// The println lines print the URL, the signed fields, the signature and the full request
		// URL to standard output before the request is sent.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_BASE);
		System.out.println("url:"+Url);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		System.out.println("action:"+ action);
		map.put("user_id", user_id);
		System.out.println("user_id:" + user_id);
		map.put("app_id", app_id);
		System.out.println("app_id:" + app_id);
		map.put("signature", signature);
		map.put("ver", APP_VERSION);
		System.out.println("ver:"+APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		System.out.println("sign:" + Sign);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		String string = sb.toString();
		System.out.println("EEEEEEE:" + string);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("signature", signature);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 设置手机号码
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param Token
	 * @param mobile
	 * @param vcode
	 * @return
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserBindTel(String user_id, String app_id,String sign,String Token,String mobile,String vcode)
			throws DecodeException {
		// Both mobile and vcode are signed and posted, so the server can match the number against
		// the code sent earlier by getVerifyCode.
		String Url = nowUrl + "/?action=userinfo.set_base";
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("mobile", mobile);
		map.put("vcode", vcode);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setName = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("mobile", mobile);
		nickMap.put("vcode", vcode);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setName.setCode(npdto.getCode());
		setName.setMsg(npdto.getMsg());
		return setName;
	}
	
	/**
	 * 获得第三方联系方式
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public Contact getContactMode(String user_id, String app_id,String sign,String Token) throws DecodeException {
		// No body is posted (null fields); every parameter travels in the signed URL.
		String Url = InterfaceDao.search(InterfaceConfig.USER_GET_CONTACT);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		Contact result = new Contact();
		ContactDetail result1 = new ContactDetail();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),null);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			result.setCode(npdto.getCode());
			result.setMsg(npdto.getMsg());
			JSONObject data = npdto.getJsonObject();
			// All six keys must be present or the call fails with -2. A "qq" of "0" is turned into
			// an empty string, so callers see an empty field rather than the digit.
			if (data != null) {
				result1.setEmail(data.getString("email"));
				result1.setMobile(data.getString("mobile"));
				if("0".equals(data.getString("qq"))){
					result1.setQq("");
				}else{
					result1.setQq(data.getString("qq"));
				}
				
				result1.setWeibo(data.getString("weibo"));
				result1.setFacebook(data.getString("facebook"));
				result1.setTwitter(data.getString("twitter"));
			}
			// Set even when data is null, so the detail object is present but holds no values.
			result.setContactDetail(result1);
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return result;
	}
	   
	/**
	 * 更新第三方联系方式
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param qq
	 * @param weibo
	 * @param facebook
	 * @param twitter
	 * @param Token
	 * @return
	 */
	public ReturnFalseCode setUpdateContact(String user_id, String app_id,String sign,String qq,String weibo,String facebook,String twitter,String Token)throws DecodeException {
		// The four accounts are signed and posted together; a null argument is stored as a null
		// map value, since HashMap accepts nulls.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_EXT);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		map.put("qq", qq);
		map.put("weibo", weibo); 
		map.put("facebook", facebook);  
		map.put("twitter", twitter); 
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setContact = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("qq", qq);
		nickMap.put("weibo", weibo);
		nickMap.put("facebook", facebook);
		nickMap.put("twitter", twitter);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setContact.setCode(npdto.getCode());
		setContact.setMsg(npdto.getMsg());
		return setContact;
	}
	
	
	/**
	 * 设置手机号码
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param tel
	 * @param Token
	 * @return
	 */
	public ReturnFalseCode setUpdateShouji(String user_id, String app_id,String sign,String tel,String Token)throws DecodeException {
		// Sends the number to the set_ext action, unlike setUserTel, which uses set_base.
		String Url = nowUrl + "?action=userinfo.set_ext";
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION); 
		map.put("mobile", tel);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode setContact = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		Map<String,String> nickMap = new HashMap<String,String>();
		nickMap.put("mobile", tel);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(),nickMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		setContact.setCode(npdto.getCode());
		setContact.setMsg(npdto.getMsg());
		return setContact;
	}
	
	/**
	 * 获取国籍
	 * @param lan
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public NationCode getAllNations(String lan,String user_id,String app_id,String sign,String Token) throws DecodeException {
		// Signed version of getNationCodeInfos that reads only ncode and display per row. The
		// ncode values feed getAllProvince, whose pcode values feed getAllCity.
		String Url = InterfaceDao.search(InterfaceConfig.AREA_GET_COUNTRY);
		System.out.println("地区url："+Url);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("lan", lan);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		NationCode nationRes = new NationCode();
		List<NationCodeInfo> rencodes = new ArrayList<NationCodeInfo>();
		Map<String,String> nationMap = new HashMap<String,String>();
		nationMap.put("lan", lan);
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		System.out.println("地区SB："+sb);
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(sb.toString(),nationMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			nationRes.setCode(npdto.getCode());
			nationRes.setMsg(npdto.getMsg());
			// As in getNationCodeInfos, the list is set only for code "0" with an array present.
			if ("0".equals(npdto.getCode())) {
				JSONArray nations = npdto.getJsonArray();
				if (nations != null) {
					for (int i = 0; i < nations.length(); i++) {
						JSONObject nation = nations.getJSONObject(i);
						NationCodeInfo rencode = new NationCodeInfo();
						rencode.setNcode(nation.getString("ncode"));
						rencode.setDisplay(nation.getString("display"));
						rencodes.add(rencode);
					}
					nationRes.setList(rencodes);
				}
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return nationRes;
	}
	
	/**
	 * 得到省份
	 * @param lan
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param ncode
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public ProvinceCode getAllProvince(String lan,String user_id,String app_id,String sign,String ncode,String Token) throws DecodeException {
		// ncode selects the country; it is both signed and posted next to lan.
		String Url = InterfaceDao.search(InterfaceConfig.AREA_GET_PROVINCE);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("lan", lan);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		map.put("ncode", ncode);
		String Sign = SignUtils.getSign(Token, map);
		ProvinceCode result = new ProvinceCode();
		List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
		Map<String,String> provinceMap = new HashMap<String,String>();
		provinceMap.put("lan", lan);
		provinceMap.put("ncode", ncode);
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(sb.toString(),provinceMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			result.setCode(npdto.getCode());
			result.setMsg(npdto.getMsg());
			if ("0".equals(npdto.getCode())) {
				JSONArray nations = npdto.getJsonArray();
				if (nations != null) {
					for (int i = 0; i < nations.length(); i++) {
						JSONObject nation = nations.getJSONObject(i);
						ProvinceInfo result1 = new ProvinceInfo();
						result1.setPcode(nation.getString("pcode"));
						result1.setDisplay(nation.getString("display"));
						list.add(result1);
					}
					result.setList(list);
				}
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return result;
	}
	
	
	/**
	 * 得到所有市
	 * @param lan
	 * @param user_id
	 * @param app_id
	 * @param sign
	 * @param pcode
	 * @param Token
	 * @return
	 * @throws DecodeException
	 */
	public CityCode getAllCity(String lan,String user_id,String app_id,String sign,String pcode,String Token) throws DecodeException {
		// pcode selects the province; the rows are read as ccode and display.
		String Url = InterfaceDao.search(InterfaceConfig.AREA_GET_CITY);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("lan", lan);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		map.put("pcode", pcode);
		String Sign = SignUtils.getSign(Token, map);
		CityCode result = new CityCode();
		List<CityInfo> list = new ArrayList<CityInfo>();
		Map<String,String> cityMap = new HashMap<String,String>();
		cityMap.put("lan", lan);
		cityMap.put("pcode", pcode);
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(sb.toString(),cityMap);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		try {
			result.setCode(npdto.getCode());
			result.setMsg(npdto.getMsg());
			if ("0".equals(npdto.getCode())) {
				JSONArray nations = npdto.getJsonArray();
				if (nations != null) {
					for (int i = 0; i < nations.length(); i++) {
						JSONObject nation = nations.getJSONObject(i);
						CityInfo result1 = new CityInfo();
						result1.setCcode(nation.getString("ccode"));
						result1.setDisplay(nation.getString("display"));
						list.add(result1);
					}
					result.setList(list);
				}
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return result;
	}
	
	/**
	 * 修改头像
	 * @param user_id
	 * @param pic
	 * @param sign
	 * @param app_id
	 * @param Token
	 * @return 
	 * @throws DecodeException
	 */
	public ReturnFalseCode setUserHead(String user_id,String pic,String sign,String app_id,String Token) 
			throws  DecodeException {
		// The sign covers only action, user_id, app_id and ver; the picture goes as a multipart
		// part named "pic", so its bytes are not part of the signature.
		String Url = InterfaceDao.search(InterfaceConfig.USER_SET_FACE);
		String action = getAction(Url);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", action);
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("ver", APP_VERSION);
		String Sign = SignUtils.getSign(Token, map);
		ReturnFalseCode info = new ReturnFalseCode();
		StringBuilder sb = getAllUrl(Url, user_id, app_id, Sign);
		HttpResponse response = null;
		try {
			MultipartEntity entity = new MultipartEntity();
			// pic is a local file path.
			entity.addPart("pic",new FileBody(new File(pic)));
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(sb.toString());
			post.setEntity(entity);		
			// Any transport failure maps to -1, while a non-200 status below maps to -2, so
			// callers can tell a failed request from a bad answer.
			response = client.execute(post);
		} catch (UnsupportedEncodingException e) {
			throw new DecodeException(-1);
		} catch (ClientProtocolException e) {
			throw new DecodeException(-1);
		} catch (IOException e) {
			throw new DecodeException(-1);
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new DecodeException(-2);
		}
		String data;
		try {
			data = EntityUtils.toString(response.getEntity());
			Log.i("yb", data);
			JSONObject json = new JSONObject(data);
			if (json != null) {
				info.setCode(json.getString("code"));
				info.setMsg(json.getString("msg"));
				if (json.has("data")) {
					// A data value of "" or the text "null" is treated as no object, as the class
					// comment asks. Any other value must parse as a JSON object or the call fails
					// with -2.
					if ("".equals(json.getString("data")) || "null".equals(json.getString("data"))) {
						info.setJsonObject(null);
					} else {
						info.setJsonObject(json.getJSONObject("data"));
					}
				}
			}
		} catch (ParseException e) {
			throw new DecodeException(-1);
		} catch (IOException e) {
			throw new DecodeException(-1);
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return info;
	}

	/**
	 * Signs action, user_id, the app id and version and the fields with Token as getVerifyCode does,
	 * posts the fields to Url and gives the answer; no answer raises DecodeException(-2).
	 */
	private BaseInfoDto postSigned(String Url, String user_id, String Token, Map<String,String> fields)
			throws DecodeException {
		// Copied so that the signing keys added below stay out of the posted body, which keeps
		// only the caller's own fields while the signature covers both.
		Map<String,String> map = new HashMap<String,String>(fields);
		map.put("action", HttpTools.getAction(Url));
		map.put("user_id", user_id);
		map.put("app_id", "YOUR_APP_ID");
		map.put("ver", "1.0");
		String sign = SignUtils.getSign(Token, map);
		StringBuilder sb = HttpTools.getAllUrl(Url, user_id, sign);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(sb.toString(), fields);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		return npdto;
	}

	private ReturnFalseCode postForCode(String Url, String user_id, String Token, Map<String,String> fields)
			throws DecodeException {
		// Keeps only code and msg; any data in the answer is dropped.
		BaseInfoDto npdto = postSigned(Url, user_id, Token, fields);
		ReturnFalseCode result = new ReturnFalseCode();
		result.setCode(npdto.getCode());
		result.setMsg(npdto.getMsg());
		return result;
	}

	/**
	 * 绑定邮箱或手机：one of email and mobile is given, with the code sent to it (getVerifyCode).
	 */
	public ReturnFalseCode bindEmailOrMobile(String user_id, String Token, String email, String mobile, String vcode)
			throws DecodeException {
		// Only the non-null contact goes in, next to vcode. If both are null, only vcode is sent;
		// if both are given, both are sent and signed.
		Map<String,String> map = new HashMap<String,String>();
		if (email != null) {
			map.put("email", email);
		}
		if (mobile != null) {
			map.put("mobile", mobile);
		}
		map.put("vcode", vcode);
		return postForCode(nowUrl + "?action=userinfo.set_base", user_id, Token, map);
	}

	/**
	 * 解绑邮箱
	 */
	public ReturnFalseCode unbindEmail(String user_id, String Token) throws DecodeException {
		// Posts an empty body; the signature then covers only action, user_id, the fixed app id
		// and ver "1.0".
		return postForCode(InterfaceDao.search(InterfaceConfig.USER_UNBIND_EMAIL), user_id, Token,
				new HashMap<String,String>());
	}

	/**
	 * 帮助反馈: the text, signed as setUserSign signs, with the app id the caller gives.
	 */
	public ReturnFalseCode sendHelpInfo(String user_id, String app_id, String content, String Token)
			throws DecodeException {
		String Url = InterfaceDao.search(InterfaceConfig.HELP_FEEDBACK);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", getAction(Url));
		map.put("user_id", user_id);
		map.put("app_id", app_id);
		map.put("content", content);
		map.put("ver", APP_VERSION);
		// content is signed and posted; the rest reach the server through the URL built by
		// getAllUrl.
		Map<String,String> fields = new HashMap<String,String>();
		fields.put("content", content);
		BaseInfoDto npdto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(
				getAllUrl(Url, user_id, app_id, SignUtils.getSign(Token, map)).toString(), fields);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		ReturnFalseCode result = new ReturnFalseCode();
		result.setCode(npdto.getCode());
		result.setMsg(npdto.getMsg());
		return result;
	}

	/**
	 * Shared by the two expert calls below so that both send the same four keys; null values are
	 * kept as null entries.
	 */
	private Map<String,String> techInfo(String introduce, String work_unit, String car_info, String maintenance_leve) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("introduce", introduce);
		map.put("work_unit", work_unit);
		map.put("car_info", car_info);
		map.put("maintenance_leve", maintenance_leve);
		return map;
	}

	/**
	 * 修改专家信息: all four fields are sent each time.
	 */
	public ReturnFalseCode modifyTechInfo(String Token, String user_id, String introduce, String work_unit,
			String car_info, String maintenance_leve) throws DecodeException {
		return postForCode(InterfaceDao.search(InterfaceConfig.EXPERT_MODIFY_TECH_INFO), user_id, Token,
				techInfo(introduce, work_unit, car_info, maintenance_leve));
	}

	/**
	 * 设置专家信息 (note the argument order, unlike modifyTechInfo).
	 */
	public ReturnFalseCode setExpertInfo(String Token, String user_id, String introduce, String maintenance_leve_Code,
			String work_unit, String car_info) throws DecodeException {
		// maintenance_leve_Code is the fourth argument to techInfo, so it goes out under
		// "maintenance_leve", as in modifyTechInfo.
		return postForCode(InterfaceDao.search(InterfaceConfig.EXPERT_SET_EXPERT_INFO), user_id, Token,
				techInfo(introduce, work_unit, car_info, maintenance_leve_Code));
	}

	/**
	 * 获取专家信息: the data, when given, is read into TechInfoData.
	 */
	public GetTechInfoResult getTechInfo(String Token, String user_id) throws DecodeException {
		BaseInfoDto npdto = postSigned(InterfaceDao.search(InterfaceConfig.EXPERT_GET_TECH_INFO), user_id, Token,
				new HashMap<String,String>());
		GetTechInfoResult result = new GetTechInfoResult();
		// The code is parsed as an int, so a non-numeric code throws NumberFormatException rather
		// than DecodeException.
		result.setCode(Integer.parseInt(npdto.getCode()));
		result.setMsg(npdto.getMsg());
		if (npdto.getJsonObject() != null) {
			try {
				// Skipped when there is no data object, which leaves the data unset; unknown JSON
				// fields are ignored by the shared mapper.
				result.setData(mapper.readValue(npdto.getJsonObject().toString(), TechInfoData.class));
			} catch (IOException e) {
				throw new DecodeException(-2);
			}
		}
		return result;
	}

	/**
	 * 车型分类: the classes of makes with their makes and each make's systems ("a,b,c"); null when
	 * the code is not "0".
	 */
	public List<SeriesInfo> getCarClassification() throws DecodeException {
		// Like the country list, the list is public: it is asked for without a signature.
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(
				InterfaceDao.search(InterfaceConfig.EXPERT_GET_CAR_CLASSIFICATION), null);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		// Code "0" with no array also yields null, while an empty array yields an empty list.
		if (!"0".equals(npdto.getCode()) || npdto.getJsonArray() == null) {
			return null;
		}
		List<SeriesInfo> list = new ArrayList<SeriesInfo>();
		try {
			JSONArray classes = npdto.getJsonArray();
			for (int i = 0; i < classes.length(); i++) {
				JSONObject series = classes.getJSONObject(i);
				List<CarInfo> cars = new ArrayList<CarInfo>();
				// Each class row must hold a "cars" array, and each car must hold auto_code,
				// auto_name and ele_skill, or the whole call fails with -2.
				JSONArray makes = series.getJSONArray("cars");
				for (int j = 0; j < makes.length(); j++) {
					JSONObject car = makes.getJSONObject(j);
					// "a,b,c" splits into [a, b, c], and an empty string gives a one-item list
					// holding "". Arrays.asList gives a fixed-size list, so callers cannot add to
					// or remove from it.
					cars.add(new CarInfo(car.getString("auto_code"), car.getString("auto_name"),
							Arrays.asList(car.getString("ele_skill").split(","))));
				}
				list.add(new SeriesInfo(series.getString("class_id"), series.getString("class_name"), cars));
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		}
		return list;
	}

	/**
	 * The logged-in user's VIP customers: first the id of the user's public account (pub_id), which
	 * goes to the handler as message 556, then the customers bound to it. The user and token are
	 * the logged-in ones (CCKey, TokenKey).
	 */
	public List<VIPUser> getVIPList(Handler handler) throws DecodeException {
		// Both values come from shared preferences through BaseActivity.mContexts, so the
		// logged-in user must already have been stored there.
		String user_id = MySharedPreferences.getStringValue(BaseActivity.mContexts, "CCKey");
		String Token = MySharedPreferences.getStringValue(BaseActivity.mContexts, "TokenKey");
		BaseInfoDto pub = postSigned(InterfaceDao.search(InterfaceConfig.MY_TECH_ID), user_id, Token,
				new HashMap<String,String>());
		// A non-zero code raises that code. A code of "0" with no data raises DecodeException(0),
		// since the code string "0" parses to 0.
		if (!"0".equals(pub.getCode()) || pub.getJsonObject() == null) {
			throw new DecodeException(Integer.parseInt(pub.getCode()));
		}
		// optString gives an empty string, not an exception, when "pub_id" is missing, and that
		// empty id is still sent on.
		String pub_id = pub.getJsonObject().optString("pub_id");
		// Sent before the list request, so the handler's thread can receive the pub_id even when
		// the list request below fails.
		handler.obtainMessage(556, pub_id).sendToTarget();
		Map<String,String> map = new HashMap<String,String>();
		map.put("pub_id", pub_id);
		return postSignedForList(InterfaceDao.search(InterfaceConfig.MY_VIP_LIST), user_id, Token, map, VIPUser.class);
	}

	/**
	 * The warnings a VIP customer's car (serial number) has sent to the public account pub_id,
	 * newest first.
	 */
	public List<VIPWarnReport> getVIPWarnReportList(String user_id, String Token, String pub_id, String serial_no)
			throws DecodeException {
		// Both keys are signed and posted; the ordering of the returned reports is whatever the
		// service sends.
		Map<String,String> map = new HashMap<String,String>();
		map.put("pub_id", pub_id);
		map.put("serial_no", serial_no);
		return postSignedForList(InterfaceDao.search(InterfaceConfig.WARNING_INFO), user_id, Token, map,
				VIPWarnReport.class);
	}

	/**
	 * Posts the fields signed as postSigned does and reads the data, a list, into items of the
	 * type; a code other than "0" raises DecodeException with that code.
	 */
	private <T> ArrayList<T> postSignedForList(String Url, String user_id, String Token, Map<String,String> fields,
			Class<T> type) throws DecodeException {
		// Signs like postSigned, but asks HttpInfoClient for a NationInfoDto so that the data can
		// be read as an array.
		Map<String,String> map = new HashMap<String,String>(fields);
		map.put("action", HttpTools.getAction(Url));
		map.put("user_id", user_id);
		map.put("app_id", "YOUR_APP_ID");
		map.put("ver", "1.0");
		String sign = SignUtils.getSign(Token, map);
		NationInfoDto npdto = HttpInfoClient.getInstance().getNationInfoDtoByPost(
				HttpTools.getAllUrl(Url, user_id, sign).toString(), fields);
		if (npdto == null) {
			throw new DecodeException(-2);
		}
		if (!"0".equals(npdto.getCode())) {
			// The code must be numeric; a non-numeric code throws NumberFormatException instead.
			throw new DecodeException(Integer.parseInt(npdto.getCode()));
		}
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray items = npdto.getJsonArray();
			// A null array ends the loop at once, so code "0" with no data gives an empty list.
			for (int i = 0; items != null && i < items.length(); i++) {
				// Each item is turned back into text and read by the shared mapper into the given
				// type, with unknown fields ignored.
				list.add(mapper.readValue(items.getJSONObject(i).toString(), type));
			}
		} catch (JSONException e) {
			throw new DecodeException(-2);
		} catch (IOException e) {
			throw new DecodeException(-2);
		}
		return list;
	}

	/** Posts a diagnosis report; the answer is {code, data:"{id,url}"}. */
	public String upLoadReport(UpLoadInfo info, String userId, String token) throws IOException {
		// URLEncoder.encode throws NullPointerException on a null value, so every one of these
		// getters must return a non-null string.
		String[][] fields = { { "theme", info.getTheme() }, { "fault_codes", info.getFault_codes() },
				{ "data_flow", info.getData_flow() }, { "conclusion", info.getConclusion() },
				{ "diagnosis_time", info.getDiagnosis_time() }, { "serial_no", info.getSerial_no() },
				{ "type", info.getType() }, { "cars", info.getCars() }, { "vin_code", info.getVin_code() },
				{ "lan", info.getLanguage() }, { "message_list", info.getMessage_list() } };
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			// Joins the pairs as form data: no "&" before the first pair and one before each later
			// pair, for example "theme=x&fault_codes=y".
			body.append(body.length() == 0 ? "" : "&").append(field[0]).append('=')
					.append(URLEncoder.encode(field[1], "UTF-8"));
		}
		// The user and token go in the query string, URL-encoded; the report fields travel only in
		// the body.
		HttpURLConnection connection = (HttpURLConnection) new URL(EasyDiagConstant.CONFIG_WEBSITE_PATH
				+ "/?action=report.upload&user_id=" + URLEncoder.encode(userId, "UTF-8")
				+ "&access_token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is written and the stream closed before the answer is read, so the request is
		// complete when getInputStream is called.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// For an HTTP error status, getInputStream throws IOException, which goes to the caller;
		// otherwise the raw answer text is returned without parsing.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("UTF-8");
		}
	}

	/**
	 * 远程诊断地址: where the remote diagnosis with the other user is relayed, as the service answers
	 * it ({code, data:"{ip, domain, port}"}); null when there is no answer.
	 */
	public JSONObject getRemoteDiagAddress(String cc, String otherUserId, String token) {
		String Url = InterfaceDao.search(InterfaceConfig.REMOTEDIAG_ADDRESS);
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", getAction(Url));
		// other_user_id is signed here but is not part of getAllUrl, so it is appended to the URL
		// separately below.
		map.put("user_id", cc);
		map.put("other_user_id", otherUserId);
		map.put("app_id", EasyDiagConstant.APP_ID);
		map.put("ver", APP_VERSION);
		StringBuilder sb = getAllUrl(Url, cc, EasyDiagConstant.APP_ID, SignUtils.getSign(token, map));
		try {
			// The POST carries no body; the status code is not checked, so any answer text that
			// parses as JSON is returned.
			HttpResponse response = new DefaultHttpClient().execute(new HttpPost(sb.append("&other_user_id=")
					.append(URLEncoder.encode(otherUserId, "UTF-8")).toString()));
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			// Encoding, transport and parse failures are only printed, and the method returns null
			// for all three.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
