/*
 * Drives the About screen of the settings area: it shows the app version in a header, opens PDF
 * documents stored under FROMPATH, starts an update check and shows a version-info dialog.
 * onCreate reads the language code and the installed versionName first. creatView and every click
 * branch read those two fields, so they must be set before the view is built. Each document row
 * builds its path from FROMPATH plus a file name kept in MySharedPreferences under a
 * language-specific key, wraps it with getPdfFileIntent and launches it, turning a missing PDF
 * viewer into a toast. The update row passes mHandler to MyApkUpdate, and mHandler switches the
 * show_apk_new marker on ISNEW and NONEW messages.
 */
package com.mibevik.mine;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.Common;
import com.mibevik.util.Files;
import com.mibevik.util.MyApkUpdate;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;

import java.io.File;

public class SystemSetGuanYu extends ChildBaseActivity implements
		View.OnClickListener {

	protected LinearLayout car_maintain;
	private TextView image_headtext;
	private RelativeLayout versionInfo;
	private RelativeLayout verUpGrade;
	private RelativeLayout about_btn;
	private RelativeLayout download_btn;

	private RelativeLayout help_feedback;

	private RelativeLayout ksrm_btn;
	private RelativeLayout user_shouce_btn;

	private Context context;

	private String language;

	private Intent intent;

	/**
	 * Message codes that mHandler switches on; any other what value falls to the default case and
	 * is ignored.
	 */
	private static final int ISNEW = 100;
	private final static int NONEW = 101;

	/**
	 * Filled in onCreate from the PackageManager; verLocal is the versionName shown in the header
	 * and in the version dialog.
	 */
	private PackageInfo info;
	private String verLocal;
	private TextView show_apk_new;

	/**
	 * Static, so one progress dialog reference is shared by every instance of this activity and by
	 * any code outside it; mHandler checks it for null and isShowing before dismissing.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * Held in a field because the dismiss buttons of both dialog views close whatever dialog this
	 * field holds at the moment of the tap.
	 */
	AlertDialog aboutDialog;
	private View aboutDialogView;
	private View verInfoView;
	private TextView version;

	private Button cancelBtn;
	private Button okBtn;

	private TextView versionText, versionTopText;

	private TextView Update_content;

	private Button aboutKnowBtn;

	/**
	 * Directory prefix for every document path; the file name appended to it comes from a
	 * preference, e.g. FROMPATH plus the value stored under MANUAL_EN.
	 */
	private static final String FROMPATH = EasyDiagConstant.LOCAL_SERIALNO_PATH
			+ EasyDiagConstant.PRODUCT_PATH_TYPE;

	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on the UI thread's looper, which lets the cases touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ISNEW:
				// The progress dialog may never have been created or may already be closed, so it
				// is dismissed only when it exists and is showing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(context, R.string.isnew, Toast.LENGTH_SHORT)
						.show();
				show_apk_new.setVisibility(View.GONE);
				break;
			case NONEW:
				// NONEW only reveals the marker and leaves the progress dialog alone.
				show_apk_new.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_guanyu);
		MyApplication.getInstance().addActivity(this);

		context = this;

		// language is assigned before the package lookup, so it is set even if that lookup fails;
		// on NameNotFoundException verLocal stays null and later string concatenations print it as
		// "null".
		try {
			language = Files.getLanguage();
			String packName = context.getPackageName();
			// Flags 0 asks only for the basic package info, which is enough for versionName.
			info = context.getPackageManager().getPackageInfo(packName, 0);
			verLocal = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// creatView runs last because the header text needs verLocal.
		creatView();
	}

	private void creatView() {
		setTitle(R.string.more_about);
		// btn_right comes from ChildBaseActivity; this screen hides it.
		btn_right.setVisibility(View.GONE);

		versionInfo = (RelativeLayout) findViewById(R.id.re_sset_guanyu11);
		versionInfo.setOnClickListener(this);

		ksrm_btn = (RelativeLayout) findViewById(R.id.re_sset_guanyu21);
		ksrm_btn.setOnClickListener(this);

		user_shouce_btn = (RelativeLayout) findViewById(R.id.re_sset_guanyu22);
		user_shouce_btn.setOnClickListener(this);

		verUpGrade = (RelativeLayout) findViewById(R.id.re_sset_guanyu12);
		verUpGrade.setOnClickListener(this);

		download_btn = (RelativeLayout) findViewById(R.id.re_sset_guanyu3);
		download_btn.setOnClickListener(this);

		about_btn = (RelativeLayout) findViewById(R.id.re_sset_guanyu13);
		about_btn.setOnClickListener(this);

		show_apk_new = (TextView) findViewById(R.id.tv_sset_guanyu12);
		image_headtext = (TextView) findViewById(R.id.image_headtext);
		// Header rule: product X431ADiag gives "X431 iDiag V" plus the version, e.g. "X431 iDiag
		// V2.1" for versionName 2.1, unless CUSTOME_IDIAG is iCarScan; that case and every other
		// product type show app_name, " V" and the version.
		if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE").equals("X431ADiag")) {
			image_headtext.setText("X431 iDiag V"+verLocal);
			if (MySharedPreferences.getStringValue(context, "CUSTOME_IDIAG").equals("iCarScan")) {
				image_headtext.setText(getResources().getString(R.string.app_name)+" V"+verLocal);
			}
		} else {
			image_headtext.setText(getResources().getString(R.string.app_name)+" V"+verLocal);
		}

		help_feedback = (RelativeLayout) findViewById(R.id.re_sset_guanyu4);
		// The feedback row is made invisible here, while its click branch stays wired in onClick.
		help_feedback.setVisibility(View.INVISIBLE);
		help_feedback.setOnClickListener(this);

		// Only the exact value YES shows the marker; null, empty or any other stored value hides
		// it.
		if (MySharedPreferences.getStringValue(context,"apkshownew") == null || 
				MySharedPreferences.getStringValue(context,"apkshownew").equals("")) {
			show_apk_new.setVisibility(View.GONE);
		} else if (MySharedPreferences.getStringValue(context,"apkshownew").equals("YES")) {
			show_apk_new.setVisibility(View.VISIBLE);
		} else {
			show_apk_new.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.re_sset_guanyu21) {
			// If this file is absent, a main_file_null toast shows and no viewer is launched.
			File file = new File(FROMPATH	+ MySharedPreferences.getStringValue(context, "MANUAL_CN"));
			if (file.exists()) {
				// Codes are compared case-sensitively here: zh, fr, es, de and ru pick their own
				// manual key, anything else falls back to MANUAL_EN.
				if (language.equals("zh")) {
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_CN"));
				} else if(language.equals("fr")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_FR"));
				}else if(language.equals("es")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_ES"));
				}else if(language.equals("de")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_DE"));
				}else if(language.equals("ru")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_RU"));
				}else {
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"MANUAL_EN"));
				}
				
				// ActivityNotFoundException means no app handles the PDF view intent; the user
				// gets the main_tools_pdf toast instead of a crash.
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.re_sset_guanyu22) {
			File file = new File(FROMPATH	+ MySharedPreferences.getStringValue(context, "USER_MANUAL_CN"));
			if (file.exists()) {
				
				// Only zh and ja have their own user-manual keys; every other language gets
				// USER_MANUAL_EN.
				if (language.equals("zh")) {
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"USER_MANUAL_CN"));
				}else if(language.equals("ja")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"USER_MANUAL_JA"));
				}else {
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"USER_MANUAL_EN"));
				}
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.re_sset_guanyu12) {
			// Without a network the check is not attempted and a network_exception toast shows.
			if (Common.isNetworkAvailable(context)) {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setMessage(context.getResources().getString(R.string.getting_version_info));
				mProgressDialog.show();
				// If the download service is already running, no second check starts and the user
				// is told a download is in progress; in both cases the progress dialog is
				// dismissed within this branch.
				if(!isMyServiceRunning()){
					MyApkUpdate.getMyApkUpdate(context, mHandler).checkUpdateAsync();
					mProgressDialog.dismiss();
				}else{
					mProgressDialog.dismiss();
					Toast.makeText(
							context,
							getResources().getString(R.string.imWait)
							+"."+getResources().getString(R.string.download_now),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.network_exception,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.re_sset_guanyu3) {
			// Non-Chinese codes use equalsIgnoreCase, so JP, ja or Ja all select DOWNLOADINFO_JA;
			// only the zh test is case-sensitive.
			if (language.equals("zh")) {
				intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"DOWNLOADINFO_CN"));
			} else {
				if(language.equalsIgnoreCase("JP") || language.equalsIgnoreCase("JA")){
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"DOWNLOADINFO_JA"));
				}else if (language.equalsIgnoreCase("DE")) {
					intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context,"DOWNLOADINFO_DE"));
				} else if (language.equalsIgnoreCase("FR")) {
					intent = getPdfFileIntent(FROMPATH	+ MySharedPreferences.getStringValue(context,"DOWNLOADINFO_FR"));
				} else if (language.equalsIgnoreCase("RU")) {
					intent = getPdfFileIntent(FROMPATH	+ MySharedPreferences.getStringValue(context,"DOWNLOADINFO_RU"));
				} else if (language.equalsIgnoreCase("IT")) {
					intent = getPdfFileIntent(FROMPATH+ MySharedPreferences.getStringValue(context,"DOWNLOADINFO_IT"));
				} else {
					intent = getPdfFileIntent(FROMPATH	+ MySharedPreferences.getStringValue(context,"DOWNLOADINFO_EN"));
				}
			}
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.re_sset_guanyu13) {
			// Function description has only CN and EN variants; a missing viewer here is only
			// logged and shows no toast.
			if (language.equals("zh")) {
				intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context, "FUNCTION_DESCRIPTION_CN"));
			} else {
				intent = getPdfFileIntent(FROMPATH + MySharedPreferences.getStringValue(context, "FUNCTION_DESCRIPTION_EN"));
			}
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.re_sset_guanyu11) { // 版本信息
			// show() comes before setContentView so the AlertDialog has installed its own layout,
			// which the version view then replaces; aboutDialog is assigned before
			// versionInfoDialog runs because the cancel button closes it through this field.
			aboutDialog = new AlertDialog.Builder(context).create();
			aboutDialog.show();
			aboutDialog.setCancelable(true);
			aboutDialog.setContentView(versionInfoDialog(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
	
		}else if(v.getId() == R.id.re_sset_guanyu4){
			// An empty or null CCKey is treated as not logged in and shows the login prompt
			// instead of opening HelpActivity.
			String cc= MySharedPreferences.getStringValue(context,"CCKey");
			if(TextUtils.isEmpty(cc)){
				SimpleDialog.ToastToLogin(context);
			}else{
				Intent intent = new Intent(context, HelpActivity.class);
				startActivity(intent);
			}

		}
	}

	// 关于对话框视图
	private View AboutDialog() {
		// Inflates about_pop2 with no parent; its button dismisses aboutDialog, so that field must
		// hold the dialog showing this view.
		aboutDialogView = LayoutInflater.from(context).inflate(
				R.layout.about_pop2, null, false);
		version = (TextView) aboutDialogView.findViewById(R.id.about_text); // 关于APP内容文本框
		String info = context.getResources().getString(R.string.about_app_text);
		version.setText(info);
		aboutKnowBtn = (Button) aboutDialogView.findViewById(R.id.ikonwBtn);
		aboutKnowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aboutDialog.dismiss();
			}
		});
		return aboutDialogView;
	}

	// 版本信息对话框视图
	private View versionInfoDialog() {
		// Reuses the download_pop layout as a read-only version box: the update text and OK button
		// are hidden, leaving the now_ver_is title plus "V" and verLocal, e.g. V2.1, and a cancel
		// button that closes aboutDialog.
		verInfoView = LayoutInflater.from(context).inflate(
				R.layout.download_pop, null, false);

		versionText = (TextView) verInfoView.findViewById(R.id.Download_title);
		versionText.setText(context.getResources().getString(R.string.now_ver_is)+"V"+verLocal);

		versionTopText = (TextView) verInfoView
				.findViewById(R.id.Download_top_title);
		versionTopText.setText(context.getResources().getString(R.string.version_imformation));

		Update_content = (TextView) verInfoView
				.findViewById(R.id.Update_content);
		Update_content.setVisibility(View.INVISIBLE);

		okBtn = (Button) verInfoView.findViewById(R.id.Update_ok_button);
		okBtn.setVisibility(View.GONE);
		cancelBtn = (Button) verInfoView.findViewById(R.id.Update_cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aboutDialog.dismiss();
			}
		});

		return verInfoView;
	}
	public Intent getPdfFileIntent(String param) {
		// Builds an implicit VIEW intent typed application/pdf for a file URI;
		// FLAG_ACTIVITY_NEW_TASK lets it start from any Context, and the file itself is not
		// checked here, so each caller decides about existence.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}
	private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to Integer.MAX_VALUE entries, so the whole list the system returns is
        // scanned; matching is by fully qualified class name, returning true on the first match
        // and false if none match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.mibevik.service.DownLoadService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
