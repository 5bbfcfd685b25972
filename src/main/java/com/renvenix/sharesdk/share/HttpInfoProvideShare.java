/*
 * Calls the server's share APIs to publish a post, upload an image or file, and fetch the friend
 * list. Each call looks up its action URL and builds a map of action, user_id, app_id, ver and the
 * call's fields. It signs that map with the stored "TokenKey", sends the signed fields as a query
 * string built by getAllUrl, and puts any call fields in the POST body. publishSharedInfo and
 * getFriendList post through sendPost and its static client, and throw DecodeException on bad
 * replies. shareUpdateFile posts multipart data through HttpClientManager and reports some
 * failures with a toast.
 */
package com.renvenix.sharesdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.headpick.HttpClientManager;
import com.mibevik.mine.Contact;
import com.mibevik.mine.DecodeException;
import com.mibevik.util.CharacterParser;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: HttpInfoProvideShare.java
 * </p>
 * <p>
 * Description: 分享弹出框里的新浪、微信、脸书、推特分享接口
 * </p>
 * 
 */
public class HttpInfoProvideShare {

	/**
	 * One client shared by every sendPost call; shareUpdateFile does not use it.
	 */
	static HttpClient client = new DefaultHttpClient();

	public static String code;
	/**
	 * Holds the last reply read by publishSharedInfo, shared by all its callers; getFriendList and
	 * sendPost use locals of the same name instead.
	 */
	public static String result;

	/**
	 * Code passed to DecodeException when a reply cannot be parsed as the expected JSON.
	 */
	public static final int JSON_ERROR = -2;
	public static String APP_VERSION = "1.0";// 应用版本号

	/**
	 * 发布分享信息
	 * 
	 * @param content
	 *            分享内容
	 * @throws DecodeException
	 */
	public static SharedInfo publishSharedInfo(Context context,
			String user_id, String sign, String app_id, String content,
			String extend, String visible, String users, String ring)
			throws DecodeException {
		String url = InterfaceDao.search(InterfaceConfig.POST_PUBLISH);
		Map<String, String> maps = new HashMap<String, String>();
		// getAction keeps the text after "?action=", so a URL ending in "?action=post.publish"
		// signs the action "post.publish".
		String tempAction = getAction(url);
		maps.put("action", tempAction);
		maps.put("user_id", user_id);
		maps.put("app_id", "YOUR_APP_ID");
		maps.put("ver", "1.0");
		maps.put("content", content);
		if (null != extend && !"".equals(extend)) {
			maps.put("extends", extend);
		}
		if (null != visible)
			maps.put("visible", visible);

		if (null != users)
			maps.put("users", users);

		if (null != ring)
			maps.put("ring", ring);

		String Key = MySharedPreferences.getStringValue(context, "TokenKey");
		// 得到签名
		sign = SignUtils.getSign(Key, maps);
		SharedInfo shareInfos = new SharedInfo();
		// The form body holds only the call's own fields; the signed ones travel in the query
		// string built by getAllUrl.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);

		if (null != extend)
			params.put("extends", extend);

		if (null != visible)
			params.put("visible", visible);

		if (null != users)
			params.put("users", users);

		if (null != ring)
			params.put("ring", ring);

		StringBuilder sb = getAllUrl(url, user_id, "YOUR_APP_ID", sign);

		try {
			// sendPost turns a transport failure into "-1" and an HTTP error into its status text,
			// such as "500". Neither parses as a JSON object, so the data block below throws
			// DecodeException(JSON_ERROR).
			result = sendPost(sb.toString(), params);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 获取到分享成功返回值
		if (result == null) {
			throw new DecodeException(JSON_ERROR);
		}

		// A missing or unparsable "code" is only logged; the reply still counts if its data block
		// parses.
		try {

			JSONObject object = new JSONObject(result);
			String jsonObject_u = object.getString("code");
			shareInfos.setCode(jsonObject_u);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			JSONObject jsonObject = new JSONObject(result);
			// data.id and data.created are required; without either the call fails with
			// JSON_ERROR.
			JSONObject data_object = jsonObject.getJSONObject("data");

			String jsonObject_id = data_object.getString("id");
			shareInfos.setId(jsonObject_id);
			String jsonObject_ccreated = data_object.getString("created");
			shareInfos.setCreated(jsonObject_ccreated);

		} catch (JSONException e) {
			throw new DecodeException(JSON_ERROR);

		}
		return shareInfos;

	}

	/**
	 * 封装将分享的图片上传到服务器并获取图片ID
	 * 
	 * @param type
	 * 分享类型
	 * @param file
	 * 文件名
	 * @return
	 */
	public static SharedInfo shareUpdateFile(Context context,
			String user_id, String sign, String app_id, String type, String file)
			throws DecodeException {
		// Same signing as publishSharedInfo, with the upload type as the only call field.
		String UpdateFileURl = InterfaceDao.search(InterfaceConfig.FILE_UPLOAD);
		String tempAction = getAction(UpdateFileURl);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", tempAction);
		maps.put("user_id", user_id);
		maps.put("app_id", "YOUR_APP_ID");
		maps.put("ver", "1.0");
		maps.put("type", type);
		
		
		String Key = MySharedPreferences.getStringValue(context, "TokenKey");
		// 得到签名
		sign = SignUtils.getSign(Key, maps);
		
		SharedInfo shareInfo = new SharedInfo();
		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("type", new StringBody(type));
			StringBuilder sb = getAllUrl(UpdateFileURl, user_id, "YOUR_APP_ID", sign);
			HttpPost post = new HttpPost(sb.toString());
			// Type 1 means an image, re-encoded as JPEG; any other number sends the file at path
			// file unchanged. A non-numeric type throws NumberFormatException, which is caught
			// below, so an empty SharedInfo is returned.
			switch (Integer.parseInt(type)) {
			case 1:					
				Bitmap mBitmap;
				// Paths containing "renvenix" are decoded as files; anything else is parsed as a
				// drawable resource id.
				if (file.indexOf("renvenix")!=-1) {
					mBitmap= BitmapTool.decodeBitmap(file, 480, 800);
				} else {
					int lastfile = Integer.parseInt(file);
					mBitmap = BitmapFactory.decodeResource(context.getResources(),
							lastfile);
				}
				
				byte[] data = BitmapTool.compressBitmap(mBitmap, 1024); // 图片控制在1M
				// The bytes from compressBitmap now hold the image, so the bitmap's pixels are
				// released before the upload.
				mBitmap.recycle();
				
				entity.addPart("file", new ByteArrayBody(data, "image/jpeg",
						"image"));
				break;

			default:
				entity.addPart("file", new FileBody(new File(file)));
				break;
			}
			post.setEntity(entity);
			HttpResponse Response;
			try {	
							
				// Posts with HttpClientManager's client, not the static client above; a non-200
				// status returns shareInfo untouched, with no toast.
				Response = HttpClientManager.getHttpClient().execute(post);
		        if (200 == Response.getStatusLine().getStatusCode()) {
		        	String sResponse = EntityUtils.toString(Response.getEntity());
					try {
						JSONObject	jsonObject = new JSONObject(sResponse);
						
						int code = jsonObject.getInt("code");
						// Only code 0 sets code "0" and the url, plus thumb when present; any
						// other code or unparsable JSON shows the share_failed toast through
						// MainActivity.contexts.
						if (0==code) {
							JSONObject datajson = jsonObject.getJSONObject("data");
	                        shareInfo.setCode("0");
	                        shareInfo.setUrl(datajson.getString("url"));
	                     	if (datajson.has("thumb")) 
	                     	shareInfo.setThumb(datajson.getString("thumb"));
						} else {
							Toast.makeText(MainActivity.contexts, R.string.share_failed,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						Toast.makeText(MainActivity.contexts, R.string.share_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers can treat getCode() equal to "0" as success, since that value is set only on the
		// success path above.
		return shareInfo;
	}

	/**
	 * 获取好友列表: the user's friends, each under the first letter of the pinyin of its shown name
	 * (remark, else nick name, else user name), "#" when that is not A to Z, in the order of those
	 * letters.
	 */
	public static List<Contact> getFriendList(Context context, String user_id)
			throws DecodeException {
		String url = InterfaceDao.search(InterfaceConfig.FRIEND_LIST);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", getAction(url));
		maps.put("user_id", user_id);
		maps.put("app_id", "YOUR_APP_ID");
		maps.put("ver", "1.0");
		String Key = MySharedPreferences.getStringValue(context, "TokenKey");
		String sign = SignUtils.getSign(Key, maps);
		String result;
		try {
			// Null params sends a POST without a body. Only non-IO exceptions reach the catch,
			// because sendPost turns IO errors into "-1", which then fails below as JSON_ERROR.
			result = sendPost(getAllUrl(url, user_id, "YOUR_APP_ID", sign).toString(), null);
		} catch (Exception e) {
			throw new DecodeException(-1);
		}
		List<Contact> friends = new ArrayList<Contact>();
		try {
			JSONObject object = new JSONObject(result);
			// A server code other than "0" becomes the DecodeException code, so a reply with code
			// 5 throws DecodeException(5).
			if (!"0".equals(object.getString("code"))) {
				throw new DecodeException(object.getInt("code"));
			}
			JSONArray list = object.getJSONArray("data");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Contact friend = new Contact();
				// user_id and user_name are required; the optional fields default to the empty
				// string, which the name fallback below relies on.
				friend.setId(item.getString("user_id"));
				friend.setName(item.getString("user_name"));
				friend.setNickName(item.optString("nick_name"));
				friend.setRemark(item.optString("remark"));
				friend.setSignature(item.optString("signature"));
				String shown = !"".equals(friend.getRemark()) ? friend.getRemark()
						: !"".equals(friend.getNickName()) ? friend.getNickName() : friend.getName();
				String spelling = CharacterParser.getInstance().getSelling(shown);
				// The first letter is uppercased, so a spelling starting with "z" gives "Z"; an
				// empty spelling, or one starting with a digit, gives "#".
				String letter = spelling.length() > 0 ? spelling.substring(0, 1).toUpperCase() : "#";
				friend.setSortKey(letter.matches("[A-Z]") ? letter : "#");
				friends.add(friend);
			}
		} catch (JSONException e) {
			throw new DecodeException(JSON_ERROR);
		}
		// Collections.sort is stable, so friends with the same letter keep server order; "#"
		// (0x23) sorts before "A" (0x41), so that group comes first.
		Collections.sort(friends, new Comparator<Contact>() {
			@Override
			public int compare(Contact one, Contact other) {
				return one.getSortKey().compareTo(other.getSortKey());
			}
		});
		return friends;
	}

	/**
	 * Posts params as a UTF-8 form through the static client. It returns the UTF-8 body on status
	 * 200, the status code as text otherwise (such as "404"), or "-1" on an IOException; other
	 * exceptions propagate.
	 */
	public static String sendPost(String url, Map<String, String> params)
			throws Exception {

		HttpPost httpost = null;
		String result = "";
		try {
			httpost = new HttpPost(url);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			if (null != params) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
							entry.getKey(), entry.getValue());
					nvps.add(basicNameValuePair);
				}
				HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
				httpost.setEntity(entity);
			}
			HttpResponse Response = client.execute(httpost);
				if (Response.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity2 = Response.getEntity();
				// 按指定编码转换结果实体为String类型
				result = EntityUtils.toString(entity2, "UTF-8");
				Log.i("yb", result);
			} else {
				result = Response.getStatusLine().getStatusCode() + "";
			}
		} catch (IOException e) {
			result = "-1";
		}
		return result;

	}

	// 拼接参数和url并返回
	private static StringBuilder getAllUrl(String apiUrl, String user_id,
			String app_id, String sign) {
		// Appends "&" and then app_id, user_id, ver and sign as key=value pairs in HashMap order,
		// which is unspecified, and without URL encoding; apiUrl must therefore already carry a
		// query such as "?action=...".
		StringBuilder allUrl = new StringBuilder(apiUrl);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("app_id", app_id);
		maps.put("user_id", user_id);
		maps.put("ver", "1.0");
		maps.put("sign", sign);

		List<String> keys = new ArrayList<String>(maps.keySet());
		allUrl.append("&");
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = maps.get(key);
			if (i == keys.size() - 1) {
				allUrl = allUrl.append(key + "=" + value);
			} else {
				allUrl = allUrl.append(key + "=" + value + "&");
			}

		}
		return allUrl;

	}

	/**
	 * 截取出接口完整的方法
	 * 
	 * @param apiUrl
	 * 待截取的url
	 * @return 返回url中的方法
	 */
	public static String getAction(String apiUrl) {
		// Skips the "?" and the seven characters after it, which match "action=" exactly, so
		// "host/api?action=friend.list" gives "friend.list". A URL without "?" gives index -1 and
		// loses its first seven characters.
		int index = apiUrl.indexOf("?");
		String action = apiUrl.substring(index + 8);
		return action;
	}
}
