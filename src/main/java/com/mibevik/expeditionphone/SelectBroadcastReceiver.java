/*
 * Handles the SelectPushObject broadcast by writing its serialNoList extra, which
 * SelectPushObjectActivity fills with comma-joined customer names, into ClientAddPush.pushObject
 * when that field is set.
 */
package com.mibevik.expeditionphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收所选推送对象并填入推送对象输入框<br>
 */
public class SelectBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("SelectPushObject")){
			String serialNoList =intent.getStringExtra("serialNoList");
			if(ClientAddPush.pushObject != null){
					ClientAddPush.pushObject.setText(serialNoList);
			}
		}
    }
}
