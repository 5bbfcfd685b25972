/*
 * Feedback screen. Pressing the right button with non-empty text shows a loading dialog and starts
 * a worker thread. That thread sends the text through HttpInfoProvider.sendHelpInfo with the
 * stored CCKey and TokenKey values. The thread reports back through mHandler, which runs on the
 * main thread. On success it thanks the user, hides the keyboard and closes the screen. On failure
 * it dismisses the dialog and shows a toast, leaving the text in place for another try.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.model.BaseCode;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

public class HelpActivity extends ChildBaseActivity {
	private EditText help_et;
	private Context context;
	/**
	 * Message codes shared by the worker thread and mHandler.
	 */
	private static final int SEND_INFO_SUCCESS = 100;
	private static final int REQUEST_FAILURE = 101;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help);
		MyApplication.getInstance().addActivity(this);
		context = this;
		init();

	}

	private void init() {
		setTitle(R.string.help_feedback);
		help_et = (EditText) findViewById(R.id.et_help);
		// Created once per screen and reused for each send, so a failed send can show it again.
		progressDialog = new ProgressDialog(context);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = help_et.getText().toString();
				// Empty text never reaches the network. It only shows a toast.
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(context, R.string.text_nonull,
							Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					new SendHelpInfoThread(message).start();
				}

			}
		});
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SEND_INFO_SUCCESS:
				
				Toast.makeText(context, R.string.send_thanks,
						Toast.LENGTH_SHORT).show();
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the focused view's window token before the activity
				// finishes.
				m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				progressDialog.dismiss();
				finish();
				
				break;
			case REQUEST_FAILURE:
				progressDialog.dismiss();
				Toast.makeText(context, R.string.change_failure,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Runs the network call off the main thread and reports the outcome only through mHandler
	 * messages.
	 */
	class SendHelpInfoThread extends Thread {
		private String value;

		public SendHelpInfoThread(String value) {
			this.value = value;
		}

		@Override
		public void run() {
			try {
				String ccCode = MySharedPreferences.getStringValue(context,
						"CCKey");
				String tokenKey = MySharedPreferences.getStringValue(context,
						"TokenKey");
				BaseCode baseCode = com.mibevik.mine.HttpInfoProvider.getInstance()
						.sendHelpInfo(ccCode, "2013122400000003", value,tokenKey);
				// A null response, a non-zero code and any exception all map to REQUEST_FAILURE.
				// Only code 0 counts as success.
				if (baseCode != null) {
					if (baseCode.getCode() == 0) {
						mHandler.obtainMessage(
								SEND_INFO_SUCCESS, 0, 0, value).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(REQUEST_FAILURE);
					}
				} else {
					mHandler.sendEmptyMessage(REQUEST_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(REQUEST_FAILURE);
			}
		}

	}

	/**
	 * Shows the dialog, then replaces its content with the loading layout.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_loading_dialog);
	}
}
