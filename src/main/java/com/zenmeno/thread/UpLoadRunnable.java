/*
 * Uploads a report with the stored user id and token, reporting start and finish to an optional
 * listener. The finish call gets the server's code with the data object's id and url on a parsed
 * response. It gets -1 with nulls on an empty response, and -2 with nulls on any exception.
 */
package com.zenmeno.thread;

import android.content.Context;
import android.text.TextUtils;

import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.util.MySharedPreferences;
import com.zenmeno.customobjects.OnUpLoadingListener;
import com.zenmeno.customobjects.UpLoadInfo;

import org.json.JSONObject;

public class UpLoadRunnable implements Runnable {

	private OnUpLoadingListener mListener = null;
	private UpLoadInfo info = null;
	private Context mContext;

	public UpLoadRunnable(OnUpLoadingListener listener,
			UpLoadInfo upLoadInfo,Context mContext) {
		this.mListener = listener;
		info = upLoadInfo;
		this.mContext = mContext;
	}

	@Override
	public void run() {
		if (mListener != null) {
			mListener.onStartUpLoad();
		}

		String useID = MySharedPreferences.getStringValue(mContext, "CCKey");
		String token = MySharedPreferences.getStringValue(mContext, "TokenKey");
		
		try {
			String jsonStr = HttpInfoProvider.getInstance().upLoadReport(
					info, useID, token);
			// Without a listener the upload still happens, but the response is never parsed.
			if (mListener != null) {
				int code = 0;
				String url = null;
				String strTemp = null;
				String key = null;
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject json = new JSONObject(jsonStr);

					code = json.getInt("code");
					strTemp = json.getString("data");
					JSONObject jsonTemp = new JSONObject(strTemp);
					key = jsonTemp.getString("id");
					url = jsonTemp.getString("url");
					mListener.onFinishUpLoad(code, key, url);
				}else{
					// A null or empty response from upLoadReport ends here.
					mListener.onFinishUpLoad(-1, null, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onFinishUpLoad(-2, null, null);
			}
		}
	}
}
