/*
 * Provides a screen that reads a serial number, display language, activity id and soft ids from
 * text fields and runs one of three DiagSoftService calls on a background thread. Each button
 * handler copies field text into shared instance fields, and a to* method checks them and network
 * availability before starting an AsyncTask. Each task shows a non-cancelable progress dialog and
 * passes the stored CC and token strings to the service. On the UI thread it then either displays
 * the result or forwards a result code to activityHandler, which dismisses the dialog and shows
 * the string mapped to that code.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.WSResult;
import com.renvenix.x431frame.R;
import com.mibevik.entity.ActivityDTO;
import com.mibevik.entity.ActivitySoftResult;
import com.mibevik.entity.CheckActivityResult;
import com.mibevik.entity.DiagSoftVersionDetailActivityDTO;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.DiagSoftService;

import java.net.SocketTimeoutException;

public class CheckActivity extends Activity{
	private Context context;
	private EditText et_serialno,et_displaylan,et_activityid,et_softids;
	private Button btn_check,btn_get,btn_choose;
	/**
	 * Written by the button handlers on the UI thread and read by the tasks' doInBackground, so a
	 * task uses the values present when its button was pressed.
	 */
	String serailNo,displayLan,softIds;
	int activityId;
	/**
	 * Result slots assigned in doInBackground and read in onPostExecute; a null value there is
	 * mapped to handler message 2.
	 */
	CheckActivityResult activityResult;
	ActivitySoftResult activitySoftResult;
	WSResult wsResult;
	private TextView tv_display;
	/**
	 * Reassigned by each task's onPreExecute, so the handler and onPostExecute dismiss whichever
	 * dialog the most recent task created.
	 */
	ProgressDialog progressDialogs;//加载动画
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the inner tasks and the handler can build dialogs and toasts against this
		// activity.
		context = this;
		setContentView(R.layout.checkactivity);
		et_serialno = (EditText) findViewById(R.id.et_serialno);
		et_displaylan = (EditText) findViewById(R.id.et_displaylan);
		et_activityid = (EditText) findViewById(R.id.et_activityid);
		et_softids = (EditText) findViewById(R.id.et_softids);
		
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_get = (Button) findViewById(R.id.btn_get);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		
		tv_display = (TextView) findViewById(R.id.tv_display);
		//检查活动
		btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty in the TextUtils.isEmpty
				// guard of toCheckActivity.
				serailNo = et_serialno.getText().toString().trim();
				displayLan = et_displaylan.getText().toString().trim();
				toCheckActivity();
			}
		});
		//获取软件活动
		btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.valueOf accepts only decimal integer text, e.g. "12" gives 12; any other
				// text throws NumberFormatException here on the UI thread, before any guard runs.
				activityId = Integer.valueOf(et_activityid.getText().toString().trim());
				serailNo = et_serialno.getText().toString().trim();
				displayLan = et_displaylan.getText().toString().trim();
				toGetActivitySoft();
			}
		});
		//选取升级选项
		btn_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityId = Integer.valueOf(et_activityid.getText().toString().trim());
				serailNo = et_serialno.getText().toString().trim();
				softIds = et_softids.getText().toString().trim();
				toChooseActivitysoft();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Starts the task only when serial and language are both non-empty; empty input does nothing
	 * and shows no message. A missing network shows the R.string.network toast with duration 0,
	 * which is Toast.LENGTH_SHORT.
	 */
	private void toCheckActivity() {
		if (TextUtils.isEmpty(serailNo)||TextUtils.isEmpty(displayLan)) {
		} else {
			if (Common.isNetworkAvailable(MainActivity.contexts)) {
				new CheckActivityAsy().execute();
			} else {
				Toast.makeText( MainActivity.contexts,
						MainActivity.contexts.getResources().getString(R.string.network), 0).show();
			}
		}
	}
	
	/**
	 * Same guard as toCheckActivity; activityId has already been parsed by the click handler.
	 */
	private void toGetActivitySoft() {
		if (TextUtils.isEmpty(serailNo)||TextUtils.isEmpty(displayLan)) {
		} else {
			if (Common.isNetworkAvailable(MainActivity.contexts)) {
				new GetActivitySoftAsy().execute();
			} else {
				Toast.makeText( MainActivity.contexts,
						MainActivity.contexts.getResources().getString(R.string.network), 0).show();
			}
		}
	}
	
	/**
	 * Guards on serial and language, although the service call sends activityId, serial and
	 * softIds.
	 */
	private void toChooseActivitysoft(){
		if (TextUtils.isEmpty(serailNo)||TextUtils.isEmpty(displayLan)) {
		} else {
			if (Common.isNetworkAvailable(MainActivity.contexts)) {
				new ChooseActivitysoftAsy().execute();
			} else {
				Toast.makeText( MainActivity.contexts,
						MainActivity.contexts.getResources().getString(R.string.network), 0).show();
			}
		}
	}
	/**
	 * 检查活动
	 */
	class CheckActivityAsy extends AsyncTask<String, String, String> {
		/**
		 * The non-cancelable dialog stays until a result path dismisses it; every branch of
		 * onPostExecute does so, either directly or through activityHandler.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// A new service object for each run, given the strings stored under "CCKey" and
			// "TokenKey" before the call.
			DiagSoftService diagSoftService = new DiagSoftService();
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			String token = MySharedPreferences.getStringValue(context, "TokenKey");
			diagSoftService.setCc(cc);
			diagSoftService.setToken(token);
			try {
				// Only SocketTimeoutException is caught; it posts message 0 from the background
				// thread, the Handler delivers it on the main thread, and onPostExecute still runs
				// afterwards.
				activityResult = diagSoftService.checkActivity(serailNo, displayLan);
			} catch (SocketTimeoutException e) {
				activityHandler.obtainMessage(0).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result sends message 2, which only dismisses the dialog and shows no text.
			if (activityResult == null) {
				activityHandler.obtainMessage(2).sendToTarget();
			} else {
				// Code 0 is treated as success; 401, 384, 500 and 501 are passed on unchanged as
				// message what values so the handler can pick a string for each; any other code
				// becomes message 2.
				switch (activityResult.getCode()) {
				case 0:
					if (activityResult.getActivityDTO() != null) {
						// Only the first ActivityDTO in the list is shown; its fields are logged
						// with Log.e under devlog_ tags.
						ActivityDTO ad = (ActivityDTO) activityResult.getActivityDTO().get(0);
						Log.e("devlog_activityname", ad.getActivityName());
						Log.e("devlog_activitytype", ad.getActivityType()+"");
						Log.e("devlog_description", ad.getDescription());
						if (progressDialogs != null && progressDialogs.isShowing()) {
							progressDialogs.dismiss();
						}
						tv_display.setText(ad.getActivityName());
						Toast.makeText(context, ad.getActivityName(), Toast.LENGTH_LONG).show();
					} else {
						activityHandler.obtainMessage(2).sendToTarget();
					}
					break;
				case 401:
					activityHandler.obtainMessage(401).sendToTarget();
					break;
				case 384:
					activityHandler.obtainMessage(384).sendToTarget();
					break;
				case 500:
					activityHandler.obtainMessage(500).sendToTarget();
					break;
				case 501:
					activityHandler.obtainMessage(501).sendToTarget();
					break;
				default:
					activityHandler.obtainMessage(2).sendToTarget();
					break;
				}
			}
		}
	}
	/**
	 * 获得活动中软件包
	 */
	class GetActivitySoftAsy extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			DiagSoftService diagSoftService = new DiagSoftService();
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			String token = MySharedPreferences.getStringValue(context, "TokenKey");
			diagSoftService.setCc(cc);
			diagSoftService.setToken(token);
			try {
				activitySoftResult = diagSoftService.getActivitySoft(activityId, serailNo, displayLan);
			} catch (SocketTimeoutException e) {
				activityHandler.obtainMessage(0).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (activitySoftResult == null) {
				activityHandler.obtainMessage(2).sendToTarget();
			} else {
				switch (activitySoftResult.getCode()) {
				case 0:
					// The getSoftSize list is read as ActivityDTO entries. When it is null,
					// message 2 is queued but execution continues, so the getListDTO branch below
					// can still display a name.
					if (activitySoftResult.getSoftSize()!= null) {
						ActivityDTO ad = (ActivityDTO) activitySoftResult.getSoftSize().get(0);
						Log.e("devlog_activityname", ad.getActivityName());
						Log.e("devlog_activitytype", ad.getActivityType()+"");
						Log.e("devlog_description", ad.getDescription());
					} else {
						activityHandler.obtainMessage(2).sendToTarget();
					}
					if (activitySoftResult.getListDTO() != null) {
						// The first entry's soft name becomes the displayed text and the toast.
						DiagSoftVersionDetailActivityDTO dsvdad = (DiagSoftVersionDetailActivityDTO) activitySoftResult.getListDTO().get(0);
						Log.e("devlog_softname", dsvdad.getSoftName());
						Log.e("devlog_curid", dsvdad.getCurId());
						Log.e("devlog_versionId", dsvdad.getMaxVersionId()+"");
						if (progressDialogs != null && progressDialogs.isShowing()) {
							progressDialogs.dismiss();
						}
						tv_display.setText(dsvdad.getSoftName());
						Toast.makeText(context, dsvdad.getSoftName(), Toast.LENGTH_LONG).show();
					} else {
						activityHandler.obtainMessage(2).sendToTarget();
					}
					break;
				case 401:
					activityHandler.obtainMessage(401).sendToTarget();
					break;
				case 384:
					activityHandler.obtainMessage(384).sendToTarget();
					break;
				case 500:
					activityHandler.obtainMessage(500).sendToTarget();
					break;
				case 501:
					activityHandler.obtainMessage(501).sendToTarget();
					break;
				default:
					activityHandler.obtainMessage(2).sendToTarget();
					break;
				}
			}
		}
	}
	/**
	 * 选取升级选项
	 */
	class ChooseActivitysoftAsy extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			DiagSoftService diagSoftService = new DiagSoftService();
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			String token = MySharedPreferences.getStringValue(context, "TokenKey");
			diagSoftService.setCc(cc);
			diagSoftService.setToken(token);
			try {
				wsResult = diagSoftService.chooseActivitysoft(activityId, serailNo, softIds);
			} catch (SocketTimeoutException e) {
				activityHandler.obtainMessage(0).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (wsResult == null) {
				activityHandler.obtainMessage(2).sendToTarget();
			} else {
				switch (wsResult.getCode()) {
				case 0:
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}
					// On success the getData text is shown only as a toast; tv_display is left
					// unchanged.
					Toast.makeText(context, wsResult.getData(), Toast.LENGTH_LONG).show();
					break;
				case 401:
					activityHandler.obtainMessage(401).sendToTarget();
					break;
				case 384:
					activityHandler.obtainMessage(384).sendToTarget();
					break;
				case 500:
					activityHandler.obtainMessage(500).sendToTarget();
					break;
				case 501:
					activityHandler.obtainMessage(501).sendToTarget();
					break;
				default:
					// For an unlisted code this task builds message 2 itself, putting the server
					// message, or the text "null", in obj; the handler's case 2 does not read obj
					// and only dismisses the dialog.
					Message msg = new Message();
					msg.what = 2;
					if (wsResult.getMessage()!= null) {
						msg.obj = wsResult.getMessage();
					} else {
						msg.obj = "null";
					}
					activityHandler.sendMessage(msg);
					break;
				}
			}
		}
	}
	/**
	 * Created on the UI thread, so messages posted from doInBackground are handled on the main
	 * thread. Every case except 1's sender-less path and default dismisses the dialog. Cases 0 and
	 * 384 to 501 also put the mapped string into tv_display and a long toast.
	 */
	private final Handler activityHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.timeout));
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_LONG).show();
				break;
			case 1:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.the_service_side_abnormal));
				Toast.makeText(context, R.string.the_service_side_abnormal, Toast.LENGTH_LONG).show();
				break;
			case 2:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				break;
			case 384:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.user_null));
				Toast.makeText(context, R.string.user_null, Toast.LENGTH_LONG).show();
				break;
			case 401:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.RemoteDiagSoftCode_401));
				Toast.makeText(context, R.string.RemoteDiagSoftCode_401, Toast.LENGTH_LONG).show();
				break;
			case 500:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.ERROR_SERVER));
				Toast.makeText(context, R.string.ERROR_SERVER, Toast.LENGTH_LONG).show();
				break;
			case 501:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				tv_display.setText(context.getString(R.string.network_anomalies));
				Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_LONG).show();
				break;

			// Unmatched what values leave the dialog showing.
			default:
				break;
			}
		};
	};
}
