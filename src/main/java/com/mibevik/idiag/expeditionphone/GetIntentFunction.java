/*
 * Builds an intent for the base software info screen from the context held in the base main
 * activity's static mContexts field, not from any caller's context.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Intent;
import android.util.Log;

public class GetIntentFunction  extends com.mibevik.expeditionphone.GetIntentFunction{

	@Override
	public Intent createSoftInfoIntent() {
		Log.e("bcf","11111111111111111111111111111");
		Intent mIntent1;
		mIntent1 = new Intent(com.mibevik.expeditionphone.MainActivity.mContexts,
				com.mibevik.expeditionphone.SoftInfoActivity.class);
		return mIntent1;
	}
}
