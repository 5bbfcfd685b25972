/*
 * Reacts to three broadcasts. On XMPP connection-status changes it sends the user back to the
 * login screen, but only when MainActivity.mContexts is set. On user-info requests it sends the
 * stored login details to the com.renvenix.golo3 package. On location broadcasts it copies
 * latitude and longitude into EasyDiagConstant until the first fix with both values positive.
 * Statuses other than conflict and close are ignored.
 */
package com.mibevik.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.LoginActivity2;
import com.mibevik.expeditionphone.MainActivity;

public class GoloXmppStatusBroadcast extends BroadcastReceiver {
	
	public final static int CONNECTION_STATUS_CONNECT_SUCCESSFULLY = 0;
	public final static int CONNECTION_STATUS_CONNECT_FAILED = 1;
	public final static int CONNECTION_STATUS_CONFLICT = 2;
	public final static int CONNECTION_STATUS_CLOSE = 3;
	public final static int CONNECTION_STATUS_RECONNECTING = 4;
	public final static int CONNECTION_STATUS_RECONNECT_SUCCESSFULLY = 5;
	public final static int CONNECTION_STATUS_RECONNECT_FAILED = 6;
	
	/**
	 * This is static, so it is shared across receiver instances for the life of the process. Once
	 * it turns false, later location broadcasts are ignored until the process restarts.
	 */
	public static boolean isFirst = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("XMPP_CONNECTION_STATUS")) {
			Intent loginIntent = new Intent(); 
			loginIntent.setClass(context,LoginActivity2.class); 
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A missing extra defaults to 0, which is CONNECTION_STATUS_CONNECT_SUCCESSFULLY and
			// falls through to the default branch without any action.
			int status = intent.getIntExtra("STATUS", 0);
			switch(status) {
			case CONNECTION_STATUS_CONFLICT:
				if(MainActivity.mContexts != null) {
					Toast.makeText(context, "当前账号在另一台设备登录!", Toast.LENGTH_LONG).show();
					context.startActivity(loginIntent);
				}
				break;
			case CONNECTION_STATUS_CLOSE:
				if(MainActivity.mContexts != null) {
					context.startActivity(loginIntent);
				}
				break;
			default:
				break;
			}
		} else if(intent.getAction().equals("GOLO_GET_USER_INFO")) {
			Intent X431UserInfoIntent = new Intent("X431iDiag_login_info_broadcast");
			X431UserInfoIntent.putExtra("user_name", BaseActivity.loginResult.getName());
			X431UserInfoIntent.putExtra("user_pass", BaseActivity.loginResult.getPassword());
			X431UserInfoIntent.putExtra("USER_INFO", BaseActivity.loginResult.getUser_json());
			X431UserInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setPackage limits delivery of the credentials broadcast to that one package.
			X431UserInfoIntent.setPackage("com.renvenix.golo3");
			context.sendBroadcast(X431UserInfoIntent);
		} else if(intent.getAction().equals("com.baidu.renvenix.Loaction")) {
			if(isFirst) {
				if(MainActivity.mContexts != null) {
					EasyDiagConstant.mLat = intent.getDoubleExtra("GOLO_GPS_LAT", 0);
		    		EasyDiagConstant.mLon = intent.getDoubleExtra("GOLO_GPS_LON", 0);
		    		Log.e("bcf", "lat: " + EasyDiagConstant.mLat + "  lon: " + EasyDiagConstant.mLon);
		    		// A fix with a zero or negative coordinate, such as the 0 default for a
		    		// missing extra, leaves isFirst true, so the next location broadcast
		    		// overwrites these values.
		    		if(EasyDiagConstant.mLat > 0 && EasyDiagConstant.mLon > 0) {
		    			isFirst = false;
		    		}
				}
			}
			
		}
	}
}
