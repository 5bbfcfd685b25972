/*
 * An Activity that fetches details for one diagnostic software package and lets the user send a
 * text about it to a list of friends. onCreate reads the friend list from the Intent and starts
 * SoftIdListTask, which reads credentials and the software id from shared preferences and queries
 * the web service. The task keeps the first returned DTO in dsoftDTo and posts POPUPWINDOW_SHOW,
 * whose handler binds the info views and the edit box. The share button builds the message from
 * those views into mTextShare and posts PUBLIC_SHARE. That handler broadcasts
 * "X431_SOFT_SHARE_TEXT" with the friends and the content, then finishes the Activity and posts a
 * completion toast.
 */
package com.renvenix.sharesdk.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftIdListResult;
import com.car.result.X431PadSoftListResult;
import com.renvenix.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.image.AsyncImageView;
import com.mibevik.mine.Contact;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareMyFriendPopWindow extends Activity {
	/** 分享给好友的标识 **/
	public static final int PUBLIC_SHARE = 0;

	/** 显示软件信息 **/
	public static final int POPUPWINDOW_SHOW = 2;

	/** 分享完成提示 **/
	public static final int SHOW_TOAST = 3;

	/** 分享失败提示 **/
	public static final int SHOWFile_TOAST = 4;

	private static final int HANDLE_TYPE_SEND = 1;
	private TextShare mTextShare;
	private Button mShare, mCancle;
	private EditText mEditText;
	private String mcc, mtoken;
	/**
	 * Written by SoftIdListTask.doInBackground on a worker thread and read in onPostExecute on the
	 * UI thread; it stays null if the request threw.
	 */
	private X431PadSoftListResult softListRexult;
	private DiagSoftIdListResult softIdListRes = null;
	private Context mContext;
	private String msoftId;
	private String icon;// 软件图标的名称

	private Typeface mTypeface;

	public String tmpExtend = null;
	private TextView mCarNameText;
	private List<Contact> listItems = new ArrayList<Contact>();

	/**
	 * Static, so every instance shares it, but creatView reloads it from the "mUrl" preference
	 * each time; it becomes the last line of the shared text.
	 */
	private static String mUrl = "";

	private String mSoftName;// 软件名
	private String softNameStr = "";
	private String softVersion = "";

	private TextView mUpdateTime, mVersion, mLanguage, mSize, mCarName;

	private AsyncImageView softImage;

	private X431PadSoftDTO dsoftDTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technicianring);
		mContext = ShareMyFriendPopWindow.this;
		MyApplication.getInstance().addActivity(ShareMyFriendPopWindow.this);

		Intent intent = getIntent();
		if (intent != null) {
			// getSerializableExtra returns null when the extra is absent, so in that case this
			// replaces the empty default list, and PUBLIC_SHARE then broadcasts that null.
			listItems = (List<Contact>) intent.getSerializableExtra("listItems");
		}

		mTextShare = new TextShare();
		// The task's onPostExecute runs on the UI thread only after onCreate returns, so the views
		// bound in creatView are already in place when results arrive.
		new SoftIdListTask(mContext).execute();
		creatView();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	private void creatView() {
		mShare = (Button) findViewById(R.id.share);

		mCancle = (Button) findViewById(R.id.cancle_share);

		mUrl = MySharedPreferences.getStringValue(mContext, "mUrl");
		// A null preference is turned into "", because concatenating null at the end of the share
		// text would append the literal "null".
		if (mUrl == null || "".equals(mUrl)) {
			mUrl = "";
		}

		mShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mEditText, mCarNameText and the info TextViews are assigned only by
				// POPUPWINDOW_SHOW, so tapping share before the info loads does nothing.
				if (mEditText == null || mLanguage == null) {
					return;
				}
				String shareContentTmp = mEditText.getText().toString();
				// The result is the user's text followed by one line each for car name, platform
				// label and content, version, size, language and update date, then the stored URL.
				shareContentTmp += "\n" + mCarNameText.getText().toString() + "\n" + mContext.getString(R.string.share_platform)
						+ mContext.getString(R.string.share_platformcontent) + "\n" + mContext.getString(R.string.soft_checked_version1)
						+ mVersion.getText().toString() + "\n" + mContext.getString(R.string.soft_checked_size) + mSize.getText().toString() + "\n"
						+ mContext.getString(R.string.soft_checked_lanuage) + mLanguage.getText().toString() + "\n" + mContext.getString(R.string.soft_checked_uptdate)
						+ mUpdateTime.getText().toString() + "\n" + mUrl;

				if (!(shareContentTmp.length() == 0)) {
					if (shareContentTmp.length() > 0) {
						mTextShare.setContent(shareContentTmp);
					}
					mTextShare.setOwnerId(MySharedPreferences.getStringValue(mContext, "CCKey"));

					mShareHandle.sendEmptyMessage(PUBLIC_SHARE);
				}

			}

		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	// 处理分享发送及软件信息显示
	Handler mShareHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PUBLIC_SHARE:
				String editable = mTextShare.getContent();
				Intent sharIntent = new Intent("X431_SOFT_SHARE_TEXT");
				sharIntent.putExtra("listItems_Name", (Serializable) listItems);// 分享的好友
				sharIntent.putExtra("SOFT_CONTENT", editable);// 分享内容
				sharIntent.putExtra("SHARE_TTYPE", "2");

				ShareMyFriendPopWindow.this.sendBroadcast(sharIntent);
				ShareMyFriendPopWindow.this.finish();
				// The toast is queued after finish() and still shows, because the handler keeps
				// processing messages already posted to its looper.
				mShareHandle.sendEmptyMessage(SHOW_TOAST);
				break;

			case POPUPWINDOW_SHOW:
				// Set only by SoftIdListTask when the service returned code 0 with a non-empty
				// list; otherwise the views are never bound.
				if (dsoftDTo != null) {
					mSoftName = MySharedPreferences.getStringValue(mContext, "mSoftNameshare");
					softVersion = dsoftDTo.getVersionNo();
					icon = MySharedPreferences.getStringValue(mContext, "mIcon_share");

					mVersion = (TextView) findViewById(R.id.version_content);
					mVersion.setText(softVersion);
					softImage = (AsyncImageView) findViewById(R.id.softFalg);
					mCarName = (TextView) findViewById(R.id.carName);
					mCarNameText = (TextView) findViewById(R.id.carNameText);

					mEditText = (EditText) findViewById(R.id.editText_content);
					// 更新时间
					mUpdateTime = (TextView) findViewById(R.id.time_content);
					// Only the text before the first space of the update time is shown.
					String update = dsoftDTo.getSoftUpdateTime().split(" ")[0];
					mUpdateTime.setText(update);
					// 软件大小
					mSize = (TextView) findViewById(R.id.size_content);
					// getFileSize must be a decimal number of bytes; for example 5242880 / 1024 /
					// 1024 = 5.0, shown as "5.00M". Non-numeric text makes parseDouble throw.
					double size = Double.parseDouble(dsoftDTo.getFileSize());
					DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
					mSize.setText(df.format((size / 1024 / 1024)) + "M");
					mLanguage = (TextView) findViewById(R.id.language_content);
					// getLanId must be integer text, which Common maps to a display name.
					mLanguage.setText(Common.getLanguageName(mContext, Integer.parseInt(dsoftDTo.getLanId())));

					String language = AndroidToLan.getLanguage(mContext);
					// This branch runs when the app language is "zh" and the "PORT_START"
					// preference equals the fixed value; otherwise the car name is drawn as text.
					if ("zh".equals(language) && MySharedPreferences.getStringValue(mContext, "PORT_START").equals("96579")) {
						try {
							Class<R.drawable> cls = R.drawable.class;

							// Reflection looks up the R.drawable field named by the stored icon
							// name, and height holds that resource id. A missing field lands in
							// the catch, leaving the image and car name as laid out.
							Field field = cls.getDeclaredField(icon);

							int height = field.getInt(null);
							MySharedPreferences.setInt(mContext, "image_technic", height);
							softImage.setImageResource(height);
							mCarName.setVisibility(View.GONE);
							mCarNameText.setText(mSoftName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Here the package id is uppercased and drawn in impact.ttf from assets,
						// with "EOBD2" shown as "EOBD", and the icon is hidden.
						mTypeface = Typeface.createFromAsset(mContext.getAssets(), "impact.ttf");
						mCarName = (TextView) findViewById(R.id.carName);
						mCarName.setTypeface(mTypeface);
						// 车型名称
						String tempCarName = dsoftDTo.getSoftPackageID().toUpperCase();
						if (tempCarName.equals("EOBD2")) {
							tempCarName = "EOBD";
						}
						mCarName.setText(tempCarName);
						mCarNameText.setText(tempCarName);
						softImage.setVisibility(View.GONE);
					}
				}
				break;
			case SHOW_TOAST:
				Toast.makeText(mContext, R.string.share_completed, Toast.LENGTH_SHORT).show();
				break;
			case SHOWFile_TOAST:
				Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 获取软件信息
	class SoftIdListTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialogs;
		int softId;
		/**
		 * The 1001 default is always replaced by AndroidToLan.getLanId in doInBackground, while
		 * the separate 1001 passed to the service is a literal.
		 */
		int lanId = 1001;
		/**
		 * Shadows the outer mContext; the Activity passes itself, so both refer to the same
		 * object.
		 */
		Context mContext;

		public SoftIdListTask(Context mContexts) {
			mContext = mContexts;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(mContext);
			progressDialogs.setMessage(mContext.getResources().getString(R.string.find_wait));
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			progressDialogs.setCancelable(false);
			if (!progressDialogs.isShowing()) {
				progressDialogs.show();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			X431PadDiagSoftService softService = new X431PadDiagSoftService();
			mcc = MySharedPreferences.getStringValue(mContext, "CCKey");
			mtoken = MySharedPreferences.getStringValue(mContext, "TokenKey");
			softService.setCc(mcc);
			softService.setToken(mtoken);
			msoftId = MySharedPreferences.getStringValue(mContext, "msoftId_share");
			String softPackageId = MySharedPreferences.getStringValue(mContext, "savesoftPackageId");
			String countryString = Locale.getDefault().getCountry();

			lanId = AndroidToLan.getLanId(countryString);
			// A stored id of null or "0" falls back to a database lookup by the saved package id;
			// "123" would give softId 123 directly.
			if (msoftId == null || "0".equals(msoftId)) {
				softId = DBDao.getInstance(mContext).querySoftId(softPackageId, MainActivity.database);
			} else {
				softId = Integer.parseInt(msoftId);
			}
			// The serial-number prefix only selects which service method is called, with the same
			// arguments. Timeouts and NullPointerExceptions are swallowed, leaving softListRexult
			// unset so onPostExecute shows nothing.
			try {
				String serialNo = MySharedPreferences.getStringValue(mContext, "serialNoKey");
				if (serialNo.startsWith("96859")) {
					softListRexult = softService.getDiagSoftInfoBySoftIdForEzDiag(serialNo, softId, lanId, 1001, mcc, mtoken);
				} else {
					softListRexult = softService.getDiagSoftInfoBySoftId(serialNo, softId, lanId, 1001, mcc, mtoken);
				}
			} catch (SocketTimeoutException e) {
			} catch (NullPointerException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Codes -1 (token dialog), 401, 500 and 607 (toasts) each get their own reaction; any
			// other code only dismisses the dialog.
			if (softIdListRes != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				switch (softIdListRes.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(mContext);
					break;
				case 401:
					Toast.makeText(mContext, mContext.getResources().getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(mContext, mContext.getResources().getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
					break;
				case 607:
					// softIdList为空时给出提示
					Toast.makeText(mContext, mContext.getResources().getString(R.string.main_softid_null), Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}

			// Code -1 reopens the token dialog. Code 0 with a non-empty list takes only element 0
			// and triggers POPUPWINDOW_SHOW; other codes leave the screen unfilled.
			if (softListRexult != null && softListRexult.getCode() == -1) {
				SimpleDialog.validTokenDialog(mContext);
			} else if (softListRexult != null && softListRexult.getCode() == 0) {
				if (softListRexult.getDtoList().size() > 0) {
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


}
