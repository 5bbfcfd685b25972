/*
 * Requests a share URL for one software and language from the share web service, with a blocking
 * loading dialog shown meanwhile. doInBackground stores the reply in mResultUrl and returns null,
 * so onPostExecute works from the field. Every branch dismisses the dialog first. Code 0 saves the
 * URL in preferences under mUrl, sets MainActivity.mIsShareUrl and sends 409. A failed code, a
 * timeout or a null pointer clears that flag, sends 411 and shows a toast.
 */
package com.zenmeno.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.car.result.X431ShareUrlResult;
import com.renvenix.widget.LoadDialog;
import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.X431DiagShareService;

import java.net.SocketTimeoutException;

public class GetShareUrlAsy extends
        AsyncTask<String, String, X431ShareUrlResult> {
    private X431DiagShareService mService;
    private String mUrl;
    private String mCC, mToken;
    private Integer mSoftId, mLanId;
    private X431ShareUrlResult mResultUrl;
    private Handler mHandler;

    public GetShareUrlAsy(String cc, String token, int softId, int mlan, Handler handler) {
        mCC = cc;
        mToken = token;
        mSoftId = softId;
        mHandler = handler;
        mLanId = mlan;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // MainActivity.contexts serves the dialog, the service call, preferences and toasts, so
        // that static context must be set before execute.
        LoadDialog.show(MainActivity.contexts, MainActivity.contexts.getString(R.string.imWait),
                true);
    }

    @Override
    protected X431ShareUrlResult doInBackground(String... params) {
        mService = new X431DiagShareService();
        try {
            // The static context is also handed to the service call, which runs on the worker
            // thread.
            mResultUrl = mService.getShareUrl(mCC, mToken, mSoftId, mLanId, MainActivity.contexts);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(X431ShareUrlResult result) {
        if (mResultUrl != null) {
            if (mResultUrl.getCode() == 0) {
                LoadDialog.dismiss(MainActivity.contexts);
                mUrl = mResultUrl.getShareUrl();
                MySharedPreferences.setString(MainActivity.contexts, "mUrl",
                        mUrl);
                MainActivity.mIsShareUrl = true;
                mHandler.sendEmptyMessage(409);
            } else {
                LoadDialog.dismiss(MainActivity.contexts);
                MainActivity.mIsShareUrl = false;
                mHandler.sendEmptyMessage(411);
                Toast.makeText(MainActivity.contexts,
                        R.string.share_no_url, Toast.LENGTH_LONG).show();
            }
        } else {
            LoadDialog.dismiss(MainActivity.contexts);
            MainActivity.mIsShareUrl = false;
            mHandler.sendEmptyMessage(411);
            Toast.makeText(MainActivity.contexts,
                    R.string.share_no_url, Toast.LENGTH_LONG).show();
        }
    }
}
