/*
 * Wraps a numeric server error code in an exception. showToast turns the code into text through
 * CompleteCodes and otherwise falls back to the generic server-error string with the code appended
 * in brackets.
 */
package com.mibevik.util;

import android.content.Context;
import android.widget.Toast;

import com.mibevik.webservice.CompleteCodes;
import com.renvenix.x431frame.R;

/**
 * A web service's error code, shown to the user as its message.
 */
public class MyHttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;

	public MyHttpException(int code) {
		// The message keeps the code, so logs can show it without a context.
		super("server code " + code);
		this.code = code;
	}

	/** Toasts the message CompleteCodes gives for the code, or the server-error text with the code. */
	public void showToast(Context context) {
		String msg = new CompleteCodes().completeCode(code, context);
		if (msg.length() == 0) {
			msg = context.getString(R.string.ERROR_SERVER) + " (" + code + ")";
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
