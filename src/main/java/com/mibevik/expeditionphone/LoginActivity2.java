package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431frame.R;

/**
 * The login screen that the main screen's statement pop-up opens. Only its title so far: logging in
 * comes with the issue "Account".
 */
public class LoginActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.login_btn);
		setContentView(title);
	}
}
