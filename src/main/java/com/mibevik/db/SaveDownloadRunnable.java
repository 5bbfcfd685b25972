/*
 * Unzips a downloaded package on its own thread and reports progress to a Handler. Message 3 is
 * sent at start, 4 on success and 5 on failure. Each message carries fileSize as both arg1 and
 * arg2 and softId as obj. A "show" broadcast is sent after unzipping, whatever the result.
 */
package com.mibevik.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.Unzip;

public class SaveDownloadRunnable extends Thread {
    private String zipPath;
    private String unzipPath;
    private Context context;
    private int fileSize;
    private Handler handler;
    private String versionNo;
    private String softId;
    /**
     * Passed to Unzip.unZip as its third argument.
     */
    private static final boolean D = false;
    public SaveDownloadRunnable(Context context, String zipPath, String unzipPath, Handler handler, int fileSize, String versionNo, String softId) {
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.context = context;
        this.fileSize = fileSize;
        this.handler = handler;
        this.versionNo = versionNo;
        this.softId = softId;
    }

    @Override
    public void run() {
        super.run();
        handler.obtainMessage(3, fileSize, fileSize, softId).sendToTarget();
        String result = Unzip.unZip(zipPath, unzipPath, D);
        Intent intent_show = new Intent("show");
        context.sendBroadcast(intent_show);
        if (result.equals("success")) {
            // The version is recorded before message 4 is sent, so a handler that reacts to
            // success already sees the stored version.
            DBDao.getInstance(context).setDownloadVersion(MainActivity.database, versionNo);
            handler.obtainMessage(4, fileSize, fileSize, softId).sendToTarget();
        } else {
            handler.obtainMessage(5, fileSize, fileSize, softId).sendToTarget();
        }

    }
}
