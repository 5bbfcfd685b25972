/*
 * Keeps the base order screen's navigation inside this package: the info intent opens this
 * package's order info screen and the main intent opens this package's main activity.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

public class SoftOrderActivity extends com.mibevik.expeditionphone.SoftOrderActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Intent createSoftInfoIntent() {
		Intent mIntent4;
		mIntent4 = new Intent(this,
				com.mibevik.idiag.expeditionphone.SoftOrderInfoActivity.class);
		return mIntent4;
	}

	@Override
	public Intent createMainActivityIntent() {
		Intent intent = new Intent(this, MainActivity.class);
		return intent;
	}
}
