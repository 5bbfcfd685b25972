package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;

/**
 * Ordering a software (issue "Orders"): so far only the screens it leads on to, which the product's
 * subclass points elsewhere.
 */
public class SoftOrderActivity extends Activity {

	/** The order's details. */
	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftOrderInfoActivity.class);
	}

	/** Back to the main screen. */
	public Intent createMainActivityIntent() {
		return new Intent(this, MainActivity.class);
	}
}
