/*
 * Shows a short toast for a result code of the remote diagnostic service, picking a string
 * resource per code. It only acts when the code type is CodeType_REMOTE.
 */
package com.mibevik.webservice;

import android.content.Context;
import android.widget.Toast;

import com.renvenix.x431frame.R;

public class ServiceStateCode{
	/**
	 * All toasts are made with this context. Android requires Toast to be shown from a thread with
	 * a Looper, usually the main thread.
	 */
	Context mContext;
	
	public static final int CodeType_REMOTE = 0;
	
	public ServiceStateCode(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Any other CodeType, and any code not listed, for example 700, shows nothing and returns
	 * quietly.
	 */
	public void showCodeState(int CodeType, int code) {
		// Within the remote type, each known code maps to exactly one RemoteDiagSoftCode string.
		// Negative codes use the resources with an A prefix, so -2 shows RemoteDiagSoftCode_A2.
		if (CodeType == CodeType_REMOTE) {
			if (code == 401) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_401,
						Toast.LENGTH_SHORT).show();
			} else if (code == 0) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_0,
						Toast.LENGTH_SHORT).show();
			} else if (code == 653) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_653,
						Toast.LENGTH_SHORT).show();
			} else if (code == 605) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_605,
						Toast.LENGTH_SHORT).show();
			} else if (code == 613) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_613,
						Toast.LENGTH_SHORT).show();
			} else if (code == 500) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_500,
						Toast.LENGTH_SHORT).show();
			} else if (code == -2) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_A2,
						Toast.LENGTH_SHORT).show();
			} else if (code == -3) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_A3,
						Toast.LENGTH_SHORT).show();
			} else if (code == -4) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_A4,
						Toast.LENGTH_SHORT).show();
			} else if (code == -5) {
				Toast.makeText(mContext, R.string.RemoteDiagSoftCode_A5,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
