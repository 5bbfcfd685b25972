/*
 * Shows a screen of car-category buttons and lets the user share one diagnostic-software card to a
 * share circle. The buttons are filtered by a text file on external storage. A click stores a
 * category number in mMode and runs SoftIdListTask, which fetches the software record for the
 * stored soft id and puts its first entry in dsoftDTo. The POPUPWINDOW_SHOW message then fills the
 * popup card from that record. Pressing Share reads those filled views, builds a text post, and
 * either uploads a drawable picture first or goes straight to PUBLIC_SHARE, where
 * ShareCircleThread posts it and reports back through the same handler.
 */
package com.renvenix.sharesdk.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftIdListResult;
import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.image.AsyncImageView;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;
import com.zenmeno.thread.ShareCircleThread;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class MyTechnicianRing extends Activity implements View.OnClickListener {
	/**
	 * Message codes for mShareHandle; the handler matches PUBLIC_SHARE as the literal case 0.
	 */
	public static final int PUBLIC_SHARE = 0;
	public static final int POPUPWINDOW_SHOW = 2;
	public static final int SHOW_TOAST = 3;
	public static final int SHOWFile_TOAST = 4;

	private Context mContext;

	private PopupWindow mPopupWindow;
	private View mParent;
	private View mContentView;
	private Button mShare;
	private Button mCancle;
	private Button mCanclecar;
	private String icon;
	private TextView mCarNameText;
	private TextView mCarName;
	private TextView mVersion;
	private TextView mSize;
	private TextView mUpdateTime;
	private TextView mLanguage;
	private Typeface mTypeface;
	private EditText mEditText;
	private X431PadSoftListResult softListRexult;
	private X431PadSoftDTO dsoftDTo;
	private String mSoftName;
	private AsyncImageView softImage;
	private static LinearLayout mMaintenancecars;
	private static LinearLayout mEuropeancars;
	private static LinearLayout mKoreancars;
	private static LinearLayout mJapanesecars;
	private static LinearLayout mUnitedStatescars;
	private static LinearLayout mChinacars;
	private String softNameStr = "";
	private List<String> reminderRecord;
	private String softVersion = "";
	/**
	 * Extend string passed to ShareCircleThread; it stays null until an uploaded file result
	 * exists in mtextShareFile.
	 */
	public String tmpExtend = null;

	static private LinearLayout mNoRing;

	/**
	 * File type passed to uploadSuc; the Share button resets it to "1" before each upload.
	 */
	private String mFileType = "1";

	private UpdateFileUtil mUpdateFile;
	/**
	 * Category number chosen by the button click, forwarded unchanged to ShareCircleThread.
	 */
	int mMode = 0;
	private TextShare mTextShare;
	private static final int HANDLE_TYPE_SEND = 0x0001;
	/**
	 * Its handler case re-reads the stored thumbnail and file paths and turns them into the
	 * uploaded-file result.
	 */
	private final int HANDLE_TYPE_UPDATEFILE = 0x019c;
	private String mcc;
	private String mtoken;

	private TextShare mtextShareFile;
	/**
	 * The share.txt file in this folder decides which category buttons stay visible.
	 */
	private String sdCardDir = Environment.getExternalStorageDirectory()
			+ "/renvenix/";
	String TextContent = "";
	String pathtext = "";

	private DiagSoftIdListResult softIdListRes = null;

	// 实例化handler
	@SuppressLint("HandlerLeak")
	Handler mShareHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case POPUPWINDOW_SHOW:
				if (dsoftDTo != null) {
					// Name and icon come from preferences under the share keys, not from the
					// fetched record; only version, time, size and language come from dsoftDTo.
					mSoftName = MySharedPreferences.getStringValue(mContext,
							"mSoftNameshare");
					softVersion = dsoftDTo.getVersionNo();
					icon = MySharedPreferences.getStringValue(mContext,
							"mIcon_share");
					mVersion = (TextView) mContentView
							.findViewById(R.id.version_content);
					mVersion.setText(softVersion);
					softImage = (AsyncImageView) mContentView
							.findViewById(R.id.softFalg);
					mCarName = (TextView) mContentView.findViewById(R.id.carName);
					mCarNameText = (TextView) mContentView
							.findViewById(R.id.carNameText);

					mEditText = (EditText) mContentView
							.findViewById(R.id.editText_content);
					mUpdateTime = (TextView) mContentView
							.findViewById(R.id.time_content);
					String time = dsoftDTo.getSoftUpdateTime();

					// Only the text before the first space is shown, so a value "d t" displays
					// "d"; a value without a space is shown whole.
					String[] timetemp = time.split(" ");
					String update = timetemp[0];
					mUpdateTime.setText(update);
					mSize = (TextView) mContentView.findViewById(R.id.size_content);
					// The size is treated as bytes and shown in megabytes, for example 3145728 /
					// 1024 / 1024 = 3.0, formatted as "3.00M".
					double size = Double.parseDouble(dsoftDTo.getFileSize());

					DecimalFormat df = new DecimalFormat("0.00");

					mSize.setText(df.format(size / 1024 / 1024) + "M");
					mLanguage = (TextView) mContentView
							.findViewById(R.id.language_content);
					// The language id is parsed as an integer and mapped to a display name.
					mLanguage.setText(Common.getLanguageName(mContext,
							Integer.parseInt(dsoftDTo.getLanId())));
					String language = Locale.getDefault().getLanguage();
					// No picture until the icon below is found; the share then posts the text only.
					MySharedPreferences.setInt(mContext, "image_technic", 0);
					// The picture branch runs only for a Chinese locale with that stored port
					// value; any other case shows the package id as text instead.
					if ("zh".equals(language)
							&& MySharedPreferences.getStringValue(mContext,
									"PORT_START").equals("96579")) {

						// 通过名称反射取得图标资源
						Class<R.drawable> cls = R.drawable.class;
						Field f = null;
						try {
							// A missing or null icon name lands in the catch, leaving the image
							// and text at their layout defaults, and no picture to share.
							f = cls.getDeclaredField(icon);

							// The static field's int value is the drawable resource id; it is
							// stored so the Share button can upload that image.
							int i = f.getInt(null);
							MySharedPreferences.setInt(mContext, "image_technic", i);
							softImage.setImageResource(i);
							mCarName.setVisibility(View.GONE);
							mCarNameText.setText(mSoftName);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Text-badge card: the package id is upper-cased in the asset font,
						// "EOBD2" is shown as "EOBD", and the image view is hidden.
						mTypeface = Typeface.createFromAsset(
								mContext.getAssets(), "impact.ttf");
						mCarName = (TextView) mContentView.findViewById(R.id.carName);
						mCarName.setTypeface(mTypeface);
						String tempCarName = dsoftDTo.getSoftPackageID()
								.toUpperCase();
						if (tempCarName.equals("EOBD2")) {
							tempCarName = "EOBD";
						}

						mCarName.setText(tempCarName);
						mCarNameText.setText(tempCarName);
						softImage.setVisibility(View.GONE);
					}
					// Anchored to the European button only to get a window token; the card is
					// centred on screen.
					mPopupWindow.showAtLocation(mEuropeancars, Gravity.CENTER, 0,
							0);
				}
				break;
			case SHOW_TOAST:
				// Success closes the popup and the activity; the toast still shows because
				// finish() does not destroy the context at once.
				mPopupWindow.dismiss();
				finish();
				Toast.makeText(mContext, R.string.share_completed,
						Toast.LENGTH_SHORT).show();
				break;
			case SHOWFile_TOAST:
			case 413:// UpdateFileUtil.SHARE_FILURE: the upload failed
				mPopupWindow.dismiss();
				finish();
				Toast.makeText(mContext, R.string.share_failed,
						Toast.LENGTH_SHORT).show();
				break;
			// Case 0 is PUBLIC_SHARE. It is reached after a successful upload, or at once for a
			// card without a picture, and the share thread receives this handler so it can report
			// SHOW_TOAST or SHOWFile_TOAST back.
			case 0:
				mUpdateFile = new UpdateFileUtil();
				if (mtextShareFile != null) {
					// Takes the extend value out of the uploaded-file result, so the post can
					// refer to the picture.
					tmpExtend = mUpdateFile.getExtendFromSendShare(mtextShareFile);
				}
				new ShareCircleThread(mContext, mTextShare, tmpExtend,
						mShareHandle, mMode).start();
				break;
			case HANDLE_TYPE_UPDATEFILE:

				mUpdateFile = new UpdateFileUtil();
				// Both paths are read from preferences, which the upload step is expected to have
				// written.
				String mFilePathThumb = MySharedPreferences.getStringValue(
						mContext, "mFilePathThumb");
				String mFilePath = MySharedPreferences.getStringValue(mContext,
						"mFilePath");
				mtextShareFile = mUpdateFile.uploadSuc(mFilePathThumb,
						mFilePath, mFileType);

				if (mtextShareFile != null) {
					// Sends a message instead of sharing inline, so the share starts on a later
					// pass of the message loop.
					mShareHandle.sendEmptyMessage(PUBLIC_SHARE);
				} else {
					mShareHandle.sendEmptyMessage(SHOWFile_TOAST);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity layout holds the category buttons; the share card is a separate layout
		// shown in a popup.
		setContentView(R.layout.carcirclelist_popup_window);
		mContext = this;

		MyApplication.getInstance().addActivity(this);

		pathtext = sdCardDir + "share.txt";

		// The file must be read before creatView, because button visibility depends on its
		// content.
		TextContent = this.readFileShareRingSdcard(pathtext);
		mTextShare = new TextShare();

		creatView();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	private void creatView() {

		// Inflated without a parent and kept as the popup's content; every card view is looked up
		// inside it.
		mContentView = getLayoutInflater().inflate(R.layout.technicianring,null);
	
		// 初始化车型按钮
		mMaintenancecars = (LinearLayout) findViewById(R.id.car_list_Maintenance);
		mEuropeancars = (LinearLayout) findViewById(R.id.car_list_European);
		mUnitedStatescars = (LinearLayout) findViewById(R.id.car_list_United);
		mKoreancars = (LinearLayout) findViewById(R.id.car_list_Korean);
		mJapanesecars = (LinearLayout) findViewById(R.id.car_list_Japanese);
		mChinacars = (LinearLayout) findViewById(R.id.car_list_China);


		mNoRing = (LinearLayout) findViewById(R.id.no_ring);

		// Each category is hidden when its tag does not occur anywhere in the text. For example,
		// content "Eur,Jp" keeps European and Japanese and hides US, Korean and China. The
		// maintenance button is never hidden here.
		if (!"".equals(this.TextContent)) {
			if (TextContent.indexOf("Us") == -1) {
				mUnitedStatescars.setVisibility(View.GONE);
			}
			if (TextContent.indexOf("Eur") == -1) {
				mEuropeancars.setVisibility(View.GONE);
			}
			if (TextContent.indexOf("Jp") == -1) {
				mJapanesecars.setVisibility(View.GONE);
			}
			if (TextContent.indexOf("Kur") == -1) {
				mKoreancars.setVisibility(View.GONE);
			}
			if (TextContent.indexOf("Cn") == -1) {
				mChinacars.setVisibility(View.GONE);
			}

		} else if ("".equals(this.TextContent)) {
			File files = new File(pathtext);
			if (!files.exists()) {
				mUnitedStatescars.setVisibility(View.VISIBLE);
				mEuropeancars.setVisibility(View.VISIBLE);
				mJapanesecars.setVisibility(View.VISIBLE);
				mKoreancars.setVisibility(View.VISIBLE);
				mChinacars.setVisibility(View.VISIBLE);

			}

		}

		mCanclecar = (Button) findViewById(R.id.cancle_car_Button);
		// A focusable popup with a background drawable can be closed by the back key or an outside
		// touch.
		mPopupWindow = new PopupWindow(mContentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mParent = findViewById(R.layout.technicianring);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mShare = (Button) mContentView.findViewById(R.id.share);
		mCancle = (Button) mContentView.findViewById(R.id.cancle_share);

		reminderRecord = new ArrayList<String>();
		// 添加监听事件
		mMaintenancecars.setOnClickListener(this);
		mEuropeancars.setOnClickListener(this);
		mUnitedStatescars.setOnClickListener(this);
		mKoreancars.setOnClickListener(this);
		mJapanesecars.setOnClickListener(this);
		mChinacars.setOnClickListener(this);
		mCanclecar.setOnClickListener(this);

		// 分享
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user's own text comes first, followed by the card's lines.
				String shareContentTmp = mEditText.getText().toString();
				String mUrl = MySharedPreferences.getStringValue(mContext,
						"mUrl");

				if (mUrl != null && "".equals(mUrl)) {
				}

				// These views are filled only in POPUPWINDOW_SHOW, so sharing depends on the popup
				// having been shown for a fetched record.
				shareContentTmp += "\n"
						+ mCarNameText.getText().toString()
						+ "\t  "
						+ mContext.getString(R.string.share_platform)
						+ mContext.getString(R.string.share_platformcontent)
						+ "\n"
						+ mContext
								.getString(R.string.soft_checked_version1)
						+ mVersion.getText().toString()
						+ "\n"
						+ mContext.getString(R.string.soft_checked_size)
						+ mSize.getText().toString()
						+ "\n"
						+ mContext
								.getString(R.string.soft_checked_lanuage)
						+ mLanguage.getText().toString()
						+ "\n"
						+ mContext.getString(R.string.soft_checked_uptdate)
						+ mUpdateTime.getText().toString();
				// The appended lines always add at least "\n", so this length check always passes.
				if (shareContentTmp.length() != 0) {
					if (shareContentTmp.length() > 0) {
						mTextShare.setContent(shareContentTmp);
					}

					// The post's owner id is the stored CCKey, the same value used as cc for the
					// software request.
					mTextShare.setOwnerId(MySharedPreferences.getStringValue(
							mContext, "CCKey"));

					mUpdateFile = new UpdateFileUtil(mContext, mTextShare);
					// This reads the drawable id stored when the popup was shown. It is 0 when
					// the reflection lookup was skipped or failed: the post then goes without a
					// picture.
					int Image_tech = MySharedPreferences.getIntValue(mContext,
							"image_technic");

					mFileType = "1";

					if (Image_tech != 0) {
						// The drawable id is passed as a string with file type "1"; the result of
						// the upload comes back through mShareHandle.
						mUpdateFile.upLoadFile(Image_tech + "", "1", mShareHandle);
					} else {
						mShareHandle.sendEmptyMessage(PUBLIC_SHARE);
					}

				}

			}
		});
		// 取消
		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each category button sets its own mMode number and starts a new SoftIdListTask; the
		// request itself does not depend on mMode.
		if (v.getId() == R.id.car_list_Maintenance) {// 维修技术

			mMode = 3;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.car_list_European) {// 欧洲车

			mMode = 7;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.car_list_United) {// 美国车

			mMode = 6;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.car_list_Korean) {// 韩国车

			mMode = 9;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.car_list_Japanese) {// 日本车
			mMode = 8;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.car_list_China) {
			mMode = 10;// 车型编号
			SoftIdListTask asyncTask = new SoftIdListTask(mContext);
			asyncTask.execute();

		} else if (v.getId() == R.id.cancle_car_Button) {
			finish();
		}
	}

	// 读取SD卡上的Text
	private String readFileShareRingSdcard(final String pathTxt) {
		// Reads the whole file in one go, using available() as its size. Any exception, such as a
		// missing file, returns "", which creatView treats as empty content.
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(pathTxt);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	// 与服务器进行交互，请求网络数据
	class SoftIdListTask extends AsyncTask<String, String, String> {
		/**
		 * Stays 0 when no stored soft id is parsed.
		 */
		int softId;
		Context mContext;
		/**
		 * The default 1001 is replaced by the country mapping in doInBackground.
		 */
		int lanId = 1001;
		ProgressDialog progressDialogs;

		public SoftIdListTask(Context mContexts) {
			this.mContext = mContexts;
		}

		/**
		 * The wait dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(mContext);
			progressDialogs.setMessage(mContext.getResources().getString(
					R.string.find_wait));
			progressDialogs.setCancelable(false);
			if (!progressDialogs.isShowing())
				progressDialogs.show();
		}

		protected String doInBackground(String... params) {

			X431PadDiagSoftService softService = new X431PadDiagSoftService();
			// The outer activity's mcc and mtoken fields are written here from the background
			// thread.
			mcc = MySharedPreferences.getStringValue(mContext, "CCKey");
			mtoken = MySharedPreferences.getStringValue(mContext, "TokenKey");
			softService.setCc(mcc);
			softService.setToken(mtoken);
			String msoftId = MySharedPreferences.getStringValue(mContext,
					"msoftId_share");
			icon = MySharedPreferences.getStringValue(mContext, "mIcon_share");
			Locale l = Locale.getDefault();
			// The language id comes from the country code, not from the language code.
			lanId = AndroidToLan.getLanId(l.getCountry());
			if (msoftId != null && !"".endsWith(msoftId))
				softId = Integer.parseInt(msoftId);

			try {

				String serialNo =MySharedPreferences.getStringValue(mContext, "serialNoKey");
				
				// A serial number with that prefix is sent to the alternative service method; all
				// others use the default one.
				if (serialNo.startsWith("96859")) {
					softListRexult = softService.getDiagSoftInfoBySoftIdForEzDiag(
							serialNo,
							softId, lanId, 1001, mcc, mtoken);	
				} else {
					softListRexult = softService.getDiagSoftInfoBySoftId(
							serialNo,
							softId, lanId, 1001, mcc, mtoken);

				}
			

			} 
			catch (SocketTimeoutException e) { 
		
			} catch (NullPointerException e) { 
		
			}

			// The result value is not used; onPostExecute reads the outer fields instead.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (softIdListRes != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// Maps server codes to feedback: -1 opens the token dialog, while 401, 500 and 607
				// each show their own toast.
				switch (softIdListRes.getCode()) {
				case -1:// token丢失
					SimpleDialog.validTokenDialog(mContext);
					break;
				case 401:
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.notic_null), Toast.LENGTH_SHORT)
							.show();
					break;
				case 500:
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.notic_serv), Toast.LENGTH_SHORT)
							.show();
					break;
				case 607:
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.main_softid_null),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

				}

			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
			// A code of -1 asks for a new token. Code 0 with a non-empty list takes the first
			// entry as the card's record and shows the popup through the handler.
			if (softListRexult != null && softListRexult.getCode() == -1) {
				SimpleDialog.validTokenDialog(mContext);
			} else if ((softListRexult != null && softListRexult.getCode() == 0)
					&& softListRexult.getDtoList().size() > 0) {
				List<X431PadSoftDTO> list = softListRexult.getDtoList();
				X431PadSoftDTO dto = list.get(0);
				if (dto != null) {
					dsoftDTo = dto;
					progressDialogs.dismiss();
					mShareHandle.sendEmptyMessage(POPUPWINDOW_SHOW);
				}
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
	}
}
