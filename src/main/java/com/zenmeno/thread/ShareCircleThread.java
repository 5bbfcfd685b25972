/*
 * Publishes a text share to the share service on its own thread and tells the Handler the result.
 * A reply with code "0" sends SHOW_TOAST. No reply, any other code, or any exception sends
 * SHOWFile_TOAST.
 */
package com.zenmeno.thread;

import android.content.Context;
import android.os.Handler;

import com.renvenix.sharesdk.share.HttpInfoProvideShare;
import com.renvenix.sharesdk.share.SharedInfo;
import com.renvenix.sharesdk.share.TextShare;

public class ShareCircleThread extends Thread {
    /**
     * Sent on a failed share, while 3 below is sent on success; receivers compare what against
     * these constants.
     */
    public static final int SHOWFile_TOAST = 4;
    public static final int SHOW_TOAST = 3;
    private int resultCode = -1;
    private TextShare sendShare;
    private Handler mShareHandle;
    private Context mContext;
    private int opType;
    private int mMode;
    private String tmpExtend;

    public ShareCircleThread(Context context, TextShare sshare,
                             String extend, Handler mHandle, int model) {
        this.sendShare = sshare;
        this.mContext = context;
        this.mShareHandle = mHandle;
        this.tmpExtend = extend;
        this.mMode = model;
    }

    @Override
    public void run() {
        try {
            // The owner id and content come from the TextShare, tmpExtend is passed unchanged, and
            // the mode goes as its decimal string, so 2 becomes "2".
            SharedInfo sharedInfo = HttpInfoProvideShare.publishSharedInfo(
                    mContext, sendShare.getOwnerId(), null, "YOUR_APP_ID",
                    sendShare.getContent(), tmpExtend, "0", null,
                    Integer.toString(mMode));
            if (sharedInfo != null && "0".equals(sharedInfo.getCode())) {
                mShareHandle.sendEmptyMessage(SHOW_TOAST);
            } else {
                mShareHandle.sendEmptyMessage(SHOWFile_TOAST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mShareHandle.sendEmptyMessage(SHOWFile_TOAST);
        }
    }
}
