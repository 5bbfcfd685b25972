/*
 * Downloads a diagnostic software package for one serial number, unpacks it and registers it
 * locally, as an AsyncTask behind a progress dialog. onPreExecute shows the dialog. doInBackground
 * POSTs the serial number and version detail id, signed with an MD5 hash, and streams the reply
 * into a zip. When the byte count matches the Content-Length, it hands the zip to
 * SaveDataForRemoteSoft, which unzips it into the serial folder, builds a license file, records
 * the vehicle list in the database and deletes the zip. onPostExecute closes the dialog and shows
 * a toast on any failure, read from isDownloadOK.
 */
package com.zenmeno.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.SerialNumber;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expedition.ndk.MakeLicense;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.md5.MD5;
import com.mibevik.util.FindFiles;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.Unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRemoteSoftAsy extends AsyncTask<String, String, String> {
    String serialNo;
    private String downloadUrl = "http://downloads.example/mobile/softCenter/downloadDiagSoftWs.action";
    private String sotrePath = EasyDiagConstant.UPLOAD_ZIP_PATH;// 软件包存放地址
    /**
     * Copied from the DTO in the constructor; they name the request, the zip file and the
     * extraction folders.
     */
    private String versionDetailId, softPackageID, versionNo, lanId;
    /**
     * Evaluated when the task is built, reading the product path type from preferences through
     * MainActivity.contexts.
     */
    private String unzipPath = EasyDiagConstant.LOCAL_SERIALNO_PATH
            + MySharedPreferences.getStringValue(MainActivity.contexts,
            "SOFT_PRODUCT_PATH_TYPE") + "/";// 软件包解压路径
    private X431PadSoftDTO dto;
    /**
     * Only doInBackground sets this, before onPostExecute reads it; it stays false when the server
     * sends no length.
     */
    private boolean isDownloadOK = false;// 判断是否下载成功
    private ProgressDialog waitProgressDialog;
    private Context mContexts;

    public DownloadRemoteSoftAsy(Context mContext, X431PadSoftDTO mDto,
                                 String serial, ProgressDialog pd) {
        this.mContexts = mContext;
        this.waitProgressDialog = pd;
        softPackageID = mDto.getSoftPackageID();
        versionDetailId = mDto.getVersionDetailId();
        versionNo = mDto.getVersionNo();
        lanId = mDto.getLanId();
        dto = mDto;
        serialNo = serial;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A caller may pass an existing dialog; otherwise one is made here, so onPostExecute
        // always has a dialog to dismiss.
        if (waitProgressDialog == null) {
            waitProgressDialog = new ProgressDialog(mContexts);
        }
        waitProgressDialog.setMessage(mContexts.getResources().getString(
                R.string.lackSoft));
        waitProgressDialog.setCanceledOnTouchOutside(false);
        if (!waitProgressDialog.isShowing()) {
            waitProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection con;
        InputStream is = null;
        OutputStream fos = null;
        String param = "serialNo=" + serialNo + "&versionDetailId="
                + versionDetailId;// 输入参数
        String cc = MySharedPreferences.getStringValue(mContexts, "CCKey");
        String token = MySharedPreferences.getStringValue(mContexts, "TokenKey");
        // The sign header is the MD5 of serial number, version detail id and token joined with no
        // separator, sent beside the stored CC value in the cc header.
        String str = serialNo + versionDetailId + token;
        // 签名
        String sign = MD5.getMD5Str(str);
        try {
            URL url;
            url = new URL(InterfaceDao.search(InterfaceConfig.PUBLICSOFT_DOWNLOAD_DIAG_SOFT));
            con = (HttpURLConnection) url.openConnection();
            // 设置连接主机超时（单位：毫秒）
            con.setConnectTimeout(10 * 1000);

            con.setRequestMethod("POST");
            // 基本通信协议
            con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("content-type",
                    "application/x-www-form-urlencoded");// 这个属性表示设置浏览器请求的内容的编码格式
            // 参数
            con.setRequestProperty("cc", cc);// 通信号码
            con.setRequestProperty("sign", sign);// 签名
            con.setDoInput(true);
            con.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(param);
            out.flush();
            out.close();
            is = con.getInputStream();
            // getContentLength gives -1 when the length is unknown; then the body is never read
            // and the task reports failure.
            int file_size = con.getContentLength();// 服务器传过来的文件长度
            int downLoadFileSize = 0;// 读取到的文件长度
            if (file_size > 0) {
                byte[] buffer = new byte[1024];
                int len = 0;
                File mfile = new File(sotrePath);
                if (!mfile.exists()) {
                    mfile.mkdirs();
                }
                String language = null;
                // Only 1002 and 1001 map to a suffix; any other lanId leaves language null, which
                // the concatenation writes as "null", and a null lanId throws into the catch
                // below.
                if (lanId.equals("1002")) {
                    language = "CN";
                } else if (lanId.equals("1001")) {
                    language = "EN";
                }
                // For example package X, version 1.2.3 and lanId 1001 give X_1_2_3_EN.zip.
                String downFileName = softPackageID + "_"
                        + versionNo.replace(".", "_") + "_" + language + ".zip";// 下载文件名
                fos = new FileOutputStream(sotrePath + downFileName);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    downLoadFileSize += len;
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = ((double) downLoadFileSize / file_size) * 100;
                }

                // A stream shorter than announced counts as failure, and the partial zip is left
                // in place.
                if (downLoadFileSize == file_size) {// 下载成功，进行解压

                    String saveDownLoadPath = unzipPath + serialNo
                            + "/DIAGNOSTIC/VEHICLES/" + softPackageID + "/";// 车型软件解压路径
                    String saveZipPath = sotrePath + downFileName;// 软件包保存路径
                    // The zip is extracted here, one level above saveDownLoadPath, which is used
                    // only to place the license and to scan for vehicles.
                    String xmlPath = unzipPath + serialNo + "/";

                    SaveDataForRemoteSoft(saveDownLoadPath, saveZipPath,
                            xmlPath, dto, file_size, versionNo, serialNo);
                    isDownloadOK = true;
                } else {
                    isDownloadOK = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDownloadOK = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (waitProgressDialog.isShowing()) {
            waitProgressDialog.dismiss();
        }
        if (!isDownloadOK) {
            Toast.makeText(mContexts, R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * unzipPath here is the serial folder passed by the caller and shadows the field of the same
     * name.
     */
    private void SaveDataForRemoteSoft(String softPackage, String zipPath,
                                       String unzipPath, X431PadSoftDTO dto, int size, String versionNo,
                                       String serialNo) {
        String iszip;
        iszip = Unzip.unZip(zipPath, unzipPath, false);
        File f = new File(zipPath);
        // Unzip reports by the string "success"; on any other value no license or database entry
        // is made, but the zip is still deleted.
        if (iszip.equals("success")) {
            // 增加生成离线License
            String licPath = softPackage + versionNo + "/" + "LICENSE.DAT";
            MakeLicense ml = new MakeLicense();
            ml.autoMakeLicense(zipPath, licPath);

            // 同步到本地系统
            int softApplicableArea = 0;
            // A missing area stays 0; a non-numeric one throws, which escapes before the zip is
            // deleted.
            if (dto.getSoftApplicableArea() != null) {
                softApplicableArea = Integer.parseInt(dto
                        .getSoftApplicableArea());
            }
            SerialNumber serialNum = FindFiles.getFilePathFromSD(softPackage,
                    dto.getSoftPackageID(), softApplicableArea,
                    serialNo);

            // Only a non-empty car list is written, through the shared DBDao instance into
            // MainActivity.database.
            if (serialNum != null && serialNum.getCarList() != null
                    && serialNum.getCarList().size() > 0) {
                DBDao dbDao = DBDao.getInstance(mContexts);
                dbDao.addToCarVer(serialNum, MainActivity.database);
            }

        }

        if (f.exists()) {
            f.delete();
        }
    }
}
