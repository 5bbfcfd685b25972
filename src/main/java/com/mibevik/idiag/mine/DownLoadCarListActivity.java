/*
 * Delegates the base car list screen's software info intent to GetIntentFunction, so the intent is
 * built from that helper's static context rather than from this activity.
 */
package com.mibevik.idiag.mine;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.idiag.expeditionphone.GetIntentFunction;

public class DownLoadCarListActivity extends com.mibevik.mine.DownLoadCarListActivity {


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Intent createSoftInfoIntent() {
		Intent mIntent1;
		GetIntentFunction gif = new GetIntentFunction();
		mIntent1 = gif.createSoftInfoIntent();
		return mIntent1;
	}
}
