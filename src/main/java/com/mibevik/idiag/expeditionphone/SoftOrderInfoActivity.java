/*
 * Subclasses the base order info screen unchanged, so this package has its own activity class.
 */
package com.mibevik.idiag.expeditionphone;

import android.os.Bundle;

public class SoftOrderInfoActivity extends com.mibevik.expeditionphone.SoftOrderInfoActivity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
