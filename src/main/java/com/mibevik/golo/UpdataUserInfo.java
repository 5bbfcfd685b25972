/*
 * Stores a login result. The constructor keeps it and publishes it as BaseActivity's static
 * loginResult. updataInfo then copies its fields into a new login_info row, records the row id in
 * EasyDiagConstant.mToken and in shared preferences, and broadcasts the saved user name and
 * password. MainActivity's static database and contexts must be set before updataInfo runs.
 */
package com.mibevik.golo;

import android.content.ContentValues;
import android.content.Intent;

import com.car.result.LoginResult;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;

public class UpdataUserInfo {
	LoginResult mLoginResult = null;

	public UpdataUserInfo(LoginResult mLoginResults) {
		mLoginResult = mLoginResults;
		BaseActivity.loginResult = mLoginResults;
	}

	/**
	 * updataInfo must not be called on an instance built this way, because mLoginResult stays
	 * null.
	 */
	public UpdataUserInfo() {
	}

	public void updataInfo() {
		ContentValues values = new ContentValues();
		
		values.put("token", mLoginResult.getToken());
		values.put("nick_name", mLoginResult.getNick_name());
		values.put("user_name", mLoginResult.getUser_name());
		values.put("set_face_time", mLoginResult.getSet_face_time());
		values.put("email", mLoginResult.getEmail());
		values.put("face_url", mLoginResult.getFace_url());
		values.put("user_id", mLoginResult.getUser_id());
		values.put("signature", mLoginResult.getSignature());
		values.put("mobile", mLoginResult.getMobile());
		values.put("ip", mLoginResult.getIp());
        values.put("port", mLoginResult.getPort());
		values.put("domain", mLoginResult.getDomain());
        values.put("user_json", mLoginResult.getUser_json());

		// insert returns the new row id, or -1 on failure. mToken holds it as text, so the next
		// line parses it back to an int.
		EasyDiagConstant.mToken = String.valueOf(MainActivity.database.insert("login_info", null, values));
		MySharedPreferences.setInt(MainActivity.contexts, "LoginInfoIdKey", Integer.parseInt(EasyDiagConstant.mToken));
		// 登录成功后，更新通信的返回值
		Intent intent = new Intent("X431iDiag_login_info");
		intent.putExtra("user_name", MySharedPreferences.getStringValue(
				MainActivity.contexts, "UserNameKwy"));
		intent.putExtra("user_pass", MySharedPreferences.getStringValue(
				MainActivity.contexts, "UserPswKey"));
		MainActivity.contexts.sendBroadcast(intent);

	}
}
