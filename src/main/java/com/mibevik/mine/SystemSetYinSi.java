/*
 * Shows the system_set_yinsi layout and registers the activity with MyApplication; it holds no
 * other logic.
 */
package com.mibevik.mine;

import android.os.Bundle;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.util.MyApplication;

public class SystemSetYinSi extends ChildBaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_yinsi);
		MyApplication.getInstance().addActivity(this);
	}

}
