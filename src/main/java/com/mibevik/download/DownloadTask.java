/*
 * Downloads one diagnostic software package by HTTP POST, saves it as a zip under the store path
 * and hands the finished file to SaveDataRunnable with its target folders. The constructor copies
 * the ids from the DTO and reads the serial number from shared preferences. run() then signs the
 * request with the stored token, streams the body to disk and reports to the handler by message
 * code: 7 with the total size and software name, 1 for progress, 2 when the count reaches the
 * total, and 0 for any failure, which also sends a "show" broadcast.
 */
package com.mibevik.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mibevik.db.SaveDataRunnable;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 下载线程
 */
public class DownloadTask implements Runnable {
    private Context context;
    /**
     * 文件ID.
     */
    private String softId;

    /**
     * Starts the zip file name and names the folder under DIAGNOSTIC/VEHICLES that
     * SaveDataRunnable receives.
     */
    private String softPackageID;

    /**
     * 主线程的handler
     */
    private Handler handler;

    /**
     * 存储的路径
     */
    private String sotrePath = EasyDiagConstant.UPLOAD_ZIP_PATH;
    /**
     * 解压缩的路径
     */
    private String unzipPath = EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE;
    /**
     * Passed whole to SaveDataRunnable; it also supplies the software name for the start message.
     */
    private X431PadSoftDTO dto;
    /**
     * 语言
     */
    private String lanId;
    private String versionDetailId;
    /**
     * Dots become underscores in the file name, so "10.20" gives "10_20".
     */
    private String versionNo;
    String serialNo;

    public DownloadTask(Context context, Handler handler, X431PadSoftDTO dto, String serialNo) {
        this.context = context;
        softId = dto.getSoftId();
        softPackageID = dto.getSoftPackageID();
        this.handler = handler;
        versionDetailId = dto.getVersionDetailId();
        versionNo = dto.getVersionNo();
        lanId = dto.getLanId();
        this.dto = dto;
        // The serial number comes from the "serialNoKey" preference, not from the serialNo
        // argument.
        this.serialNo = MySharedPreferences.getStringValue(context,
                "serialNoKey");

    }

    @SuppressWarnings("resource")
    @Override
    public void run() {
        HttpURLConnection con = null;
        OutputStream fos = null;
        InputStream is = null;
        String param = "serialNo=" + serialNo + "&versionDetailId=" + versionDetailId;
        String cc = MySharedPreferences.getStringValue(context, "CCKey");
        String token = MySharedPreferences
                .getStringValue(context, "TokenKey");
        // The signature is the MD5 of serial number, version detail id and token joined with no
        // separator, so the server must build the same string in the same order.
        String sign = MD5.getMD5Str(serialNo + versionDetailId + token);
        try {
            String urlPath = InterfaceDao.search(InterfaceConfig.PUBLICSOFT_DOWNLOAD_DIAG_SOFT);
            URL url = new URL(urlPath);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(20000);

            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            con.setRequestProperty("cc", cc);
            con.setRequestProperty("sign", sign);
            con.setDoInput(true);
            con.setDoOutput(true);

            // The form body must be written and closed before getInputStream, which completes the
            // request and reads the response.
            OutputStreamWriter wout = new OutputStreamWriter(
                    con.getOutputStream());
            wout.write(param);
            wout.flush();
            wout.close();

            is = con.getInputStream();
            // 获取文件的总大小
            int filesize = con.getContentLength();

            int loadsize = 0;
            // getContentLength returns -1 when the server sends no length, so such a response,
            // like an empty one, takes the failure branch.
            if (filesize > 0) {
                // 连接成功后,就可以获取连接的文件大小,并且开始了直接下载
                handler.obtainMessage(7, filesize, 0, dto.getSoftName()).sendToTarget();

                byte[] bytes = new byte[1024];
                int length = -1;
                File fl = new File(sotrePath);
                // 如果文件目录不存在,则创建
                if (!fl.exists()) {
                    fl.mkdirs();
                }

                String lanId1 = null;
                String unzipLocalPath = null;
                // Only "1002" and "1001" map to a suffix; any other id leaves lanId1 null, and the
                // name then ends in "_null.zip". For package P1, version 10.20 and id 1001 the
                // file is P1_10_20_EN.zip.
                if (lanId.equals("1002")) {
                    lanId1 = "CN";
                } else if (lanId.equals("1001")) {
                    lanId1 = "EN";
                }

                // 下载到本地文件名为 softPackageID_versionNo_lan.zip
                String fileName = softPackageID + "_"
                        + versionNo.replace(".", "_") + "_" + lanId1 + ".zip";
                // The store path is joined to the name with no separator, so it must end with one.
                fos = new FileOutputStream(sotrePath + fileName);
                while ((length = is.read(bytes)) != -1) {
                    fos.write(bytes, 0, length);
                    loadsize += length;

                    // Dropping the pending progress message keeps at most one code-1 message
                    // queued, so a slow UI shows the latest count instead of a backlog.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    // 发送消息更新主线程UI
                    handler.obtainMessage(1, loadsize, filesize, softId)
                            .sendToTarget();

                    // Completion depends on an exact match with Content-Length; a stream that ends
                    // short is reported as a failure after the loop.
                    if (loadsize == filesize) {
                        // 下载完毕
                        // 发送消息更新主线程UI
                        handler.obtainMessage(2,
                                loadsize, filesize, softId).sendToTarget();

                        // SaveDataRunnable receives the per-package vehicle folder, the downloaded
                        // zip and the serial-number root to unpack into.
                        String storeFile = unzipPath + serialNo + "/DIAGNOSTIC/VEHICLES/" + softPackageID + "/";
                        String unzipFile = unzipPath + serialNo + "/";

                        unzipLocalPath = sotrePath + fileName;
                        SaveDataRunnable saveDataRunnable = new SaveDataRunnable(
                                context, storeFile, unzipLocalPath, unzipFile,
                                dto, handler, filesize, versionNo, serialNo);
                        saveDataRunnable.start();
                    }
                }
                if (loadsize < filesize) {
                    throw new IOException("the download ended after " + loadsize + " of " + filesize + " bytes");
                }
            } else {
                handler.obtainMessage(0, softId).sendToTarget();
                // 发送广播显示下载失败等信息
                Intent intent = new Intent("show");
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Any exception, from the URL lookup through a short read, is reported the same way as
            // a missing length.
            handler.obtainMessage(0, softId).sendToTarget();
            // 发送广播显示下载失败等信息
            Intent intent = new Intent("show");
            context.sendBroadcast(intent);
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns the software id that tags the progress, completion and failure messages, so a caller
     * can match messages to this task.
     */
    public String getFileId() {
        return softId;
    }
}
