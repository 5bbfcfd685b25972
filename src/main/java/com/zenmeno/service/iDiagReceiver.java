/*
 * Reacts to remote diagnosis broadcasts. The start action copies its extras into shared
 * MainActivity fields and preferences, then launches MainActivity. The stop action ends and clears
 * the shared socket call. The remaining actions only log or do nothing.
 */
package com.zenmeno.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;

public class iDiagReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CodeUtil.v("iDiagReceiver--->" + intent.getAction());
		if (intent.getAction().equals("com.zenmeno.iDiagServive.startRemoteDiag")) {
			String identityType, SNKey;
			String UserID, NickName;
			identityType = intent.getExtras().getString("IdentityType");
			SNKey = intent.getExtras().getString("SNKey");

			// A missing IP extra becomes "0" and a missing PORT extra becomes 0; PORT must be a
			// decimal string, because parseInt throws NumberFormatException on anything else.
			MainActivity.SOCKET_IP = intent.hasExtra("IP") ? intent.getExtras()
					.getString("IP") : "0";
			MainActivity.SOCKET_PORT = intent.hasExtra("PORT") ? Integer
					.parseInt(intent.getExtras().getString("PORT")) : 0;
			UserID = intent.hasExtra("UserID") ? intent.getExtras().getString(
					"UserID") : "";
			NickName = intent.hasExtra("NickName") ? intent.getExtras()
					.getString("NickName") : "";
			Log.i("DiagTrace","--------->" + NickName + ":" + UserID + "<----------------");
			// Marks a remote session as running: DiagType and RemoteDiaging are set to "1" and any
			// earlier RemoteDiagReport is cleared, for code that reads these preferences later.
			MySharedPreferences.setString(context,
					"DiagType", "1");
			MySharedPreferences.setString(context,
					"IdentityType", identityType);
			MySharedPreferences.setString(context,
					"RemoteDiag_SNKey", SNKey);

			MySharedPreferences.setString(context,
					"RemoteDiagReport", "");
			MySharedPreferences.setString(context,
					"RemoteDiaging", "1");

			MySharedPreferences.setString(context,
					"golo_id", UserID);
			MySharedPreferences.setString(context,
					"golo_nickname", NickName);

			CodeUtil.i("StartRemoteDiag--->" + MainActivity.SOCKET_IP + ":"
					+ MainActivity.SOCKET_PORT + ":" + identityType + ":"
					+ SNKey);
			Intent mIntent = getMainActivityIntent(context);
			// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
			// startActivity to succeed.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} else if (intent.getAction().equals(
				"com.zenmeno.iDiagServive.stopRemoteDiag")) {
			// The null check makes a repeated stop broadcast harmless, and clearing the field lets
			// a later start create a new socket call.
			if (MainActivity.socketCall != null) {
				MainActivity.socketCall.stop();
				MainActivity.socketCall = null;
			}
		} else if (intent.getAction().equals(
				"com.zenmeno.iDiagServive.initRemoteDiag")) {
		} else if (intent.getAction().equals(
				BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			CodeUtil.e("Device connection was lost蓝牙断开");

		} else if (intent.getAction().equals("com.zenmeno.golo.ExitFloatingWindow")) {
		}
	}

	public Intent getMainActivityIntent(Context context) {
		return new Intent(context,MainActivity.class);
	}
}
