/*
 * Makes the inherited receiver open this package's main activity, built from the receiving
 * context.
 */
package com.mibevik.idiag.expeditionphone;

import android.content.Context;
import android.content.Intent;

public class iDiagReceiver extends com.zenmeno.service.iDiagReceiver {

	@Override
	public Intent getMainActivityIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}
	
}
