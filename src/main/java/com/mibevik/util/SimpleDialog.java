package com.mibevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.renvenix.x431frame.R;

/**
 * Dialogs and prompts shared by the screens.
 */
public class SimpleDialog {
	/** Tells the user that the login (token) is no longer valid and that they must log in again. */
	public static void validTokenDialog(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.alert)
				.setMessage(R.string.data_is_used_in_invalid_credentials)
				.setPositiveButton(R.string.sure, null).show();
	}

	/** Tells the user to log in first. */
	public static void ToastToLogin(Context context) {
		Toast.makeText(context, R.string.pleaselogin, Toast.LENGTH_SHORT).show();
	}
}
