package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;

/**
 * A software's details in the store (issue "Store"): so far only the screens it leads on to, which the
 * product's subclass points elsewhere.
 */
public class SoftInfoActivity extends Activity {

	/** The order screen. */
	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftOrderActivity.class);
	}

	/** The shopping cart. */
	public Intent createSoftCarIntent() {
		return new Intent(this, SoftShoppCarActivity.class);
	}
}
