/*
 * Shows remote diagnosis alerts on the handler's thread in response to message codes in msg.what.
 * Most codes show a single-button dialog whose exit button calls ExitRemoteDiag. Code 129 offers
 * to resend data through CToJava. Code 130 records the user's choice in the static
 * SocketCall.resureResult and resureFlag fields for other code to read. Code 139 also lets the
 * user keep waiting by restarting LoadDialog's timer. Unknown codes are ignored.
 */
package com.zenmeno.customobjects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.widget.LoadDialog;
import com.renvenix.widget.MessageDialog;
import com.renvenix.widget.SelectMessageDialog;
import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.zenmeno.rcu.socket.SocketCall;
import com.zenmeno.service.CodeUtil;

public class RemoteDiagHandler extends Handler{
	private Context mContext;
	public RemoteDiagHandler(Context mContexts) {
		this.mContext = mContexts;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 112, 113, 114 and 138 differ only in the message string; each one's exit button
		// leads to ExitRemoteDiag.
		case 112:
			MessageDialog message8 = new MessageDialog(mContext, R.string.alert,
					R.string.lostlink);
			message8.setAlphaOnClickListener(R.string.exitBtn, true,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitRemoteDiag(mContext);
				}
			});
			message8.show();
			break;
		case 113:
			MessageDialog msgfor= new MessageDialog(mContext, R.string.alert,
					R.string.stopforself);
			msgfor.setAlphaOnClickListener(R.string.exitBtn, true,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitRemoteDiag(mContext);
				}
			});
			msgfor.show();
			break;
		case 114:
			MessageDialog messageforerror = new MessageDialog(mContext,
					R.string.alert, R.string.lostlinkforerror);
			messageforerror.setAlphaOnClickListener(R.string.exitBtn, true,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitRemoteDiag(mContext);
				}
			});
			messageforerror.show();
			break;
		case 129:
			SelectMessageDialog messageDialog = new SelectMessageDialog(){
	
				@Override
				public void yesOnClickListener() {
					CToJava.resendDataString();
	
				}
				
				@Override
				public void noOnClickListener() {
					ExitRemoteDiag(mContext);
				}
			};
			messageDialog.showDialog(mContext, R.string.alert,
					R.string.losspackage_error, R.string.resendpackage,
					R.string.exitBtn, false);
			break;
		case 130:
			SelectMessageDialog messageDialogResumore = new SelectMessageDialog(){
	
				@Override
				public void yesOnClickListener() {
					// The choice is passed back through shared static fields: resureResult becomes
					// 1 for yes or 0 for no, and resureFlag is cleared either way.
					SocketCall.resureResult=1;
					SocketCall.resureFlag=false;
				}
				
				@Override
				public void noOnClickListener() {
					SocketCall.resureResult=0;
					SocketCall.resureFlag=false;
				}
			};
			messageDialogResumore.showDialog(mContext, R.string.alert,
					R.string.losspackage_error, R.string.resendpackage,
					R.string.exitBtn, false);
			break;
		case 138:
			MessageDialog message88 = new MessageDialog(mContext, R.string.alert,
					R.string.remotediagnose_kill_link);
			message88.setAlphaOnClickListener(R.string.exitBtn, true,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitRemoteDiag(mContext);
				}
			});
			message88.show();
			break;
		case 139:
			MessageDialog messageTimeout = new MessageDialog(mContext, R.string.alert,
					R.string.remotediagnose_long_time_nodata);
			messageTimeout.setAlphaOnClickListener(R.string.exitBtn, true,
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExitRemoteDiag(mContext);
				}
			});
			// Adds a second button so the user can keep waiting instead of leaving the session.
			messageTimeout.setBetaOnClickListener(R.string.keep_wait, true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadDialog.timerAction(mContext);
				}
			});
			messageTimeout.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出远程
	 * 
	 * @param context
	 */
	public void ExitRemoteDiag(Context context) {
		CodeUtil.i("RemoteDiagHandler--->ExitRemoteDiag()");
		if (MainActivity.socketSendThread != null) {
			 MainActivity.socketSendThread.stopThread();
			MainActivity.socketSendThread = null;
		}
		if (!MySharedPreferences.getStringValue(mContext,
				"IdentityType").equals("1")
				&& MySharedPreferences.getStringValue(mContext,
						"IdentityType").equals("0")) {
			if (EasyDiagConstant.mChatService != null) {
				EasyDiagConstant.mChatService.stop();
			}
			// Preferences are rewritten before the process is killed, so the next start sees a
			// non-remote state.
			MySharedPreferences.setString(mContext, "DiagType", "0");
			MySharedPreferences.setString(mContext, "IdentityType", "1");
			SocketCall.stopRemoteDiag();
			LoadDialog.dismiss(context);
			mContext.sendBroadcast(new Intent("com.zenmeno.idiag.RemoveFloatingWindow"));
			((Activity) mContext).finish();
			((Activity) mContext).overridePendingTransition(0, 0);
			MyApplication.getInstance().exit();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			return;
		}
	}
}
