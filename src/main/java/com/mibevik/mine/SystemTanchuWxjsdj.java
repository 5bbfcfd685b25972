/*
 * Lets the user pick a maintenance skill level from five radio buttons and saves it to the server.
 * The buttons map to the codes "0" to "4", and "-1" means no choice yet. init pre-selects a button
 * from the intent code. The right button refuses to save while the code is still "-1"; otherwise
 * it starts ChangeInfoThread, which sends the code with the other profile fields passed back
 * unchanged. mHandler, on the UI thread, either broadcasts the code and its label and finishes, or
 * shows a failure toast.
 */
package com.mibevik.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renvenix.x431frame.R;
import com.mibevik.expeditionphone.ChildBaseActivity;
import com.mibevik.mine.HttpInfoProvider;
import com.mibevik.mine.model.BaseCode;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

public class SystemTanchuWxjsdj extends ChildBaseActivity {
	private Context context;
	private static final int MODIFYTECHINFO_COMPLETE = 101;
	private static final int REQUEST_FAILURE = 103;
	private RadioGroup radioGroup;
	/**
	 * "-1" is the "nothing chosen" value that the save button checks; codes run from "0" to "4".
	 */
	private String maintenance_leve_Code = "-1";
	/**
	 * Holds the display label for the chosen code and is set only by the radio listener, so it
	 * stays empty until a button is checked.
	 */
	private String maintenance_leve = "";
	private String work_unit;
	private String introduce;
	private String car_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_tanchu_wxjsdj);
		MyApplication.getInstance().addActivity(this);
		context = this;
		init();
	}

	private void init() {
		setTitle(R.string.skillsclass);
		progressDialog = new ProgressDialog(context);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// Keeps the code and the label in step. For example, checking radio_class3 sets the code
		// to "2" and the label to the class3 string.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.radio_class1) {
					maintenance_leve_Code = "0";
					maintenance_leve = getString(R.string.class1);
				} else if (checkedId == R.id.radio_class2) {
					maintenance_leve_Code = "1";
					maintenance_leve = getString(R.string.class2);
				} else if (checkedId == R.id.radio_class3) {
					maintenance_leve_Code = "2";
					maintenance_leve = getString(R.string.class3);
				} else if (checkedId == R.id.radio_class4) {
					maintenance_leve_Code = "3";
					maintenance_leve = getString(R.string.class4);
				} else if (checkedId == R.id.radio_class5) {
					maintenance_leve_Code = "4";
					maintenance_leve = getString(R.string.class5);
				}
			}
		});

		work_unit = getIntent().getStringExtra("work_unit");
		introduce = getIntent().getStringExtra("introduce");
		car_info = getIntent().getStringExtra("car_info");
		// The intent extra replaces the "-1" default only when it holds a code, so with none the
		// save check still refuses until a level is chosen.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("maintenance_leve_Code"))) {
			maintenance_leve_Code = getIntent().getStringExtra("maintenance_leve_Code");
		}
		// radioGroup.check fires the listener above, so pre-selection also sets the label. For
		// example, an extra of "3" checks radio_class4, and the listener stores "3" and the class4
		// string. A numeric code outside 0 to 4 checks no button and leaves the label empty, but
		// the code is kept.
		if (!TextUtils.isEmpty(maintenance_leve_Code) && !"-1".equals(maintenance_leve_Code)) {
			int code = Integer.parseInt(maintenance_leve_Code);
			switch (code) {
			case 0:
				radioGroup.check(R.id.radio_class1);
				break;
			case 1:
				radioGroup.check(R.id.radio_class2);
				break;
			case 2:
				radioGroup.check(R.id.radio_class3);
				break;
			case 3:
				radioGroup.check(R.id.radio_class4);
				break;
			case 4:
				radioGroup.check(R.id.radio_class5);
				break;
			default:
				break;
			}
		}
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the "-1" value blocks saving, so any code kept from the intent can be saved
				// again without touching the radio buttons.
				if ("-1".equals(maintenance_leve_Code)) {
					Toast.makeText(context, getString(R.string.text_nonull), Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					new ChangeInfoThread().start();
				}
			}
		});
	}

	class ChangeInfoThread extends Thread {
		@Override
		public void run() {
			try {
				// The user id and token are read from preferences inside the thread, each time a
				// save runs.
				String user_id = MySharedPreferences.getStringValue(context, "CCKey");
				String token = MySharedPreferences.getStringValue(context, "TokenKey");
				BaseCode baseCode = HttpInfoProvider.getInstance()
						.modifyTechInfo(token, user_id, introduce, work_unit, car_info, maintenance_leve_Code);
				if (baseCode != null && baseCode.getCode() == 0) {
					Message msg = mHandler.obtainMessage(MODIFYTECHINFO_COMPLETE, 0, 0, 0);
					msg.sendToTarget();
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
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODIFYTECHINFO_COMPLETE:
				progressDialog.dismiss();
				// The action is "SystemTanchuWxjsdj", and the intent carries both the code and its
				// label so a receiver can update its display without mapping codes itself.
				Intent intent = new Intent(SystemTanchuWxjsdj.class.getSimpleName());
				intent.putExtra("maintenance_leve_Code", maintenance_leve_Code);
				intent.putExtra("maintenance_leve", maintenance_leve);
				sendBroadcast(intent);
				finish();
				break;
			case REQUEST_FAILURE:
				progressDialog.dismiss();
				Toast.makeText(context, R.string.change_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * show() runs first so the loading layout replaces the default progress content that the
	 * dialog sets up when it is first shown.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_loading_dialog);
	}
}
