/*
 * Builds the side menu panel of the "mine" area and routes its taps. The constructor first applies
 * the stored language choice to the resources, then inflates the menu layout and wires every row
 * to onClick, so the strings are resolved in the chosen locale. On each tap, onClick reads the
 * stored "CCKey" string; most rows open their screen only when that value is present and otherwise
 * call SimpleDialog.ToastToLogin. Two rows fire implicit actions of an external app and, if that
 * fails, offer to install an APK found under EasyDiagConstant.PLUG_PATH. The two share rows go
 * through shareMsg.
 */
package com.mibevik.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.KeyToUpgradeActivity;
import com.mibevik.expeditionphone.MyOrdersActivity;
import com.mibevik.expeditionphone.SerialNumberActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Menu view that is itself the click listener for all of its rows; it needs a Context that can
 * start activities and show dialogs.
 */
@SuppressLint("DefaultLocale")
public class My_ContextListLayout extends RelativeLayout implements
		View.OnClickListener {
	private LayoutInflater inflater = null;

	private RelativeLayout xinxi, shoucang, baogao, fuwu, shebei, dingdan,
			shengji, shezhi;
	private RelativeLayout menu;
	private Context context;
	/**
	 * Holds the inflated menu layout; every row is looked up in it rather than in this view.
	 */
	private View baseView;
	private RelativeLayout rl_share_facebook;
	private RelativeLayout rl_share_twitter;

	public My_ContextListLayout(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Must run before init, or the header title and inflated texts would be resolved in the
		// previous locale.
		changeLanguage();
		init();
	}

	private void init() {
		BaseActivity.setHeadName(getResources()
				.getString(
						R.string.my_titel_name));

		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
		// Inflated without a parent, so the root's XML layout params are not applied; addView
		// below supplies MATCH_PARENT in both directions instead.
		baseView = inflater.inflate(
				R.layout.my_contextlist_layout2, null);
		xinxi = (RelativeLayout) baseView.findViewById(R.id.xinxi);
		xinxi.setOnClickListener(this);
		shoucang = (RelativeLayout) baseView.findViewById(R.id.shoucang);
		shoucang.setOnClickListener(this);
		baogao = (RelativeLayout) baseView.findViewById(R.id.baogao);
		baogao.setOnClickListener(this);
		fuwu = (RelativeLayout) baseView.findViewById(R.id.fuwu);
		fuwu.setOnClickListener(this);
		shebei = (RelativeLayout) baseView.findViewById(R.id.shebei);
		shebei.setOnClickListener(this);
		dingdan = (RelativeLayout) baseView.findViewById(R.id.dingdan);
		dingdan.setOnClickListener(this);
		shengji = (RelativeLayout) baseView.findViewById(R.id.shengji);
		shengji.setOnClickListener(this);
		shezhi = (RelativeLayout) baseView.findViewById(R.id.shezhi);
		shezhi.setOnClickListener(this);
		rl_share_facebook = (RelativeLayout)baseView.findViewById(R.id.rl_share_facebook);
		rl_share_facebook.setOnClickListener(this);
		rl_share_twitter = (RelativeLayout)baseView.findViewById(R.id.rl_share_twitter);
		rl_share_twitter.setOnClickListener(this);

		addView(baseView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	@Override
	public void onClick(View v) {
		// Read once per tap; TextUtils.isEmpty treats both null and "" as absent, so either one
		// leads to ToastToLogin in the rows that use it.
		String cc = MySharedPreferences
				.getStringValue(context, "CCKey");
		if (v.getId() == R.id.xinxi) {
			if(!TextUtils.isEmpty(cc)){
				Intent intent = new Intent(context, MineEasyDiagInfo.class);	
				context.startActivity(intent);
			}else{
				SimpleDialog.ToastToLogin(context);
			}
		} else if (v.getId() == R.id.shoucang) {
			String cc2 = MySharedPreferences
					.getStringValue(context, "CCKey");
			if (cc2 != null && !cc.equals("")) {
				try {
					// The action set next replaces the string passed to the constructor, so only
					// "com.renvenix.golo3.mycollection" is used to resolve.
					Intent intent = new Intent(
							"com.renvenix.golo3");
					intent.setAction("com.renvenix.golo3.mycollection");
					context.startActivity(intent);
				} catch (Exception e) {
					new AlertDialog.Builder(context)
							.setTitle(R.string.install_im)
							.setMessage(
									R.string.install_im_hit)
							.setPositiveButton(
									R.string.download_install,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											File filepath = new File(
													EasyDiagConstant.PLUG_PATH);
											File[] files = filepath
													.listFiles();
											String path = "file://"
													+ EasyDiagConstant.PLUG_PATH
													+ "IM_PLUG.apk";
											for (int i = 0; files != null && i < files.length; i++) {
												if (!files[i]
														.isDirectory()
														&& files[i]
																.getName()
																.endsWith(
																		".apk")) {
													path = "file://"
															+ files[i]
																	.getPath();
													break;
												}
											}
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											// NEW_TASK lets the installer start even when context
											// is not an Activity.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setDataAndType(
													Uri.parse(path),
													"application/vnd.android.package-archive");
											context.startActivity(intent);
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			} else {
				SimpleDialog
						.ToastToLogin(context);
			}
		} else if (v.getId() == R.id.baogao) {
			Intent intent = new Intent(context,
					My_DiagnosticReportActivity.class);
			context.startActivity(intent);
		} else if (v.getId() == R.id.fuwu) {
			String cc2 = MySharedPreferences
					.getStringValue(context, "CCKey");
			if (cc2 != null && !cc.equals("")) {
				try {
					Intent intent = new Intent(
							"com.renvenix.golo3");
					intent.setAction("com.renvenix.golo3.myshare");
					// The owner id comes from EasyDiagConstant.mCC, not from the "CCKey" value
					// read above.
					intent.putExtra("OWNERID", EasyDiagConstant.mCC);
					context.startActivity(intent);
				} catch (Exception e) {
					// Same install prompt and APK lookup as in the collection branch.
					new AlertDialog.Builder(context)
							.setTitle(R.string.install_im)
							.setMessage(
									R.string.install_im_hit)
							.setPositiveButton(
									R.string.download_install,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											File filepath = new File(
													EasyDiagConstant.PLUG_PATH);
											File[] files = filepath
													.listFiles();
											String path = "file://"
													+ EasyDiagConstant.PLUG_PATH
													+ "IM_PLUG.apk";
											for (int i = 0; files != null && i < files.length; i++) {
												if (!files[i]
														.isDirectory()
														&& files[i]
																.getName()
																.endsWith(
																		".apk")) {
													path = "file://"
															+ files[i]
																	.getPath();
													break;
												}
											}
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setDataAndType(
													Uri.parse(path),
													"application/vnd.android.package-archive");
											context.startActivity(intent);
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			} else {
				SimpleDialog
						.ToastToLogin(context);
			}
		} else if (v.getId() == R.id.shebei) {
			if(TextUtils.isEmpty(cc)){
				SimpleDialog.ToastToLogin(context);
			}else{
				Intent intent = new Intent(context, SystemDeviceActivation2.class);	
				context.startActivity(intent);
			}
		} else if (v.getId() == R.id.dingdan) {
			if(TextUtils.isEmpty(cc)){
				SimpleDialog.ToastToLogin(context);
			}else{			
				Intent intent = new Intent(context, MyOrdersActivity.class);
				context.startActivity(intent);
			}
		} else if (v.getId() == R.id.shengji) {
			// Upgrade depends on two stored values: a present cc and serial go straight to
			// KeyToUpgradeActivity. A present cc with an empty serial goes to
			// SerialNumberActivity, marked with flag "upgrade" so that screen knows the request
			// came from the upgrade row.
			String serialNo = MySharedPreferences
					.getStringValue(context, "serialNoKey");
			if (cc != null && !cc.equals("")) {
				if(serialNo!= null && !serialNo.equals("")){
					Intent intent = new Intent(context, KeyToUpgradeActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, SerialNumberActivity.class);
					intent.putExtra("flag", "upgrade");
					context.startActivity(intent);
				}
			}else{
				SimpleDialog.ToastToLogin(context);
			}
			
		} else if (v.getId() == R.id.shezhi) {
			Intent intent = new Intent(context, SystemSet.class);
			context.startActivity(intent);
		}else if(v.getId() == R.id.rl_share_facebook){
			// The argument is matched as a substring of package or activity names, not used as an
			// exact package.
			shareMsg("com.facebook.katana");
		}else if(v.getId() == R.id.rl_share_twitter){
			shareMsg("com.twitter.android");
		}
	}
	@SuppressLint("DefaultLocale")
	private void shareMsg(String type){
		boolean bInshare = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> localList = context.getPackageManager().queryIntentActivities(intent, 0);  
		if(!localList.isEmpty()){
			for (ResolveInfo localResolveInfo : localList) {
				// toLowerCase uses the default locale, which is why the lint warning is
				// suppressed; type itself is not lower-cased, so callers pass lower-case names.
				if(localResolveInfo.activityInfo.packageName.toLowerCase().contains(type) || localResolveInfo.activityInfo.name.toLowerCase().contains(type)){
					intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
					intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_easydiag));
					intent.setPackage(localResolveInfo.activityInfo.packageName);
					bInshare = true;
					break;
				}
			}
			if(!bInshare){
				AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setTitle(context.getResources().getText(R.string.initializeTilte));
				build.setMessage(context.getResources().getString(R.string.share_Installation));
				build.setPositiveButton(context.getResources().getString(R.string.Ensure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}}).show();
				return;
			}
			// Because the intent is pinned to one package, the chooser offers only that app's
			// matching activities.
			context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
		}
	}
	/**
	 * 语言切换
	 */
	private void changeLanguage() {
		// The stored "id" picks the locale; a missing preference reads as 0, which keeps the
		// device default.
		SharedPreferences sp = context.getSharedPreferences(
				"language_choice", Context.MODE_PRIVATE);
		int id = sp.getInt("id", 0);

		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// For example, id 4 selects Locale.GERMAN and id 23 selects Locale.SIMPLIFIED_CHINESE; any
		// value outside 0 to 24 falls to default and keeps the device locale.
		switch (id) {
		case 0:
			config.locale = Locale.getDefault();
			break;
		case 1:
			config.locale = new Locale("ar");
			break;
		case 2:
			config.locale = new Locale("cs");
			break;
		case 3:
			config.locale = new Locale("da");
			break;
		case 4:
			config.locale = Locale.GERMAN;
			break;
		case 5:
			config.locale = new Locale("el");
			break;
		case 6:
			config.locale = Locale.ENGLISH;
			break;
		case 7:
			config.locale = new Locale("es");
			break;
		case 8:
			config.locale = new Locale("fa");
			break;
		case 9:
			config.locale = new Locale("fi");
			break;
		case 10:
			config.locale = Locale.FRENCH;
			break;
		case 11:
			config.locale = new Locale("hu");
			break;
		case 12:
			config.locale = Locale.ITALIAN;
			break;
		case 13:
			config.locale = Locale.JAPANESE;
			break;
		case 14:
			config.locale = Locale.KOREAN;
			break;
		case 15:
			config.locale = new Locale("nl");
			break;
		case 16:
			config.locale = new Locale("pl");
			break;
		case 17:
			config.locale = new Locale("pt");
			break;
		case 18:
			config.locale = new Locale("ro");
			break;
		case 19:
			config.locale = new Locale("ru");
			break;
		case 20:
			config.locale = new Locale("sr");
			break;
		case 21:
			config.locale = new Locale("sv");
			break;
		case 22:
			config.locale = new Locale("tr");
			break;
		case 23:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 24:
			config.locale = Locale.TRADITIONAL_CHINESE;
			break;
		default:
			config.locale = Locale.getDefault();
			break;
		}
		// The Configuration from getConfiguration was changed in place, and this call writes it
		// back with the current display metrics. Later string lookups through these Resources then
		// use the chosen locale.
		resources.updateConfiguration(config, dm);
	}
	
}
