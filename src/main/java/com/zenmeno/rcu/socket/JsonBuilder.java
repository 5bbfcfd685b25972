/*
 * Assembles a flat JSON object of seven strings under fixed keys and returns it as text.
 */
package com.zenmeno.rcu.socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of the remote-diagnosis link.
 */
public class JsonBuilder {
	/**
	 * The login to the relay: who joins which session (the serial number snKey) as which side,
	 * signed with the user's token over action userinfo.get_base_info, user_id, app_id, ver, lan.
	 */
	public static String jsonCreateData(String identity, String snKey, String userId, String appId,
			String sign, String lan, String ver) {
		JSONObject json = new JSONObject();
		// In org.json, putting a null value removes that key, so a null argument leaves its key
		// out of the output.
		try {
			json.put("identity", identity);
			json.put("sn_key", snKey);
			json.put("user_id", userId);
			json.put("app_id", appId);
			json.put("sign", sign);
			json.put("lan", lan);
			json.put("ver", ver);
		} catch (JSONException e) {
			// On an exception, whatever keys were already put are still returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
