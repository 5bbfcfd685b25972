/*
 * Serves as a base activity that wraps each subclass layout in a shared frame with a header bar
 * (title, back and right buttons) and applies a saved language before anything is inflated.
 * onCreate installs the frame layout and looks up the header views. Later setContentView calls
 * from subclasses are redirected into the ViewFlipper container, replacing the previous content
 * view. changeLanguage reads an integer choice from the "language_choice" preferences and updates
 * the resources' locale.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvenix.x431frame.R;

import java.util.Locale;

public class ChildBaseActivity extends Activity {
	private final String tag = BaseActivity.class.getSimpleName();
	private ViewFlipper mLayoutBase;
	private View mContentView;
	protected Context mContext;
	protected TextView tv_title;
	protected ImageButton btn_left, btn_right;
	private RelativeLayout layout_head;
	/**
	 * Declared for subclasses to use; nothing here creates it.
	 */
	protected ProgressDialog progressDialog;// 加载动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		// Runs before super.onCreate and before any layout is inflated, so every string and layout
		// resolves in the chosen locale.
		changeLanguage();
		super.onCreate(savedInstanceState);
		// Calls the superclass method directly because the overrides below use mLayoutBase, which
		// is still null at this point.
		super.setContentView(R.layout.layout_child_base);
		mLayoutBase = (ViewFlipper) super.findViewById(R.id.layout_container);
		// 头部ui界面
		layout_head = (RelativeLayout) super.findViewById(R.id.layout_head);
		// 返回键
		btn_left = (ImageButton) super.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left header button closes this screen.
				finish();
			}
		});
		btn_right = (ImageButton) super.findViewById(R.id.btn_right);
		// 标题
		tv_title = (TextView) super.findViewById(R.id.tv_title);
	}

	@Override
	public void setContentView(View view) {
		// Whatever sits at index 0 is kept and only index 1 is replaced, e.g. children [A, old]
		// become [A] and then [A, new].
		if (mLayoutBase.getChildCount() > 1) {
			mLayoutBase.removeViewAt(1);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		mLayoutBase.addView(view, lp);
		// Switches the flipper so the newly added view is the one displayed.
		mLayoutBase.setDisplayedChild(mLayoutBase.indexOfChild(view));
		mContentView = view;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root's XML layout params; the View overload
		// supplies MATCH_PARENT params with weight 1.
		View layout = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContentView = null;
		mContext = null;
	}

	public void setHeadVisibility(int visibility) {
		layout_head.setVisibility(visibility);
	}

	public void setTitle(int TitleResId) {
		tv_title.setText(getString(TitleResId));
	}

	public void setTitle(String KeyTitle) {
		tv_title.setText(KeyTitle);
	}

	public void setBtnRight(Drawable draw) {
		btn_right.setImageDrawable(draw);
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; a missing "id" key reads as 0, the device default locale.
	 * For example, a stored 4 selects Locale.GERMAN, while 25 or a negative value falls to the
	 * default.
	 */
	public void changeLanguage() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"language_choice", 0);
		int id = sharedPreferences.getInt("id", 0);
		Resources resource = getResources();
		Configuration config = resource.getConfiguration();
		DisplayMetrics dm = resource.getDisplayMetrics();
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
		// Applies the chosen locale to this Resources, so later getString calls and layout
		// inflation use that language.
		resource.updateConfiguration(config, dm);
	}

}
