/*
 * Builds an explicit intent that opens SoftInfoActivity from MainActivity's stored context.
 */
package com.mibevik.expeditionphone;

import android.content.Intent;

public class GetIntentFunction {
	public Intent createSoftInfoIntent(){
		Intent mIntent = new Intent(MainActivity.mContexts, SoftInfoActivity.class);
		return mIntent;
	}
}
