/*
 * Lets the user pick a country in CountryListActivity and send it as the account area. A pick
 * comes back through onActivityResult with result code 13 and fills countryname and countrycode.
 * The confirm button then runs SetCountryAsy, which calls HttpInfoProvider.setUserArea off the UI
 * thread with the stored cc and token. Both outcomes reach mHandler: message 0 for an exception or
 * a missing result, and AREA_CHANGE_COMPLETE with the response code in arg1 otherwise. An arg1 of
 * 0 closes the activity.
 */
package com.mibevik.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;

public class SetCountryActivity extends Activity {
	private Button country, confirmbtn;
	private Context context;
	private String countrycode;
	private String countryname;
	private ProgressDialog progressDialogs;
	/**
	 * Response of the last setUserArea call, written in doInBackground and read in onPostExecute.
	 */
	private ReturnFalseCode res;
	private Handler mHandler;
	/**
	 * Message code for a finished request; the handler treats arg1 0 as success and any other
	 * value as failure.
	 */
	private static final int AREA_CHANGE_COMPLETE = 2;

	/**
	 * Must run before any task posts to mHandler; onCreate calls it at its end, before any click
	 * can start SetCountryAsy.
	 */
	public void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					Toast.makeText(SetCountryActivity.this,
							R.string.change_failure, 1000).show();
					break;
				case AREA_CHANGE_COMPLETE:
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					if (msg.arg1 == 0) {
						Toast.makeText(SetCountryActivity.this,
								R.string.change_success, 1000).show();
						finish();
					} else {
						Toast.makeText(SetCountryActivity.this,
								R.string.change_failure, 1000).show();
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_country);
		context = this;
		country = (Button) findViewById(R.id.country);
		country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intents = new Intent(context, CountryListActivity.class);
				startActivityForResult(intents, 1);
			}
		});
		confirmbtn = (Button) findViewById(R.id.confirmbtn);
		confirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks that the button shows text; countrycode itself is set only when a
				// pick returns through onActivityResult.
				if (!TextUtils.isEmpty(country.getText().toString())) {
					new SetCountryAsy().execute();
				} else {
					Toast.makeText(context, R.string.supplement_country,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		initHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code and ignores requestCode; a result other than 13, or a
		// missing countryname extra, leaves the button and both fields unchanged.
		switch (resultCode) {
		case 13:
			if (data != null&&data.getStringExtra("countryname")!=null) {
				countryname = data.getStringExtra("countryname");
				countrycode = data.getStringExtra("countrycode");
				country.setText(countryname);
			}
			break;
		}
	}

	class SetCountryAsy extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(SetCountryActivity.this);
			progressDialogs.setMessage(context.getResources().getString(
					R.string.find_wait));
			progressDialogs.setCancelable(true);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String cc = MySharedPreferences
						.getStringValue(SetCountryActivity.this, "CCKey");
				String token = MySharedPreferences
						.getStringValue(SetCountryActivity.this, "TokenKey");
				String lan = AndroidToLan
						.getLanguage(context);
				if (lan.equalsIgnoreCase("ZH")) {

				} else if (lan.equalsIgnoreCase("CN")) {

				}
				// Runs on the worker thread; any exception here, including one from the language
				// lookup, is caught below and reported through message 0.
				res = HttpInfoProvider.getInstance().setUserArea(cc,
						"2013120200000002", "abc", countrycode, "0", "0",
						token);
			} catch (Exception e) {
				e.printStackTrace();
				// 打印数据异常日志
				// 只管提示异常信息
				mHandler.obtainMessage(0).sendToTarget();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (res != null) {
				// The response code is converted with Integer.valueOf and passed in arg1, where
				// the handler compares it with 0.
				int code = Integer.valueOf(res.getCode());
				Message msg = mHandler.obtainMessage();
				msg.what = AREA_CHANGE_COMPLETE;
				msg.arg1 = code;
				msg.obj = countryname;
				mHandler.sendMessage(msg);
			} else {
				mHandler.obtainMessage(0).sendToTarget();
			}
		}
	}

}
