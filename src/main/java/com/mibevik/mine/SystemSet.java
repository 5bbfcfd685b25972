/*
 * Shows the settings list and opens the screen that matches each tapped row. ROWS and SCREENS are
 * parallel arrays: the row at index i opens the activity at index i, so both arrays must keep the
 * same length and order. onCreate registers the screen with MyApplication so that exit() can close
 * it, stores itself in the static SystemSetinstance, hides the title bar's right button and makes
 * this activity the click listener of every row.
 */
package com.mibevik.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.MyApplication;

/**
 * The settings (the user centre's settings row): a row per settings screen, each opening it.
 */
public class SystemSet extends ChildBaseActivity implements View.OnClickListener {
	/** The settings screen last opened; LanguageSettingsActivity closes it when the language changes. */
	public static Activity SystemSetinstance;

	private static final int[] ROWS = { R.id.re_sset_yingyong, R.id.re_sset_liaotian, R.id.re_sset_yinsi,
			R.id.re_sset_language, R.id.re_sset_vercode, R.id.re_sset_link, R.id.re_sset_guanyu };
	private static final Class<?>[] SCREENS = { SystemSetYingYong.class, SystemSetLiaoTian.class, SystemSetYinSi.class,
			LanguageSettingsActivity.class, SystemVerCodeDetail.class, LinkBrowserActivity.class, SystemSetGuanYu.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		MyApplication.getInstance().addActivity(this);
		SystemSetinstance = this;
		setTitle(R.string.my_setting);
		btn_right.setVisibility(View.GONE);
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				startActivity(new Intent(this, SCREENS[i]));
			}
		}
	}
}
