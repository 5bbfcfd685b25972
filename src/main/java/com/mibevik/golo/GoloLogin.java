/*
 * Requests login and logout by sending broadcasts with fixed action strings. Receivers match only
 * on those action names and extra keys, so renaming either breaks the link.
 */
package com.mibevik.golo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GoloLogin {

	public static void loginMethod(Context c, String name, String pwd, String token)  {
		Log.d("bcf", "调用golo登陆");
		
		Intent intent = new Intent("IDIAG_GOLO_LOGIN");
		
		intent.putExtra("username", name);
		intent.putExtra("password", pwd);
		// The token argument travels under the extra key "type", not "token".
		intent.putExtra("type", token);
		c.sendBroadcast(intent);

	}
	/*
	 *退出登录
	 */
	public static void loginOut(Context c) {
		Intent intent = new Intent("IDIAG_GOLO_LOGOUT");
		c.sendBroadcast(intent);
	}
	
	
}
