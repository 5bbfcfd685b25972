/*
 * Two-button confirmation dialog inflated from dialogmodel_double, with a title, content text, and
 * a confirm and cancel button. The constructor builds the view and sizes the window. The setters
 * then fill texts and attach click handlers, and each button accepts either a string resource id
 * or literal text.
 */
package com.zenmeno.customobjects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431frame.R;

public class RabbitDialog extends Dialog {

	private Context mContext;
	private TextView mTitle;
	private TextView mContent;
	private Button btnSure;
	private Button btnCancel;
	private WindowManager.LayoutParams params;

	/**
	 * The context must be an Activity, because it is cast to read the display width. The window is
	 * set to nine-tenths of that width and wraps its content height; for example, a 1080-pixel
	 * display gives 972.
	 */
	public RabbitDialog(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dialogmodel_double, null);
		mTitle = (TextView) v.findViewById(R.id.dialog_title);
		mContent = (TextView) v.findViewById(R.id.dialog_content);
		btnSure = (Button) v.findViewById(R.id.btnsure);
		btnCancel = (Button) v.findViewById(R.id.btncancel);
		// requestWindowFeature has to run before setContentView, or the platform rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		params = getWindow().getAttributes();
		int width = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth() * 9 / 10;
		params.width = width;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	public void setSureOnClickListener(int stringResR,
			View.OnClickListener listener) {
		btnSure.setText(stringResR);
		btnSure.setOnClickListener(listener);
	}

	public void setCancelOnClickListener(int stringResR,
			View.OnClickListener listener) {
		btnCancel.setText(stringResR);
		btnCancel.setOnClickListener(listener);
	}

	public void setSureOnClickListener(String strR,
			View.OnClickListener listener) {
		btnSure.setText(strR);
		btnSure.setOnClickListener(listener);
	}

	public void setCancelOnClickListener(String strR,
			View.OnClickListener listener) {
		btnCancel.setText(strR);
		btnCancel.setOnClickListener(listener);
	}

	public void setTitle(String strTitle) {
		mTitle.setText(strTitle);
	}

	@Override
	public void setTitle(int strResId) {
		mTitle.setText(strResId);
	}

	public void setContent(String strContent) {
		mContent.setText(strContent);
	}

	public void setContent(int strResID) {
		mContent.setText(strResID);
	}

	/**
	 * Reuses the attributes captured in the constructor, so the new width and height replace the
	 * nine-tenths default. They may be pixel sizes or LayoutParams constants such as WRAP_CONTENT.
	 */
	public void setDialogAttributes(int paramsWidth, int paramsHeight) {
		params.width = paramsWidth;
		params.height = paramsHeight;
		getWindow().setAttributes(params);
	}
}
