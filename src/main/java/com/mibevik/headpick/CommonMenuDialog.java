/*
 * Builds a bottom-anchored dialog with two buttons whose texts are given at construction and whose
 * actions the caller attaches afterwards.
 */
package com.mibevik.headpick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.renvenix.x431frame.R;

/**
 * A menu of two choices at the bottom of the screen: the confirm one and the middle one, each
 * doing what the listener set for it does.
 */
public class CommonMenuDialog extends Dialog {
	private Button mConfirm;
	private Button mMiddle;

	public CommonMenuDialog(Context context, String confirmText, String middleText) {
		super(context, R.style.BaseDialogTheme);
		// The layout must be set first, as the findViewById calls below look up the buttons inside
		// it.
		setContentView(R.layout.layout_common_menu_dialog);
		getWindow().setGravity(Gravity.BOTTOM);
		mConfirm = (Button) findViewById(R.id.btn_confirm);
		mConfirm.setText(confirmText);
		mMiddle = (Button) findViewById(R.id.btn_middle);
		mMiddle.setText(middleText);
	}

	/**
	 * A click never closes the dialog by itself; a listener that should close it must call
	 * dismiss.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		mConfirm.setOnClickListener(listener);
	}

	public void setMiddleListener(View.OnClickListener listener) {
		mMiddle.setOnClickListener(listener);
	}
}
