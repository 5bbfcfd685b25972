/*
 * Shows a fixed screen with device verification-code details: it sets the layout and title,
 * registers the activity with the application, and hides the right title button because this
 * screen has nothing to submit.
 */
package com.mibevik.mine;

import android.os.Bundle;
import android.view.View;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.MyApplication;

/**
 * 设备验证码详情
 */
public class SystemVerCodeDetail extends ChildBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_vercode_detail);
		MyApplication.getInstance().addActivity(this);
		setTitle(R.string.device_ver_code_detail);
		btn_right.setVisibility(View.GONE);
	}
}
