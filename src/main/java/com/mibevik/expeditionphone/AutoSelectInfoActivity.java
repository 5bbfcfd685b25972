/*
 * Shows details for one diagnostic software item passed in the launching intent, then fetches its
 * package record from a web service and downloads its documents in the background. onCreate binds
 * views, fills fields from the intent and shared preferences, and starts an AsyncTask. The task's
 * result sets the language and car name, builds three PDF paths and starts a thread that looks up
 * the document id, downloads a zip and unpacks it. The three document buttons open those PDFs in
 * an external viewer once the unpacked files exist, and download timeouts reach the UI through the
 * handler.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.DiagSoftDesc;
import com.mibevik.entity.DiagSoftDocResult;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ToastTools;
import com.mibevik.util.Unzip;
import com.mibevik.webservice.DocumentService;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class AutoSelectInfoActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = AutoSelectSoftwareActivity.class
			.getSimpleName();

	private Button returnBtn;
	private Button softShuomingBtn;
	private Button softJiesBtn;
	private Button softZhuyiBtn;

	private ProgressBar mProgressBar;
	private ProgressBar mGetNameBar;

	private TextView mSoftwareNameView;
	private TextView mLanguageView;
	private TextView mVersionView;
	private TextView mCarNameView;
	private String language;

	private int mLanId;
	private int mSoftId;
	private String mVersionDetailId;
	private String mSoftVersion;

	private String cc;
	private String serialNo;
	private String token;

	private String downloadUrl = "http://docs.example/mobile/softCenter/downloadDocumentWs.action";

	// docZip is the download folder and docUnzip the extraction root; setFileData sets both, and
	// they stay empty until the detail request succeeds.
	private String docZip = "";
	private String docUnzip = "";

	// Full paths of the three PDFs inside the unpacked archive; onClick opens whichever one
	// exists.
	private String update = "";
	private String introduction = "";
	private String attention = "";

	// Package id from the first result entry; it names both the downloaded zip and the document
	// folder.
	private String mSoftPackageId = "";

	private Context mContext;

	// Created on the main thread, so background code posts here instead of showing toasts itself:
	// what 0 shows the timeout message and 1 the data-failure message.
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(AutoSelectInfoActivity.this, R.string.timeout,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(AutoSelectInfoActivity.this,
						R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = AutoSelectInfoActivity.this;
		MyApplication.getInstance().addActivity((Activity) mContext);
		setContentView(R.layout.auto_select_info);
		initView();
		// setData must follow initView because it writes into the text views, and must precede the
		// task because the task reads cc, token, serialNo and the ids it sets.
		setData();

		getSoftwareDetailInfo();

	}

	private void getSoftwareDetailInfo() {
		GetSoftwareDetailInfoTask task = new GetSoftwareDetailInfoTask();
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setData() {
		language = AndroidToLan.getLanguage(mContext);
		// The intent must carry a DiagSoftDesc under the key diagSoftDesc; if it is absent the
		// getters below throw a NullPointerException.
		DiagSoftDesc diagSoftDesc = (DiagSoftDesc) this.getIntent()
				.getSerializableExtra("diagSoftDesc");

		mLanId = AndroidToLan.getLanId(language);
		mSoftId = diagSoftDesc.getSoftId();
		mSoftVersion = diagSoftDesc.getMaxVersionNo();
		// The max version feeds both the V-prefixed label and the PDF folder path, so for version
		// 2.00 the update path ends in /2.00/UPDATE.PDF.
		mVersionDetailId = String.valueOf(diagSoftDesc.getMaxVersionDetailId());

		mSoftwareNameView.setText(diagSoftDesc.getSoftName());

		mVersionView.setText("V" + diagSoftDesc.getMaxVersionNo());

		// Values saved earlier in shared preferences; if serialNo is missing, the lookup in
		// doInBackground fails inside its try block and the task returns null.
		cc = MySharedPreferences.getStringValue(mContext, "CCKey");
		serialNo = MySharedPreferences.getStringValue(mContext,
				"serialNoKey");
		token = MySharedPreferences.getStringValue(mContext,
				"TokenKey");
	}

	private void initView() {
		this.returnBtn = (Button) this.findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(this);

		this.softShuomingBtn = (Button) this.findViewById(R.id.softShuoming);
		this.softShuomingBtn.setOnClickListener(this);

		this.softJiesBtn = (Button) this.findViewById(R.id.softJies);
		this.softJiesBtn.setOnClickListener(this);

		this.softZhuyiBtn = (Button) this.findViewById(R.id.softZhuyi);
		this.softZhuyiBtn.setOnClickListener(this);

		mSoftwareNameView = (TextView) findViewById(R.id.tv_software_name);
		mLanguageView = (TextView) findViewById(R.id.tv_launguage);
		mVersionView = (TextView) findViewById(R.id.tv_version);
		mCarNameView = (TextView) findViewById(R.id.tv_carname);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_get_lan);
		mGetNameBar = (ProgressBar) findViewById(R.id.pb_get_name);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.return_btn) {
			finish();
		} else if (id == R.id.softShuoming) {
			// Each of the three document branches opens its PDF if the file has been unpacked,
			// shows main_tools_pdf when no app handles PDFs, and otherwise shows main_file_null,
			// which is also what appears before the paths are set or the download finishes.
			Intent intent1;
			File file = new File(update);
			if (file.exists()) {
				intent1 = this.getPdfFileIntent(update);
				try {
					startActivity(intent1);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.main_tools_pdf),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.main_file_null),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.softJies) {
			Intent intent2;
			File file1 = new File(introduction);
			if (file1.exists()) {
				intent2 = this.getPdfFileIntent(introduction);
				try {
					startActivity(intent2);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.main_tools_pdf),
							Toast.LENGTH_SHORT).show();
				}
			}  else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.main_file_null),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.softZhuyi) {
			Intent intent3;
			File file2 = new File(attention);
			if (file2.exists()) {
				intent3 = this.getPdfFileIntent(attention);
				try {
					startActivity(intent3);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.main_tools_pdf),
							Toast.LENGTH_SHORT).show();
				}
			}  else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.main_file_null),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Builds an ACTION_VIEW intent for a local file URI with the PDF MIME type;
	// FLAG_ACTIVITY_NEW_TASK lets the viewer start in its own task.
	public Intent getPdfFileIntent(String path) {
		Intent i = new Intent("android.intent.action.VIEW");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		i.setDataAndType(uri, "application/pdf");
		return i;
	}

	// Fetches the software package record off the main thread and, on success, starts the document
	// download.
	class GetSoftwareDetailInfoTask extends
			AsyncTask<String, String, X431PadSoftListResult> {
		private X431PadSoftListResult softListResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected X431PadSoftListResult doInBackground(String... params) {

			X431PadDiagSoftService service = new X431PadDiagSoftService();
			service.setCc(cc);
			service.setToken(token);

			try {

				// Serial numbers starting with 96859 use the EzDiag variant of the lookup; both
				// calls pass the same arguments, including the fixed 1001.
				if (serialNo.startsWith("96859")) {
					softListResult = service.getDiagSoftInfoBySoftIdForEzDiag(
							serialNo, mSoftId, mLanId, 1001, cc, token);
				} else {
					softListResult = service.getDiagSoftInfoBySoftId(serialNo,
							mSoftId, mLanId, 1001, cc, token);
				}

			} catch (Exception e) {
				// Any failure leaves softListResult null, which onPostExecute treats as a failed
				// request.
				e.printStackTrace();
			}
			return softListResult;
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			super.onPostExecute(result);
			// Both spinners are hidden whatever the outcome.
			mProgressBar.setVisibility(View.GONE);
			mGetNameBar.setVisibility(View.GONE);

			if (result != null) {
				// A non-zero code or an empty list leaves the labels untouched and shows no
				// message; only a null result shows get_info_failed.
				if (result.getCode() == 0
						&& result.getDtoList().size() > 0) {
					final X431PadSoftDTO dto = (X431PadSoftDTO) result.getDtoList().get(0);
					mLanguageView.setText(Common.getLanguageName(mContext,
							Integer.parseInt(dto.getLanId())));
					mSoftPackageId = dto.getSoftPackageID();
					mCarNameView.setText(mSoftPackageId
							.toUpperCase(Locale.getDefault()));

					// setFileData must run before the thread starts, since downloadDocumentWs and
					// the unzip call read docZip, docUnzip and mSoftPackageId.
					setFileData(mSoftPackageId);

					// A separate thread does the document lookup, download and unzip because
					// onPostExecute runs on the main thread, where Android forbids network calls.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							DocumentService documentService = new DocumentService();
							documentService.setCc(cc);
							documentService.setToken(token);

							try {
								DiagSoftDocResult docResult = documentService
										.getDiagSoftDoc(mVersionDetailId, String
												.valueOf(mLanId));
								if (docResult != null && docResult.getCode() == 0) {
									int mDocId = docResult.getDocId();
									// Document type 1 is requested with the looked-up doc id, and
									// the archive is unpacked only when the download reports that
									// every advertised byte arrived.
									boolean maked = downloadDocumentWs(cc, token,
											"1", String.valueOf(mDocId));
									if (maked) {
										Unzip.unZip(docZip
												+ mSoftPackageId + ".zip", docUnzip,
												false);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				ToastTools.showToast(mContext, getResources().getString(R.string.get_info_failed));
			}
		}

		/**
		 * With package id X and version 2.00, update becomes DOC_UNZIP +
		 * DOCUMENT/X/2.00/UPDATE.PDF, and the other two paths differ only in file name.
		 */
		private void setFileData(String mSoftPackageId) {
			docZip = EasyDiagConstant.DOC_ZIP;
			docUnzip = EasyDiagConstant.DOC_UNZIP;
			update = docUnzip + "DOCUMENT/" + mSoftPackageId + "/"
					+ mSoftVersion + "/" + "UPDATE.PDF";
			introduction = docUnzip + "DOCUMENT/" + mSoftPackageId + "/"
					+ mSoftVersion + "/" + "INTRODUCTION.PDF";
			attention = docUnzip + "DOCUMENT/" + mSoftPackageId
					+ "/" + mSoftVersion + "/" + "ATTENTION.PDF";
		}

		/**
		 * Posts a form request for one document and streams the reply into docZip + package id +
		 * .zip, returning true once the bytes written reach exactly the Content-Length.
		 */
		public boolean downloadDocumentWs(String cc, String token,
				String mDocType, String mDocId) {

			boolean flag = false;

			String params = "docId=" + mDocId + "&docType=" + mDocType;

			// The sign header is the MD5 of doc id, doc type and token joined in that order; for
			// doc 42 and type 1 the input is 421 followed by the token.
			String sign = MD5.getMD5Str(mDocId + mDocType + token);

			OutputStream fos = null;
			InputStream is = null;
			try {
				// The endpoint is resolved at run time through InterfaceDao for the phone soft
				// download key.
				URL url = new URL(
						InterfaceDao.search(InterfaceConfig.PUBLICSOFT_DOWNLOAD_PHONE_SOFT));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("content-type",
						"application/x-www-form-urlencoded");
				con.setRequestProperty("cc", cc);
				con.setRequestProperty("sign", sign);
				con.setDoInput(true);
				con.setDoOutput(true);

				OutputStreamWriter out = new OutputStreamWriter(
						con.getOutputStream());
				out.write(params);
				out.flush();
				// Closing the writer finishes the request body, and getInputStream below then
				// waits for the response.
				out.close();

				int hasread = 0;
				int downloadSize = 0;
				is = con.getInputStream();
				int fileSize = con.getContentLength();
				// A missing or zero Content-Length, such as -1 for a chunked reply, returns false
				// before any file is created, because completion is judged against this length.
				if (fileSize <= 0) {
					return false;
				}
				byte[] temp = new byte[1024];
				File file = new File(docZip);
				if (!file.exists()) {
					// mkdirs creates the download folder and any missing parents.
					file.mkdirs();
				}
				String zipName = docZip + mSoftPackageId + ".zip";
				// Refuses to write when the zip path resolves outside docZip, for example when the
				// package id contains ../ segments.
				if (!isInsideFolder(file, new File(zipName))) {
					return false;
				}
				fos = new FileOutputStream(zipName);

				while ((hasread = is.read(temp)) != -1) {
					fos.write(temp, 0, hasread);
					downloadSize += hasread;
					// The running total must equal fileSize at some point; a short stream of 900
					// of 1000 bytes leaves flag false.
					if (downloadSize == fileSize)
						flag = true;
				}
				return flag;
			} catch (SocketTimeoutException e) {
				// A timeout asks the handler for the timeout toast and returns flag as it stood,
				// which is false unless every byte had already arrived.
				mHandler.obtainMessage(0).sendToTarget();
				return flag;
			} catch (Exception e) {
				return false;
			} finally {
				// Both streams are closed on every path, including the early returns, so the zip
				// file is released before unzipping.
				try {

					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Both paths are canonicalised so that .. segments and symbolic links are resolved; the
		 * trailing separator stops /data/doc from matching /data/docs/a.zip, since /data/docs/
		 * does not start with /data/doc/.
		 */
		private boolean isInsideFolder(File base, File target) throws IOException {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		}

	}

}
