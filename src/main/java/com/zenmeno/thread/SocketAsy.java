/*
 * Opens a remote diagnosis socket session and then checks which remote diagnosis software the
 * server offers for the stored serial, behind a loading dialog. doInBackground signs a request map
 * with the stored token and picks the socket address by the stored IdentityType. For "0" it uses
 * MainActivity's current SOCKET_IP and SOCKET_PORT. For "1" it first fetches an address from the
 * server and writes it into those same static fields, or broadcasts "RCU_State_0D" if that fails.
 * The software check fills softCode and softList on the worker thread, and onPostExecute reads
 * them on the UI thread after dismissing the dialog.
 */
package com.zenmeno.thread;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.renvenix.widget.LoadDialog;
import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;
import com.mibevik.webservice.ServiceStateCode;
import com.zenmeno.rcu.socket.JsonBuilder;
import com.zenmeno.rcu.socket.SocketCall;
import com.zenmeno.service.RemoteDiagWebHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketAsy  extends AsyncTask<String, String, String> {

	private Context mContext;
	/** The session's software: the check's code and the packages it found for the session's serial. */
	private int softCode;
	private ArrayList<X431PadSoftDTO> softList = new ArrayList<X431PadSoftDTO>();
	public SocketAsy(Context mContext){
		this.mContext = mContext;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LoadDialog.show(mContext,mContext.getResources().getString(R.string.waitforServerConnect));
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String SNKey = MySharedPreferences.getStringValue(mContext, "RemoteDiag_SNKey");
		String identity = MySharedPreferences.getStringValue(MainActivity.contexts, "IdentityType");
		String userId = MySharedPreferences.getStringValue(mContext, "CCKey");
		String token = MySharedPreferences.getStringValue(mContext, "TokenKey");
		
		  String app_id = "mycar";
			String lan    = "zh";
			String ver    = "1.0";
			
			Map<String, String> signMap = new HashMap<String, String>();
			signMap.put("action", "userinfo.get_base_info");
			signMap.put("user_id", userId);
			signMap.put("app_id", app_id);
			signMap.put("ver", ver);
			signMap.put("lan", lan);
			
			// The sign covers exactly these five entries and is sent along with them in the
			// session's JSON data.
			String sign = SignUtils.getSign(token, signMap);
		
		// Runs before either startRemoteDiag call below.
		SocketCall.createRemoteDiag();
		
		// IdentityType values other than "0" and "1" start no session, but the software check
		// below still runs.
		if (MySharedPreferences.getStringValue(mContext, "IdentityType").equals("0")) {
				SocketCall.startRemoteDiag(MainActivity.SOCKET_IP,
						MainActivity.SOCKET_PORT,
						0,
						JsonBuilder.jsonCreateData(identity,
								SNKey,
								userId,
								app_id,
								sign,
								lan, ver));
		} else {
			if (MySharedPreferences.getStringValue(mContext, "IdentityType").equals("1")) {

				// On success the session connects to the IP and port this call has just stored in
				// MainActivity.
				if (getRemoteDiagIPAndPort()) {

					SocketCall.startRemoteDiag(MainActivity.SOCKET_IP,
							MainActivity.SOCKET_PORT,
							1,
							JsonBuilder.jsonCreateData(identity,
									SNKey,
									userId,
									app_id,
									sign,
									lan, ver));		
				} else {
					mContext.sendBroadcast(new Intent("RCU_State_0D"));		
				}
			}		
		}
		// Runs whatever the socket outcome was. A result of 0 lets onPostExecute consider the
		// packages added to softList, and any other value is shown as a message.
		softCode = new RemoteDiagWebHelper().checkRemoteDiagSoft(mContext, userId, token, SNKey, softList);
		return null;
	}
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LoadDialog.dismiss(mContext);
		// The check's message, or the package it found downloaded when the phone does not hold it yet.
		String SNKey = MySharedPreferences.getStringValue(mContext, "RemoteDiag_SNKey");
		if (softCode != 0) {
			new ServiceStateCode(mContext).showCodeState(ServiceStateCode.CodeType_REMOTE, softCode);
		} else if (softList.size() > 0 && !DBDao.getInstance(mContext).isDownload(softList.get(0).getSoftPackageID(),
				SNKey, AndroidToLan.toLan(AndroidToLan.getLanguage(mContext)), MainActivity.database)) {
			// Only the first package in softList is ever checked or downloaded.
			new DownloadRemoteSoftAsy(mContext, softList.get(0), SNKey, null).execute();
		}
	}
	
	//获取ip和port
	private  boolean getRemoteDiagIPAndPort(){
		// Returns true only when the response code is "0" and both the address and the port were
		// read. A JSONException leaves it false, even if SOCKET_IP was already stored before the
		// port failed to parse.
		boolean isOK = false;
		String CCKey = MySharedPreferences.getStringValue(mContext, "CCKey");
		String otherId = MySharedPreferences.getStringValue(mContext, "golo_id");
		String token = MySharedPreferences.getStringValue(mContext, "TokenKey");
		JSONObject jsonAddress = HttpInfoProvider.getInstance().getRemoteDiagAddress(CCKey, otherId, token);
		try {
			if(jsonAddress != null && !jsonAddress.toString().equals("")){
				if (jsonAddress.getString("code").equals("0")) {
					// The data field holds a nested JSON object as a string, so it is parsed
					// separately.
					JSONObject jsonData = new JSONObject(jsonAddress.getString("data"));
					// An empty ip falls back to resolving the domain field instead.
					if (jsonData.getString("ip") == null || jsonData.getString("ip").equals("")) {
						String domain = jsonData.getString("domain");
						MainActivity.SOCKET_IP = RemoteDiagWebHelper.domainNameResolution(domain);
					} else {
						MainActivity.SOCKET_IP = jsonData.getString("ip");
					}
					MainActivity.SOCKET_PORT = jsonData.getInt("port");
					isOK = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isOK;
	}
	
}
