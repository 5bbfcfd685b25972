/*
 * Redirects the base software info screen's navigation: its info intent opens this package's order
 * screen, while its cart intent opens the base shopping cart screen.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.expeditionphone.SoftShoppCarActivity;

public class SoftInfoActivity extends com.mibevik.expeditionphone.SoftInfoActivity{


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Intent createSoftInfoIntent() {
		Intent mIntent3;
		mIntent3 = new Intent(this,
				com.mibevik.idiag.expeditionphone.SoftOrderActivity.class);
		return mIntent3;
	}

	@Override
	public Intent createSoftCarIntent() {
		Intent mIntent2;
		mIntent2 = new Intent(this,
				SoftShoppCarActivity.class);
		return mIntent2;
	}


}
