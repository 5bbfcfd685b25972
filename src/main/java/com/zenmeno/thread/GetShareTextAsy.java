/*
 * Fetches the share description text for one software and language from the share web service and
 * reports through a Handler. The result is kept in a field instead of being returned, so
 * onPostExecute reads mResultText and ignores its argument. A code of 0 stores the remark in
 * preferences under mHTexts, sets MainActivity.mIsShareTexts and sends 409. A non-zero code or no
 * result clears that flag, sends 410 and shows a toast.
 */
package com.zenmeno.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.car.result.X431DiagSoftDescResult;
import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.X431DiagShareService;

import java.net.SocketTimeoutException;

public class GetShareTextAsy extends
        AsyncTask<String, String, X431DiagSoftDescResult> {
    private X431DiagShareService mService;
    private X431DiagSoftDescResult mResultText;
    private String mCC, mToken;
    private Integer mSoftId, mLanId;
    private String mHText;
    private Handler mHandler;

    public GetShareTextAsy(String cc, String token, int softId, int mlan,
                           Handler handler) {
        mCC = cc;
        mToken = token;
        mSoftId = softId;
        mHandler = handler;
        mLanId = mlan;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected X431DiagSoftDescResult doInBackground(String... params) {
        mService = new X431DiagShareService();
        try {
            mResultText = mService.getDiagSoftDescResult(mCC, mToken, mSoftId,
                    mLanId);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mHandler.obtainMessage(0).sendToTarget();
        } catch (NullPointerException e) {
            mHandler.obtainMessage(1).sendToTarget();
        }
        return null;
    }

    @Override
    protected void onPostExecute(X431DiagSoftDescResult result) {
        if (mResultText != null) {
            if (mResultText.getCode() == 0) {
                // The remark is saved in preferences before the flag is set and 409 is sent, so a
                // handler reacting to 409 can already read it.
                mHText = mResultText.getDtoList().getRemark();
                MySharedPreferences.setString(MainActivity.contexts,
                        "mHTexts", mHText);
                MainActivity.mIsShareTexts = true;
                mHandler.sendEmptyMessage(409);
            } else {
                MainActivity.mIsShareTexts = false;
                mHandler.sendEmptyMessage(410);
                Toast.makeText(MainActivity.contexts,
                        R.string.share_no_text, Toast.LENGTH_LONG).show();
            }
        } else {
            MainActivity.mIsShareTexts = false;
            mHandler.sendEmptyMessage(410);
            Toast.makeText(MainActivity.contexts,
                    R.string.share_no_text, Toast.LENGTH_LONG).show();
        }
    }
}
